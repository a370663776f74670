package com.dalretia.util;

/**
 * Json rule definition.
 *
 */
public class JsonRule {

    /**
     * Strict JSON by default.
     */
    private boolean lenientOnJson = false;

    /**
     * If true, it allows parsing simple JSON.
     * @return
     */
    public boolean isLenientOnJson() {
        return lenientOnJson;
    }

    /**
     * If true, it allows parsing simple JSON.
     * @param lenientOnJson
     * @return
     */
    public JsonRule setLenientOnJson(boolean lenientOnJson) {
        this.lenientOnJson = lenientOnJson;
        return this;
    }

}
