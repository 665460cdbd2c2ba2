/*
 * Feeds a RecyclerView that shows a group's or channel's details screen as one flat list of typed
 * rows. The rows are an editable name and description block with permission settings (type 0),
 * participant rows with admin and remove actions (type 3), tappable option rows with an icon and
 * arrow (type 4), separators (type 5) and bold headers (type 6). Each QChatGroupData row carries
 * its own type, which picks both the layout in onCreateViewHolder and the binding branch in
 * onBindViewHolder. The group details response passed to setqChatGroupDetailsResponse is shared
 * state: binding reads the description and permissions from it, and a permission picked in
 * QChatGroupOptionsDialog is written back into it before the outer listener is told. Participant
 * actions go to the optional swipe action listener, and option-row taps go to the optional
 * ClickListener.
 */
package com.valmeza.android.qchat.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.actions.OnQchatGroupParticipantSwipeActionListener;
import com.valmeza.android.qchat.fragments.QChatGroupOptionsDialog;
import com.valmeza.android.qchat.models.QChatGroupData;
import com.valmeza.android.qchat.models.pojos.QChatGroupOption;
import com.valmeza.android.qchat.models.responses.QChatGroupDetailsResponse;
import com.valmeza.android.qchat.models.responses.QChatParticipants;
import com.valmeza.android.qchat.utils.QChatNetworkUtils;
import com.valmeza.android.utils.animations.Shake;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.views.RSPEditText;
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.RSPTextView;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class QChatGroupRecyclerViewAdapter extends RecyclerView.Adapter<QChatGroupRecyclerViewAdapter.QChatGroupViewHolder> {

    /**
     * Rows of every kind in display order. The adapter keeps this reference and indexes it by
     * adapter position, so edits made to the models (title, description, edit flag) land in the
     * caller's list.
     */
    private List<QChatGroupData> mQchatGroupDataList;
    /**
     * Used for string resources and colors. It is cast to AppCompatActivity when the options
     * dialog is shown, so it must be such an activity for the permission rows to work.
     */
    private Context context;
    /**
     * Compared case-insensitively with "Y" to switch labels, hints and admin badge text to channel
     * wording. Any other value, including null, keeps the group wording.
     */
    private String isChannel;

    /**
     * Latest description. It is seeded on every bind of a type-0 row and updated on each change in
     * the description field, so callers can read it when saving.
     */
    public String updatedGroupDesc;
    private ClickListener clickListener;

    private QChatGroupOptionsDialog.GroupOptionsSelectedListener groupOptionsSelectedListener;
    /**
     * Shared by every holder. It is read while binding type-0 rows and changed in place when a
     * permission option is chosen.
     */
    private QChatGroupDetailsResponse qChatGroupDetailsResponse;

    /**
     * Optional. When it is null, tapping admin or remove only closes the swipe menu.
     */
    private OnQchatGroupParticipantSwipeActionListener onQchatGroupParticipantSwipeActionListener;

    /**
     * The list is kept by reference, and isChannel stays fixed for the adapter's lifetime.
     */
    public QChatGroupRecyclerViewAdapter(Context context, List<QChatGroupData> qchatGroupData, String isChannel) {
        this.mQchatGroupDataList = qchatGroupData;
        this.context = context;
        this.isChannel = isChannel;
    }


    @Override
    public QChatGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        QChatGroupViewHolder viewHolder = null;
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only types 0, 3, 4, 5 and 6 are inflated. Any other type leaves viewHolder null, and
        // that null is returned.
        switch (viewType) {

            case 0:
                view = layoutInflater.inflate(R.layout.item_qchat_group_options, parent, false);
                viewHolder = new QChatGroupViewHolder(view, 0);
                break;
            case 3:
                view = layoutInflater.inflate(R.layout.item_qchat_participant, parent, false);
                viewHolder = new QChatGroupViewHolder(view, 3);
                break;
            case 4:
                // Types 4 and 6 share this layout. They differ only in how they are bound and in
                // type 4 getting a row click listener in the holder.
                view = layoutInflater.inflate(R.layout.qchat_item_layout, parent, false);
                viewHolder = new QChatGroupViewHolder(view, 4);
                break;
            case 5:
                // Separators are inflated but have no branch in onBindViewHolder, so they show the
                // layout as is.
                view = layoutInflater.inflate(R.layout.qchat_section_separator, parent, false);
                viewHolder = new QChatGroupViewHolder(view, 5);
                break;
            case 6:
                view = layoutInflater.inflate(R.layout.qchat_item_layout, parent, false);
                viewHolder = new QChatGroupViewHolder(view, 6);
                break;
            default:
                break;

        }
        return viewHolder;
    }


    /**
     * Enables or disables the name and description fields together. The alpha dims them (0.5 when
     * read-only, 1.0 when editable) so the state can be seen.
     */
    private void setEditableOptions(QChatGroupViewHolder holder, boolean isEditable, float alpha) {
        holder.tvGroupName.setAlpha(alpha);
        holder.tvGroupName.setClickable(isEditable);
        holder.tvGroupName.setFocusable(isEditable);

        holder.tvGroupDesc.setAlpha(alpha);
        holder.tvGroupDesc.setClickable(isEditable);
        holder.tvGroupDesc.setFocusable(isEditable);
    }

    @Override
    public void onBindViewHolder(QChatGroupViewHolder holder, int position) {
        // All later lookups in this method use the holder's own adapter position rather than the
        // position parameter.
        int viewPosition = holder.getAdapterPosition();
        if (getItemViewType(viewPosition) == 0) {
            QChatGroupData data = mQchatGroupDataList.get(viewPosition);
            // Watchers from an earlier bind are detached before setText. Otherwise the text set
            // here would fire them and mark the model as edited. They are attached again below
            // only for editable rows.
            holder.tvGroupName.removeTextChangedListener(holder.groupNameWatcher);
            holder.tvGroupDesc.removeTextChangedListener(holder.groupDescWatcher);
            holder.tvGroupName.setText(data.getTitle());
            // setqChatGroupDetailsResponse must be called before a type-0 row is bound, because
            // the description and permissions are read from it here. The row's model is seeded
            // with the server description until an edit, so a rebind keeps what was typed.
            if (!data.isEditFlag()) data.setDesc(qChatGroupDetailsResponse.getGroupDescription());
            holder.tvGroupDesc.setText(data.getDesc());
            // Seeded with the shown description so that updatedGroupDesc holds the current value
            // even if the user never types in the field.
            updatedGroupDesc = data.getDesc();
            // A recycled type-0 holder shows the name, description and options sections every time
            // it binds.
            holder.rowGroupName.setVisibility(View.VISIBLE);
            holder.rowGroupDesc.setVisibility(View.VISIBLE);
            holder.ll_qchat_group_options.setVisibility(View.VISIBLE);
            // For channels, labels and hints switch to channel wording. The edit-info and
            // send-messages rows appear only for an admin row, and the channel-specific edit-info
            // label replaces the layout's text.
            if ("Y".equalsIgnoreCase(isChannel)) {
                holder.group_desc.setText(context.getString(R.string.QCHAT_CHANNEL_DESC));
                holder.group_name.setText(context.getString(R.string.QCHAT_CHANNEL_NAME));
                holder.tvGroupName.setHint(context.getString(R.string.QCHAT_ENTER_CHANNEL_NAME));
                holder.tvGroupDesc.setHint(context.getString(R.string.QCHAT_ENTER_CHANNEL_DESC));
                if (data.isAdminFlag()) {
                    holder.rowEditGroupInfo.setVisibility(View.VISIBLE);
                    holder.rowSendMessages.setVisibility(View.VISIBLE);
                    holder.tvGroupDesc.setHint(context.getString(R.string.QCHAT_ENTER_CHANNEL_DESC));
                    holder.tvRowGroupInfo.setText(context.getString(R.string.QCHAT_EDIT_CHANNEL_INFO));

                } else {
                    holder.rowEditGroupInfo.setVisibility(View.GONE);
                    holder.rowSendMessages.setVisibility(View.GONE);
                }
            }
            // Editing is allowed when the row's admin flag is set or when the user's permissions
            // grant edit group info ("Y", any case). Otherwise the watchers stay detached and the
            // fields are dimmed and non-interactive.
            if (data.isAdminFlag() || ("Y".equalsIgnoreCase(qChatGroupDetailsResponse.getUserPermissions().getEditGroupInfo()))) {
                setEditableOptions(holder, true, 1.0f);
                // The watcher is assigned inside the call so that the holder keeps a reference,
                // and the next bind can remove exactly this watcher.
                holder.tvGroupName.addTextChangedListener(holder.groupNameWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        holder.groupRemainingSize.setVisibility(View.VISIBLE);
                        // The counter shows remaining characters as limit minus current length.
                        // For example, a limit of 25 with 10 characters typed reads 15. The
                        // LengthFilter set in the holder keeps typed input from going past the
                        // limit.
                        holder.groupRemainingSize.setText(QChatGroupRecyclerViewAdapter.this.context.getString(R.string.QCHAT_CHARACTERS_LEFT) + " : " + Integer.toString(QChatNetworkUtils.GROUP_NAME_SIZE - (s.length())));
                        // The typed title is written back into the model so it survives recycling,
                        // because every bind sets the field from data.getTitle().
                        data.setTitle(holder.tvGroupName.getText().toString());

                        // Emptying the name plays an 800 ms shake. When the animation starts, it
                        // shows a red prompt hint, and when it ends, it clears the hint.
                        if (TextUtils.isEmpty(holder.tvGroupName.getText())) {
                            Shake animation = new Shake(QChatGroupRecyclerViewAdapter.this.context, holder.tvGroupName) {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    super.onAnimationStart(animation);
                                    holder.tvGroupName.setHintTextColor(Color.RED);
                                    holder.tvGroupName.setHint(QChatGroupRecyclerViewAdapter.this.context.getString(R.string.QCHAT_ENTER_GROUP_NAME));
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    super.onAnimationEnd(animation);
                                    holder.tvGroupName.setHint("");
                                }
                            };
                            animation.setDuration(800L).start();
                        }
                        // The flag is set after any change, including clearing the field. From
                        // then on, later binds stop reseeding the description from the server
                        // response.
                        data.setEditFlag(true);
                    }
                });

                holder.tvGroupDesc.addTextChangedListener(holder.groupDescWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        holder.groupDescRemainingSize.setVisibility(View.VISIBLE);
                        holder.groupDescRemainingSize.setText(context.getString(R.string.QCHAT_CHARACTERS_LEFT) + " : " + Integer.toString(QChatNetworkUtils.GROUP_DESC_SIZE - (s.length())));
                        // updatedGroupDesc takes the text from whichever type-0 row fired. The
                        // model gets the same text so that a rebind restores it.
                        updatedGroupDesc = s.toString();
                        data.setDesc(holder.tvGroupDesc.getText().toString());
                        data.setEditFlag(true);
                    }
                });

                // The holder itself handles these taps by opening the permission choice dialog.
                holder.rowEditGroupInfo.setOnClickListener(holder);
                holder.rowSendMessages.setOnClickListener(holder);
                // Fills the two permission labels from the shared response's current codes.
                setPermissions(holder);
            } else {
                // Read-only rows hide both permission rows, even for channel admins who were shown
                // them above.
                holder.rowEditGroupInfo.setVisibility(View.GONE);
                holder.rowSendMessages.setVisibility(View.GONE);
                setEditableOptions(holder, false, 0.5f);
            }
        } else if (getItemViewType(viewPosition) == 3) {
            QChatGroupData data = mQchatGroupDataList.get(viewPosition);
            if (data.getqChatParticipant() != null) {
                QChatParticipants qChatParticipants = data.getqChatParticipant();
                // The signed-in user's row is matched by a case-insensitive user id. It shows the
                // localized "you" label and hides the admin and remove actions on oneself.
                if (RSPSession.getInstance().getUserId().equalsIgnoreCase(qChatParticipants.getUserId())) {
                    holder.qChatParticipantName.setText(context.getString(R.string.QCHAT_YOU));
                    holder.btn_make_group_admin.setVisibility(View.GONE);
                    holder.btn_remove_participants.setVisibility(View.GONE);
                    // For the user's own row, the model's admin flag decides the badge. Other
                    // participants' badges come from their own adminFlag in the branch below.
                    if (data.isAdminFlag()) {
                        holder.tv_admin_status.setVisibility(View.VISIBLE);
                        if ("Y".equalsIgnoreCase(isChannel)) {
                            holder.tv_admin_status.setText(context.getString(R.string.QCHAT_CHANNEL_ADMIN));
                        }

                    } else {
                        holder.tv_admin_status.setVisibility(View.GONE);
                    }
                } else {
                    if ("Y".equalsIgnoreCase(qChatParticipants.getAdminFlag())) {
                        holder.tv_admin_status.setVisibility(View.VISIBLE);
                        if ("Y".equalsIgnoreCase(isChannel)) {
                            holder.tv_admin_status.setText(context.getString(R.string.QCHAT_CHANNEL_ADMIN));
                        }
                    } else {
                        holder.tv_admin_status.setVisibility(View.GONE);
                    }
                    holder.qChatParticipantName.setText(qChatParticipants.getUserName());
                    // Actions appear only when the row's admin flag is set. The admin button is
                    // tinted, and its text is the dismiss wording for a current admin, otherwise
                    // the channel or group promote wording.
                    if (data.isAdminFlag()) {
                        holder.btn_make_group_admin.setVisibility(View.VISIBLE);
                        holder.btn_make_group_admin.getBackground().setColorFilter(RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR), PorterDuff.Mode.SRC);
                        holder.btn_make_group_admin.setTextColor(context.getResources().getColor(R.color.qchat_dtheme_dark_gray_white));
                        holder.btn_remove_participants.setVisibility(View.VISIBLE);
                        holder.btn_remove_participants.setColorFilter(Color.RED);
                        if ("Y".equalsIgnoreCase(qChatParticipants.getAdminFlag())) {
                            holder.btn_make_group_admin.setText(context.getString(R.string.QCHAT_DISMISS_ADMIN));
                        } else if ("Y".equalsIgnoreCase(isChannel)) {
                            holder.btn_make_group_admin.setText(context.getString(R.string.QCHAT_MAKE_CHANNEL_ADMIN));
                        } else
                            holder.btn_make_group_admin.setText(context.getString(R.string.QCHAT_MAKE_ADMIN));
                    } else {
                        holder.btn_make_group_admin.setVisibility(View.GONE);
                        holder.btn_remove_participants.setVisibility(View.GONE);
                    }
                }
            }
        } else if (getItemViewType(viewPosition) == 4) {
            QChatGroupData data = mQchatGroupDataList.get(viewPosition);
            holder.tv_id.setText(data.getTitle());
            // A drawable of -1 marks a row without an icon, and its icon container is hidden.
            if (data.getDrawable() != -1) {
                holder.icon_ll.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(data.getDrawable());
            } else {
                holder.icon_ll.setVisibility(View.GONE);
            }
            // A color of -1 means no tint. The filter is cleared explicitly because a recycled
            // holder can still carry the tint of an earlier row.
            if (data.getDrawableFilterColor() != -1) {
                holder.icon.setColorFilter(data.getDrawableFilterColor(), PorterDuff.Mode.SRC_IN);
            } else {
                holder.icon.clearColorFilter();
            }
            holder.arrowRight.setColorFilter(RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR), PorterDuff.Mode.SRC_IN);
            // INVISIBLE rather than GONE keeps the arrow's space in the layout.
            holder.arrowRight.setVisibility(data.isShowArrow() ? View.VISIBLE : View.INVISIBLE);
        } else if (getItemViewType(viewPosition) == 6) {
            QChatGroupData data = mQchatGroupDataList.get(viewPosition);
            holder.tv_id.setText(data.getTitle());
            // Header rows reuse the option layout, with bold text in the header color and no icon
            // or arrow handling.
            holder.tv_id.setTypeface(null, Typeface.BOLD);
            holder.tv_id.setTextColor(context.getResources().getColor(R.color.HEADER_TEXT_COLOR));
        }
    }


    public QChatGroupOptionsDialog.GroupOptionsSelectedListener getGroupOptionsSelectedListener() {
        return groupOptionsSelectedListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is whatever type each model carries. It must be 0, 3, 4, 5 or 6 for
        // onCreateViewHolder to produce a holder.
        return mQchatGroupDataList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mQchatGroupDataList.size();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setGroupOptionsSelectedListener(QChatGroupOptionsDialog.GroupOptionsSelectedListener groupOptionsSelectedListener) {
        this.groupOptionsSelectedListener = groupOptionsSelectedListener;
    }

    public void setqChatGroupParticipantSwipeActionListener(OnQchatGroupParticipantSwipeActionListener qChatGroupParticipantSwipeActionListener) {
        this.onQchatGroupParticipantSwipeActionListener = qChatGroupParticipantSwipeActionListener;
    }

    /**
     * Only the list reference is replaced. The caller must notify the adapter for the RecyclerView
     * to redraw.
     */
    public void setmQchatGroupDataList(List<QChatGroupData> mQchatGroupDataList) {
        this.mQchatGroupDataList = mQchatGroupDataList;
    }

    public QChatGroupDetailsResponse getqChatGroupDetailsResponse() {
        return qChatGroupDetailsResponse;
    }

    /**
     * Holders read this field at bind time and when an option is picked, so a new response affects
     * rows bound later and later option picks.
     */
    public void setqChatGroupDetailsResponse(QChatGroupDetailsResponse qChatGroupDetailsResponse) {
        this.qChatGroupDetailsResponse = qChatGroupDetailsResponse;
    }

    public List<QChatGroupData> getQchatGroupDataList() {
        return mQchatGroupDataList;
    }

    /**
     * Maps each permission code to a label: "Y" to all participants, "N" to only admins, and
     * anything else to an empty label. Both codes must be non-null, because a switch on a null
     * String throws NullPointerException. It is also called after a dialog choice to refresh the
     * labels.
     */
    private void setPermissions(QChatGroupViewHolder holder) {
        String editGroupInfo = qChatGroupDetailsResponse.getqChatGroupPermissions().getEditGroupInfo();
        switch (editGroupInfo) {
            case "Y":
                holder.tvGroupInfoEdit.setText(context.getString(R.string.QCHAT_ALL_PARTICIPANTS));
                break;
            case "N":
                holder.tvGroupInfoEdit.setText(context.getString(R.string.QCHAT_ONLY_ADMINS));
                break;
            default:
                holder.tvGroupInfoEdit.setText("");
                break;
        }

        String sendMessage = qChatGroupDetailsResponse.getqChatGroupPermissions().getSendMessage();
        switch (sendMessage) {
            case "Y":
                holder.tvSendMessages.setText(context.getString(R.string.QCHAT_ALL_PARTICIPANTS));
                break;
            case "N":
                holder.tvSendMessages.setText(context.getString(R.string.QCHAT_ONLY_ADMINS));
                break;
            default:
                holder.tvSendMessages.setText("");
                break;
        }
    }

    /**
     * One holder class serves every view type. Fields whose views are missing from the inflated
     * layout stay null, so each bind branch touches only its own type's views. The holder is also
     * the click target for the admin, remove and permission rows, and the selection listener for
     * the options dialog it opens.
     */
    public class QChatGroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, QChatGroupOptionsDialog.GroupOptionsSelectedListener {


        RSPEditText tvGroupName,tvGroupDesc;
        TextWatcher groupNameWatcher, groupDescWatcher;

        RSPTextView tv_group_creatorName;
        LinearLayout ll_qchat_group_options;
        RSPTextView tvGroupInfoEdit;
        RSPTextView tvSendMessages;
        RecyclerView qchat_group_participants_list_view;
        RSPTextView group_name;
        RSPTextView group_desc;
        RSPTextView groupRemainingSize;
        RSPTextView groupDescRemainingSize;
        LinearLayout rowEditGroupInfo;
        LinearLayout rowSendMessages;
        LinearLayout rowGroupName;
        LinearLayout rowGroupDesc;
        RSPTextView tvRowGroupInfo;
        SwipeHorizontalMenuLayout sml;
        View item;
        RSPTextView qChatParticipantName;
        RSPTextView tv_admin_status;
        RSPTextView btn_make_group_admin;
        RSPImageView btn_remove_participants;

        RSPImageView icon;
        RSPTextView tv_id;
        LinearLayout icon_ll;
        ImageView arrowRight;


        QChatGroupViewHolder(View itemView, int viewType) {
            super(itemView);
            tvGroupName = itemView.findViewById(R.id.tvGroupName);
            if (tvGroupName != null) {
                // Caps typed length at the same limit the name counter subtracts from, so the
                // counter does not drop below zero while typing.
                tvGroupName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(QChatNetworkUtils.GROUP_NAME_SIZE)});
            }
            tvGroupDesc = itemView.findViewById(R.id.tvGroupDesc);
            if (tvGroupDesc != null) {
                tvGroupDesc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(QChatNetworkUtils.GROUP_DESC_SIZE)});
            }
            this.ll_qchat_group_options = itemView.findViewById(R.id.ll_qchat_group_options);
            this.tvGroupInfoEdit = itemView.findViewById(R.id.tvGroupInfo);
            this.tvSendMessages = itemView.findViewById(R.id.tvSendMessages);
            this.group_name = itemView.findViewById(R.id.group_name);
            this.group_desc = itemView.findViewById(R.id.group_description);
            this.groupRemainingSize = itemView.findViewById(R.id.group_remaining_size);
            this.groupDescRemainingSize = itemView.findViewById(R.id.group_desc_remaining_size);
            this.qchat_group_participants_list_view = itemView.findViewById(R.id.qchat_group_participants_list_view);
            this.rowEditGroupInfo = itemView.findViewById(R.id.rowEditGroupInfo);
            this.rowSendMessages = itemView.findViewById(R.id.rowSendMessages);
            this.arrowRight = itemView.findViewById(R.id.arrowRight);
            this.icon_ll = itemView.findViewById(R.id.icon_ll);
            this.icon = itemView.findViewById(R.id.icon);
            this.tv_id = itemView.findViewById(R.id.tv_id);
            this.rowGroupName = itemView.findViewById(R.id.rowGroupName);
            this.rowGroupDesc = itemView.findViewById(R.id.rowGroupDesc);
            this.tvRowGroupInfo = itemView.findViewById(R.id.tvRowGroupInfo);

            // The arrows only exist in the group options layout; other layouts fall through here
            try {
                RSPImageView groupInfoArrow = itemView.findViewById(R.id.groupInfoArrow);
                groupInfoArrow.setColorFilter(RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR));
                RSPImageView selectMessageArrow = itemView.findViewById(R.id.selectMessageArrow);
                selectMessageArrow.setColorFilter(RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR));
            } catch (Exception e) {
            }
            // Only a swipe-layout root sets sml, which the participant actions use to close the
            // swipe menu.
            if (itemView instanceof SwipeHorizontalMenuLayout) {
                sml = (SwipeHorizontalMenuLayout) itemView;
            }
            item = itemView;
            itemView.setLongClickable(true);
            this.qChatParticipantName = itemView.findViewById(R.id.qChatParticipantName);
            this.tv_admin_status = itemView.findViewById(R.id.tv_admin_status);
            this.btn_remove_participants = itemView.findViewById(R.id.btn_remove_participants);
            this.btn_make_group_admin = itemView.findViewById(R.id.btn_make_group_admin);
            // Participant buttons are wired to this holder only for type 3, whose layout contains
            // both buttons.
            if (viewType == 3) {
                btn_make_group_admin.setOnClickListener(this);
                btn_remove_participants.setOnClickListener(this);
            }
            if (viewType == 4) {
                // Option rows report the model's id, the current adapter position and the row
                // view's tag. Without a ClickListener, the tap is ignored.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null)
                            clickListener.onClickItem(mQchatGroupDataList.get(getAdapterPosition()).getId(), getAdapterPosition(), itemView.getTag());
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it reflects where the row is now and not where
            // it was when bound.
            final int position = getAdapterPosition();

            QChatGroupData qChatGroupData = mQchatGroupDataList.get(position);
            if (v.getId() == R.id.btn_make_group_admin) {
                sml.smoothCloseMenu();
                // The listener is asked for the opposite admin state: "Y" becomes "N", and any
                // other value, including null, becomes "Y". The swipe menu is closed before the
                // listener runs.
                if (onQchatGroupParticipantSwipeActionListener != null)
                onQchatGroupParticipantSwipeActionListener.onAdminFlag(position, qChatGroupData.getqChatParticipant(), "Y".equalsIgnoreCase(qChatGroupData.getqChatParticipant().getAdminFlag()) ? "N" : "Y");
            } else if (v.getId() == R.id.btn_remove_participants) {
                sml.smoothCloseMenu();
                if (onQchatGroupParticipantSwipeActionListener != null)
                onQchatGroupParticipantSwipeActionListener.onRemoveParticipant(position, qChatGroupData.getqChatParticipant());
            } else if (v.getId() == R.id.rowEditGroupInfo) {
                // Two fixed choices, all participants ("Y") or only admins ("N"), are tagged with
                // group code "GI". That code tells onGroupOptionSelected to update the
                // edit-group-info permission.
                List<QChatGroupOption> qChatGroupOptionList = new ArrayList<>();
                QChatGroupOption qChatGroupOption = new QChatGroupOption();
                qChatGroupOption.setOptionName(context.getString(R.string.QCHAT_ALL_PARTICIPANTS));
                qChatGroupOption.setOptionDesc(context.getString(R.string.QCHAT_ALL_PARTICIPANTS) + " " + context.getString(R.string.QCHAT_EDIT_GROUP_DESC_SUB));
                qChatGroupOption.setGroupCode("GI");
                qChatGroupOption.setOptionCode("Y");
                qChatGroupOptionList.add(qChatGroupOption);

                qChatGroupOption = new QChatGroupOption();
                qChatGroupOption.setOptionName(context.getString(R.string.QCHAT_ONLY_ADMINS));
                qChatGroupOption.setOptionDesc(context.getString(R.string.QCHAT_ONLY_ADMINS) + " " + context.getString(R.string.QCHAT_EDIT_GROUP_DESC_SUB));
                qChatGroupOption.setGroupCode("GI");
                qChatGroupOption.setOptionCode("N");
                qChatGroupOptionList.add(qChatGroupOption);
                selectQchatGroupOption(qChatGroupOptionList);
            } else if (v.getId() == R.id.rowSendMessages) {
                // The same two choices are tagged "SM" here, so a pick updates the send-messages
                // permission instead.
                List<QChatGroupOption> qChatGroupOptionList = new ArrayList<>();
                QChatGroupOption qChatGroupOption = new QChatGroupOption();
                qChatGroupOption.setOptionName(context.getString(R.string.QCHAT_ALL_PARTICIPANTS));
                qChatGroupOption.setOptionDesc(context.getString(R.string.QCHAT_ALL_PARTICIPANTS) + " " + context.getString(R.string.QCHAT_SEND_MESSAGES_DESC_SUB));
                qChatGroupOption.setGroupCode("SM");
                qChatGroupOption.setOptionCode("Y");
                qChatGroupOptionList.add(qChatGroupOption);

                qChatGroupOption = new QChatGroupOption();
                qChatGroupOption.setOptionName(context.getString(R.string.QCHAT_ONLY_ADMINS));
                qChatGroupOption.setOptionDesc(context.getString(R.string.QCHAT_ONLY_ADMINS) + " " + context.getString(R.string.QCHAT_SEND_MESSAGES_DESC_SUB));
                qChatGroupOption.setGroupCode("SM");
                qChatGroupOption.setOptionCode("N");
                qChatGroupOptionList.add(qChatGroupOption);
                selectQchatGroupOption(qChatGroupOptionList);
            } else {
                // Any other click routed to this holder just closes the swipe menu.
                sml.smoothCloseMenu();
            }
        }

        private void selectQchatGroupOption(List<QChatGroupOption> qChatGroupOptionList) {
            // A null or empty list shows nothing. Otherwise the dialog is shown from the
            // activity's fragment manager, with this holder as the one that gets the choice.
            if (qChatGroupOptionList != null && qChatGroupOptionList.size() > 0) {
                QChatGroupOptionsDialog qChatGroupOptionsDialog = QChatGroupOptionsDialog.newInstance(qChatGroupOptionList);
                qChatGroupOptionsDialog.setSelectListener(this);
                qChatGroupOptionsDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "QCHATGROUPOPTIONS");
            }
        }

        @Override
        public void onGroupOptionSelected(QChatGroupOption qChatGroupOption) {
            // Nothing happens, not even the local update, unless an outer listener is set. The
            // chosen code is written into the shared response, labels are refreshed from it, and
            // then the outer listener is told. An unknown group code skips the write but still
            // refreshes and forwards.
            if (groupOptionsSelectedListener != null) {
                switch (qChatGroupOption.getGroupCode()) {
                    case "GI":
                        qChatGroupDetailsResponse.getqChatGroupPermissions().setEditGroupInfo(qChatGroupOption.getOptionCode());
                        break;
                    case "SM":
                        qChatGroupDetailsResponse.getqChatGroupPermissions().setSendMessage(qChatGroupOption.getOptionCode());
                        break;
                    default:
                        break;
                }
                setPermissions(this);
                groupOptionsSelectedListener.onGroupOptionSelected(qChatGroupOption);
            }
        }
    }


    // allows clicks events to be caught
    public interface ClickListener {
        /**
         * id comes from the row's model, position from the holder at tap time, and tag from the
         * row view.
         */
        void onClickItem(int id, int position, Object tag);
    }

}
