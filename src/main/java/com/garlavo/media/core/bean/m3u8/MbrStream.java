/*
 * Immutable pair of a stream URI and its bandwidth, ordered by ascending bandwidth so that stream
 * lists can be sorted.
 */
package com.garlavo.media.core.bean.m3u8;

import java.net.URI;

/**
 * 视频流信息
 */
public class MbrStream implements Comparable<MbrStream> {
    /**
     * Value M3u8Helper assigns when a stream header has no readable bandwidth.
     */
    public static final int BANDWIDTH_UNKNOWN = -1;
    /**
     * 位率
     */
    public final int bandwidth;
    /**
     * 视频流的地址
     */
    public final URI uri;

    public MbrStream(final URI uri, final int bandwidth) {
        this.uri = uri;
        this.bandwidth = bandwidth;
    }

    @Override
    public int compareTo(MbrStream another) {
        return bandwidth - another.bandwidth;
    }
}
