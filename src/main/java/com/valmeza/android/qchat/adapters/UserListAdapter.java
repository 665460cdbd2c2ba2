/*
 * Shows QNoteUser rows for multi-selection, keeping chosen users as QNoteAddress values in the
 * list supplied by SelectedAddressListProvider. Row 0 of userList is a toggle row whose id is
 * SELECT_ALL or UN_SELECT_ALL: select-all copies every other user's address into the provider list
 * in a background job and then swaps the row for a deselect-all row, while deselect-all clears the
 * list and swaps it back. Tapping an ordinary row adds or removes that one address. Each change
 * ends with a redraw and the empty onSelectionChanged hook, and the signed-in user's row is
 * hidden.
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
import com.valmeza.android.qchat.models.pojos.QNoteAddress;
import com.valmeza.android.qchat.models.pojos.QNoteUser;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.string.StringUtils;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder> {
  /**
   * Sentinel user ids that mark the toggle row at index 0; they are compared with equals against
   * getUserId.
   */
  private static final String SELECT_ALL = "SELECT_ALL";
  private static final String UN_SELECT_ALL = "UN_SELECT_ALL";

  private final List<QNoteUser> userList;
  private final SelectedAddressListProvider listProvider;


  @Override
  public int getItemCount() {
    return userList != null ? userList.size() : 0;
  }

  protected UserListAdapter(List<QNoteUser> userList, SelectedAddressListProvider listProvider) {
    this.userList = userList;
    this.listProvider = listProvider;
  }

  /**
   * True only when the provider list exists, is non-empty and contains the address by QNoteAddress
   * equality; a null list counts as nothing selected.
   */
  private boolean isSelected(QNoteAddress address) {
    return (listProvider.getSelectedAddressList() != null)
        && listProvider.getSelectedAddressList().size() > 0
        && listProvider.getSelectedAddressList().contains(address);
  }

  @Override
  public void onBindViewHolder(@NonNull UserListAdapter.ViewHolder holder, int position) {

    int pos = holder.getAdapterPosition();
    QNoteUser user = userList.get(pos);

    holder.tvTitle.setText(StringUtils.INSTANCE.htmlDecoded(user.getUserName()));
    // INVISIBLE hides the tick but keeps its space reserved in the row.
    holder.imgTick.setVisibility(isSelected(user.getAsAddress()) ? View.VISIBLE : View.INVISIBLE);

    // Rows for the session's own user id are collapsed so that user is not offered for selection.
    if (user.getUserId().equals(RSPSession.getInstance().getUserId()))
      holder.linearLayoutListItemEntityGroup.setVisibility(View.GONE);
    else
      holder.linearLayoutListItemEntityGroup.setVisibility(View.VISIBLE);

  }

  @NonNull
  @Override
  public UserListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new UserListAdapter.ViewHolder(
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
      imgTick.setVisibility(View.INVISIBLE);
      tvTitle = AndroidUtils.bind(itemView, R.id.tv_entity_group_type);
      linearLayoutListItemEntityGroup = AndroidUtils.bind(itemView, R.id.linearLayoutListItemEntityGroup);
      itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
      int pos = getAdapterPosition();
      QNoteUser selectedUser  = userList.get(pos);
      if (SELECT_ALL.equals(selectedUser.getUserId())) {
        new AsyncJob<Void, Void, Void>() {
          @Override
          protected Void doInBackground(Void... voids) {
            try {
              // Index 0 holds the select/deselect-all row, so real users start at 1
              List<QNoteAddress> userListToSelect = new ArrayList<>();
              for (int userIndex = 1; userIndex < userList.size(); userIndex++) {
                userListToSelect.add(userList.get(userIndex).getAsAddress());
              }
              // The provider list is emptied before the refill so earlier picks are not
              // duplicated; e.g. rows [toggle, A, B, C] leave exactly the addresses of A, B and C.
              listProvider.getSelectedAddressList().clear();
              listProvider.getSelectedAddressList().addAll(userListToSelect);
            } catch (Exception e) {
              e.printStackTrace();
            }
            return null;
          }

          @Override
          protected void onPreExecute() {
            super.onPreExecute();
            RSPProgressDialog.INSTANCE.show(itemView.getContext());
          }

          @Override
          protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            RSPProgressDialog.INSTANCE.stop(itemView.getContext());
            QNoteUser deselectUser = new QNoteUser();
            deselectUser.setUserName(itemView.getContext().getString(R.string.QCHAT_DESELECT_ALL));
            deselectUser.setUserId(UN_SELECT_ALL);
            // Swaps the toggle row for a freshly built deselect-all row instead of editing the
            // tapped one, so the next tap on row 0 takes the UN_SELECT_ALL branch.
            userList.remove(0);
            userList.add(0, deselectUser);
            notifyDataSetChanged();
            onSelectionChanged();
          }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      } else if (UN_SELECT_ALL.equals(selectedUser.getUserId())) {
        // Builds the select-all row that replaces the toggle and clears every stored address;
        // unlike select-all this runs directly on the tap, with no background job.
        QNoteUser deselectUser = new QNoteUser();
        deselectUser.setUserName(itemView.getContext().getString(R.string.QCHAT_SELECT_ALL));
        deselectUser.setUserId(SELECT_ALL);
        userList.remove(0);
        userList.add(0, deselectUser);
        listProvider.getSelectedAddressList().clear();
        notifyDataSetChanged();
        onSelectionChanged();
      } else {
        // Toggles a single address; only this row is redrawn since the toggle row's label does not
        // change.
        QNoteAddress selectedUserAddress = selectedUser.getAsAddress();
        if (isSelected(selectedUserAddress)) {
          listProvider.getSelectedAddressList().remove(selectedUserAddress);
        } else {
          listProvider.getSelectedAddressList().add(selectedUserAddress);
        }
        notifyItemChanged(getAdapterPosition());
        onSelectionChanged();
      }
    }
  }

  /**
   * Empty by default; override it to react after any selection change.
   */
  public void onSelectionChanged() {
  }
}
