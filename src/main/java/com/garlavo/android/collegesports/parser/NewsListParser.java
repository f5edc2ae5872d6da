/*
 * Downloads a news XML feed and turns each item element under the root's news child into a
 * NewsItem filled by DOMAutoFill, collected in a NewsList. Exceptions are swallowed and reported
 * as null, and a feed with no items is also null.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.NewsItem;
import com.garlavo.android.collegesports.bean.NewsList;
import com.garlavo.android.common.util.DOMAutoFill;
import com.garlavo.android.common.util.DOMUtil;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * NewsListParser
 */
public class NewsListParser implements INewsListParser {

    public NewsListParser() {
    }

    /**
     * Only urls[0] is read; an empty array or any parse failure gives null.
     */
    @Override
    public NewsList parse(String... urls) {
        NewsList newsList = null;
        try {
            Document document = DOMUtil.parse(urls[0]);
            newsList = parse(document);
        } catch (Exception e) {
            // Do nothing
        }

        return newsList;
    }

    private NewsList parse(Document document) {
        NewsList newsList = new NewsList();
        ArrayList<NewsItem> list = new ArrayList<NewsItem>();

        Element root = document.getDocumentElement();

        if (DOMUtil.containsChild(root, "news")) {
            Element newsElement = (Element) DOMUtil.getChildNode2(root, "news");
            // item elements are found at any depth under news, in document order.
            NodeList nodeList = newsElement.getElementsByTagName("item");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if (node instanceof Element) {
                    Element e = (Element) node;
                    NewsItem newsItem = parseNewsItem(e);
                    list.add(newsItem);

                }
            }
        }

        newsList.setList(list);

        // The list is never null here; the check only maps an empty result to null, so callers
        // never get an empty NewsList.
        if (list == null || list.isEmpty()) {
            newsList = null;
        }

        return newsList;
    }

    private NewsItem parseNewsItem(Element element) {
        NewsItem newsItem = new NewsItem();
        DOMAutoFill.fill(newsItem, element);

        return newsItem;
    }
}
