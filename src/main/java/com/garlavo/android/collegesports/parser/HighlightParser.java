/*
 * Binds EventListParser to Highlight, so each event element in the feed becomes one Highlight
 * bean.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.Highlight;

/**
 * HighlightParser
 */
public class HighlightParser extends EventListParser<Highlight> {

    public HighlightParser() {
        super(Highlight.class);
    }
}
