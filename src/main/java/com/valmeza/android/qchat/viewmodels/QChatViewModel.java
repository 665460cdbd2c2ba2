/*
 * Exposes messages, tags, topics and incoming channels as LiveData for screens to observe. Every
 * method fetches the matching DAO from the QChatDataFactory singleton on each call and returns
 * that DAO's LiveData unchanged. The ViewModel holds no state of its own, so the arguments alone
 * decide which rows are observed.
 */
package com.valmeza.android.qchat.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.valmeza.android.qchat.data.QChatDataFactory;
import com.valmeza.android.qchat.models.responses.AllTags;
import com.valmeza.android.qchat.models.responses.IncomingChannelResponse;
import com.valmeza.android.qchat.models.responses.QChatMessage;
import com.valmeza.android.qchat.models.responses.TopicList;

import java.util.List;

public class QChatViewModel extends ViewModel {

    /**
     * Observes every stored message of the chat with this chatId.
     */
    public LiveData<List<QChatMessage>> getQChats(String chatId) {
        return QChatDataFactory.getInstance()
                .getQchatDao()
                .getAllQChats(chatId);
    }

    /**
     * Topic id comes first and chat id second, the same order the DAO method takes.
     */
    public LiveData<List<QChatMessage>> getQChatsForTopic(String selectedTopicId, String chatId) {
        return QChatDataFactory.getInstance()
                .getQchatDao()
                .getAllQChatsForTopic(selectedTopicId, chatId);
    }

    public LiveData<List<AllTags>> getTags() {
        return QChatDataFactory.getInstance()
                .getTagDao()
                .qchatTags();
    }

    public LiveData<List<TopicList>> getTopics() {
        return QChatDataFactory.getInstance()
                .getTopicsDao()
                .getTopics();
    }

    /**
     * List form, covering all incoming channels.
     */
    public LiveData<List<IncomingChannelResponse>> getIncomingChannel() {
        return QChatDataFactory.getInstance()
                .getIncomingRequestDao()
                .getIncomingChannel();
    }

    /**
     * Single-channel form, selected by channelId.
     */
    public LiveData<IncomingChannelResponse> getIncomingChannel(String channelId) {
        return QChatDataFactory.getInstance()
                .getIncomingRequestDao()
                .getIncomingChannel(channelId);
    }

}
