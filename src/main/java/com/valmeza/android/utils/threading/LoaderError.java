package com.valmeza.android.utils.threading;

/**
 * Failure reported by a BaseLoader, carrying the message given to updateFailed.
 */
public class LoaderError {
    private final String message;

    public LoaderError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
