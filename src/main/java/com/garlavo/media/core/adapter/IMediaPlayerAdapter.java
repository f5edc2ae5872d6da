/*
 * Defines how callers drive one media playback engine without depending on it: setting the data
 * source, preparing, transport controls, display, closed captions and multi-bitrate stream
 * selection. Playback state comes back as the integer STATE_* codes from getCurrentState. Events
 * come back through a single IMediaEventsListener set with setMediaEventsListener. Stream
 * selection goes through computeMbrDataSource, which turns a playlist description into the source
 * to load.
 */
package com.garlavo.media.core.adapter;

import android.view.SurfaceHolder;

import com.garlavo.media.core.bean.MediaStatus;
import com.garlavo.media.core.bean.m3u8.MbrDataSource;
import com.garlavo.media.core.bean.m3u8.MbrInformation;
import com.garlavo.media.core.exception.MediaException;
import com.garlavo.media.core.logger.ILogger;

import java.util.Map;

public interface IMediaPlayerAdapter {

    /**
     * Kind of source reported by getDataSourceType; the default adapter reports UNKNOWN until
     * playback has begun, then NORMAL for a positive duration and LIVE otherwise.
     */
    int DATA_SOURCE_TYPE_UNKNOWN = 0;
    int DATA_SOURCE_TYPE_NORMAL = 1;
    int DATA_SOURCE_TYPE_LIVE = 2;

    /**
     * Adapter-level playback states from getCurrentState; these are this interface's own numbers,
     * kept by the adapter alongside the engine's internal state.
     */
    int STATE_IDLE = 0;
    int STATE_PREPARING = 1;
    int STATE_PREPARED = 2;
    int STATE_PLAYING = 3;
    int STATE_PAUSED = 4;
    int STATE_PLAYBACK_COMPLETED = 5;
    int STATE_PREPARED_FAILED = 6;
    int STATE_BUFFERING = 7;
    int STATE_STOP = 8;
    int STATE_ERROR = 9;

    int MEDIA_ERROR_UNKNOWN = 1;
    int MEDIA_ERROR_PREPARED_FAILED = 2;
    int MEDIA_ERROR_NETWORK = 3;


    /**
     * Info codes passed to IMediaEventsListener.onInfo; the values are not in declaration order,
     * so compare against the named constants rather than ranges.
     */
    int MEDIA_INFO_UNKNOWN = 1;
    int MEDIA_INFO_BAD_INTERLEAVING = 2;
    int MEDIA_INFO_NOT_SEEKABLE = 4;
    int MEDIA_INFO_METADATA_UPDATE = 3;
    int MEDIA_INFO_VIDEO_TRACK_LAGGING = 5;
    int MEDIA_INFO_NO_VIDEO_DISPLAY = 6;
    int MEDIA_INFO_NO_AUDIO_DISPLAY = 8;
    int MEDIA_INFO_HAS_AUDIO_DISPLAY = 9;
    int MEDIA_INFO_HAS_VIDEO_DISPLAY = 7;
    int MEDIA_INFO_HAS_CLOSED_CAPTION = 10;


    // this not the sdk info.
    int MEDIA_INFO_START_POSITION = 11;

    /**
     * In the default adapter, onInfo receives a code already translated into the MEDIA_INFO
     * constants, while onError receives the engine's untranslated what and extra.
     */
    interface IMediaEventsListener {
        void onBufferingUpdate(int percent);

        void onCompletion(boolean isLooping);

        boolean onError(int what, int extra);

        boolean onInfo(int what, int extra);

        void onPrepared(IMediaPlayerAdapter mediaPlayer);

        void onSeekComplete();

        void onVideoSizeChanged(int width, int height);

        void onCompletelyPrepared(IMediaPlayerAdapter mediaPlayer);

        void onVideoClosedCaption(String captionText);

        void onTimedMetaDataChanged(long timestamp, int segment, String string);
    }

    void setMediaEventsListener(IMediaEventsListener listener);

    void setLogger(ILogger logger);

    void setLooping(boolean isLooping);

    void setDataSource(String dataSource, Map<String, String> headers)
            throws MediaException;

    void prepare() throws MediaException;

    void prepareAsync();

    /**
     * mills is the start position in milliseconds; the default adapter skips the seek when it is
     * 0.
     */
    void start(int mills);

    void restart(int mills);

    void resume();

    void pause();

    void stop();

    void release();

    void seekTo(int mills);

    boolean isPlaying();

    boolean isLooping();

    String getDataSource();

    int getDataSourceType();

    int getCurrentPosition();

    int getDuration();

    int getCurrentState();

    void setDisplay(SurfaceHolder surfaceHolder);

    void selectClosedCaption(int channel);

    boolean isReusableAfterDestroyed();

    boolean isReusableAfterCompleted();

    void setBandwidth(int bandwidth);

    /**
     * Chooses which stream of a multi-bitrate playlist to load for the bandwidth held in
     * mbrInformation.
     */
    MbrDataSource computeMbrDataSource(MbrInformation mbrInformation);

    boolean isSupportSwitchBandwidth();

    void setScreenOnWhilePlaying(boolean onWhilePlaying);

    int getVideoWidth();

    int getVideoHeight();

    boolean isSupportAutoMbr();

    String getClosedCaption();

    MediaStatus getMediaStatus();

    long[] getTimestampRange();
}
