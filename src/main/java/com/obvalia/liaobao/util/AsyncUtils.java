/*
 * Runs tasks on a shared cached thread pool and posts callbacks to the main thread. A task
 * receives an AsyncContext wrapping a value, and its uiThread runs a function with that value on
 * the main looper. Any Throwable the task throws goes to onError on the worker thread, not on the
 * main thread.
 */
package com.obvalia.liaobao.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AsyncUtils {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public interface Function<T> {
        void apply(T t);
    }

    public static class AsyncContext<T> {
        private final T ctx;

        AsyncContext(T ctx) {
            this.ctx = ctx;
        }

        public void uiThread(Function<T> fn) {
            runOnUiThread(ctx, fn);
        }
    }

    public static <T> Future<?> doAsync(T ctx, Function<Throwable> onError,
                                        Function<AsyncContext<T>> task) {
        return executor.submit(() -> {
            try {
                task.apply(new AsyncContext<>(ctx));
            } catch (Throwable t) {
                onError.apply(t);
            }
        });
    }

    public static <T> void runOnUiThread(T ctx, Function<T> fn) {
        new Handler(Looper.getMainLooper()).post(() -> fn.apply(ctx));
    }
}
