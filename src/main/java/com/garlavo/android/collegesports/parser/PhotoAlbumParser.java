/*
 * Downloads an XML feed and converts each album element under the root's albums child into a
 * PhotoAlbum filled by DOMAutoFill. The result is null when download or parsing fails, with the
 * stack trace printed, when albums is absent, or when no album element exists.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.PhotoAlbum;
import com.garlavo.android.common.util.DOMAutoFill;
import com.garlavo.android.common.util.DOMUtil;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PhotoAlbumParser implements IPhotoAlbumParser {
	
	public PhotoAlbumParser() {
	}

	@Override
	public ArrayList<PhotoAlbum> parse(String... urls) {
		ArrayList<PhotoAlbum> list;
		try {
			Document document = DOMUtil.parse(urls[0]);
			list = parse(document);
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	private ArrayList<PhotoAlbum> parse(Document document) {
		ArrayList<PhotoAlbum> list = null;
		
		// No containsChild check is made first; a null albums element leaves list null.
		Element albumsElement = (Element) DOMUtil.getChildNode2(document.getDocumentElement(), "albums");
		if (albumsElement != null) {
			NodeList nodeList =  albumsElement.getElementsByTagName("album");
			if (nodeList != null) {
				int length = nodeList.getLength();
				if (length > 0) {
					list = new ArrayList<PhotoAlbum>();
					for (int i = 0; i < length; i++) {
						Node node = nodeList.item(i);
						if (node instanceof Element) {
							list.add(parseItem((Element) node));
						}
					}
				} 
			}
		}
		
		// Callers never receive an empty list; null stands for no albums.
		if (list != null && list.isEmpty()) {
			list = null;
		}
		
		return list;
	}

	private PhotoAlbum parseItem(Element element) {
		PhotoAlbum item = new PhotoAlbum();
		DOMAutoFill.fill(item, element);

		return item;
	}
}
