/*
 * Creates the app's providers when the process starts, and holds the configuration and session
 * data that initialize hands over. onCreate calls the five abstract factory methods and sets up
 * the shared HTTP cache. initialize then stores the configuration, publishes it to the static
 * config front, sets DateUtil's zone, starts AudioService and calls the onInitialized hook. Pages
 * read hasInitialized to decide whether getConfigManager and getCustomData can be used; before
 * initialize both return null.
 */
package com.garlavo.android.framework.activity;

import android.app.Application;

import com.garlavo.android.common.database.DBUtil;
import com.garlavo.android.common.database.HttpDataCache;
import com.garlavo.android.common.util.DateUtil;
import com.garlavo.android.framework.config.ConfigManager;
import com.garlavo.android.framework.providers.IAdProvider;
import com.garlavo.android.framework.providers.IAnalyticsFactoryProvider;
import com.garlavo.android.framework.providers.IAudioFactoryProvider;
import com.garlavo.android.framework.providers.IDialogProvider;
import com.garlavo.android.framework.providers.IVideoFactoryProvider;
import com.garlavo.media.service.AudioService;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * The application of the framework. It makes the providers once when the process starts, and holds
 * the configuration and the custom data that the splash hands over through
 * {@link #initialize(ConfigManager, ICustomData)}. Until then {@link #hasInitialized()} is false
 * and every page sends the user back to the splash.
 */
public abstract class BaseApplication extends Application {

    /**
     * The app's own session data, kept by the application for every page.
     */
    public interface ICustomData extends Serializable {
    }

    private ConfigManager mConfigManager;

    private ICustomData mCustomData;

    /**
     * Set only by initialize and never cleared here, so it stays true for the life of the process
     * once set.
     */
    private boolean mInitialized;

    /**
     * The provider fields are set once in onCreate and returned as they are by the getters.
     */
    private IAdProvider mAdProvider;

    private IDialogProvider mDialogProvider;

    private IVideoFactoryProvider mVideoFactoryProvider;

    private IAnalyticsFactoryProvider mAnalyticsFactoryProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        // Made here rather than in the constructor, because the factories may need the context
        // (for example getPackageName()).
        mAdProvider = createAdProvider();
        mDialogProvider = createDialogProvider();
        createAudioFactoryProvider();
        mVideoFactoryProvider = createVideoFactoryProvider();
        mAnalyticsFactoryProvider = createAnalyticsFactoryProvider();
        // Stored in DBUtil's static field and built with the application as its context, so it
        // lasts as long as the process.
        DBUtil.httpDataCache = new HttpDataCache(this);
    }

    /**
     * Called once from onCreate; the result is what getAdProvider returns.
     */
    protected abstract IAdProvider createAdProvider();

    protected abstract IDialogProvider createDialogProvider();

    protected abstract IAudioFactoryProvider createAudioFactoryProvider();

    protected abstract IVideoFactoryProvider createVideoFactoryProvider();

    protected abstract IAnalyticsFactoryProvider createAnalyticsFactoryProvider();

    /**
     * Called by the splash once the local and the server configuration are loaded. It keeps both,
     * hands the configuration to the code that reads it statically, sets DateUtil to the device
     * zone, starts the audio service and then calls
     * {@link #onInitialized(ConfigManager, ICustomData)}.
     */
    public final void initialize(ConfigManager configManager, ICustomData customData) {
        mConfigManager = configManager;
        mCustomData = customData;
        // The flag is set before the steps below, so hasInitialized already returns true while the
        // audio service starts and onInitialized runs.
        mInitialized = true;
        // The fully qualified name is needed because this class imports a different ConfigManager
        // with the same simple name.
        com.garlavo.android.framework.application.config.ConfigManager.setParcelableConfig(configManager);
        // Uses the device's default zone id as it is when initialize runs.
        DateUtil.initialize(TimeZone.getDefault().getID());
        // The service must run before any page sends it a play, stop or volume command.
        AudioService.startService(this);
        // The hook runs last, after the static config front and DateUtil are set.
        onInitialized(configManager, customData);
    }

    /**
     * Called at the end of {@link #initialize(ConfigManager, ICustomData)}.
     */
    protected void onInitialized(ConfigManager configManager, ICustomData customData) {
    }

    public final boolean hasInitialized() {
        return mInitialized;
    }

    public final ConfigManager getConfigManager() {
        return mConfigManager;
    }

    public final ICustomData getCustomData() {
        return mCustomData;
    }

    public final IAdProvider getAdProvider() {
        return mAdProvider;
    }

    public final IDialogProvider getDialogProvider() {
        return mDialogProvider;
    }

    public final IVideoFactoryProvider getVideoFactoryProvider() {
        return mVideoFactoryProvider;
    }

    public final IAnalyticsFactoryProvider getAnalyticsFactoryProvider() {
        return mAnalyticsFactoryProvider;
    }
}
