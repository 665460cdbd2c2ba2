/*
 * Binds a list of chat messages into RecyclerView rows, each inflated from one layout that holds
 * both a sent bubble and a received bubble, plus views for info text, date headers, reactions,
 * tags, attachments and link previews. onBindViewHolder first hides every optional view through
 * hideViewVisibility. It then chooses a layout by message type (info, skipped or regular) and by
 * whether the sender id matches the session user id, and reveals and fills only the matching
 * bubble. Taps and long-presses are forwarded to the OnMessageSelectedListener given at
 * construction, and attachments are opened from disk, streamed or queued for download in
 * processAttachment. Selection lives in selectedMessages, which updateSelection fills and
 * onBindViewHolder reads to tint rows, so callers must refresh rows after changing it. Link
 * previews are read from a DAO keyed by message id; when none is stored, a URLInfoLoader fetches
 * one and saves it for a later bind.
 */
package com.valmeza.android.qchat.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.activities.QNoteAddressActivity;
import com.valmeza.android.qchat.data.QChatDataFactory;
import com.valmeza.android.qchat.models.pojos.UrlResponse;
import com.valmeza.android.qchat.models.responses.MessageReactionResponse;
import com.valmeza.android.qchat.models.responses.QChatMessage;
import com.valmeza.android.qchat.utils.QChatNetworkUtils;
import com.valmeza.android.qchat.utils.QChatUtils;
import com.valmeza.android.qchat.workers.MessageReactionInfoLoader;
import com.valmeza.android.qchat.workers.URLInfoLoader;
import com.valmeza.android.utils.activities.VideoPlayerActivity;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.display.RSPDisplay;
import com.valmeza.android.utils.filemanager.controller.MWFileController;
import com.valmeza.android.utils.filemanager.download.FileDownloadService;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.navigation.menu.MenuAction;
import com.valmeza.android.utils.string.StringUtils;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPButton;
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.RSPTextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The View.OnClickListener implementation on the adapter is empty; every click behaviour is
 * attached to individual row views inside onBindViewHolder.
 */
public class QChatDetailsListAdapter
        extends RecyclerView.Adapter<com.valmeza.android.qchat.adapters.QChatDetailsListAdapter.ViewHolder>
        implements View.OnClickListener {

    /**
     * Used for resources, loaders, Glide and starting activities. Activities are started with
     * FLAG_ACTIVITY_NEW_TASK, so a non-activity context such as the application context can be
     * used to start them.
     */
    private Context context;
    /**
     * When true, long-press selection is never wired, and received text is rendered from raw
     * content with the session token substituted and links rewritten by setTextViewHTML.
     */
    private boolean aida_task;
    /**
     * Backing rows. The constructor keeps the caller's list by reference, while
     * setqChatMessageList stores a copy.
     */
    private List<QChatMessage> qChatMessageList;
    /**
     * Only element 0 is ever read, for the highlight and for getSelectedMsg, even though
     * updateSelection keeps appending.
     */
    private ArrayList<QChatMessage> selectedMessages = new ArrayList<>(0);
    /**
     * Called without a null check from bind and from click handlers, so it must be non-null before
     * any unread received message is bound.
     */
    private OnMessageSelectedListener onMessageSelectedListener;

    /**
     * Callbacks through which row interactions leave the adapter.
     */
    public interface OnMessageSelectedListener {
        /**
         * Fired on long-press with the pressed container, the message and a snapshot from
         * processViewSnap, which is null for message types other than "A" and "T".
         */
        void onMsgSelected(View view, QChatMessage messageData, Bitmap snapshot);

        /**
         * Fired during binding for each received message whose isRead is "N", so it fires again on
         * every rebind until the caller changes that flag.
         */
        void onMsgRead(QChatMessage messageData);

        /**
         * Receives the first URL found in the row's text when either link-preview card is tapped.
         */
        void onUrlClicked(String url);

        /**
         * Receives the per-user reaction list once MessageReactionInfoLoader succeeds; nothing is
         * delivered on failure.
         */
        void onMessageReactions(ArrayList<MessageReactionResponse> messageReactionResponses);

        /**
         * Fired only from the sent-bubble tap handler, for attachments whose uploadDone is "I".
         */
        void onAttachmentResend(QChatMessage messageData);
    }

    /**
     * Stores the list as given, with no copy, so later changes the caller makes to it show up
     * after the next notify.
     */
    public QChatDetailsListAdapter(Context context, boolean aida_task, List<QChatMessage> qChatMessages, OnMessageSelectedListener listener) {
        this.qChatMessageList = qChatMessages;
        this.context = context;
        this.aida_task = aida_task;
        this.onMessageSelectedListener = listener;
    }

    /**
     * Clears selection without notifying; the highlight disappears only when rows are rebound.
     */
    public void removeSelection() {
        if (selectedMessages != null)
            selectedMessages.clear();
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of its current size. The view must already be
     * laid out, because Bitmap.createBitmap rejects a zero width or height.
     */
    public static Bitmap getBitmapFromView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // The background is painted first because view.draw may leave transparent areas; without a
        // background drawable the canvas is filled white so the snapshot is never see-through.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Rows are recycled, so every optional view shown for a previous message must be hidden before
     * the new one is bound. tvDay, the date labels and the link-preview cards are not reset here;
     * bind sets them itself.
     */
    private void hideViewVisibility(ViewHolder viewHolder) {
        viewHolder.tv_info_text.setVisibility(View.GONE);
        viewHolder.messageSent.setVisibility(View.GONE);
        viewHolder.messageReceived.setVisibility(View.GONE);
        viewHolder.ll_sender_attachment.setVisibility(View.GONE);
        viewHolder.ll_receiver_attachment.setVisibility(View.GONE);
        viewHolder.iv_video_preview_sender.setVisibility(View.GONE);
        viewHolder.iv_video_preview_receiver.setVisibility(View.GONE);
        viewHolder.ll_sender_attachment_reactions.setVisibility(View.GONE);
        viewHolder.ll_receiver_attachment_reactions.setVisibility(View.GONE);
        viewHolder.iv_sender_reaction_angry.setVisibility(View.GONE);
        viewHolder.iv_sender_reaction_happy.setVisibility(View.GONE);
        viewHolder.iv_sender_reaction_like.setVisibility(View.GONE);
        viewHolder.iv_sender_reaction_love.setVisibility(View.GONE);
        viewHolder.iv_sender_reaction_sad.setVisibility(View.GONE);
        viewHolder.iv_sender_reaction_amazed.setVisibility(View.GONE);
        viewHolder.tv_sender_reaction_count.setVisibility(View.GONE);
        viewHolder.iv_receiver_reaction_angry.setVisibility(View.GONE);
        viewHolder.iv_receiver_reaction_happy.setVisibility(View.GONE);
        viewHolder.iv_receiver_reaction_like.setVisibility(View.GONE);
        viewHolder.iv_receiver_reaction_love.setVisibility(View.GONE);
        viewHolder.iv_receiver_reaction_sad.setVisibility(View.GONE);
        viewHolder.iv_receiver_reaction_amazed.setVisibility(View.GONE);
        viewHolder.tv_receiver_reaction_count.setVisibility(View.GONE);
        viewHolder.sent_badge.setVisibility(View.GONE);
        viewHolder.received_badge.setVisibility(View.GONE);
        viewHolder.msgText.setVisibility(View.GONE);
        viewHolder.rmsgText.setVisibility(View.GONE);
        viewHolder.sent_tagged.setVisibility(View.GONE);
        viewHolder.received_tagged.setVisibility(View.GONE);
        viewHolder.upload_progress.setVisibility(View.GONE);
        viewHolder.rmsg_group_sender_id.setVisibility(View.GONE);
        viewHolder.attachment_info_r.setVisibility(View.GONE);
        viewHolder.attachment_info.setVisibility(View.GONE);
    }

    /**
     * Every view type inflates the same layout; the variant is chosen entirely by visibility
     * during bind.
     */
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_qchat_details, viewGroup, false));
    }

    /**
     * Returns whether a numeric string is positive: "3" gives true, while "0" and "-1" give false.
     * Non-numeric text throws NumberFormatException, so callers check emptiness first.
     */
    private boolean parse(String count) {
        return Integer.parseInt(count) > 0;
    }

    /**
     * Builds one parameter map shared by the download URL and the preview URL, then tries three
     * paths in order: open a local copy, stream a video preview, or queue a download.
     */
    private void processAttachment(QChatMessage messageData) {
        HashMap<String, String> attachmentParam = new HashMap<>();
        attachmentParam.put("fileKey", messageData.getAttachments().getFileKey());
        attachmentParam.put("authToken", RSPSession.getInstance().getAuthToken());
        attachmentParam.put("domainId", RSPSession.getInstance().getDomainId());
        attachmentParam.put("langCode", RSPSession.getInstance().getLangCode());
        // The base URL comes from UrlUtils, and the encoded parameters follow a "?", which
        // playWithExoPlayer(String) relies on when it appends with "&".
        String url = new UrlUtils(context).getUrl(1536) + "service/util/downloadQchatAttachment?"
                + StringUtils.INSTANCE.getUrlParamStr(attachmentParam);
        String previewUrl = new UrlUtils(context).getUrl(1536) + "service/preview?"
                + StringUtils.INSTANCE.getUrlParamStr(attachmentParam);
        // The local name prefixes the display name with the file key, so two attachments sharing a
        // display name but with different keys land in different files.
        String fileName = messageData.getAttachments().getFileKey() + messageData.getAttachments().getFileName();
        // The per-chat directory is the same one the download is queued into and the one
        // onBindViewHolder checks, so all three agree on where a file lives.
        String destFolder = FileUtils.INSTANCE.getFolderSpecificAttachmentDirectory(context, messageData.getChatId());

        try {
            // If the file key or name contains "../" segments, the joined path could resolve
            // outside destFolder; such names are dropped silently instead of being opened or
            // written.
            File file = new File(destFolder + "/" + fileName);
            if (!isInsideFolder(destFolder, file)) {
                return;
            }
            // A file already on disk is opened without any network use: videos in the player
            // activity, everything else through MWFileController.
            if (file.exists()) {
                if (FileUtils.INSTANCE.isVideoFile(fileName)) {
                    playWithExoPlayer(file);
                } else {
                    MWFileController.INSTANCE.openFile(context, file.getAbsolutePath(), messageData.getAttachments().getFileName(), "");
                }
                return;
            }

            // With no local copy, videos are streamed from the preview URL and never saved, while
            // other files are queued with FileDownloadService into the chat folder so the next tap
            // finds them.
            if (FileUtils.INSTANCE.isVideoFile(fileName)) {
                playWithExoPlayer(previewUrl);
            } else {
                FileDownloadService.addFileDownload(context.getApplicationContext(), url, messageData.getAttachments().getFileKey() + messageData.getAttachments().getFileName(), "ATTACHMENTS", FileUtils.INSTANCE.getFolderSpecificAttachmentDirectory(context.getApplicationContext(), messageData.getChatId()), "", 111);
            }
        } catch (Exception e) {
            // Any failure, including the IOException from canonical path resolution, is only
            // printed; the tap then does nothing visible.
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, so symlinks and "." or ".." segments are resolved first. The
     * trailing separator matters: with base "/a/chat1", the target "/a/chat1x/f" does not match
     * "/a/chat1/", so a sibling folder whose name shares the prefix is rejected.
     */
    private static boolean isInsideFolder(String folder, File file) throws IOException {
        String base = new File(folder).getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    public void playWithExoPlayer(File file) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("VIDEO_URI", Uri.fromFile(file));
        context.startActivity(intent);
    }

    /**
     * Passes the remote URL under "VIDEO_URL" with "&manualBuffer=Y" appended; the URL must
     * already carry a query string for that join to be valid.
     */
    public void playWithExoPlayer(String previewUrl) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("VIDEO_URL", previewUrl + "&manualBuffer=Y");
        context.startActivity(intent);
    }

    /**
     * Chooses which view to snapshot for the long-press callback: the attachment image for type
     * "A", or the link-preview container for "T". The sent or received variant follows the sender
     * id. Any other type gives null.
     */
    private Bitmap processViewSnap(ViewHolder viewHolder, QChatMessage messageData) {
        View view = null;
        if ("A".equalsIgnoreCase(messageData.getMsgType())) {
            view = messageData.getSenderId().equals(RSPSession.getInstance().getUserId()) ? viewHolder.ib_AttachmentType_sender : viewHolder.ib_AttachmentType_receiver;
        } else if ("T".equalsIgnoreCase(messageData.getMsgType())) {
            view = messageData.getSenderId().equals(RSPSession.getInstance().getUserId()) ? viewHolder.container_url_block : viewHolder.container_rurl_block;
        }
        return view != null ? getBitmapFromView(view) : null;
    }

    private void setDefaultIcon(RSPImageView RSPImageView, QChatMessage messageData) {
        int fileManagerIcon;
        // Uses the last three characters of the content, lowercased, as the extension.
        // "Report.PNG" gives "png", and "ocx" catches ".docx". Content shorter than three
        // characters throws, and both callers run inside try blocks whose catch sets the generic
        // attach icon.
        String fileType = (messageData.getContent().substring(messageData.getContent().length() - 3)).toLowerCase();
        switch (fileType) {
            case "gif":
                fileManagerIcon = R.drawable.ic_extension_gif;
                break;
            case "mp4":
                fileManagerIcon = R.drawable.ic_extension_mp4;
                break;
            case "ocx":
                fileManagerIcon = R.drawable.ic_document;
                break;
            case "png":
                fileManagerIcon = R.drawable.ic_extension_png;
                break;
            case "jpg":
                fileManagerIcon = R.drawable.ic_extension_jpg;
                break;
            // Any unrecognised extension falls back to the generic paperclip icon.
            default:
                fileManagerIcon = R.drawable.ic_attach_file;
        }

        RSPImageView.setImageResource(fileManagerIcon);
    }

    /**
     * Resets the row, then fills either the info line or the sent or received bubble. It wires all
     * click handlers, sets up link previews, and ends by setting the time labels for every message
     * type.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Reads the item at the holder's adapter position; the date-header comparison further down
        // uses the position argument instead.
        final QChatMessage messageData = qChatMessageList.get(viewHolder.getAdapterPosition());

        // An alpha of 80 out of 255 gives a translucent gray, used as the selection tint.
        int alphaColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(viewHolder.messageSent.getContext(), R.color.gray), 80);

        hideViewVisibility(viewHolder);
        // Clearing both bubble backgrounds is what removes a selection tint left on a recycled
        // row.
        viewHolder.messageSent.setBackgroundColor(Color.TRANSPARENT);
        viewHolder.messageReceived.setBackgroundColor(Color.TRANSPARENT);

        // Info messages match "I" exactly, case-sensitive, while "S" matches in any case and shows
        // nothing beyond the reset state.
        if ("I".equals(messageData.getMsgType())) {
            viewHolder.tv_info_text.setVisibility(View.VISIBLE);
            viewHolder.tv_info_text.setText(messageData.getHtmlContent());
        } else if ("S".equalsIgnoreCase(messageData.getMsgType())) {
            // DO NOTHING
        } else {
            // highlight selected message
            if (!selectedMessages.isEmpty() && messageData.equals(selectedMessages.get(0))) {
                viewHolder.messageSent.setBackgroundColor(alphaColor);
                viewHolder.messageReceived.setBackgroundColor(alphaColor);
            }

            /** Show Message Date **/
            String dateHeaderText;
            // getTimeHeader gives the day label that decides whether this row shows a date header.
            dateHeaderText = messageData.getTimeHeader(context);
            // The format has a single placeholder, so only the header label is shown and the time
            // argument does not appear.
            viewHolder.tvDay.setText(String.format("%s", dateHeaderText, messageData.getMsgTimeDisp(DateFormat.is24HourFormat(context))));
            /** Set Message Date Header - Today , Yesterday **/
            if (qChatMessageList.size() > 1 && position > 0) {
                if (dateHeaderText.equals(qChatMessageList.get(position - 1).getTimeHeader(context))) {
                    messageData.setTimeHeaderClickable(true);
                    viewHolder.tvDay.setVisibility(View.GONE);
                } else {
                    messageData.setTimeHeaderClickable(false);
                    viewHolder.tvDay.setVisibility(View.VISIBLE);
                }
            }

            // show progress for messages whose id was generated on this device
            if (messageData.getMsgId().startsWith(QChatNetworkUtils.getAndroidId(context))) {
                viewHolder.upload_progress.setVisibility(View.VISIBLE);
            }

            /* Show Sent Message */
            if (messageData.getSenderId().equals(RSPSession.getInstance().getUserId())) {

                // Starts from the sent icon. A read message gets the delivered icon tinted with
                // the theme tint color, and an unread but delivered one gets the same icon
                // untinted. Read is checked first, so it wins when both flags are "Y".
                viewHolder.msgStatus.setImageResource(R.drawable.ic_qchat_sent);
                if ("Y".equalsIgnoreCase(messageData.getIsRead())) {
                    viewHolder.msgStatus.setImageResource(R.drawable.ic_qchat_delivered);
                    viewHolder.msgStatus.setColorFilter(RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR.getColor()), PorterDuff.Mode.SRC_IN);
                } else if ("Y".equalsIgnoreCase(messageData.getIsDelivered()))
                    viewHolder.msgStatus.setImageResource(R.drawable.ic_qchat_delivered);

                // Sums every positive reaction count into one total. For example, angry "2", like
                // "3" and the others empty show two icons and a total of 5.
                int count = 0;

                // TextUtils.isEmpty screens out null and "" before parsing; non-numeric text still
                // throws, and this code is outside any try block.
                if (!TextUtils.isEmpty(messageData.getReactionInfo().getAngry()) && parse(messageData.getReactionInfo().getAngry())) {
                    viewHolder.iv_sender_reaction_angry.setVisibility(View.VISIBLE);
                    viewHolder.ll_sender_attachment_reactions.setVisibility(View.VISIBLE);
                    count += Integer.parseInt(messageData.getReactionInfo().getAngry());
                }
                if (!TextUtils.isEmpty(messageData.getReactionInfo().getHappy()) && parse(messageData.getReactionInfo().getHappy())) {
                    viewHolder.iv_sender_reaction_happy.setVisibility(View.VISIBLE);
                    viewHolder.ll_sender_attachment_reactions.setVisibility(View.VISIBLE);
                    count += Integer.parseInt(messageData.getReactionInfo().getHappy());
                }
                if (!TextUtils.isEmpty(messageData.getReactionInfo().getLike()) && parse(messageData.getReactionInfo().getLike())) {
                    viewHolder.iv_sender_reaction_like.setVisibility(View.VISIBLE);
                    viewHolder.ll_sender_attachment_reactions.setVisibility(View.VISIBLE);
                    count += Integer.parseInt(messageData.getReactionInfo().getLike());
                }
                if (!TextUtils.isEmpty(messageData.getReactionInfo().getLove()) && parse(messageData.getReactionInfo().getLove())) {
                    viewHolder.iv_sender_reaction_love.setVisibility(View.VISIBLE);
                    viewHolder.ll_sender_attachment_reactions.setVisibility(View.VISIBLE);
                    count += Integer.parseInt(messageData.getReactionInfo().getLove());
                }
                if (!TextUtils.isEmpty(messageData.getReactionInfo().getSad()) && parse(messageData.getReactionInfo().getSad())) {
                    viewHolder.iv_sender_reaction_sad.setVisibility(View.VISIBLE);
                    viewHolder.ll_sender_attachment_reactions.setVisibility(View.VISIBLE);
                    count += Integer.parseInt(messageData.getReactionInfo().getSad());
                }
                if (!TextUtils.isEmpty(messageData.getReactionInfo().getWow()) && parse(messageData.getReactionInfo().getWow())) {
                    viewHolder.iv_sender_reaction_amazed.setVisibility(View.VISIBLE);
                    viewHolder.ll_sender_attachment_reactions.setVisibility(View.VISIBLE);
                    count += Integer.parseInt(messageData.getReactionInfo().getWow());
                }

                // A non-empty tag id string shows the tag icon with the count from getTagCount.
                if (!TextUtils.isEmpty(messageData.getTagIds())) {
                    viewHolder.sent_tagged.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_tagged));
                    viewHolder.sent_badge.setText(String.valueOf(messageData.getTagCount()));
                    viewHolder.sent_tagged.setVisibility(View.VISIBLE);
                    viewHolder.sent_badge.setVisibility(View.VISIBLE);
                }

                // With no positive reactions the total stays hidden, as hideViewVisibility left
                // it.
                if (count != 0) {
                    viewHolder.tv_sender_reaction_count.setText("" + count);
                    viewHolder.tv_sender_reaction_count.setVisibility(View.VISIBLE);
                }

                // Attachment rendering is wrapped in a try so that any failure in path, thumbnail
                // or Glide setup falls back to the generic icon instead of crashing the bind.
                if ("A".equals(messageData.getMsgType())) {
                    try {
                        String fileInfo = "";
                        if (messageData.getAttachments() != null) {
                            fileInfo = messageData.getAttachments().getFileInfo();
                        }

                        // The info line appears only when the attachment carries non-empty file
                        // info.
                        if (!TextUtils.isEmpty(fileInfo)) {
                            // Checks the same path that processAttachment writes to (chat folder
                            // plus key plus name). A downloaded file shows "name | date";
                            // otherwise it shows "name | info" followed by a down arrow, which
                            // hints that a tap will download.
                            File file = new File(FileUtils.INSTANCE.getFolderSpecificAttachmentDirectory(context.getApplicationContext(),
                                    messageData.getChatId()) + "/" + messageData.getAttachments().getFileKey() + messageData.getAttachments().getFileName());
                            if (file.exists())
                                viewHolder.attachment_info.setText(String.format("%s | %s", messageData.getAttachments().getFileName(), messageData.getMsgDateDisp()));
                            else
                                viewHolder.attachment_info.setText(String.format("%s | %s %s", messageData.getAttachments().getFileName(), fileInfo, Html.fromHtml("&darr;")));
                            viewHolder.attachment_info.setVisibility(View.VISIBLE);
                        }

                        // For uploadDone "N" or "I", the card is shown right away with a thumbnail
                        // decoded from a local path. "I" swaps the overlay to a resend icon,
                        // matching the tap handler that calls onAttachmentResend.
                        if (messageData.getUploadDone().equalsIgnoreCase("N") ||
                                messageData.getUploadDone().equalsIgnoreCase("I")) {
                            viewHolder.ll_sender_attachment.setVisibility(View.VISIBLE);

                            // The video overlay is shown only for video thumbnails, but its icon
                            // is still set for other files, where it stays hidden.
                            if (FileUtils.INSTANCE.isVideoFile(messageData.getThumbnail().getFileName())) {
                                viewHolder.iv_video_preview_sender.setVisibility(View.VISIBLE);
                            }
                            if (messageData.getUploadDone().equalsIgnoreCase("I"))
                                viewHolder.iv_video_preview_sender.setImageResource(R.drawable.ic_resend);
                            else
                                viewHolder.iv_video_preview_sender.setImageResource(R.drawable.ic_preview_video);

                            // The thumbnail path is read from getThumbFileKey and decoded on the
                            // binding thread; BitmapFactory.decodeFile returns null when the file
                            // cannot be decoded.
                            Bitmap bitmap = BitmapFactory.decodeFile((messageData.getThumbnail().getThumbFileKey()));
                            com.bumptech.glide.Glide.with(context.getApplicationContext())
                                    .load(bitmap)
                                    .into(viewHolder.ib_AttachmentType_sender);

                        } else {
                            // For other upload states the thumbnail is fetched by URL as a bitmap,
                            // and the card becomes visible only once it arrives.
                            if (messageData.getThumbnail() != null) {
                                String fileKey = messageData.getThumbnail().getFileKey();
                                // A "." is prepended so the type reads like a file ending when
                                // passed to isVideoFile, for example "mp4" becomes ".mp4".
                                String fileType = "." + messageData.getThumbnail().getFileType();
                                String src = QChatNetworkUtils.createDownloadURL(context, fileKey);
                                com.bumptech.glide.Glide.with(context.getApplicationContext()).asBitmap()
                                        .load(src)
                                        .into(new SimpleTarget<Bitmap>() {

                                            @Override
                                            public void onLoadFailed(Drawable errorDrawable) {
                                                super.onLoadFailed(errorDrawable);
                                                // On failure only the icon is set; the card is not
                                                // made visible here, so it stays hidden from the
                                                // reset.
                                                viewHolder.ib_AttachmentType_sender.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_attach_file));
                                            }


                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                viewHolder.ll_sender_attachment.setVisibility(View.VISIBLE);
                                                if (FileUtils.INSTANCE.isVideoFile(fileType)) {
                                                    viewHolder.ib_AttachmentType_sender.setImageBitmap(resource);
                                                    viewHolder.iv_video_preview_sender.setVisibility(View.VISIBLE);
                                                    // The resend icon is also applied when the thumbnail
                                                    // arrives, so it matches the tap behaviour for "I".
                                                    if (messageData.getUploadDone().equalsIgnoreCase("I"))
                                                        viewHolder.iv_video_preview_sender.setImageResource(R.drawable.ic_resend);
                                                    else
                                                        viewHolder.iv_video_preview_sender.setImageResource(R.drawable.ic_preview_video);
                                                } else {
                                                    viewHolder.ib_AttachmentType_sender.setImageBitmap(resource);
                                                }
                                            }
                                        });
                            } else {
                                // With no thumbnail record, the icon is chosen from the content's
                                // extension and the card is shown at once.
                                setDefaultIcon(viewHolder.ib_AttachmentType_sender, messageData);
                                viewHolder.ll_sender_attachment.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while setting up the attachment leaves the generic
                        // paperclip icon in place.
                        viewHolder.ib_AttachmentType_sender.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_attach_file));
                    }
                } else {
                    // Non-attachment sent messages show their HTML-derived content.
                    viewHolder.msgText.setText(messageData.getHtmlContent());
                    viewHolder.msgText.setVisibility(View.VISIBLE);
                }

                // The sent bubble is revealed only after its contents are filled.
                viewHolder.messageSent.setVisibility(View.VISIBLE);
            }


            // The reaction strip handlers are attached for every regular message, whichever bubble
            // is shown. Each tap starts a new loader for this message and forwards the result on
            // success; a failure is ignored.
            viewHolder.ll_sender_attachment_reactions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageReactionInfoLoader loader = new MessageReactionInfoLoader(context, messageData, new LoaderCallbacks<ArrayList<MessageReactionResponse>>() {
                        @Override
                        public void onSuccess(ArrayList<MessageReactionResponse> loadedData) {
                            onMessageSelectedListener.onMessageReactions(loadedData);
                        }

                        @Override
                        public void onFail(LoaderError error) {

                        }
                    });
                    loader.load();
                }
            });

            // Same as the sent-side handler, for the received bubble's reaction strip.
            viewHolder.ll_receiver_attachment_reactions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageReactionInfoLoader loader = new MessageReactionInfoLoader(context, messageData, new LoaderCallbacks<ArrayList<MessageReactionResponse>>() {
                        @Override
                        public void onSuccess(ArrayList<MessageReactionResponse> loadedData) {
                            onMessageSelectedListener.onMessageReactions(loadedData);
                        }

                        @Override
                        public void onFail(LoaderError error) {

                        }
                    });
                    loader.load();
                }
            });

            // In aida_task mode no long-press listener is attached, so messages cannot be
            // selected.
            if (!aida_task) {
                viewHolder.ll_messageSent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Bitmap bitmap = processViewSnap(viewHolder, messageData);
                        onMessageSelectedListener.onMsgSelected(v, messageData, bitmap);
                        // Returning true consumes the long-press, so the click handler does not
                        // also run.
                        return true;
                    }
                });
            }

            // The tap handler checks type "A" case-insensitively first. Any other type reveals a
            // hidden, clickable date header. An exact "A" with uploadDone "Y" opens the file, and
            // with "I" asks the listener to resend. A lowercase "a" does nothing.
            viewHolder.ll_messageSent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!"A".equalsIgnoreCase(messageData.getMsgType())) {
                        if (messageData.isTimeHeaderClickable() && viewHolder.tvDay.getVisibility() != View.VISIBLE) {
                            viewHolder.tvDay.setVisibility(View.VISIBLE);
                            // The revealed header hides again after 2000 ms; the visibility check
                            // before it stops repeated taps from stacking reveals.
                            viewHolder.tvDay.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewHolder.tvDay.setVisibility(View.GONE);
                                }
                            }, 2000);
                        }
                    } else if ("A".equals(messageData.getMsgType()) && messageData.getUploadDone().equalsIgnoreCase("Y")) {
                        processAttachment(messageData);
                    } else if ("A".equals(messageData.getMsgType()) && messageData.getUploadDone().equalsIgnoreCase("I")) {
                        onMessageSelectedListener.onAttachmentResend(messageData);
                    }
                }
            });

            /* Show Received Message */
            if (!messageData.getSenderId().equals(RSPSession.getInstance().getUserId())) {
                // Reporting happens on every bind of an unread received message, not once per
                // message.
                if ("N".equalsIgnoreCase(messageData.getIsRead()))
                    onMessageSelectedListener.onMsgRead(messageData);

                if (!aida_task) {
                    viewHolder.ll_messageReceived.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Bitmap bitmap = processViewSnap(viewHolder, messageData);
                            onMessageSelectedListener.onMsgSelected(v, messageData, bitmap);
                            return true;
                        }
                    });
                }

                // Unlike the sent-side handler, this one has no resend branch, since resend
                // applies only to the user's own uploads.
                viewHolder.ll_messageReceived.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!"A".equalsIgnoreCase(messageData.getMsgType())) {
                            if (messageData.isTimeHeaderClickable() && viewHolder.tvDay.getVisibility() != View.VISIBLE) {
                                viewHolder.tvDay.setVisibility(View.VISIBLE);
                                viewHolder.tvDay.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        viewHolder.tvDay.setVisibility(View.GONE);
                                    }
                                }, 2000);
                            }
                        } else if ("A".equals(messageData.getMsgType()) && messageData.getUploadDone().equalsIgnoreCase("Y")) {
                            processAttachment(messageData);
                        }
                    }
                });

                // Same summing rule as on the sent side, writing to the receiver's reaction views.
                int count = 0;

                if (!TextUtils.isEmpty(messageData.getReactionInfo().getAngry()) && parse(messageData.getReactionInfo().getAngry())) {
                    viewHolder.iv_receiver_reaction_angry.setVisibility(View.VISIBLE);
                    viewHolder.ll_receiver_attachment_reactions.setVisibility(View.VISIBLE);
                    count += Integer.parseInt(messageData.getReactionInfo().getAngry());
                }
                if (!TextUtils.isEmpty(messageData.getReactionInfo().getHappy()) && parse(messageData.getReactionInfo().getHappy())) {
                    viewHolder.iv_receiver_reaction_happy.setVisibility(View.VISIBLE);
                    viewHolder.ll_receiver_attachment_reactions.setVisibility(View.VISIBLE);
                    count += Integer.parseInt(messageData.getReactionInfo().getHappy());
                }
                if (!TextUtils.isEmpty(messageData.getReactionInfo().getLike()) && parse(messageData.getReactionInfo().getLike())) {
                    viewHolder.iv_receiver_reaction_like.setVisibility(View.VISIBLE);
                    viewHolder.ll_receiver_attachment_reactions.setVisibility(View.VISIBLE);
                    count += Integer.parseInt(messageData.getReactionInfo().getLike());
                }
                if (!TextUtils.isEmpty(messageData.getReactionInfo().getLove()) && parse(messageData.getReactionInfo().getLove())) {
                    viewHolder.iv_receiver_reaction_love.setVisibility(View.VISIBLE);
                    viewHolder.ll_receiver_attachment_reactions.setVisibility(View.VISIBLE);
                    count += Integer.parseInt(messageData.getReactionInfo().getLove());
                }
                if (!TextUtils.isEmpty(messageData.getReactionInfo().getSad()) && parse(messageData.getReactionInfo().getSad())) {
                    viewHolder.iv_receiver_reaction_sad.setVisibility(View.VISIBLE);
                    viewHolder.ll_receiver_attachment_reactions.setVisibility(View.VISIBLE);
                    count += Integer.parseInt(messageData.getReactionInfo().getSad());
                }
                if (!TextUtils.isEmpty(messageData.getReactionInfo().getWow()) && parse(messageData.getReactionInfo().getWow())) {
                    viewHolder.iv_receiver_reaction_amazed.setVisibility(View.VISIBLE);
                    viewHolder.ll_receiver_attachment_reactions.setVisibility(View.VISIBLE);
                    count += Integer.parseInt(messageData.getReactionInfo().getWow());
                }

                if (count != 0) {
                    viewHolder.tv_receiver_reaction_count.setText("" + count);
                    viewHolder.tv_receiver_reaction_count.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(messageData.getTagIds())) {
                    viewHolder.received_tagged.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_tagged));
                    viewHolder.received_badge.setText(String.valueOf(messageData.getTagCount()));
                    viewHolder.received_tagged.setVisibility(View.VISIBLE);
                    viewHolder.received_badge.setVisibility(View.VISIBLE);
                }

                // Received attachments always load the thumbnail from the server, with no
                // local-file check. The info line is "name info", with no date or arrow.
                if ("A".equals(messageData.getMsgType())) {
                    try {
                        String count1 = "";
                        if (messageData.getAttachments() != null) {
                            count1 = messageData.getAttachments().getFileInfo();
                        }

                        if (!TextUtils.isEmpty(count1)) {
                            viewHolder.attachment_info_r.setText(String.format("%s %s", messageData.getAttachments().getFileName(), count1));
                            viewHolder.attachment_info_r.setVisibility(View.VISIBLE);
                        }

                        // As on the sent side, the card is shown only when the thumbnail loads. On
                        // failure the icon is set but the card stays hidden.
                        if (messageData.getThumbnail() != null) {
                            String fileKey = messageData.getThumbnail().getFileKey();
                            String fileType = "." + messageData.getThumbnail().getFileType();
                            String src = QChatNetworkUtils.createDownloadURL(context, fileKey);
                            com.bumptech.glide.Glide.with(context.getApplicationContext()).asBitmap()
                                    .load(src)
                                    .into(new SimpleTarget<Bitmap>() {

                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {
                                            super.onLoadFailed(errorDrawable);
                                            viewHolder.ib_AttachmentType_receiver.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_attach_file));
                                        }

                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            viewHolder.ll_receiver_attachment.setVisibility(View.VISIBLE);
                                            if (FileUtils.INSTANCE.isVideoFile(fileType)) {
                                                viewHolder.ib_AttachmentType_receiver.setImageBitmap(resource);
                                                viewHolder.iv_video_preview_receiver.setVisibility(View.VISIBLE);
                                            } else {
                                                viewHolder.ib_AttachmentType_receiver.setImageBitmap(resource);
                                            }
                                        }
                                    });
                        } else {
                            // With no thumbnail record, the extension icon is used and the card is
                            // shown immediately.
                            setDefaultIcon(viewHolder.ib_AttachmentType_receiver, messageData);
                            viewHolder.ll_receiver_attachment.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        viewHolder.ib_AttachmentType_receiver.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_attach_file));
                    }
                } else {
                    // The raw content is used instead of the HTML content. Each literal
                    // "$authToken$" is replaced with the session token, and the dollar signs are
                    // escaped because replaceAll treats its first argument as a regex.
                    if (aida_task) {
                        String aidaTask = messageData.getContent().replaceAll("\\$authToken\\$", RSPSession.getInstance().getAuthToken());
                        viewHolder.rmsgText.setMovementMethod(LinkMovementMethod.getInstance());
                        // setTextViewHTML rewrites each link so that taps open through
                        // QChatUtils.openUrl.
                        setTextViewHTML(viewHolder.rmsgText, aidaTask);
                    } else {
                        // Outside aida_task mode, received text shows the prepared HTML content as
                        // plain setText.
                        viewHolder.rmsgText.setText(messageData.getHtmlContent());
                    }
                    viewHolder.rmsgText.setVisibility(View.VISIBLE);
                }

                LinearLayout.LayoutParams params;
                // The strip keeps its layout height, gets weight 1, and takes its width from
                // whichever content is shown: the attachment card, the link block, or the text.
                // getWidth reports the last layout pass, which is 0 for a view not yet laid out.
                int height = viewHolder.ll_receiver_attachment_reactions.getLayoutParams().height;

                if ("A".equals(messageData.getMsgType()))
                    params = new LinearLayout.LayoutParams(viewHolder.ll_receiver_attachment.getWidth(), height, 1);
                else if (messageData.getUrlData() != null)
                    params = new LinearLayout.LayoutParams(viewHolder.container_rurl_block.getWidth(), height, 1);
                else
                    params = new LinearLayout.LayoutParams(viewHolder.rmsgText.getWidth(), height, 1);
                viewHolder.ll_receiver_attachment_reactions.setLayoutParams(params);

                // The received bubble is revealed only after every child has been configured.
                viewHolder.messageReceived.setVisibility(View.VISIBLE);
            }

            // Group messages, entity type "G", label the sender by name. Color.parseColor throws
            // IllegalArgumentException for an unrecognised color string, and this call is outside
            // any try block.
            if ("G".equals(messageData.getEntityType())) {
                viewHolder.rmsg_group_sender_id.setVisibility(View.VISIBLE);
                viewHolder.rmsg_group_sender_id.setText(messageData.getSenderName());

                if (!TextUtils.isEmpty(messageData.getSenderColor()))
                    viewHolder.rmsg_group_sender_id.setTextColor(Color.parseColor(messageData.getSenderColor()));
            }

            // Link previews depend on URLSpans already attached to the text views by setText.
            // Because && binds tighter than ||, the check passes when either view holds at least
            // one URL.
            if (viewHolder.rmsgText.getUrls() != null && viewHolder.rmsgText.getUrls().length > 0 || viewHolder.msgText.getUrls() != null && viewHolder.msgText.getUrls().length > 0) {
                String url;
                // The received text's first URL wins; the sent text's first URL is used only when
                // the received text has none.
                if (viewHolder.rmsgText.getUrls().length == 0)
                    url = viewHolder.msgText.getUrls()[0].getURL();
                else url = viewHolder.rmsgText.getUrls()[0].getURL();

                // Preview data is cached per message id in the DAO, so a URL is fetched at most
                // until the DAO holds a result.
                UrlResponse data = QChatDataFactory.getInstance().getQchatDao().getUrlData(messageData.getMsgId());
                LinearLayout.LayoutParams params;
                // An alpha of 40 over black gives a faint dark tint behind the preview card.
                int transparentColor = ColorUtils.setAlphaComponent(context.getResources().getColor(R.color.black), 40);
                if (data != null) {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The sent-side card is used when the received text carries no URL; otherwise
                    // the received-side card is filled.
                    if (viewHolder.rmsgText.getUrls().length == 0) {
                        viewHolder.url_info.setVisibility(View.VISIBLE);
                        viewHolder.url_info.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner));
                        ViewCompat.setBackgroundTintList(viewHolder.url_info, ColorStateList.valueOf(transparentColor));
                        viewHolder.container_url_block.setLayoutParams(params);
                        viewHolder.url_title.setText(data.getTitle());
                        viewHolder.url_title.setTextColor(context.getResources().getColor(R.color.white));
                        viewHolder.url_desc.setText(data.getDescription());
                        viewHolder.url_desc.setTextColor(context.getResources().getColor(R.color.white));
                        if (data.getIcon() != null) {
                            QChatNetworkUtils.setProfileImageWithGlide(context, data.getIcon(), viewHolder.url_icon, false);
                        } else viewHolder.url_icon.setVisibility(View.GONE);
                        // If the message text contains "authToken", the text is hidden and only
                        // the preview card remains; otherwise the card also shows the domain name.
                        if (viewHolder.msgText.getText().toString().contains("authToken")) {
                            viewHolder.msgText.setVisibility(View.GONE);
                        } else {
                            viewHolder.url_domain_name.setText(data.getDomainName());
                            viewHolder.url_domain_name.setTextColor(context.getResources().getColor(R.color.white));
                        }
                    } else {
                        viewHolder.container_rurl_block.setLayoutParams(params);
                        viewHolder.rurl_info.setVisibility(View.VISIBLE);
                        viewHolder.rurl_info.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner));
                        ViewCompat.setBackgroundTintList(viewHolder.rurl_info, ColorStateList.valueOf(transparentColor));
                        viewHolder.rurl_title.setText(data.getTitle());
                        viewHolder.rurl_desc.setText(data.getDescription());
                        if (data.getIcon() != null) {
                            QChatNetworkUtils.setProfileImageWithGlide(context, data.getIcon(), viewHolder.rurl_icon, false);
                        } else viewHolder.rurl_icon.setVisibility(View.GONE);
                        // The same rule applies on the received side: text containing "authToken"
                        // is hidden, and otherwise the domain name is shown.
                        if (viewHolder.rmsgText.getText().toString().contains("authToken")) {
                            viewHolder.rmsgText.setVisibility(View.GONE);
                        } else {
                            viewHolder.rurl_domain_name.setText(data.getDomainName());
                        }
                    }
                } else {
                    // With nothing cached, the preview is fetched and stored in the DAO. The
                    // adapter is not notified, so the card appears only on a later bind of this
                    // row. Failures are ignored, and the next bind tries again.
                    URLInfoLoader loader = new URLInfoLoader(context, url, new LoaderCallbacks<UrlResponse>() {
                        @Override
                        public void onSuccess(UrlResponse loadedData) {
                            QChatDataFactory.getInstance().getQchatDao().updateUrlData(loadedData, messageData.getMsgId());
                        }

                        @Override
                        public void onFail(LoaderError error) {
                        }
                    });
                    loader.load();
                }

                // Both cards report the same captured URL, because only the card matching the
                // chosen side is made visible.
                viewHolder.rurl_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMessageSelectedListener.onUrlClicked(url);
                    }
                });

                viewHolder.url_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMessageSelectedListener.onUrlClicked(url);
                    }
                });
            } else {
                // With no URL, both link containers go back to wrap-content and both cards are
                // hidden, undoing what a recycled row may have shown.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                viewHolder.container_url_block.setLayoutParams(params);
                viewHolder.container_rurl_block.setLayoutParams(params);
                viewHolder.url_info.setVisibility(View.GONE);
                viewHolder.rurl_info.setVisibility(View.GONE);
            }
        }

        // This runs for every message type, including "I" and "S". Messages without attachments
        // get a time on whichever text view is visible, and messages with attachments hide both
        // time labels.
        if (messageData.getAttachments() == null) {
            if (viewHolder.msgText.getVisibility() == View.VISIBLE) {
                viewHolder.msgDate.setText(messageData.getMsgTimeDisp(context));
            } else if (viewHolder.rmsgText.getVisibility() == View.VISIBLE) {
                viewHolder.rmsgDate.setText(messageData.getMsgTimeDisp(context));
            }
        } else {
            viewHolder.msgDate.setVisibility(View.GONE);
            viewHolder.rmsgDate.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return qChatMessageList != null ? qChatMessageList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every position its own view type. A holder is then reused
        // only for the same position, and a new row is inflated for each new position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever items shift.
        return position;
    }

    /**
     * Replaces one URLSpan with a ClickableSpan over the same range and flags. An empty URL does
     * nothing. A "javascript" URL opens a fixed app URL, and any other URL is opened as given.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan click = new ClickableSpan() {
            public void onClick(View view) {
                if (!span.getURL().isEmpty()) {
                    if (span.getURL().startsWith("javascript"))
                        QChatUtils.openUrl(context, "mywork17://", false);
                    else
                        QChatUtils.openUrl(context, span.getURL(), false);
                }

            }
        };
        strBuilder.setSpan(click, start, end, flags);
        // The original URLSpan is removed so the default link handling cannot run alongside the
        // custom click.
        strBuilder.removeSpan(span);
    }

    /**
     * Parses the HTML, copies it into a mutable SpannableStringBuilder so spans can be swapped,
     * and rewrites every link through makeLinkClickable.
     */
    protected void setTextViewHTML(TextView textView, String html) {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // All URL spans across the whole text are collected before any are replaced, so removing
        // them inside the loop does not disturb the iteration.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        textView.setText(strBuilder);
        // LinkMovementMethod is what routes touches to ClickableSpans; without it the rewritten
        // links would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Appends without checking for duplicates or notifying; only the first entry ever affects the
     * display.
     */
    public void updateSelection(QChatMessage messageData) {
        if (selectedMessages != null) {
            selectedMessages.add(messageData);
        }
    }

    /**
     * Returns the first selected message, or null when nothing is selected.
     */
    public QChatMessage getSelectedMsg() {
        if (!selectedMessages.isEmpty())
            return selectedMessages.get(0);

        return null;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Caches every row view once per inflation and sizes the media views from the screen width.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Phone portrait uses 0.6 of the screen width, for example 1080 gives 648. A tablet scales
         * by the split-view weight, for example weight 70 on 2000 gives 0.01×70×2000×0.6 = 840.
         * Landscape overrides both with 0.3 of the width, so 2000 gives 600.
         */
        double screenWidth;
        private final RSPTextView tv_info_text;
        private final RSPTextView tvDay;
        private final RSPTextView msgText;
        private final LinearLayout messageSent;
        private final RSPTextView rmsgText;
        private final LinearLayout messageReceived;
        private final RSPTextView rmsg_group_sender_id;
        private CardView ll_receiver_attachment;
        private CardView ll_sender_attachment;
        private LinearLayout ll_messageSent;
        private LinearLayout ll_messageReceived;
        private RSPImageView ib_AttachmentType_sender;
        private RSPImageView ib_AttachmentType_receiver;
        private RSPImageView iv_sender_reaction_like;
        private RSPImageView iv_sender_reaction_love;
        private RSPImageView iv_sender_reaction_happy;
        private RSPImageView iv_sender_reaction_amazed;
        private RSPImageView iv_sender_reaction_sad;
        private RSPImageView iv_sender_reaction_angry;
        private RSPTextView tv_sender_reaction_count;
        private RSPImageView iv_receiver_reaction_like;
        private RSPImageView iv_receiver_reaction_love;
        private RSPImageView iv_receiver_reaction_happy;
        private RSPImageView iv_receiver_reaction_amazed;
        private RSPImageView iv_receiver_reaction_sad;
        private RSPImageView iv_receiver_reaction_angry;
        private RSPTextView tv_receiver_reaction_count;
        private RSPImageView iv_video_preview_sender;
        private RSPImageView iv_video_preview_receiver;
        private VideoView vv_attachmentType_sender;
        private RSPImageView received_tagged;
        private RSPImageView sent_tagged;
        private RSPTextView sent_badge;
        private RSPTextView received_badge;
        private LinearLayout ll_sender_attachment_reactions;
        private LinearLayout ll_receiver_attachment_reactions;
        private View v_separator;
        private RSPTextView msgDate;
        private RSPTextView rmsgDate;
        private RSPImageView msgStatus;
        private ProgressBar upload_progress;
        private View url_info;
        private RSPButton url_icon;
        private RSPTextView url_desc;
        private RSPTextView url_domain_name;
        private RSPTextView url_title;
        private View rurl_info;
        private RSPButton rurl_icon;
        private RSPTextView rurl_desc;
        private RSPTextView rurl_domain_name;
        private RSPTextView rurl_title;
        private LinearLayout container_url_block;
        private LinearLayout container_rurl_block;
        private RSPTextView attachment_info;
        private RSPTextView attachment_info_r;

        ViewHolder(View view) {
            super(view);
            screenWidth = 0.6 * (double) RSPDisplay.Companion.getScreenWidth(context);

            if (AndroidUtils.isTab(context)) {
                int splitViewRightWeight = context.getResources().getInteger(R.integer.split_view_right_weight);
                screenWidth = 0.01 * splitViewRightWeight * (double) RSPDisplay.Companion.getScreenWidth(context) * 0.6;
            }

            if (AndroidUtils.isLandscape(context)) {
                screenWidth = 0.3 * (double) RSPDisplay.Companion.getScreenWidth(context);
            }

            // A square of screenWidth on each side, shared by both attachment image views and the
            // video view.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (screenWidth), (int) (screenWidth));

            tv_info_text = view.findViewById(R.id.tv_info_text);
            tvDay = view.findViewById(R.id.tvDay);
            msgText = view.findViewById(R.id.msgText);
            messageSent = view.findViewById(R.id.messageSent);
            rmsgText = view.findViewById(R.id.rmsgText);
            messageReceived = view.findViewById(R.id.messageReceived);
            rmsg_group_sender_id = view.findViewById(R.id.rmsg_group_sender_id);
            ll_receiver_attachment = view.findViewById(R.id.ll_receiver_attachment);
            ll_sender_attachment = view.findViewById(R.id.ll_sender_attachment);
            ll_messageSent = view.findViewById(R.id.ll_messageSent);
            ll_messageReceived = view.findViewById(R.id.ll_messageReceived);
            ib_AttachmentType_sender = view.findViewById(R.id.ib_AttachmentType_sender);
            ib_AttachmentType_sender.setLayoutParams(params);
            ib_AttachmentType_receiver = view.findViewById(R.id.ib_AttachmentType_receiver);
            ib_AttachmentType_receiver.setLayoutParams(params);
            iv_sender_reaction_like = view.findViewById(R.id.iv_sender_reaction_like);
            iv_sender_reaction_love = view.findViewById(R.id.iv_sender_reaction_love);
            iv_sender_reaction_happy = view.findViewById(R.id.iv_sender_reaction_happy);
            iv_sender_reaction_amazed = view.findViewById(R.id.iv_sender_reaction_amazed);
            iv_sender_reaction_sad = view.findViewById(R.id.iv_sender_reaction_sad);
            iv_sender_reaction_angry = view.findViewById(R.id.iv_sender_reaction_angry);
            tv_sender_reaction_count = view.findViewById(R.id.tv_sender_reaction_count);
            iv_receiver_reaction_like = view.findViewById(R.id.iv_receiver_reaction_like);
            iv_receiver_reaction_love = view.findViewById(R.id.iv_receiver_reaction_love);
            iv_receiver_reaction_happy = view.findViewById(R.id.iv_receiver_reaction_happy);
            iv_receiver_reaction_amazed = view.findViewById(R.id.iv_receiver_reaction_amazed);
            iv_receiver_reaction_sad = view.findViewById(R.id.iv_receiver_reaction_sad);
            iv_receiver_reaction_angry = view.findViewById(R.id.iv_receiver_reaction_angry);
            tv_receiver_reaction_count = view.findViewById(R.id.tv_receiver_reaction_count);
            iv_video_preview_sender = view.findViewById(R.id.iv_video_preview_sender);
            iv_video_preview_receiver = view.findViewById(R.id.iv_video_preview_receiver);
            vv_attachmentType_sender = view.findViewById(R.id.vv_attachmentType_sender);
            vv_attachmentType_sender.setLayoutParams(params);
            received_tagged = view.findViewById(R.id.received_tagged);
            sent_tagged = view.findViewById(R.id.sent_tagged);
            sent_badge = view.findViewById(R.id.sent_badge);
            received_badge = view.findViewById(R.id.received_badge);
            ll_sender_attachment_reactions = view.findViewById(R.id.ll_sender_attachment_reactions);
            ll_receiver_attachment_reactions = view.findViewById(R.id.ll_receiver_attachment_reactions);
            v_separator = view.findViewById(R.id.v_separator);
            msgDate = view.findViewById(R.id.msgDate);
            rmsgDate = view.findViewById(R.id.rmsgDate);
            msgStatus = view.findViewById(R.id.msgStatus);
            upload_progress = view.findViewById(R.id.upload_progress);
            url_info = view.findViewById(R.id.url_info);
            url_icon = view.findViewById(R.id.url_icon);
            url_desc = view.findViewById(R.id.url_desc);
            url_domain_name = view.findViewById(R.id.url_domain_name);
            url_title = view.findViewById(R.id.url_title);
            rurl_info = view.findViewById(R.id.rurl_info);
            // The received card repeats the sent card's child ids, and findViewById returns the
            // first match in the tree, so these lookups are scoped to rurl_info to reach the
            // received copies.
            rurl_icon = rurl_info.findViewById(R.id.url_icon);
            rurl_desc = rurl_info.findViewById(R.id.url_desc);
            rurl_domain_name = rurl_info.findViewById(R.id.url_domain_name);
            rurl_title = rurl_info.findViewById(R.id.url_title);
            container_url_block = view.findViewById(R.id.container_url_block);
            container_rurl_block = view.findViewById(R.id.container_rurl_block);
            attachment_info = view.findViewById(R.id.attachment_info);
            attachment_info_r = view.findViewById(R.id.attachment_info_r);
            // The attachment info labels match the media width and sit at the bottom of their
            // RelativeLayout parent, overlaying the thumbnail's lower edge.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((int) screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            attachment_info.setLayoutParams(param);
            attachment_info_r.setLayoutParams(param);
        }
    }

    public List<QChatMessage> getqChatMessageList() {
        // Returns the live list, so changes made by a caller affect the adapter directly.
        return qChatMessageList;
    }

    /**
     * Stores a copy, with null becoming an empty list. It does not notify, so the caller must
     * refresh the adapter afterwards.
     */
    public void setqChatMessageList(List<QChatMessage> messageList) {
        if (messageList != null)
            qChatMessageList = new ArrayList<>(messageList);
        else
            qChatMessageList = new ArrayList<>();
    }

    private class AddAttachAction implements MenuAction {

        @Override
        public void execute() {
            new Intent(context, QNoteAddressActivity.class).putExtra("QCHAT", true);
        }
    }

}
