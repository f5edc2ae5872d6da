/*
 * Loads one result and shows it in a content area, swapping between loading, error and content
 * states in a shared panel. onCreate inflates mainLayout, then init binds the views, decides
 * whether timed refresh is on and builds the parser by reflection. getData then either shows data
 * from getOriginalData at once or runs a SingleTask that parses getFeedOptions and passes the
 * result to the abstract display. In refresh mode getData calls refresh with refreshMillis instead
 * of execute; otherwise a NewsDetailActivity also runs GetRelatedTask, whose result goes to
 * handleRelatedNews. onDestroy destroys both tasks.
 */
package com.garlavo.android.framework.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlavo.android.CONSTANT;
import com.garlavo.android.collegesports.activity.components.NewsDetailActivity;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.NewsItem;
import com.garlavo.android.collegesports.bean.RelatedNews;
import com.garlavo.android.collegesports.parser.RelatedNewsParser;
import com.garlavo.android.common.exception.ConnectionException;
import com.garlavo.android.common.exception.NotFoundException;
import com.garlavo.android.common.exception.ParserException;
import com.garlavo.android.common.extra.Extras;
import com.garlavo.android.common.task.TaskError;
import com.garlavo.android.common.util.ReflectUtil;
import com.garlavo.android.framework.parser.IParser;

import java.io.Serializable;

public abstract class BaseSingleTaskActivity<Result> extends BaseActivity {

    protected View mLoadingPanel;

    protected ProgressBar mLoadingBar;

    protected TextView mLoadingInfoText;

    protected ScrollView mMainScroll;

    protected ViewGroup mMainContent;

    protected String parserClassName;

    protected String feedUrl;

    protected IParser<Result> mMainParser;

    protected String mainLayout;

    protected String noDataMessage;

    protected boolean mRefreshable;

    /**
     * Any value that is not positive turns timed refresh off; a positive value still needs
     * isSupportRefresh to return true.
     */
    protected long refreshMillis = -1L;

    protected int mMainResource;

    private SingleTask mSingleTask;

    private GetRelatedTask mRelatedTask;

    /**
     * Filled in init only when refresh is off, shown once by getData, then cleared.
     */
    private Result mOriginalData;

    @Override
    public void onCreate() {
        mMainResource = getLayoutResource(getPackageName(), mainLayout);
        setContentView(mMainResource);
        init();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSingleTask != null) {
            mSingleTask.destroy();
            mSingleTask = null;
        }
        if (mRelatedTask != null) {
            mRelatedTask.destroy();
            mRelatedTask = null;
        }
    }

    protected final void toggleLoading(boolean loading) {
        if (loading) {
            mLoadingPanel.setVisibility(View.VISIBLE);
            mLoadingBar.setVisibility(View.VISIBLE);
            mLoadingInfoText.setVisibility(View.GONE);
            // The layout may have no MainScroll, so it is null-checked here, while MainContent is
            // required.
            if (mMainScroll != null) {
                mMainScroll.setVisibility(View.GONE);
            }
            mMainContent.setVisibility(View.GONE);
        } else {
            mLoadingPanel.setVisibility(View.GONE);
            if (mMainScroll != null) {
                mMainScroll.setVisibility(View.VISIBLE);
            }
            mMainContent.setVisibility(View.VISIBLE);
        }
    }

    protected final void showError(String connectionError) {
        mLoadingPanel.setVisibility(View.VISIBLE);
        mLoadingBar.setVisibility(View.GONE);
        mLoadingInfoText.setVisibility(View.VISIBLE);
        mLoadingInfoText.setText(connectionError);
        if (mMainScroll != null) {
            mMainScroll.setVisibility(View.GONE);
        }
        mMainContent.setVisibility(View.GONE);
    }

    protected void init() {
        mLoadingPanel = findViewById(R.id.LoadingPanel);
        mLoadingBar = (ProgressBar) findViewById(R.id.LoadingBar);
        mLoadingInfoText = (TextView) findViewById(R.id.LoadingInfoText);
        mMainScroll = (ScrollView) findViewById(R.id.MainScroll);
        mMainContent = (LinearLayout) findViewById(R.id.MainContent);
        // isSupportRefresh returns false by default, so a subclass must override it and set
        // refreshMillis to get refresh.
        mRefreshable = refreshMillis > 0 && isSupportRefresh();
        try {
            // An object that is not an IParser makes the cast fail, which leaves mMainParser null.
            mMainParser = (IParser<Result>) ReflectUtil
                    .getObjectByClassName(parserClassName);
        } catch (ClassCastException e) {
            mMainParser = null;
        }
        if (!mRefreshable) {
            // Only checked when refresh is off, so refresh mode always loads through SingleTask.
            mOriginalData = getOriginalData();
        }
    }

    protected void getData() {
        if (mRefreshable) {
            if (mSingleTask == null) {
                mSingleTask = new SingleTask();
            }
            mSingleTask.refresh(refreshMillis);
        } else {
            if (mOriginalData != null) {
                toggleLoading(false);
                display(mOriginalData, false);
                // Cleared after showing, so a later getData call runs the task instead of showing
                // the same data again.
                mOriginalData = null;
            } else {
                if (mSingleTask == null) {
                    mSingleTask = new SingleTask();
                }
                // The same SingleTask instance is reused across getData calls.
                mSingleTask.execute();
            }

            // Related news are fetched only when refresh is off, and only by NewsDetailActivity or
            // its subclasses.
            if (this instanceof NewsDetailActivity) {
                mRelatedTask = new GetRelatedTask();
                mRelatedTask.execute();
            }
        }
    }

    public void handleRelatedNews(RelatedNews relatedNews) {
    }

    protected String[] getFeedOptions() {
        return new String[]{feedUrl};
    }

    protected Result getOriginalData() {
        return null;
    }

    protected abstract void display(Result newsDetail, boolean isFromCache);

    protected boolean isSupportRefresh() {
        return false;
    }

    protected boolean refreshable(Result result) {
        return false;
    }

    protected class SingleTask extends Task<Result> {

        @Override
        protected boolean onPreExecute(boolean isSvrNotifyRefresh) {
            // Refresh loads keep the current content visible instead of showing the spinner.
            if (!isSvrNotifyRefresh) {
                toggleLoading(true);
            }
            return true;
        }

        @Override
        protected Result doInBackground() throws NotFoundException,
                ConnectionException, ParserException {
            return mMainParser.parse(getFeedOptions());
        }

        @Override
        protected void onError(TaskError taskError,
                               boolean isSvrNotifyRefresh) {
            // Errors during a refresh are silent and leave the shown content in place.
            if (!isSvrNotifyRefresh) {
                // Not-found and parse errors show noDataMessage when it is set; every other error
                // shows the connection error.
                if (taskError == TaskError.DATA_NOT_FOUND || taskError == TaskError.DATA_PARSE_ERROR) {
                    if (noDataMessage != null) {
                        showError(noDataMessage);
                    } else {
                        showError(getString(R.string.CONNECTION_ERROR));
                    }
                } else {
                    showError(getString(R.string.CONNECTION_ERROR));
                }
            }
        }

        @Override
        protected void onPostExecute(Result result, boolean isSvrNotifyRefresh) {
            toggleLoading(false);
            // The refresh flag is passed on as display's isFromCache argument.
            display(result, isSvrNotifyRefresh);
        }

        @Override
        protected boolean refreshable(Result result, TaskError taskError) {
            // Keeps refreshing only in refresh mode, and then after any error or when the outer
            // refreshable(result) returns true.
            return mRefreshable
                    && (taskError != null || BaseSingleTaskActivity.this
                    .refreshable(result));
        }

    }

    protected class GetRelatedTask extends Task<RelatedNews> {

        @Override
        protected boolean onPreExecute(boolean isSvrNotifyRefresh) {
            return true;
        }

        @Override
        protected RelatedNews doInBackground() throws NotFoundException,
                ConnectionException, ParserException {
            String relateFeedUrl = null;
            String articleId = getIntent().getStringExtra(Extras.key(CONSTANT.K.NEWS_DETAIL.NEWS_URL));
            // When the NEWS_URL extra is present, the id comes from the NEWS_ID extra. Otherwise
            // it comes from a NewsItem NEWS_DETAIL extra, and is null for any other.
            if (articleId != null) {
                articleId = getIntent().getStringExtra(Extras.key(CONSTANT.K.RELATED.NEWS_ID));
            } else {
                Serializable news = getIntent().getSerializableExtra(
                        Extras.key(CONSTANT.K.NEWS_DETAIL.NEWS_DETAIL));
                articleId = news instanceof NewsItem ? ((NewsItem) news).getArticleId() : null;
            }
            // The article id, which may be null, is filled into the relatednewsUrl config value
            // for this page id.
            relateFeedUrl = getConfigManager().getValue("relatednewsUrl", getPageId(),
                    new String[][]{{"articleId", articleId}});
            return new RelatedNewsParser().parse(relateFeedUrl);
        }

        /**
         * Failures are ignored, so handleRelatedNews is not called and the page shows no related
         * news.
         */
        @Override
        protected void onError(TaskError taskError, boolean isSvrNotifyRefresh) {
        }

        @Override
        protected void onPostExecute(RelatedNews result, boolean isSvrNotifyRefresh) {
            // handleRelatedNews does nothing by default; subclasses override it to show the
            // result.
            handleRelatedNews(result);
        }
    }
}
