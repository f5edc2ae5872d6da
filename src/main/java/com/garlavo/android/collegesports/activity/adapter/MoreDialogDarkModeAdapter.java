/*
 * Adds nothing to FontSizeDialogView.ItemsAdapter. The constructor only forwards the labels and
 * the context, and the parent takes them in the other order.
 */
package com.garlavo.android.collegesports.activity.adapter;

import android.content.Context;

import com.garlavo.android.collegesports.component.FontSizeDialogView;

/**
 * The rows of the "More" dialog: the dialog rows of FontSizeDialogView, one label each, white on
 * black when dark mode is enabled.
 */
public class MoreDialogDarkModeAdapter extends FontSizeDialogView.ItemsAdapter {

    public MoreDialogDarkModeAdapter(String[] items, Context con) {
        super(con, items);
    }
}
