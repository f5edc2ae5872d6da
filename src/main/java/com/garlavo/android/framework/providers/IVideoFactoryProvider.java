/*
 * Declares how a video's url and display name, together with the app's configuration, become the
 * player Activity class and the Bundle of extras it is launched with.
 */
package com.garlavo.android.framework.providers;

import android.os.Bundle;

import com.garlavo.android.framework.config.ConfigManager;

public interface IVideoFactoryProvider {

    /** The player Activity to start, and the extras it is started with. */
    public static class VideoPlayer {
        /**
         * Typed as Class<?> so any Activity class fits. Both fields are final and are set once by
         * the constructor.
         */
        public final Class<?> activityClass;
        public final Bundle playerParams;

        public VideoPlayer(Class<?> activityClass, Bundle playerParams) {
            this.activityClass = activityClass;
            this.playerParams = playerParams;
        }
    }

    VideoPlayer createVideoPlayer(String url, String name, ConfigManager configManager);
}
