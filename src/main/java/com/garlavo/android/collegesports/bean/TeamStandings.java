/*
 * Read-only holder with no setters. Records and percentages stay the feed's text, so this class
 * does no arithmetic or formatting on them, and each getter returns null until filled.
 */
package com.garlavo.android.collegesports.bean;

/**
 * One team's row of the standings. The fields are named like the feed's child elements of
 * <team>, since DOMAutoFill fills them by name.
 */
public class TeamStandings {

    /**
     * May hold HTML markup.
     */
    private String name;

    private String conference;

    private String conferenceRecord;

    private String conferencePct;

    private String overallRecord;

    private String overallPct;

    public String getName() {
        return name;
    }

    public String getConference() {
        return conference;
    }

    public String getConferenceRecord() {
        return conferenceRecord;
    }

    public String getConferencePct() {
        return conferencePct;
    }

    public String getOverallRecord() {
        return overallRecord;
    }

    public String getOverallPct() {
        return overallPct;
    }

}
