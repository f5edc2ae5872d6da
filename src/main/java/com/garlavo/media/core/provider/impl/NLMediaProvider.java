package com.garlavo.media.core.provider.impl;

import android.content.Context;

import com.garlavo.media.core.adapter.IMediaPlayerAdapter;
import com.garlavo.media.core.adapter.impl.GarlavoMediaPlayerAdapter;
import com.garlavo.media.core.bean.MediaInformation;
import com.garlavo.media.core.exception.MediaException;
import com.garlavo.media.core.provider.IMediaProvider;

/**
 * Always builds a GarlavoMediaPlayerAdapter and ignores the media passed to initialize.
 */
public class NLMediaProvider implements IMediaProvider {

    @Override
    public void initialize(final MediaInformation mediaInfo) {

    }

    @Override
    public int getSurfaceType() {
        // 0 is the surface type GarlavoMediaProvider also reports when it picks the Garlavo
        // adapter.
        return 0;
    }

    @Override
    public IMediaPlayerAdapter createMediaPlayerAdapter(Context context) throws MediaException {
        return new GarlavoMediaPlayerAdapter(context);
    }
}
