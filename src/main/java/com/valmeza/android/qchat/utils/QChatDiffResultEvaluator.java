/*
 * Background job that compares an old and a new message list and hands the new list, together with
 * its DiffUtil result, to a subclass through dispatchUpdate. Merely constructing it starts the
 * job.
 */
package com.valmeza.android.qchat.utils;

import android.content.Context;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.DiffUtil;

import com.valmeza.android.qchat.models.responses.QChatMessage;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

import java.util.List;

public class QChatDiffResultEvaluator extends AsyncJob<Void, Void, List<QChatMessage>> {
    private Context context;
    private final List<QChatMessage> oldList;
    private final List<QChatMessage> newList;

    /**
     * Execution starts inside the constructor, so building an instance is all a subclass needs to
     * do.
     */
    protected QChatDiffResultEvaluator(Context context, List<QChatMessage> oldList, List<QChatMessage> newList) {
        this.context = context;
        this.oldList = oldList;
        this.newList = newList;
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @UiThread
    public void dispatchUpdate(List<QChatMessage> result, DiffUtil.DiffResult diffResult) {
        // Subclasses override this to receive the computed diff
    }

    @Override
    protected List<QChatMessage> doInBackground(Void... voids) {
        // No work happens in the background; the new list is simply passed through to
        // onPostExecute.
        return newList;
    }

    @Override
    protected void onPostExecute(List<QChatMessage> result) {
        super.onPostExecute(result);
        // The diff is computed in onPostExecute, on the same thread that then calls
        // dispatchUpdate. With move detection off, a reordered message shows up as a removal plus
        // an insertion.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new QChatDiffCallback(oldList, result), false);
        dispatchUpdate(result, diffResult);
    }
}
