/*
 * Handles taps on chat notification actions: an inline reply, or a mark-as-read button flagged by
 * keyintentread 100. onReceive takes chatId and msgId from the intent and passes them to
 * sendQChatMessage, which builds a JSON frame and sends it over the shared web socket. It then
 * cancels the notification whose id is the msgId read as a number. When no socket exists,
 * sendQChatMessage opens one for the send and closes it afterwards.
 */
package com.valmeza.android.qchat.notificationHandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.actions.RSPWebSocketListener;
import com.valmeza.android.qchat.utils.QChatNetworkUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;

public class NotificationReceiver  extends BroadcastReceiver
{

 @Override public void onReceive( Context context, Intent intent )
 {
  Bundle remoteInput = RemoteInput.getResultsFromIntent( intent );

  if (remoteInput != null)
  {
   CharSequence text = remoteInput.getCharSequence( "NotificationReply" );
   String chatId = intent.getStringExtra("chatId");
   String msgId = intent.getStringExtra("msgId");

   sendQChatMessage(text.toString(),chatId,msgId,false,context);
   try {
    // The notification id is msgId parsed with the default-locale NumberFormat, so "12345" cancels
    // notification 12345; a ParseException leaves the notification showing.
    NotificationManagerCompat.from(context).cancel(NumberFormat.getInstance().parse(intent.getStringExtra("msgId")).intValue());
   } catch (ParseException e) {
    e.printStackTrace();
   }
  }

  // The reply branch and the read branch are independent, so one intent carrying both sends two
  // frames.
  if(intent.getIntExtra("keyintentread",-1) == 100)
  {

   String chatId = intent.getStringExtra("chatId");
   String msgId = intent.getStringExtra("msgId");
   sendQChatMessage("",chatId,msgId,true,context);
   try {
    NotificationManagerCompat.from(context).cancel(NumberFormat.getInstance().parse(intent.getStringExtra("msgId")).intValue());
   } catch (ParseException e) {
    e.printStackTrace();
   }
  }
 }

 /**
  * With readStatus set, sends a read receipt (actionType 11) for the message referenceId.
  * Otherwise it sends a text frame whose referenceId is the Android id plus the current millis,
  * which evalMessage later matches to attach the server msgId.
  */
 public void sendQChatMessage(String typedValue, String chatId, String referenceId,boolean readStatus,Context context) {
  boolean isWsOpen = true;
  // A missing socket is created here, and isWsOpen records that it must be closed after this one
  // send.
  if(RSPWebSocketListener.getInstance().getWebSocket() == null){
   isWsOpen = false;
   RSPWebSocketListener.getInstance().createSocket(context);
  }
  String msg = typedValue.trim();
  String uuid = "";
  org.json.JSONObject messageJSONObject = new org.json.JSONObject();

  try {
   uuid = QChatNetworkUtils.getAndroidId(context) + Calendar.getInstance().getTimeInMillis();
   messageJSONObject.put("domainId", RSPSession.getInstance().getDomainId());
   if(readStatus)
   {
    messageJSONObject.put("msgId",referenceId);
    messageJSONObject.put("isDelivered","Y");
    messageJSONObject.put("isRead","Y");
    messageJSONObject.put("msgType","S");
    messageJSONObject.put("actionInfo","");
    messageJSONObject.put("actionType",11);

   }else
   {
    messageJSONObject.put("referenceId", uuid);
    messageJSONObject.put("msgType","T");
    messageJSONObject.put("content", msg);
   }
   messageJSONObject.put("chatId", chatId);
   messageJSONObject.put("senderId", RSPSession.getInstance().getUserId());
   messageJSONObject.put("senderName", RSPSession.getInstance().getUserName());

  } catch (org.json.JSONException e) {
   e.printStackTrace();
  }

  try {
   // The whole JSON frame is URL-encoded as UTF-8 before sending; any exception, including a
   // socket still null, is logged instead of thrown.
   RSPWebSocketListener.getInstance().getWebSocket().send(URLEncoder.encode(messageJSONObject.toString(),"UTF-8"));
  }catch (Exception e){
   RflxLoggerUtil.INSTANCE.logException("----------", e);
  }

  if (!isWsOpen) {
   // Closes with the standard normal-closure code 1000 and the reason "Replied".
   RSPWebSocketListener.getInstance().getWebSocket().close(1000, "Replied");
  }
 }

}
