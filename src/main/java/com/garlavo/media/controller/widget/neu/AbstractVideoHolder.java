package com.garlavo.media.controller.widget.neu;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garlavo.media.controller.bean.BaseVideoRequest;
import com.garlavo.media.controller.receiver.VideoPlayerReceiver;
import com.garlavo.media.controller.util.BaseVideoUtil;
import com.garlavo.media.controller.util.VideoHelpUtil;
import com.garlavo.media.core.adapter.IMediaPlayerAdapter;
import com.garlavo.media.core.bean.MediaStatus;
import com.garlavo.media.core.widget.VideoView;
import com.garlavo.media.qos.NLQosFactory;
import com.garlavo.media.qos.NLQosTracker;
import com.garlavo.media.qos.bean.CONST;

/**
 * The remote operate of the video.
 * You need to call the {@link AbstractVideoHolder#setVideoRequest(BaseVideoRequest)} method firstly,
 * and then call the {@link AbstractVideoHolder#openVideo()} method.
 */
public class AbstractVideoHolder implements AbstractBaseVideoController.OnVideoStateChanged,
		VideoPlayerReceiver.IVideoPlayerActionReceiver, VideoDebugHelper.IDebugViewTouchEvent {

	private final String TAG = AbstractVideoHolder.class.getSimpleName();
	protected VideoView mVideoView;
	protected AbstractBaseVideoController mController;
	private BaseVideoRequest mVideoRequest;
	private NLQosTracker mQosTracker;
	private QosNeuPlayer mNeuPlayer;
	private VideoDebugHelper mVideoDebugHelper;
	private KeyguardManager mKeyguardManager;
	private boolean isPlaying;
	private VideoPlayerReceiver mVideoReceiver;
	private int mReleasePosition;

	public AbstractVideoHolder() {
		this(null);
	}

	public AbstractVideoHolder(BaseVideoRequest request) {
		this.mVideoRequest = request;
		// These hooks run inside the constructor, before a subclass's own field initializers, so
		// overrides must not depend on subclass fields. When either returns null, all player setup
		// below is skipped and initialize must supply the view and controller.
		this.mVideoView = findVideoView();
		this.mController = findVideoController();
		if (this.mVideoView != null && this.mController != null) {
			this.mNeuPlayer = new QosNeuPlayer(this.mVideoView);
			this.mKeyguardManager = (KeyguardManager) this.mVideoView.getContext()
					                                          .getSystemService(Context.KEYGUARD_SERVICE);
			this.mController.setOnVideoStateChangedListener(this);
			VideoDebugHelper.VideoDebugViewResource videoDebugViewResource = findVideoDebugView();
			if (null != videoDebugViewResource && videoDebugViewResource.neuVideoDebugViewID > 0) {
				this.mVideoDebugHelper = new VideoDebugHelper(this.mController, findVideoDebugView());
				this.mVideoDebugHelper.setDebugViewTouchEventListener(this);
			}
			VideoHelpUtil.initVideoView(this.mVideoView, getNLPlayerSupportSDK(), isAlwaysUseGarlavoProvider());
			this.mVideoView.setController(this.mController);
		}
		if (request != null) {
			this.mQosTracker = createTracker(request);
		}
	}

	public void initialize(VideoView videoView, AbstractBaseVideoController controller) {
		this.mVideoView = videoView;
		this.mController = controller;

		// Looked up only once; a keyguard manager already obtained in the constructor is reused.
		if (this.mKeyguardManager == null) {
			this.mKeyguardManager = (KeyguardManager) this.mVideoView.getContext()
					                                          .getSystemService(Context.KEYGUARD_SERVICE);
		}
		this.mNeuPlayer = new QosNeuPlayer(this.mVideoView);
		this.mController.setOnVideoStateChangedListener(this);
		VideoDebugHelper.VideoDebugViewResource videoDebugViewResource = findVideoDebugView();
		// The debug helper is built only when a debug view resource with a positive view id is
		// found.
		if (null != videoDebugViewResource && videoDebugViewResource.neuVideoDebugViewID > 0) {
			this.mVideoDebugHelper = new VideoDebugHelper(this.mController, findVideoDebugView());
			this.mVideoDebugHelper.setDebugViewTouchEventListener(this);
		}
		VideoHelpUtil.initVideoView(this.mVideoView, getNLPlayerSupportSDK(), isAlwaysUseGarlavoProvider());
		this.mVideoView.setController(this.mController);
	}

	/**
	 * find the VideoView
	 */
	protected VideoView findVideoView() {
		return null;
	}

	/**
	 * find the AbstractBaseVideoController
	 */
	protected AbstractBaseVideoController findVideoController() {
		return null;
	}

	/**
	 * use the Neulioan SDK or Google Mediaplayer
	 *
	 * @return true to use Neulioan SDK , false to use Google Mediaplayer
	 */
	protected boolean isAlwaysUseGarlavoProvider() {
		return false;
	}

	/**
	 * get the nl player support sdk version
	 */
	protected int getNLPlayerSupportSDK() {
		return VideoHelpUtil.getGarlavoPlayerSupportSDK();
	}

	/**
	 * get the current user id
	 */
	protected String getUserID() {
		return null;
	}

	/**
	 * the Video view touch event, so we can toggle the controller visibility.
	 */
	@Override
	public void onDebugViewTouchEvent() {
		this.mController.toggleControlBarVisibility();
	}

	/**
	 * Called when the current video loading status is updated
	 *
	 * @param percent   buffer percent
	 * @param position  the current video position
	 * @param totalTime the total duration
	 */
	@Override
	public void onVideoUpdated(int percent, int position, int totalTime) {
		if (this.mVideoDebugHelper != null && this.mVideoDebugHelper.canUpdate()) {
			this.mVideoDebugHelper.update(this.mVideoView);
		}
	}

	/**
	 * Called when the current video's status is changed
	 */
	@Override
	public void onVideoStateChanged(AbstractBaseVideoController.VIDEO_STATE state, int... values) {
		switch (state) {
			case VIDEO_OPEN:
				onEventStatus(CONST.STATUS.OPEN);
				break;
			case VIDEO_PREPARED:
				onEventStatus(CONST.STATUS.PREPARED);
				break;
			case VIDEO_BUFFERING_START:
				onEventStatus(CONST.STATUS.BUFFERING_START, values);
				break;
			case VIDEO_BUFFERING_END:
				onEventStatus(CONST.STATUS.BUFFERING_STOP, values);
				break;
			case VIDEO_COMPLETION:
				onEventStatus(CONST.STATUS.COMPLETION, values);
				break;
			case VIDEO_ERROR:
				onEventStatus(CONST.STATUS.ERROR, values);
				break;
			case VIDEO_RELEASE:
				// Keep the release position, 0 when none is passed, and report it to the tracker.
				this.mReleasePosition = (values != null && values.length > 0) ? values[0] : 0;
				onEventStatus(CONST.STATUS.RELEASE, this.mReleasePosition);
				break;
			case VIDEO_BITRATE_MANUAL:
				onEventStatus(CONST.STATUS.BANDWIDTH_MANUAL, values);
				break;
			case VIDEO_INFO:
				if (null != values && values.length > 0) {
					// The extra code is -1 when only the info type is present; an info event with
					// no values is dropped.
					int second = values.length > 1 ? values[1] : -1;
					onInfo(values[0], second);
				}
				break;
			case PLAYER_FULLSCREEN:
				onFullscreen(true);
				break;
			case PLAYER_FULLSCREEN_OFF:
				onFullscreen(false);
				break;
			default:
				break;
		}
	}

	/**
	 * Called when {@link android.media.MediaPlayer}  occurs an info event
	 *
	 * @param what  the type of info that has occurred. e.g. {@link android.media.MediaPlayer#MEDIA_INFO_BUFFERING_START}
	 * @param extra an extra code, specific to the info. Typically implementation dependant.
	 */
	protected void onInfo(int what, int extra) {

	}

	/**
	 * Called when the player is toggled the fullscreen or not.
	 *
	 * @param isFullscreen if true, means the player switch to fullscreen, otherwise, it means it switch to a normal mode
	 */
	protected void onFullscreen(boolean isFullscreen) {
		//just for tracker the user's actions
		onEventStatus(CONST.STATUS.FULLSCREEN);
	}

	/**
	 * Called when user interacting with screen broadcast or user_present broadcast
	 *
	 * @param screenAction one of {@link Intent#ACTION_SCREEN_OFF} {@link Intent#ACTION_USER_PRESENT} {@link Intent#ACTION_SCREEN_ON}
	 */
	protected void onReceiveScreenAction(String screenAction) {
		if (Intent.ACTION_SCREEN_OFF.equals(screenAction)) {
			// Remember whether playback was running at screen-off, so only a video that was
			// playing gets resumed later.
			this.isPlaying = mVideoView.isPlaying();
			if (this.isPlaying) {
				this.mVideoView.pause();
			}
		} else {
			// Screen-on alone resumes only when the keyguard is not restricting input; otherwise
			// resuming waits for ACTION_USER_PRESENT.
			if ((Intent.ACTION_SCREEN_ON.equals(screenAction) &&
					(this.mKeyguardManager != null && !this.mKeyguardManager.inKeyguardRestrictedInputMode()))
					|| Intent.ACTION_USER_PRESENT.equals(screenAction)) {
				// isPlaying is not cleared after resuming, so a later screen event resumes again
				// only if the view has been paused by then.
				if (this.isPlaying && !this.mVideoView.isPlaying()) {
					this.mVideoView.resume();//resume, no need to reset
				}
			}
		}
	}

	@Override
	public void onReceive(String action) {
		Log.i(TAG, action);
		if (action != null) {
			if (action.equals("com.garlavo.media.controller.receiver.videodebug")) {
				if (this.mVideoDebugHelper != null) {
					this.mVideoDebugHelper.toggleDebugOverlay();
				}
			} else {
				onReceiveScreenAction(action);
			}
		}
	}

	/**
	 * find the debug view
	 */
	protected VideoDebugHelper.VideoDebugViewResource findVideoDebugView() {
		return null;
	}

	/**
	 * open the video
	 */
	public void openVideo() {
		// Requires a video view from findVideoView or initialize, and a request set beforehand.
		BaseVideoUtil.openVideo(this.mVideoView, this.mVideoRequest);
	}

	/**
	 * pause the video
	 */
	public void pause() {
		this.mVideoView.pause();
	}

	/**
	 * resume the video
	 */
	public void resume() {
		this.mVideoView.resume();
	}

	/**
	 * release the video
	 */
	public void releaseVideo() {
		this.mVideoView.releaseCompletely();
	}

	/**
	 * release the video and show the message
	 */
	public void releaseVideo(String msg) {
		this.mVideoView.releaseCompletely();
		if (msg != null) {
			this.mController.setExtraMessage(msg);
		}
	}

	/**
	 * register the receiver, when register, you should call {@link AbstractVideoHolder#unRegisterReceiver(Context)}
	 */
	public void registerReceiver(Context context) {
		this.mVideoReceiver = new VideoPlayerReceiver(this);
		VideoPlayerReceiver.register(context, mVideoReceiver);
	}

	/**
	 * unRegister the receiver
	 */
	public void unRegisterReceiver(Context context) {
		VideoPlayerReceiver.unRegister(context, this.mVideoReceiver);
		// Cleared so the next registerReceiver call creates a fresh receiver.
		this.mVideoReceiver = null;
	}

	/**
	 * Set the {@link BaseVideoRequest} when you want to change the "videoRequest", then you should call "openVideo" method again.
	 */
	public void setVideoRequest(BaseVideoRequest request) {
		// The running tracker is stopped before being replaced, so the old request stops
		// reporting; a new tracker is created even for a null request.
		if (this.mQosTracker != null && this.mQosTracker.isRunning()) {
			this.mQosTracker.stop();
		}
		this.mVideoRequest = request;
		this.mQosTracker = createTracker(this.mVideoRequest);
	}

	/**
	 * show the message in the video view
	 *
	 * @param message extra message
	 */
	public void setExtraMessage(String message) {
		this.mController.setExtraMessage(message);
	}

	/**
	 * set the video fullscreen.
	 */
	public void setFullScreen(boolean fullscreen) {
		this.mController.setFullScreen(fullscreen);
	}

	/**
	 * whether is fullscreen
	 *
	 * @return true if fullscreen, otherwise false
	 */
	public boolean isFullScreen() {
		return (this.mController != null) && this.mController.isFullScreen();
	}

	public boolean isPlaying() {
		return this.mVideoView != null && this.mVideoView.isPlaying();
	}

	/**
	 * Call this methods when the activity is onPause.
	 * easy to track user's action.
	 */
	public void onActivityPause() {
		onEventStatus(CONST.STATUS.ACTIVITY_PAUSE);
	}

	/**
	 * Call this method when the activity is onResume
	 * easy to track the user's action.
	 */
	public void onActivityResume() {
		onEventStatus(CONST.STATUS.VIDEO_RESUME_FAILED);
		onEventStatus(CONST.STATUS.ACTIVITY_RESUME);
	}

	/**
	 * Call this method when the activity is onCreate
	 * registers the receiver.
	 */
	@Deprecated
	public void onActivityCreate(Context context) {
		registerReceiver(context);
	}

	/**
	 * Call this method when the activty is onDestroy.
	 * easy to track the user's action, and unregisters the receiver.
	 */
	public void onActivityDestroy(Context context) {
		onEventStatus(CONST.STATUS.ACTIVITY_DESTROY);
		unRegisterReceiver(context);
	}

	/**
	 * post the event to {@link NLQosTracker}
	 * just for tracker the user's action.
	 */
	private void onEventStatus(CONST.STATUS state, int... values) {
		// Events are dropped until a request has produced a tracker.
		if (this.mQosTracker != null) {
			this.mQosTracker.onEvent(state, values);
		}
	}

	private NLQosTracker createTracker(BaseVideoRequest request) {
		NLQosTracker nlQosTracker = null;
		NLQosFactory nLQosFactory = NLQosFactory.getInstance();
		if (nLQosFactory != null) {
			if (request != null) {
				// Clearing first keeps stream, game and program fields of an earlier request out
				// of the new tracker. A null request skips clearing and creates from whatever the
				// factory still holds.
				nLQosFactory.clearInfo();
				nLQosFactory.setStreamURL(request.getVideoUrl())
						.setStreamDescription(request.getVideoDescription())
						.setStreamType(request.isVideoLive())
						.setFullscreen(request.isFullscreen())
						.setUserID(getUserID())
						.setNeuPlayer(this.mNeuPlayer);
				// Game data takes precedence; program data is used only when there is no game ID.
				if (request.getGameID() != null) {
					nLQosFactory.setGameID(request.getGameID())
							.setGameDate(request.getGameDate())
							.setHomeTeam(request.getHomeTeamName())
							.setAwayTeam(request.getAwayTeamName());
				} else if (request.getProgramID() != null) {
					nLQosFactory.setProgID(request.getProgramID())
							.setProgType(request.getProgramType());
				}
			}
			nlQosTracker = nLQosFactory.create();
		}
		return nlQosTracker;
	}

	private class QosNeuPlayer implements INeuPlayer {

		private VideoView videoView;

		public QosNeuPlayer(VideoView videoView) {
			this.videoView = videoView;
		}

		@Override
		public int getBitrate() {
			if (this.videoView != null) {
				MediaStatus mediaStatus = this.videoView.getMediaStatus();
				if (mediaStatus != null) {
					// Integer division by 1000 gives the kbps value the interface promises, e.g.
					// 2500000 becomes 2500; the remainder is dropped.
					return mediaStatus.streamBitrate / 1000;
				}
			}
			return 0;
		}

		@Override
		public int getPlayTime() {
			if (this.videoView != null) {
				// data source type 2 is a live stream
				boolean isLive = this.videoView.getDataSourceType() == IMediaPlayerAdapter.DATA_SOURCE_TYPE_LIVE;
				if (isLive) {
					long startStamp = 0;
					// For live streams the position is offset by the first value of the timestamp
					// range, or by 0 when there is no range. Example: position 90000 and start
					// 1000000 give (90000 + 1000000) / 1000 = 1090.
					long[] timeStamp = this.videoView.getTimestampRange();
					if (timeStamp != null) {
						startStamp = timeStamp[0];
					}
					return (int) ((this.videoView.getCurrentPosition() + startStamp) / 1000);
				} else {
					// Non-live playback reports the position divided by 1000, e.g. 90500 becomes
					// 90.
					return this.videoView.getCurrentPosition() / 1000;
				}
			}
			return 0;
		}

		@Override
		public int getDropFrame() {
			if (this.videoView != null) {
				MediaStatus mediaStatus = this.videoView.getMediaStatus();
				if (mediaStatus != null) {
					return mediaStatus.droppedFrame;
				}
			}
			return 0;
		}

		@Override
		public int getBandwidth() {
			return 0;
		}

		@Override
		public long getBytesLoaded() {
			if (this.videoView != null) {
				MediaStatus mediaStatus = this.videoView.getMediaStatus();
				if (mediaStatus != null) {
					return mediaStatus.downloadDataSize;
				}
			}
			return 0;
		}

		@Override
		public int getStreamLength() {
			// Duration divided by 1000, e.g. 125400 becomes 125; 0 without a view.
			return this.videoView != null ? this.videoView.getDuration() / 1000 : 0;
		}
	}

}
