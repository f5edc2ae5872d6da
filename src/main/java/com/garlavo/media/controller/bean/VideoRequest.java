/*
 * Deprecated serializable request for playing a video, holding its URL, type, optional game
 * details and display settings. The two shorter constructors chain into the three-argument one.
 * They turn a live flag into the adapter's live or normal source type and leave game details null
 * when none are given.
 */
package com.garlavo.media.controller.bean;

import android.os.Build;

import com.garlavo.media.core.adapter.IMediaPlayerAdapter;

import java.io.Serializable;

@Deprecated
public class VideoRequest implements Serializable
{
	private static final long serialVersionUID = 2480904632205606948L;

	private String videoUrl;
	private String videoDescription;
	private int videoType;
	/**
	 * GameInfo does not extend Serializable, so serializing a request fails with
	 * NotSerializableException when the attached implementation is not serializable. A null value
	 * serializes without error.
	 */
	private GameInfo gameInfo;

	private boolean isFullscreen;

	private String userID;

	/**
	 * 视频描述文本的类型
	 * */
	private String videoDescriptionType;

	/**
	 * 
	 * @param videoUrl
	 *            视频的url
	 * @param isLive
	 *            这是否是一个直播视频的请求
	 */
	public VideoRequest(String videoUrl, boolean isLive)
	{
		this(videoUrl, isLive, null);
	}

	/**
	 * 
	 * @param videoUrl
	 *            视频的url
	 * @param isLive
	 *            这是否是一个直播视频的请求
	 * @param gameInfo
	 *            游戏数据类
	 */
	public VideoRequest(String videoUrl, boolean isLive, GameInfo gameInfo)
	{
		// For example, isLive true with no game info stores DATA_SOURCE_TYPE_LIVE and a null
		// gameInfo.
		this(videoUrl, isLive ? IMediaPlayerAdapter.DATA_SOURCE_TYPE_LIVE : IMediaPlayerAdapter.DATA_SOURCE_TYPE_NORMAL,
				gameInfo);
	}

	/**
	 * 
	 * @param videoUrl
	 *            视频的url
	 * @param videoType
	 *            视频的视频类型
	 * @param gameInfo
	 *            游戏数据类
	 */
	public VideoRequest(String videoUrl, int videoType, GameInfo gameInfo)
	{
		this.videoUrl = videoUrl;
		this.videoType = videoType;
		this.gameInfo = gameInfo;
	}

	public boolean isNativePlayer()
	{
		// Depends only on the device's API level, true from Honeycomb onward, and not on any field
		// of the request.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public String getVideoDescriptionType()
	{
		return videoDescriptionType;
	}

	public void setVideoDescriptionType(String videoDescriptionType)
	{
		this.videoDescriptionType = videoDescriptionType;
	}

	public int getVideoType()
	{
		return videoType;
	}

	public void setVideoType(int videoType)
	{
		this.videoType = videoType;
	}

	public String getVideoUrl()
	{
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl)
	{
		this.videoUrl = videoUrl;
	}

	public String getVideoDescription()
	{
		return videoDescription;
	}

	public void setVideoDescription(String videoDescription)
	{
		this.videoDescription = videoDescription;
	}

	public boolean isFullscreen()
	{
		return isFullscreen;
	}

	public void setFullscreen(boolean isFullscreen)
	{
		this.isFullscreen = isFullscreen;
	}

	public String getUserID()
	{
		return userID;
	}

	/**
	 * The user id and description type are set only through setters; no constructor fills them.
	 */
	public void setUserID(String userID)
	{
		this.userID = userID;
	}

	public GameInfo getGameInfo()
	{
		return gameInfo;
	}

	public void setGameInfo(GameInfo gameInfo)
	{
		this.gameInfo = gameInfo;
	}

}
