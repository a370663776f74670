package land.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 参数包: a key/value bag built from alternating key, value pairs.
 */
public class Argument {

    private final HashMap<Object, Object> data = new HashMap<>();

    public static Argument create() {
        return new Argument();
    }

    /**
     * kv alternates keys and values; a last key without a value is left out.
     */
    public static Argument create(Object... kv) {
        return fill(new Argument(), kv);
    }

    /**
     * Puts the pairs of kv into argument, for the create methods of this class and its aliases.
     */
    protected static <A extends Argument> A fill(A argument, Object... kv) {
        if (null != kv) {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                argument.put(kv[i], kv[i + 1]);
            }
        }
        return argument;
    }

    public void put(Object key, Object value) {
        data.put(key, value);
    }

    public Object get(String key) {
        return data.get(key);
    }

    /**
     * The value as text, or null when the key is absent.
     */
    public String getString(String key) {
        Object value = data.get(key);
        return null == value ? null : String.valueOf(value);
    }

    /**
     * A Boolean value, or a text "true"; false when absent.
     */
    public boolean getBoolean(String key) {
        Object value = data.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return null != value && Boolean.parseBoolean(String.valueOf(value));
    }

    /**
     * The backing map itself, so changes to it show in the Argument.
     */
    public HashMap getData() {
        return data;
    }

    /**
     * An Argument as the json object of its pairs, anything else as Gson writes it.
     */
    public static String object2String(Object object) {
        if (object instanceof Argument) {
            return new Gson().toJson(((Argument) object).data);
        }
        return new Gson().toJson(object);
    }

    /**
     * Reads what object2String wrote. For an Argument class the json object's pairs become its
     * pairs (json numbers come back as Double). A null text gives null.
     */
    public static <T> T jsonString2Object(String json, Class<T> cls) {
        if (null == json) {
            return null;
        }
        if (Argument.class.isAssignableFrom(cls)) {
            Map<String, Object> pairs = new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>() {
            }.getType());
            if (null == pairs) {
                return null;
            }
            try {
                T argument = cls.newInstance();
                ((Argument) argument).data.putAll(pairs);
                return argument;
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException("no public no-arg constructor: " + cls.getName(), e);
            }
        }
        return new Gson().fromJson(json, cls);
    }

    @Override
    public String toString() {
        return "Argument" + data;
    }
}
