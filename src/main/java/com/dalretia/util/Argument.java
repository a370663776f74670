package com.dalretia.util;

/**
 * Name of land.util.Argument used by the com.dalretia services; create gives this type.
 */
public class Argument extends land.util.Argument {

    /**
     * kv alternates keys and values; values may be null, numbers or booleans.
     */
    public static Argument create(Object... kv) {
        return fill(new Argument(), kv);
    }
}
