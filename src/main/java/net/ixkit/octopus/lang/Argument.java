package net.ixkit.octopus.lang;

import java.util.HashMap;

/**
 * Name of land.util.Argument used by the octopus services, for String pairs.
 */
public class Argument extends land.util.Argument {

    /**
     * keyValues alternates keys and values; a null value is kept as a null entry.
     */
    public static HashMap<String, String> toMap(String[] keyValues) {
        return fill(new Argument(), (Object[]) keyValues).getData();
    }
}
