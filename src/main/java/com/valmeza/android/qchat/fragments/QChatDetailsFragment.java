/*
 * Runs one chat conversation screen. It loads a page of messages through QChatLoader into the
 * local DAO, observes that chat's LiveData, and feeds each change to QChatDetailsListAdapter,
 * either by building a new adapter or through a DiffUtil pass. Sending writes locally first:
 * refreshDb stores a pending row, then a SendQChatMessageJob or UploadQChatAttachmentJob is
 * queued, and a video may first be compressed at a bit rate picked in a popup. Popups built once
 * in onViewCreated handle attachments, reactions, tags, search and the header menu, and most
 * clicks go through the single onClick. The "AIDA" argument switches to a mode that works from a
 * passed QChatMessage instead of a QChatHistoryMessage and sends through sendAidaMsg. The field
 * qChatMessage is shared: observers set it to the newest message, a long press sets it to the
 * pressed one, and reactions, tags, deletes and some uploads use whichever was set last.
 */
package com.valmeza.android.qchat.fragments;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.actions.OnShowDetailsListener;
import com.valmeza.android.qchat.activities.ImageDisplayActivity;
import com.valmeza.android.qchat.activities.QChatActivity;
import com.valmeza.android.qchat.activities.QChatContactsActivity;
import com.valmeza.android.qchat.activities.QChatGroupActivity;
import com.valmeza.android.qchat.adapters.QChatDetailsListAdapter;
import com.valmeza.android.qchat.adapters.QChatTagListAdapter;
import com.valmeza.android.qchat.application.QChatContext;
import com.valmeza.android.qchat.data.QChatDataFactory;
import com.valmeza.android.qchat.fragments.popUpWindows.IncomingInfoFragment;
import com.valmeza.android.qchat.fragments.popUpWindows.ReadDetailsFragment;
import com.valmeza.android.qchat.fragments.popUpWindows.TagSelectFragment;
import com.valmeza.android.qchat.jobs.SendQChatMessageJob;
import com.valmeza.android.qchat.jobs.UploadQChatAttachmentJob;
import com.valmeza.android.qchat.models.pojos.AppbarOptions;
import com.valmeza.android.qchat.models.pojos.QChatAttachment;
import com.valmeza.android.qchat.models.pojos.UrlResponse;
import com.valmeza.android.qchat.models.responses.AllTags;
import com.valmeza.android.qchat.models.responses.IncomingChannelResponse;
import com.valmeza.android.qchat.models.responses.MessageReactionResponse;
import com.valmeza.android.qchat.models.responses.QChatGroupDetailsResponse;
import com.valmeza.android.qchat.models.responses.QChatHistoryMessage;
import com.valmeza.android.qchat.models.responses.QChatMessage;
import com.valmeza.android.qchat.models.responses.QChatMessageListResponse;
import com.valmeza.android.qchat.models.responses.QChatParticipants;
import com.valmeza.android.qchat.models.responses.QChatSetupModel;
import com.valmeza.android.qchat.models.responses.ReactionInfo;
import com.valmeza.android.qchat.utils.QChatDiffResultEvaluator;
import com.valmeza.android.qchat.utils.QChatNetworkUtils;
import com.valmeza.android.qchat.utils.QChatUtils;
import com.valmeza.android.qchat.utils.VideoCompressAsyncTask;
import com.valmeza.android.qchat.viewmodels.QChatViewModel;
import com.valmeza.android.qchat.workers.QChatGroupParticipantsListLoader;
import com.valmeza.android.qchat.workers.QChatInternalSearchListFetcher;
import com.valmeza.android.qchat.workers.QChatLoader;
import com.valmeza.android.qchat.workers.QChatMsgFetcher;
import com.valmeza.android.qchat.workers.TagResponseLoader;
import com.valmeza.android.qchat.workers.URLInfoLoader;
import com.valmeza.android.utils.activities.DocumentBrowserActivity;
import com.valmeza.android.utils.activities.ImageSelectorActivity;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.dialogs.DialogUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.display.RSPDisplay;
import com.valmeza.android.utils.fileexplorer.utils.KeyboardUtil;
import com.valmeza.android.utils.filemanager.utils.FileUtility;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.highlight.HighlightDescriptor;
import com.valmeza.android.utils.navigation.AutoLayoutNavigationBuilder;
import com.valmeza.android.utils.navigation.NavigationBuilder;
import com.valmeza.android.utils.navigation.NavigationFragment;
import com.valmeza.android.utils.network.HttpCallbackInterface;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPButton;
import com.valmeza.android.utils.views.RSPEditText;
import com.valmeza.android.utils.views.RSPImageButton;
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.RSPSearchView;
import com.valmeza.android.utils.views.RSPTextView;
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Response;

/**
 * Implements the adapter's selection callbacks, one click handler for every view wired to this,
 * the search box listener, and the group details loader callback. That callback fires when the
 * QChatGroupParticipantsListLoader runs started in onActivityCreated, onResume and updateReceiver
 * finish.
 */
public class QChatDetailsFragment extends NavigationFragment
        implements QChatDetailsListAdapter.OnMessageSelectedListener,
        View.OnClickListener, RSPSearchView.SearchTextListener,
        LoaderCallbacks<QChatGroupDetailsResponse> {
    public static final String URL_REGEX = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
    /**
     * Static, so code outside this instance can read which chat is on screen. onResume sets it
     * outside AIDA mode, and onDestroy sets it back to null.
     */
    public static String currentChatId = null;
    /**
     * Request code for QChatGroupActivity, which is started from the toolbar and the title. Its
     * result is read at the top of onActivityResult.
     */
    private static int REQUEST_QCGROUP = 26;
    /**
     * Byte limit for a compressed video; the default 1048576 is 1024 * 1024. onCreate replaces it
     * from the host intent or the "108" global value, and compressVideo drops any output that is
     * not below it.
     */
    private long maxAllowedSize = 1048576;
    /**
     * Index into the current search results. onSearchText resets it to 0, and the two arrow
     * buttons move it within 0 to size - 1.
     */
    private int selectedPosition = 0;
    /**
     * Running sum of every dy reported to onScrolled.
     */
    private int prevY = 0;
    private RecyclerView qChatListView;
    private QChatViewModel chatViewModel;
    private LiveData<List<QChatMessage>> chatData;
    private LiveData<IncomingChannelResponse> incomingChannel;
    private QChatDetailsListAdapter qChatDetailsListAdapter;
    private LinearLayoutManager llm;
    private RSPTextView details_title;
    private RSPEditText etQChatMessage;
    private RSPImageButton btnSend;
    private RSPTextView tagBadgeView;
    private RSPButton details_icon;
    private RSPTextView details_status;
    private RSPTextView photos;
    private RSPTextView videos;
    private RSPTextView camera;
    private RSPTextView fileBrowser;
    private RSPTextView location;
    private RSPTextView contacts;
    private PopupWindow reaction_popupWindow;
    private PopupWindow video_selector_popupWindow;
    private View toolbar;
    private View layout;
    private View tag_layout;
    private View options_menu_layout;
    private PopupWindow options_popup_window;
    private View video_selector_layout;
    private View search_layout;
    private RSPImageButton details_back_button;
    private ProgressBar loadProgressBar;
    private GifImageView iv_reaction_like;
    private GifImageView iv_reaction_love;
    private GifImageView iv_reaction_lol;
    private GifImageView iv_reaction_amazed;
    private GifImageView iv_reaction_angry;
    private GifImageView iv_reaction_sad;
    private RSPImageView iv_message_reaction_snapshot;
    private RSPButton video_button_1;
    private RSPButton video_button_2;
    private RSPButton video_button_3;
    private RSPTextView tv_upload_popup;
    private ListView options_list_view;
    private LinearLayout viewGroup;
    private LinearLayout ll_popup_search;
    private LinearLayout ll_action_delete;
    private LinearLayout ll_action_add_tag;
    private LinearLayout ll_action_copy;
    private LinearLayout ll_action_details;
    private View urlDetails;
    private LinearLayout btnContainer;
    private LinearLayout appBar;
    private RSPEmptySupportRecyclerView qchatTagRecycler;
    private RSPImageButton menu_options;
    private RSPImageButton ib_search;
    private RSPImageView iv_search_previous;
    private RSPImageView iv_search_next;
    private RSPImageView iv_exit_search;
    private RSPSearchView rsv_search;
    /**
     * Set by each send path so that the next readjustContent call scrolls to the newest row once;
     * it is then cleared.
     */
    private boolean userSent;
    /**
     * True when the "AIDA" argument is present. It switches the data source, header, listeners and
     * send path across the class.
     */
    private boolean aida_Task;
    /**
     * 25 dp in pixels, computed in onCreate. It places the options popup below the app bar.
     */
    private int statusBarHeight;
    private LayoutInflater inflater;
    private PopupWindow search_popup_window;
    private QChatHistoryMessage qChatHistoryMessage;
    /**
     * The last page response, kept as the cursor that QChatMsgFetcher continues from. Its
     * msgRefrenceData JSON says whether older records remain.
     */
    private QChatMessageListResponse qChatMessageListPrevResponse;
    private QChatMessage qChatMessage;
    /**
     * The internal search hit to scroll to. While it is non-null, every diff pass calls
     * highlightInternalSearch again; the exit search button clears it, which ends that loop.
     */
    private QChatMessage qchatSearchMessage;
    private boolean isFromNotification = false;
    /**
     * Set from the "forSearch" argument. It keeps clearHighlightDescriptor from clearing
     * highlights and makes the first data delivery scroll to the found message.
     */
    private boolean isFromSearch = false;
    /**
     * Chat key for the loader and for the draft restore. It is set from the notification argument
     * in onCreate, or from qChatHistoryMessage in loadDetails.
     */
    private String chatId = "";
    private PopupWindow popupWindow;
    private RSPImageButton btnAttachment;
    private OnShowDetailsListener onShowDetailsListener;
    private BroadcastReceiver receiver;
    private Group channel_request_group;
    private RSPButton channel_request_count;
    /**
     * Mirrors the last enableButtons call and is passed to QChatGroupActivity.
     */
    private boolean isPartOfConv;
    private View popupIconLayout;
    private PopupWindow iconPopupWindow;
    private RSPTextView iconText;
    private RSPButton iconsImage;
    /**
     * Set by one of the three quality buttons. A value of 0 means no choice was made, and
     * sendForVideo then uploads the original file without compression.
     */
    private int bitRate;
    private String aidaChatTitle = "";
    /**
     * Text from the "external_url" argument. It is sent once as a message on the first data
     * delivery, then cleared.
     */
    private String external_url = "";
    /**
     * file, attachment and thumbAttach are scratch state shared by the attachment paths. Each file
     * sent gets a new attachment and thumbAttach, so a job keeps the ones it was handed.
     */
    private File file = new File("");
    private QChatAttachment attachment = new QChatAttachment();
    private QChatAttachment thumbAttach = new QChatAttachment();
    private String tagKeyList;
    private RSPImageButton channel_request;
    /**
     * Receives the chat's message list from chatData and routes each delivery either to a fresh
     * adapter or to a diff.
     */
    private final Observer<List<QChatMessage>> qChatObserver = new Observer<List<QChatMessage>>() {
        @Override
        public void onChanged(@Nullable List<QChatMessage> qChatMessages) {
            // A null adapter means this is the first delivery. An empty list also lands here, so a
            // cleared chat gets a fresh adapter rather than a diff.
            if (qChatDetailsListAdapter == null || CollectionUtils.isEmpty(qChatMessages)) {
                qChatDetailsListAdapter = new QChatDetailsListAdapter(context, aida_Task, qChatMessages, QChatDetailsFragment.this);
                qChatListView.setAdapter(qChatDetailsListAdapter);
                if (!qChatMessages.isEmpty()) {
                    // qChatMessage becomes the newest row, which later reactions and uploads use
                    // by default.
                    qChatMessage = qChatMessages.get(qChatMessages.size() - 1);
                }
                stopProgressBar();
                // These two calls happen only on this first-build path. The first scrolls to an
                // external search hit; the second arms loading of older pages when the top is
                // reached.
                highlightExternalSearch();
                setTouchListener();
                // A link passed in the arguments is sent once the list exists. The "$INVALID"
                // marker skips the send, and in both cases the field is cleared so it is not sent
                // again.
                if (!TextUtils.isEmpty(external_url)) {
                    if (!"$INVALID".equalsIgnoreCase(external_url)) {
                        sendQChatMessage(external_url);
                    }
                    external_url = "";
                }
            } else {
                diffResultSet(qChatDetailsListAdapter.getqChatMessageList(), qChatMessages);
            }
            // On every delivery, when a history row exists for this chat, the header is refreshed
            // from it and onStart runs again to redraw the title, initials, color and image.
            if (qChatHistoryMessage != null) {
                if (QChatDataFactory.getInstance().getQChatHistoryDao().getQChatHistoryMessage(qChatHistoryMessage.getChatId()) != null) {
                    qChatHistoryMessage = QChatDataFactory.getInstance().getQChatHistoryDao().getQChatHistoryMessage(qChatHistoryMessage.getChatId());
                    // The "set_public_flag" argument marks the chat public ("Y") only when the
                    // stored row has no flag yet. A public chat ignores toolbar clicks in onClick.
                    if (getArguments().getBoolean("set_public_flag") && qChatHistoryMessage.getPublicFlag() == null) {
                        qChatHistoryMessage.setPublicFlag("Y");
                    }
                    onStart();
                }
            }
        }
    };
    /**
     * Shows the pending channel request count. With at least one user it also sends
     * USER_REFRESH_EVENT as a local broadcast; a null or empty response hides the badge group.
     */
    private final Observer<IncomingChannelResponse> incomingObserver = new Observer<IncomingChannelResponse>() {
        @Override
        public void onChanged(@Nullable IncomingChannelResponse incomingChannelResponse) {
            if(incomingChannelResponse != null && incomingChannelResponse.getUsers() != null && incomingChannelResponse.getUsers().size()>0) {
                channel_request_count.setText(String.valueOf(incomingChannelResponse.getUsers().size()));
                channel_request_group.setVisibility(View.VISIBLE);
                Intent intent = new Intent(("USER_REFRESH_EVENT"));
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else {
                channel_request_group.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Keeps the list pinned to the newest row while the user scrolls down to the bottom.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // prevY < prevY + dy holds only when dy is positive, that is, when scrolling toward
            // newer rows. If the last row is then fully visible, the list is snapped to it.
            if (prevY < prevY + dy) {
                if (llm.findLastCompletelyVisibleItemPosition() == qChatDetailsListAdapter.getItemCount() - 1) {
                    qChatListView.scrollToPosition(qChatDetailsListAdapter.getItemCount() - 1);
                }
            }
            prevY = prevY + dy;
        }
    };
    /**
     * Registered in onCreate for ADMIN-UPDATE-EVENT and unregistered in onDestroy. It reloads
     * group participants, and the result reaches onSuccess and setPermissions, so admin changes
     * update the input bar.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Does nothing in AIDA mode, or while no history row is loaded.
            if (qChatHistoryMessage == null) return;
            String chatId = qChatHistoryMessage.getChatId();
            (new QChatGroupParticipantsListLoader(context, QChatDetailsFragment.this, chatId)).load();
        }
    };

    /**
     * Called from loadDetails, and in AIDA mode from onActivityCreated. incomingChannel reads
     * qChatHistoryMessage, so it is observed only outside AIDA mode.
     */
    private void addObserver() {
        if (!aida_Task) {
            chatData = chatViewModel.getQChats(qChatHistoryMessage.getChatId());
            incomingChannel = chatViewModel.getIncomingChannel(qChatHistoryMessage.getChatId());
            incomingChannel.observe(this, incomingObserver);
        } else {
            // In AIDA mode the chat id comes from the passed message instead.
            chatData = chatViewModel.getQChats(qChatMessage.getChatId());
        }
        // Observed with the fragment as owner; removeObserver detaches both observers in
        // onDestroy.
        chatData.observe(this, qChatObserver);
    }

    /**
     * Resets the shared HighlightDescriptor to empty text under key 5, the same key onSearchText
     * applies. It is skipped when the screen was opened from search, so that highlight stays.
     */
    private void clearHighlightDescriptor() {
        if (!isFromSearch) {
            HighlightDescriptor.INSTANCE.update("", true, 5);
            HighlightDescriptor.INSTANCE.setAppliedKey(5);
        }
    }

    /**
     * Creates the placeholder row first, so the message shows before compression ends. The row is
     * kept only if the output is below maxAllowedSize; otherwise it is removed and a toast names
     * the limit in raw bytes.
     */
    private void compressVideo(String path, List<QChatAttachment> list) {
        // Declared outside the try so the catch can delete a placeholder made before a failure.
        QChatMessage placeholder = null;
        try {
            // Each video gets its own thumbnail, as its job keeps it until the upload runs.
            file = new File(path);
            // createBitmap reads the file field assigned on the line above.
            createBitmap(true);
            final QChatAttachment thumb = thumbAttach;
            String dest = FileUtils.INSTANCE.getAttachmentDirectory(context);
            // The placeholder row. refreshDb copies the fresh thumbAttach into it, which is why
            // createBitmap must run first.
            final QChatMessage finalTempQchat = refreshDb("", "A");
            placeholder = finalTempQchat;
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(context, Uri.fromFile(new File(path)));
            String time = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION);
            mediaMetadataRetriever.release();
            // METADATA_KEY_DURATION is milliseconds as text. A null or non-numeric value throws
            // here, and the catch then removes the placeholder.
            long timeInMillisec = Long.parseLong(time);

            // Builds mm:ss with the hours dropped. For 3725000 ms, 62 total minutes minus 60 gives
            // 2, and 3725 seconds minus 3720 gives 5, so the result is "02:05".
            final String finalTimeInMinutes = String.format(Locale.ENGLISH, "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(timeInMillisec) - TimeUnit.HOURS.toMinutes(
                            TimeUnit.MILLISECONDS.toHours(timeInMillisec)),
                    TimeUnit.MILLISECONDS.toSeconds(timeInMillisec) - TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(timeInMillisec))
            );

            // Compresses at the current bitRate field. The callback below decides whether the
            // result is sent.
            VideoCompressAsyncTask task = new VideoCompressAsyncTask(
                    context, bitRate, new VideoCompressAsyncTask.AsyncResponse() {
                @Override
                public void processFinish(String output) {
                    // No output means the compression failed, so the pending message goes.
                    if (output == null) {
                        QChatDataFactory.getInstance().getQchatDao().delete(finalTempQchat.getMsgId());
                        return;
                    }
                    File videoFile = new File(output);
                    // The test is strictly below the limit: with the default 1048576, an output of
                    // exactly 1048576 bytes is rejected.
                    if (videoFile.length() < maxAllowedSize) {
                        attachment = new QChatAttachment();
                        attachment.setFileKey(output);
                        attachment.setFileName(videoFile.getName());
                        attachment.setFileType(FileUtils.INSTANCE.getExtension(videoFile.getAbsolutePath()));
                        // File first, thumbnail second, the same order the other upload paths use.
                        list.add(attachment);
                        list.add(thumb);
                        finalTempQchat.setAttachments(attachment);
                        QChatDataFactory.getInstance().getQchatDao().insert(finalTempQchat);
                        sendQChatAttachment(finalTempQchat, list, finalTimeInMinutes);
                    } else {
                        QChatDataFactory.getInstance().getQchatDao().delete(finalTempQchat.getMsgId());
                        // The callback can arrive after the fragment is detached. getString needs
                        // it attached, so the toast is skipped in that case.
                        if (isAdded()) {
                            Toast.makeText(context, getString(R.string.QCHAT_FILE_LIMIT_MESSAGE) + " " + maxAllowedSize,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // path is the source file and dest is the attachment directory from FileUtils.
            task.execute(path, dest);
        } catch (Exception e) {
            e.printStackTrace();
            if (placeholder != null) {
                QChatDataFactory.getInstance().getQchatDao().delete(placeholder.getMsgId());
            }
        }

    }

    /**
     * Builds the shared thumbAttach for the file field. It uses a video frame or the decoded
     * image, falls back to the ic_attach_file drawable when decoding gives null, and writes the
     * result as a JPEG at quality 100 in the temporary directory.
     */
    private void createBitmap(boolean isVideo) {
        Bitmap thumb = null;
        if (isVideo) {
            thumb = ThumbnailUtils.createVideoThumbnail(file.getPath(), 1);
        } else {
            thumb = BitmapFactory.decodeFile(file.getPath());
        }
        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.
                    ic_attach_file);
        }
        if (thumb != null) {
            // A new object each time, so a thumbnail already handed to a job stays its own.
            thumbAttach = new QChatAttachment();
            // Replaces the extension, so "clip.mp4" gives "THUMB_clip.jpeg". The name is expected
            // to contain a dot, since lastIndexOf returning -1 would make substring throw.
            String filename = "THUMB_" + file.getName().substring(0, file.getName().lastIndexOf(".")) + ".jpeg";
            File thumbFile = new File(FileUtils.INSTANCE.getTemporaryDirectory(context), filename);
            try (FileOutputStream out = new FileOutputStream(thumbFile)) {
                thumb.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                // A write failure is only printed; the fields below still point at the thumbnail
                // path.
                e.printStackTrace();
            }
            // The thumbnail path is stored both as the thumb key and as the file key, with file
            // type "THUMB".
            thumbAttach.setThumbFileKey(thumbFile.getAbsolutePath());
            thumbAttach.setThumbFileName(thumbFile.getName());
            thumbAttach.setFileType("THUMB");
            thumbAttach.setFileKey(thumbFile.getAbsolutePath());
            thumbAttach.setFileName(thumbFile.getName());
        }
    }

    /**
     * Hands the old and new lists to QChatDiffResultEvaluator and applies its result in
     * dispatchUpdate, which also does the follow-up work after each data change.
     */
    private void diffResultSet(final List<QChatMessage> mList, List<QChatMessage> list) {
        new QChatDiffResultEvaluator(context, mList, list) {
            @Override
            public void dispatchUpdate(List<QChatMessage> newList, final DiffUtil.DiffResult result) {
                super.dispatchUpdate(newList, result);
                // The adapter's list is swapped before dispatchUpdatesTo, so the notified
                // positions index into the new list.
                qChatDetailsListAdapter.setqChatMessageList(newList);
                // The newest message becomes qChatMessage again, replacing any choice made by a
                // long press.
                qChatMessage = newList.get(newList.size() - 1);
                result.dispatchUpdatesTo(qChatDetailsListAdapter);
                readjustContent();
                // While a search hit is pending, each new page retries it. This chains with
                // fetchMoreChatMessages until the hit is loaded or no older records remain.
                if (qchatSearchMessage != null) {
                    highlightInternalSearch();
                }
                // Sends code 11 for the newest message id on every change, the same code onMsgRead
                // sends for a single message.
                QChatNetworkUtils.sendMessage(qChatHistoryMessage, 11, 0, "",
                        qChatMessage.getMsgId());
                stopProgressBar();
                // When the newest message has action type 10, the screen closes through
                // removeInstance.
                if (qChatMessage.getActionType() == 10) {
                    removeInstance(getContext());
                }
            }
        };
    }

    /**
     * Turns the input box, attachment button and send button on or off together, and records the
     * state in isPartOfConv for the group screen.
     */
    private void enableButtons(boolean enable) {
        isPartOfConv = enable;
        etQChatMessage.setEnabled(enable);
        btnAttachment.setEnabled(enable);
        btnSend.setEnabled(enable);
    }

    /**
     * Loads one older page after a 500 ms delay. It does so only when the fragment is still
     * attached and the last response's msgRefrenceData has isMoreRecord true; the fetched page
     * then becomes the new cursor.
     */
    private void fetchMoreChatMessages() {
        qChatListView.postDelayed(() -> {
            try {
                if (isAdded())
                    if (qChatMessageListPrevResponse != null && qChatMessageListPrevResponse.chatMsgData != null) {
                        // A missing isMoreRecord key or bad JSON throws JSONException, which is
                        // caught below and hides the spinner.
                        if ((new JSONObject(qChatMessageListPrevResponse.getMsgRefrenceData())).getBoolean("isMoreRecord")) {
                            loadProgressBar.setVisibility(View.VISIBLE);
                            (new QChatMsgFetcher(context, qChatMessage.getChatId(), qChatMessageListPrevResponse, new LoaderCallbacks<QChatMessageListResponse>() {

                                @Override
                                public void onFail(LoaderError error) {
                                    loadProgressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onSuccess(QChatMessageListResponse qChatMessageListResponse) {
                                    qChatMessageListPrevResponse = qChatMessageListResponse;
                                    loadProgressBar.setVisibility(View.GONE);
                                    if (qChatMessageListResponse.getQChatMessageList() != null && qChatMessageListResponse.getQChatMessageList().size() > 0) {
                                        // The page only goes into the DAO. The adapter is not
                                        // touched here; rows change through qChatObserver.
                                        QChatDataFactory.getInstance().getQchatDao().insertAll(qChatMessageListResponse.getQChatMessageList());
                                    }
                                }
                            })).load();
                        }
                    }
            } catch (JSONException e) {
                e.printStackTrace();
                loadProgressBar.setVisibility(View.GONE);
            }
        }, 500);

    }

    /**
     * Returns 0 in landscape. In portrait it reads the system "navigation_bar_height" dimension,
     * and for any other orientation value it reads the landscape variant. A resource that is not
     * found (id 0) also gives 0.
     */
    private int getNavigationBarHeight(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        int result = 0;
        Resources resources = context.getResources();
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            int resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }
        }

        return result;
    }

    /**
     * On a search entry, finds the message whose id the history row carries and scrolls to it.
     */
    private void highlightExternalSearch() {
        if (isFromSearch && !qChatDetailsListAdapter.getqChatMessageList().isEmpty()) {
            QChatMessage msg = QChatDataFactory.getInstance().getQchatDao().getQChatMessage(qChatHistoryMessage.getMsgId());
            if (msg != null) {
                qChatDetailsListAdapter.removeSelection();
                // The two length tests reduce to length > 1200, which marks a body as large for
                // isSearchItemVisible.
                isSearchItemVisible(qChatDetailsListAdapter.getqChatMessageList().indexOf(msg), (msg.getHtmlContent().length() > 0 && msg.getHtmlContent().length() > 1200));
            }
        }
    }

    /**
     * If the hit is among the loaded rows (contains relies on QChatMessage equality), it scrolls
     * there after 200 ms. Otherwise it asks for an older page, and the next diff pass comes back
     * here.
     */
    private void highlightInternalSearch() {
        if (qChatDetailsListAdapter.getqChatMessageList().contains(qchatSearchMessage)) {
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            if (isAdded())
                                isSearchItemVisible(qChatDetailsListAdapter.getqChatMessageList().indexOf(qchatSearchMessage), (qchatSearchMessage.getHtmlContent().length() > 0 && qchatSearchMessage.getHtmlContent().length() > 1200));
                        }
                    },
                    200);
        } else {
            //fetch more data is required
            fetchMoreChatMessages();
        }
    }

    /**
     * Fetches the title, description, domain and icon for the typed link, and shows the preview
     * card only on success; a failed lookup leaves it hidden. The cancel button hides it, and
     * pressing send also hides it.
     */
    private void initUrlPopup(String url) {
        RSPButton url_icon = urlDetails.findViewById(R.id.url_icon);
        RSPTextView url_title = urlDetails.findViewById(R.id.url_title);
        RSPTextView url_desc = urlDetails.findViewById(R.id.url_desc);
        RSPTextView url_domain_name = urlDetails.findViewById(R.id.url_domain_name);
        RSPImageButton cancelButton = urlDetails.findViewById(R.id.cancel_btn);
        cancelButton.setVisibility(View.VISIBLE);
        URLInfoLoader uRLInfoLoader = new URLInfoLoader(context, url, new LoaderCallbacks<UrlResponse>() {

            @Override
            public void onFail(LoaderError error) {

            }

            @Override
            public void onSuccess(UrlResponse urlResponse) {
                url_title.setText(urlResponse.getTitle());
                url_desc.setText(urlResponse.getDescription());
                url_domain_name.setText(urlResponse.getDomainName());
                if (urlResponse.getIcon() != null) {
                    QChatNetworkUtils.setProfileImageWithGlide(
                            context, urlResponse.getIcon(), url_icon, false);
                }
                urlDetails.setVisibility(View.VISIBLE);
            }
        });
        uRLInfoLoader.load();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlDetails.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the attachment picker at the bottom, or bottom-right on tablets, and dims the window
     * behind it.
     */
    private void initializePopUpWindow() {
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(btnAttachment, AndroidUtils.isTab(context) ? Gravity.BOTTOM | Gravity.RIGHT : Gravity.BOTTOM, 0, 0);
        QChatUtils.dimBehind(popupWindow);
    }

    /**
     * Long-press menu for one message. It sets qChatMessage to that message, chooses which actions
     * show, sizes the snapshot, and shows the reaction popup above the input bar.
     */
    private void initializePopUpWindow(QChatMessage message, View view, Bitmap bmp) {
        qChatMessage = message;
        // Read details are offered only for the user's own messages.
        if (RSPSession.getInstance().getUserId().equals(qChatMessage.getSenderId())) {
            ll_action_details.setVisibility(View.VISIBLE);
        } else {
            ll_action_details.setVisibility(View.GONE);
        }
        // Attachment messages ("A") cannot be copied; the dismiss listener in onViewCreated shows
        // copy again.
        if ("A".equals(message.getMsgType())) {
            ll_action_copy.setVisibility(View.GONE);
            if ("R".equals(message.getMsgType())) {
                ll_action_details.setVisibility(View.GONE);
            }
        }

        // Messages of type "R" do not show read details.
        if ("R".equals(message.getMsgType())) {
            ll_action_details.setVisibility(View.GONE);
        }

        FrameLayout.LayoutParams params = null;
        if ("T".equalsIgnoreCase(qChatMessage.getMsgType())) {
            double width = (double) RSPDisplay.Companion.getScreenWidth(context);
            // Text of up to 200 characters shows at its own size. Longer text gets a full-width
            // box half as tall, cropped; on a 1080 px wide screen that is 1080 x 540.
            if (qChatMessage.getHtmlContent().length() <= 200) {
                params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                iv_message_reaction_snapshot.setLayoutParams(params);
                iv_message_reaction_snapshot.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                params = new FrameLayout.LayoutParams(
                        (int) width, (int) (width * 0.5));
                iv_message_reaction_snapshot.setLayoutParams(params);
                iv_message_reaction_snapshot.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        } else {
            // Non-text messages get a square of half the screen width, or a fifth in landscape. A
            // 1080 px screen gives 540 x 540, and a 2340 px landscape width gives 468 x 468.
            double factor = 0.5;
            if (AndroidUtils.isLandscape(context)) {
                factor = 0.2;
            }
            double width = (double) RSPDisplay.Companion.getScreenWidth(context);
            params = new FrameLayout.LayoutParams(
                    (int) (width * factor),
                    (int) (width * factor));
            iv_message_reaction_snapshot.setLayoutParams(params);
            iv_message_reaction_snapshot.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Glide loads the captured bitmap into a 480 x 800 target and sets the result on the
        // snapshot view.
        com.bumptech.glide.Glide.with(context.getApplicationContext()).asBitmap().load(bmp)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(480, 800) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        iv_message_reaction_snapshot.setImageBitmap(resource);
                    }
                });

        reaction_popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The y offset is the input bar height plus the navigation bar height, so the popup sits
        // above both.
        reaction_popupWindow.showAtLocation(qChatListView, AndroidUtils.isTab(context) ? Gravity.BOTTOM | Gravity.RIGHT : Gravity.BOTTOM, 0, btnContainer.getHeight() + getNavigationBarHeight(context));
        // The tag badge shows only when the count is positive.
        if (qChatMessage.getTagCount() > 0) {
            tagBadgeView.setVisibility(View.VISIBLE);
            tagBadgeView.setText(String.valueOf(qChatMessage.getTagCount()));
        } else {
            tagBadgeView.setVisibility(View.GONE);
        }
        QChatUtils.dimBehind(reaction_popupWindow);
    }

    /**
     * Opens the search bar at the top, or top-right on tablets, with the keyboard forced visible
     * and no animation. Typed text reaches onSearchText.
     */
    private void initializeSearchPopupWindow(View view) {
        rsv_search.setHint(context.getResources().getString(R.string.QCHAT_HINT_SEARCH_TOOLBAR));
        rsv_search.setTextListener(this);
        options_popup_window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        search_popup_window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        search_popup_window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        search_popup_window.setAnimationStyle(0);
        search_popup_window.showAtLocation(view, AndroidUtils.isTab(context) ? Gravity.TOP | Gravity.RIGHT : Gravity.TOP, 0, 0);
    }

    /**
     * True when the top row is fully visible or, failing that, at least partly visible. An empty
     * adapter gives false. It gates loading of older pages.
     */
    private boolean isFirstItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition();
            if (firstVisibleItemPosition != RecyclerView.NO_POSITION && firstVisibleItemPosition == 0) {
                return true;
            } else if (((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findFirstVisibleItemPosition() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Selects the row if nothing is selected yet, then scrolls to it: smoothly and with the
     * keyboard hidden on tablets, by a jump on phones. It checks again after 600 ms, and until the
     * row is in view it shows the spinner, scrolls again and reschedules itself every 600 ms. It
     * stops only when the row is seen or the fragment detaches.
     */
    private void isSearchItemVisible(final int index, boolean large_content) {
        QChatMessage msg = qChatDetailsListAdapter.getqChatMessageList().get(index);
        if (qChatDetailsListAdapter.getSelectedMsg() == null) {
            qChatDetailsListAdapter.updateSelection(msg);
            qChatDetailsListAdapter.notifyItemChanged(index);
        }
        if (AndroidUtils.isTab(getContext())) {
            KeyboardUtil.hide(getActivity().getCurrentFocus(), getContext());
            rsv_search.clearFocus();
            qChatListView.smoothScrollToPosition(index);
        } else {
            qChatListView.scrollToPosition(index);
        }
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if (isAdded()) {
                            int firstCompletelyVisible = ((LinearLayoutManager) Objects.requireNonNull(qChatListView.getLayoutManager())).findFirstCompletelyVisibleItemPosition();
                            int firstVisible = ((LinearLayoutManager) Objects.requireNonNull(qChatListView.getLayoutManager())).findFirstVisibleItemPosition();
                            int lastCompletelyVisible = ((LinearLayoutManager) Objects.requireNonNull(qChatListView.getLayoutManager())).findLastCompletelyVisibleItemPosition();
                            // A row counts as found when it is fully visible. A large body (over
                            // 1200 characters) can be taller than the list, so it also counts when
                            // it is the first visible row.
                            if (((index >= firstCompletelyVisible && index <= lastCompletelyVisible) || (large_content == true && firstVisible == index))) {
                                stopProgressBar();
                                qChatListView.smoothScrollToPosition(index);
                            } else {
                                showProgressBar("");
                                qChatListView.smoothScrollToPosition(index);
                                isSearchItemVisible(index, large_content);
                            }
                        }
                    }
                },
                600);
    }

    /**
     * Fetches the newest page for this chat, stores it, then attaches the observers. The observers
     * are attached on failure too, so rows already stored locally still show.
     */
    private void loadDetails() {
        // Individual chats ("I") show the other user's online status in the header.
        if ("I".equalsIgnoreCase(qChatHistoryMessage.getEntityType())) {
            updateOnlineStatus();
        }
        showProgressBar(context.getString(R.string.LOADING_TITLE));
        // QChatLoader gets the history row's msgLongTime and the search flag along with the chat
        // id.
        String currentTime = "";
        if (qChatHistoryMessage != null) {
            chatId = qChatHistoryMessage.getChatId();
        }
        if (qChatHistoryMessage != null) {
            currentTime = qChatHistoryMessage.getMsgLongTime();
        }
        (new QChatLoader(context, chatId, currentTime, isFromSearch, new LoaderCallbacks<QChatMessageListResponse>() {

            @Override
            public void onFail(LoaderError error) {
                stopProgressBar();
                addObserver();
                RSPProgressDialog.INSTANCE.stop(context);
            }

            @Override
            public void onSuccess(QChatMessageListResponse qChatMessageListResponse) {
                if (qChatMessageListResponse != null && qChatMessageListResponse.chatMsgData != null) {
                    if (qChatMessageListResponse.getQChatMessageList() != null && !CollectionUtils.isEmpty(qChatMessageListResponse.getQChatMessageList())) {
                        // When opened from a notification, qChatMessage is first set to the first
                        // row of the page.
                        if (isFromNotification) {
                            qChatMessage = qChatMessageListResponse.getQChatMessageList().get(0);
                        }
                        QChatDataFactory.getInstance().getQchatDao().insertAll(qChatMessageListResponse.getQChatMessageList());
                    }
                }
                addObserver();
                // Kept as the cursor for fetchMoreChatMessages.
                qChatMessageListPrevResponse = qChatMessageListResponse;
                RSPProgressDialog.INSTANCE.stop(context);
            }

        })).load();
    }

    /**
     * Scrolls to the newest row after a change when the previous last row was fully visible, or
     * when the user has just sent. With 10 rows after an insert, a last fully visible position of
     * 8 means the user was at the bottom, so the list jumps to 9.
     */
    private void readjustContent() {
        boolean should_scroll = llm.findLastCompletelyVisibleItemPosition()
                == qChatDetailsListAdapter.getItemCount() - 2;
        if (should_scroll || userSent) {
            qChatListView.scrollToPosition(qChatDetailsListAdapter.getItemCount() - 1);
            userSent = false;
        }
    }

    /**
     * Writes a pending local row for an outgoing message and returns it. The id is the Android id
     * followed by the current milliseconds, and it doubles as the reference id.
     */
    private QChatMessage refreshDb(String contentText, String msgType) {
        String msgId = QChatNetworkUtils.getAndroidId(context)
                + Calendar.getInstance().getTimeInMillis();
        QChatMessage msgPojo = new QChatMessage();
        msgPojo.setChatId(qChatHistoryMessage.getChatId());
        // Empty content text leaves content unset; attachment rows are created with "".
        if (!contentText.equals("")) {
            msgPojo.setContent(contentText);
        }
        msgPojo.setMsgId(msgId);
        // Takes whatever thumbAttach holds at this moment, so the attachment paths call
        // createBitmap before this.
        msgPojo.setThumbnail(thumbAttach);
        // Starts as not uploaded ("N").
        msgPojo.setUploadDone("N");
        msgPojo.setMsgType(msgType);
        msgPojo.setMsgTime(QChatUtils.getLocalToUtc(null));
        msgPojo.setReferenceId(msgId);
        msgPojo.setSenderId(RSPSession.getInstance().getUserId());
        msgPojo.setReactionInfo(new ReactionInfo());
        msgPojo.setEntityType(qChatHistoryMessage.getEntityType());
        // Title and participants come from the current message when one is set, otherwise from the
        // history row.
        msgPojo.setChatTitle(qChatMessage == null ? qChatHistoryMessage.getChatTitle() :
                qChatMessage.getChatTitle());
        msgPojo.setParticipants(qChatMessage == null ? qChatHistoryMessage.getParticipants() :
                qChatMessage.getParticipants());
        QChatDataFactory.getInstance().getQchatDao().insert(msgPojo);
        return msgPojo;
    }

    /**
     * Closes this screen. Inside QChatActivity, the fragment tagged QCHAT_DETAILS_FRAGMENT is
     * removed; otherwise the status receiver is unregistered and the host activity finished.
     */
    private void removeInstance(Context context) {
        if (context instanceof QChatActivity) {
            FragmentManager fragmentManager = ((QChatActivity) context).getSupportFragmentManager();
            Fragment qchatDetailsFragment = fragmentManager.findFragmentByTag("QCHAT_DETAILS_FRAGMENT");
            if (qchatDetailsFragment != null)
                fragmentManager.beginTransaction().remove(qchatDetailsFragment).commit();
        } else {
            unRegisterReceiver();
            getActivity().finish();
        }
    }

    /**
     * Detaches both observers. Either LiveData may be null; incomingChannel, for example, is not
     * set in AIDA mode.
     */
    private void removeObserver() {
        if (chatData != null) {
            chatData.removeObserver(qChatObserver);
        }
        if (incomingChannel != null) {
            incomingChannel.removeObserver(incomingObserver);
        }
    }

    /**
     * Handles the video picker's result. With a bit rate chosen, each file goes through
     * compressVideo with its own list. With bitRate 0, the original file and a thumbnail are
     * queued under qChatMessage with no placeholder row.
     */
    private void sendForVideo(ArrayList<String> uriList) {
        if (uriList != null && uriList.size() > 0) {
            for (String filePath : uriList) {
                List<QChatAttachment> attachments = new ArrayList<>();
                attachment = new QChatAttachment();
                file = new File(filePath);
                if (bitRate != 0) {
                    compressVideo(filePath, attachments);
                } else {
                    createBitmap(true);
                    attachment.setFileKey(file.getAbsolutePath());
                    attachment.setFileName(file.getName());
                    attachment.setFileType(FileUtils.INSTANCE.getExtension(file.getAbsolutePath()));
                    attachments.add(attachment);
                    attachments.add(thumbAttach);
                    sendQChatAttachment(qChatMessage, attachments, "");
                }
            }
        }
    }

    /**
     * Queues an UploadQChatAttachmentJob with the message, its attachment list and the duration
     * text ("" when not a video), then sets userSent.
     */
    private void sendQChatAttachment(QChatMessage qChatMessage, List<QChatAttachment> qChatAttachments, String time) {
        QChatContext.getInstance().getJobManager().addJob(
                new UploadQChatAttachmentJob(getContext(), qChatMessage, qChatAttachments, time));
        userSent = true;
    }

    /**
     * Applies group rights to the input bar; other entity types are left as they are. A user
     * missing from the participant list (matched by equality on a probe holding only the user id)
     * cannot type. A non-admin, whose admin flag is "N" or empty, cannot type when the group's
     * sendMessage permission is "N". Everyone else can, so admins pass even when sendMessage is
     * "N".
     */
    private void setPermissions(QChatGroupDetailsResponse qChatGroupsResponse) {
        QChatParticipants qChatParticipants = new QChatParticipants();
        qChatParticipants.setUserId(RSPSession.getInstance().getUserId());
        if ("G".equalsIgnoreCase(qChatHistoryMessage.getEntityType())) {
            if (!qChatGroupsResponse.getqChatParticipantsList().contains(qChatParticipants)) {
                etQChatMessage.setHint(getResources().getString(R.string.QCHAT_HINT_NO_PERM_GROUP));
                etQChatMessage.setText("");
                enableButtons(false);
            } else if (("N".equalsIgnoreCase(qChatGroupsResponse.getAdminFlag()) || TextUtils.isEmpty(qChatGroupsResponse.getAdminFlag())) && "N".equalsIgnoreCase(qChatGroupsResponse.getqChatGroupPermissions().getSendMessage())) {
                etQChatMessage.setHint(getResources().getString(R.string.QCHAT_HINT_NO_PERM_MSGS));
                etQChatMessage.setText("");
                enableButtons(false);
            } else {
                etQChatMessage.setHint(getResources().getString(R.string.QCHAT_HINT_TYPE_MESSAGE));
                enableButtons(true);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListener() {
        qChatListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isFirstItemDisplaying(qChatListView)) {
                        fetchMoreChatMessages();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Shows an error with the allowed types from global key "146" appended.
     */
    private void showFileTYpeErrorDialogPopup() {
        DialogUtils.INSTANCE.showDialogWithHandler(context, getString(R.string.ERROR),
                getString(R.string.INVALID_FILE_FORMAT) + GlobalData.getInstance().getString("146"),
                getString(R.string.OK), "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null, false);
    }

    /**
     * Picks the other participant from the comma list: "u1,u2" with the user u1 gives u2, and
     * otherwise the first entry. That user counts as online when the participants DAO has a row
     * for them; a one-entry list never counts as online.
     */
    private void updateOnlineStatus() {
        String otherUserId;
        String[] participants = qChatHistoryMessage.getParticipants().split(",");
        if (participants.length > 1) {
            otherUserId = participants[0].equalsIgnoreCase(RSPSession.getInstance().getUserId()) ? participants[1] : participants[0];
        } else {
            otherUserId = participants[0];
        }
        boolean isUserOnline = participants.length > 1
                && QChatDataFactory.getInstance().getQChatParticipantsListDao().getQChatParticipant(otherUserId) != null;
        updateTiles(qChatHistoryMessage.getChatTitle(), isUserOnline ? context.getString(R.string.QCHAT_ONLINE) : "");
    }

    /**
     * Keeps unsent drafts in the global list "Q110" of chat id and text pairs. Type 0 saves the
     * box text for this chat, replacing any older draft, and does nothing when the box is empty.
     * Type 2 removes the draft, and type 1 puts the stored draft back into the box. Any exception
     * is swallowed.
     */
    private void updateTempValuesForChat(int type) {
        try {
            ArrayList<QChatSetupModel> qChatSetup = (ArrayList<QChatSetupModel>) GlobalData.getInstance().get("Q110", new TypeToken<ArrayList<QChatSetupModel>>() {
            }.getType());
            switch (type) {
                case 0:
                    if (TextUtils.isEmpty(etQChatMessage.getText())) {
                        return;
                    }
                    if (qChatSetup != null) {
                        for (int i = 0; i < qChatSetup.size(); i++) {
                            if (qChatSetup.get(i).getKey().equals(qChatHistoryMessage.getChatId())) {
                                qChatSetup.remove(qChatSetup.get(i));
                            }
                        }
                    }
                    if (qChatSetup == null) {
                        qChatSetup = new ArrayList<>(0);
                    }
                    qChatSetup.add(new QChatSetupModel(qChatHistoryMessage.getChatId(), etQChatMessage.getText().toString()));
                    GlobalData.getInstance().put("Q110", qChatSetup);
                    break;

                case 2:
                    if (qChatSetup != null) {
                        for (int i = 0; i < qChatSetup.size(); i++) {
                            if (qChatSetup.get(i).getKey().equals(qChatHistoryMessage.getChatId())) {
                                qChatSetup.remove(qChatSetup.get(i));
                            }
                        }
                    }
                    GlobalData.getInstance().put("Q110", qChatSetup);
                    break;
                case 1:
                    if (qChatSetup != null) {
                        for (QChatSetupModel qChatSetupModel : qChatSetup) {
                            // The restore matches on the chatId field rather than the history
                            // row's id.
                            if (qChatSetupModel.getKey().equals(chatId)) {
                                etQChatMessage.setText(qChatSetupModel.getValue());
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows the status line only for non-group, non-AIDA chats with a status text; otherwise it
     * hides and clears the line. chatTitle is not read here.
     */
    private void updateTiles(String chatTitle, String chatStatus) {
        if (!aida_Task && !"G".equalsIgnoreCase(qChatHistoryMessage.getEntityType()) && chatStatus != "") {
            details_status.setVisibility(View.VISIBLE);
            details_status.setText(chatStatus);
        } else {
            details_status.setVisibility(View.GONE);
            details_status.setText("");
        }
    }

    /**
     * Videos open the quality popup, and each button compresses every picked video at its own bit
     * rate. Other files get a thumbnail and their own placeholder row, and are queued at once.
     */
    private void videoCompressionPopup(final ArrayList<String> uriList) {
        // Runs once per picked path, so non-video files in a mixed pick are sent at once while
        // videos wait for a quality button.
        for (final String path : uriList) {
            if (FileUtils.INSTANCE.isVideoFile(path)) {
                video_selector_popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                video_selector_popupWindow.showAtLocation(qChatListView, AndroidUtils.isTab(context) ? Gravity.BOTTOM | Gravity.RIGHT : Gravity.BOTTOM, 0, 0);
                QChatUtils.dimBehind(video_selector_popupWindow);
                // Each video path sets these listeners again, and any button click compresses
                // every video in uriList, not just the current path.
                video_button_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The three buttons set 625000, 312500 and 62000 as the compression bit
                        // rate, highest first.
                        bitRate = 625000;
                        for (String video : uriList) if (FileUtils.INSTANCE.isVideoFile(video)) compressVideo(video, new ArrayList<>());
                        video_selector_popupWindow.dismiss();
                        popupWindow.dismiss();
                    }
                });
                video_button_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bitRate = 312500;
                        for (String video : uriList) if (FileUtils.INSTANCE.isVideoFile(video)) compressVideo(video, new ArrayList<>());
                        video_selector_popupWindow.dismiss();
                        popupWindow.dismiss();
                    }
                });
                video_button_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bitRate = 62000;
                        for (String video : uriList) if (FileUtils.INSTANCE.isVideoFile(video)) compressVideo(video, new ArrayList<>());
                        video_selector_popupWindow.dismiss();
                        popupWindow.dismiss();
                    }
                });

            } else {
                // createBitmap reads the file field, so it is set first; thumbAttach then holds
                // this file's thumbnail when refreshDb copies it.
                file = new File(path);
                createBitmap(false);
                QChatAttachment data = new QChatAttachment();
                data.setFileKey(file.getAbsolutePath());
                data.setFileName(file.getName());
                data.setFileType(FileUtils.INSTANCE.getExtension(file.getAbsolutePath()));
                List<QChatAttachment> fileAttachments = new ArrayList<>();
                fileAttachments.add(data);
                fileAttachments.add(thumbAttach);
                QChatMessage finalTempQchat = refreshDb("", "A");
                finalTempQchat.setAttachments(data);
                QChatDataFactory.getInstance().getQchatDao().insert(finalTempQchat);
                // Queued with its placeholder row, so the job carries that row's id.
                sendQChatAttachment(finalTempQchat, fileAttachments, "");
            }
        }

    }

    /**
     * Inflates fragment_qchat_details with a loading title, which onStart later replaces with the
     * chat title. The navigation icon value depends on whether the host implements
     * OnShowDetailsListener.
     */
    @Override
    protected NavigationBuilder buildNavigation() {
        return ((AutoLayoutNavigationBuilder) AutoLayoutNavigationBuilder.navigation(R.layout.fragment_qchat_details)
                .toolbarTitle(getString(R.string.QCHAT_LOADING_TITLE)))
                .toolbarNavigationIcon(onShowDetailsListener == null ? 0 : -1);
    }

    /**
     * Copies only text messages ("T"), using the HTML content as plain text, and confirms with a
     * toast; other types do nothing.
     */
    public void copyAction(QChatMessage message) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip;
        if ("T".equals(message.getMsgType())) {
            clip = ClipData.newPlainText("", message.getHtmlContent());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, R.string.COPY_CLIP_MESSAGE, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for confirmation. On yes, the local row is deleted first and then code 8 is sent with
     * the message id; on no, the dialog just closes.
     */
    public void deleteAction(QChatMessage message) {
        DialogUtils.INSTANCE.showDialogWithHandler(
                context,
                "",
                context.getString(R.string.DELETE_CONFIRM),
                context.getString(R.string.YES),
                context.getString(R.string.QCHAT_NO),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        QChatDataFactory.getInstance().getQchatDao().delete(message.getMsgId());
                        QChatNetworkUtils.sendMessage(qChatHistoryMessage, 8, 0, "", message.getMsgId());
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                false);
    }

    /**
     * Starts data loading once the activity exists. In AIDA mode the passed message is stored so
     * the observer has a first row; otherwise loadDetails fetches a page. The draft is then
     * restored, and group chats load participants for permissions.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (aida_Task) {
            List<QChatMessage> qChatMessages = new ArrayList<>();
            qChatMessages.add(qChatMessage);
            // The stored row is what chatData reports first in AIDA mode.
            QChatDataFactory.getInstance().getQchatDao().insertAll(qChatMessages);
            addObserver();
        } else {
            loadDetails();
        }
        updateTempValuesForChat(1);
        if (!aida_Task && qChatHistoryMessage != null && "G".equalsIgnoreCase(qChatHistoryMessage.getEntityType())) {
            (new QChatGroupParticipantsListLoader(context, this, qChatHistoryMessage.getChatId())).load();
        }
        // The status receiver reads qChatHistoryMessage, which the AIDA chat does not have.
        if (!aida_Task) registerReceiver();
    }

    /**
     * Acts only on RESULT_OK (-1). All parsing sits in one try, so a missing extra only prints the
     * exception.
     */
    @Override
    public void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        if (result == -1) {
            try {
                if (requestCode == REQUEST_QCGROUP) {
                    // The group screen reports either a cleared chat, which empties the adapter,
                    // or a deleted chat, which closes this screen.
                    if (data.getBooleanExtra("CHAT_CLEARED", false)) {
                        qChatDetailsListAdapter.getqChatMessageList().clear();
                        qChatDetailsListAdapter.notifyDataSetChanged();
                    } else if (data.getBooleanExtra("CHAT_DELETED", false)) {
                        removeInstance(getContext());
                    }
                } else {
                    // Request codes: REQUEST_IMAGE is photos, 69 is the video picker, REQUEST_CAMERA is camera and 717 is
                    // the file browser. All are started from onClick.
                    if (requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
                        ArrayList<String> uriList = (ArrayList<String>) data.getSerializableExtra(
                                "outputList");
                        // Only the first path's type is checked before all paths are handed on.
                        if (QChatUtils.isFileTypeValid(uriList.get(0))) {
                            videoCompressionPopup(uriList);
                        } else {
                            showFileTYpeErrorDialogPopup();
                        }
                    } else if (requestCode == 69) {
                        ArrayList<String> uriList = (ArrayList<String>) data.getSerializableExtra(
                                "outputList");
                        sendForVideo(uriList);
                    } else if (requestCode == ImageSelectorActivity.REQUEST_CAMERA) {
                        ArrayList<String> uriList = (ArrayList<String>) data.getSerializableExtra(
                                "outputList");
                        // Camera files are sent under qChatMessage with no thumbnail, file type or
                        // placeholder row.
                        List<QChatAttachment> attachments = new ArrayList<>();
                        if (uriList != null && uriList.size() > 0) {
                            for (String uri : uriList) {
                                File file = new File(uri);
                                QChatAttachment data1 = new QChatAttachment();
                                data1.setFileKey(file.getAbsolutePath());
                                data1.setFileName(file.getName());
                                attachments.add(data1);
                            }
                        }
                        sendQChatAttachment(qChatMessage, attachments, "");
                    } else if (requestCode == 717) {
                        ArrayList<String> valdPaths = new ArrayList<>(0);
                        // From Android Q on, a single path comes back, validated against the "108"
                        // size with a 1024 * 1024 default.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            long maxallowedsize = GlobalData.getInstance().getLong("108",
                                    1024 * 1024L);
                            String filePath = FileUtility.INSTANCE.getValidFilePath(context, data,
                                    maxallowedsize);
                            valdPaths.add(filePath);
                        } else {
                            valdPaths = DocumentBrowserActivity.getFileList(data);
                        }
                        if (valdPaths != null && valdPaths.size() > 0) {
                            if (QChatUtils.isFileTypeValid(valdPaths.get(0))) {
                                videoCompressionPopup(valdPaths);
                            } else {
                                showFileTYpeErrorDialogPopup();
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
     * Keeps the host as OnShowDetailsListener when it implements that interface; buildNavigation
     * reads it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnShowDetailsListener) {
            onShowDetailsListener = (OnShowDetailsListener) context;
        }
    }

    /**
     * Requeues only the message's stored attachment, without a thumbnail; messages without one are
     * ignored.
     */
    @Override
    public void onAttachmentResend(QChatMessage message) {
        if (message.getAttachments() != null) {
            List<QChatAttachment> qChatAttachments = new ArrayList<>(0);
            qChatAttachments.add(message.getAttachments());
            sendQChatAttachment(message, qChatAttachments, "");
        }
    }

    /**
     * Single click router for every view wired to this listener. An exception in any branch is
     * printed and the click has no further effect.
     */
    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.btnSend) {
                String message = etQChatMessage.getText().toString().trim();
                // Any link preview is hidden as soon as send is pressed.
                urlDetails.setVisibility(View.GONE);
                if (aida_Task) {
                    if (TextUtils.isEmpty(message)) {
                        etQChatMessage.getText().clear();
                        return;
                    } else {
                        etQChatMessage.setText("");
                        // qChatMessage2 is the same object as qChatMessage, so the AIDA message
                        // the fragment holds is changed in place and stored again. Its new id is
                        // the chat id, "_" and the current milliseconds.
                        QChatMessage qChatMessage2 = qChatMessage;
                        qChatMessage2.setChatId(qChatMessage.getChatId());
                        qChatMessage2.setMsgId(qChatMessage.getChatId() + "_" + System.currentTimeMillis());
                        qChatMessage2.setContent(message);
                        qChatMessage2.setIsRead("Y");
                        qChatMessage2.setSenderId(RSPSession.getInstance().getUserId());
                        qChatMessage2.setMsgTime(QChatUtils.localToUTC());
                        QChatDataFactory.getInstance().getQchatDao().insert(qChatMessage2);
                        // When the server reply has status "OK", it is parsed into a message,
                        // given the saved AIDA title, marked read and stored. Failures are
                        // ignored.
                        QChatNetworkUtils.sendAidaMsg(context, qChatMessage.getChatId(), message, new HttpCallbackInterface(context) {

                            @Override
                            public void onFailure(String errorMessage, boolean restart) {

                            }

                            @Override
                            public void onSuccessResponse(String response, Response retrofitResponse) {
                                super.onSuccessResponse(response, retrofitResponse);
                                if (!TextUtils.isEmpty(response)) {
                                    try {
                                        JSONObject jsonMainObject = new JSONObject(response);
                                        if ("OK".equalsIgnoreCase(jsonMainObject.get("status").toString())) {
                                            QChatMessage qChatMessage2 = new Gson().fromJson(jsonMainObject.get("response").toString(), QChatMessage.class);
                                            qChatMessage2.setChatTitle(aidaChatTitle);
                                            qChatMessage2.setIsRead("Y");
                                            QChatDataFactory.getInstance().getQchatDao().insert(qChatMessage2);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                } else {
                    sendQChatMessage(message);
                }
                // The draft is removed after every send attempt, empty or not.
                updateTempValuesForChat(2);
            } else if (id == R.id.btnAttachment) {
                initializePopUpWindow();
            } else if (id == R.id.photos) {
                startActivityForResult(ImageSelectorActivity.start(getActivity(),
                        1, 2, false, false, false,
                        false, true, false, false, GlobalData.getInstance().getString("146")), ImageSelectorActivity.REQUEST_IMAGE);
                popupWindow.dismiss();
            } else if (id == R.id.videos) {
                // Videos ask for a quality before the picker opens. Each button saves its bit rate
                // in bitRate, which sendForVideo reads when code 69 returns, and passes its own
                // value (30, 120 or 180) to the picker along with the "108" size, defaulting to
                // 1024.
                video_selector_popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                video_selector_popupWindow.showAtLocation(qChatListView,
                        AndroidUtils.isTab(context) ? Gravity.BOTTOM | Gravity.RIGHT : Gravity.BOTTOM, 0, 0);
                QChatUtils.dimBehind(video_selector_popupWindow);
                video_button_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bitRate = 625000;
                        startActivityForResult(ImageSelectorActivity.startForVideoWithFactor(getActivity(), GlobalData.getInstance().getLong("108",
                                1024L), 30), 69);
                        video_selector_popupWindow.dismiss();
                        popupWindow.dismiss();
                    }
                });
                video_button_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bitRate = 312500;
                        startActivityForResult(ImageSelectorActivity.startForVideoWithFactor(getActivity(), GlobalData.getInstance().getLong("108",
                                1024L), 120), 69);
                        video_selector_popupWindow.dismiss();
                        popupWindow.dismiss();
                    }
                });
                video_button_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bitRate = 62000;
                        startActivityForResult(ImageSelectorActivity.startForVideoWithFactor(getActivity(), GlobalData.getInstance().getLong("108",
                                1024L), 180), 69);
                        video_selector_popupWindow.dismiss();
                        popupWindow.dismiss();
                    }
                });
            } else if (id == R.id.camera) {
                startActivityForResult(ImageSelectorActivity.start(getActivity(),
                        1, 2, false, false, false,
                        false, false, true, false, "")
                        , ImageSelectorActivity.REQUEST_CAMERA);
                popupWindow.dismiss();
            } else if (id == R.id.fileBrowser) {
                // Allowed types are the comma list in global key "146"; the size limit is the
                // "108" value.
                ArrayList<String> validFiles = new ArrayList<>(0);
                validFiles.addAll(Arrays.asList(GlobalData.getInstance().getString("146").split(",")));
                Intent fileBrowserIntentsForFiles = DocumentBrowserActivity.getFileBrowserIntent(context,
                        validFiles, GlobalData.getInstance().getLong("108"));
                startActivityForResult(fileBrowserIntentsForFiles, 717);
                popupWindow.dismiss();
            } else if (id == R.id.location) {
                // Location and contacts only close the picker.
                popupWindow.dismiss();
            } else if (id == R.id.contacts) {
                popupWindow.dismiss();
            } else if (id == R.id.nav_toolbar) {
                // Public channels ("Y") do not open the group screen from the toolbar.
                if ("Y".equalsIgnoreCase(qChatHistoryMessage.getPublicFlag())) {
                    return;
                }
                Intent intent = new Intent(context, QChatGroupActivity.class);
                // Non-group chats open QChatGroupActivity without a chat id.
                if ("G".equalsIgnoreCase(qChatHistoryMessage.getEntityType())) {
                    intent.putExtra("qChatId", qChatHistoryMessage.getChatId());
                    intent.putExtra("isPartOfConv", isPartOfConv);
                }
                startActivityForResult(intent, REQUEST_QCGROUP);
            } else if (id == R.id.iv_reaction_like) {
                reaction_popupWindow.dismiss();
                QChatNetworkUtils.sendMessage(qChatHistoryMessage, 15, 1, "",
                        qChatMessage.getMsgId());
            } else if (id == R.id.iv_reaction_love) {
                reaction_popupWindow.dismiss();
                QChatNetworkUtils.sendMessage(qChatHistoryMessage, 15, 2, "",
                        qChatMessage.getMsgId());
            } else if (id == R.id.iv_reaction_sad) {
                reaction_popupWindow.dismiss();
                QChatNetworkUtils.sendMessage(qChatHistoryMessage, 15, 5, "",
                        qChatMessage.getMsgId());
            } else if (id == R.id.iv_reaction_lol) {
                reaction_popupWindow.dismiss();
                QChatNetworkUtils.sendMessage(qChatHistoryMessage, 15, 3, "",
                        qChatMessage.getMsgId());
            } else if (id == R.id.iv_reaction_amazed) {
                reaction_popupWindow.dismiss();
                QChatNetworkUtils.sendMessage(qChatHistoryMessage, 15, 4, "",
                        qChatMessage.getMsgId());
            } else if (id == R.id.iv_reaction_angry) {
                reaction_popupWindow.dismiss();
                QChatNetworkUtils.sendMessage(qChatHistoryMessage, 15, 6, "",
                        qChatMessage.getMsgId());
            } else if (id == R.id.ll_action_delete) {
                reaction_popupWindow.dismiss();
                deleteAction(qChatMessage);
            } else if (id == R.id.ll_action_copy) {
                reaction_popupWindow.dismiss();
                copyAction(qChatMessage);
            } else if (id == R.id.ll_action_details) {
                // Read details open next to the tapped action, using its screen position and the
                // input bar height as margin. They close the reaction menu through the listener.
                int[] location = new int[2];
                ll_action_details.getLocationOnScreen(location);
                int margin = btnContainer.getHeight();
                ReadDetailsFragment readDetailsFragment = new ReadDetailsFragment().newInstance(location, margin, qChatMessage);
                readDetailsFragment.initListener(new ReadDetailsFragment.CloseReactionPopupWindowListener() {
                    @Override
                    public void closePopup() {
                        reaction_popupWindow.dismiss();
                    }
                });
                readDetailsFragment.show(getChildFragmentManager(), "READ_DETAILS_FRAGMENT");
            } else if (id == R.id.ll_action_add_tag) {
                int[] location2 = new int[2];
                ll_action_add_tag.getLocationOnScreen(location2);
                int margin2 = btnContainer.getHeight();
                TagSelectFragment tagSelectFragment = new TagSelectFragment().newInstance(location2, margin2, qChatMessage, qChatHistoryMessage);
                tagSelectFragment.updateListener(new TagSelectFragment.TagUpdateListener() {
                    @Override
                    public void onTagUpdate() {
                        // Turns the adapter's static tickList into a key list without spaces. An
                        // empty list prints as "[]" and becomes "", so code 17 goes out with no
                        // keys for the message.
                        tagKeyList = QChatUtils.getCommaSeparatedString(QChatTagListAdapter.tickList.toString()).replaceAll(" ", "");
                        if (tagKeyList.equals("[]")) {
                            tagKeyList = "";
                        }
                        QChatNetworkUtils.sendMessage(qChatHistoryMessage, 17, 0, tagKeyList,
                                qChatMessage.getMsgId());
                        tagKeyList = "";
                        reaction_popupWindow.dismiss();
                        tagBadgeView.setText(String.valueOf(qChatMessage.getTagCount()));
                    }
                });
                tagSelectFragment.show(getChildFragmentManager(), "TAG_SELECT_FRAGMENT");
            } else if (id == R.id.rl_reaction_snapshot) {
                reaction_popupWindow.dismiss();
            } else if (id == R.id.details_title) {
                if (!"G".equalsIgnoreCase(qChatHistoryMessage.getEntityType())) {
                    return;
                }
                Intent intent = new Intent(context, QChatGroupActivity.class);
                intent.putExtra("qChatId", qChatHistoryMessage.getChatId());
                intent.putExtra("isPartOfConv", isPartOfConv);
                intent.putExtra("isChannel", qChatHistoryMessage.getPublicFlag());
                startActivityForResult(intent, REQUEST_QCGROUP);
            } else if (id == R.id.details_icon) {
                // Only chats that have an image open the enlarged icon.
                if (!qChatHistoryMessage.isImageSet())
                    return;
                iconPopupWindow.showAtLocation(qChatListView,
                        Gravity.CENTER, 0, 0);
                iconText.setText(qChatHistoryMessage.getChatTitle());
                if (qChatHistoryMessage.getGroupImage() != null) {
                    QChatNetworkUtils.setWithGlide(getContext(),
                            qChatHistoryMessage.getGroupImage().getFileKey(), iconsImage, qChatHistoryMessage.getChatId(), false);
                } else if (!qChatHistoryMessage.getProfileImageURL().equals("")) {
                    QChatNetworkUtils.setProfileImageWithGlide(getContext(),
                            qChatHistoryMessage.getProfileImageURL(), iconsImage, qChatHistoryMessage.getChatId(), false);
                }
                if (!TextUtils.isEmpty(qChatHistoryMessage.getProfileImageURL())) {
                    QChatNetworkUtils.setProfileImageWithGlide(getContext(),
                            qChatHistoryMessage.getProfileImageURL(), iconsImage, qChatHistoryMessage.getChatId(), false);
                }
                QChatUtils.dimBehind(iconPopupWindow);
                // Tapping the large image opens ImageDisplayActivity with either the group image
                // key as "GROUP" or the profile URL as "SINGLE".
                iconsImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), ImageDisplayActivity.class);
                        String imageLoc;
                        if (qChatHistoryMessage.getGroupImage() != null) {
                            imageLoc = qChatHistoryMessage.getGroupImage().getFileKey();
                            intent.putExtra("GROUP", imageLoc);
                        } else {
                            imageLoc = qChatHistoryMessage.getProfileImageURL();
                            intent.putExtra("SINGLE", imageLoc);
                        }
                        intent.putExtra("TITLE", qChatHistoryMessage.getChatTitle());
                        startActivity(intent);
                        iconPopupWindow.dismiss();
                    }
                });
            } else if (id == R.id.menu_options) {
                // The options are rebuilt on each open. The click handler compares the tapped name
                // with the same localized strings to choose a branch.
                List<AppbarOptions> optionsList = new ArrayList<>(0);
                optionsList.add(new AppbarOptions(context.getString(R.string.QCHAT_CLEAR_CHAT), 1));
                optionsList.add(new AppbarOptions(context.getString(R.string.QCHAT_GROUP_CHAT), 2));
                optionsList.add(new AppbarOptions(context.getString(R.string.QCHAT_CREATE_CHANNEl), 3));
                ArrayAdapter<AppbarOptions> appbarOptionsArrayAdapter = new ArrayAdapter<>(context,
                        R.layout.item_simple_textview, optionsList);
                options_list_view.setAdapter(appbarOptionsArrayAdapter);
                appbarOptionsArrayAdapter.notifyDataSetChanged();
                options_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        String obj = appbarOptionsArrayAdapter.getItem(position).getOptionName();
                        Intent intent = null;
                        if (obj.equalsIgnoreCase(context.getString(R.string.QCHAT_CLEAR_CHAT))) {
                            DialogUtils.INSTANCE.showDialogWithHandler(context, "",
                                    context.getString(R.string.QCHAT_DELETE_ALL_CHATS),
                                    context.getString(R.string.YES),
                                    context.getString(R.string.QCHAT_NO),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Clear chat sends code 9 with no message id and
                                            // closes the screen.
                                            QChatNetworkUtils.sendMessage(qChatHistoryMessage, 9, 0, "",
                                                    "");
                                            options_popup_window.dismiss();
                                            removeInstance(context);
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    },
                                    false);
                        } else if (obj.equalsIgnoreCase(context.getString(R.string.QCHAT_GROUP_CHAT)) || obj.equalsIgnoreCase(context.getString(R.string.QCHAT_CREATE_CHANNEl))) {
                            if (obj.equalsIgnoreCase(context.getString(R.string.QCHAT_GROUP_CHAT))) {
                                intent = new Intent(context,
                                        QChatContactsActivity.class);
                                intent.putExtra("ADD_CONTACT", true);
                                intent.putExtra("MULTIPLE_PARTICIPANTS", true);
                                intent.putExtra("CREATE_GROUP", true);
                                intent.putExtra("external_url", "");
                                // Prefills whichever of the first two participants is not the
                                // user. With fewer than two entries the index throws, the
                                // exception is ignored, and the contacts screen opens without a
                                // preset contact.
                                try {
                                    String[] participants = qChatHistoryMessage.getParticipants().split(",");
                                    String contactToAdd = participants[1].equals(RSPSession.getInstance().getUserId()) ? participants[0] : participants[1];
                                    intent.putExtra("CONTACT_TO_ADD", contactToAdd);
                                    intent.putExtra("CONTACT_NAME_TO_ADD", qChatHistoryMessage.getChatTitle());
                                } catch (Exception e) {
                                }
                            } else if (obj.equalsIgnoreCase(context.getString(R.string.QCHAT_CREATE_CHANNEl))) {
                                intent = new Intent(context,
                                        QChatContactsActivity.class);
                                intent.putExtra("ADD_CONTACT", true);
                                intent.putExtra("MULTIPLE_PARTICIPANTS", true);
                                intent.putExtra("CREATE_CHANNEL", true);
                                intent.putExtra("external_url", "");
                                try {
                                    String[] participants = qChatHistoryMessage.getParticipants().split(",");
                                    String contactToAdd = participants[1].equals(RSPSession.getInstance().getUserId()) ? participants[0] : participants[1];
                                    intent.putExtra("CONTACT_TO_ADD", contactToAdd);
                                    intent.putExtra("CONTACT_NAME_TO_ADD", qChatHistoryMessage.getChatTitle());
                                } catch (Exception e) {
                                }
                            }

                            startActivity(intent);
                            options_popup_window.dismiss();
                        }
                    }
                });
                // Anchored top-end, inset by margin_medium, and placed below the app bar plus the
                // status bar.
                options_popup_window.showAtLocation(v, Gravity.END | Gravity.TOP, (int) context.getResources().getDimension(R.dimen.margin_medium),
                        appBar.getHeight() + statusBarHeight);
            } else if (id == R.id.ib_search) {
                initializeSearchPopupWindow(ib_search);
            } else if (id == R.id.iv_exit_search) {
                if (qChatDetailsListAdapter != null) {
                    qChatDetailsListAdapter.removeSelection();
                    qChatDetailsListAdapter.notifyDataSetChanged();
                }
                // Clearing qchatSearchMessage ends the retry that diffResultSet runs for a pending
                // hit.
                qchatSearchMessage = null;
                rsv_search.setText("");
                clearHighlightDescriptor();
                search_popup_window.dismiss();
            } else if (id == R.id.channel_request_count || id == R.id.channel_request) {
                // Incoming channel requests open next to the badge group, for qChatMessage's chat.
                int[] location1 = new int[2];
                channel_request_group.getLocationOnScreen(location1);
                IncomingInfoFragment incomingInfoFragment = new IncomingInfoFragment();
                DialogFragment dialogFragment1 = incomingInfoFragment.newInstance(location1, qChatMessage.getChatId());
                dialogFragment1.show(getChildFragmentManager(), "INCOMING_INFO_FRAGMENT");
            } else {
                // Of the views wired to this listener in onViewCreated, only details_back_button
                // has no branch above, so it lands here and closes the screen.
                removeInstance(getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Clears the app's shown notifications, reads the arguments and limits, loads tags into
        // the tag DAO and registers updateReceiver.
        super.onCreate(savedInstanceState);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        chatViewModel = ViewModelProviders.of(this).get(QChatViewModel.class);
        Bundle args = getArguments();
        if (args != null) {
            // Arguments are read in order, and later ones replace qChatHistoryMessage: first the
            // chatId lookup, then a passed history row, then the search entry's tempQChat.
            if (args.containsKey("chatId")) {
                qChatHistoryMessage = QChatDataFactory.getInstance().getQChatHistoryDao()
                        .getQChatHistoryMessage(args.getString("chatId"));
            }
            if (args.containsKey("qChatHistoryMessage")) {
                qChatHistoryMessage = (QChatHistoryMessage)
                        args.getSerializable("qChatHistoryMessage");
            }
            if (args.containsKey("forSearch")) {
                isFromSearch = args.getBoolean("forSearch");
                qChatHistoryMessage = (QChatHistoryMessage) args.getSerializable("tempQChat");
            }
            if (args.containsKey("FROM_NOTIFICATION")) {
                isFromNotification = true;
                // When opened from a notification, chatId is taken directly from the arguments.
                chatId = args.getString("chatId");
            }
            if (args.containsKey("external_url")) {
                external_url = args.getString("external_url");
            }
            if (args.containsKey("AIDA")) {
                aida_Task = true;
                qChatMessage = (QChatMessage) args.getSerializable("qChatMessage");
                // Saved for the AIDA reply messages, which are stored with this title.
                aidaChatTitle = qChatMessage.getChatTitle();
            }
        }
        clearHighlightDescriptor();
        // The limit comes from the host intent extra, then global "108", then 1024 * 1024.
        maxAllowedSize = getActivity().getIntent().getLongExtra("maxAllowedSize",
                GlobalData.getInstance().getLong("108", 1024 * 1024L));
        // 25 dp in pixels, rounded up: a density of 2.75 gives 68.75, so 69.
        statusBarHeight = (int) Math.ceil(25 * context.getResources().
                getDisplayMetrics().density);
        (new TagResponseLoader(context, "", new LoaderCallbacks<ArrayList<AllTags>>() {
            @Override
            public void onFail(LoaderError error) {

            }

            @Override
            public void onSuccess(ArrayList<AllTags> allTags) {
                QChatDataFactory.getInstance().getTagDao().insertAll(allTags);
            }
        })).load();
        // Paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(updateReceiver,
                        new IntentFilter("ADMIN-UPDATE-EVENT"));
    }

    @Override
    public void onDestroy() {
        // Cleanup runs inside a try, so one failure skips only what follows inside it.
        // updateReceiver is unregistered outside the try, before the base call.
        try {
            clearHighlightDescriptor();
            removeObserver();
            unRegisterReceiver();
            QChatDetailsFragment.currentChatId = null;
            updateTempValuesForChat(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    /**
     * A failed group details load leaves the input bar as it was.
     */
    @Override
    public void onFail(LoaderError error) {
    }

    @Override
    public void onMessageReactions(ArrayList<MessageReactionResponse> reactions) {
        // Shows the reaction list as a new fragment in this fragment's parent container, added to
        // the back stack so Back removes it.
        MessageReactionInfoFragment myFragment = MessageReactionInfoFragment.newInstance(reactions);
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(((ViewGroup) getView().getParent()).getId(), myFragment,
                        "findThisFragment")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onMsgRead(QChatMessage message) {
        // Sends code 11 for this one message.
        QChatNetworkUtils.sendMessage(qChatHistoryMessage, 11, 0, "",
                message.getMsgId());
    }

    @Override
    public void onMsgSelected(View messageFrame, QChatMessage message, Bitmap viewBitmap) {
        // In search mode, the highlighted hit is unselected first, so only the pressed message is
        // marked.
        if (isFromSearch) {
            QChatMessage qChatMessage2 = qChatDetailsListAdapter.getSelectedMsg();
            if (qChatMessage2 != null) {
                qChatDetailsListAdapter.removeSelection();
                qChatDetailsListAdapter.notifyItemChanged(qChatDetailsListAdapter.getqChatMessageList()
                        .indexOf(qChatMessage2));
            }
        }
        initializePopUpWindow(message, messageFrame, viewBitmap);
    }

    @Override
    public void onResume() {
        // Redraws the rows, marks this chat as current and reloads group participants so
        // permissions stay fresh; focus then goes to the input box.
        super.onResume();
        if (qChatDetailsListAdapter != null)
            qChatDetailsListAdapter.notifyDataSetChanged();
        if (!aida_Task && qChatHistoryMessage != null)
            QChatDetailsFragment.currentChatId = qChatHistoryMessage.getChatId();
        if (!aida_Task && qChatHistoryMessage != null) {
            if ("G".equalsIgnoreCase(qChatHistoryMessage.getEntityType())) {
                (new QChatGroupParticipantsListLoader(context, this, qChatHistoryMessage.getChatId())).load();
            }
        }
        etQChatMessage.requestFocus();
    }

    @Override
    public void onSearchText(String text) {
        // Blank text, or text of up to two characters, clears the selection and highlight. Three
        // or more characters, counted before trimming, start a server search.
        if (!TextUtils.isEmpty(text.trim())) {
            if (text.length() > 2) {
                loadProgressBar.setVisibility(View.VISIBLE);
                clearHighlightDescriptor();
                if (qChatDetailsListAdapter != null) {
                    qChatDetailsListAdapter.removeSelection();
                    qChatDetailsListAdapter.notifyDataSetChanged();
                }
                (new QChatInternalSearchListFetcher(context, text, qChatHistoryMessage.getChatId(), new LoaderCallbacks<QChatMessageListResponse>() {

                    @Override
                    public void onFail(LoaderError error) {
                        loadProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(QChatMessageListResponse qChatMessageListResponse2) {
                        if (qChatDetailsListAdapter != null) {
                            qChatDetailsListAdapter.removeSelection();
                            qChatDetailsListAdapter.notifyDataSetChanged();
                        }
                        // Applies the highlight under key 5, the key clearHighlightDescriptor
                        // resets.
                        HighlightDescriptor.INSTANCE.update(text, true, 5);
                        HighlightDescriptor.INSTANCE.setAppliedKey(5);
                        selectedPosition = 0;
                        // searchData stays captured in the listeners below, so the arrows walk
                        // this result set until the next search replaces them.
                        List<QChatMessage> searchData = qChatMessageListResponse2.getQChatMessageList();

                        if (qChatDetailsListAdapter != null && qChatDetailsListAdapter.getqChatMessageList() != null && !qChatDetailsListAdapter.getqChatMessageList().isEmpty()
                                && searchData != null && !searchData.isEmpty()) {
                            // The first result is shown first.
                            qchatSearchMessage = searchData.get(selectedPosition);
                            highlightInternalSearch();
                        }
                        iv_search_previous.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // iv_search_previous moves to the next higher index and
                                // iv_search_next to the next lower one, each clamped. With 3
                                // results, repeated previous clicks give 1, 2, 2.
                                if (selectedPosition < (searchData.size() - 1)) {
                                    selectedPosition++;
                                }
                                if (qChatDetailsListAdapter != null && selectedPosition < searchData.size()) {
                                    qchatSearchMessage = searchData.get(selectedPosition);
                                    highlightInternalSearch();
                                }
                            }
                        });
                        iv_search_next.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (selectedPosition > 0) {
                                    selectedPosition--;
                                }
                                if (qChatDetailsListAdapter != null && selectedPosition >= 0
                                        && selectedPosition < searchData.size()) {
                                    qchatSearchMessage = searchData.get(selectedPosition);
                                    highlightInternalSearch();
                                }
                            }
                        });
                        loadProgressBar.setVisibility(View.GONE);
                    }

                })).load();
            } else {
                clearHighlightDescriptor();
                if (qChatDetailsListAdapter != null) {
                    qChatDetailsListAdapter.removeSelection();
                    qChatDetailsListAdapter.notifyDataSetChanged();
                }
            }
        } else {
            if (qChatDetailsListAdapter != null) {
                qChatDetailsListAdapter.removeSelection();
                qChatDetailsListAdapter.notifyDataSetChanged();
            }
            clearHighlightDescriptor();
        }
    }

    @Override
    public void onStart() {
        // Draws the header. AIDA shows "AI". Otherwise it shows the history row's title, initials
        // and color, which must be a string Color.parseColor accepts, such as "#1E88E5". The image
        // is the group image's download URL when that image has a file key, else the profile URL.
        super.onStart();
        if (aida_Task) {
            details_title.setText(qChatMessage.getChatTitle());
            details_icon.setText("AI");
        } else {
            details_title.setText(qChatHistoryMessage.getChatTitle());
            details_icon.setText(qChatHistoryMessage.getInitials());
            if (!TextUtils.isEmpty(qChatHistoryMessage.getIconColor())) {
                ViewCompat.setBackgroundTintList(
                        details_icon,
                        ColorStateList.valueOf(Color.parseColor(qChatHistoryMessage.getIconColor())));
            }
            String imageKey = qChatHistoryMessage.getGroupImage() != null
                    && qChatHistoryMessage.getGroupImage().getFileKey() != null
                    ? QChatNetworkUtils.createDownloadURL(context, qChatHistoryMessage.getGroupImage()
                    .getFileKey()) : qChatHistoryMessage.getProfileImageURL();
            QChatNetworkUtils.setProfileImageWithGlide(
                    context, imageKey, details_icon, qChatHistoryMessage.getChatId(), true);
        }
    }

    @Override
    public void onSuccess(QChatGroupDetailsResponse qChatGroupsResponse) {
        // The loader may finish after the fragment detaches, so permissions are applied only while
        // it is attached.
        if (isAdded()) setPermissions(qChatGroupsResponse);
    }

    /**
     * Links with "feedKey" open another module through the custom scheme. "x?feedKey=42&y=1"
     * becomes "<scheme>://feedKey=42". Without a following "&" the key runs to the end of the
     * link. All other links open with ACTION_VIEW.
     */
    @Override
    public void onUrlClicked(String url) {
        if (url.contains("feedKey")) {
            int keyStart = url.indexOf("feedKey=");
            int keyEnd = url.indexOf("&", keyStart);
            String modifiedStr = url.substring(keyStart, keyEnd < 0 ? url.length() : keyEnd);
            String appSchemes = new RflxLaunchers(context).getAppSchemes(512);

            String appLink = appSchemes + "://" + modifiedStr;
            Intent appIntent = new Intent("com.valmeza.MainAction", Uri.parse(appLink));
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            new RflxLaunchers(context).launchAppIfExist(appIntent,
                    context.getString(R.string.MODEULE_NOT_FOUND),
                    context.getString(R.string.NO_APPLICATION_INSTALLED),
                    512);

        } else {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Finds views, builds every popup once and wires the click targets. Outside AIDA mode
        // qChatHistoryMessage must already be set, since its entity type is read here.
        super.onViewCreated(view, savedInstanceState);
        qChatListView = view.findViewById(R.id.qChatListView);
        qChatListView.addOnScrollListener(onScrollListener);
        // With no item animator, diff updates appear without animation.
        qChatListView.setItemAnimator(null);
        llm = new LinearLayoutManager(context);
        // Stacking from the end starts the list at the newest row.
        llm.setStackFromEnd(true);
        qChatListView.setLayoutManager(llm);
        llm.setSmoothScrollbarEnabled(true);
        qChatListView.setHasFixedSize(false);
        loadProgressBar = view.findViewById(R.id.loadProgressBar);
        etQChatMessage = view.findViewById(R.id.etQChatMessage);
        etQChatMessage.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // The input box grows to at most half of QChatUtils.getOrientationWidth.
        etQChatMessage.setMaxHeight(QChatUtils.getOrientationWidth(context) / 2);
        btnSend = view.findViewById(R.id.btnSend);
        details_back_button = view.findViewById(R.id.details_back_button);
        details_icon = view.findViewById(R.id.details_icon);
        details_icon.setOnClickListener(this);
        details_title = view.findViewById(R.id.details_title);
        toolbar = view.findViewById(R.id.details_toolbar);
        urlDetails = view.findViewById(R.id.url_details);
        details_status = view.findViewById(R.id.details_status);
        menu_options = view.findViewById(R.id.menu_options);
        menu_options.setOnClickListener(this);
        channel_request_group = view.findViewById(R.id.channel_request_group);
        channel_request_count = view.findViewById(R.id.channel_request_count);
        channel_request_count.setOnClickListener(this);
        if (AndroidUtils.isTab(context)) details_back_button.setVisibility(View.GONE);
        details_back_button.setOnClickListener(this);
        ib_search = view.findViewById(R.id.ib_search);
        channel_request = view.findViewById(R.id.channel_request);
        channel_request.setOnClickListener(this);
        inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        viewGroup = (LinearLayout) view.findViewById(R.id.popup_reaction_element);
        ll_popup_search = (LinearLayout) view.findViewById(R.id.ll_popup_search);
        // popup_reaction_element and ll_popup_search are the roots of the popup layouts, not views
        // of this one, so these roots are null and each inflate returns a popup view of its own.
        layout = inflater.inflate(R.layout.qchat_popupwindow_reaction,
                viewGroup);
        search_layout = inflater.inflate(R.layout.qchat_popupwindow_search,
                ll_popup_search);
        rsv_search = (RSPSearchView) search_layout.findViewById(R.id.rsv_search);
        rsv_search.setParentBackgroundColor(context.getResources().getColor(R.color
                .HEADER_COLOR));
        rsv_search.setTextColor(context.getResources().getColor(R.color
                .account_black));
        iv_search_previous = (RSPImageView) search_layout.findViewById(R.id.iv_search_previous);
        iv_search_next = (RSPImageView) search_layout.findViewById(R.id.iv_search_next);
        iv_exit_search = (RSPImageView) search_layout.findViewById(R.id.iv_exit_search);
        iv_exit_search.setOnClickListener(this);
        tag_layout = inflater.inflate(R.layout.qchat_popupwindow_tag,
                viewGroup);
        options_menu_layout = inflater.inflate(R.layout.layout_appbar_options_listview, viewGroup);
        video_selector_layout = inflater.inflate(R.layout.video_selector_popup, viewGroup);
        iv_message_reaction_snapshot = (RSPImageView) layout.findViewById(R.id.iv_message_reaction_snapshot);
        video_selector_popupWindow = QChatUtils.getCustomPopupWindow(context,
                video_selector_layout,
                0.6, 1.0, 0, false);
        video_selector_popupWindow.setOutsideTouchable(true);
        video_selector_popupWindow.setFocusable(true);
        video_button_1 = (RSPButton) video_selector_layout.findViewById(R.id.video_button_1);
        video_button_2 = (RSPButton) video_selector_layout.findViewById(R.id.video_button_2);
        video_button_3 = (RSPButton) video_selector_layout.findViewById(R.id.video_button_3);
        options_popup_window = QChatUtils.getCustomPopupWindow(context,
                options_menu_layout, .20, .35, 0, false);
        options_list_view = (ListView) options_menu_layout.findViewById(R.id.options_list_view);
        tv_upload_popup = video_selector_layout.findViewById(R.id.tv_upload_popup);
        tv_upload_popup.setText(context.getString(R.string.QCHAT_VIDEO_COMPRESS_MESSAGE) + "\n" +
                context.getString(R.string.QCHAT_FILE_LIMIT_MESSAGE) + " " + QChatUtils.getFileSize(maxAllowedSize));
        options_popup_window.setOutsideTouchable(true);
        options_popup_window.setFocusable(true);
        options_popup_window.setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // Outside AIDA mode, individual chats get the options menu and no title click, while other
        // chats open group details from the title. Search shows in both cases.
        if (!aida_Task) {
            if ("I".equalsIgnoreCase(qChatHistoryMessage.getEntityType())) {
                menu_options.setVisibility(View.VISIBLE);
                details_title.setOnClickListener(null);
            } else
                details_title.setOnClickListener(this);
            ib_search.setVisibility(View.VISIBLE);
            ib_search.setOnClickListener(this);
        }
        reaction_popupWindow = QChatUtils.getCustomPopupWindow(context, layout,
                0.6, 1.0, 0, false);
        search_popup_window = QChatUtils.getCustomPopupWindow(context,
                search_layout, 0.6, 1.0
                , (int) context.getResources().getDimension(R.dimen.actionBarSize), true);
        popupIconLayout = inflater.inflate(R.layout.layout_icon_popup, viewGroup);
        iconPopupWindow = QChatUtils.getCustomPopupWindow(context, popupIconLayout, 0.6, 0.6, 0, 0.6, false);
        iconsImage = popupIconLayout.findViewById(R.id.icons_image);
        iconText = popupIconLayout.findViewById(R.id.icon_text);
        reaction_popupWindow.setOutsideTouchable(true);
        reaction_popupWindow.setFocusable(true);
        reaction_popupWindow.setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        qchatTagRecycler = tag_layout.findViewById(com.valmeza.android.qchat1610.R.id.tag_recycler);
        qchatTagRecycler.setEmptyView(tag_layout.findViewById(R.id.emptyView));
        tagBadgeView = layout.findViewById(R.id.tagBadgeView);
        layout.findViewById(R.id.rl_reaction_snapshot).setOnClickListener(this);
        // On dismiss, the messageReceived row's background is reset and copy is shown again,
        // undoing what initializePopUpWindow changed.
        reaction_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LinearLayout linearLayout = (LinearLayout) getView().findViewById(R.id.messageReceived);
                linearLayout.setBackgroundColor(ContextCompat.getColor(linearLayout.getContext(), R.color.transparent));
                ll_action_copy.setVisibility(View.VISIBLE);
            }
        });
        ll_action_delete = (LinearLayout) layout.findViewById(R.id.ll_action_delete);
        ll_action_copy = (LinearLayout) layout.findViewById(R.id.ll_action_copy);
        ll_action_add_tag = (LinearLayout) layout.findViewById(R.id.ll_action_add_tag);
        ll_action_details = (LinearLayout) layout.findViewById(R.id.ll_action_details);
        iv_reaction_like = (GifImageView) layout.findViewById(R.id.iv_reaction_like);
        iv_reaction_love = (GifImageView) layout.findViewById(R.id.iv_reaction_love);
        iv_reaction_lol = (GifImageView) layout.findViewById(R.id.iv_reaction_lol);
        iv_reaction_amazed = (GifImageView) layout.findViewById(R.id.iv_reaction_amazed);
        iv_reaction_sad = (GifImageView) layout.findViewById(R.id.iv_reaction_sad);
        iv_reaction_angry = (GifImageView) layout.findViewById(R.id.iv_reaction_angry);
        iv_reaction_like.setOnClickListener(this);
        iv_reaction_love.setOnClickListener(this);
        iv_reaction_lol.setOnClickListener(this);
        iv_reaction_amazed.setOnClickListener(this);
        iv_reaction_angry.setOnClickListener(this);
        iv_reaction_sad.setOnClickListener(this);
        ll_action_delete.setOnClickListener(this);
        ll_action_copy.setOnClickListener(this);
        ll_action_add_tag.setOnClickListener(this);
        ll_action_details.setOnClickListener(this);
        etQChatMessage.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is dimmed to half alpha and disabled while the box is empty.
                btnSend.setAlpha(TextUtils.isEmpty(s) ? 0.5f : 1.0f);
                btnSend.setEnabled(!TextUtils.isEmpty(etQChatMessage.getText().toString()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. While the whole lower-cased text is a link, each change
                // starts a new preview lookup.
                Pattern r = Pattern.compile(URL_REGEX);
                Matcher m = r.matcher(s.toString().toLowerCase());
                if (m.find()) {
                    initUrlPopup(s.toString().toLowerCase());
                }
            }
        });
        btnContainer = view.findViewById(R.id.btnContainer);
        appBar = view.findViewById(R.id.appBar);
        LinearLayout parentViewGroup = (LinearLayout) view.findViewById(R.id.popup_element);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // This local layout shadows the field and holds the attachment picker.
        View layout = inflater.inflate(R.layout.qchat_popupwindow_attachment,
                parentViewGroup);
        popupWindow = QChatUtils.getCustomPopupWindow(context, layout, 0.6, 1.0, 0, false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        btnAttachment = view.findViewById(R.id.btnAttachment);
        photos = (RSPTextView) layout.findViewById(R.id.photos);
        videos = (RSPTextView) layout.findViewById(R.id.videos);
        camera = (RSPTextView) layout.findViewById(R.id.camera);
        fileBrowser = (RSPTextView) layout.findViewById(R.id.fileBrowser);
        location = (RSPTextView) layout.findViewById(R.id.location);
        contacts = (RSPTextView) layout.findViewById(R.id.contacts);
        // AIDA mode hides attachments and wires only the send button.
        if (aida_Task) {
            btnSend.setOnClickListener(this);
            btnAttachment.setVisibility(View.GONE);
        } else {
            photos.setOnClickListener(this);
            videos.setOnClickListener(this);
            camera.setOnClickListener(this);
            fileBrowser.setOnClickListener(this);
            location.setOnClickListener(this);
            contacts.setOnClickListener(this);
            btnAttachment.setOnClickListener(this);
            btnSend.setOnClickListener(this);
        }
    }

    /**
     * Listens for local "qchat-status-event" broadcasts until unRegisterReceiver. In non-group
     * chats, a status from another participant refreshes the online line. A broadcast with a
     * "deleted" extra for this chat closes the screen, removing the fragment on tablets and
     * finishing the activity on phones.
     */
    public void registerReceiver() {
        //initialize receiver
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String senderId = intent.getStringExtra("senderId");
                if (!"G".equalsIgnoreCase(qChatHistoryMessage.getEntityType())) {
                    if (!TextUtils.isEmpty(senderId) && qChatHistoryMessage.getParticipants().contains(senderId)
                            && !senderId.equalsIgnoreCase(RSPSession.getInstance().getUserId())) {
                        updateOnlineStatus();
                    }
                }
                //HANDLE INDIVIDUAL CHAT DELETE MESSAGE
                if (Objects.requireNonNull(intent.getExtras()).containsKey("deleted")) {
                    if (qChatHistoryMessage.getChatId().equals(intent.getStringExtra("chatId"))) {
                        unRegisterReceiver();
                        if (AndroidUtils.isTab(context)) {
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .remove(getFragmentManager().findFragmentByTag("QCHAT_DETAILS_FRAGMENT"))
                                    .commit();
                        } else {
                            getActivity().finish();
                        }
                    }
                }
            }
        };

        //registering our receiver
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter("qchat-status-event"));
    }

    /**
     * Sends a text message, writing it locally first. The box is cleared, refreshDb stores a
     * pending "T" row, and a SendQChatMessageJob receives the payload map. Blank input only clears
     * the box.
     */
    public void sendQChatMessage(String message) {
        String contentText = message.trim();
        if (TextUtils.isEmpty(contentText)) {
            etQChatMessage.getText().clear();
        } else {
            HashMap<String, Object> msgDetails = new HashMap<>(0);
            etQChatMessage.setText("");
            try {
                QChatMessage msgPojo = refreshDb(contentText, "T");
                msgDetails.put("domainId", RSPSession.getInstance().getDomainId());
                // referenceId carries the id refreshDb gave the local row.
                msgDetails.put("referenceId", msgPojo.getReferenceId());
                Pattern r = Pattern.compile(URL_REGEX);
                Matcher m = r.matcher(contentText.toLowerCase());
                // linkInfo is added only when the whole text is a link under URL_REGEX.
                if (m.find()) {
                    HashMap<String, Object> urlDetails = new HashMap<>(0);
                    urlDetails.put("isLink", "Y");
                    ArrayList<String> linkDetails = new ArrayList<>(0);
                    linkDetails.add(contentText);
                    urlDetails.put("links", linkDetails);
                    msgDetails.put("linkInfo", urlDetails);
                }
                msgDetails.put("chatId", qChatHistoryMessage.getChatId());
                msgDetails.put("entityType", qChatHistoryMessage.getEntityType());
                msgDetails.put("senderId", RSPSession.getInstance().getUserId());
                msgDetails.put("senderName", RSPSession.getInstance().getUserName());
                // Sender color, title and participants come from the current message when one is
                // set, otherwise from the history row.
                msgDetails.put("senderColor", qChatMessage == null ? qChatHistoryMessage.getSenderColor()
                        : qChatMessage.getSenderColor());
                msgDetails.put("chatTitle", qChatMessage == null ? qChatHistoryMessage.getChatTitle()
                        : qChatMessage.getChatTitle());
                msgDetails.put("content", contentText);
                msgDetails.put("participants", qChatMessage == null ? qChatHistoryMessage.getParticipants()
                        : qChatMessage.getParticipants());
                msgDetails.put("msgType", "T");
                msgDetails.put("fileName", null);
                msgDetails.put("isRead", "N");
                msgDetails.put("isDelivered", "N");
            } catch (Exception e) {
                e.printStackTrace();
            }
            QChatContext.getInstance().getJobManager().addJob(
                    new SendQChatMessageJob(msgDetails));
            userSent = true;
        }
    }

    /**
     * Removes the status receiver. removeInstance, the deleted-chat path and onDestroy all call
     * it.
     */
    public void unRegisterReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

}
