/*
 * Backs a RecyclerView of chat-history rows with a shared list of QChatHistoryMessage objects, and
 * leaves layout inflation and binding to subclasses. Each ViewHolder looks up whichever row views
 * its layout contains and wires click handling only for those. On a click it resolves the message
 * at its current adapter position and hands it to the OnQChatSelectedListener. The message list is
 * held by reference and swapped through setqChatMessageList, while setSelection stores a string
 * for subclasses and forces every row to rebind.
 */
package com.valmeza.android.qchat.adapters;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.actions.OnQChatSelectedListener;
import com.valmeza.android.qchat.models.responses.QChatHistoryMessage;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.highlight.HighlightDescriptor;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.views.RSPButton;
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.RSPTextView;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class QChatBaseAdapter extends RecyclerView.Adapter<QChatBaseAdapter.ViewHolder> {

    /**
     * Starts empty rather than null; setSelection replaces it and then rebinds every row.
     */
    protected String selection = "";
    /**
     * Package-private and held by reference; the constructor stores whatever it is given, even
     * null, which getItemCount counts as zero rows.
     */
    List<QChatHistoryMessage> qChatMessageList;
    private OnQChatSelectedListener selectedListener;

    QChatBaseAdapter(List<QChatHistoryMessage> chatHistoryMessages) {
        this.qChatMessageList = chatHistoryMessages;
    }

    /**
     * Scans linearly and compares chat ids with equals. When nothing matches it falls back to the
     * first message, so the list must hold at least one entry or get(0) throws.
     */
    public QChatHistoryMessage getChatMessage(String chatId) {
        for (QChatHistoryMessage msg : qChatMessageList) {
            if (msg.getChatId().equals(chatId)) {
                return msg;
            }
        }
        return qChatMessageList.get(0);
    }

    @Override
    public int getItemCount() {
        return qChatMessageList != null ? qChatMessageList.size() : 0;
    }

    public List<QChatHistoryMessage> getqChatMessageList() {
        return qChatMessageList;
    }

    public void setSelectedListener(OnQChatSelectedListener onQChatSelectedListener) {
        this.selectedListener = onQChatSelectedListener;
    }

    public void setSelection(String selection) {
        this.selection = selection;
        // Notifies a full data change so every visible row is rebound with the new selection
        // string.
        notifyDataSetChanged();
    }

    public void setqChatMessageList(List<QChatHistoryMessage> qChatMessageList) {
        // A null list becomes an empty one so later size and get calls stay valid. No change
        // notification is sent, so the caller must trigger a rebind.
        this.qChatMessageList = qChatMessageList == null ? new ArrayList<>() : qChatMessageList;
    }

    /**
     * Serves several row layouts: each bound field is null when its layout lacks that id, so the
     * wiring below checks the views it relies on.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final SwipeHorizontalMenuLayout sml;
        final View smContentView;
        final SwipeHorizontalMenuLayout shml_qchat_history;
        final RSPTextView tvFrom;
        final RSPTextView tvContent;
        final RSPTextView tvMsgTime;
        final RSPButton iv_qchat_type;
        final RSPButton btnSend;

        ConstraintLayout qchat_contacts_linear_layout;
        final RSPTextView badgeTextView;
        final RSPImageView btnDelete;
        final RSPImageView btnMute;
        final RSPTextView labelDelete;
        final RSPTextView labelMore;
        final ConstraintLayout cl_qchat_history_selector;
        final RSPTextView tv_title;
        final RSPImageView iv_online_status;
        final RSPImageView arrowRight;

        private boolean reclick = false;

        ViewHolder(final View itemView) {
            super(itemView);

            // Only a row whose root view is itself a swipe layout gets a non-null sml, which the
            // mute and delete click paths use to close the menu.
            sml = itemView instanceof SwipeHorizontalMenuLayout ? (SwipeHorizontalMenuLayout) itemView : null;
            smContentView = AndroidUtils.bind(itemView, R.id.smContentView);
            shml_qchat_history = AndroidUtils.bind(itemView, R.id.shml_qchat_history);
            tvFrom = AndroidUtils.bind(itemView, R.id.tvFrom);
            tvContent = AndroidUtils.bind(itemView, R.id.tvContent);
            tvMsgTime = AndroidUtils.bind(itemView, R.id.tvMsgTime);
            iv_qchat_type = AndroidUtils.bind(itemView, R.id.iv_qchat_type);
            btnSend = AndroidUtils.bind(itemView, R.id.btnSend);
            qchat_contacts_linear_layout = AndroidUtils.bind(itemView, R.id.qchat_contacts_linear_layout);
            badgeTextView = AndroidUtils.bind(itemView, R.id.badgeTextView);
            if (badgeTextView != null) {
                // Tints the unread badge background with the current style's tint color once per
                // holder, not on every bind.
                ViewCompat.setBackgroundTintList(badgeTextView, ColorStateList.valueOf(RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR.getColor())));
            }
            btnDelete = AndroidUtils.bind(itemView, R.id.btnDelete);
            btnMute = AndroidUtils.bind(itemView, R.id.btnMute);
            labelDelete = AndroidUtils.bind(itemView, R.id.delete_label);
            labelMore = AndroidUtils.bind(itemView, R.id.mute_label);
            iv_online_status = AndroidUtils.bind(itemView, R.id.iv_online_status);
            cl_qchat_history_selector = AndroidUtils.bind(itemView, R.id.cl_qchat_history_selector);
            tv_title = AndroidUtils.bind(itemView, com.valmeza.android.qchat1610.R.id.tv_title);
            arrowRight = AndroidUtils.bind(itemView, R.id.arrowRight);

            if (btnSend != null) {
                btnSend.setOnClickListener(this);
            }
            // A time view marks the history-row layout; only then are the swipe actions, type
            // button, online status and row click wired, and those views are expected to exist
            // together.
            if (tvMsgTime != null) {
                btnDelete.setOnClickListener(this);
                btnMute.setOnClickListener(this);
                // The mute icon is hidden, which leaves its text label as the visible way to
                // trigger the same action.
                btnMute.setVisibility(View.GONE);
                labelDelete.setOnClickListener(this);
                labelMore.setOnClickListener(this);
                iv_qchat_type.setOnClickListener(this);
                iv_online_status.setVisibility(View.GONE);
                itemView.setOnClickListener(this);

                // Drop highlight registration depending on the currently applied highlight key
                if (HighlightDescriptor.INSTANCE.getAppliedKey() == 4) {
                    // Key 4 drops highlighting from the content text, keys 5 to 7 from the sender
                    // text, and key 0 from both; any other key leaves both registered.
                    tvContent.deRegisterForHighlight();
                } else if ((HighlightDescriptor.INSTANCE.getAppliedKey() == 5
                        || HighlightDescriptor.INSTANCE.getAppliedKey() == 6
                        || HighlightDescriptor.INSTANCE.getAppliedKey() == 7)) {
                    tvFrom.deRegisterForHighlight();
                } else if (HighlightDescriptor.INSTANCE.getAppliedKey() == 0) {
                    tvContent.deRegisterForHighlight();
                    tvFrom.deRegisterForHighlight();
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Reads the live position at click time. NO_POSITION means the row is being removed or
            // not yet laid out, so the click is ignored.
            int adapterPosition = getAdapterPosition();

            if (adapterPosition == RecyclerView.NO_POSITION)
                return;

            QChatHistoryMessage qChatHistoryMessage = qChatMessageList.get(adapterPosition);

            // Mute and delete, from either icon or label, first close the open swipe menu and then
            // report the message only if a listener is set.
            if (v.getId() == R.id.btnMute || v.getId() == R.id.mute_label) {
                sml.smoothCloseMenu();
                if (selectedListener != null) {
                    selectedListener.onLeaveGroup(qChatHistoryMessage);
                }
            } else if (v.getId() == R.id.btnDelete || v.getId() == R.id.delete_label) {
                sml.smoothCloseMenu();
                if (selectedListener != null) {
                    selectedListener.onChatDeleteAll(qChatHistoryMessage);
                }
            } else if (v.getId() == R.id.iv_qchat_type) {
                // The type button selects the chat with the flag true. Every other wired view,
                // including the send button and the row itself, falls through to selection with
                // false.
                selectedListener.onChatSelected(adapterPosition, qChatHistoryMessage, true);
            } else {
                selectedListener.onChatSelected(adapterPosition, qChatHistoryMessage, false);
                // After selection the unread count is reset to the string "0" on the local object
                // only, and messages that carry no count are left alone.
                if (qChatHistoryMessage.getUnreadMsgCount() != null)
                    qChatHistoryMessage.setUnreadMsgCount("0");
            }
        }
    }
}
