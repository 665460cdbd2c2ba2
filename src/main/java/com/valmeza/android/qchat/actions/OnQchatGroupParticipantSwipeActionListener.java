package com.valmeza.android.qchat.actions;

import com.valmeza.android.qchat.models.responses.QChatParticipants;

/**
 * Swipe actions on a group participant row; onAdminFlag also passes an action string.
 */
public interface OnQchatGroupParticipantSwipeActionListener {
    /**
     * @param position position of the clicked item.
     * @param data     Models data of the clicked item.
     */
    void onRemoveParticipant(int position, QChatParticipants data);
    /**
     * @param position position of the clicked item.
     * @param data     Models data of the clicked item.
     */
    void onAdminFlag(int position, QChatParticipants data, String action);
}
