/*
 * Instantiates a class, given by name or as a Class object, through its public constructor taking
 * one String, passing the param array as the constructor's arguments. Any failure is logged and
 * yields null.
 */
package com.fendatia.app.utils;

import com.orhanobut.logger.Logger;

import java.lang.reflect.Constructor;

public class Reflector {

    /**
     * Creates an instance through the class's single-String constructor.
     */
    public static Object create(String className, Object[] param) {
        try {
            // An unknown class name or a missing public String constructor is caught by the
            // handler below.
            Class clazz = Class.forName(className);
            Constructor c = clazz.getConstructor(String.class);
            // param must hold exactly one String or null element; a wrong count or type throws
            // IllegalArgumentException, which is also caught.
            return c.newInstance(param);
        } catch (Exception e) {
            Logger.e("Failed create [" + className + "]", e);
            return null;
        }
    }

    /**
     * Creates an instance through the class's single-String constructor.
     */
    public static Object create(Class clazz, Object[] param) {
        try {
            Constructor c = clazz.getConstructor(String.class);
            return c.newInstance(param);
        } catch (Exception e) {
            Logger.e("Failed create [" + clazz + "]", e);
            return null;
        }
    }
}
