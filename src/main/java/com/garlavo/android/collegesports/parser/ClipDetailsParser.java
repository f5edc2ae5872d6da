/*
 * Fetches one clip document from a URL and fills a ClipDetails bean from its root element with
 * DOMAutoFill. The static parse method lets connection, not-found and parser exceptions from
 * DOMUtil.parse reach the caller, and turns only a blank clip path into a null result.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.ClipDetails;
import com.garlavo.android.common.exception.ConnectionException;
import com.garlavo.android.common.exception.NotFoundException;
import com.garlavo.android.common.exception.ParserException;
import com.garlavo.android.common.util.DOMAutoFill;
import com.garlavo.android.common.util.DOMUtil;
import com.garlavo.android.common.util.StringUtil;

import org.w3c.dom.Document;

/**
 * ClipDetailsParser reads one clip record: a root element whose children are the ClipDetails
 * fields (id, title, clipPath).
 */
public class ClipDetailsParser {

    /**
     * Returns null when the record has no clip path, since there is nothing to play.
     */
    public static ClipDetails parse(String url) throws ConnectionException, NotFoundException,
            ParserException {
        Document document = DOMUtil.parse(url);
        ClipDetails details = new ClipDetails();
        DOMAutoFill.fill(details, document.getDocumentElement());
        // Blankness is judged by StringUtil.isBlankSpace, so a caller must check for null before
        // starting playback.
        if (StringUtil.isBlankSpace(details.getClipPath())) {
            details = null;
        }
        return details;
    }
}
