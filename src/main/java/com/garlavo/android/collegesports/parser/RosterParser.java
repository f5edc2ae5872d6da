/*
 * Fetches a roster feed and turns every player element under the root into a Player bean filled by
 * DOMAutoFill. The public parse reads urls[0] and prints any exception, the private parse collects
 * the players, and parseItem builds one bean. Both a failure and a roster with no players reach
 * the caller as null; a non-empty roster comes back as a list.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.Player;
import com.garlavo.android.common.util.DOMAutoFill;
import com.garlavo.android.common.util.DOMUtil;
import com.garlavo.android.framework.parser.IParser;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RosterParser implements IParser<ArrayList<Player>> {
	
	public RosterParser() {
	}

	/**
	 * Only urls[0] is read. Any exception is printed and null returned.
	 */
	@Override
	public ArrayList<Player> parse(String... urls) {
		ArrayList<Player> list;
		try {
			Document document = DOMUtil.parse(urls[0]);
			list = parse(document);
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	private ArrayList<Player> parse(Document document) {
		ArrayList<Player> list = null;
		
		Element element = document.getDocumentElement();
		if (element != null) {
			// Player elements at any depth under the root are collected, and the result is null
			// when none exist.
			NodeList nodeList =  element.getElementsByTagName("player");
			if (nodeList != null) {
				int length = nodeList.getLength();
				// The list is created only when at least one player element exists, which is how
				// the empty case stays null.
				if (length > 0) {
					list = new ArrayList<Player>();
					for (int i = 0; i < length; i++) {
						Node node = nodeList.item(i);
						if (node instanceof Element) {
							list.add(parseItem((Element) node));
						}
					}
				} 
			}
		}
		
		return list;
	}

	private Player parseItem(Element element) {
		Player item = new Player();
		DOMAutoFill.fill(item, element);

		return item;
	}
}
