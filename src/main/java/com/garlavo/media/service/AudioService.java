/*
 * Runs one remote audio player in a started service that other components drive only through
 * broadcasts. The static methods send control intents limited to this package and tagged with a
 * per-process session token. The service's command receiver checks the token and then plays,
 * pauses, stops or reports volume. The player reports status through sendStatus, which goes out as
 * ACTION_UPDATE broadcasts, and AudioServiceReceiver subclasses turn these into callbacks. The
 * static current url is written by the service and read by isPlaying. The volume helpers work
 * directly on the music stream and need no running service.
 */
package com.garlavo.media.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;
import android.util.Log;

import java.util.UUID;

import com.garlavo.android.common.util.StringUtil;
import com.garlavo.media.core.exception.MediaException;
import com.garlavo.media.core.provider.impl.GarlavoMediaProvider;
import com.garlavo.media.service.audio.AudioPlayer;
import com.garlavo.media.service.audio.NLAudioPlayer;

/**
 * Remote web audio playback service,
 * and auto update default audio stream volume.
 * 
 * This service must be declared in AndroidManifest.xml.
 * </br></br>
 * <p>Usage:</p>
 * start: {@link AudioService#startService(Context)}<br>
 * stop: {@link AudioService#stopService(Context)}<br>
 * status receive: {@link AudioService#registerStatusReceiver(Context, AudioServiceReceiver)} and <br>
 * 						 {@link AudioService#unregisterStatusReceiver(Context, AudioServiceReceiver)}<br>
 * 
 * remote web audio->play: {@link AudioService#play(Context, String)}<br>
 * pause: {@link AudioService#pause(Context)}<br>
 * stop: {@link AudioService#stop(Context)}<br>
 * 
 * progress of audio volume: {@link #getVolumeProgress(Context, float)}<br>
 * set audio volume: {@link #setVolume(Context, float, float)} <br>
 * 					{@link #setVolume(Context, float, float, int)} and <br>
 * 					{@link #updateVolume(Context)}<br>
 * 
 * </br></br>
 * 
 * @see {@link #startService(Context)}
 * @see {@link #stopService(Context)}
 * @see {@link #registerStatusReceiver(Context, AudioServiceReceiver)}
 * @see {@link #unregisterStatusReceiver(Context, AudioServiceReceiver)}
 * @see {@link #play(Context, String)}
 * @see {@link #pause(Context)}
 * @see {@link #stop(Context)}
 * @see {@link #updateVolume(Context)}
 * @see {@link #setGarlavoPlayerSupportSDK(int)}
 */
public class AudioService extends Service implements AudioPlayer.IStatusSender {

	/**
	 * A blank argument gives false, and the comparison ignores case. The url is recorded as soon
	 * as a play command is handled, before preparation, and pausing keeps it. So true means this
	 * is the current track, not that sound is coming out.
	 */
	public static boolean isPlaying(String url) {
		return isSameUrl(url, sCurrentAudioUrl);
	}

	/**
	 * True while any url is recorded, including while preparing or paused; a stop, a blank play
	 * url or a new service instance clears it.
	 */
	public static boolean isPlaying() {
		return StringUtil.isBlankSpace(sCurrentAudioUrl) ? false : true;
	}

	/**
	 * Starting is asynchronous, and commands only take effect once onCreate has registered the
	 * command receiver; a command sent before then reaches no one.
	 */
	public static void startService(Context context) {
		if (context != null) {
			context.startService(new Intent(context, AudioService.class));
			log(LOG_SERVICE_START, context.getClass().getName());
		}
	}

	/**
	 * The stop broadcast goes out before the service is stopped, and onDestroy also releases the
	 * player, so either path clears the url.
	 */
	public static void stopService(Context context) {
		if (context != null) {
			stop(context);
			context.stopService(new Intent(context, AudioService.class));
			log(LOG_SERVICE_STOP, context.getClass().getName());
		}
	}

	public static void registerStatusReceiver(Context context,
			AudioServiceReceiver receiver) {
		if (context != null && receiver != null) {
			final IntentFilter filter = new IntentFilter(ACTION_UPDATE);
			context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * Must get the same context used to register; the platform throws IllegalArgumentException for
	 * a receiver that is not registered.
	 */
	public static void unregisterStatusReceiver(Context context,
			AudioServiceReceiver receiver) {
		if (context != null && receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	/**
	 * A null or blank url makes the service stop and release the player; the url already playing
	 * only resumes.
	 */
	public static void play(Context context, String url) {
		sendCommand(context, CMD_PLAY, url);
	}

	public static void pause(Context context) {
		sendCommand(context, CMD_PAUSE);
	}

	public static void stop(Context context) {
		sendCommand(context, CMD_STOP);
	}

	/**
	 * Does not change the volume; the service answers with a volume-flagged update that reaches
	 * receivers as onVolumeChanged.
	 */
	public static void updateVolume(Context context) {
		sendCommand(context, CMD_VOLUME);
	}

	/**
	 * Read whenever the service builds a new player, so a change only applies to the next url
	 * played.
	 */
	public static void setGarlavoPlayerSupportSDK(int supportSDK) {
		sGarlavoPlayerSupportSDK = supportSDK;
	}

	public static void setVolume(Context context, float number, float maxNumber) {
		setVolume(context, number, maxNumber, AudioManager.FLAG_PLAY_SOUND
				| AudioManager.FLAG_SHOW_UI);
	}

	public static void setVolume(Context context, float number, float maxNumber, int flags) {
		final AudioManager audioManager = getAudioManager(context);
		if (audioManager != null) {
			final int max = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Maps number from a 0..maxNumber scale onto the stream range, truncating: with a
			// stream maximum of 15, number 50 and maxNumber 100, 15 * 50 / 100 = 7.5 becomes 7.
			final int streamVolume = (int) (max * number / maxNumber);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					streamVolume, flags);
		}
	}

	public static int getVolumeProgress(Context context, float maxNumber) {
		int streamVolume = -1;
		final AudioManager audioManager = getAudioManager(context);
		if (audioManager != null) {
			final int max = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			final int volume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Inverse of setVolume's mapping, -1 if the maximum is 0: volume 7 of 15 with
			// maxNumber 100 gives 46.67, truncated to 46, and setting 46 back gives 6.9, so 6.
			streamVolume = max == 0 ? -1 : (int) (volume * maxNumber / max);
		}
		return streamVolume;
	}

	/**
	 * onReceive is final, so subclasses only implement the five hooks.
	 */
	public static abstract class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			final int status = intent.getIntExtra(EXTRA_STATUS, AudioPlayer.STATUS_NONE);
			switch (status) {
			// Volume broadcasts carry no status, so they arrive as the STATUS_NONE default and are
			// told apart by the volume flag.
			case AudioPlayer.STATUS_NONE:
				if (intent.getBooleanExtra(EXTRA_VOLUME, false)) {
					onVolumeChanged();
				}
				break;
			case AudioPlayer.STATUS_PREPARED:
				onPrepared();
				break;
			case AudioPlayer.STATUS_BUFFERING:
				onBuffer(true);
				break;
			case AudioPlayer.STATUS_BUFFERED:
				onBuffer(false);
				break;
			case AudioPlayer.STATUS_ERROR:
				// Gets the first error value the service forwarded, either ERROR_CREATE or the
				// adapter's own code, or ERROR_NONE if it is absent.
				onError(intent.getIntExtra(EXTRA_ERROR, AudioPlayer.ERROR_NONE));
				break;
			case AudioPlayer.STATUS_COMPLETED:
				onCompleted();
				break;
			}
		}

		protected abstract void onPrepared();

		protected abstract void onVolumeChanged();

		protected abstract void onBuffer(boolean isStart);

		protected abstract void onCompleted();

		protected abstract void onError(int error);

	}

	private static final byte LOG_SERVICE_START = 0;

	private static final byte LOG_SERVICE_STOP = 1;

	private static final byte LOG_PLAYER_PLAY = 2;

	private static final byte LOG_PLAYER_PAUSE = 3;

	private static final byte LOG_PLAYER_STOP = 4;

	/**
	 * The default getByteExtra returns when a control intent has no command; the command switch
	 * ignores it.
	 */
	private static final byte CMD_NONE = -1;

	/**
	 * Commands travel as byte extras and are read back with getByteExtra, so they must stay bytes
	 * to be recognised.
	 */
	private static final byte CMD_PLAY = 0;

	private static final byte CMD_PAUSE = 1;

	private static final byte CMD_STOP = 2;

	private static final byte CMD_VOLUME = 3;

	private static final String ACTION_CONTROL = "com.garlavo.android.base.component.AudioService.ACTION_CONTROL";

	private static final String ACTION_UPDATE = "com.garlavo.android.base.component.AudioService.ACTION_UPDATE";

	private static final String EXTRA_CMD = "cmd";

	private static final String EXTRA_STATUS = "status";

	private static final String EXTRA_URL = "url";

	private static final String EXTRA_VOLUME = "volume";

	private static final String EXTRA_ERROR = "error";

	private static final String EXTRA_SESSION = "session";

	/**
	 * Created once per class load, so only senders in this process carry a matching token.
	 */
	private static final String SESSION_TOKEN = UUID.randomUUID().toString();

	private static int sGarlavoPlayerSupportSDK = GarlavoMediaProvider.DEFAULT_GARLAVO_PLAYER_SUPPORT_SDK;

	/**
	 * Static, shared between the running service, which writes it, and the static isPlaying
	 * queries.
	 */
	private static String sCurrentAudioUrl;

	private AudioCommandReceiver mAudioCommandReceiver;

	private AudioPlayer mAudioPlayer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// The url is static and can outlive an earlier service instance in the same process.
		setCurrentAudioUrl(null);

		mAudioCommandReceiver = new AudioCommandReceiver();
		final IntentFilter filter = new IntentFilter(ACTION_CONTROL);
		registerReceiver(mAudioCommandReceiver, filter);
	}

	@Override
	public void onDestroy() {
		// Unregistering first keeps commands away from a player being released.
		unregisterReceiver(mAudioCommandReceiver);
		stopMediaPlayer();
	}

	@Override
	public void sendStatus(int status, int... error) {
		final Intent intent = new Intent(ACTION_UPDATE);
		intent.putExtra(EXTRA_STATUS, status);
		if (status == AudioPlayer.STATUS_ERROR) {
			intent.putExtra(EXTRA_ERROR, error[0]);
		}
		sendBroadcast(intent);
	}

	private static boolean isSameUrl(String url1, String url2) {
		return StringUtil.isBlankSpace(url1) ? false : url1.equalsIgnoreCase(url2);
	}

	/**
	 * START, STOP and PLAY log nothing without a first argument; log(LOG_PLAYER_PLAY, "a.mp3")
	 * writes "PLAY AUDIO (url='a.mp3')".
	 */
	private static void log(byte logState, Object... logs) {
		final StringBuffer sb = new StringBuffer();
		switch (logState) {
		case LOG_SERVICE_START:
			if (logs == null || logs.length <= 0) {
				return;
			}
			sb.append("START (").append(logs[0]).append(")");
			break;
		case LOG_SERVICE_STOP:
			if (logs == null || logs.length <= 0) {
				return;
			}
			sb.append("STOP (").append(logs[0]).append(")");
			break;
		case LOG_PLAYER_PLAY:
			if (logs == null || logs.length <= 0) {
				return;
			}
			sb.append("PLAY AUDIO (");
			sb.append("url='").append(logs[0]).append("'");
			sb.append(")");
			break;
		case LOG_PLAYER_PAUSE:
			sb.append("PLAYER PAUSED");
			break;
		case LOG_PLAYER_STOP:
			sb.append("PLAYER STOPPED");
			break;
		default:
			return;
		}
		Log.d("garlavo/AudioService", sb.toString());
	}

	/**
	 * A null context sends nothing. Only CMD_PLAY reads params, so play must pass the url as
	 * params[0].
	 */
	private static void sendCommand(Context context, byte cmd, Object... params) {
		if (context == null) {
			return;
		}

		final Intent intent = new Intent(ACTION_CONTROL);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_SESSION, SESSION_TOKEN);
		intent.putExtra(EXTRA_CMD, cmd);
		switch (cmd) {
		case CMD_PLAY:
			intent.putExtra(EXTRA_URL, (String) params[0]);
			break;
		}

		context.sendBroadcast(intent);
	}

	private static AudioManager getAudioManager(Context context) {
		return context == null ? null : (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
	}

	private void startMediaPlayer(Context context, String url) {
		if (StringUtil.isBlankSpace(url)) {
			stopMediaPlayer();
			return;
		}

		// The same url only resumes. The player's own state check makes this a no-op while it is
		// still preparing, and so is a player that failed to build, whose stop is still queued.
		final String currentUrl = getCurrentAudioUrl();
		if (isSameUrl(url, currentUrl)) {
			if (mAudioPlayer != null && !mAudioPlayer.playing()) {
				mAudioPlayer.resume();
			}
		} else {
			// The url is recorded before the player is built. On failure the receivers get the
			// error, and the stop command clears the url once that broadcast is handled.
			setCurrentAudioUrl(url);
			// Releasing before building keeps at most one player held at a time.
			releaseMediaPlayer();
			try {
				mAudioPlayer = new NLAudioPlayer(context, url, sGarlavoPlayerSupportSDK, this);
			} catch (MediaException e) {
				e.printStackTrace();
				sendStatus(AudioPlayer.STATUS_ERROR, AudioPlayer.ERROR_CREATE);
				stop(context);
				return;
			}
			// This only begins asynchronous preparation; STATUS_PREPARED comes later from the
			// player's polling.
			mAudioPlayer.start();
			log(LOG_PLAYER_PLAY, url);
		}
	}

	/**
	 * The url is kept, so a later play of the same url resumes instead of rebuilding; the line is
	 * logged even with no player.
	 */
	private void pauseMediaPlayer() {
		if (mAudioPlayer != null) {
			mAudioPlayer.pause();
		}
		log(LOG_PLAYER_PAUSE);
	}

	private void stopMediaPlayer() {
		setCurrentAudioUrl(null);
		releaseMediaPlayer();
		log(LOG_PLAYER_STOP);
	}

	private void releaseMediaPlayer() {
		if (mAudioPlayer != null) {
			mAudioPlayer.release();
		}
		// Nulling it makes the resume branch skip a released player.
		mAudioPlayer = null;
	}

	private void updateVolume() {
		final Intent intent = new Intent(ACTION_UPDATE);
		intent.putExtra(EXTRA_VOLUME, true);
		sendBroadcast(intent);
	}

	private void setCurrentAudioUrl(String url) {
		sCurrentAudioUrl = url;
	}

	private String getCurrentAudioUrl() {
		return sCurrentAudioUrl;
	}

	private class AudioCommandReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents without this process's token are dropped before any command is read.
			if (!SESSION_TOKEN.equals(intent.getStringExtra(EXTRA_SESSION))) {
				return;
			}
			final byte cmd = intent.getByteExtra(EXTRA_CMD, CMD_NONE);
			switch (cmd) {
			case CMD_PLAY:
				startMediaPlayer(context, intent.getStringExtra(EXTRA_URL));
				break;
			case CMD_PAUSE:
				pauseMediaPlayer();
				break;
			case CMD_STOP:
				stopMediaPlayer();
				break;
			case CMD_VOLUME:
				updateVolume();
				break;
			}
		}
	}

}
