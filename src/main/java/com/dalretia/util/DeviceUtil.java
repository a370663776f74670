package com.dalretia.util;

/**
 * What the code runs on: Android (and its SDK level) or a plain Java VM (and its version).
 */
public class DeviceUtil {

    public static boolean IS_ANDROID;
    public static int ANDROID_SDK_VERSION;
    public static double JAVA_VERSION;

    static {
        try {
            // android.os.Build.VERSION is only on the class path of an Android runtime.
            Class<?> version = Class.forName("android.os.Build$VERSION");
            ANDROID_SDK_VERSION = version.getField("SDK_INT").getInt(null);
            IS_ANDROID = ANDROID_SDK_VERSION > 0;
        } catch (Throwable e) {
            IS_ANDROID = false;
            ANDROID_SDK_VERSION = 0;
        }
        try {
            // "1.8" stays 1.8; "11" or "17" become 11.0 and 17.0.
            String spec = System.getProperty("java.specification.version", "0");
            String[] parts = spec.split("\\.");
            JAVA_VERSION = Double.parseDouble(parts.length > 1 ? parts[0] + "." + parts[1] : parts[0]);
        } catch (Exception e) {
            JAVA_VERSION = 0;
        }
    }
}
