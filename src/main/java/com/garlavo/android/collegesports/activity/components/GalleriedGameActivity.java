/*
 * Shows a swipeable three-page gallery where each page lists one day's games, with a date bar to
 * step between days or pick one. mCalendar holds the date of the page at mLastPosition, and every
 * other page is offset from it by its distance in positions. Each page has a GameTask, reused per
 * gallery view id, that fetches the schedule by putting the page's date into the feed url's
 * @{format} placeholder. GameBuilder then renders the rows. One AudioView player is created on
 * demand and moved between game rows, and an AudioService receiver keeps it in step with playback.
 */
package com.garlavo.android.collegesports.activity.components;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.CollegeGame;
import com.garlavo.android.collegesports.bean.CollegeSchedule;
import com.garlavo.android.collegesports.bean.CustomData;
import com.garlavo.android.collegesports.bean.Sport;
import com.garlavo.android.collegesports.builders.GameBuilder;
import com.garlavo.android.collegesports.component.AudioView;
import com.garlavo.android.collegesports.parser.IScheduleParser;
import com.garlavo.android.collegesports.util.AdUtil;
import com.garlavo.android.collegesports.util.AuthenticationUtil;
import com.garlavo.android.common.components.view.ThreeCardsGallery;
import com.garlavo.android.common.components.view.pulltorefresh.PullToRefreshScrollView;
import com.garlavo.android.common.components.view.pulltorefresh.base.PullToRefreshBase;
import com.garlavo.android.common.exception.ConnectionException;
import com.garlavo.android.common.exception.NotFoundException;
import com.garlavo.android.common.exception.ParserException;
import com.garlavo.android.common.task.TaskError;
import com.garlavo.android.common.util.DateUtil;
import com.garlavo.android.common.util.ReflectUtil;
import com.garlavo.android.common.util.StringUtil;
import com.garlavo.android.framework.activity.BaseActivity;
import com.garlavo.media.service.AudioService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GalleriedGameActivity extends BaseActivity {

    @Override
    public void onCreate() {
        // The receiver is registered before any player exists, so every callback checks mAudioView
        // for null; the player is only inflated when a game's audio is first played or found
        // already playing.
        AudioService.registerStatusReceiver(this, mAudioServiceReceiver = new AudioService.AudioServiceReceiver() {

            @Override
            protected void onPrepared() {
                if (mAudioView != null) {
                    mAudioView.toggleBuffering(false);
                }
            }

            @Override
            protected void onBuffer(boolean start) {
                if (mAudioView != null) {
                    mAudioView.toggleBuffering(start);
                }
            }

            @Override
            protected void onError(int errorCode) {
                if (mAudioView != null) {
                    mAudioView.stop();
                }
            }

            @Override
            protected void onCompleted() {
                if (mAudioView != null) {
                    mAudioView.stop();
                }
            }

            @Override
            protected void onVolumeChanged() {
                GalleriedGameActivity.this.updateVolume();
            }

        });
        // Stays false until getAudioView first creates the player, so updateVolume does nothing
        // before then.
        mSupportAudio = false;
        mLayoutInflater = LayoutInflater.from(this);
        mId2TaskRoster = new Hashtable<Long, GalleriedGameActivity.GameTask>();
        setContentView(R.layout.game_galleried);
        initStates();
        initComponents();
    }

    private boolean canShowAd() {
        return true;
    }

    private void initAd() {
        if (canShowAd()) {
            AdUtil.showAd(this, mAdImg, mAdWebView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Syncs the player's volume display on return, since onVolumeChanged may not have been
        // seen while paused.
        updateVolume();
        initAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver and clears the field, so a second pass through here does
        // nothing.
        if (mAudioServiceReceiver != null) {
            AudioService.unregisterStatusReceiver(this, mAudioServiceReceiver);
            mAudioServiceReceiver = null;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case DATE_PICKER_DIALOG:
            // The dialog opens on mCalendar's current date. DateChooserListener removes the cached
            // dialog before showing it, so this runs again each time with the latest date.
            dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int y, int m, int d) {
                    mCalendar.set(Calendar.YEAR, y);
                    mCalendar.set(Calendar.MONTH, m);
                    mCalendar.set(Calendar.DAY_OF_MONTH, d);
                    // mLastPosition is left unchanged, so the current position now stands for the
                    // picked date. Every page is then reloaded relative to it.
                    refreshCalendar();
                    if (mGallery != null) {
                        mGallery.refreshImmediately();
                    }
                }
            }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
            break;
        }
        return dialog;
    }

    private void initStates() {
        // getCustomData is cast to CustomData without a check, so another type here throws
        // ClassCastException.
        CustomData customData = (CustomData) getCustomData();
        // Resolves the layout named by itemLayout to a resource id in this package; createItem
        // inflates one of these per game.
        mItemResource = getLayoutResource(getPackageName(), itemLayout);

        // The parser is built by reflection from parserClassName and cast to IScheduleParser, so
        // that class must implement it.
        mGalleryParser = (IScheduleParser) ReflectUtil.getObjectByClassName(parserClassName);
        mSportId2ImageRes = new HashMap<String, Integer>();

        ArrayList<Sport> sports = customData.getSports();
        // Maps each sport id to its image. A repeated id keeps the image of the last sport in the
        // list.
        for (Sport sport : sports) {
            mSportId2ImageRes.put(sport.getSportId(), sport.getImgSELNormal());
        }

        Pattern pattern = Pattern.compile(DATE_REG);
        Matcher matcher = pattern.matcher(feedUrl);
        // For a feed url ending in feed?d=@{yyyyMMdd}&x=1, group 1 is @{yyyyMMdd} (the text to
        // replace) and group 2 is yyyyMMdd (the date format). Group 2 is greedy, so a later
        // closing brace in the url would be pulled into the format.
        if (matcher.matches() && matcher.groupCount() == 2) {
            mDateReplace = matcher.group(1);
            mDateFormat = matcher.group(2);
        }
        // Without a usable placeholder no page can be loaded, so setup fails at once with
        // IllegalArgumentException.
        if (StringUtil.isBlankSpace(mDateFormat) || StringUtil.isBlankSpace(mDateReplace)) {
            throw new IllegalArgumentException("Error feed url.");
        }

        // The Calendar object itself is shared with CustomData, not copied. Later add and set
        // calls on mCalendar therefore also change the stored date.
        Calendar currCalendar = customData.getCurrCalendar();
        if (currCalendar != null) {
            mCalendar = currCalendar;
        } else {
            mCalendar = DateUtil.getCurrCalendar();
            customData.setCurrCalendar(mCalendar);
        }

        // Fixed when the activity is set up. refreshable compares each page's date with it to
        // decide whether the page is today.
        mTodayCalendar = DateUtil.getCurrCalendar();
    }

    private void initComponents() {
        mDateChooserCBtn = findViewById(R.id.DateChooserCBtn);
        mDateChooserTxt = (TextView) findViewById(R.id.DateChooserTxt);
        mDateChooserLBtn = (ImageView) findViewById(R.id.DateChooserLBtn);
        mDateChooserRBtn = (ImageView) findViewById(R.id.DateChooserRBtn);

        // The GalleryAdapter supplies and fills the pages. Adding the gallery to the container
        // lets it lay out and request pages.
        mGallery = new ThreeCardsGallery(this, new GalleryAdapter(), new DecelerateInterpolator());
        mGallery.setLimitScrolling(true);
        LinearLayout galleryContainer = (LinearLayout) findViewById(R.id.Gallery_Container);
        galleryContainer.addView(mGallery);

        DateChooserListener dateChooserListener = new DateChooserListener();
        mDateChooserLBtn.setOnClickListener(dateChooserListener);
        mDateChooserRBtn.setOnClickListener(dateChooserListener);
        mDateChooserCBtn.setOnClickListener(dateChooserListener);

        // Shows the starting date in the date bar before any page has loaded.
        refreshCalendar();

        mAdImg = (ImageView) findViewById(R.id.Ad);
        mAdWebView = (WebView) findViewById(R.id.adWeb);
    }

    private void refreshCalendar() {
        if (mDateChooserTxt != null) {
            mDateChooserTxt.setText(DateUtil.format(mCalendar.getTime(), DATE_FORMAT));
        }
    }

    /**
     * Returns the single shared player, creating it on the first call. After that, root is
     * ignored.
     */
    private AudioView getAudioView(ViewGroup root) {
        if (mAudioView == null) {
            mSupportAudio = true;
            // root is passed only for layout parameters; attachToRoot is false because the callers
            // add the view to a container themselves.
            mAudioView = (AudioView) mLayoutInflater.inflate(R.layout.audio_player, root, false);
            mAudioView.initialize();

            if (mGallery != null) {
                SeekBar seekBar = mAudioView.getVolumeSeekBar();
                // While a finger is down on the volume bar, the gallery stops swallowing touch
                // events so the drag moves the bar and not the page. Any action other than down or
                // move, such as up or cancel, turns swallowing back on.
                seekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            mGallery.setSwallowMouseEvent(false);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        default:
                            mGallery.setSwallowMouseEvent(true);
                            break;
                        }
                        // Returning false leaves the event unconsumed, so the seek bar still
                        // handles it.
                        return false;
                    }
                });
            }
        }
        return mAudioView;
    }

    private void updateVolume() {
        // Both checks are needed: the flag is set and the player created together in getAudioView,
        // and receiver callbacks can arrive before that.
        if (mSupportAudio && mAudioView != null) {
            mAudioView.updateVolume();
        }
    }

    /**
     * Returns null when the game has no audio url or the row has no audio container, so such rows
     * get no audio listener.
     */
    private View.OnClickListener getAudioButtonClickListener(View baseView, final String audioUrl) {
        View.OnClickListener listener = null;
        if (!StringUtil.isBlankSpace(audioUrl)) {
            final ViewGroup container = getAudioPlayerContainer(baseView);
            if (container != null) {
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Playback starts only when mIsFreeOnlyMode is set; otherwise the upgrade
                        // dialog is shown.
                        if (mIsFreeOnlyMode) {
                            playLiveGame(container, audioUrl);
                        } else {
                            showUpgradeDialog();
                        }
                    }
                };
            }
        }
        return listener;
    }

    private void playLiveGame(ViewGroup container, final String audioUrl) {
        if (AuthenticationUtil.check(this, 1, mIsFreeOnlyMode)) {
            AudioView audioView = getAudioView(container);
            ViewGroup parent = (ViewGroup) audioView.getParent();
            // The player can sit in only one row. Whatever row holds it is stopped, cleared and
            // hidden first.
            if (parent != null) {
                audioView.stop();
                parent.removeView(audioView);
                parent.setVisibility(View.GONE);
            }
            // Tapping the row that already holds the player acts as a stop: parent equals
            // container, so it stays removed. Tapping another row moves the player there and sets
            // the new url.
            if (parent != container) {
                audioView.setAudioPath(audioUrl);
                container.addView(audioView);
                container.setVisibility(View.VISIBLE);
                updateVolume();
            }
        }
    }

    /**
     * Called after a row is rebuilt. If the service is still playing this row's url, the shared
     * player is attached to the new row in playing state.
     */
    private void showAudioIfPlaying(View itemView, final String audioUrl) {
        if (AudioService.isPlaying(audioUrl)) {
            ViewGroup container = getAudioPlayerContainer(itemView);
            if (container != null) {
                AudioView audioView = getAudioView(container);

                // The path and play state are set before the view is moved, so the player shows
                // the running stream as soon as it appears.
                audioView.setAudioPath(audioUrl);
                audioView.play(true);

                // Clears the old parent completely, since a view must be detached before addView.
                // When the old parent is this same container, the player is removed and then added
                // back.
                ViewGroup parent = (ViewGroup) audioView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                container.addView(audioView);

                container.setVisibility(View.VISIBLE);
                updateVolume();
            }
        }
    }

    /**
     * Returns null for a null row or when AudioPlayerContainer is missing or is not a ViewGroup;
     * callers skip audio in those cases.
     */
    private ViewGroup getAudioPlayerContainer(View itemView) {
        if (itemView != null) {
            View container = itemView.findViewById(R.id.AudioPlayerContainer);
            if (container instanceof ViewGroup) {
                return (ViewGroup) container;
            }
        }
        return null;
    }

    /**
     * Loads and shows one page's schedule. One instance is kept per gallery view id and rebound by
     * reset whenever that view shows a new date.
     */
    private class GameTask extends Task<CollegeSchedule> {

        private Calendar            mCurrCalendar;

        private View                mLoadingPanel;
        private ProgressBar         mLoadingBar;
        private TextView            mLoadingText;
        private PullToRefreshScrollView  mPullScrollView;
        private ScrollView          mMainScroll;
        private LinearLayout        mMainContent;
        /**
         * Set when the user pulls to refresh. The full-page loading and error displays are then
         * skipped and the pull indicator is closed when the load ends.
         */
        private boolean isPullToRefresh;

        private GameTask() {
            this.isPullToRefresh = false;
        }

        /**
         * Must run before each load: it binds the task to the page's views and date, and clears
         * the pull flag left by an earlier pull.
         */
        public void reset(Calendar currCalendar, View page) {
            isPullToRefresh = false;
            mCurrCalendar = currCalendar;
            mLoadingPanel = page.findViewById(R.id.LoadingPanel);
            mLoadingBar = (ProgressBar) page.findViewById(R.id.LoadingBar);
            mLoadingText = (TextView) page.findViewById(R.id.LoadingInfoText);
            mPullScrollView=(PullToRefreshScrollView)page.findViewById(R.id.MainScroll);
            mMainScroll = mPullScrollView.getRefreshableView();
            mMainContent = (LinearLayout) page.findViewById(R.id.MainContent);
            // The listener is replaced on every reset, so a pull always reloads this task's
            // current date.
            mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    isPullToRefresh = true;
                    refresh(refreshFrequency);
                }
            });
        }

        @Override
        protected boolean onPreExecute(boolean refresh) {
            // A first load hides the old content, shows the spinner and scrolls to the top.
            // Refreshes and pulls keep the current list on screen.
            if (!refresh && !isPullToRefresh) {
                mLoadingPanel.setVisibility(View.VISIBLE);
                mLoadingBar.setVisibility(View.VISIBLE);
                mLoadingText.setVisibility(View.GONE);
                mMainScroll.setVisibility(View.INVISIBLE);
                mMainContent.setVisibility(View.GONE);
                mMainScroll.scrollTo(0, 0);
                mMainContent.removeAllViews();
            }
            return true;
        }

        @Override
        protected CollegeSchedule doInBackground() throws NotFoundException, ConnectionException, ParserException {
            // Puts the page's date, formatted with the url's own pattern, in place of the
            // placeholder. With format yyyyMMdd, @{yyyyMMdd} becomes that day's eight-digit date.
            return mGalleryParser.parse(feedUrl.replace(mDateReplace,
                    DateUtil.format(mCurrCalendar.getTime(), mDateFormat)));
        }

        @Override
        protected void onError(TaskError error, boolean refresh) {
            if (!refresh && !isPullToRefresh) {
                String errorText = null;
                // Only a not-found error uses noDataMessage. Every other error, or a null
                // noDataMessage, falls back to the connection error string.
                if (error == TaskError.DATA_NOT_FOUND) {
                    errorText = noDataMessage;
                }

                if (errorText == null) {
                    errorText = getString(R.string.CONNECTION_ERROR);
                }

                mMainScroll.setVisibility(View.INVISIBLE);
                mMainContent.setVisibility(View.GONE);
                mLoadingPanel.setVisibility(View.VISIBLE);
                mLoadingBar.setVisibility(View.GONE);
                mLoadingText.setVisibility(View.VISIBLE);
                mLoadingText.setText(errorText);

                setTextColorByDarkMode(mLoadingText);
            }
            // Closes the pull indicator even though the error text was skipped, so the list stays
            // in place.
            if (isPullToRefresh) {
                mPullScrollView.onRefreshComplete();
            }
        }

        @Override
        protected void onPostExecute(CollegeSchedule result, boolean refresh) {
            // The list is rebuilt on every result, refresh or not; only the switch from the
            // loading panel to the list is limited to first loads.
            if (!refresh) {
                mMainScroll.setVisibility(View.VISIBLE);
                mMainContent.setVisibility(View.VISIBLE);
                mLoadingPanel.setVisibility(View.GONE);
            }

            mMainContent.removeAllViews();
            List<CollegeGame> list = result.getList();
            for (CollegeGame game : list) {
                mMainContent.addView(createItem(game));
            }

            // Stamps the pull header with the time of this load as an abbreviated date and time.
            mPullScrollView.setLastUpdatedLabel(DateUtils.formatDateTime(getApplicationContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE |
                                                DateUtils.FORMAT_SHOW_TIME |
                                                DateUtils.FORMAT_ABBREV_ALL));
            if (isPullToRefresh) {
                mPullScrollView.onRefreshComplete();
            }
        }

        @Override
        protected boolean refreshable(CollegeSchedule result, TaskError error) {
            // Only today's page refreshes on its own, and never after not-found or parse errors.
            // Year and day of year are both compared, so the same day in another year does not
            // count.
            return error != TaskError.DATA_NOT_FOUND && error != TaskError.DATA_PARSE_ERROR
                    && mTodayCalendar.get(Calendar.DAY_OF_YEAR)==mCurrCalendar.get(Calendar.DAY_OF_YEAR)
                    && mTodayCalendar.get(Calendar.YEAR)==mCurrCalendar.get(Calendar.YEAR);
        }

        private View createItem(CollegeGame game) {

            // When the config flag isConf parses as true, every row uses the score layout instead
            // of the one named by itemLayout.
            if (Boolean.parseBoolean(getConfigManager().getValue("isConf"))) {
                mItemResource = R.layout.score_item;
            }
            
            View view = mLayoutInflater.inflate(mItemResource, mMainContent, false);

            // The builder is created once, with the row layout current at that moment, and shared
            // by all pages. Each row is then fed to it in turn through setGame, setView and
            // refresh.
            if (mGameBuilder == null) {
                mGameBuilder = new GameBuilder(GalleriedGameActivity.this, mItemResource);
                mGameBuilder.setTimeFormat("h:mm aa");
                mGameBuilder.setTbaDateFormat(null);
                mGameBuilder.setContentPage(contentPageId);
                mGameBuilder.setStatsPage(statsPageId);
                mGameBuilder.display(119);
            }

            // Sports missing from the map fall back to the default sport image.
            Integer sportImage = mSportId2ImageRes.get(game.getSportId());
            if (sportImage == null) {
                sportImage = R.drawable.sport_normal_sel_none;
            }
			
            mGameBuilder.setGame(game);
            mGameBuilder.setView(view);
            mGameBuilder.setSportImage(sportImage);
            // The listener may be null; see getAudioButtonClickListener.
            mGameBuilder.setAudioListener(getAudioButtonClickListener(view, game.getPublishPoint()));

            String contentId = game.getContentId();
            // A content url is set only when the game has a content id; it is built from the
            // articleDetailFeedUrl config entry with articleId filled in.
            if (!StringUtil.isBlankSpace(contentId)) {
                mGameBuilder.setContentUrl(getConfigManager().getValue("articleDetailFeedUrl", getPageId(),
                        new String[][] { { "articleId", game.getContentId() } }));
            }

            mGameBuilder.refresh();
            // Must come after refresh, because the audio container belongs to the row that has
            // just been built.
            showAudioIfPlaying(view, game.getPublishPoint());
            return view;
        }
    }

    /**
     * Links gallery positions to dates. Pages are created without a parent, filled for a position,
     * and the date bar follows the page in view.
     */
    private class GalleryAdapter implements ThreeCardsGallery.EndlessGalleryAdapter<LinearLayout> {

        @Override
        public LinearLayout createView(Context context) {
            return (LinearLayout) mLayoutInflater.inflate(R.layout.page_game_list, null);
        }

        @Override
        public void refreshView(long id, LinearLayout screen, int position) {
            // A page shows mCalendar shifted by its distance from mLastPosition. For example, if
            // position 5 shows day D, position 4 shows D-1 and position 6 shows D+1. The clone
            // keeps mCalendar itself unchanged.
            Calendar currCalendar = (Calendar) mCalendar.clone();
            currCalendar.add(Calendar.DAY_OF_MONTH, position - mLastPosition);

            // Tasks are kept per gallery view id, so a recycled view reuses its task, and with it
            // the pull listener, instead of creating a new one.
            GameTask task = mId2TaskRoster.get(id);
            if (task == null) {
                task = new GameTask();
                mId2TaskRoster.put(id, task);
            }
            // reset must come before refresh so the load uses this page's views and date.
            task.reset(currCalendar, screen);
            task.refresh(refreshFrequency);
        }

        @Override
        public void onScreenChanged(long id, LinearLayout screen, int position) {
            // This shifts by the same distance refreshView used, which keeps the rule that
            // mCalendar is the date at mLastPosition.
            mCalendar.add(Calendar.DAY_OF_MONTH, position - mLastPosition);
            mLastPosition = position;
            refreshCalendar();
        }

        @Override
        public void destroyView(LinearLayout screen) {
        }
    }

    private class DateChooserListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Left and right arrows slide the gallery one page back or forward. onScreenChanged
            // then moves mCalendar and the date bar.
            if (mDateChooserLBtn == v) {
                mGallery.translate(true);
            } else if (mDateChooserRBtn == v) {
                mGallery.translate(false);
            } else if (mDateChooserCBtn == v) {
                // showDialog caches dialogs by id, so it is removed first to make onCreateDialog
                // build a new one on the current date.
                removeDialog(DATE_PICKER_DIALOG);
                showDialog(DATE_PICKER_DIALOG);
            }
        }
    }


    /**
     * Passed to every task's refresh call, for both normal loads and pulls.
     */
    protected long refreshFrequency = DEFAULT_REFRESH_FREQUENCY;

    private AudioService.AudioServiceReceiver mAudioServiceReceiver;
    private AudioView                  mAudioView;
    protected WebView                  mAdWebView;
    protected ImageView                mAdImg;

    private boolean                    mSupportAudio;

    private IScheduleParser            mGalleryParser;
    /**
     * Date of the page at mLastPosition; shifted by onScreenChanged and set by the date picker.
     */
    private Calendar                   mCalendar;
    private Calendar                   mTodayCalendar;
    /**
     * Keyed by gallery view id, which keeps one GameTask per page view.
     */
    private Map<Long, GameTask>        mId2TaskRoster;
    private View                       mDateChooserCBtn;
    private TextView                   mDateChooserTxt;
    private ImageView                  mDateChooserLBtn;
    private ImageView                  mDateChooserRBtn;
    private String                     mDateFormat;
    private String                     mDateReplace;
    /**
     * May be changed to the score layout by createItem when isConf is set.
     */
    private int                        mItemResource;
    private ThreeCardsGallery          mGallery;
    /**
     * Created lazily by the first createItem and then shared by every page.
     */
    private GameBuilder                mGameBuilder;
    private Map<String, Integer>       mSportId2ImageRes;
    private LayoutInflater             mLayoutInflater;
    /**
     * Gallery position that mCalendar describes. It starts at 0 and is updated only by
     * onScreenChanged.
     */
    private int                        mLastPosition;

    private String                     contentPageId;
    private String                     statsPageId;
    private String                     noDataMessage;
    private String                     parserClassName;
    private String                     itemLayout;
    private String                     feedUrl;

    private static final String        DATE_FORMAT             = "MMM d, yyyy";
    // Matches a date placeholder of the form @{<date format>} in the feed url.
    private static final String        DATE_REG                = ".+(@\\{(.+)\\}).*";
    /**
     * Dialog id shared by showDialog, removeDialog and onCreateDialog.
     */
    private static final int           DATE_PICKER_DIALOG      = 1;
    private static final long          DEFAULT_REFRESH_FREQUENCY      = 60000L;
}
