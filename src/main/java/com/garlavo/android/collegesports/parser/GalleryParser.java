/*
 * Turns a photo feed into a CollegePhoto array: the public parse fetches urls[0], the private
 * parse gathers every photo element, and parseItem fills one bean per element with DOMAutoFill.
 * Unlike the list parsers here, an empty feed gives an empty array and only a failure gives null,
 * so callers must tell the two apart.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.CollegePhoto;
import com.garlavo.android.common.util.DOMAutoFill;
import com.garlavo.android.common.util.DOMUtil;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GalleryParser implements IGalleryParser {
	
	public GalleryParser() {
	}

	/**
	 * Only urls[0] is read. Any exception is printed and null returned.
	 */
	@Override
	public CollegePhoto[] parse(String... urls) {
		CollegePhoto[] photos;
		try {
			Document document = DOMUtil.parse(urls[0]);
			photos = parse(document);
		} catch (Exception e) {
			e.printStackTrace();
			photos = null;
		}
		return photos;
	}
	
	private CollegePhoto[] parse(Document document) {
		ArrayList<CollegePhoto> list = new ArrayList<CollegePhoto>();
		
		Element element = document.getDocumentElement();
		// A null root element also ends with an empty array rather than null.
		if (element != null) {
			// Photo elements at any depth under the root are collected, in feed order.
			NodeList nodeList =  element.getElementsByTagName("photo");
			if (nodeList != null) {
				int length = nodeList.getLength();
				for (int i = 0; i < length; i++) {
					Node node = nodeList.item(i);
					if (node instanceof Element) {
						list.add(parseItem((Element) node));
					}
				}
			}
		}
		
		// An album with no photo gives an empty array, which the gallery shows as its error text.
		return list.toArray(new CollegePhoto[list.size()]);
	}

	private CollegePhoto parseItem(Element element) {
		CollegePhoto item = new CollegePhoto();
		DOMAutoFill.fill(item, element);

		return item;
	}
}
