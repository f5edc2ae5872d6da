/*
 * Lists a team's schedule of games. Every row is drawn by one shared GameBuilder, which is
 * configured on the first refresh and then pointed at each game and row view in turn. init builds
 * the feed choices from feedUrl plus the comma-separated feedOptions string, and getFeedOptions
 * hands them to the base class. Rows carry audio controls: the builder gets a click listener for
 * the game's publish point, and showAudioIfPlaying restores the player in rows whose audio is
 * already playing.
 */
package com.garlavo.android.collegesports.activity.components;

import android.view.View;
import android.view.ViewGroup;

import com.garlavo.android.collegesports.activity.AudioListActivity;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.CollegeGame;
import com.garlavo.android.collegesports.bean.CollegeSchedule;
import com.garlavo.android.collegesports.builders.GameBuilder;
import com.garlavo.android.common.util.StringUtil;

import java.util.ArrayList;

public final class ScheduleActivity extends AudioListActivity<CollegeSchedule, CollegeGame> {
    private static final String OPTION_DEFAULT = "";
    private static final String OPTION_SEPARATOR = ",";
    private GameBuilder mGameBuilder;

    private String contentPageId;
    private String statsPageId;
    private String feedOptions;
    private String[] mFeedOptions;

    public boolean isNeedAd() {
        return true;
    }

    @Override
    protected void init() {
        super.init();
        // feedUrl is always the first choice. Blank feedOptions leaves it as the only one.
        mFeedOptions = new String[] { feedUrl };
        if (!StringUtil.isBlankSpace(feedOptions)) {
            // Each option is trimmed and placed after feedUrl. For example, "home, away" with
            // feedUrl F gives {F, "home", "away"}. String.split drops trailing empty pieces, so a
            // string made only of commas yields length 0 and keeps just {feedUrl}.
            String[] options = feedOptions.split(OPTION_SEPARATOR);
            int length = options != null ? options.length : 0;
            if (length > 0) {
                mFeedOptions = new String[length + 1];
                mFeedOptions[0] = feedUrl;
                String option;
                for (int i = 0; i < length; i++) {
                    option = options[i];
                    mFeedOptions[i + 1] = option != null ? option.trim() : OPTION_DEFAULT;
                }
            }
        }
    }

    @Override
    protected int getItemResource() {
        // A config value of "true" for isConf switches rows to the score_item layout. Any other
        // value, including a missing one, parses as false and keeps the base layout.
        return Boolean.parseBoolean(getConfigManager().getValue("isConf")) ? R.layout.score_item : super
                .getItemResource();
    }

    @Override
    protected ArrayList<CollegeGame> getItemsList(CollegeSchedule items) {
        // Returns the schedule's own list unchanged, in feed order.
        return items.getList();
    }

    @Override
    protected void refreshItem(View view, CollegeGame game) {
        // The builder is created once, on the first refresh, from mItemResource and this page's
        // ids and formats. After that, only per-game state is set on it for each row.
        if (mGameBuilder == null) {
            mGameBuilder = new GameBuilder(this, mItemResource);
            mGameBuilder.setTimeFormat("EEE, MMM d, yyyy, h:mm aa");
            mGameBuilder.setTbaDateFormat("EEE, MMM d, yyyy");
            mGameBuilder.setContentPage(contentPageId);
            mGameBuilder.setStatsPage(statsPageId);
            // Bit mask of the game parts to show
            mGameBuilder.display(47);
        }

        mGameBuilder.setGame(game);
        mGameBuilder.setView(view);
        mGameBuilder.setAudioListener(getAudioButtonClickListener(view, game.getPublishPoint()));

        String contentId = game.getContentId();
        // Only games with a non-blank content id get an article URL. It is built from the
        // articleDetailFeedUrl config entry for this page, with articleId set to the game's
        // content id.
        if (!StringUtil.isBlankSpace(contentId)) {
            mGameBuilder.setContentUrl(getConfigManager().getValue("articleDetailFeedUrl", getPageId(),
                    new String[][] { { "articleId", game.getContentId() } }));
        }

        // refresh runs after the game, view, audio listener and URL are set, so it draws this row
        // from this game's data.
        mGameBuilder.refresh();
        showAudioIfPlaying(view, game.getPublishPoint());
    }

    @Override
    protected String[] getFeedOptions() {
        return mFeedOptions;
    }

    @Override
    protected ViewGroup getAudioPlayerContainer(View view) {
        // Returns null when the row is null, or when its AudioPlayerContainer is missing or is not
        // a ViewGroup.
        if (view != null) {
            View container = view.findViewById(R.id.AudioPlayerContainer);
            if (container instanceof ViewGroup) {
                return (ViewGroup) container;
            }
        }
        return null;
    }
}
