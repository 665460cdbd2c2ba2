package com.valmeza.android.qchat.actions;

import com.valmeza.android.qchat.models.responses.QChatAddress;

/**
 * Swipe actions on a contact row: delete it or start a chat with it.
 */
public interface OnQChatContactSwipeActionListener {
    /**
     * @param position position of the clicked item.
     * @param data     Models data of the clicked item.
     */
    void onDeleteContact(int position, QChatAddress data);

    /**
     * @param position position of the clicked item.
     * @param data     Models data of the clicked item.
     */
    void onStartChat(int position, QChatAddress data);
}
