/*
 * An immutable pair of a media address and its type code, passed to IMediaProvider.initialize so
 * that a player can be chosen for it.
 */
package com.garlavo.media.core.bean;

/**
 * The media a player opens: its address and its type, one of the IMediaPlayerAdapter
 * DATA_SOURCE_TYPE_* codes (0 unknown, 1 normal, 2 live).
 */
public class MediaInformation {
    public final String dataSource;
    public final int dataSourceType;

    /**
     * Leaves the type at 0 when the caller does not know it.
     */
    public MediaInformation(String dataSource) {
        this(dataSource, 0);
    }

    public MediaInformation(String dataSource, int dataSourceType) {
        this.dataSource = dataSource;
        this.dataSourceType = dataSourceType;
    }

    /**
     * The address stands quoted between spaces, so VideoDebugHelper can pick it out of the text.
     */
    @Override
    public String toString() {
        return "MediaInformation dataSource: '" + dataSource + "' dataSourceType: " + dataSourceType;
    }
}
