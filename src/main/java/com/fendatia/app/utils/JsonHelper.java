/*
 * Converts raw HashMaps to org.json objects or JSON text, and reads one string field from a
 * JSONObject. When the key is missing, pick logs the error and returns an empty string instead of
 * throwing.
 */
package com.fendatia.app.utils;

import com.orhanobut.logger.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    public static JSONObject hashMap2JsonObj(HashMap map) {
        return new JSONObject(map);
    }

    public static String hashMap2JsonString(HashMap map) {
        JSONObject jsonObject = hashMap2JsonObj(map);
        return jsonObject == null ? "" : jsonObject.toString();
    }

    public static String pick(JSONObject jsonObject, String key) {
        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {
            Logger.e("Failed pick %s", e);
        }

        return "";
    }
}
