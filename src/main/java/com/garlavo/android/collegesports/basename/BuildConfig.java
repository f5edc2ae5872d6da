package com.garlavo.android.collegesports.basename;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
