/*
 * Holds a compile-time debug flag for the player package, fixed at false.
 */
package com.garlavo.android.collegesports.player;

public class Constant
{
    public static final boolean DEBUGMODE = false;
}
