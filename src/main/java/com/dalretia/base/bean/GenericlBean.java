package com.dalretia.base.bean;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

/**
 * Base of the beans mapped from the web API. Besides the mapped fields of a subclass it keeps the
 * raw response JSON (attach), so callers can read what the mapping dropped. It declares no
 * field Gson would map, so subclasses are free to name theirs.
 */
public class GenericlBean {

    private transient JsonData jsonData;

    public GenericlBean() {
    }

    public JsonData getJsonData() {
        return jsonData;
    }

    public void setJsonData(JsonData jsonData) {
        this.jsonData = jsonData;
    }

    /**
     * Keeps json as the raw view of this bean.
     */
    public void attach(String json) {
        this.jsonData = new JsonData(json);
    }

    /**
     * Whether the mapped content is usable; any bean is by default, subclasses check their own
     * fields.
     */
    public boolean isValidate() {
        return true;
    }

    /**
     * Reads a bean back from the JSON text its toString wrote (or from a reply body); the text is
     * kept as its raw view. Null when json is not a cls.
     */
    public static <T> T loads(String json, Class<T> cls) {
        try {
            T bean = new Gson().fromJson(json, cls);
            if (bean instanceof GenericlBean) {
                ((GenericlBean) bean).attach(json);
            }
            return bean;
        } catch (Exception e) {
            Logger.e("Error %s, to:%s", e, cls);
            return null;
        }
    }

    /**
     * The mapped fields as JSON text, which loads reads back.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
