package com.garlavo.media.core.bean.m3u8;

/**
 * 表示M3U8文件中的一个视频流
 */
public class MbrDataSource {
    /**
     * 视频流的索引
     */
    public int index = -1;
    /**
     * 视频流的位率
     */
    public int bandwidth;
    /**
     * 视频流的地址
     */
    public String dataSource;
}
