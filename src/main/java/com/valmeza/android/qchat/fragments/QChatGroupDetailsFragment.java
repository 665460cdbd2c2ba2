/*
 * Shows the settings screen of a chat as a pager fragment: a header with title, group image and
 * edit controls, above a RecyclerView of rows. onCreate reads the arguments to find the chat
 * history message. onViewCreated starts QChatGroupParticipantsListLoader, and its onSuccess
 * callback fills in the admin flag, participants, permissions and rows before installing
 * QChatGroupRecyclerViewAdapter. Row clicks come back through the adapter's click listener into
 * the private onClick switch, which confirms delete, exit or clear actions and sends them with
 * QChatNetworkUtils. Changes to participants, admin flags, permissions, description and image
 * build up in shared fields and are pushed with QChatNetworkUtils.updateGroupInfo, after which
 * processResponse either reloads the participants or finishes the activity.
 */
package com.valmeza.android.qchat.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.actions.OnQchatGroupParticipantSwipeActionListener;
import com.valmeza.android.qchat.activities.QChatContactsActivity;
import com.valmeza.android.qchat.adapters.QChatGroupRecyclerViewAdapter;
import com.valmeza.android.qchat.data.QChatDataFactory;
import com.valmeza.android.qchat.models.QChatGroupData;
import com.valmeza.android.qchat.models.pojos.QChatAttachment;
import com.valmeza.android.qchat.models.pojos.QChatGroupOption;
import com.valmeza.android.qchat.models.responses.QChatAddress;
import com.valmeza.android.qchat.models.responses.QChatGroupDetailsResponse;
import com.valmeza.android.qchat.models.responses.QChatHistoryMessage;
import com.valmeza.android.qchat.models.responses.QChatParticipants;
import com.valmeza.android.qchat.utils.QChatNetworkUtils;
import com.valmeza.android.qchat.utils.QChatUtils;
import com.valmeza.android.qchat.workers.QChatGroupParticipantsListLoader;
import com.valmeza.android.utils.activities.ImageSelectorActivity;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.dialogs.DialogUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.network.HttpCallbackInterface;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPImageButton;
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.RSPTextView;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as its own click listener for the header buttons, as the loader callback for group details,
 * and as the receiver of participant swipe and group option events from the adapter; each of these
 * paths writes into the fields below.
 */
public class QChatGroupDetailsFragment extends PagerFragment implements View.OnClickListener, LoaderCallbacks<QChatGroupDetailsResponse>,
        OnQchatGroupParticipantSwipeActionListener, QChatGroupOptionsDialog.GroupOptionsSelectedListener {
    private static final String TAG = QChatGroupDetailsFragment.class.getSimpleName();

    /**
     * Row view types handed to QChatGroupRecyclerViewAdapter as the second QChatGroupData
     * argument. Some of these values are also used as the first argument when rows are built, and
     * the private onClick switch matches on those same numbers (3, 4, 5).
     */
    public static final int VIEW_TYPE_GROUP_PROFILE_DETAILS = 0;
    public static final int VIEW_TYPE_GROUP_MEDIA = 1;
    public static final int VIEW_TYPE_GROUP_SETTINGS = 2;
    public static final int VIEW_TYPE_PARTICIPANTS = 3;
    public static final int VIEW_TYPE_ELEMENT = 4;
    public static final int VIEW_TYPE_SECTION_SEPARATOR = 5;
    public static final int VIEW_TYPE_PARTICIPANTS_COUNT = 6;
    /**
     * First argument of the profile-details row. The edit button finds that row by comparing getId
     * with this value, then reads the edited title and description from it.
     */
    public static final int DELETE_ALL=10;
    /**
     * Chat being shown, taken from the local history store by id or from the arguments; its entity
     * type, "G" or "I", decides which rows are built.
     */
    private QChatHistoryMessage qChatHistoryMessage;
    /**
     * Participants from the loader; onActivityResult, onAdminFlag and onRemoveParticipant change
     * it in place, and updateGroupInfo sends the whole list.
     */
    private List<QChatParticipants> qChatParticipantsList;
    private QChatGroupRecyclerViewAdapter qChatGroupRecyclerViewAdapter;
    private RecyclerView qChatGroupDetailsView;
    /**
     * Set only for "G" chats, from the response's admin flag; it controls the add-participants row
     * and the edit controls, and is passed to each participant row.
     */
    private boolean isAdmin;
    /**
     * Read from the arguments; for group chats it decides between the exit row and the delete row.
     */
    private boolean isPartOfConv;
    /**
     * Rows in display order, rebuilt from scratch on each initializeData call and then extended in
     * onSuccess with the count row and the participant rows.
     */
    private ArrayList<QChatGroupData> qChatGroupDataList;
    private QChatGroupDetailsResponse groupDetailsResponse;
    private RSPImageButton ib_back_navigation, ib_edit_group;
    private RSPTextView qc_group_title, subTitle;
    /**
     * "Y" marks a channel; first read from the arguments, then overwritten by the response's
     * public flag in onSuccess.
     */
    private String isChannel;
    /**
     * REQUEST_QCHAT_GROUP_ADDRESS tags the contact picker opened for adding participants and is
     * matched in onActivityResult.
     */
    private int REQUEST_QCHAT_GROUP_ADDRESS = 2, REQUEST_QCHAT_CREATE_GROUP = 3;
    private ProgressBar loadProgressBar;
    /**
     * New group image picked in onActivityResult; it is cleared before each add, so it holds at
     * most one file, and only the edit-button path sends it.
     */
    private List<QChatAttachment> attachments = new ArrayList<>();
    /**
     * Holds the keys editGroupInfo and sendMessage, seeded from the response in onSuccess and
     * overwritten by onGroupOptionSelected; both update paths send it.
     */
    private JSONObject groupPermissions = new JSONObject();
    private AppBarLayout appbar;
    private RSPImageView iv_group_image;
    private FloatingActionButton fab_editImage;
    /**
     * Set when an image or a group option is chosen; the edit button only sends an update when
     * this flag or the profile row's edit flag is true.
     */
    private boolean edited = false;

    /**
     * Builds the base rows and sets the header controls from isAdmin and the response permissions,
     * so it must run after onSuccess has set groupDetailsResponse and the flags. Example for an
     * admin member of a non-channel group: profile, separator, add participants, clear chat, exit
     * group, separator.
     */
    private void initializeData() {
        qChatGroupDataList = new ArrayList<>();
        // Profile row and its separator are added only for group chats the user still belongs to.
        if ("G".equalsIgnoreCase(qChatHistoryMessage.getEntityType()) && isPartOfConv) {
            QChatGroupData qChatGroupData = new QChatGroupData(DELETE_ALL, VIEW_TYPE_GROUP_PROFILE_DETAILS, qChatHistoryMessage.getChatTitle(), "", false, isAdmin);
            qChatGroupDataList.add(qChatGroupData);
            qChatGroupData = new QChatGroupData(VIEW_TYPE_SECTION_SEPARATOR);
            qChatGroupDataList.add(qChatGroupData);
        }

        // Admin only: adds the add-participants row with id 5, which the onClick switch turns into
        // opening the contact picker.
        if (isAdmin) {
            QChatGroupData addParticipants = new QChatGroupData(VIEW_TYPE_SECTION_SEPARATOR, VIEW_TYPE_ELEMENT,
                    context.getString(R.string.QCHAT_ADD_PARTICIPANTS), "", false);
            addParticipants.setDrawable(R.drawable.ic_add_contact);
            addParticipants.setDrawableFilterColor(RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR));
            qChatGroupDataList.add(addParticipants);
            ib_edit_group.setVisibility(View.VISIBLE);
        }

        // The image button and the edit button are shown for admins, or when editGroupInfo is "Y";
        // otherwise the image button is hidden.
        if (isAdmin || "Y".equalsIgnoreCase(groupDetailsResponse.getqChatGroupPermissions().getEditGroupInfo())) {
            fab_editImage.show();
            ib_edit_group.setVisibility(View.VISIBLE);
        } else {
            fab_editImage.hide();
        }

        // The clear-chat row is added for each chat; its id 3 leads to the clear confirmation.
        QChatGroupData qChatGroupData = new QChatGroupData(VIEW_TYPE_PARTICIPANTS, VIEW_TYPE_ELEMENT,
                context.getString(R.string.QCHAT_CLEAR_CHAT), "", false);
        qChatGroupData.setDrawable(R.drawable.ic_delete_trash_icon);
        qChatGroupData.setDrawableFilterColor(Color.RED);
        qChatGroupDataList.add(qChatGroupData);

        // Members of a group get an exit row (id 4) and former members get a delete row (id 8)
        // instead; other entity types get neither.
        if ("G".equalsIgnoreCase(qChatHistoryMessage.getEntityType()) && isPartOfConv) {
            if ("Y".equalsIgnoreCase(isChannel)) {
                qChatGroupData = new QChatGroupData(VIEW_TYPE_ELEMENT, VIEW_TYPE_ELEMENT,
                        context.getString(R.string.QCHAT_EXIT_CHANNEL), "", false);
            } else {
                qChatGroupData = new QChatGroupData(VIEW_TYPE_ELEMENT, VIEW_TYPE_ELEMENT,
                        context.getString(R.string.QCHAT_EXIT_GROUP), "", false);
            }
            qChatGroupData.setDrawable(R.drawable.mw_ic_arrow_back);
            qChatGroupData.setDrawableFilterColor(Color.RED);
            qChatGroupDataList.add(qChatGroupData);
        } else if ("G".equalsIgnoreCase(qChatHistoryMessage.getEntityType()) && !isPartOfConv) {
            if ("Y".equalsIgnoreCase(isChannel)) {
                qChatGroupData = new QChatGroupData(8, VIEW_TYPE_ELEMENT,
                        context.getString(R.string.QCHAT_DELETE_CHANNEL), "", false);
            } else {
                qChatGroupData = new QChatGroupData(8, VIEW_TYPE_ELEMENT,
                        context.getString(R.string.QCHAT_DELETE_GROUP), "", false);
            }
            qChatGroupData.setDrawable(R.drawable.ic_delete_group);
            qChatGroupData.setDrawableFilterColor(Color.RED);
            qChatGroupDataList.add(qChatGroupData);
        }


        qChatGroupData = new QChatGroupData(VIEW_TYPE_SECTION_SEPARATOR);
        qChatGroupDataList.add(qChatGroupData);

        // Chats of type "I" get their adapter here, because onSuccess only builds an adapter for
        // type "G".
        if ("I".equalsIgnoreCase(qChatHistoryMessage.getEntityType())) {
            qChatGroupRecyclerViewAdapter = new QChatGroupRecyclerViewAdapter(context, qChatGroupDataList, isChannel);
            qChatGroupRecyclerViewAdapter.setClickListener(new QChatGroupRecyclerViewAdapter.ClickListener() {
                @Override
                public void onClickItem(int feature, int position, Object item) {
                    onClick(feature, position, item);
                }
            });

            qChatGroupRecyclerViewAdapter.setqChatGroupParticipantSwipeActionListener(this);
            qChatGroupDetailsView.setAdapter(qChatGroupRecyclerViewAdapter);
        }
    }

    /**
     * Creates the fragment with a fixed title and no arguments, so onCreate finds no bundle to
     * read.
     */
    public static QChatGroupDetailsFragment newInstance() {
        QChatGroupDetailsFragment qChatGroupDetailsFragment = new QChatGroupDetailsFragment();
        qChatGroupDetailsFragment.setTitle("Group Settings");
        return qChatGroupDetailsFragment;
    }

    /**
     * Attaches an empty Bundle; onCreate reads qChatId, qChatHistoryMessage, isPartOfConv and
     * isChannel only if those keys are put into it before onCreate runs.
     */
    public static QChatGroupDetailsFragment newInstance(String title, int icon) {
        QChatGroupDetailsFragment qChatGroupDetailsFragment = new QChatGroupDetailsFragment();
        Bundle args = new Bundle();
        qChatGroupDetailsFragment.setTitle(title);
        qChatGroupDetailsFragment.setIcon(icon);
        qChatGroupDetailsFragment.setArguments(args);
        return qChatGroupDetailsFragment;
    }

    /**
     * Dispatches row clicks forwarded by the adapter; each action value matches the first
     * QChatGroupData argument used when that row was built.
     */
    private void onClick(int action, int position, Object o) {
        switch (action) {
            // 5: add-participants row; the picker result comes back in onActivityResult under
            // REQUEST_QCHAT_GROUP_ADDRESS.
            case 5:
                Intent intent = new Intent(getContext(), QChatContactsActivity.class);
                intent.putExtra("ADD_PARTICIPANTS", true);
                intent.putExtra("ADD_CONTACT", true);
                intent.putExtra("MULTIPLE_PARTICIPANTS", true);
                intent.putExtra("CREATE_GROUP", true);
                startActivityForResult(intent, REQUEST_QCHAT_GROUP_ADDRESS);
                break;
            // 8: delete row for former members; on confirmation the message is sent, and the
            // activity result carries CHAT_DELETED through setResultAndFinish.
            case 8:

                DialogUtils.INSTANCE.showDialogWithHandler(context, "",
                        "Y".equalsIgnoreCase(isChannel)?context.getString(R.string.QCHAT_DELETE_CHANNEL):context.getString(R.string.QCHAT_DELETE_GROUP),
                        context.getString(R.string.QCHAT_YES), context.getString(R.string.QCHAT_NO),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                QChatNetworkUtils.sendMessage(qChatHistoryMessage, 10, 0, "", "");
                                setResultAndFinish(true, false);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, false);
                break;
            // 4: exit row; confirming sends the message and closes the host activity without
            // setting a result.
            case 4:
                DialogUtils.INSTANCE.showDialogWithHandler(context, "",
                        "Y".equalsIgnoreCase(isChannel)?context.getString(R.string.QCHAT_EXIT_CHANNEL):context.getString(R.string.QCHAT_EXIT_GROUP),
                        context.getString(R.string.QCHAT_YES), context.getString(R.string.QCHAT_NO),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                QChatNetworkUtils.sendMessage(qChatHistoryMessage, 7, 0, "", "");
                                ((Activity)context).finish();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, false);
                break;

            // 3: clear-chat row, confirmed and closed the same way as the exit row.
            case 3:
                DialogUtils.INSTANCE.showDialogWithHandler(context, "",
                        context.getString(R.string.QCHAT_DELETE_ALL_CHATS),
                        context.getString(R.string.QCHAT_YES), context.getString(R.string.QCHAT_NO),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                QChatNetworkUtils.sendMessage(qChatHistoryMessage, 9, 0, "", "");
                                ((Activity)context).finish();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, false);
                break;
            // Any other action value does nothing.
            default:

                break;
        }
    }

    /**
     * Handles the body of a group update, and only while the fragment is attached. A body with
     * status OK and a response object refreshes the title, reloads the participants through a new
     * loader whose onSuccess rebuilds the rows, and finishes the activity when success is true
     * (the edit-button path). A missing key or bad JSON throws JSONException, which is printed and
     * otherwise ignored.
     */
    private void processResponse(String response, boolean success) {
        if (this.isAdded()) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.get("status").toString();

                if ("OK".equalsIgnoreCase(status)) {
                    if (jsonObject.get("response") != null) {
                        JSONObject jsonObject1 = new JSONObject(jsonObject.get("response").toString());
                        String entityName = jsonObject1.get("entityName").toString();

                        // The channel title takes priority; the group title is set only when
                        // entityName is non-empty.
                        if ("Y".equalsIgnoreCase(isChannel)) {
                            qc_group_title.setText(getString(R.string.QCHAT_CHANNEL_DETAILS));
                        } else if (!TextUtils.isEmpty(entityName)) {
                            qc_group_title.setText(getString(R.string.QCHAT_GROUP_DETAILS));
                        }
                        // Reload only when there are participants, so an empty or null list leaves
                        // the rows as they are.
                        if (qChatParticipantsList != null && !qChatParticipantsList.isEmpty()) {
                            QChatGroupParticipantsListLoader qChatGroupParticipantsListLoader =
                                    new QChatGroupParticipantsListLoader(context, this, qChatHistoryMessage.getChatId());
                            qChatGroupParticipantsListLoader.load();
                        }

                        if (success) {
                            getActivity().finish();
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the activity's own launch intent as result data with RESULT_OK, marking
     * CHAT_DELETED, or CHAT_CLEARED only when not deleted, then finishes the activity.
     */
    private void setResultAndFinish(boolean isDeleted, boolean isCleared) {
        Intent intent = getActivity().getIntent();

        if (isDeleted) {
            intent.putExtra("CHAT_DELETED", isDeleted);
        } else if (isCleared) {
            intent.putExtra("CHAT_CLEARED", isCleared);
        }
        getActivity().setResult(Activity.RESULT_OK, intent);

        getActivity().finish();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Handles two results, both only with RESULT_OK: new participants from the contact picker, and
     * a new group image from ImageSelectorActivity. Any exception, such as a failed cast or parse,
     * is printed and that result is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == REQUEST_QCHAT_GROUP_ADDRESS) {
                    // Merges the picked addresses as participants, skipping those already in the
                    // list by equals and showing a toast for each. Example: 4 participants and 2
                    // picked, one already present, so the list grows to 5 and an update is sent.
                    ArrayList qChatSelectedAddress = (ArrayList) data.getSerializableExtra("QCHAT_SELECTED_ADDRESS");
                    int participantsSize = qChatParticipantsList.size();

                    for (int i = 0; i < qChatSelectedAddress.size(); i++) {
                        QChatParticipants qChatParticipants = ((QChatAddress) qChatSelectedAddress.get(i)).getAsQChatParticipant();
                        if (!qChatParticipantsList.contains(qChatParticipants)) {
                            qChatParticipantsList.add(qChatParticipants);
                        } else {
                            Toast.makeText(context, qChatParticipants.getUserName() + " " +
                                    getResources().getString(R.string.QCHAT_PARTICIPANT_EXIST), Toast.LENGTH_SHORT).show();
                        }

                    }
                    // Send an update only when at least one new participant was added.
                    if (qChatParticipantsList.size() > participantsSize) {
                        updateGroupInfo();
                    }


                } else if (requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
                    // Default limit of 1048576 bytes and a default extension list; non-empty
                    // global values under Q107 and Q106 replace them. NumberFormat parses in the
                    // default locale, so "2097152" gives a limit of 2097152 bytes.
                    int maxFileSize = 1024 * 1024;
                    String filteredFileType = "png,jpg,jpeg,gif,HEIC";
                    if (!TextUtils.isEmpty(GlobalData.getInstance().getString("Q107"))) {
                        maxFileSize = NumberFormat.getInstance().parse(GlobalData.getInstance().getString("Q107")).intValue();
                    }
                    if(!TextUtils.isEmpty(GlobalData.getInstance().getString("Q106"))){
                        filteredFileType = GlobalData.getInstance().getString("Q106");
                    }
                    ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("outputList");
                    String extension = "";
                    if (list != null && list.size() > 0) {
                        for (String imagePathUrl : list) {
                            File file = new File(imagePathUrl);
                            // The extension is the text after the last dot; a path with no dot
                            // gives the whole path. The type check is a case-sensitive substring
                            // test on the comma list, so "JPG" fails against the default list
                            // while "jpg" passes.
                            extension = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".") + 1);
                            // Size must be strictly below the limit, so a file of exactly 1048576
                            // bytes is rejected by default; an empty type list accepts any
                            // extension.
                            if (file.length() < maxFileSize && (TextUtils.isEmpty(filteredFileType) || filteredFileType.contains(extension))) {
                                // Glide loads the preview asynchronously into the header image; if
                                // loading fails, the default topic drawable is shown.
                                if (file.exists()) {
                                    com.bumptech.glide.Glide.with(context.getApplicationContext())
                                            .asBitmap()
                                            .load(file.getAbsolutePath())
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onLoadFailed(Drawable errorDrawable) {
                                                    super.onLoadFailed(errorDrawable);
                                                    iv_group_image.setImageDrawable(ContextCompat.getDrawable(context,
                                                            R.drawable.ic_default_topic));
                                                    iv_group_image.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                public void onResourceReady(@NonNull Bitmap resource,
                                                                            @Nullable Transition<? super Bitmap> transition) {
                                                    iv_group_image.setImageBitmap(resource);
                                                    iv_group_image.setVisibility(View.VISIBLE);
                                                }
                                            });
                                }

                                // Replaces any earlier pick, so only the last accepted file is
                                // sent, and marks the screen as edited for the edit button.
                                QChatAttachment attachment = new QChatAttachment();
                                attachment.setFileKey(file.getAbsolutePath());
                                attachment.setFileName(file.getName());
                                attachments.clear();
                                attachments.add(attachment);
                                edited = true;
                            } else {
                                Toast toast = null;
                                // When both checks fail, the extension error is reported rather
                                // than the size error.
                                if(!filteredFileType.contains(extension)) {
                                    toast = Toast.makeText(context, context.getString(R.string.QCHAT_VALID_IMAGE_FILE_EXTENSION_ERROR)
                                            + " ( " + filteredFileType + " )", Toast.LENGTH_LONG);
                                } else if (file.length() >= maxFileSize){
                                    String maxValue = QChatUtils.getFileSize((long) maxFileSize);
                                    toast = Toast.makeText(context, context.getString(R.string.QCHAT_FILE_SIZE_ERROR)
                                                    + " " + maxValue,
                                            Toast.LENGTH_LONG);
                                }
                                toast.show();
                            }
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Swipe callback from the adapter: sets the new admin flag on each participant whose user id
     * matches case-insensitively, then sends the whole participant list.
     */
    @Override
    public void onAdminFlag(int position, QChatParticipants qChatParticipants, String adminFlag) {
        for (int i = 0; i < qChatParticipantsList.size(); i++) {
            if (qChatParticipantsList.get(i).getUserId().equalsIgnoreCase(qChatParticipants.getUserId())) {
                qChatParticipantsList.get(i).setAdminFlag(adminFlag);
            }
        }
        updateGroupInfo();
    }

    /**
     * Header buttons: back closes the activity, edit either sends the update or just closes, and
     * the image button opens ImageSelectorActivity.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_back_navigation) {
            getActivity().finish();


        } else if (view.getId() == R.id.ib_edit_group) {
            // Scans for the profile row by DELETE_ALL; when there is none, as for non-members or
            // type "I" chats, the edit button does nothing.
            for (int i = 0; i < qChatGroupDataList.size(); i++) {
                if (DELETE_ALL == qChatGroupDataList.get(i).getId()) {
                    // Sends title, description, permissions, participants and the picked
                    // attachment only when something changed; processResponse with success true
                    // closes the activity when the server replies OK.
                    if(edited || qChatGroupDataList.get(i).isEditFlag()) {
                        QChatNetworkUtils.updateGroupInfo(context, qChatGroupDataList.get(i).getTitle(),
                                qChatGroupDataList.get(i).getDesc(), groupPermissions,
                                qChatParticipantsList, attachments, qChatHistoryMessage, groupDetailsResponse,
                                new HttpCallbackInterface(context) {
                                    @Override
                                    public void onFailure(String error, boolean isJwtExpire) {

                                    }

                                    @Override
                                    public void onSuccessResponse(String response, retrofit2.Response responseForSteamLoss) {
                                        super.onSuccessResponse(response, responseForSteamLoss);
                                        processResponse(response, true);
                                    }
                                });
                    } else {
                        getActivity().finish();
                    }
                }
            }
        } else if(view.getId() == R.id.fab_editImage){
            ((Activity)context).startActivityForResult(ImageSelectorActivity.start((Activity)context,
                    1, 2, false, false, false,
                    false, true,
                    false, false, "", false), ImageSelectorActivity.REQUEST_IMAGE);
        }
    }

    /**
     * Resolves the chat by looking up qChatId in the local history store first, using the
     * serialized qChatHistoryMessage only when that lookup gives nothing. The progress dialog
     * shown here is stopped by onSuccess or onFail.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.containsKey("qChatId")) {
                String qChatId = bundle.getString("qChatId");
                qChatHistoryMessage = QChatDataFactory.getInstance().getQChatHistoryDao().getQChatHistoryMessage(qChatId);
            }

            if (qChatHistoryMessage == null && bundle.containsKey("qChatHistoryMessage")) {
                qChatHistoryMessage = (QChatHistoryMessage) bundle.getSerializable("qChatHistoryMessage");
            }
            if (bundle.containsKey("isPartOfConv")) {
                isPartOfConv = bundle.getBoolean("isPartOfConv");
            }
            if (bundle.containsKey("isChannel")) {
                isChannel = bundle.getString("isChannel");
            }
        }


        // Keeps this instance, and so its fields, across configuration changes of the host
        // activity.
        this.setRetainInstance(true);
        RSPProgressDialog.INSTANCE.show(this.activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qchat_group_details, container, false);

    }

    /**
     * A loader failure only closes the progress dialog; no rows are built and the adapter stays
     * unset.
     */
    @Override
    public void onFail(LoaderError error) {
        RSPProgressDialog.INSTANCE.stop(this.activity);
    }

    /**
     * Called with the option chosen in QChatGroupOptionsDialog: group code GI sets editGroupInfo
     * and SM sets sendMessage to the option code. Any code marks the screen edited, so the next
     * edit-button press sends an update.
     */
    @Override
    public void onGroupOptionSelected(QChatGroupOption qChatGroupOption) {
        try {
            switch (qChatGroupOption.getGroupCode()) {
                case "GI":
                    groupPermissions.put("editGroupInfo", qChatGroupOption.getOptionCode());
                    break;
                case "SM":
                    groupPermissions.put("sendMessage", qChatGroupOption.getOptionCode());
                    break;
            }

            edited = true;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops participants whose user id matches case-insensitively, then sends the updated list.
     */
    @Override
    public void onRemoveParticipant(int position, QChatParticipants qChatParticipants) {
        for (int i = 0; i < qChatParticipantsList.size(); i++) {
            if (qChatParticipantsList.get(i).getUserId().equalsIgnoreCase(qChatParticipants.getUserId())) {
                qChatParticipantsList.remove(i);
            }
        }
        updateGroupInfo();
    }

    /**
     * Loader result, ignored once the fragment is detached. It sets the admin flag, participants,
     * response and channel flag first, because initializeData reads them. Then, for group chats,
     * it loads the image, appends the count row and one row per participant, and installs the
     * adapter.
     */
    @Override
    public void onSuccess(QChatGroupDetailsResponse qChatGroupDetailsResponse) {
        if (this.isAdded()) {

            if ("G".equalsIgnoreCase(qChatHistoryMessage.getEntityType())) {
                // The admin flag changes only for group chats; for other types it keeps its
                // previous value.
                isAdmin = "Y".equalsIgnoreCase(qChatGroupDetailsResponse.getAdminFlag()) ? true : false;
            }

            qChatParticipantsList = qChatGroupDetailsResponse.getqChatParticipantsList();
            groupDetailsResponse = qChatGroupDetailsResponse;
            isChannel = qChatGroupDetailsResponse.getPublicFlag();

            // Seeds the permissions from the server, so later updates resend the current values
            // unless an option is changed.
            try {
                groupPermissions.put("editGroupInfo", groupDetailsResponse.getqChatGroupPermissions().getEditGroupInfo());
                groupPermissions.put("sendMessage", groupDetailsResponse.getqChatGroupPermissions().getSendMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            initializeData();

            if ("G".equalsIgnoreCase(qChatHistoryMessage.getEntityType())) {
                // Prefers the thumbnail key when present to build the download URL; a missing
                // image or an empty file key shows the default topic drawable instead.
                if(groupDetailsResponse.getGroupImage() != null && !TextUtils.isEmpty(groupDetailsResponse.getGroupImage().getFileKey())) {
                    String fileKey = groupDetailsResponse.getGroupImage().getThumbFileKey() != null?groupDetailsResponse.getGroupImage().getThumbFileKey():
                            groupDetailsResponse.getGroupImage().getFileKey();

                    String downloadUrl = QChatNetworkUtils.createDownloadURL(context, fileKey);

                    com.bumptech.glide.Glide.with(context.getApplicationContext())
                            .asBitmap()
                            .load(downloadUrl)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    iv_group_image.setImageDrawable(ContextCompat.getDrawable(context,
                                            R.drawable.ic_default_topic));
                                    iv_group_image.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource,
                                                            @Nullable Transition<? super Bitmap> transition) {
                                    iv_group_image.setImageBitmap(resource);
                                    iv_group_image.setVisibility(View.VISIBLE);
                                }
                            });

                } else {
                    iv_group_image.setImageDrawable(ContextCompat.getDrawable(context,
                            R.drawable.ic_default_topic));
                    iv_group_image.setVisibility(View.VISIBLE);
                }


                // Count row, for example "5 " followed by the participants label when there are
                // five participants.
                QChatGroupData qChatGroupData = new QChatGroupData(7, VIEW_TYPE_PARTICIPANTS_COUNT,
                        qChatParticipantsList.size() + " " +
                                getString(R.string.QCHAT_PARTICIPANTS), "", false);
                qChatGroupDataList.add(qChatGroupData);
                if ("Y".equalsIgnoreCase(isChannel)) {
                    qc_group_title.setText(getString(R.string.QCHAT_CHANNEL_DETAILS));
                } else {
                    qc_group_title.setText(getString(R.string.QCHAT_GROUP_DETAILS));
                }
                // Collections.sort is stable, so the other participants keep the server's order;
                // for example [A, me, B] becomes [me, A, B].
                if (qChatParticipantsList != null && qChatParticipantsList.size() > 0) {
                    // Puts the current user at the top of the participants list
                    Collections.sort(qChatParticipantsList, new Comparator<QChatParticipants>() {
                        @Override
                        public int compare(QChatParticipants o1, QChatParticipants o2) {
                            boolean first = RSPSession.getInstance().getUserId().equals(o1.getUserId());
                            boolean second = RSPSession.getInstance().getUserId().equals(o2.getUserId());
                            if (first == second) {
                                return 0;
                            }
                            return first ? -1 : 1;
                        }
                    });

                    // Each participant becomes a row carrying isAdmin, so the adapter can offer
                    // admin actions on it.
                    for (QChatParticipants participants : qChatParticipantsList) {
                        qChatGroupData = new QChatGroupData(VIEW_TYPE_GROUP_MEDIA, VIEW_TYPE_PARTICIPANTS, "", "", false, isAdmin);
                        qChatGroupData.setqChatParticipant(participants);
                        qChatGroupDataList.add(qChatGroupData);
                    }
                }


                // A new adapter replaces any earlier one each time the loader succeeds, including
                // after processResponse triggers a reload.
                qChatGroupRecyclerViewAdapter = new QChatGroupRecyclerViewAdapter(context, qChatGroupDataList, isChannel);
                qChatGroupRecyclerViewAdapter.setClickListener(new QChatGroupRecyclerViewAdapter.ClickListener() {
                    @Override
                    public void onClickItem(int feature, int position, Object item) {
                        onClick(feature, position, item);
                    }
                });


                // Registers this fragment for group-option and swipe events, and hands the adapter
                // the full response.
                qChatGroupRecyclerViewAdapter.setGroupOptionsSelectedListener(this);
                qChatGroupRecyclerViewAdapter.setqChatGroupDetailsResponse(qChatGroupDetailsResponse);
                qChatGroupRecyclerViewAdapter.setqChatGroupParticipantSwipeActionListener(this);
                qChatGroupDetailsView.setAdapter(qChatGroupRecyclerViewAdapter);
            }

            RSPProgressDialog.INSTANCE.stop(this.activity);
        }
    }

    /**
     * Binds the header and list views, hides the edit controls until initializeData decides on
     * them, and starts the participants loader for the chat id, whose result reaches onSuccess or
     * onFail. qChatHistoryMessage must already have been set by onCreate.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        qChatGroupDetailsView = view.findViewById(R.id.qChatGroupDetailsView);
        ib_back_navigation = view.findViewById(R.id.ib_back_navigation);
        ib_edit_group = view.findViewById(R.id.ib_edit_group);
        ib_edit_group.setVisibility(View.GONE);
        qc_group_title = view.findViewById(R.id.qc_group_title);
        subTitle = view.findViewById(R.id.subTitle);
        qChatGroupDetailsView.setLayoutManager(new LinearLayoutManager(context));


        iv_group_image= view.findViewById(R.id.iv_group_image);
        ib_back_navigation.setOnClickListener(this);
        ib_edit_group.setOnClickListener(this);
        appbar = view.findViewById(R.id.appbar);
        fab_editImage = view.findViewById(R.id.fab_editImage);
        fab_editImage.hide();
        fab_editImage.setOnClickListener(this);
        QChatGroupParticipantsListLoader qChatGroupParticipantsListLoader =
                new QChatGroupParticipantsListLoader(context, this, qChatHistoryMessage.getChatId());
        qChatGroupParticipantsListLoader.load();


    }


    /**
     * Sends the current participants, permissions and the adapter's updatedGroupDesc with a null
     * title and no attachments, behind a progress dialog that is stopped on either outcome. It
     * needs the adapter built in onSuccess or initializeData. On a reply, processResponse with
     * success false keeps the screen open and reloads the participants.
     */
    private void updateGroupInfo() {
        RSPProgressDialog.INSTANCE.show(context);
        QChatNetworkUtils.updateGroupInfo(context, null,
                qChatGroupRecyclerViewAdapter.updatedGroupDesc, groupPermissions, qChatParticipantsList,
                null, qChatHistoryMessage, groupDetailsResponse, new HttpCallbackInterface(context) {
                    @Override
                    public void onFailure(String error, boolean isJwtExpire) {
                        RSPProgressDialog.INSTANCE.stop(context);
                    }

                    @Override
                    public void onSuccessResponse(String response, retrofit2.Response responseForSteamLoss) {
                        super.onSuccessResponse(response, responseForSteamLoss);
                        RSPProgressDialog.INSTANCE.stop(context);
                        processResponse(response, false);
                    }
                });
    }
}
