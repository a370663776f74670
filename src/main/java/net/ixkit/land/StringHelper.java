package net.ixkit.land;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 字符串辅助类.
 */
public class StringHelper {

    public static boolean isEmpty(String text) {
        return null == text || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * The same as isEmpty.
     */
    public static boolean empty(String text) {
        return isEmpty(text);
    }

    /**
     * "" for null.
     */
    public static String safe(String text) {
        return null == text ? "" : text;
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean equal(String a, String b) {
        return null == a ? null == b : a.equals(b);
    }

    /**
     * Strips html tags, turning line-break tags into new lines first. Null stays null.
     */
    public static String replaceHtmlTag(String html) {
        if (null == html) {
            return null;
        }
        String text = html.replaceAll("(?i)<br\\s*/?>|</p>", "\n");
        text = text.replaceAll("<[^>]*>", "");
        return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&amp;", "&");
    }

    /**
     * The decoded value of the query parameter name in url, or null when url is empty or has no
     * such parameter.
     */
    public static String getUrlParameter(String url, String name) {
        if (isEmpty(url) || url.indexOf('?') < 0) {
            return null;
        }
        String query = url.substring(url.indexOf('?') + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    return URLDecoder.decode(value, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // A malformed %-escape: keep the raw text.
                    return value;
                }
            }
        }
        return null;
    }
}
