/*
 * Plays one url through an IMediaPlayerAdapter picked at construction, either the default adapter
 * or the GarlaVo one for m3u8 urls on older SDK levels. start prepares asynchronously, and
 * onPrepared starts playback at position 0. An AudioHandler then polls every 500 ms until the
 * adapter is playing past position 0 and sends STATUS_PREPARED. Completion and errors cancel the
 * polling and report through the sender. The lifecycle calls only act from the matching adapter
 * state.
 */
package com.garlavo.media.service.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garlavo.media.controller.util.VideoHelpUtil;
import com.garlavo.media.core.adapter.IMediaPlayerAdapter;
import com.garlavo.media.core.adapter.impl.DefaultMediaPlayerAdapter;
import com.garlavo.media.core.adapter.impl.GarlavoMediaPlayerAdapter;
import com.garlavo.media.core.exception.MediaException;
import com.garlavo.media.core.logger.ILogger;
import com.garlavo.media.core.util.M3u8Helper;

public class NLAudioPlayer extends AudioPlayer implements IMediaPlayerAdapter.IMediaEventsListener {

    /**
     * Handler() binds to the looper of the constructing thread, so the player must be built on a
     * thread that has one.
     */
    private AudioHandler mAudioHandler = new AudioHandler();

    private IMediaPlayerAdapter mMediaPlayer;

    public NLAudioPlayer(Context context, String url, IStatusSender sender)
            throws MediaException {
        // Takes the support level from VideoHelpUtil instead of from the caller.
        this(context, url, VideoHelpUtil.getGarlavoPlayerSupportSDK(), sender);
    }

    public NLAudioPlayer(Context context, String url, int garlavoPlayerSupportSDK,
                         IStatusSender sender) throws MediaException {
        super(sender);
        // The GarlaVo adapter is used only for m3u8 urls on SDK levels at or below the given one.
        // With the default of 13, a device above level 13 always gets the default player.
        mMediaPlayer = isDefaultMediaPlayer(garlavoPlayerSupportSDK, url) ? new DefaultMediaPlayerAdapter()
                : new GarlavoMediaPlayerAdapter(context);
        mMediaPlayer.setMediaEventsListener(this);
        // A MediaException from building the adapter or setting the source leaves the constructor,
        // and AudioService reports it as ERROR_CREATE.
        mMediaPlayer.setDataSource(url, null);
    }

    public void setLogger(boolean isLogger) {
        // true attaches an AudioLogger, whose isLog always returns true; false passes null.
        mMediaPlayer.setLogger(isLogger ? new AudioLogger() : null);
    }

    @Override
    public void start() {
        // only prepare from the initial player state
        if (mMediaPlayer != null
                && mMediaPlayer.getCurrentState() == IMediaPlayerAdapter.STATE_IDLE) {
            mMediaPlayer.prepareAsync();
        }
    }

    @Override
    public void resume() {
        // only resume from the paused player state
        if (mMediaPlayer != null
                && mMediaPlayer.getCurrentState() == IMediaPlayerAdapter.STATE_PAUSED) {
            mMediaPlayer.resume();
        }
    }

    @Override
    public void pause() {
        // only pause from the started player state
        if (mMediaPlayer != null
                && mMediaPlayer.getCurrentState() == IMediaPlayerAdapter.STATE_PLAYING) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void release() {
        // Pending polls are cancelled as on completion, so none outlives the released player.
        mAudioHandler.stop();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

    @Override
    public boolean playing() {
        return mMediaPlayer == null ? false : mMediaPlayer.isPlaying();
    }

    @Override
    public void onPrepared(IMediaPlayerAdapter mp) {
        // Playback starts the moment preparation ends; STATUS_PREPARED is sent by the first poll
        // that sees the position advance, not here.
        mMediaPlayer.start(0);
        mAudioHandler.checking();
    }

    @Override
    public void onCompletion(boolean isReplay) {
        // isReplay is unused, so completion always reports STATUS_COMPLETED.
        mAudioHandler.stop();
        sendStatus(STATUS_COMPLETED);
    }

    @Override
    public void onCompletelyPrepared(IMediaPlayerAdapter mp) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onVideoClosedCaption(String closedCaption) {

    }

    @Override
    public void onTimedMetaDataChanged(long timeUs, int metadataUpdated, String jsonData) {

    }

    @Override
    public boolean onError(int what, int extra) {
        mAudioHandler.stop();
        // Both codes are sent, but AudioService forwards only what, so receivers see the adapter's
        // code rather than an ERROR_ value.
        sendStatus(STATUS_ERROR, what, extra);
        return false;
    }

    @Override
    public boolean onInfo(int what, int extra) {
        return false;
    }

    private boolean isDefaultMediaPlayer(int videoPlayerSupportSDK, String url) {
        // On level 10 with a support level of 13, an m3u8 url gives false and the GarlaVo adapter;
        // an mp3 url gives true because it is not m3u8.
        return Build.VERSION.SDK_INT > videoPlayerSupportSDK
                || !M3u8Helper.isM3u8DataSource(url);
    }

    @SuppressLint("HandlerLeak")
    private final class AudioHandler extends Handler {

        private final int CMD_UPDATE = 1;

        private final int DELAY_TIME = 500;

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case CMD_UPDATE:
                    // Success schedules nothing more, so STATUS_PREPARED goes out once per
                    // checking chain; otherwise polling repeats with no limit until stop.
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()
                            && mMediaPlayer.getCurrentPosition() > 0) {
                        sendStatus(STATUS_PREPARED);
                    } else {
                        checking();
                    }
                    break;
            }
        }

        public void checking() {
            // Each call queues one more delayed poll.
            sendEmptyMessageDelayed(CMD_UPDATE, DELAY_TIME);
        }

        public void stop() {
            // Removes every pending poll; a poll already running still finishes.
            removeMessages(CMD_UPDATE);
        }

    }

    private final class AudioLogger implements ILogger {

        @Override
        public boolean isLog() {
            return true;
        }

        @Override
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

    }

}
