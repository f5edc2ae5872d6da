/*
 * Base screen class that gives each page an identity (page ID, parent page IDs, blank flag) taken
 * from launch extras, and fills its fields by name from configuration values before the subclass's
 * onCreate() runs. Navigation turns page IDs into activity classes through ConfigManager and hands
 * the new page to a hosting BaseActivityGroup unless the page is blank. The inner Task class wraps
 * AsyncTask with optional timed refresh; all refreshing tasks share one Handler and one set, which
 * onDestroy tears down. Helpers cover ads, dark-mode colors, image loading, video playback, links
 * and email.
 */
package com.garlavo.android.framework.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlavo.android.CONSTANT;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.util.AuthenticationUtil;
import com.garlavo.android.collegesports.util.DarkModeUtil;
import com.garlavo.android.common.exception.ConnectionException;
import com.garlavo.android.common.exception.NotFoundException;
import com.garlavo.android.common.exception.ParserException;
import com.garlavo.android.common.extra.Extras;
import com.garlavo.android.common.task.TaskError;
import com.garlavo.android.common.task.TaskResult;
import com.garlavo.android.common.util.Log;
import com.garlavo.android.common.util.ReflectUtil;
import com.garlavo.android.common.util.ResourceUtil;
import com.garlavo.media.service.AudioService;
import com.garlavo.android.framework.bean.Token;
import com.garlavo.android.framework.config.ConfigManager;
import com.garlavo.android.framework.image.ImageFetchTask;
import com.garlavo.android.framework.image.LazyImageFetcher;
import com.garlavo.android.framework.providers.IAdProvider;
import com.garlavo.android.framework.providers.IAnalyticsFactoryProvider;
import com.garlavo.android.framework.providers.IVideoFactoryProvider;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * NL基础Activity
 * 
 */
public abstract class BaseActivity extends Activity {

    /**
     * Values for the ad field: updateAd() acts only on AD_FIXED, while updateAd(View) acts only
     * when ad is zero or more, so neither constant passes it.
     */
    public static final int AD_FIXED = -1;
    public static final int AD_NONE = -2;

    /**
     * Created in the constructor, so it exists even when onCreate exits early; onDestroy calls
     * newToken() on it.
     */
    private Token mImageToken;

    /**
     * Created lazily by the four-argument loadImage, then destroyed and set to null in onDestroy.
     */
    protected LazyImageFetcher mImageFetcher;
    protected LayoutInflater mLayoutInflater;
    private ConfigManager mConfigManager;
    private BaseApplication.ICustomData mCustomData;

    private IAdProvider mAdProvider;

    /**
     * Set by readExtras; fillValues, the analytics tracker and startActivity all read these two.
     */
    private String mPageId;
    private String[] mPageParentIds;
    /**
     * Passed to the ad provider. fillValues scans BaseActivity's own private fields, so adUrl and
     * ad can be set from configuration values of the same name.
     */
    private String adUrl;

    private int ad = AD_NONE;

    /**
     * Defaults to true when the launch extras lack the flag; blank pages handle the back key
     * themselves and make every page they start blank too.
     */
    private boolean mIsBlank;

    /**
     * Read by RefreshHelper.run, which delays a refresh while the page is paused.
     */
    private boolean mPaused;

    /**
     * Set first in onDestroy so that in-flight InnerTask and RefreshHelper callbacks stop
     * delivering results.
     */
    private boolean mDestroyed;

    /**
     * Created lazily by Task.refresh and shared by all tasks of this activity, as is the Handler
     * below.
     */
    private Set<Task<?>> mRefreshingTasks;
    private Handler mRefreshHandler;

    private IAnalyticsFactoryProvider.AnalyticsTracker mAnalyticsTracker;

    /**
     * True only when the "freeOnly" configuration value is exactly "true"; a missing value gives
     * false.
     */
    protected boolean mIsFreeOnlyMode;

    public BaseActivity() {
        super();
        mImageToken = new Token();
    }

    /**
     * The order matters: readExtras must run before fillValues, because page-level values are
     * looked up by mPageId, and the subclass hook runs last so that it sees the filled fields. If
     * the application is not initialized, the page finishes and skips the rest, leaving the fields
     * null.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseApplication application = getBaseApplication();
        if (!application.hasInitialized()) {
            finishThoroughly();
            return;
        }
        mDestroyed = false;
        mLayoutInflater = LayoutInflater.from(this);
        mConfigManager = application.getConfigManager();
        mCustomData = application.getCustomData();
        mAdProvider = application.getAdProvider();
        // readExtras dereferences the extras Bundle, so every launch must carry extras;
        // startActivity(String, Bundle, boolean) always adds them.
        readExtras(savedInstanceState, getIntent().getExtras());
        fillValues();
        mAnalyticsTracker = application.getAnalyticsFactoryProvider().createAnalyticsTracker(mPageId, mPageParentIds);
        if (mAnalyticsTracker != null) {
            mAnalyticsTracker.start(this);
            mAnalyticsTracker.trackPageCreated();
        }

        mIsFreeOnlyMode = "true".equals(mConfigManager.getParams().get("freeOnly"));

        onCreate();
    }

    protected int getDarkModeValue() {
        return DarkModeUtil.getDarkModeValue(this);
    }

    /**
     * Does nothing here; it is a hook that subclasses can override.
     */
    protected void setDarkMode(View view) {

    }

    /**
     * Any value other than DARK_MODE_ENABLED counts as light mode: black background with white
     * text when enabled, the reverse otherwise.
     */
    protected void setTextViewByDarkMode(TextView textview) {
        if (getDarkModeValue() == DarkModeUtil.DARK_MODE_ENABLED) {
            textview.setBackgroundColor(DarkModeUtil.getBlackColor(this));
            textview.setTextColor(DarkModeUtil.getWhiteColor(this));
        } else {
            textview.setBackgroundColor(DarkModeUtil.getWhiteColor(this));
            textview.setTextColor(DarkModeUtil.getBlackColor(this));
        }
    }

    protected void setViewBgByDarkMode(View textview) {
        if (getDarkModeValue() == DarkModeUtil.DARK_MODE_ENABLED) {
            textview.setBackgroundColor(DarkModeUtil.getBlackColor(this));
        } else {
            textview.setBackgroundColor(DarkModeUtil.getWhiteColor(this));
        }
    }

    protected void setTextColorByDarkMode(TextView textview) {
        if (getDarkModeValue() == DarkModeUtil.DARK_MODE_ENABLED) {
            textview.setTextColor(DarkModeUtil.getWhiteColor(this));
        } else {
            textview.setTextColor(DarkModeUtil.getBlackColor(this));
        }
    }

    /**
     * Subclass setup. It is called only at the end of onCreate(Bundle), and only when the
     * application has initialized.
     */
    protected abstract void onCreate();

    @Override
    protected void onResume() {
        mPaused = false;
        super.onResume();
        // Reloads the fixed ad on every resume, not just at creation.
        updateAd();
    }

    @Override
    protected void onPause() {
        mPaused = true;
        super.onPause();
    }

    /**
     * Each task is destroyed with removeTask false, because destroy(true) would remove it from
     * mRefreshingTasks during the loop and break the iteration. The whole set is then cleared at
     * once.
     */
    @Override
    protected void onDestroy() {
        mDestroyed = true;
        super.onDestroy();

        if (mRefreshingTasks != null) {
            for (Task<?> task : mRefreshingTasks) {
                task.destroy(false);
            }
            mRefreshingTasks.clear();
            mRefreshingTasks = null;
        }

        if (mAnalyticsTracker != null) {
            mAnalyticsTracker.end(this);
        }
        mImageToken.newToken();
        if (mImageFetcher != null) {
            mImageFetcher.destroy();
            mImageFetcher = null;
        }
    }

    /**
     * <font face="Abadi">不能使用这个函数来结束本页面，请使用finishThoroughly()</font>
     */
    @Deprecated
    public final void finish() {
        super.finish();
    }

    /**
     * A page inside a group must be the group's current page. Otherwise it throws
     * IllegalStateException rather than leave the group out of step. A page with no group uses
     * Activity.finish.
     */
    public final void finishThoroughly() {
        final BaseActivityGroup group = getHostActivity();
        if (group != null) {
            if (group.getCurrentActivity() == this) {
                group.removeCurrPage();
            } else {
                throw new IllegalStateException("The activity to be finished is not the current page in the BaseActivityGroup.");
            }
        } else {
            super.finish();
        }
    }

    /**
     * Only blank pages handle keys. They consume back on key-down so that key-up can finish them,
     * while other pages return false without calling the superclass.
     */
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mIsBlank) {
            return (keyCode == KeyEvent.KEYCODE_BACK) ? true : super.onKeyDown(keyCode, event);
        }
        return false;
    }

    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mIsBlank) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finishThoroughly();
                return true;
            }
            return super.onKeyUp(keyCode, event);
        }
        return false;
    }

    /**
     * 以其它的Page ID 启动一个Activity
     * @param pageId - 页面ID
     * @param extras - 传递的参数
     */
    public void startActivity(String pageId, Bundle extras) {
        startActivity(pageId, extras, false);
    }

    /**
     * 以其它的Page ID 启动一个Activity
     * @param pageId - 页面ID
     * @param extras - 传递的参数
     */
    public void startActivity(String pageId, Bundle extras, boolean isBlank) {
        String activityClassName = mConfigManager.getPageClass(pageId);

        String[] pageParentIds = null;
        if (mPageParentIds != null) {
            int len = mPageParentIds.length;
            pageParentIds = new String[len + 1];
            for (int i = 0; i < len; i++) {
                pageParentIds[i] = mPageParentIds[i];
            }
            pageParentIds[len] = mPageId;
        } else {
            pageParentIds = new String[] { mPageId };
        }

        // Create the intent
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getPackageName(), activityClassName));
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(Extras.key(CONSTANT.K.COMMON.PAGE_ID), pageId);
        intent.putExtra(Extras.key(CONSTANT.K.COMMON.PAGE_PARENT_IDS), pageParentIds);
        // A blank page's flag carries over, so everything started from a blank page is also blank
        // and skips the group.
        isBlank |= mIsBlank;
        intent.putExtra(Extras.key(CONSTANT.K.COMMON.IS_BLANK), isBlank);

        // Try to use activity group to start a page.
        if (!isBlank) {
            BaseActivityGroup group = getHostActivity();
            if (group != null) {
                group.addPage(pageId, intent);
                return;
            }
        }
        // Start as a standalone activity.
        super.startActivity(intent);
    }

    /**
     * 启动一个Activity
     * @param clazz - Activity类名
     * @param extras - 传递的参数
     */
    private void startActivity(Class<?> clazz, Bundle extras) {
        // Used for the video player: it adds no page ID, parent IDs or blank flag and never goes
        // through the group.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getPackageName(), clazz.getName()));
        if (extras != null) {
            intent.putExtras(extras);
        }
        super.startActivity(intent);
    }

    /**
     * <font face="Abadi">不能使用这个函数来新开一个Activity，请使用{@link #startActivity(String, Bundle)}</font>
     * @param intent - the intent
     */
    @Deprecated
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    public final String getPageId() {
        return mPageId;
    }

    public final String[] getPageParentIds() {
        return mPageParentIds;
    }

    public final boolean isBlank() {
        return mIsBlank;
    }

    public final int getAdConfig() {
        return ad;
    }

    public final boolean isPaused() {
        return mPaused;
    }

    @Override
    public final boolean isDestroyed() {
        return mDestroyed;
    }

    public final ConfigManager getConfigManager() {
        return mConfigManager;
    }

    public final IAdProvider getAdProvider() {
        return mAdProvider;
    }

    public final BaseApplication.ICustomData getCustomData() {
        return mCustomData;
    }

    public final BaseApplication getBaseApplication() {
        return (BaseApplication) getApplication();
    }

    public final LayoutInflater getInflater() {
        return mLayoutInflater;
    }

    /**
     * Returns null for a page with no parent, or whose parent is not a BaseActivityGroup.
     */
    protected BaseActivityGroup getHostActivity() {
        Activity parent = getParent();
        if (parent != null && parent instanceof BaseActivityGroup) {
            return (BaseActivityGroup) parent;
        }
        return null;
    }

    /**
     * Overrides must still set these three fields, since onCreate, fillValues and startActivity
     * read them right after.
     */
    protected void readExtras(Bundle savedInstanceState, Bundle extras) {
        mPageId = extras.getString(Extras.key(CONSTANT.K.COMMON.PAGE_ID));
        mPageParentIds = extras.getStringArray(Extras.key(CONSTANT.K.COMMON.PAGE_PARENT_IDS));
        mIsBlank = extras.getBoolean(Extras.key(CONSTANT.K.COMMON.IS_BLANK), true);
    }

    /**
     * 反射替换变量<br>
     * 按变量名从配置中取值并填充变量
     */
    private void fillValues() {
        // 获取Key-Values
        HashMap<String, String> params = new HashMap<String, String>();
        params.putAll(mConfigManager.getParams());
        params.putAll(mConfigManager.getPageParams(mPageId));
        // 取出所有变量
        Field[] fields;
        Class<?> clazz = getClass();
        while (clazz != Activity.class) {
            fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    String name = field.getName();
                    String value = mConfigManager.getValue(name, params);
                    // A null lookup leaves the field at its initial value. Any exception from one
                    // field is swallowed, so the other fields are still processed.
                    if (value != null) {
                        ReflectUtil.setField(this, field, value);
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    /**
     * 更新广告，固定ID为R.id.Ad的View
     */
    protected final void updateAd() {
        if (ad == AD_FIXED) {
            internalUpdateAd(null);
        }
    }

    /**
     * 更新广告，固定ID为R.id.Ad的View
     * @param view Ad View所在的根View
     */
    protected final void updateAd(View view) {
        if (ad > -1 && view != null) {
            internalUpdateAd(view);
        }
    }

    /**
     * 指定获取Ad的view所在的根View
     * @param view Ad View所在的根View
     */
    protected final View getAdView(View view) {
        return view != null ? view.findViewById(R.id.Ad) : findViewById(R.id.Ad);
    }

    /**
     * If no view with the id Ad is found, no ad is loaded.
     */
    private void internalUpdateAd(View view) {
        View adView = getAdView(view);
        if (adView != null) {
            mAdProvider.loadAdvertisement(adUrl, adView);
        }
    }

    public final Token getImageToken() {
        return mImageToken;
    }

    /**
     * Starts a separate ImageFetchTask on each call instead of the shared fetcher, so onDestroy
     * does not touch it.
     */
    public void loadImage(String url, View view, ProgressBar progressBar) {
        ImageFetchTask task = new ImageFetchTask(url);
        task.setListener(new ImageFetchTask.SimpleFetchListener(view));
        task.execute();
    }

    /**
     * Creates the shared fetcher on first use with getImageOptions, then registers the task built
     * by getImageTask.
     */
    public void loadImage(String url, View view, ProgressBar progressBar, boolean isResource) {
        if (mImageFetcher == null) {
            mImageFetcher = new LazyImageFetcher(getImageOptions());
        }
        mImageFetcher.register(getImageTask(url, view, progressBar), 0);
    }

    /**
     * Subclasses can override these settings; both size limits are 40 * 1024 = 40960.
     */
    protected LazyImageFetcher.ImageOptions getImageOptions() {
        LazyImageFetcher.ImageOptions options = new LazyImageFetcher.ImageOptions();
        options.maxExecutable = 10;
        options.maxImageSize = 40 * 1024;
        options.maxImageSize4Nexus = 40 * 1024;
        options.maxResample = 1;
        options.cacheImages = true;
        return options;
    }

    /**
     * The returned task always reports priority.
     */
    protected LazyImageFetcher.ImageTask getImageTask(String url, View view, ProgressBar progress) {
        return new LazyImageFetcher.ImageTask(url, view, progress) {
            @Override
            public boolean hasPriority() {
                return true;
            }

            @Override
            public void hide() {
                if (taskId != null) {
                    if (imageView instanceof ImageView) {
                        ((ImageView) imageView).setImageDrawable(null);
                    } else {
                        imageView.setBackgroundDrawable(null);
                    }
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    if (imageView.getVisibility() == View.VISIBLE) {
                        imageView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
    }

    /**
     * Finds a resource by name in this app's package through ResourceUtil; the two-argument forms
     * take any package.
     */
    public final int getIdResource(String name) {
        return getIdResource(getPackageName(), name);
    }

    public final int getLayoutResource(String name) {
        return getLayoutResource(getPackageName(), name);
    }

    public final int getIdResource(String packageName, String name) {
        return ResourceUtil.getResourceIdByName(packageName, "id", name);
    }

    public final int getLayoutResource(String packageName, String name) {
        return ResourceUtil.getResourceIdByName(packageName, "layout", name);
    }

    /**
     * The "isSupportFreeVideo" value must be present, since trim() is called on it. When it is
     * "true", any level except "1" may play, and null counts as allowed: "2" gives true, "1" gives
     * false. Any other value gives false.
     */
    protected boolean isCanPlayVideo(String subscriberLevel) {
        Map<String, String> params = mConfigManager.getParams();
        String isSupportFreeVideo = params.get("isSupportFreeVideo").trim();
        if ("true".equals(isSupportFreeVideo)) {
            return subscriberLevel != null ? !"1".equals(subscriberLevel) : true;
        } else {
            return false;
        }
    }

    /**
     * Throws NullPointerException if url, title or clipId is null. In free-only mode, playback
     * needs AuthenticationUtil.check to pass; otherwise the upgrade dialog is shown.
     */
    private void playVideoByFreeOnlyMode(String url, String title, String clipId, int videoType) {
        if (url == null || title == null || clipId == null) {
            throw new NullPointerException();
        }
        if (mIsFreeOnlyMode) {
            if (AuthenticationUtil.check(this, videoType, mIsFreeOnlyMode)) {
                startPlayingVideo(url, title, clipId, videoType);
            }
        } else {
            showUpgradeDialog();
        }
    }

    /**
     * Stops the audio service before the player starts. The share URL is looked up for this page
     * with clipId as a parameter, and the player starts as a standalone activity.
     */
    private void startPlayingVideo(String url, String title, String clipId, int videoType) {
        AudioService.stop(this);
        IVideoFactoryProvider.VideoPlayer videoPlayer = getBaseApplication().getVideoFactoryProvider().createVideoPlayer(url,
                title, mConfigManager);
        String shareVideoUrl = mConfigManager.getValue("shareVideoUrl", getPageId(), new String[][] { { "clipId", clipId } });
        videoPlayer.playerParams.putString("shareVidoUrl", shareVideoUrl);
        videoPlayer.playerParams.putInt("videoType", videoType);
        startActivity(videoPlayer.activityClass, videoPlayer.playerParams);
        Log.video(url);
    }

    /**
     * When playback is allowed, a null url does nothing. Otherwise the request goes to
     * playVideoByFreeOnlyMode, which throws on null arguments.
     */
    public final void openVideoPlayer(String url, String title, String level, String clipId, int videoType) {
        if (isCanPlayVideo(level)) {
            if (url != null) {
                startPlayingVideo(url, title, clipId, videoType);
            }
        } else {
            playVideoByFreeOnlyMode(url, title, clipId, videoType);
        }

    }

    public final void openLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(intent);
    }

    /**
     * With a non-null chooserTitle, the send intent is wrapped in a chooser.
     */
    public final void sendEmail(String[] receivers, String subject, String text, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL, receivers);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (chooserTitle != null) {
            intent = Intent.createChooser(intent, chooserTitle);
        }
        startActivity(intent);
    }

    public final void showUpgradeDialog() {
        getBaseApplication().getDialogProvider().showUpgradeDialog(this, mConfigManager);
    }

    /**
     * Returns null when the configuration has no "emailSubject".
     */
    public String getEmailSubject() {
        return mConfigManager.getParams().get("emailSubject");
    }

    /**
     * Finds the loading panel, bar and text by fixed ids, from either a root view or the activity.
     * The methods use all three views directly, so the layout must contain each of them.
     */
    protected static final class LoadingHolder {

        private final View mContent;
        private final ProgressBar mBar;
        private final TextView mText;

        public final static int ID_LOADING_PANEL = R.id.LoadingPanel;
        public final static int ID_LOADING_BAR = R.id.LoadingBar;
        public final static int ID_LOADING_INFO_TEXT = R.id.LoadingInfoText;

        public LoadingHolder(View root) {
            mContent = root.findViewById(ID_LOADING_PANEL);
            mBar = (ProgressBar) root.findViewById(ID_LOADING_BAR);
            mText = (TextView) root.findViewById(ID_LOADING_INFO_TEXT);
        }

        public LoadingHolder(BaseActivity activity) {
            mContent = activity.findViewById(ID_LOADING_PANEL);
            mBar = (ProgressBar) activity.findViewById(ID_LOADING_BAR);
            mText = (TextView) activity.findViewById(ID_LOADING_INFO_TEXT);
        }

        public void showError(String errorStr) {
            mContent.setVisibility(View.VISIBLE);
            mBar.setVisibility(View.GONE);
            mText.setVisibility(View.VISIBLE);
            mText.setText(errorStr);
        }

        public void showLoading() {
            mContent.setVisibility(View.VISIBLE);
            mBar.setVisibility(View.VISIBLE);
            mText.setVisibility(View.GONE);
        }

        /**
         * Hides only the panel, leaving the bar and text as they were.
         */
        public void hide() {
            mContent.setVisibility(View.GONE);
        }
    }

    /**
     * A page task runs doInBackground on an AsyncTask and delivers the result or a TaskError on
     * the main thread. It holds at most one running InnerTask and at most one RefreshHelper;
     * starting again always destroys both first.
     */
    protected abstract class Task<Result> {

        /**
         * Runs once: the earlier run is canceled and the task leaves the refresh set, so no repeat
         * follows.
         */
        public final void execute() {
            destroy();
            executeTask(false);
        }

        /**
         * Runs now, then schedules repeats. For example, after refresh(30000), each finished run
         * for which refreshable returns true schedules the next one 30000 ms later. A delay of
         * zero is allowed; a negative delay throws.
         */
        public final void refresh(long delayMillis) {
            if (delayMillis < 0) {
                throw new IllegalArgumentException("Error delayMillis.");
            }
            if (mRefreshHandler == null) {
                mRefreshHandler = new Handler();
            }
            if (mRefreshingTasks == null) {
                mRefreshingTasks = new HashSet<Task<?>>();
            }
            destroy();
            mRefreshingTasks.add(Task.this);
            mRefreshHelper = new RefreshHelper(delayMillis);

            executeTask(false);
        }

        /**
         * Cancels the current run and any pending refresh, and removes the task from the
         * activity's refresh set.
         */
        public void destroy() {
            destroy(true);
        }

        /**
         * Only an unfinished AsyncTask is canceled. removeTask false lets onDestroy loop over the
         * set without changing it.
         */
        private void destroy(boolean removeTask) {
            if (mRefreshHelper != null) {
                mRefreshHelper.destroy();
                mRefreshHelper = null;
            }
            if (mCurrentTask != null) {
                if (mCurrentTask.getStatus() != AsyncTask.Status.FINISHED) {
                    mCurrentTask.cancel(true);
                }
                mCurrentTask = null;
            }
            if (removeTask && mRefreshingTasks != null) {
                mRefreshingTasks.remove(Task.this);
            }
        }

        /**
         * Runs on the main thread before the work; returning false, or a destroyed page, cancels
         * this run and any refresh.
         */
        protected abstract boolean onPreExecute(boolean isFromRefresh);

        protected abstract void onPostExecute(Result result, boolean isFromRefresh);

        protected abstract void onError(TaskError error, boolean isFromRefresh);

        /**
         * Runs off the main thread. The three checked exceptions become DATA_NOT_FOUND,
         * CONNECTION_ERROR and DATA_PARSE_ERROR.
         */
        protected abstract Result doInBackground() throws NotFoundException, ConnectionException, ParserException;

        /**
         * With this default false, refresh() runs only once unless a subclass overrides it.
         */
        protected boolean refreshable(Result result, TaskError error) {
            return false;
        }

        /**
         * Returning false turns the result into DATA_NOT_FOUND.
         */
        protected boolean validate(Result result) {
            return true;
        }

        private Task<Result>.InnerTask mCurrentTask;

        /**
         * RefreshHelper.run compares itself with this field, so a helper replaced by a later
         * refresh or execute does nothing.
         */
        private Task<Result>.RefreshHelper mRefreshHelper;

        /**
         * From Honeycomb on, the default AsyncTask.execute runs tasks one at a time; the thread
         * pool executor lets this task run alongside others.
         */
        @SuppressLint("NewApi")
        private void executeTask(boolean isFromRefresh) {
            mCurrentTask = new InnerTask(isFromRefresh);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mCurrentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
            } else {
                mCurrentTask.execute((Void) null);
            }
        }

        private class InnerTask extends AsyncTask<Void, Void, TaskResult<Result>> {

            private boolean mFromRefresh;

            private InnerTask(boolean isFromRefresh) {
                mFromRefresh = isFromRefresh;
            }

            @Override
            protected void onPreExecute() {
                if (mDestroyed || !Task.this.onPreExecute(mFromRefresh)) {
                    // Canceling here, before the background work starts, makes AsyncTask call
                    // onCancelled instead of onPostExecute, so neither result hook runs.
                    destroy();
                }
            }

            @Override
            protected TaskResult<Result> doInBackground(Void... params) {
                TaskResult<Result> result;
                try {
                    Result r = Task.this.doInBackground();
                    if (Task.this.validate(r)) {
                        result = new TaskResult<Result>(r);
                    } else {
                        result = new TaskResult<Result>(TaskError.DATA_NOT_FOUND);
                    }
                } catch (NotFoundException e) {
                    result = new TaskResult<Result>(TaskError.DATA_NOT_FOUND);
                } catch (ConnectionException e) {
                    result = new TaskResult<Result>(TaskError.CONNECTION_ERROR);
                } catch (ParserException e) {
                    result = new TaskResult<Result>(TaskError.DATA_PARSE_ERROR);
                }
                return result;
            }

            @Override
            protected void onPostExecute(TaskResult<Result> result) {
                // Nothing is delivered once the activity is destroyed. A non-null result goes to
                // onPostExecute; otherwise the error goes to onError with the same refresh flag.
                if (!mDestroyed) {
                    if (result.result != null) {
                        Task.this.onPostExecute(result.result, mFromRefresh);
                    } else {
                        Task.this.onError(result.error, mFromRefresh);
                    }
                    // Only a refreshing task whose refreshable check passes keeps its helper and
                    // schedules the next run. Every other case falls through to destroy().
                    if (mRefreshHelper != null && Task.this.refreshable(result.result, result.error)) {
                        mRefreshHelper.postExecute();
                        return;
                    }
                }
                destroy();
            }
        }

        /**
         * Posted on the activity's shared Handler with the delay given to refresh.
         */
        private class RefreshHelper implements Runnable {

            private final long mDelayMillis;

            private RefreshHelper(long delayMillis) {
                mDelayMillis = delayMillis;
            }

            private void postExecute() {
                if (mRefreshHandler != null) {
                    mRefreshHandler.postDelayed(RefreshHelper.this, mDelayMillis);
                }
            }

            /**
             * Removes only this helper's pending post from the shared Handler.
             */
            private void destroy() {
                if (mRefreshHandler != null) {
                    mRefreshHandler.removeCallbacks(RefreshHelper.this);
                }
            }

            @Override
            public void run() {
                // While the page is paused, the run is posted again with the same delay instead of
                // executing. The refresh therefore restarts within one delay after resume, with
                // isFromRefresh set to true.
                if (!mDestroyed && mRefreshHelper == RefreshHelper.this) {
                    if (mPaused) {
                        postExecute();
                    } else {
                        executeTask(true);
                    }
                } else {
                    destroy();
                }
            }
        }
    }

}
