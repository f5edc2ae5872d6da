/*
 * Sits between a media description and a player adapter. Creating the adapter can fail with a
 * checked MediaException, and the surface type is an int code that the implementation defines.
 */
package com.garlavo.media.core.provider;

import android.content.Context;

import com.garlavo.media.core.adapter.IMediaPlayerAdapter;
import com.garlavo.media.core.bean.MediaInformation;
import com.garlavo.media.core.exception.MediaException;

/**
 * Picks the player for a media: initialize is told the media, then getSurfaceType and
 * createMediaPlayerAdapter answer for it.
 */
public interface IMediaProvider {

    void initialize(MediaInformation mediaInfo);

    int getSurfaceType();

    IMediaPlayerAdapter createMediaPlayerAdapter(Context context) throws MediaException;
}
