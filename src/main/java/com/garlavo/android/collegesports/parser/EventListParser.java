/*
 * Parses event feeds generically: the public parse fetches a URL, the private parse walks the
 * events section, and parseItem makes one bean per event element, filled by DOMAutoFill. The
 * constructor is protected, so a subclass fixes the item class. Results are null rather than
 * empty, so callers test only for null.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.common.util.DOMAutoFill;
import com.garlavo.android.common.util.DOMUtil;
import com.garlavo.android.framework.parser.IParser;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * EventListParser: the items of a feed's events element, each filled from its event element.
 * LiveEventParser and HighlightParser name the bean.
 */
public class EventListParser<T> implements IParser<ArrayList<T>> {

    /**
     * Generics are erased at run time, so parseItem needs this Class object to create each item
     * reflectively.
     */
    private final Class<T> itemClass;

    protected EventListParser(Class<T> itemClass) {
        this.itemClass = itemClass;
    }

    /**
     * Only urls[0] is read. Every failure returns null.
     */
    @Override
    public ArrayList<T> parse(String... urls) {
        ArrayList<T> list = null;
        try {
            Document document = DOMUtil.parse(urls[0]);
            list = parse(document);
        } catch (Exception e) {
            // Do nothing
        }

        return list;
    }

    private ArrayList<T> parse(Document document) throws ReflectiveOperationException {
        ArrayList<T> list = new ArrayList<T>();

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

    private T parseItem(Element element) throws ReflectiveOperationException {
        // The item class needs an accessible no-argument constructor. If it is missing or fails,
        // ReflectiveOperationException reaches the public parse, which catches it, so one bad bean
        // makes the whole result null.
        T item = itemClass.getDeclaredConstructor().newInstance();
        DOMAutoFill.fill(item, element);

        return item;
    }
}
