/*
 * Supplies chat-history lists from the history DAO as LiveData for the UI to observe. It holds no
 * state; each call fetches the DAO through the QChatDataFactory singleton. The two-argument
 * overload chooses which query runs. Non-empty search text always wins over the type filter.
 * Otherwise the type code selects a filtered query, and any unrecognised code falls back to the
 * full list.
 */
package com.valmeza.android.qchat.viewmodels;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.valmeza.android.qchat.data.QChatDataFactory;
import com.valmeza.android.qchat.models.responses.QChatHistoryMessage;

import java.util.List;

public class QChatHistoryDataViewModel extends ViewModel {
    public LiveData<List<QChatHistoryMessage>> getAllHistoryChats() {
        return QChatDataFactory.getInstance()
                .getQChatHistoryDao()
                .getAllLiveQChatHistoryList();
    }

    public LiveData<List<QChatHistoryMessage>> getAllHistoryChats(String type,String searchText) {
        // TextUtils.isEmpty treats null and "" alike, so both fall through to the type switch.
        if(!TextUtils.isEmpty(searchText))
            return QChatDataFactory.getInstance()
                    .getQChatHistoryDao()
                    .getAllQChatHistoryListByChatTitle(searchText);
        // A String switch throws NullPointerException on null, so type must be non-null whenever
        // searchText is empty.
        switch (type){
            // "F" maps to the "I" type query, while "G" and "C" both query non-individual chats
            // with "G", differing only in the second argument, "N" versus "Y".
            case "F":
                return QChatDataFactory.getInstance()
                        .getQChatHistoryDao()
                        .getAllQChatHistoryListByType("I");
            case "G":
                return QChatDataFactory.getInstance()
                        .getQChatHistoryDao()
                        .getNonIndividualQChats("G","N");
            case "C":
                return QChatDataFactory.getInstance()
                        .getQChatHistoryDao()
                        .getNonIndividualQChats("G","Y");
            default:
                return QChatDataFactory.getInstance()
                        .getQChatHistoryDao()
                        .getAllLiveQChatHistoryList();
        }

    }
}
