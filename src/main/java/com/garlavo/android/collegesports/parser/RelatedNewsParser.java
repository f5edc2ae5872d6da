/*
 * Reads the related-items document for an article into one RelatedNews. Links come from
 * relatedLink elements under the root's relatedLinks child, and PDFs from relatedPDF elements
 * under relatedPDFs. Each bean is filled by XMLAutoFill rather than the DOMAutoFill the other
 * parsers use. The public parse fetches url[0] and catches every exception, the private parse
 * appends beans to the two lists held by the RelatedNews, and two helpers build one bean each.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.RelatedLink;
import com.garlavo.android.collegesports.bean.RelatedNews;
import com.garlavo.android.collegesports.bean.RelatedPdf;
import com.garlavo.android.common.util.DOMUtil;
import com.garlavo.android.common.util.XMLAutoFill;

import java.util.LinkedList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * RelatedNewsParser
 */

public class RelatedNewsParser implements IRelatedParser {

    public RelatedNewsParser() {
    }

    /**
     * Only url[0] is read, and any failure returns null. A document with neither section still
     * yields a non-null RelatedNews.
     */
    @Override
    public RelatedNews parse(String... url) {
        RelatedNews news = null;
        try {
            Document document = DOMUtil.parse(url[0]);
            news = parse(document);
        } catch (Exception e) {
        }
        return news;
    }

    private RelatedNews parse(Document document) {
        RelatedNews relatedNews = new RelatedNews();
        // Items are added to the lists these getters return and never set back, so the result
        // carries them only through those lists.
        LinkedList<RelatedLink> linkList = relatedNews.getmRelatedLinks();
        LinkedList<RelatedPdf> pdfList = relatedNews.getmRelatedPdfs();

        Element root = document.getDocumentElement();

        // Links and PDFs are read independently; either section may be absent without affecting
        // the other.
        if (DOMUtil.containsChild(root, "relatedLinks")) {
            Element linkElement = (Element) DOMUtil.getChildNode2(root, "relatedLinks");
            // Tag lookup covers all descendants of relatedLinks, so links are added in document
            // order.
            NodeList nodeList = linkElement.getElementsByTagName("relatedLink");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if (node instanceof Element) {
                    Element e = (Element) node;
                    RelatedLink relatedLink = parseRelatedLink(e);
                    linkList.add(relatedLink);
                }
            }
        }

        if (DOMUtil.containsChild(root, "relatedPDFs")) {
            Element pdfElement = (Element) DOMUtil.getChildNode2(root, "relatedPDFs");
            // Unlike the link tags, these tags spell PDF in capitals. DOM tag matching is
            // case-sensitive, so the spelling here must match the feed exactly.
            NodeList nodeList = pdfElement.getElementsByTagName("relatedPDF");

            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if (node instanceof Element) {
                    Element e = (Element) node;
                    RelatedPdf relatedPdf = parseRelatedPdf(e);
                    pdfList.add(relatedPdf);
                }
            }
        }
        return relatedNews;
    }

    /**
     * An exception from XMLAutoFill ends the whole parse, and the public parse then returns null,
     * discarding any items already read.
     */
    private RelatedLink parseRelatedLink(Element element) {
        RelatedLink relatedLink = new RelatedLink();
        // Because XMLAutoFill is used here, a change to how DOMAutoFill maps fields does not reach
        // related links or PDFs.
        XMLAutoFill.fill(relatedLink, element);

        return relatedLink;
    }

    private RelatedPdf parseRelatedPdf(Element element) {
        RelatedPdf relatedPdf = new RelatedPdf();
        XMLAutoFill.fill(relatedPdf, element);

        return relatedPdf;
    }
}
