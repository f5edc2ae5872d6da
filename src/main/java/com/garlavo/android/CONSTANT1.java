package com.garlavo.android;

import com.garlavo.android.common.extra.ExtraKey;

public class CONSTANT1 {
    public static final class K {
    	
    	public static enum RELATED implements ExtraKey {
    	    RELATED, NEWS_ID
    	}
    	
    	public static enum FACILITY_MAP implements ExtraKey {
    	    FACILITY_lAYOUT, FACILITY_DIRECTION, FACILITY_LOCATION, FACILITY_PARKING, FACILITY_LAYOUTIMAGE,LATITUDE,LONGITUDE
    	}
    	
    	/**
    	 * FLAG picks what FacilityDetailActivity shows: 0 directions, 1 location, 2 parking, 3 the
    	 * layout image.
    	 */
    	public static enum FACILITY_DETAIL implements ExtraKey {
    	    LAYOUTLOCATION, PARKING, DIRECTION, LAYOUTIMAGE, FLAG,LATITUDE,LONGITUDE
    	}
    }
}
