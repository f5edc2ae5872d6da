package com.garlavo.android.common.util;

import java.lang.reflect.Field;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 
 * The helper class for filling the value to entity object which either
 * contains properties, sub entity fields or XML element expanded attributes
 * (while the XML file arrays of elements with a none-leaf element group,
 * excluding to extract array feature)
 * 
 * 
 */
public class DOMAutoFill {

	/**
	 * 
	 * @param obj							Entity object. 
	 * @param elem							XML element.
	 */
	public static void fill(Object obj, Element elem) {
		// obj and elem must be non-null. Each attribute, then each child, is written to the field
		// of the same name declared on obj's own class, so inherited fields are never filled.
		Class clazz = obj.getClass();

		int i;
		// Step #1	fills with expanded attributes
		for (i = 0; i < elem.getAttributes().getLength(); i++) {
			Node node = elem.getAttributes().item(i);
			// Attributes with no text child are skipped.
			if (node.getFirstChild() == null) {
				continue;
			}

			String name = node.getNodeName();
			String value = node.getFirstChild().getNodeValue().trim();
			String property = "";

			// Underscore and hyphen segments are joined in camel case, so "first_name" and
			// "first-name" look up the field "firstName". An empty segment, as in "a__b", makes
			// substring throw outside the try and ends the whole fill.
			if (name.indexOf("_") != -1 || name.indexOf("-") != -1) {
				String[] words = name.split("_");
				for (String word : words) {
					if (word.indexOf("-") != -1) {
						String[] parts = word.split("-");
						for (String part : parts) {
							property += part.substring(0, 1).toUpperCase()
									+ part.substring(1).toLowerCase();
						}
					} else
						property += word.substring(0, 1).toUpperCase()
								+ word.substring(1).toLowerCase();
				}
				if (property.length() > 0)
					property = property.substring(0, 1).toLowerCase() + property.substring(1);
			} else
				property = name;

			try {
				// Only the raw String is set, so a field of any other type fails here and the
				// attribute is dropped silently.
				Field myField = clazz.getDeclaredField(property);
				myField.setAccessible(true);
				if (myField != null)
					myField.set(obj, value);
			} catch (Exception e) {//ignores unknown fields
			}
		}

		// Step #2	fills with expanded child elements
		for (i = 0; i < elem.getChildNodes().getLength(); i++) {
			Node node = elem.getChildNodes().item(i);
			// Children with no first child, or whose first child is not text, are skipped. For an
			// element, the value is only its first child's text, trimmed.
			if (node.getFirstChild() == null || node.getFirstChild().getNodeValue() == null) {
				continue;
			}

			String name = node.getNodeName();
			String value = node.getFirstChild().getNodeValue().trim();
			String property = "";

			if (name.indexOf("_") != -1 || name.indexOf("-") != -1) {
				String[] words = name.split("_");
				for (String word : words) {
					if (word.indexOf("-") != -1) {
						String[] parts = word.split("-");
						for (String part : parts) {
							property += part.substring(0, 1).toUpperCase()
									+ part.substring(1).toLowerCase();
						}
					} else
						property += word.substring(0, 1).toUpperCase()
								+ word.substring(1).toLowerCase();
				}
				if (property.length() > 0)
					property = property.substring(0, 1).toLowerCase() + property.substring(1);
			} else
				property = name;

			try {
				Field myField = clazz.getDeclaredField(property);
				myField.setAccessible(true);
				if (myField != null)
					myField.set(obj, value);
			} catch (Exception e) {//ignores unknown fields
			}
		}
	}
}
