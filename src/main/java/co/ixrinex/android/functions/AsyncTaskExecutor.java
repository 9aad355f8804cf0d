/*
 * Runs a task on the shared thread pool, so tasks can overlap.
 */
package co.ixrinex.android.functions;

import android.os.AsyncTask;

public class AsyncTaskExecutor {

    public static <T> void execute(AsyncTask<T, ?, ?> task, T... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
