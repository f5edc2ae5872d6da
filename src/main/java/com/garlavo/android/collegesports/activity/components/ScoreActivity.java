/*
 * Lists game scores using the same row drawing as the schedule screen. One lazily built
 * GameBuilder is pointed at each game and row view in turn, and audio controls are tied to each
 * game's publish point. It differs in the display mask given to the builder and in showing the
 * games in the reverse of the feed's order.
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
import java.util.Collections;

public class ScoreActivity extends AudioListActivity<CollegeSchedule, CollegeGame> {
    private GameBuilder mGameBuilder;

    private String contentPageId;

    private String statsPageId;

    @Override
    protected int getItemResource() {
        // A config value of "true" for isConf selects score_item; anything else keeps the base
        // layout.
        return Boolean.parseBoolean(getConfigManager().getValue("isConf")) ? R.layout.score_item : super
                .getItemResource();
    }

    protected void refreshItem(View view, CollegeGame game) {

        // Built on first use and kept. Later rows only swap the game, view, audio listener and
        // content URL.
        if (mGameBuilder == null) {
            mGameBuilder = new GameBuilder(this, mItemResource);
            mGameBuilder.setTimeFormat("EEE, MMM d, yyyy, h:mm aa");
            mGameBuilder.setTbaDateFormat("EEE, MMM d, yyyy");
            mGameBuilder.setContentPage(contentPageId);
            mGameBuilder.setStatsPage(statsPageId);
            // Bit mask of the game parts to show
            mGameBuilder.display(79);
        }

        mGameBuilder.setGame(game);
        mGameBuilder.setView(view);
        mGameBuilder.setAudioListener(getAudioButtonClickListener(view, game.getPublishPoint()));

        String contentId = game.getContentId();
        // The article URL is set only for games with a non-blank content id, with articleId filled
        // in from the game.
        if (!StringUtil.isBlankSpace(contentId)) {
            mGameBuilder.setContentUrl(getConfigManager().getValue("articleDetailFeedUrl", getPageId(),
                    new String[][] { { "articleId", game.getContentId() } }));
        }

        mGameBuilder.refresh();
        showAudioIfPlaying(view, game.getPublishPoint());
    }

    @Override
    protected ArrayList<CollegeGame> getItemsList(CollegeSchedule items) {
        ArrayList<CollegeGame> itemList = items.getList();
        // Reverses the schedule's list in place, so the CollegeSchedule object itself is reordered
        // too. If the same list were passed here twice, it would return to feed order.
        Collections.reverse(itemList);
        return itemList;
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

    public boolean isNeedAd() {
        return true;
    }
}
