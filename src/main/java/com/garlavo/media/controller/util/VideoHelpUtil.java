/*
 * Prepares VideoView instances for playback and stores playback settings. initVideoView applies
 * fixed headers, logging, a bandwidth threshold and a media provider. It then loads the bandwidth
 * from the package-named SharedPreferences that the bandwidth setters write, where a user-chosen
 * value takes precedence over a default. Config flags come from ConfigManager only when its
 * parcelable config exists, and two window helpers switch fullscreen and orientation on an
 * Activity.
 */
package com.garlavo.media.controller.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;
import android.view.WindowManager;

import com.garlavo.android.framework.application.config.ConfigManager;
import com.garlavo.media.core.logger.impl.DefaultLogger;
import com.garlavo.media.core.provider.impl.NLMediaProvider;
import com.garlavo.media.core.provider.impl.GarlavoMediaProvider;
import com.garlavo.media.core.widget.VideoView;

import java.util.HashMap;
import java.util.Map;

public class VideoHelpUtil
{

    private static final String KEY_SHARED_BANDWIDTH = "video_bandwidth";

    private static final String KEY_SHARED_BANDWIDTH_DEFAULT = "video_bandwidth_default";

    private static final int BANDWIDTH_THRESHOLD = 100000;

    private static final String KEY_NEULIONPLAYER_SUPPORT_SDK = "GarlavoPlayerSupportSDK";

    private static final String KEY_LOGGING = "logging";

    public static VideoView initVideoView(VideoView videoview)
    {
        return initVideoView(videoview, getGarlavoPlayerSupportSDK());
    }

    public static VideoView initVideoView(VideoView videoview, int sdk)
    {
        return initVideoView(videoview, sdk, false);
    }

    public static VideoView initVideoView(VideoView videoview, int sdk, boolean useNLPlayer)
    {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", "Android");
        videoview.setHeaders(headers);
        videoview.setLogger(new DefaultLogger(true));
        videoview.setBandwidthThreshold(BANDWIDTH_THRESHOLD);
        // sdk reaches only GarlavoMediaProvider; NLMediaProvider is built without it.
        videoview.setMediaProvider(useNLPlayer ? new NLMediaProvider() : new GarlavoMediaProvider(sdk));
        videoview.setLooping(false);
        videoview.setScreenOnWhilePlaying(true);
        // Bandwidth is read last from preferences, so a value stored earlier by setBandwidth or
        // setDefaultBandwidth is applied; with neither stored it is 0.
        videoview.setBandwidth(getBandwidth(videoview.getContext()));
        return videoview;
    }

    public static final boolean isScreenLocked(Context context)
    {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    public static boolean canLogVisible()
    {
        // Without a parcelable config this is false; a missing value or any value other than
        // "true", ignoring case, also gives false through Boolean.valueOf.
        return ConfigManager.getParcelableConfig() != null ? Boolean.valueOf(ConfigManager.getValue(KEY_LOGGING)) : false;
    }

    public static boolean hasSelectedBandwidth(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), 0);
        // Checks only the user key, so a stored default alone does not count as a selection.
        return sp.contains(KEY_SHARED_BANDWIDTH);
    }

    public static void setBandwidth(Context context, int bandwidth)
    {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), 0);
        // A negative bandwidth clears every entry in this preferences store, the default included,
        // so getBandwidth then returns 0.
        if (bandwidth >= 0)
        {
            sp.edit().putInt(KEY_SHARED_BANDWIDTH, bandwidth).commit();
        }
        else
        {
            sp.edit().clear().commit();
        }
    }

    /**
     * Same store and clearing rule as setBandwidth, but writes the key that getBandwidth reads
     * only when no user value exists.
     */
    public static void setDefaultBandwidth(Context context, int bandwidth)
    {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), 0);
        if (bandwidth >= 0)
        {
            sp.edit().putInt(KEY_SHARED_BANDWIDTH_DEFAULT, bandwidth).commit();
        }
        else
        {
            sp.edit().clear().commit();
        }
    }

    @SuppressWarnings("ResourceType")
    public static void setOrientation(Activity activity, int orientation, boolean isFullScreen)
    {
        final Window window = activity.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        // Fullscreen sets FLAG_FULLSCREEN through the layout params and adds
        // FLAG_LAYOUT_NO_LIMITS; the other branch removes both, so calls can toggle the mode back
        // and forth.
        if (isFullScreen)
        {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        else
        {
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(params);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // A negative orientation leaves the requested orientation unchanged, so callers can switch
        // fullscreen alone.
        if (orientation >= 0)
        {
            activity.setRequestedOrientation(orientation);
        }
    }

    /**
     * Returns the bandwidth chosen by the user, or the default bandwidth if none was chosen.
     */
    public static int getBandwidth(Context context)
    {
        int bandwidth = 0;
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), 0);
        // contains is checked instead of a sentinel, so a stored user value of 0 still wins over
        // the default.
        if (sp.contains(KEY_SHARED_BANDWIDTH))
        {
            bandwidth = sp.getInt(KEY_SHARED_BANDWIDTH, 0);
        }
        else
        {
            bandwidth = sp.getInt(KEY_SHARED_BANDWIDTH_DEFAULT, 0);
        }
        return bandwidth;
    }

    public static int getGarlavoPlayerSupportSDK()
    {
        String value = ConfigManager.getParcelableConfig() != null ? ConfigManager.getValue(KEY_NEULIONPLAYER_SUPPORT_SDK) : null;
        // Falls back to 13; a config value that is not a decimal integer makes Integer.valueOf
        // throw NumberFormatException.
        return value != null ? Integer.valueOf(value) : 13;
    }
}
