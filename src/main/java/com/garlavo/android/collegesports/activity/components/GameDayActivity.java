/*
 * Shows countdown clocks to upcoming scheduled games and live events, one panel for each, on a
 * scroll view with pull-to-refresh turned off. onCreate starts GameDayTask, which reads the
 * "gameDayUrl" config value, parses it into a GameDay and, on success, builds one countdown panel
 * per schedule entry and then per live event. Each panel's timer is kept in mTimerList, so
 * onResume and onPause can switch all timers on and off and onDestroy or a rebuild can cancel
 * them.
 */
package com.garlavo.android.collegesports.activity.components;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.gameday.GameDay;
import com.garlavo.android.collegesports.bean.gameday.GameDayEvent;
import com.garlavo.android.collegesports.bean.gameday.ScheduleScore;
import com.garlavo.android.collegesports.component.ClockNumberView;
import com.garlavo.android.common.components.view.pulltorefresh.PullToRefreshScrollView;
import com.garlavo.android.common.components.view.pulltorefresh.base.PullToRefreshBase;
import com.garlavo.android.common.exception.ConnectionException;
import com.garlavo.android.common.exception.NotFoundException;
import com.garlavo.android.common.exception.ParserException;
import com.garlavo.android.common.parser.CommonParser;
import com.garlavo.android.common.task.TaskError;
import com.garlavo.android.framework.activity.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 
 * The activity for GameDay page
 * 
 */
public class GameDayActivity extends BaseActivity {

    private LayoutInflater mInflater;

    private LoadingHolder mLoadingHolder;

    private PullToRefreshScrollView mMainScroll;

    private LinearLayout mMainContent;

    /**
     * Every running countdown timer, one per panel; it is filled in createCoolDownTimer and
     * emptied in onDestroyTimerList.
     */
    private ArrayList<ClockNumberView.ClockCountDownTimer> mTimerList = new ArrayList<ClockNumberView.ClockCountDownTimer>();

    @Override
    protected void onCreate() {
        setContentView(R.layout.page_gameday);

        initComponents();
    }

    @Override
    protected void onResume() {

        // Timers are marked resumed before super.onResume and paused after super.onPause, so they
        // only tick while the activity is in the foreground.
        for (ClockNumberView.ClockCountDownTimer timer : mTimerList) {
            timer.setResumed(true);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ClockNumberView.ClockCountDownTimer timer : mTimerList) {
            timer.setResumed(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDestroyTimerList();
    }

    private void initComponents() {

        mInflater = LayoutInflater.from(this);
        mLoadingHolder = new LoadingHolder(this);

        mMainScroll = (PullToRefreshScrollView) findViewById(R.id.MainScroll);
        mMainContent = (LinearLayout) findViewById(R.id.MainContent);

        mLoadingHolder.hide();

        // Pull-to-refresh is off, so the task is only started here, from onCreate.
        mMainScroll.setMode(PullToRefreshBase.Mode.DISABLED);
        new GameDayTask().execute();
    }

    private void initCoolDownTimer(final GameDay gameDay) {
        // Cancels and drops the timers from an earlier result before new ones are made, so no
        // timer keeps running untracked.
        onDestroyTimerList();
        ScheduleScore[] schedule = gameDay.getSchedules();
        GameDayEvent[] events = gameDay.getLive();

        // Schedule panels are added first, in array order, then live event panels; a null or empty
        // array is skipped.
        if (schedule != null && schedule.length > 0) {
            for (ScheduleScore item : schedule) {
                createCoolDownTimer(item);
            }
        }

        if ( events != null && events.length > 0) {
            for (GameDayEvent item : events) {
                createCoolDownTimer(item);
            }
        }
    }

    private void onDestroyTimerList() {
        // Cancels every timer before the list is cleared, so none keeps ticking once it is no
        // longer referenced.
        for (final ClockNumberView.ClockCountDownTimer timer : mTimerList)
            timer.cancel();
        mTimerList.clear();
    }

    private static final long DELAY_SHOW_DETAILS = 0L;

    private void createCoolDownTimer(Object obj) {

        View cdView = mInflater.inflate(R.layout.comp_cooldown_panel, null);

        TextView teamInfo = (TextView) cdView.findViewById(R.id.team_info);
        TextView gameDate = (TextView) cdView.findViewById(R.id.game_date);
        TextView gameTime = (TextView) cdView.findViewById(R.id.game_time);
        TextView gameInfo = (TextView) cdView.findViewById(R.id.game_info);

        ClockNumberView clockNumber_D_L = (ClockNumberView) cdView.findViewById(R.id.CDC_D_L);
        ClockNumberView clockNumber_D_R = (ClockNumberView) cdView.findViewById(R.id.CDC_D_R);
        ClockNumberView clockNumber_H_L = (ClockNumberView) cdView.findViewById(R.id.CDC_H_L);
        ClockNumberView clockNumber_H_R = (ClockNumberView) cdView.findViewById(R.id.CDC_H_R);
        ClockNumberView clockNumber_M_L = (ClockNumberView) cdView.findViewById(R.id.CDC_M_L);
        ClockNumberView clockNumber_M_R = (ClockNumberView) cdView.findViewById(R.id.CDC_M_R);
        ClockNumberView clockNumber_S_L = (ClockNumberView) cdView.findViewById(R.id.CDC_S_L);
        ClockNumberView clockNumber_S_R = (ClockNumberView) cdView.findViewById(R.id.CDC_S_R);

        // If the date string fails to parse, or obj is neither a ScheduleScore nor a GameDayEvent,
        // the countdown targets the current time and the panel shows the current date.
        long countDownTime = System.currentTimeMillis();
        // Parses GMT timestamps in the form year-month-dayTHH:mm:ssZ, with the literal T and Z, in
        // US locale.
        final SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        dateParser.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date();

        if (obj instanceof ScheduleScore) {
            final ScheduleScore item = (ScheduleScore) obj;
            final String dateGmt = item.getGame_date_time_gmt();
            try {
                date = dateParser.parse(dateGmt);
                countDownTime = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            teamInfo.setText("vs " + item.getOpponent_name());
            gameInfo.setText(item.getTv_info());
        } else if (obj instanceof GameDayEvent ){
            final GameDayEvent item = (GameDayEvent) obj;
            final String dateGmt = item.getStart_date();
            try {
                date = dateParser.parse(dateGmt);
                countDownTime = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            teamInfo.setText(item.getShort_description());
            gameInfo.setText(item.getLong_description());
        }

        // The date and time are shown in the device's default time zone, such as "Jan 05, " plus
        // the year and "07:30 PM" plus the zone name.
        final SimpleDateFormat output1 = new SimpleDateFormat("MMM dd, yyyy",Locale.US);
        final SimpleDateFormat output2 = new SimpleDateFormat("hh:mm a z",Locale.US);
        gameDate.setText(output1.format(date));
        gameTime.setText(output2.format(date));

        // The clock views are handed over in left/right pairs for days, hours, minutes and
        // seconds, and the timer counts down to countDownTime.
        ClockNumberView.ClockCountDownTimer countDownTimer = new ClockNumberView.ClockCountDownTimer(countDownTime);
        countDownTimer.setDays(clockNumber_D_L, clockNumber_D_R);
        countDownTimer.setHours(clockNumber_H_L, clockNumber_H_R);
        countDownTimer.setMinutes(clockNumber_M_L, clockNumber_M_R);
        countDownTimer.setSeconds(clockNumber_S_L, clockNumber_S_R);
        // The completion listener does nothing and is registered with a delay of
        // DELAY_SHOW_DETAILS (0).
        countDownTimer.setOnCompletedListener(new ClockNumberView.ClockCountDownTimer.OnCompletedListener() {

            @Override
            public void onCompleted() {

            }
        }, DELAY_SHOW_DETAILS);
        countDownTimer.start();

        // The timer is tracked so lifecycle callbacks can pause, resume and cancel it.
        mTimerList.add(countDownTimer);

        mMainContent.addView(cdView);
    }

    /**
     * The task that fetches the data for the GameDay page
     */
    private class GameDayTask extends Task<GameDay> {

        @Override
        protected boolean onPreExecute(boolean refresh) {
            // The loading view and hidden scroll content are used only on the first load, not on a
            // refresh.
            if (!refresh) {
                mLoadingHolder.showLoading();
                mMainScroll.setVisibility(View.INVISIBLE);
            }
            return true;
        }

        @Override
        protected GameDay doInBackground() throws NotFoundException, ConnectionException, ParserException {
            String url = getConfigManager().getValue("gameDayUrl");

            GameDay gameDay = new GameDay();

            // The response from the configured URL is parsed into the new GameDay instance.
            return CommonParser.parse(url,gameDay);
        }

        @Override
        protected void onError(TaskError taskError, boolean refresh) {
            if (!refresh) {
                mLoadingHolder.showError(getString(R.string.NDM_GAMEDAY));
                mMainScroll.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        protected void onPostExecute(GameDay page, boolean refresh) {
            // Builds the countdown panels before the loading view is hidden and the scroll content
            // shown.
            initCoolDownTimer(page);
            mLoadingHolder.hide();
            mMainScroll.setVisibility(View.VISIBLE);
        }

        @Override
        protected boolean validate(GameDay gameDay) {
            // A result counts as valid only when it has at least one live event or at least one
            // schedule entry.
            return (gameDay.getLive() != null && gameDay.getLive().length > 0) || (gameDay.getSchedules() != null && gameDay.getSchedules().length > 0);
        }
    }
}
