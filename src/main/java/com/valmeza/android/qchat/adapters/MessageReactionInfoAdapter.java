/*
 * Lists who reacted to a message. Each row shows the URL-decoded user name, the reaction time as
 * given, an initials badge and a static icon for reaction ids 1 to 6. getSenderName decodes the
 * name for both the name text and the initials. onBindViewHolder fills the views that ViewHolder
 * looks up once for each inflated row.
 */
package com.valmeza.android.qchat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.models.responses.MessageReactionResponse;
import com.valmeza.android.utils.views.RSPButton;
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.RSPTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class MessageReactionInfoAdapter extends RecyclerView.Adapter<MessageReactionInfoAdapter.ViewHolder> {
    /**
     * Not null-checked; getItemCount calls size on it directly.
     */
    ArrayList<MessageReactionResponse> messageReactionResponse;
    private Context context;

    public MessageReactionInfoAdapter(ArrayList<MessageReactionResponse> messageReactionResponse, Context context) {
        this.messageReactionResponse = messageReactionResponse;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return messageReactionResponse.size();
    }

    /**
     * Decodes %XX escapes and turns "+" into a space, so "Ana+Ruiz" becomes "Ana Ruiz". UTF-8 is
     * always supported on the Java platform, so the catch branch that keeps the raw id does not
     * run in practice. A malformed escape throws IllegalArgumentException, which is not caught
     * here.
     */
    public String getSenderName(String senderId) {
        String newName = senderId;
        try {
            newName = URLDecoder.decode(senderId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return newName;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        MessageReactionResponse messageReactionResponses = messageReactionResponse.get(position);
        holder.tv_reactions_info_name.setText(getSenderName(messageReactionResponses.getUserName()));
        holder.tv_reactions_info_date.setText(messageReactionResponses.getReactionTime());

        // Only tokens 0 and 1 can set the badge. "Ana Maria Ruiz" gives "AM". A leading space in "
        // Ruiz" gives ["", "Ruiz"]; index 0 is skipped and the default 'f' is kept, so the badge
        // reads "fR". With no non-empty token the badge is not set and keeps its recycled text.
        String membername[] = getSenderName(messageReactionResponses.getUserName()).split(" ");
        char first_letter = 'f';
        for (int i = 0; i < membername.length; i++) {
            if (membername[i] != null && !membername[i].equals("")) {

                String name = membername[i];
                if (i == 0) {
                    if (name != null) {
                        first_letter = name.charAt(0);
                        holder.qchat_type.setText(Character.toString(first_letter));
                    }
                }
                if (i == 1) {
                    if (name != null) {
                        holder.qchat_type.setText(Character.toString(first_letter) + Character.toString(name.charAt(0)));
                    }

                }

            }
        }

        // Ids 1 to 6 select a static drawable. Any other id clears the image with resource 0, so a
        // recycled row does not keep the previous icon.
        switch (messageReactionResponses.getReactionId()) {
            case 1:
                holder.reactions_info.setImageResource(R.drawable.like_static);
                break;
            case 2:
                holder.reactions_info.setImageResource(R.drawable.love_static);
                break;
            case 3:
                holder.reactions_info.setImageResource(R.drawable.happy_static);
                break;
            case 4:
                holder.reactions_info.setImageResource(R.drawable.amazed_static);
                break;
            case 5:
                holder.reactions_info.setImageResource(R.drawable.sad_static);
                break;
            case 6:
                holder.reactions_info.setImageResource(R.drawable.angry_static);
                break;
            default:
                holder.reactions_info.setImageResource(0);
                return;
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_reaction_info_details, parent, false);
        return new ViewHolder(view);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RSPTextView tv_reactions_info_date, tv_reactions_info_name;
        RSPImageView reactions_info;
        RSPButton qchat_type;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_reactions_info_date = itemView.findViewById(R.id.tv_reactions_info_date);
            tv_reactions_info_name = itemView.findViewById(R.id.tv_reactions_info_name);
            reactions_info = itemView.findViewById(R.id.reactions_info);
            qchat_type = itemView.findViewById(R.id.qchat_type);
        }
    }
}
