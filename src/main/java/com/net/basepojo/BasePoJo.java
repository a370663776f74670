/*
 * Maps a JSON object onto fields marked with FieldDesc by reflection, and back again. The
 * constructor walks from the runtime class up to, but not including, BasePoJo, and passes each
 * annotated instance field whose key is present to readField. readField dispatches by field type:
 * primitives and boxed values go through toPrimitive, lists through elementType and toList, and
 * nested objects through create, which calls their String constructor recursively. toJSONObject
 * walks the same chain top-down and uses toJson to turn values back, so nested objects and
 * collections come out as nested JSON. A value that cannot be converted is logged and leaves its
 * field as it was.
 */
package com.net.basepojo;

import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 基础数据对象: a json object mapped onto the fields that carry @FieldDesc, across the class
 * hierarchy. toString gives the object back as json with those keys.
 */
public class BasePoJo {

    /**
     * Fills the annotated fields from json. A null, empty or invalid text leaves every field at
     * its default. Field initialisers of a subclass run after this constructor, so they overwrite
     * what was read for those fields.
     */
    public BasePoJo(String json) {
        if (null == json || json.trim().length() == 0) {
            return;
        }
        JSONObject source;
        try {
            source = new JSONObject(json);
        } catch (JSONException e) {
            Logger.d("BasePoJo: not a json object, %s", json);
            return;
        }

        // Each class's declared fields are scanned separately, so inherited annotated fields are
        // filled too. Two fields with the same key both receive the value.
        for (Class<?> cls = getClass(); null != cls && BasePoJo.class != cls; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                FieldDesc desc = field.getAnnotation(FieldDesc.class);
                // An absent key leaves the field untouched. A key that holds json null is a
                // separate case, which readField handles.
                if (null == desc || Modifier.isStatic(field.getModifiers()) || !source.has(desc.key())) {
                    continue;
                }
                readField(field, source.opt(desc.key()));
            }
        }
    }

    private void readField(Field field, Object raw) {
        Class<?> type = field.getType();
        try {
            // Needed because annotated fields may be private.
            field.setAccessible(true);
            if (JSONObject.NULL.equals(raw)) {
                // json null clears a reference field; a primitive keeps its default.
                if (!type.isPrimitive()) {
                    field.set(this, null);
                }
                return;
            }
            if (Class.class == type) {
                // A class cannot come from json.
                return;
            }
            // A primitive whose text cannot be parsed, such as "abc" for an int, keeps its current
            // value.
            if (type.isPrimitive()) {
                Object value = toPrimitive(type, raw);
                if (null != value) {
                    field.set(this, value);
                }
                return;
            }
            if (Collection.class.isAssignableFrom(type)) {
                // Only field types that an ArrayList can be assigned to (List, Collection,
                // ArrayList) are filled. A Set field, or a value that is not a json array, leaves
                // the field unchanged.
                if (raw instanceof JSONArray && type.isAssignableFrom(ArrayList.class)) {
                    field.set(this, toList(elementType(field), (JSONArray) raw));
                }
                return;
            }
            Object value = toValue(type, raw);
            // toValue can return the raw json value, for example a JSONObject for a Map field. The
            // isInstance check skips a value that field.set would reject.
            if (null != value && type.isInstance(value)) {
                field.set(this, value);
            }
        } catch (IllegalAccessException e) {
            Logger.e(e, "BasePoJo: %s", field.getName());
        }
    }

    /**
     * The element class of a List field, or Object when it is not given.
     */
    private static Class<?> elementType(Field field) {
        Type generic = field.getGenericType();
        if (generic instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) generic).getActualTypeArguments();
            // A wildcard or type variable, such as List<T>, is not a Class, so it falls back to
            // Object.
            if (args.length == 1 && args[0] instanceof Class) {
                return (Class<?>) args[0];
            }
        }
        return Object.class;
    }

    private static ArrayList<Object> toList(Class<?> elementType, JSONArray array) {
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object raw = array.opt(i);
            // json null in an array becomes a null element, not the text "null".
            list.add(JSONObject.NULL.equals(raw) ? null : toValue(elementType, raw));
        }
        return list;
    }

    /**
     * Converts one json value to type: text, boxed numbers, a nested BasePoJo built from its
     * (String) constructor. Object (an erased type parameter) keeps the json value itself, whose
     * String.valueOf is its json text.
     */
    private static Object toValue(Class<?> type, Object raw) {
        if (String.class == type) {
            // Numbers and booleans become their text, so 12 becomes "12". A nested object or array
            // becomes its json text.
            return String.valueOf(raw);
        }
        if (BasePoJo.class.isAssignableFrom(type)) {
            // The nested value is turned back into text and parsed again by the nested class's
            // String constructor.
            return create(type, String.valueOf(raw));
        }
        if (Integer.class == type || Long.class == type || Double.class == type
                || Float.class == type || Boolean.class == type) {
            return toPrimitive(type, raw);
        }
        return raw;
    }

    private static Object toPrimitive(Class<?> type, Object raw) {
        String text = String.valueOf(raw).trim();
        try {
            if (int.class == type || Integer.class == type) {
                // Text goes through double and a cast, so "3.9" gives 3 and "1e3" gives 1000. A
                // Number value is narrowed with intValue.
                return raw instanceof Number ? ((Number) raw).intValue() : (int) Double.parseDouble(text);
            }
            if (long.class == type || Long.class == type) {
                return raw instanceof Number ? ((Number) raw).longValue() : (long) Double.parseDouble(text);
            }
            if (double.class == type || Double.class == type) {
                return raw instanceof Number ? ((Number) raw).doubleValue() : Double.parseDouble(text);
            }
            if (float.class == type || Float.class == type) {
                return raw instanceof Number ? ((Number) raw).floatValue() : Float.parseFloat(text);
            }
            if (boolean.class == type || Boolean.class == type) {
                // Any text other than "true" (in any case) or "1" gives false rather than failing,
                // so "yes" reads as false.
                return raw instanceof Boolean ? (Boolean) raw : "true".equalsIgnoreCase(text) || "1".equals(text);
            }
        } catch (NumberFormatException e) {
            Logger.d("BasePoJo: %s is not a %s", text, type.getSimpleName());
        }
        // Reached on a failed parse or an unhandled type such as char or short. readField then
        // leaves the field unchanged.
        return null;
    }

    private static <T> T create(Class<T> cls, String json) {
        // Interfaces also carry the abstract modifier, so they give null here too.
        if (Modifier.isAbstract(cls.getModifiers())) {
            return null;
        }
        // A missing (String) constructor, or an exception thrown by it, is logged and gives null.
        try {
            Constructor<T> constructor = cls.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
            return constructor.newInstance(json);
        } catch (Exception e) {
            Logger.e(e, "BasePoJo: cannot build %s", cls.getName());
            return null;
        }
    }

    /**
     * 解析json数组: each element is built with the class's (String json) constructor. A null,
     * "null" or invalid text gives an empty list.
     */
    public static <T> ArrayList<T> JSONArrayStrToArray(Class<T> cls, String jsonArray) {
        ArrayList<T> list = new ArrayList<>();
        if (null == jsonArray || "null".equals(jsonArray.trim()) || jsonArray.trim().length() == 0) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                Object raw = array.opt(i);
                // Each element, even a plain number or string, is passed to the constructor as
                // text. json null keeps a null slot so the indexes match the array.
                list.add(JSONObject.NULL.equals(raw) ? null : create(cls, String.valueOf(raw)));
            }
        } catch (JSONException e) {
            Logger.d("JSONArrayStrToArray: not a json array, %s", jsonArray);
        }
        return list;
    }

    /**
     * The annotated fields as a json object, superclass fields first; null fields are left out.
     */
    private JSONObject toJSONObject() {
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> cls = getClass(); null != cls && BasePoJo.class != cls; cls = cls.getSuperclass()) {
            // Adding at the front puts superclass fields first. When a later field uses the same
            // key, json.put overwrites the earlier value.
            chain.add(0, cls);
        }

        JSONObject json = new JSONObject();
        for (Class<?> cls : chain) {
            for (Field field : cls.getDeclaredFields()) {
                FieldDesc desc = field.getAnnotation(FieldDesc.class);
                // Class fields are skipped to match readField, which never fills them.
                if (null == desc || Modifier.isStatic(field.getModifiers()) || Class.class == field.getType()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = toJson(field.get(this));
                    // Leaving null fields out means that reading the json back leaves those fields
                    // at their defaults.
                    if (null != value) {
                        json.put(desc.key(), value);
                    }
                } catch (IllegalAccessException | JSONException e) {
                    // JSONException: NaN or infinite double.
                    Logger.e(e, "BasePoJo: %s", field.getName());
                }
            }
        }
        return json;
    }

    private static Object toJson(Object value) {
        if (null == value) {
            return null;
        }
        if (value instanceof BasePoJo) {
            return ((BasePoJo) value).toJSONObject();
        }
        // A JSONObject or JSONArray kept in an Object field by toValue goes back out unchanged.
        if (value instanceof JSONObject || value instanceof JSONArray || value instanceof String
                || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                Object element = toJson(item);
                // A null item is written as json null so the list positions are kept.
                array.put(null == element ? JSONObject.NULL : element);
            }
            return array;
        }
        // Any other type, such as a Character or an enum, is written as its String.valueOf text.
        return String.valueOf(value);
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
