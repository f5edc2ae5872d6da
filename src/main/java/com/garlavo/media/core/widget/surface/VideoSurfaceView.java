package com.garlavo.media.core.widget.surface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.garlavo.media.core.adapter.IMediaPlayerAdapter;
import com.garlavo.media.core.bean.MediaInformation;
import com.garlavo.media.core.bean.MediaStatus;
import com.garlavo.media.core.bean.m3u8.MbrDataSource;
import com.garlavo.media.core.bean.m3u8.MbrInformation;
import com.garlavo.media.core.exception.MediaException;
import com.garlavo.media.core.exception.m3u8.ParseException;
import com.garlavo.media.core.logger.ILogger;
import com.garlavo.media.core.provider.IMediaProvider;
import com.garlavo.media.core.util.M3u8Helper;
import com.garlavo.media.core.util.MediaUtil;
import com.garlavo.media.core.widget.controller.IVideoController;

import java.net.URI;
import java.util.Map;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * A video surface view which display the video server data source and provides the basic control like
 * <strong>start, pause, etc.</strong> for video playing tasks.<br>
 */
@SuppressLint("ViewConstructor")
public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback,
		IMediaPlayerAdapter.IMediaEventsListener {

	/**
	 * A value indicates that do not need Multi Bit Rate on different bandwidth.
	 */
	public static final int MBR_BANDWIDTH_NOT_REQUIRED = -1;

	/**
	 * A value indicates that we can choose the Multi Bit Rate base on the bandwidth automatic.
	 */
	public static final int MBR_BANDWIDTH_AUTO = 0;

	/**
	 * The default bandwidth threshold of Multi Bit Rate automatic selection.
	 */
	public static final int MBR_DEFAULT_BANDWIDTH_THRESHOLD = 64000 + 1;

	/**
	 * The state of surface view which the video is idle.
	 */
	private static final int STATE_IDLE = 0;

	/**
	 * The state of surface view which the video is preparing.
	 */
	private static final int STATE_PREPARING = 1;

	/**
	 * The state of surface view which the video is prepared and expected seeking and starting.
	 */
	private static final int STATE_PREPARED = 2;

	/**
	 * The state of surface view which the video is playing.
	 */
	private static final int STATE_PLAYING = 3;

	/**
	 * The state of surface view which the video is paused.
	 */
	private static final int STATE_PAUSED = 4;

	/**
	 * The state of surface view which the video is playback completed.
	 */
	private static final int STATE_PLAYBACK_COMPLETED = 5;

	/**
	 * The state of surface view which the video has error.
	 */
	private static final int STATE_ERROR = 6;

	/**
	 * The tag for Log.
	 */
	private static final String TAG = "VideoSurfaceView";

	/**
	 * The type of surface which is assigned in constructor.
	 */
	public final int surfaceType;

	/**
	 * The media player adapter provider provides creating the player adapter which this view is used.
	 */
	private IMediaProvider mMediaProvider;

	/**
	 * The media information of this media player, which this view is play.
	 */
	private MediaInformation mMediaInformation;

	/**
	 * The media player adapter used to play the media.
	 */
	private IMediaPlayerAdapter mMediaPlayerAdapter;

	/**
	 * Multi Bit Rate information that is parsed from the data source by {@link MbrStreamsTask}.
	 */
	private MbrInformation mMbrInformation;

	/**
	 * The controller that controls this video surface view by event callback or action performing.
	 */
	private IVideoController mVideoController;

	/**
	 * The surface holder that holds the surface which can be displayed by media player.
	 */
	private SurfaceHolder mSurfaceHolder;

	/**
	 * The header map that is used to data source request.
	 */
	private Map<String, String> mHeaders;

	/**
	 * Standard logger, default is null.
	 */
	private ILogger mLogger;

	/**
	 * The task that parsing Multi Bit Rate information automatically by the given data source.
	 */
	private MbrStreamsTask mMbrStreamsTask;

	/**
	 * The on scroll changed listener is going to be attached to view tree, only when the <strong>setSupportScrolling(true)</strong> is invoked.
	 */
	private OnScrollChangedListener mOnScrollChangedListener;

	/**
	 * Tag for flag: set screen on while playing or not.
	 */
	private boolean mScreenOnWhilePlaying;

	/**
	 * Tag for loop: did the video loop or not.
	 */
	private boolean mLooping;

	/**
	 * Tag for attach: any on window attach detected or not.
	 */
	private boolean mAttached;

	/**
	 * Tag for temporary detach: this view is going to pause or release the player media when it is detached from view tree.
	 */
	private boolean mTemporaryDetach;

	/**
	 * Tag for scroll support: this view is going to support the scrolling view tree or not.
	 */
	private boolean mSupportScrolling;

	/**
	 * Tag for surface create: any surface created or destroyed detected or not.
	 */
	private boolean mSurfaceCreated;

	/**
	 * The current playing state, detailed by <strong>STATE_*</strong>.
	 */
	private int mCurrentState;

	/**
	 *  The target playing state, detailed by <strong>STATE_*</strong>.
	 */
	private int mTargetState;

	/**
	 *  The seek to mills-second when the media prepared.
	 */
	private int mSeekWhenPrepared;

	/**
	 *  The video width used to measure this view.
	 */
	private int mVideoWidth;

	/**
	 *  The video height used to measure this view.
	 */
	private int mVideoHeight;

	/**
	 *  The Multi Bit Rate bandwidth that is set by {@link VideoSurfaceView#setBandwidth(int bandwidth)}.
	 */
	private int mBandwidth;

	/**
	 * The Multi Bit Rate bandwidth threshold that is used to Multi Bit Rate automatic selection.
	 */
	private int mBandwidthThreshold;

	/**
	 * The string buffer which is used internal.
	 */
	private StringBuffer mStringBuffer;

	/**
	 * Constructor: create a surface view with specific surface type.
	 * @param context the context.
	 * @param surfaceType the type of surface that will be created by super.
	 */
	public VideoSurfaceView(Context context, int surfaceType) {
		super(context);
		// Assigned before initialize, because resetSurfaceHolder passes it to setType; assigning
		// it later would register the holder with the default 0.
		this.surfaceType = surfaceType;
		initialize();
	}

	/**
	 * Constructor: create a surface view with specific surface type.
	 * @param context the context.
	 * @param attrs the attributes of surface view.
	 * @param surfaceType the type of surface that will be created by super.
	 */
	public VideoSurfaceView(Context context, AttributeSet attrs, int surfaceType) {
		super(context, attrs);
		this.surfaceType = surfaceType;
		initialize();
	}

	/**
	 * Constructor: create a surface view with specific surface type.
	 * @param context the context.
	 * @param attrs the attributes of surface view.
	 * @param defStyle the def style.
	 * @param surfaceType the type of surface that will be created by super.
	 */
	public VideoSurfaceView(Context context, AttributeSet attrs, int defStyle, int surfaceType) {
		super(context, attrs, defStyle);
		this.surfaceType = surfaceType;
		initialize();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The listener is added here only if scrolling support was requested before attach;
		// setSupportScrolling handles changes made while attached.
		if (mSupportScrolling) {
			addOnScrollChangedListener();
		}
		mAttached = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cleared first so a scroll callback arriving during detach no longer asks the parent for
		// a transparent region.
		mAttached = false;
		// Removed whether or not scrolling support is still on, so no listener outlives the
		// attachment.
		removeOnScrollChangedListener();
		super.onDetachedFromWindow();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (isLog()) {
			mLogger.i(TAG, "Surface Created.");
		}
		mSurfaceCreated = true;
		resetSurfaceHolder(holder);

		// An adapter still present here was kept by surfaceDestroyed under temporary detach, so it
		// only needs the new display. Otherwise the stored media is reopened, and innerOpenVideo
		// first releases any non-reusable adapter.
		if (mMediaPlayerAdapter != null && mMediaPlayerAdapter.isReusableAfterDestroyed()) {
			mMediaPlayerAdapter.setDisplay(mSurfaceHolder);
			// Only a playing target resumes; a paused target stays paused on the new display.
			if (mTargetState == STATE_PLAYING) {
				mCurrentState = STATE_PLAYING;
				mMediaPlayerAdapter.resume();
			}
		} else if (mMediaInformation != null) {
			// keepStates is true, so the saved mSeekWhenPrepared and the parsed MBR information
			// are reused without a new playlist parse.
			innerOpenVideo(mMediaInformation, true);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (isLog()) {
			// Reuses the single buffer owned by this view, which getStringBuffer empties first.
			StringBuffer stringBuffer = getStringBuffer();
			stringBuffer.append("Surface Changed: ");
			stringBuffer.append(w);
			stringBuffer.append(" * ");
			stringBuffer.append(h);
			stringBuffer.append(".");
			mLogger.i(TAG, stringBuffer.toString());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (isLog()) {
			mLogger.i(TAG, "Surface Destroyed.");
		}
		// Without temporary detach the player is torn down with the surface. With it, a reusable
		// playing adapter is only paused so surfaceCreated can reattach a display.
		if (!mTemporaryDetach) {
			mSurfaceCreated = false;
			mSurfaceHolder = null;

			if (mMediaPlayerAdapter != null) {
				// Outside a playback state (idle, preparing, error) mSeekWhenPrepared keeps
				// whatever seekTo stored earlier.
				if (isInPlaybackState(true)) {
					// Completed playback restarts from 0 when reopened.
					int seekWhenPrepared = 0;
					if (mCurrentState != STATE_PLAYBACK_COMPLETED) {
						// only a data source of type 1 keeps its position
						if (mMediaPlayerAdapter.getDataSourceType() == IMediaPlayerAdapter.DATA_SOURCE_TYPE_NORMAL) {
							seekWhenPrepared = mMediaPlayerAdapter.getCurrentPosition();
						}
					}
					mSeekWhenPrepared = seekWhenPrepared;
				}
				// keepStates is true, so mMediaInformation and the saved seek survive for
				// surfaceCreated to reopen.
				innerRelease(true);
			}
		} else if (mMediaPlayerAdapter != null && mMediaPlayerAdapter.isReusableAfterDestroyed() && mCurrentState == STATE_PLAYING) {
			mCurrentState = STATE_PAUSED;
			mMediaPlayerAdapter.pause();
		}
	}

	@Override
	public void onPrepared(IMediaPlayerAdapter adapter) {
		// Skipped once a release has cleared the adapter.
		if (mMediaPlayerAdapter != null) {
			onVideoSizeChanged(adapter.getVideoWidth(), adapter.getVideoHeight());
			// The pending seek is read and cleared before starting, so it applies to this
			// preparation only.
			int seekWhenPrepared = mSeekWhenPrepared;
			mSeekWhenPrepared = 0;
			if (mVideoController != null) {
				mVideoController.onInfo(IMediaPlayerAdapter.MEDIA_INFO_START_POSITION, seekWhenPrepared);
			}
			// Start is called whatever mTargetState is; the state is settled only in
			// onCompletelyPrepared.
			adapter.start(seekWhenPrepared);
		}
	}

	@Override
	public void onCompletelyPrepared(IMediaPlayerAdapter adapter) {
		// mCurrentState leaves PREPARING only here, so isInPlaybackState stays false between
		// onPrepared and this callback. A paused target or a missing surface lands in PREPARED,
		// with the player that onPrepared started paused again.
		if (mSurfaceCreated && mTargetState == STATE_PLAYING) {
			mCurrentState = STATE_PLAYING;
		} else {
			mCurrentState = STATE_PREPARED;
			adapter.pause();
		}

		if (mVideoController != null) {
			mVideoController.onPrepared();
		}
	}

	@Override
	public void onBufferingUpdate(int percent) {
		if (mVideoController != null) {
			mVideoController.onBufferingUpdate(percent);
		}
	}

	@Override
	public void onSeekComplete() {
		if (mVideoController != null) {
			mVideoController.onSeekComplete();
		}
	}

	@Override
	public void onCompletion(boolean looping) {
		// Both states move to completed, so resume restarts from 0 or reopens, and
		// surfaceDestroyed saves no position.
		mCurrentState = STATE_PLAYBACK_COMPLETED;
		mTargetState = STATE_PLAYBACK_COMPLETED;

		if (mVideoController != null) {
			mVideoController.onCompletion(looping);
		}
	}

	@Override
	public boolean onError(int what, int extra) {
		// Released with keepStates true, so media information and seek position survive. A later
		// resume from ERROR reaches the reopen path, and innerRelease's IDLE is overwritten just
		// below.
		innerRelease(true);
		mCurrentState = STATE_ERROR;
		mTargetState = STATE_ERROR;

		if (mVideoController != null) {
			return mVideoController.onError(what, extra);
		} else {
			return false;
		}
	}

	@Override
	public boolean onInfo(int what, int extra) {
		if (mVideoController != null) {
			return mVideoController.onInfo(what, extra);
		} else {
			return false;
		}
	}

	@Override
	public void onVideoSizeChanged(int width, int height) {
		// Layout is requested only on a real size change; onMeasure uses these values to keep the
		// aspect ratio.
		if (mVideoWidth != width || mVideoHeight != height) {
			mVideoWidth = width;
			mVideoHeight = height;
			requestLayout();
		}
	}

	@Override
	public void onVideoClosedCaption(String text) {
		if (mVideoController != null) {
			mVideoController.onVideoClosedCaption(text);
		}
	}

	@Override
	public void onTimedMetaDataChanged(long pts, int frameTag, String text) {
		if (mVideoController != null) {
			mVideoController.onTimedMetaDataChanged(pts, frameTag, text);
		}
	}

	/**
	 * The callback when Multi Bit Rate information was loaded.
	 * @param mbrInformation The Multi Bit Rate information which was loaded.
	 * @param index The index of corresponding data source which will be played.
	 */
	protected void onMbrInformationLoaded(MbrInformation mbrInformation, int index) {
		if (mVideoController != null) {
			mVideoController.onMbrInformationLoaded(mbrInformation, index);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
		// With no known video size, the sizes from the measure specs are kept.
		if (mVideoWidth > 0 && mVideoHeight > 0) {
			// Aspect ratios are compared by cross-multiplying and the side that is too long
			// shrinks. Example: video 1920x1080 in 1000x1000 gives 1920*1000 > 1080*1000, so
			// height = 1080*1000/1920 = 562.
			if (mVideoWidth * height < mVideoHeight * width) {
				width = mVideoWidth * height / mVideoHeight;
			} else if (mVideoWidth * height > mVideoHeight * width) {
				height = mVideoHeight * width / mVideoWidth;
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public void setBackgroundColor(int color) {
		// The color is not applied; only a warning is logged. The drawable and resource setters
		// behave the same.
		Log.w(TAG, "background maybe cause surfaceView some problem!");
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		Log.w(TAG, "background maybe cause surfaceView some problem!");
	}

	@Override
	public void setBackgroundResource(int resid) {
		Log.w(TAG, "background maybe cause surfaceView some problem!");
	}

	/**
	 * Open specific video and play it from the beginning.
	 * @param dataSource A url string which points to a video.
	 */
	public void openVideo(String dataSource) {
		openVideo(new MediaInformation(dataSource));
	}

	/**
	 * Open specific video and play it from the beginning as the media type you provides.
	 * @param dataSource A url string which points to a video.
	 * @param dataSourceType The type of media you suggested.
	 */
	public void openVideo(String dataSource, int dataSourceType) {
		openVideo(new MediaInformation(dataSource, dataSourceType));
	}

	/**
	 * Open specific video and play it from the beginning.
	 * @param mediaInformation The media information which contains the video data source.
	 */
	public void openVideo(MediaInformation mediaInformation) {
		// The target is set before opening so onCompletelyPrepared moves to PLAYING. keepStates is
		// false, so any earlier seek and MBR information are dropped.
		mTargetState = STATE_PLAYING;
		innerOpenVideo(mediaInformation, false);
	}

	/**
	 * Resume the video player to start or continue play.
	 */
	public void resume() {
		// Without a surface only the target changes; surfaceCreated then opens or resumes
		// playback.
		mTargetState = STATE_PLAYING;
		if (mSurfaceCreated) {
			switch (mCurrentState) {
			case STATE_PREPARING:
			case STATE_PLAYING:
				// Preparation is already running, and onCompletelyPrepared honors the PLAYING
				// target; or the video already plays.
				return;

			case STATE_PREPARED:
			case STATE_PAUSED:
				if (mMediaPlayerAdapter != null) {
					mCurrentState = STATE_PLAYING;
					mMediaPlayerAdapter.resume();
					if (mVideoController != null) {
						mVideoController.onResume();
					}
					return;
				}
				// No adapter despite the state, so this falls through to a reopen.
				break;

			case STATE_PLAYBACK_COMPLETED:
				if (mMediaPlayerAdapter != null) {
					if (mMediaPlayerAdapter.isReusableAfterCompleted()) {
						mCurrentState = STATE_PLAYING;
						mMediaPlayerAdapter.restart(0);
						if (mVideoController != null) {
							mVideoController.onResume();
						}
						return;
					}
				}
				break;
			}
			// Every state not returned above reaches here. The controller may take over the
			// restart by returning true; otherwise the stored media is reopened with its states
			// kept.
			if (mVideoController == null || !mVideoController.onRequestRestart()) {
				if (mMediaInformation != null) {
					innerOpenVideo(mMediaInformation, true);
				}
			}
		}
	}

	/**
	 * Pause the video player to pause playing.
	 */
	public void pause() {
		// The target is recorded even when nothing is playable, so a later onCompletelyPrepared
		// lands in PREPARED and surfaceCreated does not resume.
		mTargetState = STATE_PAUSED;
		if (isInPlaybackState(false)) {
			mCurrentState = STATE_PAUSED;
			mMediaPlayerAdapter.pause();
			if (mVideoController != null) {
				mVideoController.onPause();
			}
		}
	}

	/**
	 * Seek to specific mills-second position of video and play it.
	 * @param msec The target mills-second position.
	 */
	public void seekTo(int msec) {
		int seekWhenPrepared = 0;
		// When not playable the position is held and applied by onPrepared. A direct seek clears
		// any pending one.
		if (isInPlaybackState(false)) {
			mMediaPlayerAdapter.seekTo(msec);
			if (mVideoController != null) {
				mVideoController.onSeekTo(msec);
			}
		} else {
			seekWhenPrepared = msec;
		}
		mSeekWhenPrepared = seekWhenPrepared;
	}

	/**
	 * Release this view and reset to default states. It will disengage any resources related to it like video data etc.
	 */
	public void release() {
		// keepStates is false, so media information is dropped and surfaceCreated has nothing to
		// reopen.
		innerRelease(false);
		mTargetState = STATE_IDLE;
	}

	/**
	 * Get the media information that this view represents.
	 * @return the media information that this view represents, or null if none is opened.
	 */
	public MediaInformation getMediaInformation() {
		return mMediaInformation;
	}

	/**
	 * Get the media status that this view holds.
	 * @return the media status that this view holds, or null if there is no media player adapter.
	 */
	public MediaStatus getMediaStatus() {
		return mMediaPlayerAdapter != null ? mMediaPlayerAdapter.getMediaStatus() : null;
	}

	/**
	 * Get the data source type that is holds.
	 * @return the data source type, or 0 if there is no media player adapter.
	 */
	public int getDataSourceType() {
		return mMediaPlayerAdapter != null ? mMediaPlayerAdapter.getDataSourceType() : 0;
	}

	/**
	 * Get the suggested data source type.
	 * @return the data source type of the media information, or 0 if there is none.
	 */
	public int getSuggestedDataSourceType() {
		return mMediaInformation != null ? mMediaInformation.dataSourceType : 0;
	}

	/**
	 * Get the latest closed caption when event <strong>onVideoClosedCaption</strong> triggered.
	 * @return the closed caption string, or null when there is no media player adapter.
	 */
	public String getClosedCaption() {
		return mMediaPlayerAdapter != null ? mMediaPlayerAdapter.getClosedCaption() : null;
	}

	/**
	 * Get the time range of the video.
	 * @return the time range of the video, or null if there is no media player adapter.
	 */
	public long[] getTimestampRange() {
		return mMediaPlayerAdapter != null ? mMediaPlayerAdapter.getTimestampRange() : null;
	}

	/**
	 * Check whether this view is in the playback state or not.
	 * @return this view is in the playback state or not.
	 */
	public boolean isInPlaybackState() {
		return isInPlaybackState(false);
	}

	/**
	 * Check whether this view is playing or not.
	 * @return this view is playing or not.
	 */
	public boolean isPlaying() {
		// isInPlaybackState guarantees the adapter is non-null before it is dereferenced.
		return isInPlaybackState(false) && mMediaPlayerAdapter.isPlaying();
	}

	/**
	 * Check whether the video player support auto Multi Bit Rate or not.
	 * @return the video player support auto Multi Bit Rate or not.
	 * @see IMediaPlayerAdapter#isSupportAutoMbr()
	 */
	public boolean isSupportAutoMbr() {
		return mMediaPlayerAdapter != null && mMediaPlayerAdapter.isSupportAutoMbr();
	}

	/**
	 * Get the current position.
	 * @return the current position of this view, 0 if there is no more media be prepared.
	 */
	public int getCurrentPosition() {
		// ignoreSurface is true, so position and duration stay readable while an adapter survives
		// a destroyed surface.
		return isInPlaybackState(true) ? mMediaPlayerAdapter.getCurrentPosition() : 0;
	}

	/**
	 * Get the content duration.
	 * @return the content duration of this view, 0 if there is no more media be prepared.
	 */
	public int getDuration() {
		return isInPlaybackState(true) ? mMediaPlayerAdapter.getDuration() : 0;
	}

	/**
	 * Set the provider of media.
	 * @param provider the provider will be to used create media player adapter.
	 */
	public void setMediaProvider(IMediaProvider provider) {
		mMediaProvider = provider;
	}

	/**
	 * Set the headers that would be used and send to server when doing URI request.
	 * @param headers The headers used to request server.
	 */
	public void setHeaders(Map<String, String> headers) {
		mHeaders = headers;
	}

	/**
	 * Set the temporary detach to keep playback state when it was detached from view tree.
	 * @param temporary whether to keep playback state or not.
	 */
	public void setTemporaryDetach(boolean temporary) {
		mTemporaryDetach = temporary;
	}

	/**
	 * Set the scroll support, which asks the parent for a transparent region whenever the view tree scrolls.
	 * @param supportScrolling whether support scrolling or not.
	 */
	public void setSupportScrolling(boolean supportScrolling) {
		if (mSupportScrolling != supportScrolling) {
			mSupportScrolling = supportScrolling;
			if (mAttached) {
				if (supportScrolling) {
					addOnScrollChangedListener();
				} else {
					removeOnScrollChangedListener();
				}
			}
		}
	}

	/**
	 * Set the bandwidth of current network which affects when media player starts to
	 * search and choose a suitable sub Multi Bit Rate stream of the data source, use
	 * {@link VideoSurfaceView#MBR_BANDWIDTH_AUTO} makes media player automatically chooses
	 * a suitable Multi Bit Rate stream, use {@link VideoSurfaceView#MBR_BANDWIDTH_NOT_REQUIRED}
	 * ensures that this view will not request Multi Bit Rate stream that can play it directly.
	 * @param bandwidth the bandwidth of current network.
	 */
	public void setBandwidth(int bandwidth) {
		// Only acts once MBR information was parsed for the open media; otherwise the value is
		// just stored for the next open. The field starts at 0, which is MBR_BANDWIDTH_AUTO.
		if (bandwidth != mBandwidth) {
			mBandwidth = bandwidth;
			if (mMbrInformation != null && mMediaInformation != null) {
				IMediaPlayerAdapter adapter = mMediaPlayerAdapter;
				if (adapter != null && adapter.isSupportSwitchBandwidth()) {
					adapter.setBandwidth(bandwidth);
				} else {
					// Adapters that cannot switch live are reopened at the current position (0
					// after completion), keeping the parsed MBR information so computeDataSource
					// picks a new variant.
					if (isInPlaybackState(true)) {
						mSeekWhenPrepared = mCurrentState != STATE_PLAYBACK_COMPLETED ? mMediaPlayerAdapter.getCurrentPosition() : 0;
					}
					innerOpenVideo(mMediaInformation, true);
				}
			}
		}
	}

	/**
	 * Set the bandwidth threshold that used to automatically choose a suitable sub Multi Bit Rate
	 * stream correspond to bandwidth, it is usually combines with {@link VideoSurfaceView#setBandwidth(int)}.
	 * @param bandwidthThreshold the threshold to use to automatically choose a suitable sub Multi Bit Rate stream.
     */
	public void setBandwidthThreshold(int bandwidthThreshold) {
		this.mBandwidthThreshold = bandwidthThreshold;
	}

	/**
	 * Set the controller that would take charge of all event callback or action performing events.
	 * @param controller the controller that used to control this view.
	 */
	public void setController(IVideoController controller) {
		mVideoController = controller;
	}

	/**
	 * Set the logger used to print log.
	 * @param logger the logger used to print log.
	 * @see ILogger
	 */
	public void setLogger(ILogger logger) {
		mLogger = logger;
		if (mMediaPlayerAdapter != null) {
			mMediaPlayerAdapter.setLogger(logger);
		}
	}

	/**
	 * Set whether or not the video play continuously.
	 * @param looping Whether or not is is going to be looped.
	 */
	public void setLooping(boolean looping) {
		mLooping = looping;
		if (mMediaPlayerAdapter != null) {
			mMediaPlayerAdapter.setLooping(looping);
		}
	}

	/**
	 * Set the flag for whether the screen on while this view is playing.
	 * @param screenOn screen is kept on while this view is playing or not.
	 *                 False to allow screen to turn off when playing.
	 */
	public void setScreenOnWhilePlaying(boolean screenOn) {
		mScreenOnWhilePlaying = screenOn;
		if (mMediaPlayerAdapter != null) {
			mMediaPlayerAdapter.setScreenOnWhilePlaying(screenOn);
		}
	}

	/**
	 * Set the view visibility with a boolean flag, after set true or false to this method,
	 * it is same to {@link VideoSurfaceView#setVisibility(int)} with {@link VISIBLE} or {@link INVISIBLE}.
	 * @param enabled true to show the view, and false to hide.
	 */
	public void setVideoEnabled(boolean enabled) {
		int v = enabled ? VISIBLE : INVISIBLE;
		if (getVisibility() != v) {
			setVisibility(v);
		}
	}

	/**
	 * Select the specific closed caption.
	 * @param which The channel of closed caption.
	 */
	public void selectClosedCaption(int which) {
		if (mMediaPlayerAdapter != null) {
			mMediaPlayerAdapter.selectClosedCaption(which);
		}
	}

	/**
	 * Create a media player adapter.
	 * <p>
	 * The default implementation asks the media provider set by
	 * {@link VideoSurfaceView#setMediaProvider(IMediaProvider)} to create it.
	 * @return A new instance of media player adapter.
	 * @throws MediaException Unable to create a media player adapter.
	 */
	protected IMediaPlayerAdapter createMediaPlayerAdapter() throws MediaException {
		// innerOpenVideo's catch turns this exception into an error callback rather than a crash.
		if (mMediaProvider == null) {
			throw new IllegalStateException("The media player adapter provider has not been set.");
		}
		return mMediaProvider.createMediaPlayerAdapter(getContext());
	}

	/**
	 * Initialize this view to default states.
	 */
	private void initialize() {
		mLooping = false;
		mScreenOnWhilePlaying = false;
		mSurfaceCreated = false;

		mTargetState = STATE_IDLE;
		mCurrentState = STATE_IDLE;
		mSeekWhenPrepared = 0;
		mBandwidthThreshold = MBR_DEFAULT_BANDWIDTH_THRESHOLD;
		mVideoHeight = 0;
		mVideoWidth = 0;

		SurfaceHolder surfaceHolder = getHolder();
		// Registers this view as holder callback, so surfaceCreated arrives once the window
		// creates the surface.
		resetSurfaceHolder(surfaceHolder);
	}

	/**
	 * Reset the given new surface holder to replace old one.
	 * @param surfaceHolder The new surface holder.
	 */
	private void resetSurfaceHolder(SurfaceHolder surfaceHolder) {
		// Passing the same holder again is a no-op, which avoids a second addCallback and
		// duplicate callbacks.
		if (mSurfaceHolder != surfaceHolder) {
			if (mSurfaceHolder != null) {
				mSurfaceHolder.removeCallback(this);
			}
			mSurfaceHolder = surfaceHolder;
			mSurfaceHolder.setFormat(PixelFormat.RGB_565);
			mSurfaceHolder.setType(surfaceType);
			mSurfaceHolder.addCallback(this);
		}
	}

	/**
	 * Check whether the surface view is playback state or not.
	 * @param ignoreSurface whether the check goes on even if no surface has been created.
	 * @return true is returned unless there is no player, the player media is idle, preparing or is in playback error.
	 */
	private boolean isInPlaybackState(boolean ignoreSurface) {
		// PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED count. ignoreSurface lets callers query
		// a player kept alive across a destroyed surface.
		return (ignoreSurface || mSurfaceCreated) && mMediaPlayerAdapter != null && mCurrentState != STATE_IDLE
				&& mCurrentState != STATE_PREPARING
				&& mCurrentState != STATE_ERROR;
	}

	/**
	 * Open a specific video by the given information, and keep its states by the bool value.
	 * <p>
	 * The <strong>keepStates</strong> keeps the seek position and the loaded media and Multi Bit Rate information.
	 * @param mediaInformation The given media information.
	 * @param keepStates keep its states.
	 */
	private void innerOpenVideo(MediaInformation mediaInformation, boolean keepStates) {
		// The previous adapter and any running MBR parse are released first.
		innerRelease(keepStates);
		// Stored before the null check, so a null argument leaves mMediaInformation null and then
		// throws.
		mMediaInformation = mediaInformation;

		if (mediaInformation == null) {
			throw new NullPointerException("Media information should not be null.");
		}

		// Without a surface nothing more happens; surfaceCreated reopens from mMediaInformation.
		if (mSurfaceCreated) {
			mCurrentState = STATE_PREPARING;

			if (isLog()) {
				mLogger.i(TAG, "Open Video: " + mediaInformation);
			}

			MediaUtil.pauseAudio(getContext());
			// Told before the data source is set, whose failure is reported at once.
			if (mVideoController != null) {
				mVideoController.onOpenVideo();
			}
			boolean errorOccur = false;
			try {
				mMediaPlayerAdapter = createMediaPlayerAdapter();

				mMediaPlayerAdapter.setLogger(mLogger);
				mMediaPlayerAdapter.setMediaEventsListener(this);
				mMediaPlayerAdapter.setLooping(mLooping);
				mMediaPlayerAdapter.setScreenOnWhilePlaying(mScreenOnWhilePlaying);
				mMediaPlayerAdapter.setDisplay(mSurfaceHolder);

				boolean openDirectly = true;
				// Playlists are parsed once per media; a reopen that keeps states reuses
				// mMbrInformation and opens directly.
				if (mMbrInformation == null) {
					URI uri = new URI(mediaInformation.dataSource);
					// An m3u8 source is parsed in the background when a bandwidth (auto or
					// explicit) is set, or when the adapter has no auto MBR.
					// MBR_BANDWIDTH_NOT_REQUIRED with an auto-MBR adapter opens the playlist URL
					// as it is.
					if (M3u8Helper.isM3u8DataSource(uri) && (mBandwidth >= MBR_BANDWIDTH_AUTO || !mMediaPlayerAdapter.isSupportAutoMbr())) {
						openDirectly = false;
						mMbrStreamsTask = new MbrStreamsTask(uri);
						mMbrStreamsTask.execute((Void) null);
					}
				}

				if (openDirectly) {
					innerOpenVideo();
				}
			} catch (Exception ignored) {
				// Any failure, including a bad URI or a missing provider, is reported through
				// error after the controller has seen onOpenVideo.
				errorOccur = true;
			}

			if (errorOccur) {
				error("Error data source: " + mediaInformation);
			}

			requestLayout();
			invalidate();
		}
	}

	/**
	 * Open video and start prepare the video data source determined by the current Multi Bit Rate information and its bandwidth setting.
	 */
	private void innerOpenVideo() {
		// Reached directly from innerOpenVideo or from MbrStreamsTask once parsing finishes.
		MbrDataSource mbrDataSource = computeDataSource();

		String dataSource = mbrDataSource.dataSource;
		if (dataSource == null) {
			error("URI cannot be null.");
		} else {
			IMediaPlayerAdapter adapter = mMediaPlayerAdapter;
			try {
				adapter.setDataSource(dataSource, mHeaders);
				// Adapters that switch live are told the bandwidth of the chosen variant.
				if (adapter.isSupportSwitchBandwidth()) {
					adapter.setBandwidth(mbrDataSource.bandwidth);
				}
				adapter.prepareAsync();
			} catch (MediaException ignored) {
				error("Unable to connect: " + mMediaInformation + " / " + dataSource);
			}
		}
	}

	/**
	 * Release the media players source where it would be reuse when {@link VideoSurfaceView#innerOpenVideo(MediaInformation, boolean)} invoked.
	 * @param keepStates whether to keep the seek position and the media and Multi Bit Rate information or not.
	 */
	private void innerRelease(boolean keepStates) {
		if (mMediaPlayerAdapter != null) {
			// The controller is notified before the adapter is released.
			if (mVideoController != null) {
				mVideoController.onRelease();
			}
			mMediaPlayerAdapter.release();
			mMediaPlayerAdapter = null;
		}
		if (!keepStates) {
			mSeekWhenPrepared = 0;
			mMediaInformation = null;
			mMbrInformation = null;
		}
		// A pending parse is released whatever keepStates is, so its result is never applied to a
		// newer open.
		if (mMbrStreamsTask != null) {
			mMbrStreamsTask.release();
			mMbrStreamsTask = null;
		}
		// Always ends in IDLE; callers such as onError overwrite it afterwards.
		mCurrentState = STATE_IDLE;
	}

	/**
	 * Compute a suitable data source to be used, this suitable data source is determined by Multi Bit Rate information and its bandwidth setting.
	 * @return a computed suitable data source to be used.
	 */
	private MbrDataSource computeDataSource() {
		MbrInformation mbrInfo = mMbrInformation;
		MbrDataSource mbrDataSource;
		if (mbrInfo != null) {
			// Refreshed on every open, since setBandwidth may reopen with the same parsed
			// information.
			mbrInfo.rawDataSource = mMediaInformation.dataSource;
			mbrInfo.currentBandwidth = mBandwidth;

			mbrDataSource = mMediaPlayerAdapter.computeMbrDataSource(mbrInfo);
		} else {
			// ignore multi bit rate setting.
			mbrDataSource = new MbrDataSource();
			mbrDataSource.dataSource = mMediaInformation.dataSource;
		}
		// The controller is told even with null information when no parse happened.
		onMbrInformationLoaded(mbrInfo, mbrDataSource.index);
		return mbrDataSource;
	}

	/**
	 * Create an error cause by the wrong message.
	 * @param msg The wrong message.
	 */
	private void error(String msg) {
		if (msg != null && isLog()) {
			mLogger.e(TAG, msg);
		}
		// Every internal failure is reported as onError(1, -1), which also releases the player.
		onError(IMediaPlayerAdapter.MEDIA_ERROR_UNKNOWN, -1);
	}

	/**
	 * Add on scroll changes listener.
	 */
	private void addOnScrollChangedListener() {
		if (mOnScrollChangedListener == null) {
			mOnScrollChangedListener = new OnScrollChangedListener();
		}
		getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
	}

	/**
	 * Remove on scroll changes listener.
	 */
	private void removeOnScrollChangedListener() {
		if (mOnScrollChangedListener != null) {
			getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
		}
	}

	/**
	 * Check whether request to print out all log or not.
	 * @return whether request to print out log or not.
	 */
	private boolean isLog() {
		return mLogger != null && mLogger.isLog();
	}

	/**
	 * The getter of string buffer.
	 * @return An empty string buffer.
	 */
	private StringBuffer getStringBuffer() {
		if (mStringBuffer == null) {
			mStringBuffer = new StringBuffer();
		} else {
			mStringBuffer.setLength(0);
		}
		return mStringBuffer;
	}

	/**
	 * The task that parsing Multi Bit Rate information automatically by the given data source.
	 */
	private class MbrStreamsTask extends AsyncTask<Void, Void, MbrInformation> {

		/**
		 * The data source used for parsing Multi Bit Rate information.
		 */
		private final URI dataSource;

		/**
		 * It send internet request and receive the data.
		 */
		private final DefaultHttpClient httpClient;

		/**
		 * Whether is task released or not.
		 */
		private boolean mReleased;

		/**
		 * Whether is error occurs or not while task executing.
		 */
		private boolean mErrorOccurs;

		public MbrStreamsTask(URI source) {
			this.dataSource = source;
			// Each task owns its own client, shut down in release or once its result arrives.
			this.httpClient = new DefaultHttpClient();
		}

		@Override
		protected MbrInformation doInBackground(Void... params) {
			MbrInformation mbrInformation;
			try {
				// Runs in the background and reads mHeaders and mBandwidthThreshold at that
				// moment. Only ParseException is caught here.
				mbrInformation = M3u8Helper.parseMbr(httpClient, dataSource, mHeaders, mBandwidthThreshold);
			} catch (ParseException ignored) {
				mErrorOccurs = true;
				mbrInformation = null;
			}
			return mbrInformation;
		}

		@Override
		protected void onPostExecute(MbrInformation mbrInformation) {
			// Cleared only if this task is still the current one; its client is then done.
			if (mMbrStreamsTask == this) {
				mMbrStreamsTask = null;
				httpClient.getConnectionManager().shutdown();
			}
			// A released task discards its result, so an open that has been superseded is never
			// continued.
			if (!mReleased) {
				if (mErrorOccurs) {
					error("Unable to connect: " + String.valueOf(mMediaInformation));
				} else {
					mMbrInformation = mbrInformation;
					innerOpenVideo();
				}
			}
		}

		/**
		 * Release the task to finished.
		 */
		public void release() {
			// The flag is set first so onPostExecute ignores the result even if cancel comes too
			// late. Shutting down the connection manager closes the connections in use.
			mReleased = true;
			ClientConnectionManager conn = httpClient.getConnectionManager();
			if (conn != null) {
				conn.shutdown();
			}
			if (getStatus() != Status.FINISHED) {
				cancel(true);
			}
		}
	}

	/**
	 * The on scroll changed listener is going to be attached to view tree, only when the <strong>setSupportScrolling(true)</strong> is invoked.
	 * @see VideoSurfaceView#setSupportScrolling(boolean)
	 * @see VideoSurfaceView
	 */
	private class OnScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {

		@Override
		public void onScrollChanged() {
			// Asks the parent to recompute the transparent region over this surface after each
			// scroll; skipped once detached or disabled.
			if (mAttached && mSupportScrolling) {
				ViewParent parent = getParent();
				if (parent != null) {
					parent.requestTransparentRegion(VideoSurfaceView.this);
				}
			}
		}
	}
}
