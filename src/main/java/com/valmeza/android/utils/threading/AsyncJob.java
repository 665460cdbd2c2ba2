package com.valmeza.android.utils.threading;

/**
 * Background job with the AsyncTask lifecycle: doInBackground off the main thread, onPostExecute
 * on it. Subclasses start it with executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ...).
 */
public abstract class AsyncJob<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
