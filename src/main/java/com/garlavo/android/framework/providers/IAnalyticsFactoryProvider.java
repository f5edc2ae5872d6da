/*
 * Declares the factory of page trackers: a tracker starts with the activity, is told when the page
 * is created, and ends with the activity.
 */
package com.garlavo.android.framework.providers;

import android.app.Activity;

public interface IAnalyticsFactoryProvider {

    /** Tracks one page from its creation to its end. */
    public interface AnalyticsTracker {
        void start(Activity activity);

        void trackPageCreated();

        void end(Activity activity);
    }

    /** The tracker of a page, or null when the page is not tracked. */
    AnalyticsTracker createAnalyticsTracker(String pageId, String[] pageParentIds);
}
