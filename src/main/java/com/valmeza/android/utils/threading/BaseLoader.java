package com.valmeza.android.utils.threading;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valmeza.android.utils.logging.RflxLoggerUtil;

/**
 * Runs doWork off the main thread; subclasses report with updateSuccess or updateFailed, and the
 * callbacks receive the result on the main thread.
 */
public abstract class BaseLoader<T> {
    private static final String TAG = "BaseLoader";
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    protected Context context;
    private final LoaderCallbacks<T> callbacks;

    public BaseLoader(Context context, LoaderCallbacks<T> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    /**
     * Does the loading on a pool thread. It may block, for example on Retrofit's execute().
     */
    protected abstract void doWork();

    /**
     * Starts doWork on the shared pool. An exception thrown by doWork is logged and reported as a
     * failure with its message.
     */
    public void load() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    doWork();
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                    updateFailed(e.getMessage());
                }
            }
        });
    }

    protected void updateSuccess(final T result) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callbacks.onSuccess(result);
            }
        });
    }

    protected void updateFailed(String message) {
        final LoaderError error = new LoaderError(message);
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callbacks.onFail(error);
            }
        });
    }
}
