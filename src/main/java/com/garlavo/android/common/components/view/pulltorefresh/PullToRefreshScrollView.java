/*
 * Supplies a plain ScrollView, and allows a pull only while its scroll offset is 0.
 */
package com.garlavo.android.common.components.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.garlavo.android.common.components.view.pulltorefresh.base.PullToRefreshBase;

/**
 * A ScrollView that is refreshed by pulling it past its top. The child given in XML
 * goes into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        // A ScrollView takes a single child, so the XML may give only one.
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return getRefreshableView().getScrollY() == 0;
    }
}
