/*
 * Turns each incoming chat socket frame, given as a JSON string, into changes in the local
 * database and in-app broadcasts. evalMessage parses the same frame three ways with Gson (as a
 * message, as a chat-history row and as a topic). It then switches on the numeric actionType to
 * insert, update or delete rows through the DAOs from QChatDataFactory, and finally calls
 * QChatNetworkUtils.sendBroadCast. Frames whose actionType is 200 are skipped entirely. sendStatus
 * posts a "qchat-status-event" local broadcast that several branches use for chat deletions and
 * user status changes.
 */
package com.valmeza.android.qchat.network;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.application.QChatContext;
import com.valmeza.android.qchat.data.QChatDataFactory;
import com.valmeza.android.qchat.models.responses.QChatDiscoverTopicResponse;
import com.valmeza.android.qchat.models.responses.QChatHistoryMessage;
import com.valmeza.android.qchat.models.responses.QChatMessage;
import com.valmeza.android.qchat.models.responses.QChatParticipants;
import com.valmeza.android.qchat.models.responses.TopicImage;
import com.valmeza.android.qchat.models.responses.TopicList;
import com.valmeza.android.qchat.utils.QChatNetworkUtils;
import com.valmeza.android.qchat.workers.QChatDiscoverTopicsListLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;

import org.json.JSONException;
import org.json.JSONObject;

public class QChatWSResponseHelper {

    /**
     * Holds the instance that getInstance creates on its first call; the field is public, so other
     * code can also read or replace it directly.
     */
    public static QChatWSResponseHelper qChatWSResponseHelper;

    private QChatWSResponseHelper() {
    }

    /**
     * Builds the instance only when the field is still null and returns the stored one on every
     * later call.
     */
    public static QChatWSResponseHelper getInstance() {
        if (qChatWSResponseHelper == null) {
            qChatWSResponseHelper = new QChatWSResponseHelper();
        }
        return qChatWSResponseHelper;
    }

    /**
     * A JSONException from parsing the frame or its actionInfo is caught and printed, so a bad
     * frame keeps whatever DAO writes already happened and skips the rest, including the final
     * broadcast. A non-numeric actionType throws NumberFormatException, which this catch does not
     * handle.
     */
    public void evalMessage(String jsonString, Context context) {
        Gson gson = new Gson();
        QChatMessage qChatMessage = null;
        QChatHistoryMessage qChatHistoryMessage = null;
        TopicList topicList = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // actionType is read through toString, so it parses whether the JSON holds a number or
            // a numeric string; a value of 200 bypasses every branch and the closing broadcast.
            if (Integer.parseInt(jsonObject.get("actionType").toString()) != 200) {
                qChatMessage = gson.fromJson(jsonString, QChatMessage.class);
                qChatHistoryMessage = gson.fromJson(jsonString, QChatHistoryMessage.class);
                // The history row needs msgLongTime, so an empty or null value falls back to the
                // millisecond field; for example, 1700000000000 is stored as "1700000000000".
                if (TextUtils.isEmpty(qChatHistoryMessage.getMsgLongTime()))
                    qChatHistoryMessage.setMsgLongTime(String.valueOf(qChatHistoryMessage.getMsgTimeinMill()));
                topicList = gson.fromJson(jsonString, TopicList.class);

                // Values with no case, such as 18, 19 or 26, change nothing in the store but still
                // reach the broadcast after the switch.
                switch (qChatMessage.getActionType()) {
                    case 0:
                        // For the user's own message, the read and delivered flags on the history
                        // row are blanked. For anyone else's, the unread count is the stored "N"
                        // count for the chat plus one for this message, so 3 stored unread
                        // messages give "4".
                        if (RSPSession.getInstance().getUserId().equalsIgnoreCase(qChatMessage.getSenderId())) {
                            qChatHistoryMessage.setIsRead("");
                            qChatHistoryMessage.setIsDelivered("");
                        } else {
                            qChatHistoryMessage.setUnreadMsgCount(String.valueOf(QChatDataFactory.getInstance().getQchatDao().getCount("N", qChatMessage.getChatId()) + 1));
                        }
                        // A referenceId that starts with this device's Android id marks a message
                        // sent from this device: NotificationReceiver builds it as that id plus
                        // the current millis. The local row keyed by that reference is given the
                        // server msgId before the insert.
                        if (qChatMessage.getReferenceId() != null && qChatMessage.getReferenceId().startsWith(QChatNetworkUtils.getAndroidId(context))) {
                            QChatDataFactory.getInstance().getQchatDao().updateQChatMsgId(qChatMessage.getMsgId(), qChatMessage.getReferenceId(), qChatMessage.getChatId());
                        }
                        QChatDataFactory.getInstance().getQchatDao().insert(qChatMessage);
                        QChatDataFactory.getInstance().getQChatHistoryDao().insert(qChatHistoryMessage);
                        break;

                    case 1:

                        QChatDataFactory.getInstance().getQchatDao().insert(qChatMessage);
                        QChatDataFactory.getInstance().getQChatHistoryDao().insert(qChatHistoryMessage);
                        break;

                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 23:
                    case 24:
                    case 25:
                        // Group entities ("G") always have their history row's public flag forced
                        // to "N" before it is stored.
                        if ("G".equals(qChatHistoryMessage.getEntityType())) {
                            qChatHistoryMessage.setPublicFlag("N");
                        }
                        QChatDataFactory.getInstance().getQchatDao().insert(qChatMessage);

                        QChatDataFactory.getInstance().getQChatHistoryDao().insert(qChatHistoryMessage);
                        // Admin and membership actions also notify open screens. The broadcast
                        // carries the frame's actionInfo and participants under the extra keys
                        // spelled as they stand here.
                        Intent editBroadCast = new Intent("ADMIN-UPDATE-EVENT");
                        editBroadCast.putExtra("actionInfo", qChatHistoryMessage.getActionInfo());
                        editBroadCast.putExtra("particiants", qChatHistoryMessage.getParticipants());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(editBroadCast);
                        break;

                    case 8:
                        // For a delete, actionInfo is itself a JSON object whose msgId names the
                        // single message to remove.
                        JSONObject msgobj = new JSONObject(qChatMessage.getActionInfo());
                        QChatDataFactory.getInstance().getQchatDao().delete(msgobj.get("msgId").toString());
                        break;


                    case 9:
                        JSONObject obj = new JSONObject(qChatMessage.getActionInfo());

                        QChatDataFactory.getInstance().getQchatDao().deleteAllMessages(obj.get("chatId").toString());
                        // Messages are cleared for the chatId given in actionInfo, while the
                        // history row is looked up by the frame's own chatId. That row keeps its
                        // place with an empty preview and the frame's time; if no row exists,
                        // nothing is written.
                        QChatHistoryMessage qChatHistoryMessage1 = QChatDataFactory.getInstance().getQChatHistoryDao().getQChatHistoryMessage(qChatHistoryMessage.getChatId());
                        if (qChatHistoryMessage1 != null) {
                            qChatHistoryMessage1.setContent("");
                            qChatHistoryMessage1.setMsgTime(qChatHistoryMessage.getMsgTime());
                            QChatDataFactory.getInstance().getQChatHistoryDao().insert(qChatHistoryMessage1);
                        }
                        break;

                    case 10:
                    case 27:
                        // Removes both the history row and all messages of the chat, then
                        // sendStatus("D") broadcasts deleted=true with the chatId.
                        QChatDataFactory.getInstance().getQChatHistoryDao().delete(qChatHistoryMessage.getChatId());
                        QChatDataFactory.getInstance().getQchatDao().deleteAllMessages(qChatHistoryMessage.getChatId());
                        sendStatus("D", qChatMessage.getChatId());
                        break;

                    case 11:
                        // Marks the whole chat read: the row's flag becomes "Y" and its unread
                        // count "0". The row is then read back and inserted again before every
                        // message in the chat is marked read.
                        QChatDataFactory.getInstance().getQChatHistoryDao().updateUnreadCount("Y", "0", qChatHistoryMessage.getChatId());
                        QChatHistoryMessage qChatHistoryMessage2 = QChatDataFactory.getInstance().getQChatHistoryDao().getQChatHistoryMessage(qChatHistoryMessage.getChatId());
                        QChatDataFactory.getInstance().getQChatHistoryDao().insert(qChatHistoryMessage2);
                        QChatDataFactory.getInstance().getQchatDao().markAllMessagesRead(qChatHistoryMessage.getChatId());
                        break;

                    case 12:
                        JSONObject obj1 = new JSONObject(qChatMessage.getActionInfo());
                        // msgIds is passed to the DAO as the single string found in actionInfo,
                        // not split into separate ids.
                        QChatDataFactory.getInstance().getQchatDao().markMessageRead(obj1.get("msgIds").toString());
                        break;

                    case 13:
                        JSONObject obj2 = new JSONObject(qChatMessage.getActionInfo());
                        QChatDataFactory.getInstance().getQchatDao().markMessageDelivered(obj2.get("msgIds").toString());
                        break;

                    case 14:
                        JSONObject obj3 = new JSONObject(qChatMessage.getActionInfo());
                        // The sender's participant row is inserted when none exists or the status
                        // is "A", and deleted otherwise. The sender's direct-chat ("I") history
                        // row, if present, is inserted again, and the status is broadcast with the
                        // sender id.
                        QChatParticipants q = QChatDataFactory.getInstance().getQChatParticipantsListDao().getQChatParticipant(qChatMessage.getSenderId());
                        QChatHistoryMessage qChatHistoryMessage3 = QChatDataFactory.getInstance().getQChatHistoryDao().getQChatHistoryMessage("I", qChatMessage.getSenderId());

                        if (q == null || "A".equalsIgnoreCase(obj3.getString("status"))) {
                            QChatParticipants chatParticipants = new QChatParticipants();
                            chatParticipants.setUserId(qChatMessage.getSenderId());
                            QChatDataFactory.getInstance().getQChatParticipantsListDao().insert(chatParticipants);
                        } else {
                            QChatDataFactory.getInstance().getQChatParticipantsListDao().delete(qChatHistoryMessage.getSenderId());
                        }

                        if (qChatHistoryMessage3 != null)
                            QChatDataFactory.getInstance().getQChatHistoryDao().insert(qChatHistoryMessage3);

                        sendStatus(obj3.getString("status"), qChatMessage.getSenderId());

                        break;

                    case 15:
                    case 16:
                        JSONObject jobj = new JSONObject(qChatMessage.getActionInfo());
                        // For reactions, the msgId inside actionInfo overwrites the frame's own
                        // msgId, and the frame's reactionInfo is stored on that message.
                        qChatMessage.setMsgId(jobj.get("msgId").toString());
                        QChatDataFactory.getInstance().getQchatDao().updateEx(qChatMessage.getReactionInfo(), qChatMessage.getMsgId());
                        break;
                    case 17:
                        JSONObject jobj1 = new JSONObject(qChatMessage.getActionInfo());
                        qChatMessage.setTagIds(jobj1.get("tagIds").toString());
                        qChatMessage.setMsgId(jobj1.get("msgId").toString());
                        QChatDataFactory.getInstance().getQchatDao().updateTag(qChatMessage.getTagIds(), qChatMessage.getMsgId());
                        break;
                    case 20:
                        TopicList topicListObj = new Gson().fromJson(qChatMessage.getActionInfo(), TopicList.class);
                        topicListObj.setChatId(qChatMessage.getChatId());
                        // A public ("Y") topic whose chatId is already in the stored topics is
                        // updated. A public topic not yet stored has its missing fields filled
                        // from actionInfo's raw keys and is inserted. An "N" topic is deleted, and
                        // any other or null flag changes nothing.
                        if ("Y".equalsIgnoreCase(topicListObj.getPublicFlag()) && QChatDataFactory.getInstance().getTopicsDao().getAllTopics().contains(qChatMessage.getChatId())) {
                            QChatDataFactory.getInstance().getTopicsDao().update(topicListObj);
                        } else if ("Y".equalsIgnoreCase(topicListObj.getPublicFlag())) {
                            if (topicListObj.getChatTitle() == null) {
                                // getString throws JSONException when the key is absent, which
                                // ends the whole evalMessage call through the outer catch.
                                topicListObj.setChatTitle(new JSONObject(qChatMessage.getActionInfo()).getString("groupName"));
                            }
                            if (topicListObj.getGroupDescription() == null) {
                                topicListObj.setGroupDescription(new JSONObject(qChatMessage.getActionInfo()).getString("groupDescription"));
                            }
                            if (topicListObj.getPublicFlag() == null) {
                                topicListObj.setChatTitle(new JSONObject(qChatMessage.getActionInfo()).getString("isPublic"));
                            }
                            if (topicListObj.getTopicImage() == null) {
                                topicListObj.setTopicImage(new Gson().fromJson(new JSONObject(qChatMessage.getActionInfo()).getString("groupImage"), TopicImage.class));
                            }

                            QChatDataFactory.getInstance().getTopicsDao().insert(topicListObj);
                        } else if ("N".equalsIgnoreCase(topicListObj.getPublicFlag())) {
                            QChatDataFactory.getInstance().getTopicsDao().delete(qChatMessage.getChatId());
                        }
                        break;

                    case 21:
                        // Removes the topic using the chatId parsed from the whole frame, then
                        // starts a loader for "I" topics. On success, the loader stores each one
                        // as an incoming request after this method has returned; failures are
                        // ignored.
                        QChatDataFactory.getInstance().getTopicsDao().delete(topicList.getChatId());

                        new QChatDiscoverTopicsListLoader(context, "I", new LoaderCallbacks<QChatDiscoverTopicResponse>() {
                            @Override
                            public void onSuccess(QChatDiscoverTopicResponse response) {
                                for (int i = 0; i < response.getTopicResponse().getTopicList().size(); i++) {
                                    QChatDataFactory.getInstance().getIncomingRequestDao().insert(response.getTopicResponse().getTopicList().get(i).getAsIncoming());
                                }
                            }

                            @Override
                            public void onFail(LoaderError error) {

                            }
                        }).load();

                        break;

                    case 22:
                        JSONObject groupadminStatus = new JSONObject(qChatMessage.getActionInfo());
                        // Action "R" only updates the topic's status; any other action value
                        // deletes the topic.
                        if (groupadminStatus.get("action").toString().equals("R")) {
                            QChatDataFactory.getInstance().getTopicsDao().updateStatus(qChatMessage.getChatId());

                        } else {
                            QChatDataFactory.getInstance().getTopicsDao().delete(topicList.getChatId());

                        }
                        break;

                }
                QChatNetworkUtils.sendBroadCast();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A status of "D", in any letter case, reports a deletion and treats the second argument as a
     * chat id; any other status is sent as userStatus with it as the sender id. The application
     * context is used, so callers need no Context of their own.
     */
    public void sendStatus(String status, String chatOrUserId) {
        Intent intent = new Intent("qchat-status-event");
        if ("D".equalsIgnoreCase(status)) {
            intent.putExtra("deleted", true);
            intent.putExtra("chatId", chatOrUserId);
        } else {
            intent.putExtra("userStatus", status);
            intent.putExtra("senderId", chatOrUserId);
        }
        LocalBroadcastManager.getInstance(QChatContext.getAppContext()).sendBroadcast(intent);
    }
}
