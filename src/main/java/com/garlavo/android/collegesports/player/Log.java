/*
 * Static logging facade for the player package: initialize sets the tag prefix, and the level
 * methods do nothing. url writes at info level under "<appName>_URL", only while sLog is true and
 * the URL is non-null.
 */
package com.garlavo.android.collegesports.player;

public class Log
{
    private static boolean sLog = false;
    private static String sAppName = "player";

    public static void initialize( String appName, boolean enableLog )
    {
        sAppName = appName;
    }

    public static void e( String error )
    {
    }

    public static void d( String debug )
    {
    }

    public static void i( String information )
    {
    }

    public static void w( String warning )
    {
    }

    public static void v( String v )
    {
    }

    public static void url( String url )
    {
        if ( sLog ) {
            if ( url != null ) {
                android.util.Log.i( sAppName + "_URL", url );
            }
        }
    }
}
