/*
 * Shows QNoteUser rows in a RecyclerView and lets the user pick exactly one of them. A tap makes
 * the tapped user the only entry of the public selected list, redraws every row, then calls the
 * empty onSelectionChanged hook, which a subclass can override. Binding shows the tick only on
 * rows whose user name matches that entry, and hides the signed-in user's row.
 */
package com.valmeza.android.qchat.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.fragments.SelectedAddressListProvider;
import com.valmeza.android.qchat.models.pojos.QNoteUser;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SingleUserListAdapter extends RecyclerView.Adapter<SingleUserListAdapter.ViewHolder> {
  private final List<QNoteUser> userList;
  /**
   * Holds zero or one user, because onClick clears it before adding, so index 0 is always the
   * current choice when present.
   */
  public ArrayList<QNoteUser> selected = new ArrayList();

  @Override
  public int getItemCount() {
    return userList != null ? userList.size() : 0;
  }

  /**
   * Returns the live selected list when it has an entry, otherwise a new empty list, so this never
   * returns null.
   */
  public ArrayList<QNoteUser> getSelectedQNoteUser(){
    if(selected != null && selected.size() >0 )
      return selected;
    return new ArrayList<>(0);
  }

  protected SingleUserListAdapter(List<QNoteUser> userList, SelectedAddressListProvider listProvider) {
    this.userList = userList;
  }

  @Override
  public void onBindViewHolder(@NonNull SingleUserListAdapter.ViewHolder holder, int position) {

    int pos = holder.getAdapterPosition();
    QNoteUser user = userList.get(pos);

    holder.tvTitle.setText(StringUtils.INSTANCE.htmlDecoded(user.getUserName()));
    // Selection is matched by user name, not by object; e.g. after tapping a user named "Ann",
    // every bound row named "Ann" shows the tick and all other rows hide it.
    if(selected.size() != 0 &&  (selected.get(0).getUserName().equals(user.getUserName()))){
      holder.imgTick.setVisibility(View.VISIBLE);
    }else{
      holder.imgTick.setVisibility(View.GONE);
    }


    // The signed-in user is not offered as a recipient
    if (user.getUserId().equals(RSPSession.getInstance().getUserId()))
      holder.linearLayoutListItemEntityGroup.setVisibility(View.GONE);
    else
      holder.linearLayoutListItemEntityGroup.setVisibility(View.VISIBLE);

  }

  @NonNull
  @Override
  public SingleUserListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new SingleUserListAdapter.ViewHolder(
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.list_item_entity_group_type, parent, false));
  }

  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final ImageView imgIcon;
    final ImageView imgTick;
    final TextView tvTitle;
    final LinearLayout linearLayoutListItemEntityGroup;

    ViewHolder(View itemView) {
      super(itemView);
      imgIcon = AndroidUtils.bind(itemView, R.id.iv_image);
      imgTick = AndroidUtils.bind(itemView, R.id.iv_tick);
      // Starts hidden until onBindViewHolder sets the row's real tick state.
      imgTick.setVisibility(View.INVISIBLE);
      tvTitle = AndroidUtils.bind(itemView, R.id.tv_entity_group_type);
      linearLayoutListItemEntityGroup = AndroidUtils.bind(itemView, R.id.linearLayoutListItemEntityGroup);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      int pos = getAdapterPosition();
      QNoteUser selectedUser  = userList.get(pos);
      // Clearing first keeps the single-choice rule, and the full redraw below rebinds the old row
      // so its tick disappears.
      selected.clear();
      selected.add(selectedUser);
        imgTick.setVisibility(View.GONE);
        notifyDataSetChanged();
      onSelectionChanged();
    }
  }

  /**
   * Empty hook run after each tap; override it to react to the new selection.
   */
  public void onSelectionChanged() {

  }
}
