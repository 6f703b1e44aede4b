// Stand-in for the Aliyun app SDK thread pool (com.aliyun.iot.aep.sdk.threadpool.ThreadPool), not served by any
// registry: a shared pool of daemon threads.
package com.aliyun.iot.aep.sdk.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPool {

    public static class DefaultThreadPool {
        private static final DefaultThreadPool INSTANCE = new DefaultThreadPool();

        private final ExecutorService executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "DefaultThreadPool");
            thread.setDaemon(true);
            return thread;
        });

        public static DefaultThreadPool getInstance() {
            return INSTANCE;
        }

        public Future<?> submit(Runnable task) {
            return executor.submit(task);
        }
    }
}
