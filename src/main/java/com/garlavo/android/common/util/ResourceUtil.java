package com.garlavo.android.common.util;

import java.lang.reflect.Field;

/**
 * 
 * The resource helper class for get resource id from R.java. 
 * To use this class, you must garantuee that the id R is NOT NOT NOT be proguarded. 
 * Or otherwise, this class will be senseless.
 * 
 * 
 */
public class ResourceUtil {

	public ResourceUtil() {}

	public static int getResourceIdByName(String packageName, String className, String resourceName) {
		Object r = null;
		// Returns -1 on any failure, including a missing R class, nested class or field.
		int id = -1;
		String rClassBase = packageName + ".R";
		try {
			// the application's R class
			Class rClass = Class.forName(rClassBase);
			// the nested resource type class, such as R$drawable
			Class rClassChild = getSubClass(rClass, className);
			// The R fields are static, so getInt ignores this instance.
			r = rClassChild.newInstance();
			Field rField = rClassChild.getField(resourceName);
			id = rField.getInt(r);
		}
		catch (Exception e) {}
		return id;
	}

	/**
	 * Get the subclass match with subClassName.
	 */
	private static Class getSubClass(Class parentClass, String subClassName) {
		Class[] inners = parentClass.getDeclaredClasses();
		for (int i = 0; i < inners.length; i++) {
			Class inner = inners[i];
			// Matching uses endsWith on names such as "pkg.R$drawable", so any suffix of a nested
			// class name also matches. A null result makes the caller's NPE become -1.
			if (inner.getName().endsWith(subClassName)) {
				return inner;
			}
		}
		return null;
	}

}
