package com.valmeza.android.utils.threading;

/**
 * Result of a BaseLoader, delivered on the main thread.
 */
public interface LoaderCallbacks<T> {
    void onSuccess(T result);

    void onFail(LoaderError error);
}
