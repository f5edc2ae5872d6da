/*
 * Fills an object's declared fields from an XML element by reflection, matching each field to an
 * attribute or child element by its name or its AutoFill key, after descending the annotation's
 * path. Array fields collect every matching element, and non-primitive fields get a new instance
 * filled recursively through fill. An exception on one field is swallowed and leaves that field
 * untouched while the rest continue.
 */
package com.garlavo.android.common.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLAutoFill {

	public static void fill(Object obj, Element elem) {

		Class clazz = obj.getClass();
		Field fields[] = clazz.getDeclaredFields();
		Field field;

		for (int i = 0; i < fields.length; i++) {
			try {
				Element e = elem;
				field = fields[i];
				String tagName = field.getName();

				AutoFill anno = field.getAnnotation(AutoFill.class);

				if (anno != null) {
					String key = anno.key();
					String[] paths = anno.path();
					if (key != null && key.length() > 0) {
						tagName = key;
					}

					// follow the annotated path; fall back to the root element
					// if any step of the path is missing
					for (int j = 0; j < paths.length; j++) {
						if (DOMUtil.containsChild(e, "", paths[j])) {
							e = (Element) DOMUtil.getChildNode(e, "", paths[j]);
						}
						else {
							e = elem;
							break;
						}
					}

				}

				// The attribute is checked first, so it wins over a child element of the same
				// name.
				if (e.hasAttribute(tagName)) {

					String value = e.getAttribute(tagName);
					AutoFillUtil.setValue(obj, field, value);

				}
				else if (DOMUtil.containsChild(e, tagName)) {

					Class fieldClazz = field.getType();
					if (fieldClazz.isArray()) {

						Class cls = fieldClazz.getComponentType();
						// getElementsByTagName matches descendants at any depth, not only direct
						// children, so nested elements with the same tag also become array
						// entries.
						NodeList list = e.getElementsByTagName(tagName);
						int length = list.getLength();
						Object array = Array.newInstance(cls, length);

						for (int j = 0; j < length; j++) {

							if (AutoFillUtil.isPrimitiveType(cls)) {
								Element ele = (Element) list.item(j);
								String value = DOMUtil.getTextValue(ele);
								Object o = AutoFillUtil.getValue(cls, value);
								Array.set(array, j, o);
							}
							else {
								// Needs an accessible no-argument constructor; if creation fails,
								// the exception leaves the whole array field unset, not just this
								// entry.
								Object o = cls.newInstance();
								Element ele = (Element) list.item(j);
								fill(o, ele);
								Array.set(array, j, o);
							}
						}

						field.setAccessible(true);
						field.set(obj, array);

					}
					else {

						if (AutoFillUtil.isPrimitiveType(fieldClazz)) {

							String value = DOMUtil.getChildValue(e, tagName);
							AutoFillUtil.setValue(obj, field, value);

						}
						else {

							Object o = fieldClazz.newInstance();
							Element ele = (Element) DOMUtil.getChildNode(e,
									tagName);
							fill(o, ele);
							field.setAccessible(true);
							field.set(obj, o);

						}

					}
				}
			}
			catch (Exception e) {}

		}

	}
}
