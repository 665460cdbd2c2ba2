/*
 * Turns a parameter map into JSON, URL-encodes it as UTF-8 and sends it over the web socket held
 * by RSPWebSocketListener. The job is persisted and needs the network. Grouping by TAG makes sends
 * run one after another. A failed send is rethrown, and the job is retried up to Integer.MAX_VALUE
 * times.
 */
package com.valmeza.android.qchat.jobs;

import com.google.gson.Gson;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.valmeza.android.qchat.actions.RSPWebSocketListener;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;

public class SendQChatMessageJob extends Job implements Serializable {

  private static final String TAG = "SendQChatMessageJob";

  private HashMap<String, Object> params;

  public SendQChatMessageJob(HashMap<String, Object> params){
    super(createJobParams());
    this.params = params;
  }

  private static Params createJobParams(){
    Params params = new Params(1000);
    params.requireNetwork();
    // Persisting keeps queued messages across restarts. This class implements Serializable, which
    // the stored job depends on.
    params.persist();
    params.groupBy(TAG);
    return params;
  }

  @Override
  protected int getRetryLimit(){
    return Integer.MAX_VALUE;
  }

  @Override
  public void onAdded(){

  }

  @Override
  public void onRun() throws Throwable{
    try{
      RSPWebSocketListener.getInstance().getWebSocket()
              .send(URLEncoder.encode(new Gson().toJson(params), "UTF-8"));
    } catch (Exception e){
      e.printStackTrace();
      // Rethrowing passes the error to the queue. Because shouldReRunOnThrowable returns true, the
      // queue runs the job again.
      throw e;
    }
  }

  @Override
  protected boolean shouldReRunOnThrowable(Throwable throwable){
    return true;
  }

  @Override
  protected void onCancel(){

  }
}
