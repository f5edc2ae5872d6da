/*
 * Fills an object's declared fields from a JSONObject by reflection, recursing into arrays and
 * nested objects. fill resolves each field's member name and source object and passes the raw
 * member to value. value builds arrays element by element, converts simple types from their string
 * form through AutoFillUtil, and otherwise creates a new instance and fills it by calling fill
 * again. Only fields declared on the bean's own class are filled, not inherited ones.
 */
package com.garlavo.android.common.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON twin of XMLAutoFill: fills the fields declared on the bean's class from the members of
 * the same name (or @AutoFill key), below the @AutoFill path of nested objects.
 */
public class JSONAutoFill {

    public static void fill(Object bean, JSONObject json) throws JSONException {
        for (Field field : bean.getClass().getDeclaredFields()) {
            JSONObject source = json;
            String name = field.getName();
            AutoFill anno = field.getAnnotation(AutoFill.class);
            if (anno != null) {
                if (anno.key().length() > 0) {
                    name = anno.key();
                }
                // The path is walked one object at a time. If a step is missing or is not an
                // object, the lookup starts over from the root json: with path {"a","b"} and no
                // object "b" under "a", the name is read from json itself.
                for (String step : anno.path()) {
                    JSONObject next = source.optJSONObject(step);
                    if (next == null) {
                        source = json;
                        break;
                    }
                    source = next;
                }
            }
            // A missing member or a JSON null leaves the field at its current value.
            if (!source.has(name) || source.isNull(name)) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(bean, value(field.getType(), source.get(name)));
            }
            catch (IllegalAccessException e) {
                throw new JSONException(e.toString());
            }
            catch (InstantiationException e) {
                throw new JSONException(e.toString());
            }
        }
    }

    private static Object value(Class<?> type, Object raw) throws JSONException, IllegalAccessException,
            InstantiationException {
        if (type.isArray()) {
            // A member that is not a JSONArray makes this cast throw ClassCastException.
            JSONArray items = (JSONArray) raw;
            Object array = Array.newInstance(type.getComponentType(), items.length());
            for (int i = 0; i < items.length(); i++) {
                // Each element is converted with the component type, so int[][] recurses to int[]
                // and then to int.
                Array.set(array, i, value(type.getComponentType(), items.get(i)));
            }
            return array;
        }
        if (AutoFillUtil.isPrimitiveType(type)) {
            // Simple types go through their string form: a JSON number 3 becomes "3" before
            // AutoFillUtil converts it.
            return AutoFillUtil.getValue(type, String.valueOf(raw));
        }
        // Any other type needs a no-argument constructor, and its member must be a JSONObject.
        Object bean = type.newInstance();
        fill(bean, (JSONObject) raw);
        return bean;
    }
}
