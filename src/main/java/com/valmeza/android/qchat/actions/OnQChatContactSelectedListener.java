package com.valmeza.android.qchat.actions;

import com.valmeza.android.qchat.models.responses.QChatAddress;

/**
 * Callbacks for choosing or deleting a contact; both pass the row position and its QChatAddress.
 */
public interface OnQChatContactSelectedListener {
    /**
     * @param position position of the clicked item.
     * @param data     Models data of the clicked item.
     */
    void onQChatContactSelected(int position, QChatAddress data);

    /**
     * @param position position of the clicked item.
     * @param data     Models data of the clicked item.
     */
    void onQChatContactDeleted(int position, QChatAddress data);
}
