package com.quasarix.otoreport.library;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a request off the main thread and hands its result, null when the task threw, to the
 * callback on that same background thread.
 */
public class NetworkTask {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public interface Callback<T> {
        void onResult(T result);
    }

    public <T> void execute(Callable<T> task, Callback<T> callback) {
        executor.execute(() -> {
            T result = null;
            try {
                result = task.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.onResult(result);
        });
    }
}
