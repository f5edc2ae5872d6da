package com.garlavo.android.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The helper class for reflecting. 
 * 
 * 
 */
public class ReflectUtil {

	/**
	 * Invoke method via Reflect.
	 * 
	 * @param obj
	 *            Reflect Object.
	 * @param method
	 *            Reflect Method.
	 * @param parameters
	 *            Reflect Parameter.
	 * @return The Object.
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 */
	public static Object invoke(Object obj, String method, Object[] parameters)
			throws InvocationTargetException, IllegalAccessException {
		Class cls = obj.getClass();
		// The first public method with a matching name is used, inherited ones included. Overloads
		// are not told apart, and the order of getMethods is unspecified. Returns null when no
		// method matches.
		Method m = findMethodByName(cls, method);
		return m == null ? null : m.invoke(obj, parameters);
	}

	/**
	 * Get Object via Reflect.
	 * 
	 * @param name Reflect Object name.
	 * @return Object. Return null if an error occured during the operation.
	 */
	public static Object getObjectByClassName(String name) {
		Object obj = null;
		try {
			Class aClass = Class.forName(name);
			// The class needs an accessible no-argument constructor. Any failure returns null.
			obj = aClass.newInstance();
		}
		catch (Exception e) {}
		return obj;
	}

	private static Method findMethodByName(Class cls, String method) {
		for (Method m : cls.getMethods()) {
			if (m.getName().equals(method)) {
				return m;
			}
		}
		return null;
	}

	@SuppressWarnings("rawtypes")
	public static void setField(Object object, Field field, String value)
			throws IllegalArgumentException, IllegalAccessException {
		// Only primitive field types are parsed. Any other type, including Integer and other
		// wrappers, receives the raw String. Bad numbers throw NumberFormatException. For boolean,
		// anything but "true" (ignoring case) becomes false.
		Class type = field.getType();
		Object _value = value;

		if (type == int.class)
			_value = Integer.parseInt(value);
		else if (type == long.class)
			_value = Long.parseLong(value);
		else if (type == short.class)
			_value = Short.parseShort(value);
		else if (type == byte.class)
			_value = Byte.parseByte(value);
		else if (type == float.class)
			_value = Float.parseFloat(value);
		else if (type == double.class)
			_value = Double.parseDouble(value);
		else if (type == boolean.class)
			_value = Boolean.parseBoolean(value);

		// The field must already be accessible, since this method never calls setAccessible.
		field.set(object, _value);
	}
}
