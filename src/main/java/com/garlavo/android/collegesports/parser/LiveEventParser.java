package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.LiveEvent;
import com.garlavo.android.common.util.DOMAutoFill;
import com.garlavo.android.common.util.DOMUtil;
import com.garlavo.android.framework.parser.IParser;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * LiveEventParser
 */
public class LiveEventParser implements IParser<ArrayList<LiveEvent>> {

    public LiveEventParser() {
    }

    /**
     * Only urls[0] is read. Every failure returns null.
     */
    @Override
    public ArrayList<LiveEvent> parse(String... urls) {
        ArrayList<LiveEvent> list = null;
        try {
            Document document = DOMUtil.parse(urls[0]);
            list = parse(document);
        } catch (Exception e) {
            // Do nothing
        }

        return list;
    }

    private ArrayList<LiveEvent> parse(Document document) {
        ArrayList<LiveEvent> list = new ArrayList<LiveEvent>();

        Element root = document.getDocumentElement();

        // Items come from the events child of the root; event elements at any depth below it are
        // collected.
        if (DOMUtil.containsChild(root, "events")) {
            Element eventsElement = (Element) DOMUtil.getChildNode2(root, "events");
            NodeList nodeList = eventsElement.getElementsByTagName("event");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if (node instanceof Element) {
                    list.add(parseItem((Element) node));
                }
            }
        }

        // An empty result is reported as null, so the page shows its no-data message.
        if (list.isEmpty()) {
            list = null;
        }

        return list;
    }

    private LiveEvent parseItem(Element element) {
        LiveEvent item = new LiveEvent();
        DOMAutoFill.fill(item, element);

        return item;
    }
}
