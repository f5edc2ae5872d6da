/*
 * Groups the app's constant keys. The enums under K name Intent extras screen by screen, and each
 * one implements ExtraKey so its constants can go wherever that interface is taken. CACHE holds
 * the two URL lists that the cache reads. Every key is an enum constant rather than a string, so
 * two keys that share a name, such as LATITUDE in FACILITY_MAP and FACILITY_DETAIL, are still
 * different values.
 */
package com.garlavo.android;

import com.garlavo.android.common.extra.ExtraKey;

public class CONSTANT {
    /**
     * Constants of different enums are never equal, even when their names match. So a key must
     * come from the same enum on the side that puts an extra and the side that reads it.
     */
    public static final class K {

        public static enum COMMON implements ExtraKey {
            PAGE_ID, PAGE_PARENT_IDS, IS_BLANK
        }

        public static enum NEWS_DETAIL implements ExtraKey {
            NEWS_URL, NEWS_DETAIL
        }

        public static enum GALLERY implements ExtraKey {
            ALBUM_ID
        }

        public static enum TWITTER implements ExtraKey {
            DATE_TEXT, TITLE_TEXT
        }

        public static enum ROSTER implements ExtraKey {
            PLAYER
        }

        public static enum GAME_STATS implements ExtraKey {
            AGAINST_TEAM_NAME, IS_HOME_STR, IS_LIVE_STR, STATS_ID, AWAY_TEAM, HOME_TEAM
        }

        public static enum VIDEO implements ExtraKey {
            URL
        }
    	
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

    /** URL parts that HttpDataService keeps out of (BLACK_LIST) or only lets into (WHITE_LIST) its cache. */
    public static final class CACHE {
        public static final String[] BLACK_LIST = {};
        public static final String[] WHITE_LIST = {};
    }
}
