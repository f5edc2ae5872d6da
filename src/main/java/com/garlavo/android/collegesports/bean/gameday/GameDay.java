/*
 * Groups a game day's schedule-and-score entries with its live events. Each array field carries an
 * AutoFill annotation giving a key and a path, and plain getters and setters expose both arrays.
 */
package com.garlavo.android.collegesports.bean.gameday;

import com.garlavo.android.common.parser.IXMLObject;
import com.garlavo.android.common.util.AutoFill;

public class GameDay implements IXMLObject {
    @AutoFill(key="schedule_score",path="schedules")
    private ScheduleScore[] schedules;
    @AutoFill(key="event",path="live")
    private GameDayEvent[] live;

    public ScheduleScore[] getSchedules() {
        return schedules;
    }

    public void setSchedules(ScheduleScore[] schedules) {
        this.schedules = schedules;
    }

    public GameDayEvent[] getLive() {
        return live;
    }

    public void setLive(GameDayEvent[] live) {
        this.live = live;
    }
}
