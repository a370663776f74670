/*
 * Stand-in for the desugar runtime's ThrowableExtension (the helper the Android desugarer puts
 * in place of Throwable calls on old platforms). Only printStackTrace is called; on a Java 8
 * classpath it simply forwards to the Throwable itself.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
