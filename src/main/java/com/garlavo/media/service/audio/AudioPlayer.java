/*
 * Defines the contract between AudioService and a player: status and error codes carried in
 * broadcasts, the lifecycle calls, and an IStatusSender through which a subclass reports status.
 */
package com.garlavo.media.service.audio;

public abstract class AudioPlayer {

	public static final int STATUS_NONE = 0;

	public static final int STATUS_PREPARED = 1;

	public static final int STATUS_BUFFERING = 2;

	public static final int STATUS_BUFFERED = 3;

	public static final int STATUS_ERROR = 4;

	public static final int STATUS_COMPLETED = 5;

	public static final int ERROR_NONE = 0;

	public static final int ERROR_URL = 1;

	public static final int ERROR_CREATE = 2;

	public static final int ERROR_START = 3;

	public static final int ERROR_UNKNOWN = 4;

	public static interface IStatusSender {

		void sendStatus(int status, int... error);
	}

	private IStatusSender mStatusSender;

	public AudioPlayer(IStatusSender sender) {
		mStatusSender = sender;
	}

	/**
	 * The sender from the constructor is called without a null check, so it must be non-null.
	 */
	protected final void sendStatus(int status, int... error) {
		mStatusSender.sendStatus(status, error);
	}

	public abstract void start();

	public abstract void resume();

	public abstract void pause();

	public abstract void release();

	public abstract boolean playing();
}
