package com.path.android.jobqueue.logging;

/**
 * Used to abstract the logging mechanism.
 * You can adjust logging by calling {@link #setLogWriter(LogWriter)}
 */
public abstract class Log2 {

    /**
     * Starts as a writer that drops everything, until setLogWriter replaces it.
     */
    private static LogWriter logWriter = new NullLogWriter();

    /**
     * Sets the LogWriter implementation to use.
     * @param logWriter LogWriter implementation
     */
    public static void setLogWriter(LogWriter logWriter) {
        // Not checked for null. Passing null makes every later logging call throw
        // NullPointerException.
        Log2.logWriter = logWriter;
    }

    public static void debug(String message, Object... params) {
        logWriter.debug(message, params);
    }

    public static boolean isDebugEnabled() {
        return logWriter.isDebugEnabled();
    }

    public static void error(String message, Object... params) {
        logWriter.error(message, params);
    }

    public static void errorWithException(Throwable e, String message, Object... params) {
        logWriter.errorWithException(e, message, params);
    }
}
