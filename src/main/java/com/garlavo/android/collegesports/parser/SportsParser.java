/*
 * Downloads a sports XML document and returns a Sport filled by DOMAutoFill for each sport element
 * under the root's sports child. Every exception is swallowed and gives null.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.Sport;
import com.garlavo.android.common.util.DOMAutoFill;
import com.garlavo.android.common.util.DOMUtil;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  SportsParser
 */
public class SportsParser {
	
	/**
	 * Static entry point; the result is null on any failure.
	 */
	public static ArrayList<Sport> parse(String sportsURL) {
		ArrayList<Sport> list = null;
		try {
			Document document = DOMUtil.parse(sportsURL);
			list = parse(document);
		} catch (Exception e) {
		}
		return list;
	}
	
	private static ArrayList<Sport> parse(Document document) {
		ArrayList<Sport> list = new ArrayList<Sport>();
		
		Element root = document.getDocumentElement();
		// A missing sports child gives null, but a sports element with no sport elements gives an
		// empty list, so callers must handle both.
		if (DOMUtil.containsChild(root, "sports")) {
			Element sportsElement = (Element) DOMUtil.getChildNode2(root, "sports");
			NodeList nodeList = sportsElement.getElementsByTagName("sport");
			
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node sportNode = nodeList.item(i);
				if (sportNode instanceof Element) {
					Element sportElement = (Element) sportNode;
					// The Element argument selects the overload that fills a single Sport.
					Sport sport = parse(sportElement);
					if (sport != null) {
						list.add(sport);
					}
				}
			}
		} else {
			list = null;
		}
		
		return list;
	}
	
	private static Sport parse(Element element) {
		Sport sport = new Sport();
		DOMAutoFill.fill(sport, element);

		return sport;
	}
}
