package com.fendatia.app.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Worker threads for the blocking HTTP posts of RequestUtils.
 */
public class ThreadUtils {

    public static final ExecutorService executor = Executors.newCachedThreadPool();
}
