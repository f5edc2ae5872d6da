/*
 * Chooses between the Garlavo and default player adapters and reports a matching surface type. The
 * SDK check is made once in the constructor. initialize then records, for the calling thread only,
 * whether that check passed and the data source is an m3u8 URL. getSurfaceType and
 * createMediaPlayerAdapter read that per-thread flag, so they must run on the same thread as
 * initialize to see its result.
 */
package com.garlavo.media.core.provider.impl;

import android.content.Context;
import android.os.Build;

import com.garlavo.media.core.adapter.IMediaPlayerAdapter;
import com.garlavo.media.core.adapter.impl.DefaultMediaPlayerAdapter;
import com.garlavo.media.core.adapter.impl.GarlavoMediaPlayerAdapter;
import com.garlavo.media.core.bean.MediaInformation;
import com.garlavo.media.core.exception.MediaException;
import com.garlavo.media.core.provider.IMediaProvider;
import com.garlavo.media.core.util.M3u8Helper;

public class GarlavoMediaProvider implements IMediaProvider {
    public static final int DEFAULT_GARLAVO_PLAYER_SUPPORT_SDK = 13;
    private final boolean mGarlavoPlayerSupportSdk;
    private final ThreadLocal<Boolean> mThreadLocal;

    public GarlavoMediaProvider() {
        this(DEFAULT_GARLAVO_PLAYER_SUPPORT_SDK);
    }

    public GarlavoMediaProvider(final int garlavoPlayerSupportSdk) {
        // The SDK level is compared once per instance. For example, with the default 13, a device
        // at SDK 13 qualifies and one at SDK 14 does not.
        mGarlavoPlayerSupportSdk = Build.VERSION.SDK_INT <= garlavoPlayerSupportSdk;
        mThreadLocal = new ThreadLocal<Boolean>();
    }

    @Override
    public void initialize(final MediaInformation mediaInfo) {
        // A null or malformed data source becomes false inside isM3u8DataSource, so the default
        // adapter is chosen.
        mThreadLocal.set(mGarlavoPlayerSupportSdk &&
                M3u8Helper.isM3u8DataSource(mediaInfo.dataSource));
    }

    @Override
    public int getSurfaceType() {
        // The surface type must agree with the adapter chosen below: 0 goes with the Garlavo
        // adapter, 3 with the default one.
        return (useGarlavoPlayer() ? 0 : 3);
    }

    @Override
    public IMediaPlayerAdapter createMediaPlayerAdapter(Context context) throws MediaException {
        return (useGarlavoPlayer() ? new GarlavoMediaPlayerAdapter(context) : new DefaultMediaPlayerAdapter());
    }

    private boolean useGarlavoPlayer() {
        final Boolean result = mThreadLocal.get();
        // If initialize never ran on this thread, the Garlavo player is used even on newer SDKs.
        return (result == null ? true : result.booleanValue());
    }
}
