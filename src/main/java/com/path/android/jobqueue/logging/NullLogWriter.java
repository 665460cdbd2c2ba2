/*
 * Discards every log call and reports debug as off, so guarded debug messages are never built;
 * Log2 uses it until another writer is set.
 */
package com.path.android.jobqueue.logging;

/**
 * Null object pattern implementation of {@link com.path.android.jobqueue.logging.LogWriter}
 */
final class NullLogWriter implements LogWriter {

    @Override
    public void debug(String message, Object... params) {
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void error(String message, Object... params) {
    }

    @Override
    public void errorWithException(Throwable e, String message, Object... params) {
    }
}
