/*
 * Declares two methods that each take a View to use as an empty view.
 */
package com.garlavo.android.common.components.view.pulltorefresh.base;

import android.view.View;

public interface EmptyViewMethodAccessor {
    public void setEmptyView(View emptyView);
    public void setEmptyViewInternal(View emptyView);
}
