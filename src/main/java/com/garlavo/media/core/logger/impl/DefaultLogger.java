/*
 * Writes info and error messages to android.util.Log whatever the flag says. The flag only decides
 * what isLog returns, so any filtering is left to the caller.
 */
package com.garlavo.media.core.logger.impl;

import android.util.Log;

import com.garlavo.media.core.logger.ILogger;

/**
 * Writes to android.util.Log. isLog() answers the flag given, which callers ask before writing.
 */
public class DefaultLogger implements ILogger {
    private final boolean mLog;

    public DefaultLogger(boolean log) {
        mLog = log;
    }

    @Override
    public boolean isLog() {
        return mLog;
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
