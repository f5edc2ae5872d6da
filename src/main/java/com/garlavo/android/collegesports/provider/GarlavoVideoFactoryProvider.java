/*
 * Packs a video URL, a display name, the "qosServer" config value and the ConfigManager itself
 * into a Bundle. It returns a VideoPlayer naming VideoPlayerActivity with those extras, which the
 * activity reads back under EXTRA_PARAMS and EXTRA_CONFIG.
 */
package com.garlavo.android.collegesports.provider;

import android.os.Bundle;

import com.garlavo.android.collegesports.player.Params;
import com.garlavo.android.collegesports.player.VideoPlayerActivity;
import com.garlavo.android.framework.config.ConfigManager;
import com.garlavo.android.framework.providers.IVideoFactoryProvider;

/**
 * <p>
 * GarlavoVideoFactoryProvider.java is the <code>IVideoFactoryProvider</code>'s implement.
 */
public class GarlavoVideoFactoryProvider implements IVideoFactoryProvider
{
    @Override
    public VideoPlayer createVideoPlayer( String url, String name, ConfigManager configManager  )
    {
        Bundle extras = new Bundle();
        Params params = new Params();
        
        params.setUrl( url );
        params.setName( name );
        
        
        // configManager must be non-null, since it is read here and then stored whole as a
        // serializable extra.
        params.setServerUrl(configManager.getValue("qosServer"));
        extras.putSerializable( VideoPlayerActivity.EXTRA_PARAMS, params );
        extras.putSerializable( VideoPlayerActivity.EXTRA_CONFIG, configManager );
        
        return new VideoPlayer( VideoPlayerActivity.class,extras) ;
    }
}
