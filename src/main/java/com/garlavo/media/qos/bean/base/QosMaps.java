/*
 * Base for QosConfig and QosInfo, keeping report fields in one string-to-string HashMap.
 */
package com.garlavo.media.qos.bean.base;

import java.util.HashMap;

public class QosMaps {

    private HashMap<String, String> mMaps = new HashMap<String, String>();

    public void clear() {
        mMaps.clear();
    }

    public void put(String key, String value) {
        mMaps.put(key, value);
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<String, String> getMaps() {
        return mMaps;
    }

}
