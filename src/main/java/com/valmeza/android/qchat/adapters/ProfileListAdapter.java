/*
 * Shows each QNoteProfile's HTML-decoded profile name in the shared entity-group row layout, with
 * the tick image hidden. The profile in a tapped row is passed to onItemSelected, which does
 * nothing unless a subclass overrides it.
 */
package com.valmeza.android.qchat.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.models.responses.QNoteProfile;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.string.StringUtils;

import java.util.List;

public class ProfileListAdapter extends RecyclerView.Adapter<ProfileListAdapter.ViewHolder> {

    private final List<QNoteProfile> profileList;

    public ProfileListAdapter(final List<QNoteProfile> profileList) {
        this.profileList = profileList;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so binding and clicks never touch it.
        return profileList != null ? profileList.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The holder's adapter position, not the position argument, picks which profile is bound.
        final int pos = holder.getAdapterPosition();
        final QNoteProfile profile = profileList.get(pos);
        holder.tvTitle.setText(StringUtils.INSTANCE.htmlDecoded(profile.getProfileName()));
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_entity_group_type, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Extension point called by ViewHolder.onClick with the profile bound to the tapped row.
     */
    public void onItemSelected(final QNoteProfile profile) {
        // Override if necessary
    }


    class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        final ImageView imgIcon;
        final ImageView imgTick;
        final TextView tvTitle;

        ViewHolder(final View itemView) {
            super(itemView);
            imgIcon = (ImageView) AndroidUtils.bind(itemView, R.id.iv_image);
            imgTick = (ImageView) AndroidUtils.bind(itemView, R.id.iv_tick);
            // Every row hides the tick, so no row shows a selection mark.
            imgTick.setVisibility(View.GONE);
            tvTitle = (TextView) AndroidUtils.bind(itemView, R.id.tv_entity_group_type);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            final int pos = getAdapterPosition();
            // NO_POSITION (-1) comes back when the row no longer maps to an item, for example just
            // after removal. Returning early keeps -1 from reaching profileList.get.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            final QNoteProfile profile = profileList.get(pos);
            onItemSelected(profile);
        }
    }
}
