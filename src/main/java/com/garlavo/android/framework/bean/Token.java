/*
 * Counts generations: each newToken call raises the counter under the instance lock, so concurrent
 * calls never lose an increment.
 */
package com.garlavo.android.framework.bean;

/**
 * A generation stamp: newToken() moves it on.
 */
public class Token {

    private int mValue;

    public synchronized void newToken() {
        mValue++;
    }
}
