/*
 * Wraps a list of streams for indexed access and keeps one of them as the automatic choice. The
 * constructor keeps the given list itself rather than a copy, so sorting it also reorders the
 * caller's list.
 */
package com.garlavo.media.core.bean.m3u8;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 表示多位率的信息
 */
public class MbrInformation {
    /**
     * 自动
     */
    public final MbrStream autoMbrStream;
    /**
     * 视频流列表
     */
    public final ArrayList<MbrStream> mbrStreams;

    /**
     * 当前视频流的原始地址
     */
    public String rawDataSource;
    /**
     * 当前视频流的位率
     */
    public int currentBandwidth;

    public MbrInformation(ArrayList<MbrStream> mbrStreams) {
        // This is read before the sort, so it is the first stream in the caller's order, not the
        // lowest bandwidth. An empty list throws here.
        autoMbrStream = mbrStreams.get(0);
        this.mbrStreams = mbrStreams;
        // Ascending by bandwidth, through MbrStream.compareTo.
        Collections.sort(mbrStreams);
    }

    public int size() {
        return mbrStreams.size();
    }

    public MbrStream get(int i) {
        return mbrStreams.get(i);
    }
}
