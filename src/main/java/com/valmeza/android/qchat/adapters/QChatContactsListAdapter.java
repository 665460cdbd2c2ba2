/*
 * Lists QChatAddress contacts in a RecyclerView, either as a horizontal strip or as a detail list,
 * and reports taps, selections and deletions to an OnQChatContactSelectedListener plus an optional
 * OnContactClicked callback. Three constructor flags fix the row behaviour: forAdvOptions makes
 * every row tap a delete, isHorizontal chooses the compact layout and enables long-press delete,
 * and forContactSelection turns taps into tick toggles. A second, older address list marks
 * contacts that were already chosen; they cannot be ticked again and getCurrentList leaves them
 * out. Selection lives in each QChatAddress's selected flag, which binding reads back to show the
 * tick.
 */
package com.valmeza.android.qchat.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.actions.OnQChatContactSelectedListener;
import com.valmeza.android.qchat.data.QChatDataFactory;
import com.valmeza.android.qchat.models.responses.QChatAddress;
import com.valmeza.android.qchat.utils.QChatNetworkUtils;
import com.valmeza.android.qchat.utils.QChatUtils;
import com.valmeza.android.utils.views.RSPButton;
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.ArrayList;
import java.util.List;

public class QChatContactsListAdapter extends RecyclerView.Adapter<QChatContactsListAdapter.ViewHolder> {

    private OnQChatContactSelectedListener qChatContactSelectedListener;
    private List<QChatAddress> qChatAddressList;
    private Context context;
    /**
     * Fixed at construction; when true every row shows the delete icon and any tap on the row
     * deletes.
     */
    private boolean forAdvOptions;
    private boolean isSelectedAll = false;
    private boolean isHorizontal;
    private boolean forContactSelection;
    /**
     * Contacts chosen earlier; membership is tested with List.contains, so it depends on
     * QChatAddress.equals.
     */
    private List<QChatAddress> oldQchatAddressList;
    private OnContactClicked listener;

    public QChatContactsListAdapter(Context context, List<QChatAddress> qChatOptionList, List<QChatAddress> oldList,
                                    boolean isHorizontal, boolean forAdvOptions, boolean forContactSelection) {
        this.qChatAddressList = qChatOptionList;
        this.context = context;
        this.isHorizontal = isHorizontal;
        this.forAdvOptions = forAdvOptions;
        this.forContactSelection = forContactSelection;
        oldQchatAddressList = oldList;
    }

    /**
     * Returns a fresh copy, empty when the list is null or empty, so callers can change it without
     * touching the adapter's rows.
     */
    public List<QChatAddress> getAddressList() {
        List<QChatAddress> contacts = new ArrayList<>(0);
        if (qChatAddressList != null && !qChatAddressList.isEmpty()) {
            contacts.addAll(qChatAddressList);
        }
        return contacts;
    }

    /**
     * With a non-empty old list it returns a new list of only the addresses not already in it:
     * current [A, B, C] and old [B] give [A, C]. Without old entries it returns the live adapter
     * list itself, and an empty list when both are null.
     */
    public List<QChatAddress> getCurrentList() {

        List<QChatAddress> list = new ArrayList<>(0);

        // Collect the addresses that are not part of the old list
        if (oldQchatAddressList != null && !oldQchatAddressList.isEmpty() && qChatAddressList != null) {
            for (int i = 0; i < qChatAddressList.size(); i++) {
                if (!oldQchatAddressList.contains(qChatAddressList.get(i))) {
                    list.add(qChatAddressList.get(i));
                }
            }
        } else if (qChatAddressList != null) {
            return qChatAddressList;
        }
        return list;
    }

    @Override
    public int getItemCount() {
        return qChatAddressList != null ? qChatAddressList.size() : 0;
    }

    public List<QChatAddress> getqChatAddressList() {
        return qChatAddressList;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reads the holder's adapter position instead of the position argument.
        QChatAddress qChatAddress = qChatAddressList.get(holder.getAdapterPosition());
        holder.qChatContactName.setText(qChatAddress.getContactName());
        // In selection mode the tick is hidden first and shown again only for selected addresses,
        // so a recycled holder never keeps a stale tick.
        if (forContactSelection && holder.iv_contact_tick != null) {
            holder.iv_contact_tick.setVisibility(View.GONE);
            if (qChatAddress.isSelected())
                holder.iv_contact_tick.setVisibility(View.VISIBLE);
        }
        // The picture button shows the name's initials as text over a tinted background, and Glide
        // later loads the profile image into the same view.
        holder.iv_contact_pic.setText(QChatUtils.setupInitials(qChatAddress.getContactName()));
        // A tint stored for this contact name wins; otherwise a color is generated from the name.
        // A stored value must be a string that Color.parseColor accepts.
        String hexColor = QChatDataFactory.getInstance().getQChatHistoryDao().iconTint(
                qChatAddress.getContactName());
        int tintColor = !TextUtils.isEmpty(hexColor) ? Color.parseColor(hexColor) :
                QChatUtils.generateColor(qChatAddress.getContactName());

        ViewCompat.setBackgroundTintList(holder.iv_contact_pic, ColorStateList.valueOf(tintColor));

        QChatNetworkUtils.setProfileImageWithGlide(context, QChatNetworkUtils
                .createProfileImageURL(context, qChatAddress.getContactId()), holder.iv_contact_pic,
                true);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is chosen by the constructor flag, not by view type, so every row shares one
        // layout.
        if (isHorizontal)
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_qchat_contact_horizontal, parent, false));
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_qchat_contact_details, parent, false));
    }

    public void setOnContactClickedListener(OnContactClicked listener) {
        this.listener = listener;
    }

    public void setTickList(boolean isSelectedAll) {
        this.isSelectedAll = isSelectedAll;
    }

    /**
     * Keeps a copy of the given list, or an empty list for null. No change notification is sent,
     * so the caller must refresh the view.
     */
    public void setqChatAddressList(List<QChatAddress> list) {
        if (list != null) {
            this.qChatAddressList = new ArrayList<>(list);
        } else
            this.qChatAddressList = new ArrayList<>();
    }

    public void setqChatContactSelectedListener(OnQChatContactSelectedListener listener) {
        this.qChatContactSelectedListener = listener;
    }

    /**
     * Flips isSelectedAll and returns the previous value: starting from false, the flag becomes
     * true and false is returned.
     */
    public boolean toggleTickStatus() {
        if (isSelectedAll) {
            isSelectedAll = false;
        } else {
            isSelectedAll = true;
        }
        return !isSelectedAll;
    }

    /**
     * Fields are null when the inflated layout lacks the id, which is why several uses check them
     * first.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final RSPTextView qChatContactName;
        private final RSPImageView btnDelete;
        private final RSPImageView deleteContact;
        private RSPImageView iv_contact_tick;
        RSPButton iv_contact_pic;

        ViewHolder(View itemView) {
            super(itemView);

            qChatContactName = itemView.findViewById(R.id.qChatContactName);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            deleteContact = itemView.findViewById(R.id.deleteContact);
            iv_contact_tick = itemView.findViewById(R.id.iv_contact_tick);
            iv_contact_pic = itemView.findViewById(R.id.iv_contact_pic);
            itemView.setOnClickListener(this);
            // Outside advanced-options mode the delete icon starts hidden; inside it the icon is
            // shown.
            if (!forAdvOptions && deleteContact != null) {
                deleteContact.setVisibility(View.GONE);
            }
            if (forAdvOptions) {
                deleteContact.setVisibility(View.VISIBLE);
            } else if (isHorizontal) {
                // On the horizontal strip a long press toggles the delete icon, but only for
                // addresses whose key is null. Its click listener is attached when the icon is
                // shown and removed when it is hidden, so a hidden icon cannot fire.
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        QChatAddress qChatAddress = getqChatAddressList().get(getAdapterPosition());
                        if (qChatAddress.getKey() == null) {
                            if (deleteContact.getVisibility() == View.GONE) {
                                deleteContact.setVisibility(View.VISIBLE);
                                deleteContact.setOnClickListener(ViewHolder.this);
                            } else {
                                deleteContact.setVisibility(View.GONE);
                                deleteContact.setOnClickListener(null);
                            }
                        }
                        return true;
                    }
                });
            } else {
                // In the plain list the separate delete button, when present, routes to onClick.
                if (btnDelete != null)
                    btnDelete.setOnClickListener(this);
            }
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onClick(View v) {
            // Deletion path, taken for every tap in advanced-options mode or for the delete icon:
            // it clears the selected flag, hides the icon outside that mode and hands the address
            // and its position to the listener.
            if (forAdvOptions || v.getId() == R.id.deleteContact) {
                QChatAddress qChatAddress = qChatAddressList.get(getAdapterPosition());
                qChatAddress.setSelected(false);
                if (!forAdvOptions)
                    deleteContact.setVisibility(View.GONE);
                qChatContactSelectedListener.onQChatContactDeleted(getAdapterPosition(), qChatAddress);
            } else if (qChatContactSelectedListener != null) {
                int adapterPosition = getAdapterPosition();
                QChatAddress qChatAddress = qChatAddressList.get(adapterPosition);
                // The name shows the loading title while the listeners run, and every path below
                // restores it afterwards.
                qChatContactName.setText(R.string.QCHAT_LOADING_TITLE);

                if (forContactSelection) {

                    // Address is already part of the old list
                    if (oldQchatAddressList != null && oldQchatAddressList.contains(qChatAddress)) {
                        // A previously chosen contact cannot be toggled: a short toast says so and
                        // the name is restored before returning.
                        Toast.makeText(context, context.getString(R.string.QCHAT_CONTACT_EXIST), Toast.LENGTH_SHORT).show();
                        qChatContactName.setText(qChatAddress.getContactName());
                        return;
                    }

                    // Flips the selected flag and syncs the tick, then reports the address as
                    // deleted when it turned off and as selected when it turned on.
                    qChatAddress.setSelected(!qChatAddress.isSelected());

                    iv_contact_tick.setVisibility(qChatAddress.isSelected() ? View.VISIBLE : View.GONE);

                    if (!qChatAddress.isSelected()) {
                        qChatContactSelectedListener.onQChatContactDeleted(adapterPosition, qChatAddress);
                    } else
                        qChatContactSelectedListener.onQChatContactSelected(adapterPosition, qChatAddress);
                } else {
                    // Outside selection mode a tap always counts as a selection.
                    qChatContactSelectedListener.onQChatContactSelected(adapterPosition, qChatAddress);
                }
                qChatContactName.setText(qChatAddress.getContactName());

                // After any tap in this branch the whole address list, not just the tapped
                // address, goes to the optional click callback.
                if (listener != null && qChatAddressList != null) {
                    listener.onContactClicked(qChatAddressList);
                }
            }
        }
    }

    /**
     * Callback that receives the adapter's live address list after each non-delete tap.
     */
    public interface OnContactClicked {
        void onContactClicked(List<QChatAddress> list);
    }
}
