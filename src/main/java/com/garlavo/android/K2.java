package com.garlavo.android;

import com.garlavo.android.common.extra.ExtraKey;

public class K2 {
    public static enum GAME_STATS implements ExtraKey {
        AWAY_TEAM, HOME_TEAM
    }
}
