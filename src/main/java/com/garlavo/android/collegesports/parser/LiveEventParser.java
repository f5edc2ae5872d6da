/*
 * Reuses EventListParser for live events by fixing its element type to LiveEvent.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.LiveEvent;

/**
 * LiveEventParser
 */
public class LiveEventParser extends EventListParser<LiveEvent> {

    public LiveEventParser() {
        // Hands the parent the LiveEvent class object to match its type argument.
        super(LiveEvent.class);
    }
}
