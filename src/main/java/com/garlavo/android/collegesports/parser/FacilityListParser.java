/*
 * Downloads a venues XML document and turns each venue element into a FacilityItem filled by
 * XMLAutoFill, collected in a FacilityList. Every exception during download or parsing is
 * swallowed, so callers see null instead of an error; null also means no venue was found.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.FacilityItem;
import com.garlavo.android.collegesports.bean.FacilityList;
import com.garlavo.android.common.util.DOMUtil;
import com.garlavo.android.common.util.XMLAutoFill;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * FacilityListParser
 */
public class FacilityListParser implements IFacilityListParser {

    public FacilityListParser() {
    }

    /**
     * Only urls[0] is read. An empty array throws ArrayIndexOutOfBoundsException, which the catch
     * turns into null.
     */
    @Override
    public FacilityList parse(String... urls) {
        FacilityList facilityList = null;
        try {
            Document document = DOMUtil.parse(urls[0]);
            facilityList = parse(document);
        } catch (Exception e) {
            // Do nothing
        }

        return facilityList;
    }

    private FacilityList parse(Document document) {
        FacilityList facilityList = new FacilityList();
        ArrayList<FacilityItem> list = new ArrayList<FacilityItem>();

        Element root = document.getDocumentElement();

        // getElementsByTagName searches all descendants of the root, so matching venue elements at
        // any depth are collected in document order.
        if (DOMUtil.containsChild(root, "venue")) {
            NodeList nodeList = root.getElementsByTagName("venue");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if (node instanceof Element) {
                    Element e = (Element) node;
                    FacilityItem facilityItem = parseFacilityItem(e);
                    list.add(facilityItem);
                }
            }
        }

        facilityList.setList(list);

        // The list is never null here. The check only turns an empty result into null rather than
        // an empty FacilityList.
        if (list == null || list.isEmpty()) {
            facilityList = null;
        }

        return facilityList;
    }

    private FacilityItem parseFacilityItem(Element element) {
        FacilityItem facilityItem = new FacilityItem();
        XMLAutoFill.fill(facilityItem, element);

        return facilityItem;
    }
}
