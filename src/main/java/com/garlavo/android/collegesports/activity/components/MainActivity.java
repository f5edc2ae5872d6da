/*
 * Hosts the app's tabbed pages together with a sport picker: a bottom tray wheel and a sliding
 * grid of sports. The config manager supplies two tab groups. Group 1 is shown for the first sport
 * and group 0 for any other. When the tray settles on a new sport, a delayed callback stores the
 * sport as config params, switches group if needed, and restarts the checked tab's page. A tab
 * with one page starts it when checked, while a tab with several pages opens a list dialog that
 * also holds custom link entries. The tab-building code and the tray callbacks share
 * selectedTabGroup, selectedTabIndex, currentPageId and mButtons.
 */
package com.garlavo.android.collegesports.activity.components;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavo.android.collegesports.activity.adapter.MoreDialogDarkModeAdapter;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.CustomData;
import com.garlavo.android.collegesports.bean.CustomTab;
import com.garlavo.android.collegesports.bean.Sport;
import com.garlavo.android.collegesports.component.TrayView;
import com.garlavo.android.common.components.AbstractGestureDetector;
import com.garlavo.android.common.components.view.SliderView;
import com.garlavo.android.common.util.ResourceUtil;
import com.garlavo.android.framework.activity.BaseActivityGroup;
import com.garlavo.android.framework.config.Page;
import com.garlavo.android.framework.config.TabItem;

import java.util.ArrayList;

public class MainActivity extends BaseActivityGroup {

    private View mContainerBg;

    private RadioGroup mRadioGroup;

    private RelativeLayout mHeader;

    private TextView mTitle;

    /**
     * Position of the active tab in the current group. Single-page tabs store only indexes below
     * 4, and a pick from the list dialog stores 4; a cancelled dialog redraws the group with this
     * tab checked.
     */
    private int selectedTabIndex;

    /**
     * Starts at 1, the group shown for sport index 0; the home button and onLastPageRemoved branch
     * on it.
     */
    private int selectedTabGroup = 1;

    /**
     * Id of the page last started; it locates the matching tab when switching groups and is kept
     * for multi-page tabs in refreshTabs.
     */
    private String currentPageId = "";

    /**
     * Mirrors the radio group's children in order and is rebuilt on every displayTabGroup call, so
     * getSelectedTabIndex can scan it.
     */
    private ArrayList<RadioButton> mButtons = new ArrayList<RadioButton>();

    /**
     * Id of the first page of the first tab in group 1; when it is the last page removed, the
     * activity finishes.
     */
    private String mDefaultPageID;

    /**
     * Resolved text of that first tab; setNavTitle compares titles to it without regard to case.
     */
    private String mDefaultTabText;

    /**
     * Bottom
     */
    private TrayView mTrayView;

    private TextView mBotText;

    private ImageView mBotLeftBtn;

    private ImageView mBotRightBtn;

    private ImageView mBotWheelCover;

    /**
     * Pending sport-change callback; it is replaced on each settle and removed when the tray
     * starts moving or the activity is destroyed.
     */
    private Runnable mBotRunnable;

    private GestureDetector mGestureDetector;

    private Handler mBotHandler;

    private Button mSportsBtn;

    private View mSportsOverlay;

    private SliderView mSportsSlider;

    private LinearLayout mSportsList;

    private LinearLayout mMainContent;

    private Button mHomeBtn;

    /**
     * Delay in milliseconds before a settled sport is applied; any tray movement within it cancels
     * the change.
     */
    private static final long BOT_DELAY = 300;

    private ArrayList<Sport> mSports;

    /**
     * Set to 0 in onCreate and given to the tray adapter as its starting index.
     */
    private int mStoredSportIndex;

    @Override
    protected Class<?> getLauncherClass() {
        return SplashActivity.class;
    }

    @Override
    protected Margin getMargin() {
        return new Margin(0f, -3.4f, 0f, 0f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group finishes at once when the application was not initialized.
        if (isFinishing()) {
            return;
        }
        // Must run before the layout is chosen, because the sport count decides between the two
        // layouts.
        initSports();
        mBotHandler = new Handler();
        mStoredSportIndex = 0;
        mGestureDetector = new GestureDetector(new DefaultGestureDetector());
        // Lists of more than 25 sports use main2; initMainActivity repeats the same threshold to
        // choose which view the slider animates, so both checks must agree.
        if(mSports.size() <= 25){
            setContentView(R.layout.main);
        }else{
            setContentView(R.layout.main2);
        }
        mTitle = (TextView)findViewById(R.id.Main_TitleText);
        mHeader = (RelativeLayout)findViewById(R.id.Main_Header);

        // Requires group 1 to have at least one tab with at least one page, otherwise get(0)
        // throws.
        mDefaultPageID = getConfigManager().getTabs(1).get(0).getPages().get(0).getId();

        // Tab text doubles as a config key: when the config holds a value under it, that value
        // replaces the text. The same lookup recurs for every tab and page name below.
        String text = getConfigManager().getTabs(1).get(0).getText();
        if(getConfigManager().getValue(text)!= null) {
            text = getConfigManager().getValue(text);
        }
        mDefaultTabText = text;
        // mButtons is still empty here, so displayTabGroup(1) finds no checked tab and checks tab
        // 0, which starts its page through its listener.
        initMainActivity();
        displayTabGroup(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBotHandler != null) {
            // Drops a pending sport change so it cannot run after destruction.
            mBotHandler.removeCallbacks(mBotRunnable);
        }
        if (mTrayView != null) {
            mTrayView.destroy();
        }
    }

    private void setNavTitle(String title){
        // The default tab's title is blanked and shown on the plain header drawable; any other
        // title is shown with header_left.
        if(title.equalsIgnoreCase(mDefaultTabText)){
            mTitle.setText("");
            mHeader.setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
        }else{
            mTitle.setText(title);
            mHeader.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_left));
        }
    }


    private void initSports() {
        // getCustomData must return a CustomData, or the cast throws.
        mSports = ((CustomData)getCustomData()).getSports();
    }

    private void initMainActivity() {
        /**
         * Common Componenets
         */
        mContainerBg = findViewById(R.id.Container_Bg);
        mRadioGroup = (RadioGroup) findViewById(R.id.Main_Tabs);
        mMainContent = (LinearLayout) findViewById(R.id.Main_MainContent);
        // Hands the content layout to the base group.
        super.setMainContent(mMainContent);

        /**
         * Bottom
         */
        mTrayView = (TrayView)findViewById(R.id.botview_mainView);
        mBotText = (TextView)findViewById(R.id.botview_botTxt);
        mBotLeftBtn = (ImageView)findViewById(R.id.botview_arrowLeftBtn);
        mBotRightBtn = (ImageView)findViewById(R.id.botview_arrowRightBtn);
        mBotWheelCover = (ImageView)findViewById(R.id.botview_wheelCover);
        mSportsOverlay = findViewById(R.id.SportsOverlay);
        mSportsSlider = (SliderView)findViewById(R.id.SportsSlider);
        mSportsList = (LinearLayout)findViewById(R.id.SportsList);
        mHomeBtn = (Button) findViewById(R.id.HomeBtn);
        mSportsBtn = (Button) findViewById(R.id.SportsBtn);

        initSportsList();
        // The tray starts at mStoredSportIndex, and the adapter treats that index as already
        // applied.
        mTrayView.setTrayAdapter(new SportsBotAdapter(mStoredSportIndex));

        if(mSports.size() <= 25){
            mSportsSlider.initialize(R.id.SportsBar, R.id.SportsList, new AccelerateDecelerateInterpolator());
        }else{
            mSportsSlider.initialize(R.id.SportsBar, R.id.SportListContent, new AccelerateDecelerateInterpolator());
        }
        // When the slider reports itself hidden, the wheel returns to normal mode with its arrows
        // visible.
        mSportsSlider.setOnStateChangedListener(new SliderView.OnStateChangedListener() {

            public void onStateChanged(boolean currShow) {
                if (!currShow) {
                    resetBotWheel(false);
                }
            }
        });
		/**
		 * Default set to SuperBot view
		 */
		resetBotWheel(false);
		// Brings the sports button background and overlay in line with the slider's current state.
		resetBotComponents();

        mHomeBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // In group 1 the home button redisplays tab 0 and reloads it. Otherwise it sets
                // the index and page id to the defaults and moves the tray to sport 0. When the
                // tray settles, the callback switches to group 1, and getTabIndexByPageId then
                // finds the tab holding the default page.
                if (selectedTabGroup == 1) {
                    displayTabGroup(1, 0, true);
                }
                else {
                    selectedTabIndex = 0;
                    currentPageId = mDefaultPageID;
                    mTrayView.move(0);
                }
                // Closes the slider through the sports button so the wheel and overlay are reset
                // with it.
                if (mSportsSlider.isShow()) {
                    mSportsBtn.performClick();
                }
            }
        });

        mSportsBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The wheel goes inactive on every toggle; it becomes normal again only through
                // the slider's state listener once the slider is hidden.
                mSportsSlider.toggle();
                resetBotWheel(true);
                resetBotComponents();
            }

        });

        // Tapping outside the grid closes the slider.
        mSportsOverlay.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mSportsBtn.performClick();
            }
        });

    }

    private void initSportsList() {
        /**
         * One row contains 5 columns.
         */
        final int[] rowRes = new int[] {
                              R.id.rowColumn0,
                              R.id.rowColumn1,
                              R.id.rowColumn2,
                              R.id.rowColumn3,
                              R.id.rowColumn4,
        };
        LayoutInflater inflater = getInflater();

        int count = mSports.size();
        // The outer loop steps by five and the inner loop stops at the sport count, so the last
        // row may be partly filled. For example, 12 sports give rows at i = 0, 5 and 10, and the
        // last row fills columns 0 and 1.
        for (int i = 0; i < count; i += rowRes.length) {
            /**
             * Row
             */
            LinearLayout row = (LinearLayout)inflater.inflate(R.layout.sports_list_row, mSportsList, false);
            for (int j = 0; j < rowRes.length && (i + j) < count; j++) {
                // Final copy of the sport's overall index, captured by the click listener.
                final int currSport = i + j;
               /**
                * Column
                */
                final Sport sport = mSports.get(currSport);
                LinearLayout column = (LinearLayout)row.findViewById(rowRes[j]);
                View view = inflater.inflate(R.layout.sports_list_item, column, false);
                final ImageView sportImg = (ImageView)view.findViewById(R.id.SportImage);
                TextView sportTxt = (TextView)view.findViewById(R.id.SportAbbr);
                Button sportBtn = (Button)view.findViewById(R.id.SportButton);
                // Normal and large selected images; a press swaps in the large one and plays the
                // sport_item animation.
                final int imgSEL44 = sport.getImgSELNormal();
                final int imgSEL64 = sport.getImgSELLarge();

                sportImg.setImageResource(imgSEL44);
                sportTxt.setText(sport.getAbbr());
                sportBtn.setOnTouchListener(new View.OnTouchListener(){
                    private boolean mPressed;
                    public boolean onTouch(View v, MotionEvent event) {
                        boolean result = false;
                        // DOWN enlarges the image, MOVE is ignored, and any other action, such as
                        // up or cancel, restores the normal image if a press was recorded.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                mPressed = true;
                            	sportImg.setImageResource(imgSEL64);
                            	sportImg.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.sport_item));
                            	break;
                            case MotionEvent.ACTION_MOVE:
                                break;
                            default:
                                if (mPressed) {
                                    sportImg.setImageResource(imgSEL44);
                                    sportImg.clearAnimation();
                                    mSportsList.invalidate();
                                }
                            	mPressed = false;
                            	break;
                        }
                        // Only MOVE events are consumed; DOWN and UP return false so the button
                        // still gets them and its click listener can fire.
                        result = (event.getAction() == MotionEvent.ACTION_MOVE);
                        return result;
                    }
                });
                sportBtn.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v) {
                     	// The tray move takes effect when the tray settles; performClick then
                     	// closes the slider.
                     	mTrayView.move(currSport);
                    	mSportsBtn.performClick();
                   }
                });
                column.addView(view);
            }
            mSportsList.addView(row);

        }
    }

    /**
     * Feeds the tray with sport images and turns its settle and move events into sport changes and
     * tab enabling.
     */
    private class SportsBotAdapter implements TrayView.TrayAdapter {

        private int mInitIndex;
        private int mLastSportIndex;


        public SportsBotAdapter(int initIndex) {
            // The last index starts equal to the initial index, so a first settle on that same
            // sport only re-enables the tabs.
            mInitIndex = mLastSportIndex = initIndex;
        }

        public int[] getDimensions() {
            return new int[]{260, 44, 36, 45, 21};
        }

        public int getCount() {
            return mSports.size();
        }

        public int getInitIndex() {
            return mInitIndex;
        }

        public int getImageResource(int index, boolean selected) {
            Sport sport = mSports.get(index);
            // Unselected slots show getImgBWNormal, and the selected slot shows getImgSELNormal.
            return !selected ? sport.getImgBWNormal() : sport.getImgSELNormal();
        }

        public int getBlankImageResource() {
            return R.drawable.sport_blanksport;
        }

        /**
         * Moving disables the tabs and cancels any pending change. Settling on a different sport
         * posts the change after BOT_DELAY and leaves the tabs disabled until it runs, so tabs
         * cannot be used in the middle of a change.
         */
        public void onStateChanged(int index, int state) {
            switch (state) {
            case TrayView.STATE_SETTLED: {
                Sport sport = mSports.get(index);
                // With no sport at the index, the label is cleared and the tabs are re-enabled.
                if (sport != null) {
                    mBotText.setText(sport.getAbbr());

                    if (mLastSportIndex != index) {
                        mBotHandler.postDelayed(mBotRunnable = new SportsChangedCallBack(index, sport.getSportId(), sport.getTinyAbbr()), BOT_DELAY);
                    }
                    else {
                        setTabsEnabled(true);
                    }
                }
                else {
                    mBotText.setText(null);
                    setTabsEnabled(true);
                }

                break;
            }
            case TrayView.STATE_MOVING:
                 setTabsEnabled(false);

                 mBotHandler.removeCallbacks(mBotRunnable);
                 mBotRunnable = null;
                 break;
            default:
                break;
            }
        }

        public void onClicked() {
            if (mSportsBtn != null) {
                mSportsBtn.performClick();
            }
        }

        /**
         * Applies one sport change: switches group when crossing between sport 0 and the others,
         * stores the sport, restarts the page, then re-enables tabs.
         */
        private class SportsChangedCallBack implements Runnable {

            private int mIndex;
            private String mSportId;
            private String mSportAbbr;

            public SportsChangedCallBack(int index, String sportId, String sportAbbr) {
                mIndex = index;
                mSportId = sportId;
                mSportAbbr = sportAbbr;
            }

            public void run() {
                // Sport 0 uses group 1 and every other sport uses group 0. For example, going from
                // sport 3 to sport 0 shows group 1, going from 0 to 2 shows group 0, and going
                // from 2 to 5 keeps the group. In each case refreshTabs restarts the checked tab's
                // page after the new sport is stored.
                if (mIndex == 0 && mLastSportIndex >= 1) {
                    displayTabGroup(1);
                    setCurrentSport(mSportId, mSportAbbr);
                    refreshTabs();
                }
                else if (mIndex >= 1 && mLastSportIndex == 0) {
                    displayTabGroup(0);
                    setCurrentSport(mSportId, mSportAbbr);
                    refreshTabs();
                }
                else {
                    setCurrentSport(mSportId, mSportAbbr);
                    refreshTabs();
                }

                // Records the applied sport for the next comparison.
                mLastSportIndex = mIndex;

                setTabsEnabled(true);
            }

        }
    }

    /**
     * GestureDetector
     */
    private class DefaultGestureDetector extends AbstractGestureDetector {

        /**
         * The distance is compared with the difference in x coordinates in pixels, and the
         * velocity with velocityX, which is in pixels per second.
         */
        private static final int FLING_MIN_DISTANCE = 25;
        private static final int FLING_MIN_VELOCITY = 50;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) return false;
            // Acts only while mTrayView.pressed() is true and the horizontal speed exceeds the
            // minimum. A leftward fling, where x1 is greater than x2, calls move(true), and a
            // rightward fling calls move(false).
            if (mTrayView.pressed() && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                float x1 = e1.getX();
                float x2 = e2.getX();
                if (x1 - x2 > FLING_MIN_DISTANCE) {
                    mTrayView.move(true);
                }
                else if (x2 - x1 > FLING_MIN_DISTANCE){
                    mTrayView.move(false);
                }
            }
            // Always returns false, leaving the event unconsumed.
            return false;
        }
    }

   /**
    * When showing is true, the wheel goes inactive, the cover gets its shadow and the arrows are
    * hidden; when false, all three are restored.
    */
   private void resetBotWheel(boolean showing) {
       if (showing) {
           mTrayView.setMode(TrayView.MODE_INACTIVE);
           mBotWheelCover.setImageResource(R.drawable.sport_wheel_cover_shadow);

           mBotLeftBtn.setVisibility(View.GONE);
           mBotRightBtn.setVisibility(View.GONE);
       }
       else {
           mTrayView.setMode(TrayView.MODE_NORMAL);
           mBotWheelCover.setImageResource(R.drawable.sport_wheel_cover);

           mBotLeftBtn.setVisibility(View.VISIBLE);
           mBotRightBtn.setVisibility(View.VISIBLE);
       }
   }

   /**
    * The sports button's pressed background and the overlay follow whether the slider is shown.
    */
   private void resetBotComponents() {
       boolean isShow = mSportsSlider.isShow();
       if (isShow) {
           mSportsBtn.setBackgroundResource(R.drawable.btn_sports_down);
           mSportsOverlay.setVisibility(View.VISIBLE);
       }
       else {
           mSportsBtn.setBackgroundResource(R.drawable.btn_sports_up);
           mSportsOverlay.setVisibility(View.GONE);
       }
   }

    private void initialDialog(final ArrayList<Page> pages) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.TAB_MORE);
        String moreItems[] = null;
        final int pageSize = pages.size();
        CustomData cd = (CustomData) getCustomData();
        final CustomTab[] customTabs = cd.getmCustomTabs();
        // A null custom tab array counts as zero entries.
        int customTabsSize = customTabs == null ? 0 : customTabs.length;
        int moreItemsSize = pageSize + customTabsSize;
        moreItems = new String[moreItemsSize];

        int i = 0;
        for (; i < pageSize; i++) {
            moreItems[i] = pages.get(i).getName();
        }
        // i continues from pageSize, so custom tab k lands at pageSize + k. For example, with 3
        // pages and 2 custom tabs, items 3 and 4 are customTabs[0] and customTabs[1].
        for (; i < moreItemsSize; i++) {
            moreItems[i] = customTabs[i - pageSize].getCustom_tab_name();
        }

        MoreDialogDarkModeAdapter adapter = new MoreDialogDarkModeAdapter(moreItems, MainActivity.this);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Positions below pageSize are pages; the rest are custom tabs opened as links.
                if (which < pageSize) {
                    selectedTabIndex = 4;
                    Page page = pages.get(which);
                    String pageId = page.getId();
                    // A blank page is started with the flag true, without clearing pages or
                    // changing the title or currentPageId.
                    if (!page.isBlank()) {
                        String text = page.getName();
                        if(getConfigManager().getValue(text)!= null) {
                            text = getConfigManager().getValue(text);
                        }
                        setNavTitle(text);
                        currentPageId = pageId;
                        clearAllPages();
                        startActivity(pageId);
                    }
                    else {
                        startActivity(pageId, true);
                    }
                }
                else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(customTabs[which - pageSize].getCustom_tab_url_string());
                    intent.setData(content_url);
                    // Targets a specific browser component first.
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Without that browser the link opens in the device's default one.
                        intent.setComponent(null);
                        startActivity(intent);
                    }
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
            }
        });

        // The group is captured when the dialog is shown, for use if it is cancelled.
        final int currentGroup = selectedTabGroup;

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Passing false checks the tab before its listener is attached, so the cancel
                // redraws the tabs without restarting any page.
                displayTabGroup(currentGroup, selectedTabIndex, false);
            }
        });
        builder.show();
    }

    @Override
    public void onLastPageRemoved(String lastPageId) {
        // In group 0 the tray moves to sport 0, which switches to group 1 once it settles. In
        // group 1, removing a page other than the default returns to tab 0, while removing the
        // default page finishes the activity.
        if (selectedTabGroup == 0) {
            mTrayView.move(0);

            if (mSportsSlider.isShow()) {
                mSportsBtn.performClick();
            }
        }
        else {
            if (!mDefaultPageID.equals(lastPageId)) {
                // Checks tab 0, then refreshTabs restarts the checked tab's page and resets the
                // title.
                displayTabGroup(1, 0, true);
                refreshTabs();
            }
            else {
                finish();
            }
        }
    }

    /**
     * The break leaves only the inner loop, so the last tab holding the page id wins; the result
     * is 0 when no tab holds it.
     */
    private int getTabIndexByPageId(String pageId, int group){
        ArrayList<TabItem> items = getConfigManager().getTabs(group);
            int index = 0;
            for(int i = 0; i< items.size(); i++){
                for(Page p : items.get(i).getPages()){
                    if(p.getId().equals(pageId)){
                        index = i;
                        break;
                    }
                }
            }

        return index;
    }

    private void displayTabGroup(int group) {
        // Within the same group the checked tab is kept; on a group change, the tab holding
        // currentPageId is looked up in the new group.
        if (selectedTabGroup == group){
            displayTabGroup(group, getSelectedTabIndex(), true);
        }else{
            selectedTabIndex = getTabIndexByPageId(currentPageId, group);
            displayTabGroup(group, selectedTabIndex, true);
        }
    }
    /**
     * Rebuilds every radio button for the group. When isRefreshContent is true, the tab at
     * tabIndex is checked only after all listeners are attached, so its page starts.
     */
    private void displayTabGroup(int group, int tabIndex, Boolean isRefreshContent) {
        selectedTabGroup = group;
        mRadioGroup.removeAllViews();
        mButtons.clear();
        ArrayList<TabItem> items = getConfigManager().getTabs(group);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            final TabItem tabItem = items.get(index);
            // Inflated without a parent and then added to the group.
            RadioButton radioButton = (RadioButton) getInflater().inflate(R.layout.tab_radio_button, null);
            String text = tabItem.getText();
            if(getConfigManager().getValue(text)!= null) {
                text = getConfigManager().getValue(text);
            }
            radioButton.setText(text);
            radioButton.setBackgroundResource(getDrawableResource(getPackageName(), tabItem.getBackground()));
            mRadioGroup.addView(radioButton);
            mButtons.add(radioButton);

            // When not refreshing, the tab is checked before its listener exists, so nothing
            // starts.
            if (index == tabIndex && !isRefreshContent) {
                radioButton.setChecked(true);
            }
            // A single-page tab starts its page when checked; a tab with more pages opens the list
            // dialog on click.
            if (tabItem.getPages().size() == 1) {
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Indexes of 4 and above are not stored, so selectedTabIndex keeps its
                            // previous value.
                            if (index < 4) {
                                selectedTabIndex = index;
                            }
                            try {
                                Page page = tabItem.getPages().get(0);
                                currentPageId = page.getId();
                                String text = page.getName();
                                if(getConfigManager().getValue(text)!= null) {
                                    text = getConfigManager().getValue(text);
                                }
                                setNavTitle(text);
                                clearAllPages();
                                startActivity(currentPageId);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
            else {
                radioButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        initialDialog(tabItem.getPages());
                    }
                });
            }
        }
        // The container background comes from the config value under "background".
        String background = getConfigManager().getValue("background");
        String packageName = getPackageName();
        getDrawableResource(packageName, background);
        int bgResource = getBgResource(packageName, background, mContainerBg);
        mContainerBg.setBackgroundResource(bgResource);
        if (isRefreshContent) {
            // tabIndex must be below the number of tabs in the group, or get throws.
            mButtons.get(tabIndex).setChecked(true);
        }
    }

    /**
     * Returns the first checked button's position, or 0 when none is checked.
     */
    private int getSelectedTabIndex() {
        int index = 0;
        for (int i = 0; i < mButtons.size(); i++) {
            if (mButtons.get(i).isChecked()) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void refreshTabs() {
        int checkedIndex = getSelectedTabIndex();
        refreshTabs(checkedIndex, selectedTabGroup);
    }

    private void refreshTabs(int tabIndex, int tabGroup) {
        // For a single-page tab, its page is started and its title shown. For a multi-page tab,
        // currentPageId is kept, so the page chosen from the dialog restarts. Any exception is
        // printed and the rest is skipped.
        if (tabIndex >= 0) {
            ArrayList<TabItem> items = getConfigManager().getTabs(tabGroup);
                TabItem tabItem = items.get(tabIndex);
                Page page = tabItem.getPages().get(0);
                String pageId = page.getId();
                if (tabItem.getPages().size() == 1) {
                    String text = page.getName();
                    if(getConfigManager().getValue(text)!= null) {
                        text = getConfigManager().getValue(text);
                    }
                    setNavTitle(text);
                }else{
                    pageId = currentPageId;
                }
              try {
                currentPageId = pageId;
                clearAllPages();
                startActivity(currentPageId);
                String text = tabItem.getText();
                if(getConfigManager().getValue(text)!= null) {
                    text = getConfigManager().getValue(text);
                }
                // Sets the activity title to the tab's resolved text.
                setTitle(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }
    }

    /**
     * Stores the sport's id and tiny abbreviation as config params under "sportId" and
     * "sportAbbr".
     */
    private void setCurrentSport(String sportId, String tinyAbbr) {
        getConfigManager().putParam("sportId", sportId);
        getConfigManager().putParam("sportAbbr", tinyAbbr);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mTrayView != null) {
            int action = ev.getAction();
            // On each DOWN the tray's pressed flag is cleared before the event reaches the gesture
            // detector and the normal dispatch.
            if (action == MotionEvent.ACTION_DOWN) {
                mTrayView.setPressed(false);
            }
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private int getDrawableResource(String packageName, String resourceName) {
        // Resolves a drawable by name through ResourceUtil.
        return ResourceUtil.getResourceIdByName(packageName, "drawable", resourceName);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
        // Back closes the slider if it is open, otherwise removes the current page; either way the
        // key is consumed.
        case KeyEvent.KEYCODE_BACK:
            if (mSportsSlider.isShow()) {
                mSportsBtn.performClick();
            }
            else {
                removeCurrPage();
            }
            break;
        default:
            result = super.onKeyUp(keyCode, event);
            break;
        }
        return result;
    }

    private void setTabsEnabled(boolean enable) {
        // Does nothing until the radio group has been found.
        if (mRadioGroup != null) {
            int c = mRadioGroup.getChildCount();
            for (int i = 0; i < c; i++) {
                mRadioGroup.getChildAt(i).setEnabled(enable);
            }
        }
    }
}
