package com.garlavo.android.collegesports.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.util.DarkModeUtil;

/**
 * The rows of the "More" dialog: one label each, white on black when dark mode is enabled.
 */
public class MoreDialogDarkModeAdapter extends BaseAdapter {
    private String[] mItems;
    private Context mContext;
    private int whiteColor;
    private int blackColor;

    public MoreDialogDarkModeAdapter(String[] items, Context con) {
        mItems = items;
        mContext = con;
        whiteColor = mContext.getResources().getColor(R.color.white);
        blackColor = mContext.getResources().getColor(R.color.black);
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textview.setText(mItems[position]);
        return convertView;
    }

    private class ViewHolder {
        public final TextView textview;

        public ViewHolder(View view) {
            textview = (TextView) view.findViewById(R.id.darkmodeitem);

            if (DarkModeUtil.getDarkModeValue(mContext) == DarkModeUtil.DARK_MODE_ENABLED) {
                textview.setBackgroundColor(blackColor);
                textview.setTextColor(whiteColor);
            }
        }
    }
}
