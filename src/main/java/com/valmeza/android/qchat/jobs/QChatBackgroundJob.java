/*
 * Sends a client-info message to the server and then queues a fresh copy of itself, so it keeps
 * repeating for as long as each enqueue succeeds. Each copy waits 30 seconds and needs the network
 * before it runs. Send errors are caught inside informServer. A throw from onRun is never retried.
 */
package com.valmeza.android.qchat.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.Params;
import com.valmeza.android.qchat.application.QChatContext;
import com.valmeza.android.qchat.utils.QChatNetworkUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.util.concurrent.TimeUnit;

public class QChatBackgroundJob extends Job {

  private static final String TAG = "QChatBackgroundJob";

  private Context       context;

  public QChatBackgroundJob(Context context){
    super(createJobParams());
    this.context = context;
  }

  private static Params createJobParams(){
    // Priority 500 is below the 1000 used by the other jobs here. Grouping by TAG keeps two copies
    // from running at once. The 30-second delay sets the gap between runs, because each run queues
    // the next one.
    Params params = new Params(500);
    params.requireNetwork();
    params.groupBy(TAG);
    params.delayInMs(TimeUnit.SECONDS.toMillis(30));
    return params;
  }

  private void informServer(){
    try{
      QChatNetworkUtils.sendClientInfoMessage(context, 200);
    } catch (Exception e){
      // Because send errors stop here, the catch in onRun only sees errors from getting the job
      // manager or from adding the next job.
      e.printStackTrace();
    } finally{
      // Always schedule the next run, whether or not the message was sent
      JobManager jobManager = QChatContext.getInstance().getJobManager();
      jobManager.addJobInBackground(new QChatBackgroundJob(context));
    }
  }

  @Override
  public void onAdded(){

  }

  @Override
  public void onRun(){
    try{
      informServer();
    } catch (Exception e){
      RflxLoggerUtil.INSTANCE.logException(TAG, e);
    }
    RflxLoggerUtil.INSTANCE.d(TAG,"onRun ended");
  }

  @Override
  protected boolean shouldReRunOnThrowable(Throwable throwable){
    // If this run throws, it is not retried. The next run can only come from the job added in
    // informServer's finally block.
    return false;
  }

  @Override
  protected void onCancel(){

  }
}
