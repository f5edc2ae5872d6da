/*
 * Lists live events as rows with image, name, date and sport, plus a button that plays the event's
 * audio stream through the AudioListActivity base while the event is live. refreshItem binds each
 * row: it styles the row for dark mode, fills its texts, looks up the sport name in the custom
 * data's sport list and wires the button. Last, it asks the base to show the player if this row's
 * stream is already playing. getAudioPlayerContainer tells the base where in a row that player
 * goes.
 */
package com.garlavo.android.collegesports.activity.components;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.TextView;

import com.garlavo.android.collegesports.activity.AudioListActivity;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.CustomData;
import com.garlavo.android.collegesports.bean.LiveEvent;
import com.garlavo.android.collegesports.bean.Sport;
import com.garlavo.android.common.util.StringUtil;

import java.util.ArrayList;

public class LiveEventActivity extends AudioListActivity<ArrayList<LiveEvent>, LiveEvent> {

    /**
     * The feed list is used unchanged, with no filtering or reordering.
     */
    @Override
    protected ArrayList<LiveEvent> getItemsList(ArrayList<LiveEvent> liveEvents) {
        return liveEvents;
    }

    @Override
    protected void setDarkMode(View concreteView) {
        // The row background is set three levels above the given view, so that view must sit
        // exactly that deep in the row layout. If the third ancestor is not a View, nothing
        // changes.
        ViewParent vp = concreteView.getParent().getParent().getParent();
        if (vp instanceof View) {
            setViewBgByDarkMode((View) vp);
        }
    }

    @Override
    protected void refreshItem(View view, LiveEvent item) {
        View eventImageView = view.findViewById(R.id.Item_Image);
        TextView eventDescView = (TextView) view.findViewById(R.id.Item_Text1);
        TextView eventDateTime = (TextView) view.findViewById(R.id.Item_Text2);
        TextView eventSportsName = (TextView) view.findViewById(R.id.Item_Text3);
        setDarkMode(eventImageView);
        setTextColorByDarkMode(eventDescView);
        setTextColorByDarkMode(eventDateTime);
        if (eventImageView != null) {
            loadImage(item.getImage(), eventImageView, null);
        }
        if (eventDescView != null) {
            eventDescView.setText(item.getName());
        }
        // Keeps only the first ten characters of the begin date-time, which is the yyyy-MM-dd part
        // for a value in that form, then adds a space and the game time.
        if (eventDateTime != null)
            eventDateTime.setText(item.getBeginDateTime().substring(0, 10) + " "
                    + item.getGameDateTime());
        if (eventSportsName != null) {
            // The sport text stays unchanged when no sport matches the id.
            Sport sport = getSportById(item.getSportId());
            if (sport != null) {
                eventSportsName.setText(sport.getName());
            }
        }
        final String audioUrl = item.getPublishPoint();
        // The button is shown only for a live event with a stream, and hidden otherwise so a reused
        // row does not keep another event's stream; isLive must be the text "true" in any case.
        Button audioBtn = (Button) view.findViewById(R.id.AudioBtn);
        if (!StringUtil.isBlankSpace(audioUrl) && item.getIsLive() != null
                && item.getIsLive().equalsIgnoreCase("true")) {
            if (audioBtn != null) {
                audioBtn.setOnClickListener(getAudioButtonClickListener(view, audioUrl));
                audioBtn.setVisibility(View.VISIBLE);
            }
        } else if (audioBtn != null) {
            audioBtn.setVisibility(View.GONE);
        }
        // Runs for every row, whatever the button state, so the base can attach or restore its
        // player for this stream.
        showAudioIfPlaying(view, audioUrl);
    }

    /**
     * Linear, case-insensitive search of the configured sports; returns the first match or null.
     */
    private Sport getSportById(String id) {
        ArrayList<Sport> sports = ((CustomData) getCustomData()).getSports();
        Sport found = null;
        for (Sport sport : sports) {
            if (sport.getSportId().equalsIgnoreCase(id)) {
                found = sport;
                break;
            }
        }
        return found;
    }

    @Override
    protected ViewGroup getAudioPlayerContainer(View baseView) {
        ViewGroup audioPlayerContainer = null;
        if (baseView != null) {
            View view = baseView.findViewById(R.id.AudioPlayerContainer);
            if (view instanceof ViewGroup) {
                audioPlayerContainer = (ViewGroup) view;
            }
        }
        return audioPlayerContainer;
    }
}
