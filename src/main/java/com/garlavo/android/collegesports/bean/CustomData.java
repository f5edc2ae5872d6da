/*
 * Holds shared data behind BaseApplication.ICustomData: a calendar, the sport list, ads, custom
 * tabs and a media permission bitmask. Each permission constant is a single bit (1, 2, 4);
 * setMediaPermission replaces the whole mask, and hasPermission tests one bit.
 */
package com.garlavo.android.collegesports.bean;

import com.garlavo.android.collegesports.bean.ad.Ads;
import com.garlavo.android.framework.activity.BaseApplication;

import java.util.ArrayList;
import java.util.Calendar;

public class CustomData implements BaseApplication.ICustomData {

    private static final long serialVersionUID = 1842494314066923151L;

    private Calendar currCalendar;

    private ArrayList<Sport> sports;

    public final static int PERMISSION_LIVE_RADIO = 0x01;
    
    public final static int PERMISSION_LIVE_VIDEO = 0x01 << 1;
    
    public final static int PERMISSION_ON_DEMAND_VIDEO = 0x01 << 2;

    /**
     * Defaults to 0, so every hasPermission call returns false until setMediaPermission runs.
     */
    private int mediaPermission;
    
    private Ads mAds;
    
    private CustomTab[] mCustomTabs;
    
    public CustomTab[] getmCustomTabs() {
        return mCustomTabs;
    }

    public void setmCustomTabs(CustomTab[] mCustomTabs) {
        this.mCustomTabs = mCustomTabs;
    }

    public void setAds (Ads ads) {
        mAds = ads;
    }
    
    public Ads getAds () {
        return mAds;
    }
    
    public Calendar getCurrCalendar() {
        return currCalendar;
    }

    public void setCurrCalendar(Calendar currCalendar) {
        this.currCalendar = currCalendar;
    }

    public ArrayList<Sport> getSports() {
        return sports;
    }

    public void setSports(ArrayList<Sport> sports) {
        this.sports = sports;
    }

    /**
     * Overwrites rather than adds, so the argument must be the OR of all granted bits, e.g.
     * PERMISSION_LIVE_RADIO | PERMISSION_LIVE_VIDEO for 3.
     */
    public void setMediaPermission(int permissions){
        mediaPermission = permissions;
    }
    
    public boolean hasPermission(int permission){
        // With a mask of 0x05, PERMISSION_LIVE_RADIO and PERMISSION_ON_DEMAND_VIDEO give true,
        // while PERMISSION_LIVE_VIDEO gives 5 & 2 = 0, so false.
        return (mediaPermission & permission) > 0;
    }
}
