package com.garlavo.android.framework.providers;

/**
 * The app's audio playback, made once by BaseApplication.
 */
public interface IAudioFactoryProvider {
}
