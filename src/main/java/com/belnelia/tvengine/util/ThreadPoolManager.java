package com.belnelia.tvengine.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one thread pool of the box engine.
 */
public class ThreadPoolManager {
    private static ThreadPoolManager sInstance;
    private final ExecutorService mThreadPool = Executors.newCachedThreadPool();

    public static synchronized ThreadPoolManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadPoolManager();
        }
        return sInstance;
    }

    public ExecutorService getThreadPool() {
        return mThreadPool;
    }
}
