/*
 * Tells RecyclerView's DiffUtil how two snapshots of chat messages differ. Identity comes from
 * QChatMessage.equals, and a matched item counts as unchanged only when its read, delivered,
 * participants, reactions, tag count and tag ids all match.
 */
package com.valmeza.android.qchat.utils;

import androidx.recyclerview.widget.DiffUtil;

import com.valmeza.android.qchat.models.responses.QChatMessage;

import java.util.List;

class QChatDiffCallback extends DiffUtil.Callback {
    private final List<QChatMessage> oldList;
    private final List<QChatMessage> newList;

    QChatDiffCallback(List<QChatMessage> oldList, List<QChatMessage> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty. For example, a null old list and five new messages are
        // reported as five insertions, and the item callbacks are never reached.
        return oldList != null ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newList != null ? newList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Whatever QChatMessage.equals compares decides which old and new rows are the same
        // message.
        return newList.get(newItemPosition).equals(oldList.get(oldItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        try {
            QChatMessage oldQChatMessage = oldList.get(oldItemPosition);
            QChatMessage newQChatMessage = newList.get(newItemPosition);
            // Fields outside these six, such as the message text, are not compared, so a change
            // only there does not rebind the row.
            return (newQChatMessage.getIsRead().equals(oldQChatMessage.getIsRead()) &&
            newQChatMessage.getIsDelivered().equals(oldQChatMessage.getIsDelivered()) &&
            newQChatMessage.getParticipants().equals(oldQChatMessage.getParticipants()) &&
            newQChatMessage.getReactionInfo().equals(oldQChatMessage.getReactionInfo()) &&
            newQChatMessage.getTagCount().equals(oldQChatMessage.getTagCount()) &&
            newQChatMessage.getTagIds().equals(oldQChatMessage.getTagIds()));
        } catch (Exception e) {
            // Any failure, for example a null field throwing on equals, treats the contents as
            // changed, so the row is redrawn rather than the diff aborting.
            return false;
        }
    }
}
