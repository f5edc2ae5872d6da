/*
 * Gives the base video holder its player-support SDK level from configuration when possible.
 * getNLPlayerSupportSDK returns 13 unless the ConfigManager is present and its configured value
 * parses as an integer. For example, "16" yields 16, while a missing or non-numeric value throws
 * inside the try and leaves 13.
 */
package com.garlavo.android.collegesports.player;

import com.garlavo.android.framework.config.ConfigManager;
import com.garlavo.media.controller.widget.neu.AbstractVideoHolder;

public class CollegeVideoHolder extends AbstractVideoHolder
{
    private ConfigManager mConfigManager;

    public CollegeVideoHolder( ConfigManager configManager )
    {
        mConfigManager = configManager;
    }

    @Override
    protected int getNLPlayerSupportSDK()
    {
        int nlPlayerSupportSDK = 13;
        
        if ( mConfigManager != null ) {
            try {
                nlPlayerSupportSDK = Integer.valueOf( mConfigManager.getValue("GarlavoPlayerSupportSDK") );
            } catch ( Exception e ) {
            }
        }
        
        return nlPlayerSupportSDK;
    }
}
