package com.garlavo.android.framework.bean;

/**
 * A generation stamp: newToken() moves it on, so that requests made under an earlier value can be
 * told apart and ignored.
 */
public class Token {

    private int mValue;

    public synchronized void newToken() {
        mValue++;
    }

    public synchronized int getValue() {
        return mValue;
    }

    public synchronized boolean isValid(int value) {
        return mValue == value;
    }
}
