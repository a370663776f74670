package com.dalretia.base.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.orhanobut.logger.Logger;

/**
 * Read-only view of a raw JSON text, read by path, e.g. "user.avatars[0].url". The text is parsed
 * on the first pick; a path that is missing, or a text that is not JSON, gives null.
 */
public class JsonData {

    private final String json;
    private JsonElement root;
    private boolean parsed;

    public JsonData(String json) {
        this.json = json;
    }

    /**
     * Primitives come back as String, Number or Boolean; objects and arrays as their JSON
     * element, whose toString is the JSON text. The empty path gives the whole root.
     */
    public Object pick(String path) {
        JsonElement e = find(path);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isNumber()) return p.getAsNumber();
            return p.getAsString();
        }
        return e;
    }

    /**
     * The empty path gives the whole JSON text as it was attached. Numbers and booleans come back
     * as their text, objects and arrays as JSON text.
     */
    public String pickString(String path) {
        if (path == null || path.length() == 0) {
            return json;
        }
        JsonElement e = find(path);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            return e.getAsString();
        }
        return e.toString();
    }

    private JsonElement getRoot() {
        if (!parsed) {
            parsed = true;
            try {
                if (json != null) {
                    root = new JsonParser().parse(json);
                }
            } catch (Exception e) {
                Logger.d("not a json text: %s", e.getMessage());
                root = null;
            }
        }
        return root;
    }

    /**
     * Walks the segments of path: a name steps into an object, "[n]" into an array.
     */
    private JsonElement find(String path) {
        JsonElement node = getRoot();
        if (path == null || path.length() == 0) {
            return node;
        }
        for (String segment : path.split("\\.")) {
            int bracket = segment.indexOf('[');
            String name = bracket < 0 ? segment : segment.substring(0, bracket);
            if (name.length() > 0) {
                if (node == null || !node.isJsonObject()) return null;
                node = ((JsonObject) node).get(name);
            }
            while (bracket >= 0) {
                int close = segment.indexOf(']', bracket);
                if (close < 0 || node == null || !node.isJsonArray()) return null;
                int index;
                try {
                    index = Integer.parseInt(segment.substring(bracket + 1, close).trim());
                } catch (NumberFormatException e) {
                    return null;
                }
                JsonArray array = (JsonArray) node;
                if (index < 0 || index >= array.size()) return null;
                node = array.get(index);
                bracket = segment.indexOf('[', close);
            }
        }
        return node;
    }

    @Override
    public String toString() {
        return json;
    }
}
