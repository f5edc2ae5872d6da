/*
 * Stand-in for Google Analytics, which can't be reached here. It keeps the account ("gaa" in the
 * config) and the app name it is given, and writes each page view to the log instead of sending it.
 */
package com.garlavo.android.collegesports.provider;

import android.app.Activity;

import com.garlavo.android.common.util.Log;
import com.garlavo.android.framework.config.ConfigManager;
import com.garlavo.android.framework.providers.IAnalyticsFactoryProvider;

public class GoogleAnalyticsFactoryProvider implements IAnalyticsFactoryProvider
{
    private static final String TAG = "Analytics";

    private String mAppName;

    private String mAccountId;

    /**
     * Must run before any tracker logs, because trackers read mAppName and mAccountId from this
     * provider at log time. Until then, both print as null.
     */
    public void initialize( String appName, ConfigManager configManager )
    {
        mAppName = appName;
        // Trackers read this field when they log, so calling initialize again changes what
        // existing trackers print.
        mAccountId = configManager.getValue( "gaa" );
    }

    @Override
    public AnalyticsTracker createAnalyticsTracker( String pageId, String[] pageParentIds )
    {
        // The page path lists the parent pages first, e.g. "/NewsPage/NewsDetailPage".
        StringBuilder path = new StringBuilder();
        // A null parent array or null entries are skipped. With no parents the path is just "/"
        // plus the page id, and a null pageId appends the text "null".
        if ( pageParentIds != null ) {
            for ( String parentId : pageParentIds ) {
                if ( parentId != null ) {
                    path.append( '/' ).append( parentId );
                }
            }
        }
        path.append( '/' ).append( pageId );
        return new PageTracker( path.toString() );
    }

    /**
     * This is an inner, non-static class, so every tracker shares its provider's current app name
     * and account.
     */
    private class PageTracker implements AnalyticsTracker
    {
        private final String mPagePath;

        private PageTracker( String pagePath )
        {
            mPagePath = pagePath;
        }

        @Override
        public void start( Activity activity )
        {
            Log.i( TAG, mAccountId + " " + mAppName + ": start " + activity.getClass().getSimpleName() );
        }

        @Override
        public void trackPageCreated()
        {
            Log.i( TAG, mAccountId + " " + mAppName + ": page view " + mPagePath );
        }

        @Override
        public void end( Activity activity )
        {
            Log.i( TAG, mAccountId + " " + mAppName + ": end " + activity.getClass().getSimpleName() );
        }
    }
}
