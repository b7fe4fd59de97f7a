/*
 * Fixed pool of worker threads for the frame parser's image tasks.
 */
package com.mitezo.device.x640.data;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class mTaskExecutor {
    private final ExecutorService pool;

    public mTaskExecutor(int threads) {
        pool = Executors.newFixedThreadPool(threads);
    }

}
