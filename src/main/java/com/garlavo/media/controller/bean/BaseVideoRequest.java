/*
 * Carries the parameters of one playback request: fullscreen and live flags, the video URL and
 * description, program and game details, and an arbitrary option object. Setters return the same
 * instance so calls can be chained. The live flag is turned into the player adapter's data source
 * type when the type is read.
 */
package com.garlavo.media.controller.bean;

import com.garlavo.media.core.adapter.IMediaPlayerAdapter;

import java.io.Serializable;

/**
 * 用于请求播放视频时封装请求参数
 */
public class BaseVideoRequest implements Serializable {
    /**
     * Kept fixed so instances serialized before a compatible change to the class can still be
     * read.
     */
    private static final long serialVersionUID = -6678999484004311384L;

    private boolean mIsFullscreen;

    private boolean mVideoIsLive;
    private String mVideoUrl;
    private String mVideoDescription;

    private String mProgramType;
    private String mProgramID;

    private String mGameID;
    private String mGameDate;
    private String mHomeTeamName;
    private String mAwayTeamName;

    /**
     * 用于传递参数的类
     *
     *  @see {@link #setOption(Object)}
     * @see {@link #getOption()}
     */
    private Object mOption;

    /**
     * All flags start false, and all strings and the option start null, until a setter runs.
     */
    public BaseVideoRequest() {
    }

    public boolean isFullscreen() {
        return mIsFullscreen;
    }

    public BaseVideoRequest setFullscreen(boolean mIsFullscreen) {
        this.mIsFullscreen = mIsFullscreen;
        return this;
    }

    public int getVideoType() {
        // There are only two results. A request marked live maps to DATA_SOURCE_TYPE_LIVE, and any
        // other request, including one never set, maps to DATA_SOURCE_TYPE_NORMAL.
        return mVideoIsLive ? IMediaPlayerAdapter.DATA_SOURCE_TYPE_LIVE : IMediaPlayerAdapter.DATA_SOURCE_TYPE_NORMAL;
    }

    public boolean isVideoLive() {
        return mVideoIsLive;
    }

    public BaseVideoRequest setVideoIsLive(boolean mVideoIsLive) {
        this.mVideoIsLive = mVideoIsLive;
        return this;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public BaseVideoRequest setVideoUrl(String mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
        return this;
    }

    public String getVideoDescription() {
        return mVideoDescription;
    }

    public BaseVideoRequest setVideoDescription(String mVideoDescription) {
        this.mVideoDescription = mVideoDescription;
        return this;
    }

    public String getGameID() {
        return mGameID;
    }

    /**
     * Game fields are stored as given, with no format checking on the id or date.
     */
    public BaseVideoRequest setGameID(String mGameID) {
        this.mGameID = mGameID;
        return this;
    }

    public String getGameDate() {
        return mGameDate;
    }

    public BaseVideoRequest setGameDate(String mGameDate) {
        this.mGameDate = mGameDate;
        return this;
    }

    public String getHomeTeamName() {
        return mHomeTeamName;
    }

    public BaseVideoRequest setHomeTeamName(String mHomeTeamName) {
        this.mHomeTeamName = mHomeTeamName;
        return this;
    }

    public String getAwayTeamName() {
        return mAwayTeamName;
    }

    public BaseVideoRequest setAwayTeamName(String mAwayTeamName) {
        this.mAwayTeamName = mAwayTeamName;
        return this;
    }

    public String getProgramID() {
        return mProgramID;
    }

    public BaseVideoRequest setProgramID(String mProgramID) {
        this.mProgramID = mProgramID;
        return this;
    }

    public String getProgramType() {
        return mProgramType;
    }

    public BaseVideoRequest setProgramType(String mProgramType) {
        this.mProgramType = mProgramType;
        return this;
    }

    /**
     * The option is stored as is. Because the request is Serializable, serializing it with an
     * option whose class is not Serializable throws NotSerializableException.
     */
    public BaseVideoRequest setOption(Object mOption) {
        this.mOption = mOption;
        return this;
    }

    public Object getOption() {
        return mOption;
    }
}
