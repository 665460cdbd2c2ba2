package com.valmeza.android.utils.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs doInBackground on an executor and delivers its result to onPostExecute on the main thread.
 * onPreExecute runs on the calling thread, before the work is queued.
 *
 * @param <Params>   Type of the arguments handed to doInBackground.
 * @param <Progress> Unused progress type, kept for the AsyncTask shape.
 * @param <Result>   Type of the background result.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    /**
     * Shared pool for background work. Idle threads end after 30 seconds.
     */
    public static final Executor THREAD_POOL_EXECUTOR;

    static {
        int cores = Math.max(2, Runtime.getRuntime().availableProcessors());
        // With an unbounded queue a pool never grows past its core size, so the core is the maximum;
        // idle threads still end (allowCoreThreadTimeOut), and blocking calls do not queue behind a few.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(cores * 2 + 1, cores * 2 + 1, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        THREAD_POOL_EXECUTOR = executor;
    }

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    /**
     * Runs the task on the shared pool.
     */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        onPreExecute();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        return this;
    }
}
