/*
 * Declares the controls of a loading indicator: logging, its text prefix, and starting the
 * animation at an interval.
 */
package com.garlavo.android.common.widget;

/**
 * A view that shows a loading animation with a text prefix.
 */
public interface ILoadingView {
    void setLogEnable(boolean enable);

    void setPrefixString(String prefix);

    void startLoading(int interval);
}
