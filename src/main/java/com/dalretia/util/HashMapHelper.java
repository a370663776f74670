/*
 * Builds HashMaps either from alternating key and value arguments or from an object's declared
 * fields read by reflection.
 */
package com.dalretia.util;

import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;

public class HashMapHelper {

    public static <T> HashMap<T, T> toMap(T... args) {

        HashMap<T, T> map = new HashMap<>();
        if(args == null){
            return map;
        }

        // Reads args in pairs and drops pairs whose value is null, so ("a","1","b",null) gives
        // {a=1}; an odd count throws ArrayIndexOutOfBoundsException on the last key.
        for(int i = 0, j = args.length; i < j; i += 2){
            T k = args[i],
                v = args[i + 1];

            if(v != null) {
                map.put(k, v);
            }
        }

        return map;
    }

    public static HashMap toMap(Object o) throws IllegalAccessException, InstantiationException {

        HashMap map = new HashMap();

        if(o == null){
            return map;
        }

        // Only fields declared on the object's own class are read, not inherited ones.
        Field[] fields = o.getClass().getDeclaredFields();
        Object v;
        for(Field field : fields) {
            field.setAccessible(true);
            v = field.get(o);
            map.put(field.getName(), v);
        }

        Logger.d("toMap %s", map);

        return map;
    }

}
