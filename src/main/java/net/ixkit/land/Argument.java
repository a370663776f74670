package net.ixkit.land;

/**
 * 参数包, the same as land.util.Argument under this package's name.
 */
public class Argument extends land.util.Argument {

    public static Argument create(Object... kv) {
        return fill(new Argument(), kv);
    }

    /**
     * A number or numeric text as Integer; null when absent.
     */
    public Integer getInteger(String key) {
        Object value = get(key);
        if (null == value) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return Integer.valueOf(String.valueOf(value).trim());
    }
}
