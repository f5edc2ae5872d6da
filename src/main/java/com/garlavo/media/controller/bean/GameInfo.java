/*
 * Read-only contract for the match details attached to a deprecated video request.
 */
package com.garlavo.media.controller.bean;

/**
 * 视频对应比赛的相关信息
 */
@Deprecated
public interface GameInfo {

    String getId();

    String getGameDate();

    boolean isGame();

    String getHomeTeamName();

    String getAwayTeamName();
}
