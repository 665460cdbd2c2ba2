/*
 * Shows tags with initials, an optional image and a tick mark, and lets the user toggle ticks by
 * tapping rows. Selected tag ids live in the static tickList, which is shared by every instance
 * and readable from outside. Each construction clears it and seeds it from the message's
 * comma-separated tag ids. Binding ticks a row when its id is in tickList, and a tap adds or
 * removes that id and rebinds all rows.
 */
package com.valmeza.android.qchat.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.models.responses.AllTags;
import com.valmeza.android.qchat.models.responses.QChatMessage;
import com.valmeza.android.qchat.models.responses.SetupResponseModel;
import com.valmeza.android.qchat.utils.QChatNetworkUtils;
import com.valmeza.android.qchat.utils.QChatUtils;
import com.valmeza.android.utils.views.RSPButton;

import java.util.ArrayList;

public class QChatTagListAdapter extends RecyclerView.Adapter<QChatTagListAdapter.ViewHolder> {
    public ArrayList<AllTags> tags = new ArrayList<>(0);
    /**
     * Static, so it outlives the adapter until the next constructor clears it. It holds id strings
     * exactly as split, without trimming, so "4,7" gives ["4", "7"] and "4, 7" gives ["4", " 7"].
     */
    public static ArrayList<String> tickList = new ArrayList<>(0);
    private Context context;
    private ArrayList<SetupResponseModel> setupResponseModels;

    public QChatTagListAdapter(QChatMessage qChatMessage, ArrayList<SetupResponseModel> setupResponseModels, ArrayList<AllTags> alltags, Context context) {
        this.context = context;
        tags = alltags;
        this.setupResponseModels = setupResponseModels;
        tickList.clear();
        if (!TextUtils.isEmpty(qChatMessage.getTagIds())) {
            String[] preSelectTags = qChatMessage.getTagIds().split(",");
            for (String preSelectTag : preSelectTags) {
                tickList.add(preSelectTag);
            }
        }
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AllTags allTags = tags.get(position);

        holder.tagtext.setText(allTags.getTagName());
        holder.tag_image.setText(QChatUtils.setupInitials(allTags.getTagName()));
        // The color is derived from the initials rather than the tag id, so tags with the same
        // initials share a tint.
        int color = QChatUtils.generateColor(QChatUtils.setupInitials(allTags.getTagName()));
        ViewCompat.setBackgroundTintList(holder.tag_image, (ColorStateList.valueOf(color)));
        if (allTags.getTagImage() != null) {
            QChatNetworkUtils.setWithGlide(context, allTags.getTagImage().getFileKey(), holder.tag_image,true);
        } else {
            // Without an uploaded image, this matches setup entries whose desc equals the tag name
            // ignoring case. For each match it loads a png named by that entry's key from the base
            // url. Every match starts a load into the same view.
            if (setupResponseModels != null) {
                for (int i = 0; i < setupResponseModels.size(); i++) {
                    if (setupResponseModels.get(i).getDesc().equalsIgnoreCase(allTags.getTagName())) {
                        UrlUtils urlUtils = new UrlUtils(context);
                        String profileurl = urlUtils.getUrl(1536) + "web/assets/images/tags/"
                                + setupResponseModels.get(i).getKey()+ ".png";
                        QChatNetworkUtils.setProfileImageWithGlide(context, profileurl, holder.tag_image, true);
                    }
                }
            }
        }

        // The tick is rebuilt from tickList on every bind rather than kept in the holder, so
        // recycled rows show the correct state.
        if (tickList.size() > 0 && tickList.contains(allTags.getTagId())) {
            holder.tagtick.setVisibility(View.VISIBLE);
        } else {
            holder.tagtick.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qchat_popupwindow_tag_adapter, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final RSPButton tag_image;
        private final ImageView tagtick;
        private final TextView tagtext;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tag_image = itemView.findViewById(R.id.tag_image);
            tagtext = itemView.findViewById(R.id.tag_text);
            tagtick = itemView.findViewById(R.id.tag_tick);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The current tick visibility decides the toggle. remove drops only one
                    // matching id, so an id seeded twice stays ticked after one tap.
                    // notifyDataSetChanged then rebinds every row from tickList.
                    if (tagtick.getVisibility() == View.GONE) {
                        tickList.add(tags.get(getAdapterPosition()).getTagId());
                    } else {
                        tickList.remove(tags.get(getAdapterPosition()).getTagId());
                    }
                    notifyDataSetChanged();

                }
            });

        }
    }
}
