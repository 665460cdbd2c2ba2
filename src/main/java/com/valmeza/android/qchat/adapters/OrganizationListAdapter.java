/*
 * Shows each QNoteOrganization's HTML-decoded group name in the shared entity-group row layout,
 * with the tick image hidden. The organization in a tapped row is passed to onItemSelected, which
 * does nothing unless a subclass overrides it.
 */
package com.valmeza.android.qchat.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.models.pojos.QNoteOrganization;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.string.StringUtils;

import java.util.List;

public class OrganizationListAdapter extends RecyclerView.Adapter<OrganizationListAdapter.ViewHolder> {

    private final List<QNoteOrganization> organizationList;

    public OrganizationListAdapter(final List<QNoteOrganization> organizationList) {
        this.organizationList = organizationList;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so binding and clicks never index into it.
        return organizationList != null ? organizationList.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The holder's adapter position, not the position argument, picks which organization is
        // bound.
        final int pos = holder.getAdapterPosition();
        final QNoteOrganization organization = organizationList.get(pos);
        holder.tvTitle.setText(StringUtils.INSTANCE.htmlDecoded(organization.getGrpName()));
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_entity_group_type, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Extension point called by ViewHolder.onClick with the organization bound to the tapped row.
     */
    public void onItemSelected(final QNoteOrganization organization) {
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
            // Looks up the organization at click time, so the callback reflects what the row is
            // showing now.
            final int pos = getAdapterPosition();
            final QNoteOrganization organization = organizationList.get(pos);
            onItemSelected(organization);
        }
    }
}
