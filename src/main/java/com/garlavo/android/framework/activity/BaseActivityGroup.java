/*
 * Hosts a stack of configured pages inside one ActivityGroup. startActivity(String, boolean)
 * resolves a page id to its class through the ConfigManager copied from the application in
 * onCreate. It then either launches the page as a separate activity or hands it to addPage.
 * addPage, removeCurrPage and clearAllPages keep mPages, the LocalActivityManager and the children
 * of the main content in step. setMainContent must be called before the first page is added, and
 * getMargin is asked once for every page view that is added.
 */
package com.garlavo.android.framework.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.garlavo.android.CONSTANT;
import com.garlavo.android.collegesports.util.DarkModeUtil;
import com.garlavo.android.common.extra.Extras;
import com.garlavo.android.common.util.ResourceUtil;
import com.garlavo.android.framework.config.ConfigManager;

import java.util.ArrayList;

/**
 * The container of the pages that are not blank. Each page is an Activity started through the
 * LocalActivityManager; its window's view is put into the main content given to
 * {@link #setMainContent(ViewGroup)}. The group keeps its own stack of pages: only the top one is
 * shown and resumed, the ones below are hidden and paused until the pages above them are removed.
 */
public abstract class BaseActivityGroup extends ActivityGroup {

    /**
     * Suffix of the drawable shown behind the pages in dark mode, e.g. "bg" and "bg_dark".
     */
    private static final String SUFFIX_DARK = "_dark";

    /**
     * Copied from the application in onCreate. It stays null when onCreate returned early because
     * the application was not initialized.
     */
    private ConfigManager mConfigManager;

    private BaseApplication.ICustomData mCustomData;

    private LayoutInflater mLayoutInflater;

    private ViewGroup mMainContent;

    /**
     * The page stack, bottom first. The last element is the page that is shown.
     */
    private final ArrayList<PageRecord> mPages = new ArrayList<PageRecord>();

    /**
     * Makes the id of every started page unique, so the same page id can be on the stack twice.
     */
    private int mPageSequence;

    /**
     * The margins of a page's view inside the main content, in dp.
     */
    protected static class Margin {
        public final float left;
        public final float top;
        public final float right;
        public final float bottom;

        public Margin(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /**
     * Ties a page id to the unique LocalActivityManager id it was started with, the intent used to
     * resume it, and the view put into the main content.
     */
    private static class PageRecord {
        private final String pageId;
        private final String activityId;
        private final Intent intent;
        /**
         * The window's decor view while the page is on the stack. destroyPage sets it back to null
         * after removing it from the main content.
         */
        private View view;

        private PageRecord(String pageId, String activityId, Intent intent) {
            this.pageId = pageId;
            this.activityId = activityId;
            this.intent = intent;
        }
    }

    /**
     * The activity that starts the application when it has not been initialized (for example after
     * the process was restarted).
     */
    protected abstract Class<?> getLauncherClass();

    /**
     * Asked each time a page is added, so the returned margins may differ from one page to the
     * next.
     */
    protected abstract Margin getMargin();

    /**
     * Called by {@link #removeCurrPage()} when it has removed the last page.
     * @param lastPageId the page id of the removed page
     */
    public abstract void onLastPageRemoved(String lastPageId);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication application = (BaseApplication) getApplication();
        // Without the configuration no page can be built: the launcher starts the application
        // again and this group closes. A subclass must stop its onCreate when isFinishing().
        if (!application.hasInitialized()) {
            startActivity(new Intent(this, getLauncherClass()));
            finish();
            return;
        }
        mConfigManager = application.getConfigManager();
        mCustomData = application.getCustomData();
        mLayoutInflater = LayoutInflater.from(this);
    }

    public final ConfigManager getConfigManager() {
        return mConfigManager;
    }

    public final BaseApplication.ICustomData getCustomData() {
        return mCustomData;
    }

    public final LayoutInflater getInflater() {
        return mLayoutInflater;
    }

    /**
     * @param mainContent the view that holds the views of the pages
     */
    protected final void setMainContent(ViewGroup mainContent) {
        mMainContent = mainContent;
    }

    /**
     * Starts a page of the configuration on top of the stack.
     * @param pageId the page id
     */
    public void startActivity(String pageId) {
        startActivity(pageId, false);
    }

    /**
     * Starts a page of the configuration. A blank page runs as an activity of its own and leaves
     * the stack as it is; any other page goes on top of the stack.
     * @param pageId the page id
     * @param isBlank whether the page runs outside the group
     */
    public void startActivity(String pageId, boolean isBlank) {
        Intent intent = new Intent();
        // The class name comes from the page's entry in the configuration and is resolved in this
        // app's own package.
        intent.setComponent(new ComponentName(getPackageName(), mConfigManager.getPageClass(pageId)));
        intent.putExtra(Extras.key(CONSTANT.K.COMMON.PAGE_ID), pageId);
        // Must be written: a page reads a missing key as blank.
        intent.putExtra(Extras.key(CONSTANT.K.COMMON.IS_BLANK), isBlank);
        if (isBlank) {
            // A blank page is started by the group as an ordinary activity, so neither mPages nor
            // the main content changes.
            startActivity(intent);
        } else {
            addPage(pageId, intent);
        }
    }

    /**
     * Puts a page on top of the stack and shows it; the page below is hidden and paused.
     * @param pageId the page id
     * @param intent the intent of the page's activity
     */
    public void addPage(String pageId, Intent intent) {
        // The sequence makes each activity id unique: starting "news" twice gives "news#0" and
        // "news#1", so the two stack entries never share one activity id.
        PageRecord page = new PageRecord(pageId, pageId + "#" + (mPageSequence++), intent);
        PageRecord previous = getTopPage();
        mPages.add(page);
        Window window = getLocalActivityManager().startActivity(page.activityId, intent);
        // The previous view is hidden rather than removed, so it keeps its state and can be shown
        // again by removeCurrPage.
        if (previous != null && previous.view != null) {
            previous.view.setVisibility(View.GONE);
        }
        page.view = window.getDecorView();
        // Added as the last child, filling the main content except for the margins from getMargin.
        mMainContent.addView(page.view, createLayoutParams());
    }

    /**
     * Removes the page on top of the stack and shows the one below it. When no page is left,
     * {@link #onLastPageRemoved(String)} is called.
     */
    public void removeCurrPage() {
        PageRecord page = getTopPage();
        if (page == null) {
            return;
        }
        // The page leaves the list before it is destroyed, so getTopPage below already returns the
        // page underneath.
        mPages.remove(page);
        destroyPage(page);
        PageRecord previous = getTopPage();
        if (previous != null) {
            // Starting it again with the same intent resumes the paused activity.
            getLocalActivityManager().startActivity(previous.activityId, previous.intent);
            if (previous.view != null) {
                previous.view.setVisibility(View.VISIBLE);
            }
        } else {
            // Called with the id of the page just removed, after its activity is destroyed and its
            // view removed, when the stack is empty.
            onLastPageRemoved(page.pageId);
        }
    }

    /**
     * Destroys every page and empties the stack.
     */
    public void clearAllPages() {
        // Pages are destroyed from the top down. Unlike removeCurrPage, no page is resumed and
        // onLastPageRemoved is not called.
        while (!mPages.isEmpty()) {
            destroyPage(mPages.remove(mPages.size() - 1));
        }
    }

    /**
     * The page on top of the stack.
     */
    @Override
    public Activity getCurrentActivity() {
        PageRecord page = getTopPage();
        // Null when the stack is empty, even while the group itself is running.
        return page != null ? getLocalActivityManager().getActivity(page.activityId) : null;
    }

    /**
     * Registers the view behind the pages with DarkModeUtil, so a change of the dark mode can
     * repaint it, and returns the drawable for the current mode.
     * @param packageName the package of the R class
     * @param background the name of the normal drawable; its dark twin has the suffix "_dark"
     * @param view the view behind the pages
     * @return the id of the drawable to show now
     */
    protected int getBgResource(String packageName, String background, View view) {
        int whiteResource = ResourceUtil.getResourceIdByName(packageName, "drawable", background);
        int blackResource = ResourceUtil.getResourceIdByName(packageName, "drawable", background + SUFFIX_DARK);
        DarkModeUtil.DarkModeValueHolder holder = DarkModeUtil.getHolder(this);
        holder.setmBgWhiteResource(whiteResource);
        holder.setmBgBlackResource(blackResource);
        // The holder gets both ids first, so setContainerBg and later mode changes can choose
        // between them.
        DarkModeUtil.setContainerBg(this, view);
        // With background "bg", the result is the id of "bg_dark" in dark mode and of "bg"
        // otherwise.
        return DarkModeUtil.getDarkModeValue(this) == DarkModeUtil.DARK_MODE_ENABLED ? blackResource : whiteResource;
    }

    private PageRecord getTopPage() {
        return mPages.isEmpty() ? null : mPages.get(mPages.size() - 1);
    }

    private void destroyPage(PageRecord page) {
        // The true argument finishes the activity as well as dropping it from the manager.
        getLocalActivityManager().destroyActivity(page.activityId, true);
        if (page.view != null) {
            // mMainContent must still be the view the page was added to.
            mMainContent.removeView(page.view);
            page.view = null;
        }
    }

    private ViewGroup.MarginLayoutParams createLayoutParams() {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The margins are given in dp and converted on each call, so the pixel values follow the
        // current display metrics.
        Margin margin = getMargin();
        params.setMargins(toPixels(margin.left), toPixels(margin.top), toPixels(margin.right), toPixels(margin.bottom));
        return params;
    }

    private int toPixels(float dp) {
        // The cast truncates: 1.5 dp at density 1.5 gives 2.25 and so 2 px, while 8 dp at density
        // 2 gives 16 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
