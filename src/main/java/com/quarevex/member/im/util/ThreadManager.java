/*
 * One cached pool for the whole process: it makes new threads as tasks arrive, reuses idle ones,
 * and has no upper limit.
 */
package com.quarevex.member.im.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The IM part's background thread pool.
 */
public class ThreadManager {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static ExecutorService getPool() {
        return POOL;
    }
}
