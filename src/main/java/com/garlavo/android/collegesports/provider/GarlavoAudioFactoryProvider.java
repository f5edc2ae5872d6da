/*
 * Provides the IAudioFactoryProvider the framework asks for. It declares no members beyond its
 * constructor and holds no state, so the package name passed in is not kept.
 */
package com.garlavo.android.collegesports.provider;

import com.garlavo.android.framework.providers.IAudioFactoryProvider;

/**
 * <p>
 * GarlavoAudioFactoryProvider.java is the <code>IAudioFactoryProvider</code>'s implement. The audio
 * itself is played by <code>com.garlavo.media.service.AudioService</code>, which BaseApplication
 * starts once the application is initialized.
 */
public class GarlavoAudioFactoryProvider implements IAudioFactoryProvider
{
    public GarlavoAudioFactoryProvider( String packageName )
    {
    }
}
