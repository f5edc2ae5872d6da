/*
 * Fetches XML feeds, parses them into DOM documents and reads values from direct child elements.
 * parse(url) gets the text from HttpDataService, encodes it as UTF-8 and hands the bytes to
 * parse(InputStream). Blank text becomes NotFoundException, and encoding and parser errors become
 * ParserException. The look-ups return null when no child matches, and getChildValue passes that
 * null on.
 */
package com.garlavo.android.common.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.garlavo.android.common.connection.HttpDataService;
import com.garlavo.android.common.exception.ConnectionException;
import com.garlavo.android.common.exception.NotFoundException;
import com.garlavo.android.common.exception.ParserException;

/**
 * DOM helpers of the feed parsers. The child look-ups see direct children only, unlike
 * getElementsByTagName, which searches at any depth.
 */
public class DOMUtil {

    /** Fetches the feed through HttpDataService and parses it. */
    public static Document parse(String url) throws ConnectionException, NotFoundException, ParserException {
        String data = HttpDataService.getRemoteData(url);
        if (StringUtil.isBlankSpace(data)) {
            throw new NotFoundException("There are no data available: " + url);
        }
        try {
            // UTF-8 support is required of every Java platform, so the catch below is needed only
            // by the signature.
            return parse(new ByteArrayInputStream(data.getBytes("UTF-8")));
        }
        catch (java.io.UnsupportedEncodingException e) {
            throw new ParserException(e);
        }
    }

    public static Document parse(InputStream in) throws ParserException {
        try {
            // A new factory and builder are made per call. The factory's defaults leave it not
            // namespace aware, so the parsed nodes carry no local name or namespace URI.
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            return builder.parse(in);
        }
        catch (Exception e) {
            // Any failure, whether I/O or syntax, is wrapped in ParserException.
            throw new ParserException(e);
        }
    }

    public static boolean containsChild(Element parent, String name) {
        return getChildNode2(parent, name) != null;
    }

    public static boolean containsChild(Element parent, String ns, String name) {
        return getChildNode(parent, ns, name) != null;
    }

    public static Node getChildNode(Element parent, String name) {
        return getChildNode2(parent, name);
    }

    /** The first direct child element in namespace ns ("" for none) with that local name, or null. */
    public static Node getChildNode(Element parent, String ns, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            // A node without a local name is compared by its full node name, prefix included, and
            // a missing namespace counts as "".
            String local = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
            String uri = n.getNamespaceURI() == null ? "" : n.getNamespaceURI();
            // Example: with ns "" and name "title", a plain title child matches.
            if (name.equals(local) && ns.equals(uri)) {
                return n;
            }
        }
        return null;
    }

    /** The first direct child element with that name, or null. */
    public static Node getChildNode2(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Compares the full node name, so a prefixed name must be given with its prefix.
            if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getNodeName())) {
                return n;
            }
        }
        return null;
    }

    public static String getTextValue(Element element) {
        // getTextContent joins the text of all descendants, so the text of nested elements is
        // included.
        return element.getTextContent().trim();
    }

    public static String getChildValue(Element parent, String name) {
        Node child = getChildNode2(parent, name);
        // Null when the child is missing; empty when the child holds only whitespace.
        return child == null ? null : getTextValue((Element) child);
    }
}
