/*
 * Fetches the Latest feed and turns each item element under the root's latest child into a Latest
 * bean filled by DOMAutoFill. The public parse reads the URL and catches every exception, the
 * private parse walks the section, and parseLatest builds one bean. A network error, a malformed
 * document, a missing latest section and a section with no items all reach the caller as null.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.Latest;
import com.garlavo.android.common.util.DOMAutoFill;
import com.garlavo.android.common.util.DOMUtil;
import com.garlavo.android.framework.parser.IParser;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * LatestParser reads the items of the Latest page: the item elements under the latest child of
 * the root.
 */
public class LatestParser implements IParser<ArrayList<Latest>> {

    public LatestParser() {
    }

    /**
     * Only urls[0] is read. Every failure returns null.
     */
    @Override
    public ArrayList<Latest> parse(String... urls) {
        ArrayList<Latest> list = null;
        try {
            Document document = DOMUtil.parse(urls[0]);
            list = parse(document);
        } catch (Exception e) {
            // Do nothing
        }

        return list;
    }

    private ArrayList<Latest> parse(Document document) {
        ArrayList<Latest> list = new ArrayList<Latest>();

        Element root = document.getDocumentElement();

        // Without a latest child the loop is skipped, and the still-empty list becomes null below.
        if (DOMUtil.containsChild(root, "latest")) {
            Element latestElement = (Element) DOMUtil.getChildNode2(root, "latest");
            // getElementsByTagName searches all descendants, so item elements nested inside other
            // elements of the section are included, in document order.
            NodeList nodeList = latestElement.getElementsByTagName("item");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if (node instanceof Element) {
                    Element e = (Element) node;
                    list.add(parseLatest(e));
                }
            }
        }

        // An empty result is reported as null rather than an empty list.
        if (list.isEmpty()) {
            list = null;
        }

        return list;
    }

    private Latest parseLatest(Element element) {
        Latest latest = new Latest();
        DOMAutoFill.fill(latest, element);

        return latest;
    }
}
