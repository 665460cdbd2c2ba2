/*
 * Uploads one message's attachment files as a multipart request to the chat upload endpoint. The
 * request carries session fields and message fields. The JSON reply's "status" field decides the
 * outcome. Any failure, including a null message, leads to one path: on the main thread the
 * message's upload status is set to "I" and an error toast is shown, then the exception is
 * rethrown. The job is not persisted and is not retried.
 */
package com.valmeza.android.qchat.jobs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.application.QChatContext;
import com.valmeza.android.qchat.data.QChatDataFactory;
import com.valmeza.android.qchat.models.pojos.QChatAttachment;
import com.valmeza.android.qchat.models.responses.QChatMessage;
import com.valmeza.android.qchat.network.QChatNetworkAdapter;
import com.valmeza.android.qchat.utils.QChatUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Response;

public class UploadQChatAttachmentJob extends Job {

  private static final String TAG = "UploadQChatAttachmentJob";

  /**
   * Must not be null when onRun runs. An empty string means no fileDuration field is sent.
   */
  String duration;
  private final QChatMessage qChatMessage;
  List<QChatAttachment> attachments;
  private Context       context;

  public UploadQChatAttachmentJob(Context context, QChatMessage qChatMessage,
                                  List<QChatAttachment> attachments, String duration){
    super(createJobParams());
    this.qChatMessage = qChatMessage;
    this.attachments = attachments;
    this.duration = duration;
    this.context = context;
  }

  private static Params createJobParams(){
    Params params = new Params(1000);
    params.requireNetwork();
    params.groupBy(TAG);
    return params;
  }

  @Override
  public void onAdded(){
  }

  @Override
  public void onRun() throws Throwable{
    try{
      Context appContext;
      // A null message skips the request entirely and goes straight to the failure path in the
      // catch block.
      if(qChatMessage != null){
        appContext = QChatContext.getAppContext();
        HashMap<String, String> params = new HashMap<>();
        params.put("domainId", RSPSession.getInstance().getDomainId());
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        params.put("langCode", RSPSession.getInstance().getLangCode());
        params.put("clientInfo", QChatUtils.getClientInfo(appContext));
        params.put("chatId", qChatMessage.getChatId());
        params.put("entityType", qChatMessage.getEntityType());
        params.put("senderId", RSPSession.getInstance().getUserId());
        params.put("senderName", RSPSession.getInstance().getUserName());
        // If the message has no referenceId, one is built from the current time in milliseconds
        // and the user id. For example, time 1234 and user "u1" give "1234_u1".
        params.put("referenceId", (TextUtils.isEmpty(qChatMessage.getReferenceId())
                ? Calendar.getInstance().getTimeInMillis() + "_"
                +  RSPSession.getInstance().getUserId() : qChatMessage.getReferenceId()));
        params.put("senderColor", "#f354df");
        params.put("chatTitle", qChatMessage.getChatTitle());
        params.put("participants", qChatMessage.getParticipants());
        params.put("msgType", "A");
        if(!duration.equals("")){
          params.put("fileDuration",duration);
        }

        HashMap<String, File> fileArray = null;
        if(attachments != null && attachments.size() > 0){
          fileArray = new HashMap<>();
          // Each attachment goes under the key "thumbFile" if its type is THUMB, and under "file"
          // otherwise. The map holds one file per key, so a later attachment of the same kind
          // replaces an earlier one.
          for(QChatAttachment attachment : attachments){
            String key = "file";
            File file;
            if("THUMB".equalsIgnoreCase(attachment.getFileType())){
              key = "thumbFile";
              file = new File(attachment.getThumbFileKey());
            }
            else{
              file = new File(attachment.getFileKey());
            }
            fileArray.put(key, file);
          }
        }
        // fileArray stays null when there are no attachments, and the request is sent without
        // files.
        Response<String> stringResponse = QChatNetworkAdapter.INSTANCE.synchronousMultipartRequest(appContext,
                "" + new UrlUtils(appContext).getUrl(1536) +
                        "service/chat/uploadQchatAttachment", fileArray, params);
        if(stringResponse != null){
          int serverErrorCode = stringResponse.code();
          // A code of 600 counts as failure, the same as a null response.
          if(serverErrorCode != 600){
            String result = stringResponse.body();
            RflxLoggerUtil.INSTANCE.d(TAG, "onResponse: " + result);
            // A body that is null or not valid JSON makes this throw, which sends control to the
            // catch block.
            JSONObject responseJSON = new JSONObject(result);
            if(responseJSON.has("status") &&
                    "OK".equalsIgnoreCase(responseJSON.getString("status"))){
              new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run(){
                }
              });
            }
            else if("ER".equalsIgnoreCase(responseJSON.getString("status"))){
              new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run(){
                }
              });
              throw new Exception();
            }
          } else {
            throw new Exception();
          }

        } else {
          throw new Exception();
        }

      } else {
        throw new Exception();
      }
    } catch (Exception e){
      e.printStackTrace();
      // This runs on the main looper so the toast and the DAO update happen on the UI thread.
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          if(qChatMessage != null) {
            QChatDataFactory.getInstance().getQchatDao().updateUploadStatus("I", qChatMessage.getMsgId());
          }
          Toast.makeText(QChatContext.getAppContext(),QChatContext.getAppContext().getString(R.string.QCHAT_ATTACHMENT_UPLOAD_ERROR), Toast.LENGTH_SHORT).show();
        }
      });
      // The queue then sees the job as failed. Since shouldReRunOnThrowable returns false, the job
      // is dropped.
      throw e;
    }
  }

  @Override
  protected boolean shouldReRunOnThrowable(Throwable throwable){
    return false;
  }

  @Override
  protected void onCancel(){

  }
}
