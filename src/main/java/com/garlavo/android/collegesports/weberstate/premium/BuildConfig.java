package com.garlavo.android.collegesports.weberstate.premium;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
