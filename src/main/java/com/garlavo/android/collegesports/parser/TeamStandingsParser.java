/*
 * Downloads standings XML and converts each team element anywhere under the root into a
 * TeamStandings filled by DOMAutoFill. Failures print a stack trace and return null.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.TeamStandings;
import com.garlavo.android.common.util.DOMAutoFill;
import com.garlavo.android.common.util.DOMUtil;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TeamStandingsParser {
	
	/**
	 * Only urls[0] is read; an empty array is caught like any other failure and gives null.
	 */
	public static ArrayList<TeamStandings> parse(String... urls) {
		ArrayList<TeamStandings> list;
		try {
			Document document = DOMUtil.parse(urls[0]);
			list = parse(document);
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	private static ArrayList<TeamStandings> parse(Document document) {
		ArrayList<TeamStandings> list = null;
		
		Element element = document.getDocumentElement();
		if (element != null) {
			// The search covers all descendants of the root, not a named container, so team
			// elements at any depth count, in document order.
			NodeList nodeList =  element.getElementsByTagName("team");
			if (nodeList != null) {
				int length = nodeList.getLength();
				if (length > 0) {
					list = new ArrayList<TeamStandings>();
					for (int i = 0; i < length; i++) {
						Node node = nodeList.item(i);
						if (node instanceof Element) {
							list.add(parseItem((Element) node));
						}
					}
				} 
			}
		}
		
		// Null when no team element exists, otherwise a list in document order.
		return list;
	}

	private static TeamStandings parseItem(Element element) {
		TeamStandings item = new TeamStandings();
		DOMAutoFill.fill(item, element);

		return item;
	}
}
