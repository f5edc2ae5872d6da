package com.garlavo.android;

import com.garlavo.android.common.extra.ExtraKey;

public class CONSTANT {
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
            AGAINST_TEAM_NAME, IS_HOME_STR, IS_LIVE_STR, STATS_ID
        }

        public static enum VIDEO implements ExtraKey {
            URL
        }
    }

    /** URL parts that HttpDataService keeps out of (BLACK_LIST) or only lets into (WHITE_LIST) its cache. */
    public static final class CACHE {
        public static final String[] BLACK_LIST = {};
        public static final String[] WHITE_LIST = {};
    }
}
