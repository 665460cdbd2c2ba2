/*
 * Shows QChatGroupOption entries as a simple one-line list and forwards the tapped option to
 * onItemSelected, which does nothing here and must be overridden to act on a tap.
 */
package com.valmeza.android.qchat.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.models.pojos.QChatGroupOption;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.string.StringUtils;

import java.util.List;

public class QChatGroupOptionsListAdapter extends RecyclerView.Adapter<QChatGroupOptionsListAdapter.ViewHolder> {

    /**
     * Held by reference and never replaced; a null list shows no rows.
     */
    private final List<QChatGroupOption> qChatGroupOptionList;

    public QChatGroupOptionsListAdapter(List<QChatGroupOption> qChatOptions) {
        this.qChatGroupOptionList = qChatOptions;
    }

    @Override
    public int getItemCount() {
        return qChatGroupOptionList != null ? qChatGroupOptionList.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QChatGroupOption qChatGroupType = qChatGroupOptionList.get(holder.getAdapterPosition());
        // The description passes through htmlDecoded before display, so entity-encoded text
        // appears as plain characters.
        holder.tvTitle.setText(StringUtils.INSTANCE.htmlDecoded(qChatGroupType.getOptionDesc()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_entity_group_type, parent, false));
    }

    /**
     * Empty hook called from the row click handler with the tapped option; a subclass overrides it
     * to respond.
     */
    public void onItemSelected(QChatGroupOption option) {

    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView tvTitle;
        final ImageView imgIcon;
        final ImageView imgTick;

        ViewHolder(View itemView) {
            super(itemView);
            imgIcon = AndroidUtils.bind(itemView, R.id.iv_image);
            imgTick = AndroidUtils.bind(itemView, R.id.iv_tick);
            // The tick starts hidden, and nothing in this adapter shows it again.
            imgTick.setVisibility(View.GONE);
            tvTitle = AndroidUtils.bind(itemView, R.id.tv_entity_group_type);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the row is leaving or not laid out yet, so the tap is dropped
            // instead of indexing the list with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            QChatGroupOption option = qChatGroupOptionList.get(position);
            onItemSelected(option);
        }
    }
}
