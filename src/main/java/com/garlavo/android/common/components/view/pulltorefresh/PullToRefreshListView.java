/*
 * Supplies a plain ListView as the refreshable view, and treats it as at its top when it has no
 * rows or when its first row is fully shown.
 */
package com.garlavo.android.common.components.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.garlavo.android.common.components.view.pulltorefresh.base.PullToRefreshBase;

/**
 * A ListView that is refreshed by pulling it past its first row.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        Adapter adapter = listView.getAdapter();
        // With no adapter or no rows there is nothing to scroll, so a pull may start.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        View first = listView.getChildAt(0);
        // Example: with a top padding of 10, a first row whose top is at 5 is scrolled 5 pixels
        // up, so a pull can't start.
        return listView.getFirstVisiblePosition() == 0
                && (first == null || first.getTop() >= listView.getPaddingTop());
    }
}
