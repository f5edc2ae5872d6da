/*
 * Wraps Android logging under the tag "qos", and every call is dropped unless debug mode has been
 * switched on.
 */
package com.garlavo.media.qos.common;

import android.util.Log;

public class QosLogger {

    /**
     * Static, so one setDebugMode call changes logging for all callers, including the validation
     * errors from QosConfig.
     */
    private static boolean DEBUG_MODE = false;

    private static final String TAG = "qos";

    public static void setDebugMode(boolean debugMode) {
        DEBUG_MODE = debugMode;
    }

    public static void log(final String content) {
        if (DEBUG_MODE) {
            Log.i(TAG, content);
        }
    }

    public static void d(final String content) {
        if (DEBUG_MODE) {
            Log.d(TAG, content);
        }
    }

    public static void e(final String content) {
        if (DEBUG_MODE) {
            Log.e(TAG, content);
        }
    }

}
