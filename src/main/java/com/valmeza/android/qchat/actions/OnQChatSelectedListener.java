package com.valmeza.android.qchat.actions;

import com.valmeza.android.qchat.models.responses.QChatHistoryMessage;

/**
 * Callbacks for a chat history row: selection with an isLong flag, delete-all, and leaving a
 * group.
 */
public interface OnQChatSelectedListener {
    /**
     * @param position position of the clicked item.
     * @param data     Models data of the clicked item.
     */
    void onChatSelected(int position, QChatHistoryMessage data, boolean isLong);

    /**
     * @param data Models data of the clicked item.
     */
    void onChatDeleteAll(QChatHistoryMessage data);

    /**
     * @param data Models data of the clicked item.
     */
    void onLeaveGroup(QChatHistoryMessage data);
}
