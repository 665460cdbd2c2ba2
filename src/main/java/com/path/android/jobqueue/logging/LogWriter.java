package com.path.android.jobqueue.logging;

/**
 * Generic log callback interface for JobQueue lib
 */
public interface LogWriter {
    void debug(String message, Object... params);
    /**
     * NullLogWriter returns false here, so debug output starts off.
     */
    boolean isDebugEnabled();
    void error(String message, Object... params);
    void errorWithException(Throwable e, String message, Object... params);

}
