/*
 * Shows QNoteUnit store names in a RecyclerView and reports a tapped unit through onItemSelected,
 * an empty method meant to be overridden. Rows reuse the entity-group layout, but their tick image
 * stays hidden because this adapter keeps no selection.
 */
package com.valmeza.android.qchat.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.models.pojos.QNoteUnit;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.string.StringUtils;

import java.util.List;

public class UnitListAdapter extends RecyclerView.Adapter<UnitListAdapter.ViewHolder> {

  private final List<QNoteUnit> unitList;

  @Override
  public int getItemCount() {
    // A null list is shown as zero rows instead of failing.
    return unitList != null ? unitList.size() : 0;
  }

  public UnitListAdapter(
      List<QNoteUnit> unitList) {
    this.unitList = unitList;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {

    int pos = holder.getAdapterPosition();
    QNoteUnit unit = unitList.get(pos);

    holder.tvTitle.setText(StringUtils.INSTANCE.htmlDecoded(unit.getStoreName()));
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new UnitListAdapter.ViewHolder(
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.list_item_entity_group_type, parent, false));
  }

  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final ImageView imgIcon;
    final ImageView imgTick;
    final TextView tvTitle;

    ViewHolder(View itemView) {
      super(itemView);
      imgIcon = AndroidUtils.bind(itemView, R.id.iv_image);
      imgTick = AndroidUtils.bind(itemView, R.id.iv_tick);
      // Hidden with GONE so the title takes the tick's space.
      imgTick.setVisibility(View.GONE);
      tvTitle = AndroidUtils.bind(itemView, R.id.tv_entity_group_type);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      // The unit is looked up at tap time, so the tap maps to whatever entry is at the row's
      // current position.
      int pos = getAdapterPosition();
      QNoteUnit selectedUnit = unitList.get(pos);

      onItemSelected(selectedUnit);
    }
  }

  /**
   * Empty by default; override it to act on the tapped unit.
   */
  public void onItemSelected(QNoteUnit unit) {
  }
}
