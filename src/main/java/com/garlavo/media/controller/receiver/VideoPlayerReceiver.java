/*
 * Forwards only the action name of each received broadcast to one callback, so the player can
 * react to the screen going off or on, the user unlocking, and the app's own debug action.
 * register builds one filter for those four actions and unRegister removes the receiver again. The
 * same receiver instance must be passed to both calls. Both calls do nothing when given a null
 * context or a null receiver.
 */
package com.garlavo.media.controller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Hands the player the screen off/on, user present and debug overlay broadcasts by action name.
 */
public class VideoPlayerReceiver extends BroadcastReceiver {

    /**
     * Sent from within the app and added to the same filter as the three system screen actions.
     */
    private static final String ACTION_VIDEO_DEBUG = "com.garlavo.media.controller.receiver.videodebug";

    public interface IVideoPlayerActionReceiver {
        void onReceive(String action);
    }

    /**
     * May be null, in which case every broadcast is dropped.
     */
    private final IVideoPlayerActionReceiver mActionReceiver;

    public VideoPlayerReceiver(IVideoPlayerActionReceiver actionReceiver) {
        mActionReceiver = actionReceiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // intent.getAction() is passed on unchanged, so the callback can switch on the four action
        // strings.
        if (mActionReceiver != null && intent != null) {
            mActionReceiver.onReceive(intent.getAction());
        }
    }

    public static void register(Context context, VideoPlayerReceiver receiver) {
        if (context != null && receiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(ACTION_VIDEO_DEBUG);
            // From API 33 a receiver of an app's own action must say whether others may send it;
            // the debug action comes only from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
    }

    /**
     * A null receiver, or one that is not registered any more, is passed over.
     */
    public static void unRegister(Context context, VideoPlayerReceiver receiver) {
        if (context != null && receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // already unregistered
            }
        }
    }
}
