/*
 * Loads a feed in the background and shows its entries in a pull-to-refresh list, with one entry
 * per row or up to three entries side by side in grid rows. onCreate inflates the main layout,
 * checks the column count, then init binds the views and builds the parser by reflection before
 * getData starts a BaseListTask. The task parses getFeedOptions on a worker thread, and display
 * turns the result into an entry list through getItemsList and feeds it to ColumnAdapter. A
 * pull-down gesture runs the same task but leaves the list on screen. mFinished, set in onDestroy,
 * keeps tasks from touching views once the activity is gone.
 */
package com.garlavo.android.framework.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.util.AdUtil;
import com.garlavo.android.common.components.view.pulltorefresh.PullToRefreshListView;
import com.garlavo.android.common.components.view.pulltorefresh.base.PullToRefreshBase;
import com.garlavo.android.common.util.ReflectUtil;
import com.garlavo.android.common.util.StringUtil;
import com.garlavo.android.framework.image.LazyImageFetcher;
import com.garlavo.android.framework.parser.IParser;

import java.util.ArrayList;

/**
 * Items is the parsed feed type and Item is one entry; subclasses map one to the other in
 * getItemsList and bind each entry in refreshItem.
 */
public abstract class BaseListActivity<Items, Item> extends BaseActivity {

    protected static final String DEFAULT_MAIN_LAYOUT = "base_list";

    protected static final String DEFAULT_GRID_LAYOUT_X2 = "grid_row_x2";

    protected static final int COLUMN_NUM_DEFAULT = 1;

    protected static final int COLUMN_NUM_MAX = 3;

    protected static final String PREFIX_COLUMN_DEFAULT = "rowColumn";

    protected String detailPageId;

    protected String itemLayout;

    protected String gridLayout;

    /**
     * Must be between 1 and COLUMN_NUM_MAX, as checked by verifyConfig; 2 or more switches the
     * adapter to grid rows built from gridLayout.
     */
    protected int column = COLUMN_NUM_DEFAULT;

    protected String noDataMessage;

    /**
     * Given in dp; init turns any non-zero value into whole pixels in mHPadding.
     */
    protected float adHPad = 0F;

    protected String mainLayout = DEFAULT_MAIN_LAYOUT;

    /**
     * Grid cell ids are resolved as this prefix plus the cell index, so two columns need ids
     * rowColumn0 and rowColumn1 in the grid row layout.
     */
    protected String gridColumnPrefix = PREFIX_COLUMN_DEFAULT;

    protected View mLoadingPanel;

    protected TextView mLoadingInfoText;

    protected ProgressBar mLoadingBar;

    protected PullToRefreshListView mMainContentListView;

    protected LayoutInflater mLayoutInflater;

    protected int mMainResource;

    protected int mItemResource;

    protected int mGridResource;

    protected int mHPadding;

    /**
     * Holds one view id per grid cell, in column order; it is filled only when column is 2 or
     * more.
     */
    protected int[] mGridColumnIds;

    protected ImageView mAdImg;

    protected WebView mAdWebView;

    protected String feedUrl;

    protected IParser<Items> mMainParser;

    protected ColumnAdapter mAdapter;

    protected LazyImageFetcher mImageFetcher;

    /**
     * Checked by BaseListTask before it starts and when it ends, so a load finishing after
     * onDestroy changes no views.
     */
    protected boolean mFinished;

    protected String parserClassName;
    /**
     * The last non-null parse result, stored before display runs; failed loads leave it unchanged.
     */
    public Items mCurItems;

    @Override
    public void onCreate() {
        mFinished = false;
        mLayoutInflater = LayoutInflater.from(this);
        // mainLayout is read only here, so setLayout changes the screen only if it runs before
        // onCreate.
        mMainResource = getLayoutResource(mainLayout);
        setContentView(mMainResource);
        // Runs after setContentView but before init, so a bad column value throws before any grid
        // ids are looked up.
        verifyConfig();
        init();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and relies on the ad views that init bound during onCreate.
        initAd();
    }

    public boolean isNeedAd() {
        return true;
    }

    private boolean canShowAd() {
        return isNeedAd();
    }

    private void initAd() {
        if (canShowAd()) {
            AdUtil.showAd(this, mAdImg, mAdWebView);
        }
    }

    public void setLayout(String mainLayout) {
        this.mainLayout = mainLayout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFinished = true;
        if (mImageFetcher != null) {
            mImageFetcher.destroy();
            mImageFetcher = null;
        }
        System.gc();
    }

    protected void init() {
        mLoadingPanel = findViewById(R.id.LoadingPanel);
        mLoadingBar = (ProgressBar) findViewById(R.id.LoadingBar);
        mLoadingInfoText = (TextView) findViewById(R.id.LoadingInfoText);
        mMainContentListView = (PullToRefreshListView)
                findViewById(R.id.MainContent);
        // May be null when the class named by parserClassName is not an IParser; parse then throws
        // inside doInBackground, which is caught and ends in the connection error message.
        mMainParser = createParser();
        final String resPkgName = getPackageName();
        mMainContentListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Runs with isPullDown true, so the loading panel stays hidden and
                        // onRefreshComplete is called when the load ends.
                        new BaseListTask(true).execute();
                    }
                });
        // Used for every row when column is 1, and inflated once per cell when grid rows are used.
        mItemResource = getLayoutResource(resPkgName, itemLayout);
        //去掉默认背景色
        mMainContentListView.getRefreshableView()
                .setCacheColorHint(getResources().getColor(android.R.color.transparent));
        //去掉分割线
        mMainContentListView.getRefreshableView().setDividerHeight(0);
        //去掉选中Selector
        mMainContentListView.getRefreshableView().setSelector(android.R.color.transparent);

        // Only two columns fall back to a default grid layout; three columns need gridLayout to be
        // set.
        if (column >= 2) {
            if (column == 2 && StringUtil.isBlankSpace(gridLayout)) {
                gridLayout = DEFAULT_GRID_LAYOUT_X2;
            }
            mGridResource = getLayoutResource(resPkgName, gridLayout);
            mGridColumnIds = new int[column];
            for (int i = 0; i < mGridColumnIds.length; i++) {
                mGridColumnIds[i] = getIdResource(resPkgName,
                        gridColumnPrefix + i);
            }
        }
        if (adHPad != 0F) {
            float hPadding = getResources().getDisplayMetrics().density * adHPad;
            // Rounds away from zero: adHPad 5 at density 1.5 gives 7.5, then 8 pixels; -5 gives
            // -7.5, then -8.
            mHPadding = (int) (hPadding > 0 ? Math.ceil(hPadding) : Math
                    .floor(hPadding));

        }
        mAdImg = (ImageView) findViewById(R.id.Ad);
        mAdWebView = (WebView) findViewById(R.id.adWeb);
    }

    private void verifyConfig() {
        // Both 0 and 4 throw, so only 1, 2 or 3 columns pass.
        if (column <= 0 || column > COLUMN_NUM_MAX) {
            throw new IllegalStateException(
                    "Error column number ( <= 0 or > 3).");
        }
    }

    protected IParser<Items> createParser() {
        // A null object or one that is not an IParser fails the instanceof check, and null is
        // returned.
        Object obj = ReflectUtil.getObjectByClassName(parserClassName);
        if (obj instanceof IParser) {
            IParser<Items> parser = null;
            try {
                parser = (IParser<Items>) obj;
            } catch (ClassCastException e) {
                throw new IllegalStateException("Error parser class.");
            }
            return parser;
        }
        return null;
    }

    protected void getData() {
        new BaseListTask(false).execute();
    }

    protected int getItemResource() {
        return this.mItemResource;
    }

    /**
     * An empty list shows noDataMessage when one is set; a null list, or an empty one without
     * noDataMessage, is handed to display(boolean), with true only for null. The adapter is
     * created on the first load; later loads swap its list and notify it.
     */
    protected void display(Items csLists) {
        ArrayList<Item> items = getItemsList(csLists);
        if (items == null || items.isEmpty() && noDataMessage == null) {
            display(items == null);
            return;
        }
        int itemNum = items.size();
        // no data return
        if (itemNum == 0 && noDataMessage != null) {
            showError(noDataMessage);
            return;
        }
        final ListView listView = mMainContentListView
                .getRefreshableView();

        if (this.mAdapter == null) {
            mAdapter = new ColumnAdapter(items);
            listView.setAdapter(mAdapter);
        } else {
            mAdapter.resetItemList(items);
            mAdapter.notifyDataSetChanged();
        }
    }

    protected void display(boolean isNull) {

    }

    protected abstract ArrayList<Item> getItemsList(Items listItem);

    protected View getSeparator() {
        return null;
    }

    /**
     * Each adapter position is one row holding up to column entries taken from the flat list.
     */
    class ColumnAdapter extends BaseAdapter {

        ArrayList<Item> mlist;

        public ColumnAdapter(ArrayList<Item> alist) {
            mlist = alist;
        }

        public void resetItemList(ArrayList<Item> list) {
            this.mlist = list;
        }

        @Override
        public int getCount() {
            // Rounds up so a partly filled last row still counts: 7 entries in 3 columns give
            // ceil(7/3) = 3 rows, and an empty list gives 0.
            return (int) Math.ceil(((float) mlist.size() / (float) column));
        }

        @Override
        public Item getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (column == 1) {
                if (convertView == null) {
                    // A recycled convertView still shows its previous entry, so refreshItem must
                    // reset every field it uses.
                    convertView = mLayoutInflater.inflate(getItemResource(), null, false);
                }
                Item item = mlist.get(position);
                refreshItem(convertView, item);
            } else {
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(mGridResource, null, false);
                }
                int size = mlist.size();
                // Index of the row's first entry: with 3 columns, row 2 covers entries 6, 7 and 8;
                // with 7 entries only entry 6 exists, and the other two cells stay empty.
                int pad = position * column;
                for (int i = pad; i < pad + column; i++) {

                    LinearLayout cl = (LinearLayout) convertView
                            .findViewById(mGridColumnIds[i - pad]);
                    // Cells are emptied on each bind because a recycled row still holds the
                    // entries of the row it showed before; fresh entry views are inflated each
                    // time.
                    cl.removeAllViews();
                    if (i < size) {
                        Item item = mlist.get(i);
                        View view = mLayoutInflater.inflate(mItemResource, null, false);
                        refreshItem(view, item);
                        cl.addView(view);
                    }
                    cl.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
            return convertView;
        }
    }

    protected abstract void refreshItem(View itemView, Item item);

    @Override
    public final void loadImage(String url, View imageView, ProgressBar loadingBar) {
        if (mImageFetcher == null) {
            // Created on the first image request with getImageOptions and released in onDestroy,
            // so a later request after that creates a new fetcher.
            mImageFetcher = new LazyImageFetcher(getImageOptions());
        }
        mImageFetcher.register(getImageTask(url, imageView, loadingBar), 0);
    }

    @Override
    protected LazyImageFetcher.ImageOptions getImageOptions() {
        LazyImageFetcher.ImageOptions options = new LazyImageFetcher.ImageOptions();
        options.maxExecutable = 10;
        options.maxImageSize = 40 * 1024;
        options.maxImageSize4Nexus = 40 * 1024;
        options.maxResample = 1;
        options.cacheImages = true;
        return options;
    }

    @Override
    protected LazyImageFetcher.ImageTask getImageTask(String url, View imageView, ProgressBar loadingBar) {

        return new LazyImageFetcher.ImageTask(url, imageView, loadingBar) {

            @Override
            public boolean hasPriority() {
                return true;
            }

            @Override
            public void hide() {
                // The image is cleared only when the task has an id, from the drawable of an
                // ImageView or from the background of any other view.
                if (taskId != null) {
                    if (this.imageView instanceof ImageView) {
                        ((ImageView) this.imageView).setImageDrawable(null);
                    } else {
                        this.imageView.setBackgroundDrawable(null);
                    }
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the image's space so the row does not
                    // resize while the bar shows.
                    if (this.imageView.getVisibility() == View.VISIBLE) {
                        this.imageView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
    }

    protected final void startDetailActivity(Bundle extras) {
        startDetailActivity(extras, false);
    }

    protected final void startDetailActivity(Bundle extras, boolean isBlank) {
        // detailPageId selects the page to open; isBlank is passed through to startActivity.
        startActivity(detailPageId, extras, isBlank);
    }

    protected final void showError(String connectionError) {
        // Replaces the list with the loading panel, hiding the spinner and showing the message
        // text in its place.
        mMainContentListView.setVisibility(View.INVISIBLE);
        mLoadingPanel.setVisibility(View.VISIBLE);
        mLoadingBar.setVisibility(View.GONE);
        mLoadingInfoText.setVisibility(View.VISIBLE);
        mLoadingInfoText.setText(connectionError);
        setTextColorByDarkMode(mLoadingInfoText);
    }

    protected String getErrorString(Exception e) {
        // The exception is ignored, so every failure maps to the same connection error string
        // unless a subclass overrides this.
        return getString(R.string.CONNECTION_ERROR);
    }

    protected String[] getFeedOptions() {
        // Passed as-is to the parser; subclasses override this to send more than the feed url.
        return new String[]{feedUrl};
    }

    protected class BaseListTask extends AsyncTask<Void, Void, Items> {

        protected boolean isPullDown = false;

        protected Exception mException;

        public BaseListTask(boolean isPullDown) {
            this.isPullDown = isPullDown;
        }

        @Override
        public void onPreExecute() {
            if (mFinished) {
                // A task started after onDestroy is cancelled before it does any work.
                cancel(true);
                return;
            }
            // Only the first load hides the list behind the spinner; a pull-down keeps the current
            // list on screen.
            if (!isPullDown) {
                mLoadingPanel.setVisibility(View.VISIBLE);
                mLoadingBar.setVisibility(View.VISIBLE);
                mLoadingInfoText.setVisibility(View.GONE);
                mMainContentListView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public Items doInBackground(Void... params) {
            Items result = null;
            try {
                // Any exception, including from a null parser, is kept in mException and leaves
                // the result null.
                result = mMainParser.parse(getFeedOptions());
            } catch (Exception e) {
                mException = e;
            }

            return result;
        }

        @Override
        public void onPostExecute(Items result) {
            if (mFinished) {
                return;
            }
            // After a failed pull-down the current list stays and no message is shown.
            if (result == null) {
                if (!isPullDown) {
                    // noDataMessage takes precedence over the connection error, even when an
                    // exception was caught.
                    if (noDataMessage != null) {
                        showError(noDataMessage);
                    } else {
                        showError(getErrorString(mException));
                    }
                }
            } else {
                mCurItems = result;
                mMainContentListView.setVisibility(View.VISIBLE);
                mLoadingPanel.setVisibility(View.GONE);
                display(result);

                // Shows the time of this load in abbreviated date and time form as the
                // pull-to-refresh label.
                mMainContentListView.setLastUpdatedLabel(DateUtils
                        .formatDateTime(getApplicationContext(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL));
            }
            // Stops the refresh indicator after a pull-down whether the load worked or not; a task
            // that ended after onDestroy returned before reaching this.
            if (isPullDown) {
                mMainContentListView.onRefreshComplete();
            }
        }
    }

}
