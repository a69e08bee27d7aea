/*
 * Runs submitted work one task at a time, in submission order, on a single background thread, and
 * hands each NimTask's result to onCompleted on the main looper.
 */
package com.jalnetec.copyright.android.net;

import android.os.Handler;

import com.jalnetec.copyright.android.AppContext;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 单线程池
 */

public class SingleThreadExecutor {
    private Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Needs AppContext to be set up before the first getInstance call, since the handler binds to
     * its main looper.
     */
    private Handler uiHandler = new Handler(AppContext.getInstance().getMainLooper());

    private static SingleThreadExecutor instance;

    public static synchronized SingleThreadExecutor getInstance() {
        if (instance == null) {
            instance = new SingleThreadExecutor();
        }
        return instance;
    }

    public <T> void execute(NimTask<T> task) {
        if (executor != null) {
            executor.execute(new NimRunnable<>(task));
        }
    }

    public void execute(Runnable runnable) {
        if (executor != null){
            executor.execute(runnable);
        }
    }


    /**
     * Wraps a NimTask so its background result crosses to the UI thread; if runInBackground
     * throws, onCompleted is never posted.
     */
    private class NimRunnable<T> implements Runnable {
        private NimTask<T> task;

        public NimRunnable(NimTask<T> task) {
            this.task = task;
        }

        @Override
        public void run() {
            final T res = task.runInBackground();
            if (uiHandler != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onCompleted(res);
                    }
                });
            }
        }
    }

    public interface NimTask<T> {
        T runInBackground();
        void onCompleted(T res);
    }
}
