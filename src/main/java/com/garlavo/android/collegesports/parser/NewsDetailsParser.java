/*
 * Fetches one article document and fills a NewsDetails bean from its root element with
 * DOMAutoFill. Connection and not-found failures from DOMUtil.parse pass straight to the caller,
 * and the only check added afterwards is on title and content.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.NewsDetails;
import com.garlavo.android.common.exception.ConnectionException;
import com.garlavo.android.common.exception.NotFoundException;
import com.garlavo.android.common.exception.ParserException;
import com.garlavo.android.common.util.DOMAutoFill;
import com.garlavo.android.common.util.DOMUtil;
import com.garlavo.android.framework.parser.IParser;

import org.w3c.dom.Document;

/**
 * NewsDetailsParser reads one article: a root element whose children are the NewsDetails fields
 * (title, teaser, content, imageUrl, pubDate, articleCredit, photoCredit, photoCaption).
 */
public class NewsDetailsParser implements IParser<NewsDetails> {

    public NewsDetailsParser() {
    }

    /**
     * Only urls[0] is read. An article without a title or content is a ParserException, since the
     * detail screen cannot show it.
     */
    @Override
    public NewsDetails parse(String... urls) throws ConnectionException, ParserException,
            NotFoundException {
        Document document = DOMUtil.parse(urls[0]);
        NewsDetails details = new NewsDetails();
        DOMAutoFill.fill(details, document.getDocumentElement());
        // Only null counts as missing here, so an empty title or content string passes the check.
        if (details.getTitle() == null || details.getContent() == null) {
            throw new ParserException();
        }
        return details;
    }
}
