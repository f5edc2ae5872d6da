/*
 * Loads a live-events feed through CommonParser into LiveVideoEvents and keeps only the events
 * whose type is VIDEO, in feed order. Only urls[0] is used. The result is null if loading throws
 * or no video event remains.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.LiveVideoEvent;
import com.garlavo.android.collegesports.bean.LiveVideoEvents;
import com.garlavo.android.common.parser.CommonParser;

import java.util.ArrayList;

/**
 * LiveVideoEventParser
 */
public class LiveVideoEventParser implements ILiveVideoEventParser {

    @Override
    public ArrayList<LiveVideoEvent> parse(String... urls) {
        return parse(urls[0]);
    }
    
    private ArrayList<LiveVideoEvent> parse(String feedUrl) {
        ArrayList<LiveVideoEvent> list = new ArrayList<LiveVideoEvent>();
        
        LiveVideoEvents videoEvents = new LiveVideoEvents();
        
        try {
            // The returned object replaces the local one; any exception is printed and yields
            // null.
            videoEvents = CommonParser.parse(feedUrl, videoEvents);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        
        for (int i = 0; i < videoEvents.getEvent().length; i++) {
            // The type match ignores case, so video or Video also qualify.
            if ("VIDEO".equalsIgnoreCase(videoEvents.getEvent()[i].getEventType())) {
                list.add(videoEvents.getEvent()[i]);
            } 
        }
        
        if (list.isEmpty()) {
            list = null;
        }
        
        return list;
    }

}
