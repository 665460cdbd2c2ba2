package com.valmeza.android.qchat.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.data.QChatDataFactory;
import com.valmeza.android.qchat.models.responses.QChatHistoryMessage;
import com.valmeza.android.qchat.utils.QChatNetworkUtils;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;

import java.util.List;

/**
 * Binds chat history rows in one of two modes. An empty external_url selects the history layout,
 * with badges, delete/exit and mute. Any other value selects the selector layout, with a title or
 * selector row.
 */
public class QChatListAdapter extends QChatBaseAdapter {

    private Context context;
    private String external_url = "";

    public QChatListAdapter(List<QChatHistoryMessage> qChatMessageList, Context context, String external_url) {
        super(qChatMessageList);
        this.context = context;
        this.external_url = external_url;

    }


    @Override
    public void onBindViewHolder(@NonNull QChatBaseAdapter.ViewHolder holder, int pos) {

        // The tablet selection highlight is the tint colour with alpha set to 60 of 255.
        int selected_bg = ColorUtils.setAlphaComponent(RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR.getColor()), 60);
        int position = holder.getAdapterPosition();
        QChatHistoryMessage qChatHistoryMessage = qChatMessageList.get(position);


        if (TextUtils.isEmpty(external_url)) {
            holder.shml_qchat_history.setBackgroundColor(context.getResources().getColor(R.color.HEADER_COLOR));
            // The selection key is chatId followed by msgId, e.g. "12" + "7" gives "127". It is
            // highlighted only on tablets, after the header colour resets recycled rows.
            if (AndroidUtils.isTab(context) && (qChatHistoryMessage.getChatId() + qChatHistoryMessage.getMsgId()).equals(selection)) {
                holder.shml_qchat_history.setBackgroundColor(selected_bg);
            }
        } else {
            holder.qchat_contacts_linear_layout.setBackgroundColor(context.getResources().getColor(R.color.HEADER_COLOR));
        }
        // arrowRight can be null in the inflated layout, so it is checked before hiding.
        if (holder.arrowRight != null) {
            holder.arrowRight.setVisibility(View.GONE);
        }

        String ImageUrl = "";
        // A group image takes priority. The profile image URL is only tested for presence; the URL
        // actually loaded is built from the other participant's user id.
        if (qChatHistoryMessage.getGroupImage() != null) {
            ImageUrl = QChatNetworkUtils.createDownloadURL(context, qChatHistoryMessage.getGroupImage().getFileKey());
        } else if (!TextUtils.isEmpty(qChatHistoryMessage.getProfileImageURL())) {
            // participants is comma-separated. If the first entry matches the current user
            // (ignoring case), the second is used, otherwise the first. For "u1,u2" with current
            // user u1 this gives u2. A single entry is used as is.
            String[] participants = qChatHistoryMessage.getParticipants().split(",");
            String userid = "";
            if (participants.length > 1) {
                String partiipantid = participants[0];
                if (partiipantid.equalsIgnoreCase(RSPSession.getInstance().getUserId())) {
                    userid = participants[1];
                } else {
                    userid = partiipantid;
                }
            } else {
                userid = participants[0];
            }
            ImageUrl = QChatNetworkUtils.createProfileImageURL(context, userid);
        }
        if (!TextUtils.isEmpty(ImageUrl)) {
            // Initials are set before the image load starts.
            holder.iv_qchat_type.setText(qChatHistoryMessage.getInitials());
            QChatNetworkUtils.setProfileImageWithGlide(context, ImageUrl, holder.iv_qchat_type, qChatHistoryMessage.getChatId(),true);
        }
        // If imageStatus is false for this chat, the row falls back to the initials circle.
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, e.g.
        // anything but #RRGGBB or #AARRGGBB.
        if(!QChatDataFactory.getInstance().getQChatHistoryDao().imageStatus(qChatHistoryMessage.getChatId())) {
            holder.iv_qchat_type.setText(qChatHistoryMessage.getInitials());
            holder.iv_qchat_type.setBackground(ContextCompat.getDrawable(context, R.drawable.qchat_contact_background_circle));
            if (!TextUtils.isEmpty(qChatHistoryMessage.getIconColor())) {
                ViewCompat.setBackgroundTintList(holder.iv_qchat_type, (ColorStateList.valueOf(Color.parseColor(qChatHistoryMessage.getIconColor()))));
            }
            holder.iv_qchat_type.setText(qChatHistoryMessage.getInitials());
            holder.iv_qchat_type.setBackgroundResource(R.drawable.qchat_contact_background_circle);
        }
        if (TextUtils.isEmpty(external_url)) {
            // The badge shows only when the count is non-null, not "0", and getIsRead contains no
            // "Y". getIsRead must be non-null here.
            if (qChatHistoryMessage.getUnreadMsgCount() != null && !"0".equals(qChatHistoryMessage.getUnreadMsgCount())
                    && !qChatHistoryMessage.getIsRead().contains("Y")) {
                holder.badgeTextView.setVisibility(View.VISIBLE);
                holder.badgeTextView.setText(qChatHistoryMessage.getUnreadMsgCount());
            } else {
                holder.badgeTextView.setVisibility(View.GONE);
            }
        }

        // Only individual ("I") chats show an online dot. The other user counts as online when the
        // participants DAO returns a record for that id. The user is chosen the same way as for
        // the profile image.
        if ("I".equalsIgnoreCase(qChatHistoryMessage.getEntityType())) {
            String[] participants = qChatHistoryMessage.getParticipants().split(",");
            String userid = "";
            if (participants.length > 1) {
                String partiipantid = participants[0];
                if (partiipantid.equalsIgnoreCase(RSPSession.getInstance().getUserId())) {
                    userid = participants[1];
                } else {
                    userid = partiipantid;
                }
            } else {
                userid = participants[0];
            }
            boolean isIndividualOnline = QChatDataFactory.getInstance().getQChatParticipantsListDao().getQChatParticipant(userid) != null;
            if (isIndividualOnline) {
                holder.iv_online_status.setVisibility(View.VISIBLE);
            } else {
                holder.iv_online_status.setVisibility(View.GONE);
            }
        } else {
            holder.iv_online_status.setVisibility(View.GONE);
        }

        holder.tvFrom.setText(qChatHistoryMessage.getChatTitle());
        if (TextUtils.isEmpty(external_url)) {
            if (qChatHistoryMessage.getContent() != null && !TextUtils.isEmpty(qChatHistoryMessage.getContent())) {
                holder.tvContent.setVisibility(View.VISIBLE);
                // Own messages are prefixed with the localised "You". Individual chats, or
                // messages of type "I", show the content alone. Other chats prefix the sender
                // name.
                if (RSPSession.getInstance().getUserId().equals(qChatHistoryMessage.getSenderId())) {
                    holder.tvContent.setText(String.format("%s : %s", context.getString(R.string.QCHAT_YOU), qChatHistoryMessage.getHtmlContent()));
                } else {
                    if ("I".equalsIgnoreCase(qChatHistoryMessage.getEntityType()) ||
                            "I".equalsIgnoreCase(qChatHistoryMessage.getMsgType())) {
                        holder.tvContent.setText(qChatHistoryMessage.getHtmlContent());
                    } else {
                        holder.tvContent.setText(String.format("%s : %s", qChatHistoryMessage.getSenderName(), qChatHistoryMessage.getHtmlContent()));
                    }
                }

            } else {
                holder.tvContent.setVisibility(View.INVISIBLE);
            }
            holder.labelMore.setVisibility(View.VISIBLE);
            holder.labelDelete.setVisibility(View.VISIBLE);
            holder.btnMute.setVisibility(View.VISIBLE);
            // Individual chats offer delete; other chats offer exit.
            if ("I".equals(qChatHistoryMessage.getEntityType())) {
                holder.btnDelete.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_delete_trash_icon));
                holder.labelDelete.setText(R.string.QCHAT_DELETE);

            } else {
                holder.btnDelete.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_exit_group));
                holder.labelDelete.setText(R.string.QCHAT_EXIT);
            }

            // contains is a substring test on the participants string. A "G" chat whose
            // participants lack the user's id switches back to delete.
            if ("G".equals(qChatHistoryMessage.getEntityType()) && !qChatHistoryMessage.getParticipants().contains(RSPSession.getInstance().getUserId())) {
                holder.btnDelete.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_delete_trash_icon));
                holder.labelDelete.setText(R.string.QCHAT_DELETE);
            }
            holder.tvMsgTime.setText(qChatHistoryMessage.getMsgTimeDisp(context));
            if ("Y".equalsIgnoreCase(qChatHistoryMessage.getIsRead())) {
            }
        } else {
            // Both rows are hidden first so a recycled view never shows both.
            holder.tv_title.setVisibility(View.GONE);
            holder.cl_qchat_history_selector.setVisibility(View.GONE);

            // In selector mode, the listed chatId codes fall through to a single title row. Any
            // other id shows the selector row.
            switch (qChatHistoryMessage.getChatId()) {
                case "G":

                case "C":

                case "O":

                case "I":

                case "R":

                case "AC":
                    holder.tv_title.setVisibility(View.VISIBLE);
                    holder.tv_title.setText(qChatHistoryMessage.getHtmlContent());
                    break;
                default:

                    holder.cl_qchat_history_selector.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }

    @NonNull
    @Override
    public QChatBaseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // The layout must match the mode onBindViewHolder assumes, since each mode touches
        // different views.
        if (TextUtils.isEmpty(external_url)) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qchat_history, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qchat_history_selector, parent, false);
        }

        return new QChatBaseAdapter.ViewHolder(itemView);
    }
}
