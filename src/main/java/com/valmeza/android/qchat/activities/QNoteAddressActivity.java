/*
 * Activity screen that collects a name, description, optional image and some settings, then either
 * returns the chosen address list to its caller, creates a group or channel through
 * QChatNetworkUtils, or adds or edits a tag. Boolean intent extras read in initView choose the
 * mode, and that mode decides the title, which sections are visible and which branch the done
 * button takes in onClick. Group permissions are kept in a JSON object that onGroupOptionSelected
 * fills, first from the defaults and then from the options dialogs. The image picked through
 * ImageSelectorActivity comes back in onActivityResult and is kept as a single attachment.
 * Registered NotifyCallbacks are told whenever the selection changes.
 */
package com.valmeza.android.qchat.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.actions.OnQChatContactSelectedListener;
import com.valmeza.android.qchat.adapters.QChatContactsListAdapter;
import com.valmeza.android.qchat.data.QChatDataFactory;
import com.valmeza.android.qchat.fragments.NotifyCallback;
import com.valmeza.android.qchat.fragments.QChatGroupOptionsDialog;
import com.valmeza.android.qchat.fragments.QNoteSelectedAddressDialog;
import com.valmeza.android.qchat.fragments.SelectedAddressListProvider;
import com.valmeza.android.qchat.models.pojos.AddressListParcel;
import com.valmeza.android.qchat.models.pojos.QChatAttachment;
import com.valmeza.android.qchat.models.pojos.QChatGroupOption;
import com.valmeza.android.qchat.models.pojos.QNoteAddress;
import com.valmeza.android.qchat.models.responses.AllTags;
import com.valmeza.android.qchat.models.responses.QChatAddress;
import com.valmeza.android.qchat.utils.QChatNetworkUtils;
import com.valmeza.android.qchat.utils.QChatUtils;
import com.valmeza.android.utils.activities.ImageSelectorActivity;
import com.valmeza.android.utils.animations.Shake;
import com.valmeza.android.utils.base.RflxAppCompactActivity;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.display.RSPDisplay;
import com.valmeza.android.utils.imagepicker.utils.GridSpacingItemDecoration;
import com.valmeza.android.utils.network.HttpCallbackInterface;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.views.RSPImageButton;
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.RSPTextView;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements the listener interfaces so that the options dialog, the contacts adapter and
 * selected-address dialogs call back into this activity rather than into separate listener
 * objects.
 */
public class QNoteAddressActivity extends RflxAppCompactActivity implements
        View.OnClickListener, SelectedAddressListProvider, QChatGroupOptionsDialog.GroupOptionsSelectedListener, OnQChatContactSelectedListener {

    private RSPImageButton ib_back, ib_done;
    private RSPTextView tv_title;
    private Switch sbtn_entity_option;
    /**
     * Addresses carried in through the ADDRESS_PARCEL extra; setResultAndFinish sends them back to
     * the caller, and getSelectedAddressList exposes them to dialogs.
     */
    private List<QNoteAddress> addressList = new ArrayList<>();
    /**
     * Listeners added through addNotifyCallback; onSelectionChanged calls each one.
     */
    private List<NotifyCallback> notifyCallbacks = new ArrayList<>();
    private CardView imageCView;
    private EditText et_name, et_desc;
    private RSPTextView tvSendMessages, tvGroupInfo, tv_entity_option_desc;
    private LinearLayout ll_option_switch, ll_qchat_group_options, ll_qchat_group_details, rowEditGroupInfo, rowSendMessages;
    /**
     * Mode flags read from the intent in initView, each false when its extra is missing; onClick
     * branches on them in the order group, channel, tag, then plain address return.
     */
    private boolean forQchatGroup, fromQchat, forSingleChat;
    private boolean toAddChannel;
    private boolean toAddTag;
    private String tagId;
    /**
     * Replaced in initView by the external_url extra, which is null when the extra is absent; it
     * is only forwarded to retrieveGroupChatId.
     */
    private String external_url = "";
    /**
     * Holds at most one image, because onActivityResult clears the list before it adds an accepted
     * file.
     */
    private List<QChatAttachment> attachments = new ArrayList<>();
    private RSPImageView iv_image;
    private RSPTextView groupRemainingSize, groupDescRemainingSize;
    private RecyclerView qChatNewContactsListView;
    private QChatContactsListAdapter qChatContactsListAdapter;
    /**
     * Keys editGroupInfo and sendMessage mapped to option codes; it is sent with the request only
     * in group mode.
     */
    private JSONObject groupPermissions = new JSONObject();
    /**
     * Starts empty and is replaced by the QCHAT_SELECTED_ADDRESS extra when present; it feeds the
     * contacts grid and is passed as the member list to retrieveGroupChatId.
     */
    private List<QChatAddress> selectedQChatAddressList = new ArrayList<>(0);

    /**
     * Must run after setContentView, since every view lookup here depends on that layout; it binds
     * the views, reads the mode flags, and then shows or hides sections for the chosen mode.
     */
    private void initView() {
        ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);

        // The first utility button is reused as a cancel control with the delete icon; onClick
        // finishes without setting a result.
        ib_back = (RSPImageButton) findViewById(com.valmeza.android.utils.R.id.ibUtilityBtn1);
        ib_back.setImageResource(R.drawable.ic_action_delete);
        ib_back.setOnClickListener(this);

        tv_title = (RSPTextView) findViewById(com.valmeza.android.qchat1610.R.id.tv_title);

        ib_done = (RSPImageButton) findViewById(R.id.ibUtilityBtn3);
        ib_done.setImageResource(R.drawable.ic_tick);
        ib_done.setVisibility(View.VISIBLE);
        ib_done.setOnClickListener(this);
        imageCView = (CardView) findViewById(R.id.imageCView);
        et_name = findViewById(R.id.et_name);
        et_desc = findViewById(R.id.et_desc);
        tvSendMessages = findViewById(R.id.tvSendMessages);
        tvGroupInfo = findViewById(R.id.tvGroupInfo);
        ll_qchat_group_options = findViewById(R.id.ll_qchat_group_options);
        ll_qchat_group_details = findViewById(R.id.ll_qchat_group_details);
        rowEditGroupInfo = findViewById(R.id.rowEditGroupInfo);
        rowSendMessages = findViewById(R.id.rowSendMessages);
        ll_option_switch = findViewById(R.id.ll_option_switch);
        tv_entity_option_desc = findViewById(R.id.tv_entity_option_desc);
        iv_image = findViewById(R.id.iv_image);
        groupRemainingSize = findViewById(R.id.group_remaining_size);
        groupDescRemainingSize = findViewById(R.id.group_desc_remaining_size);
        qChatNewContactsListView = findViewById(R.id.qChatNewContactsListView);
        qChatNewContactsListView.setHasFixedSize(true);
        // The same span count feeds both the spacing decoration and the GridLayoutManager, so the
        // 2dp gaps (converted to pixels) line up with four columns.
        int spanCount = 4;
        qChatNewContactsListView.addItemDecoration(new GridSpacingItemDecoration(spanCount, RSPDisplay.Companion.dip2px(this, 2.0F), false));

        qChatNewContactsListView.setLayoutManager(new GridLayoutManager(this, spanCount));

        sbtn_entity_option = (Switch) findViewById(R.id.sbtn_entity_option);

        // checked thumb uses the tint color, unchecked thumb is gray
        ColorStateList states = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{ }
        }, new int[] {
                RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR), Color.GRAY
        });
        // ColorStateList uses the first entry whose states match, so the checked entry must come
        // before the empty catch-all entry, or the thumb would always be gray.
        DrawableCompat.setTintList(sbtn_entity_option.getThumbDrawable(), states);

         forQchatGroup = getIntent().getBooleanExtra("QCHAT_GROUP", false);
         fromQchat = getIntent().getBooleanExtra("QCHAT", false);
         forSingleChat = getIntent().getBooleanExtra("QCHAT_SINGLE", false);

         toAddChannel = getIntent().getBooleanExtra("ADD_CHANNEL", false);

         toAddTag = getIntent().getBooleanExtra("TAGS", false);
         // Null when the extra is absent; an empty string means a new tag and any other value
         // means an existing tag to edit.
         tagId = getIntent().getStringExtra("TAG_ID");

        external_url = getIntent().getStringExtra("external_url");

        // The selected list is taken from the extras only when they exist and hold the key;
        // otherwise the empty default list stays.
        if(getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("QCHAT_SELECTED_ADDRESS")) {
                selectedQChatAddressList = (ArrayList<QChatAddress>) getIntent().
                        getSerializableExtra("QCHAT_SELECTED_ADDRESS");
            }
        }

        // Both flags can be set: fromQchat writes Q102 true and Q103 false, then forSingleChat
        // writes both true, so with both flags Q103 ends true.
        if(fromQchat)
        {
            GlobalData.getInstance().setBoolean("Q102", true);
            GlobalData.getInstance().setBoolean("Q103", false);
        }

        if(forSingleChat)
        {
            GlobalData.getInstance().setBoolean("Q102", true);
            GlobalData.getInstance().setBoolean("Q103", true);
        }


        // The first matching flag wins, so an intent with both QCHAT_SINGLE and QCHAT_GROUP gets
        // the individual-chat title; in tag mode the title depends on whether tagId is empty.
        if (forSingleChat) {
            tv_title.setText(getString(R.string.QCHAT_INDIVIDUAL_CHAT));
        } else if (forQchatGroup) {
            tv_title.setText(getString(R.string.QCHAT_NEW_GROUP));
        } else if (toAddChannel) {
            tv_title.setText(getString(R.string.QCHAT_NEW_CHANNEL));
        } else if (toAddTag && tagId.equals("")){
            tv_title.setText(getString(R.string.QCHAT_ADD_TAG));
        } else if (toAddTag){
            tv_title.setText(getString(R.string.QCHAT_EDIT_TAG));
        } else {
            tv_title.setText(getString(R.string.QCHAT));
        }

        tv_title.setVisibility(View.VISIBLE);



        // The contacts grid and group sections show for group or channel mode, and also whenever
        // neither single-chat nor QCHAT is set; for example tag mode alone passes this test and
        // then the tag branch below adjusts the layout.
        if (forQchatGroup || toAddChannel || ((!forSingleChat && !fromQchat))) {
            ll_qchat_group_details.setVisibility(View.VISIBLE);
            ll_qchat_group_options.setVisibility(View.VISIBLE);
            rowEditGroupInfo.setOnClickListener(this);
            rowSendMessages.setOnClickListener(this);
            imageCView.setVisibility(View.VISIBLE);
            // The adapter gets the selected address list together with an empty second list; this
            // activity is its listener, so deletions come back through onQChatContactDeleted.
            qChatContactsListAdapter = new QChatContactsListAdapter(this, selectedQChatAddressList, new ArrayList<QChatAddress>(0), true, true, false);
            qChatContactsListAdapter.setqChatContactSelectedListener(this);
            qChatNewContactsListView.setAdapter(qChatContactsListAdapter);
            qChatNewContactsListView.setVisibility(View.VISIBLE);
        }

        // Group mode applies the default permissions here, so groupPermissions already has both
        // keys even if the user never opens an options dialog.
        if (forQchatGroup) {
            et_name.setHint(getResources().getString(R.string.QCHAT_ENTER_GROUP_NAME));
            et_desc.setHint(getResources().getString(R.string.QCHAT_ENTER_GROUP_DESC));
            setDefaultGroupOptions();
        } else if (toAddChannel) {
            ((RSPTextView)findViewById(R.id.tvRowGroupInfo)).setText(getResources().getString(R.string.QCHAT_EDIT_CHANNEL_INFO));
            // Channel mode shows the approval switch and hides both permission rows; the channel
            // request passes the switch state instead of the permissions JSON.
            ll_option_switch.setVisibility(View.VISIBLE);
            ll_qchat_group_details.setVisibility(View.VISIBLE);
            imageCView.setVisibility(View.VISIBLE);
            et_name.setHint(getResources().getString(R.string.QCHAT_ENTER_CHANNEL_NAME));
            et_desc.setHint(getResources().getString(R.string.QCHAT_ENTER_CHANNEL_DESC));
            tv_entity_option_desc.setText(getResources().getString(R.string.QCHAT_APPROVAL_NEEDED));
            rowEditGroupInfo.setVisibility(View.GONE);
            rowSendMessages.setVisibility(View.GONE);
        } else if (toAddTag){
            // Tag mode keeps only the name field and the image card; the description field is
            // hidden.
            ll_qchat_group_details.setVisibility(View.VISIBLE);
            imageCView.setVisibility(View.VISIBLE);
            ll_option_switch.setVisibility(View.VISIBLE);
            ll_option_switch.setVisibility(View.GONE);
            et_desc.setVisibility(View.GONE);
            et_name.setHint(getResources().getString(R.string.QCHAT_HINT_TAG));
        }
        // The length filters stop typing at the limit, and the watchers below show limit minus
        // current length; with a limit of 25 and 10 characters typed, the label reads 15.
        if (et_name != null) {
            et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(QChatNetworkUtils.GROUP_NAME_SIZE)});
        }
        if (et_desc != null) {
            et_desc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(QChatNetworkUtils.GROUP_DESC_SIZE)});
        }
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter label stays hidden until the first edit, then updates after each
                // change.
                groupRemainingSize.setVisibility(View.VISIBLE);
                groupRemainingSize.setText(getString(R.string.QCHAT_CHARACTERS_LEFT) + " : " + Integer.toString(QChatNetworkUtils.GROUP_NAME_SIZE - s.length()));
            }
        });
        et_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                groupDescRemainingSize.setVisibility(View.VISIBLE);
                groupDescRemainingSize.setText(getString(R.string.QCHAT_CHARACTERS_LEFT) + " : " + Integer.toString(QChatNetworkUtils.GROUP_DESC_SIZE - s.length()));
            }
        });
        iv_image.setOnClickListener(this);
        // Parsing errors in the parcel are caught and logged, so the screen still opens with
        // whatever addresses were added before the failure.
        try {
            if (getIntent().hasExtra("ADDRESS_PARCEL")) {
                AddressListParcel addressListParcel = (AddressListParcel) getIntent().getSerializableExtra("ADDRESS_PARCEL");
                if (addressListParcel != null && addressListParcel.getAddressList() != null) {
                    addressList.addAll(addressListParcel.getAddressList());
                }
            }

            showSelectedCount();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * displays options for a qchat group
     * @param groupOptions : options of the qchat group
     */
    private void selectQchatGroupOption(List<QChatGroupOption> groupOptions) {
        // A null or empty list shows no dialog; a chosen option returns through
        // onGroupOptionSelected because this activity is registered as the select listener.
        if (groupOptions != null && groupOptions.size() > 0) {
            QChatGroupOptionsDialog qChatGroupOptionsDialog = QChatGroupOptionsDialog.newInstance(groupOptions);
            qChatGroupOptionsDialog.setSelectListener(this);
            qChatGroupOptionsDialog.show(getSupportFragmentManager(), "QCHATGROUPOPTIONS");
        }
    }

    /**
     * Defaults are GI with code N (only admins edit group info) and SM with code Y (all
     * participants send messages); they go through onGroupOptionSelected so that the JSON and the
     * row labels stay in step.
     */
    private void setDefaultGroupOptions() {
        QChatGroupOption groupInfoOption = new QChatGroupOption();// default options
        groupInfoOption.setGroupCode("GI");
        groupInfoOption.setOptionCode("N");
        groupInfoOption.setOptionName(getString(R.string.QCHAT_ONLY_ADMINS));

        onGroupOptionSelected(groupInfoOption);

        QChatGroupOption sendMessagesOption = new QChatGroupOption();
        sendMessagesOption.setGroupCode("SM");
        sendMessagesOption.setOptionCode("Y");
        sendMessagesOption.setOptionName(getString(R.string.QCHAT_ALL_PARTICIPANTS));

        onGroupOptionSelected(sendMessagesOption);
    }

    /**
     * Reuses the launching intent as the result. Name, description and the first attachment are
     * added only when the name is non-empty; from onClick it is called with empty strings, so only
     * the address parcel is returned there.
     */
    private void setResultAndFinish(String groupName, String groupDesc) {
        Intent intent = getIntent();
        intent.putExtra("ADDRESS_PARCEL", new AddressListParcel(addressList));
        if (!TextUtils.isEmpty(groupName)) {//GROUP NAME ADDED
            intent.putExtra("GROUP_NAME", groupName);
            intent.putExtra("GROUP_DESC", groupDesc);
            if(!attachments.isEmpty())
                intent.putExtra("QCHAT_ATTACHMENT", attachments.get(0));
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showSelectedCount() {
    }

    /**
     * Splits the comma list, trims each entry and compares without case, so "png, JPG" accepts
     * "jpg" and the default "HEIC" entry accepts "heic".
     */
    private boolean isAllowedExtension(String extList, String ext) {
        for (String allowed : extList.split(",")) {
            if (allowed.trim().equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void addNotifyCallback(NotifyCallback notifyCallback) {
        notifyCallbacks.add(notifyCallback);
    }

    @Override
    public List<QNoteAddress> getSelectedAddressList() {
        return addressList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_IMAGE is the request code used when opening ImageSelectorActivity from the image view.
        if (resultCode == RESULT_OK && requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
            try {
                ArrayList<String> pathList = (ArrayList<String>) data.getSerializableExtra("outputList");
                // The default cap is 1,048,576 bytes. A non-empty Q107 value replaces it after a
                // locale-aware parse whose fractional part is dropped by intValue, so "2097152"
                // raises the cap to 2 MiB.
                long maxImageCount = (1024 * 1024);
                // A non-empty Q106 value replaces the default comma-separated extension list.
                String imageExtList = "png,jpg,jpeg,gif,HEIC";
                if(!TextUtils.isEmpty(GlobalData.getInstance().getString("Q107")))
                {
                    maxImageCount = NumberFormat.getInstance().parse(GlobalData.getInstance().getString("Q107")).intValue();
                }
                if(!TextUtils.isEmpty(GlobalData.getInstance().getString("Q106")))
                {
                    imageExtList = GlobalData.getInstance().getString("Q106");
                }
                // Each returned path is checked in order; since every accepted file replaces the
                // previous attachment, the last valid image wins, and both the preview and the
                // attachment show it.
                if (pathList != null && pathList.size() > 0) {
                    for (String path : pathList) {
                        File imageFile = new File(path);
                        // The extension is the text after the last dot; a path with no dot gives
                        // lastIndexOf -1, so substring(0) returns the whole path and it usually
                        // fails the extension check.
                        String ext = imageFile.getAbsolutePath().
                                substring(imageFile.getAbsolutePath().lastIndexOf(".") + 1);
                        // The size test is strict, so a file exactly at the cap is rejected; an
                        // empty extension list would skip the extension test.
                        if ((imageFile.length() < maxImageCount) &&
                                (TextUtils.isEmpty(imageExtList) || isAllowedExtension(imageExtList, ext))) {
                            QChatAttachment chatAttachment = new QChatAttachment();
                            chatAttachment.setFileKey(imageFile.getAbsolutePath());
                            chatAttachment.setFileName(imageFile.getName());
                            attachments.clear();
                            attachments.add(chatAttachment);
                            // The accepted file is decoded at full size straight into the preview
                            // image.
                            Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                            iv_image.setImageBitmap(myBitmap);
                        } else {
                            Toast toast = null;
                            // The extension error is checked first, so a file that is both too
                            // large and of a wrong type shows only the extension toast.
                            if (!isAllowedExtension(imageExtList, ext)) {
                                toast = Toast.makeText(this, getString(R.string.QCHAT_VALID_IMAGE_FILE_EXTENSION_ERROR) + " ( " + imageExtList+ " )", Toast.LENGTH_LONG);
                            } else if (imageFile.length() >= maxImageCount) {
                                // The size limit is formatted by QChatUtils.getFileSize before it
                                // is shown in the toast.
                                String maxSize = QChatUtils.getFileSize(maxImageCount);
                                toast = Toast.makeText(this, getString(R.string.QCHAT_FILE_SIZE_ERROR) + " " + maxSize, Toast.LENGTH_LONG);
                            }

                            if (toast != null) {
                                toast.show();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A parse failure in Q107, a null result intent or a decode problem is logged
                // here, and the attachment and preview keep their previous state.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == com.valmeza.android.utils.R.id.ibUtilityBtn1) {
            finish();
        } else if (viewId == R.id.ibUtilityBtn3) {
            // Name and description start empty; the plain address-return branch passes these empty
            // values to setResultAndFinish.
            String groupName = "";
            String groupDesc = "";
            QChatAttachment chatAttachment = null;
            // Group mode requires a name: an empty name shakes the field, shows a hint toast and
            // leaves the screen open.
            if (forQchatGroup) {
                groupName = et_name.getText().toString();
                groupDesc = et_desc.getText().toString();
                if (TextUtils.isEmpty(groupName) && forQchatGroup) {
                    new Shake(this, et_name).start();
                    Toast.makeText(this, R.string.QCHAT_ENTER_GROUP_NAME, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    return;
                }
                if (!attachments.isEmpty()) {
                    chatAttachment = attachments.get(0);
                }
            } else if (toAddChannel) {
                // Channel mode also requires a name; only after that check does it show the
                // progress dialog and read the fields.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    Toast toast = Toast.makeText(this, R.string.QCHAT_ENTER_CHANNEL_NAME, Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }

                RSPProgressDialog.INSTANCE.show(this);
                groupName = et_name.getText().toString();
                groupDesc = et_desc.getText().toString();
                // The approval switch maps to the code "Y" when checked and "N" otherwise.
                String approvalNeeded = sbtn_entity_option.isChecked() ? "Y" : "N";
                if (!attachments.isEmpty()) {
                    chatAttachment = attachments.get(0);
                }
                // The channel request sends no permissions JSON, and the screen sets RESULT_OK and
                // finishes right after starting the call, without waiting for its response.
                QChatNetworkUtils.retrieveGroupChatId(this, selectedQChatAddressList, groupName, groupDesc, null, approvalNeeded, chatAttachment, external_url);
                setResult(RESULT_OK);
                finish();
                return;

            } else if(toAddTag) {
                // In tag mode the activity is not finished here but in the callbacks, so it stays
                // open until the request succeeds or fails.
                QChatNetworkUtils.addOrEditTag(QNoteAddressActivity.this,
                        et_name.getText().toString(),
                        tagId,
                        attachments,
                        new HttpCallbackInterface(QNoteAddressActivity.this){
                            @Override
                            public void onFailure(String message, boolean showMessage) {
                                QNoteAddressActivity.this.finish();
                            }

                            @Override
                            public void onSuccessResponse(String data, Response response) {
                                super.onSuccessResponse(data, response);
                                try {
                                    // A success response is read from its response object: msg is
                                    // always read; with an empty tagId the tagObj JSON is parsed
                                    // into AllTags and inserted, otherwise tagName updates the
                                    // local row for tagId. A JSONException skips the toast, but
                                    // the screen still finishes.
                                    JSONObject resobj = new JSONObject(data);
                                    String msg = resobj.getJSONObject("response").getString("msg");
                                    if (tagId.equals("")) {
                                        String strTags = resobj.getJSONObject("response").getString("tagObj");
                                        AllTags tag = new Gson().fromJson(strTags,AllTags.class);
                                        QChatDataFactory.getInstance().getTagDao().insert(tag);

                                    } else {
                                        String tagName = resobj.getJSONObject("response").getString("tagName");
                                        QChatDataFactory.getInstance().getTagDao().updateSpecificTag(tagName,tagId);
                                    }
                                    Toast.makeText(QNoteAddressActivity.this, msg, Toast.LENGTH_SHORT).show();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                QNoteAddressActivity.this.finish();
                            }
                        });

                return;
            } else {
                // Plain address mode sends no request; it only returns the address list to the
                // caller.
                setResultAndFinish(groupName, groupDesc);
                return;
            }


            // Only group mode reaches this call, so the permissions JSON is always sent and the
            // approval value is null; RESULT_OK is set before the request completes.
            QChatNetworkUtils.retrieveGroupChatId(this, selectedQChatAddressList, groupName, groupDesc, forQchatGroup?groupPermissions:null,null, chatAttachment, external_url);
            setResult(RESULT_OK);
            finish();

        } else if (viewId == R.id.countContainer) {
            // Opens the dialog that lists the currently selected addresses.
            QNoteSelectedAddressDialog dialog = QNoteSelectedAddressDialog.newInstance();
            dialog.show(getSupportFragmentManager(), "TAG");
        } else if (viewId ==  R.id.iv_image) {
            // Opens the image picker; its result comes back in onActivityResult under
            // REQUEST_IMAGE.
            Intent intent = ImageSelectorActivity.start(this,
                    1, 2,
                    false, false,
                    false, false,
                    true, false,
                    false, GlobalData.getInstance().getString("146"));
            startActivityForResult(intent, ImageSelectorActivity.REQUEST_IMAGE);
        } else if (viewId ==  R.id.rowEditGroupInfo) {
            // Both options carry group code GI: code Y means all participants may edit group info
            // and code N means only admins; the chosen one returns through onGroupOptionSelected.
            List<QChatGroupOption> groupOptions = new ArrayList<>();
            QChatGroupOption groupAdminOption = new QChatGroupOption();
            groupAdminOption.setOptionName(getString(R.string.QCHAT_ALL_PARTICIPANTS));
            groupAdminOption.setOptionDesc(getString(R.string.QCHAT_ALL_PARTICIPANTS) + " " + getString(R.string.QCHAT_EDIT_GROUP_DESC_SUB));
            groupAdminOption.setGroupCode("GI");
            groupAdminOption.setOptionCode("Y");

            groupOptions.add(groupAdminOption);

            QChatGroupOption sendMessageOption = new QChatGroupOption();
            sendMessageOption.setOptionName(getString(R.string.QCHAT_ONLY_ADMINS));
            sendMessageOption.setOptionDesc(getString(R.string.QCHAT_ONLY_ADMINS) + " " + getString(R.string.QCHAT_EDIT_GROUP_DESC_SUB));
            sendMessageOption.setGroupCode("GI");
            sendMessageOption.setOptionCode("N");

            groupOptions.add(sendMessageOption);

            selectQchatGroupOption(groupOptions);

        } else if (viewId ==  R.id.rowSendMessages) {
            // Same pattern as the group-info row, using group code SM for who may send messages.
            List<QChatGroupOption> groupOptions = new ArrayList<>();
            QChatGroupOption groupAdminOption = new QChatGroupOption();
            groupAdminOption.setOptionName(getString(R.string.QCHAT_ALL_PARTICIPANTS));
            groupAdminOption.setOptionDesc(getString(R.string.QCHAT_ALL_PARTICIPANTS) + " " + getString(R.string.QCHAT_SEND_MESSAGES_DESC_SUB));
            groupAdminOption.setGroupCode("SM");
            groupAdminOption.setOptionCode("Y");

            groupOptions.add(groupAdminOption);

            QChatGroupOption sendMessageOption = new QChatGroupOption();
            sendMessageOption.setOptionName(getString(R.string.QCHAT_ONLY_ADMINS));
            sendMessageOption.setOptionDesc(getString(R.string.QCHAT_ONLY_ADMINS) + " " + getString(R.string.QCHAT_SEND_MESSAGES_DESC_SUB));
            sendMessageOption.setGroupCode("SM");
            sendMessageOption.setOptionCode("N");

            groupOptions.add(sendMessageOption);

            selectQchatGroupOption(groupOptions);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView, because initView looks up its views in this
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qnote_address);

        initView();

    }

    @Override
    public void onGroupOptionSelected(QChatGroupOption option) {
        try {
            switch (option.getGroupCode()) {
                case "GI":
                    groupPermissions.put("editGroupInfo", option.getOptionCode());
                    tvGroupInfo.setText(option.getOptionName());
                    break;
                case "SM":
                    groupPermissions.put("sendMessage", option.getOptionCode());
                    tvSendMessages.setText(option.getOptionName());
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onQChatContactDeleted(int position, QChatAddress qChatAddress) {
        if (qChatContactsListAdapter != null) {
            if (!qChatContactsListAdapter.getqChatAddressList().isEmpty()) {
                qChatContactsListAdapter.getqChatAddressList().remove(qChatAddress);
                qChatContactsListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onQChatContactSelected(int position, QChatAddress qChatAddress) {

    }

    @Override
    public void onSelectionChanged() {
        showSelectedCount();
        for (NotifyCallback notifyCallback : notifyCallbacks) {
            notifyCallback.notifyUserListChanged();
        }
    }
}
