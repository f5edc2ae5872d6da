/*
 * Provides an AlertDialog builder whose list dialogs use custom rows that follow the app's dark
 * mode setting. setSingleChoiceItems shows each choice with a radio button and a sample text sized
 * from fontSize at that row's position. The adapter itself tracks which row is checked, updating
 * it on each click before passing the click to the caller's listener. setItems shows plain text
 * rows; both paths go through AlertDialog.Builder.setAdapter.
 */
package com.garlavo.android.collegesports.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.util.DarkModeUtil;

public class FontSizeDialogView extends AlertDialog {

    protected FontSizeDialogView(Context context) {
        super(context);
    }

    /**
     * Sample text sizes in sp, indexed by list position, so row 0 uses 16 and row 6 uses 40.
     */
    public static final int[] fontSize = new int[]{16, 20, 24, 28, 32, 36, 40};

    private static class SingleChoiceAdapter extends BaseAdapter {
        /**
         * Position of the row drawn with its radio checked, set first from checkedItem and then by
         * each click.
         */
        private int mCheckedValue;

        private Context mContext;

        private Object[] mRadioBtnText;

        private final int blackColor;
        private final int whiteColor;

        public SingleChoiceAdapter(Context con, Object[] radioText) {
            mContext = con;
            mRadioBtnText = radioText;
            // With a null context both colours stay 0, which makes setDarkMode do nothing.
            if (con != null) {
                blackColor = DarkModeUtil.getBlackColor(mContext);
                whiteColor = DarkModeUtil.getWhiteColor(mContext);
            } else {
                blackColor = 0;
                whiteColor = 0;
            }
        }

        public void setCheckValue(int checkedValue) {
            mCheckedValue = checkedValue;
        }

        public int getCheckValue() {
            return mCheckedValue;
        }

        @Override
        public int getCount() {
            return mRadioBtnText.length;
        }

        @Override
        public Object getItem(int parPos) {
            return mRadioBtnText[parPos];
        }

        @Override
        public long getItemId(int parPos) {
            return parPos;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // A row is inflated once and later reused along with the ViewHolder kept in its tag.
            if (convertView == null && mContext != null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_singlechoice_item, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Row 0 gets no sample text; every other row shows a sample at that row's size.
            if (position != 0) {
                viewHolder.exampleTextView.setText("  ABCDEF");
            } else {
                viewHolder.exampleTextView.setText("");
            }
            // RadioButton setClickable
            viewHolder.radioBtn.setClickable(false);

            // Because the radio is not clickable, only mCheckedValue decides the check mark, and
            // it is redrawn after notifyDataSetChanged.
            if (position == mCheckedValue) {
                viewHolder.radioBtn.setChecked(true);
            } else {
                viewHolder.radioBtn.setChecked(false);
            }
            // Each item is cast to CharSequence, and fontSize is indexed by position, so positions
            // must stay below seven.
            viewHolder.textView.setText((CharSequence) mRadioBtnText[position]);

            // Set font size for example
            viewHolder.exampleTextView.setTextSize(fontSize[position]);
            return convertView;
        }

        /**
         * An inner class, so it reads the enclosing adapter's context and colours. Dark mode is
         * applied only when a row is created, so reused rows keep the styling they were built
         * with.
         */
        private class ViewHolder {
            final RadioButton radioBtn;
            final TextView textView;
            private RelativeLayout mContainer;
            final TextView exampleTextView;

            ViewHolder(View view) {
                radioBtn = (RadioButton) view.findViewById(R.id.dialogRadioBtn);
                textView = (TextView) view.findViewById(R.id.dialogRadioText);
                mContainer = (RelativeLayout) view.findViewById(R.id.dialogId);
                exampleTextView = (TextView) view.findViewById(R.id.dialogExampleText);

                radioBtn.setBackgroundColor(Color.TRANSPARENT);
                textView.setBackgroundColor(Color.TRANSPARENT);
                exampleTextView.setBackgroundColor(Color.TRANSPARENT);

                if (DarkModeUtil.getDarkModeValue(mContext) == DarkModeUtil.DARK_MODE_ENABLED) {
                    setDarkMode();
                }
            }

            public void setDarkMode() {
                if (blackColor != 0 && whiteColor != 0) {
                    mContainer.setBackgroundColor(blackColor);
                    textView.setBackgroundColor(blackColor);
                    textView.setTextColor(whiteColor);
                    exampleTextView.setBackgroundColor(blackColor);
                    exampleTextView.setTextColor(whiteColor);
                }
            }
        }

    }

    /**
     * Row adapter for setItems. Its colours come from the white and black colour resources, and
     * its context must not be null because the constructor reads resources from it.
     */
    public static class ItemsAdapter extends BaseAdapter {
        private CharSequence[] mItems;
        private Context mContext;
        private int whiteColor;
        private int blackColor;

        public ItemsAdapter(Context con, CharSequence[] items) {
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
        public Object getItem(int parPos) {
            return mItems[parPos];
        }

        @Override
        public long getItemId(int parPos) {
            return parPos;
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

                // As with the single-choice rows, this check runs once per created row.
                if (DarkModeUtil.getDarkModeValue(mContext) == DarkModeUtil.DARK_MODE_ENABLED) {
                    textview.setBackgroundColor(blackColor);
                    textview.setTextColor(whiteColor);
                }
            }
        }
    }

    /**
     * Wraps the caller's listener so the adapter's checked row follows each click before the
     * caller sees it.
     */
    private static class FontSizeOnClickListener implements DialogInterface.OnClickListener {
        public Context context;
        private DialogInterface.OnClickListener mDialogListener;
        private SingleChoiceAdapter mAdapter;

        public FontSizeOnClickListener(DialogInterface.OnClickListener listener, SingleChoiceAdapter adapter) {
            mDialogListener = listener;
            mAdapter = adapter;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // The list is refreshed only when the selection changes; tapping the checked row just
            // forwards the click.
            if (mAdapter.getCheckValue() != which) {
                mAdapter.setCheckValue(which);
                mAdapter.notifyDataSetChanged();
            }

            // A null caller listener is allowed; in that case only the check mark moves.
            if (mDialogListener != null) {
                mDialogListener.onClick(dialog, which);
            }
        }
    }

    public static class BuilderView extends AlertDialog.Builder {
        private Context mContext;

        public BuilderView(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public AlertDialog.Builder setSingleChoiceItems(CharSequence[] items,
                                                        int checkedItem, DialogInterface.OnClickListener listener) {
            // Built as a plain adapter list, so the checked state lives in SingleChoiceAdapter
            // rather than in the framework's choice mode, and the clicked position arrives as
            // which.
            SingleChoiceAdapter adapter = new SingleChoiceAdapter(mContext,
                    items);
            adapter.setCheckValue(checkedItem);

            FontSizeOnClickListener tempListener = new FontSizeOnClickListener(
                    listener, adapter);
            tempListener.context = mContext;
            return super.setAdapter(adapter, tempListener);
        }

        @Override
        public AlertDialog.Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            return super.setAdapter(new ItemsAdapter(mContext, items), listener);
        }
    }
}
