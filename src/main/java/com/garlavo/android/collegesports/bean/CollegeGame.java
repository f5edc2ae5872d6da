/*
 * Read-only holder with no setters, so the class never changes its own fields and each getter
 * returns null until they are filled. Flags such as isHome, isLive, isTBA and hasStats stay
 * strings, so callers compare text rather than booleans.
 */
package com.garlavo.android.collegesports.bean;

/**
 * One game of a schedule or score feed. The fields are named like the child elements of <event>,
 * since DOMAutoFill fills them by name; every value is kept as the feed's text.
 */
public class CollegeGame {

    private String id;

    private String sportId;

    private String sportName;

    private String opponent;

    /**
     * Kept next to opponent, while homeSchool and awaySchool name both sides; this class does not
     * tie the two forms together.
     */
    private String isHome;

    private String homeSchool;

    private String awaySchool;

    private String homeScore;

    private String opponentScore;

    private String gameStartTime;

    private String isAllDayEvent;

    private String isTBA;

    private String isLive;

    private String result;

    private String hasStats;

    /**
     * Stored apart from hasStats; nothing here checks that one agrees with the other.
     */
    private String statsId;

    private String publishPoint;

    private String contentId;

    public String getId() {
        return id;
    }

    public String getSportId() {
        return sportId;
    }

    public String getSportName() {
        return sportName;
    }

    public String getOpponent() {
        return opponent;
    }

    public String getIsHome() {
        return isHome;
    }

    public String getHomeSchool() {
        return homeSchool;
    }

    public String getAwaySchool() {
        return awaySchool;
    }

    public String getHomeScore() {
        return homeScore;
    }

    public String getOpponentScore() {
        return opponentScore;
    }

    public String getGameStartTime() {
        return gameStartTime;
    }

    public String getIsAllDayEvent() {
        return isAllDayEvent;
    }

    public String getIsTBA() {
        return isTBA;
    }

    public String getIsLive() {
        return isLive;
    }

    public String getResult() {
        return result;
    }

    public String getHasStats() {
        return hasStats;
    }

    public String getStatsId() {
        return statsId;
    }

    public String getPublishPoint() {
        return publishPoint;
    }

    public String getContentId() {
        return contentId;
    }
}
