package com.garlavo.android.collegesports.weberstate.free;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
