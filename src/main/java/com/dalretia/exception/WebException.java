package com.dalretia.exception;

import com.dalretia.base.bean.GenericlBean;
import com.dalretia.base.bean.JsonData;

/**
 * A request the server answered with an error status. The message is the reply's "detail" or
 * "message" text, else the raw reply.
 */
public class WebException extends Exception {

    public WebException(GenericlBean err) {
        super(messageOf(err));
    }

    private static String messageOf(GenericlBean err) {
        JsonData json = err == null ? null : err.getJsonData();
        if (json == null) {
            return "网络异常";
        }
        String[] keys = {"detail", "message", "_all_"};
        for (String key : keys) {
            String text = json.pickString(key);
            if (text != null && text.length() > 0) {
                return text;
            }
        }
        String raw = json.pickString("");
        return raw == null || raw.length() == 0 ? "网络异常" : raw;
    }
}
