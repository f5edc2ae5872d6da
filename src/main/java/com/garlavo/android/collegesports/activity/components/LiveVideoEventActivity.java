/*
 * Lists live video events with thumbnail, description, formatted start time and sport, plus a
 * watch button. The button opens the video player only while the current time lies within the
 * event's start and end. Feed timestamps are parsed with one fixed pattern in a GMT zone, both
 * held in fields that refreshItem and isShowWatch share. The dark-mode styling, the sport lookup
 * and the player container follow the same scheme as the audio event list.
 */
package com.garlavo.android.collegesports.activity.components;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.TextView;

import com.garlavo.android.collegesports.activity.AudioListActivity;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.CustomData;
import com.garlavo.android.collegesports.bean.LiveVideoEvent;
import com.garlavo.android.collegesports.bean.Sport;
import com.garlavo.android.common.util.DateUtil;
import com.garlavo.android.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class LiveVideoEventActivity extends AudioListActivity<ArrayList<LiveVideoEvent>, LiveVideoEvent> {

    /**
     * The Z is quoted, so it is matched as literal text and the zone comes from tz instead.
     */
    private String parserStr = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /**
     * Zero-offset zone, used both to parse feed times and to build the current-time Calendar.
     */
    private TimeZone tz = new SimpleTimeZone(0, "GMT");

    @Override
    protected ArrayList<LiveVideoEvent> getItemsList(ArrayList<LiveVideoEvent> liveVideoEvents) {
        return liveVideoEvents;
    }

    @Override
    protected void setDarkMode(View view) {
        // Styles the row three ancestors above the image view; nothing changes when that ancestor
        // is not a View.
        ViewParent vp = view.getParent().getParent().getParent();
        if (vp instanceof View) {
            setViewBgByDarkMode((View) vp);
        }
    }

    @Override
    protected void refreshItem(View view, final LiveVideoEvent item) {
        View eventImageView = view.findViewById(R.id.Item_Image);
        TextView eventDescView = (TextView) view.findViewById(R.id.Item_Text1);
        TextView eventDateTime = (TextView) view.findViewById(R.id.Item_Text2);
        TextView eventSportsName = (TextView) view.findViewById(R.id.Item_Text3);
        Button button = (Button) view.findViewById(R.id.AudioBtn);
        Button videoBtn = (Button) view.findViewById(R.id.videoBtn);

        setDarkMode(eventImageView);
        setTextColorByDarkMode(eventDescView);
        setTextColorByDarkMode(eventDateTime);

        // Each field is skipped when the feed leaves it null, and the description is rendered as
        // HTML.
        if (item.getThumbnailUrl() != null)
            loadImage(item.getThumbnailUrl(), eventImageView, null);
        if (item.getShortDescription() != null) {
            eventDescView.setText(Html.fromHtml(item.getShortDescription()));
        }
        if (item.getStartDate() != null) {

            // The start time is parsed as GMT and reformatted as month/day/year, 12-hour time with
            // an AM/PM marker, and zone name.
            String dateStr = DateUtil.format(DateUtil.parse(item.getStartDate(), parserStr, tz), "MM/dd/yyyy h:mm aa z");
            eventDateTime.setText(dateStr);
        }
        if (item.getSportId() != null) {
            Sport sport = getSportById(item.getSportId());
            if (sport != null) {
                eventSportsName.setText(sport.getName());
            }
        }
        final String videoUrl = item.getHighSpeedUrl();
        // The button appears only while the current time falls inside the event window, and is
        // hidden otherwise so a reused row does not keep another event's stream.
        videoBtn.setVisibility(View.GONE);
        if (!StringUtil.isBlankSpace(videoUrl)) {
            if (isShowWatch(item.getStartDate(), item.getEndDate())) {
                videoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the player with the description as title, the event's subscriber
                        // level and its live event id.
                        openVideoPlayer(videoUrl, item.getShortDescription(), item.getSubscriberLevel(), item.getLiveEventId(), 2);
                    }
                });
                videoBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same first-match, case-insensitive lookup as the audio event list; returns null when no
     * sport matches.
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

    /**
     * The window is half-open, with the start included and the end excluded. With start 10:00 and
     * end 12:00 GMT, the button shows from 10:00 exactly and is hidden from 12:00 on.
     */
    private boolean isShowWatch(String startDateStr, String endDateStr) {
        Date startDate = DateUtil.parse(startDateStr, parserStr, tz);
        Date endDate = DateUtil.parse(endDateStr, parserStr, tz);
        // getTimeInMillis is the current instant in epoch milliseconds, so the zone does not
        // change the comparison.
        Calendar today = Calendar.getInstance(tz);

        if (startDate.getTime() <= today.getTimeInMillis() && endDate.getTime() > today.getTimeInMillis()) {
            return true;
        } else {
            return false;
        }
    }
}
