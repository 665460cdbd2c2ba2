/*
 * Static helpers that call the chat backend for the signed-in user. Each request copies values
 * such as domainId, authToken and langCode from the RSPSession singleton into a parameter map. It
 * then does one of three things: enqueues a Retrofit call from QChatService, runs one
 * synchronously inside a pool-thread AsyncTask, or posts a multipart request through
 * QChatNetworkAdapter to the UrlUtils base URL for 1536 plus a service path. getSystemCodes writes
 * server setup entries into GlobalData keys and into the two static length limits, which keep
 * their initial values until it sets them. The chat-id methods open QChatDetailsActivity with a
 * QChatHistoryMessage and post the refresh broadcast from sendBroadCast. sendMessage and
 * sendClientInfoMessage push URL-encoded JSON over the shared RSPWebSocketListener socket, and the
 * Glide helpers paint images onto RSPButton backgrounds.
 */
package com.valmeza.android.qchat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.models.login.ValidateResp;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.actions.RSPWebSocketListener;
import com.valmeza.android.qchat.activities.QChatDetailsActivity;
import com.valmeza.android.qchat.application.QChatContext;
import com.valmeza.android.qchat.data.QChatDataFactory;
import com.valmeza.android.qchat.models.pojos.QChatAttachment;
import com.valmeza.android.qchat.models.responses.QChatAddress;
import com.valmeza.android.qchat.models.responses.QChatGroupDetailsResponse;
import com.valmeza.android.qchat.models.responses.QChatHistoryMessage;
import com.valmeza.android.qchat.models.responses.QChatParticipants;
import com.valmeza.android.qchat.models.responses.QChatSetupModel;
import com.valmeza.android.qchat.models.responses.QChatSetupResponse;
import com.valmeza.android.qchat.models.responses.QChatUserStatsResponse;
import com.valmeza.android.qchat.models.responses.SetupResponseModel;
import com.valmeza.android.qchat.network.QChatNetworkAdapter;
import com.valmeza.android.qchat.services.QChatService;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.imagepicker.editor.CompressionHandler;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.network.HttpCallbackInterface;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.string.StringUtils;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.threading.AsyncTask;
import com.valmeza.android.utils.views.RSPButton;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds only static members; the sole mutable state is the two public limits below, which
 * getSystemCodes may overwrite from whatever thread runs it.
 */
public class QChatNetworkUtils {

    /**
     * Not final: getSystemCodes replaces 25 with the server's GROUP_NAME_CHAR_LIMIT when the
     * CHARACTER_LIMIT entry carries that key, so readers see the latest value set.
     */
    public static int GROUP_NAME_SIZE = 25;// Group Name max size allowed.
    /**
     * Replaced the same way from GROUP_DESC_CHAR_LIMIT; stays at 100 when the server entry lacks
     * that key or is never received.
     */
    public static int GROUP_DESC_SIZE = 100;// Group Description max size allowed.

    /**
     * Creates a tag when tagId is empty and updates the tag with that id otherwise, sending the
     * current session identity plus tagName. Work starts on the AsyncTask thread pool, and the
     * multipart call is itself asynchronous, so this method returns at once. The caller's callback
     * receives the raw response text through onSuccessResponse(response, null). tagId must be
     * non-null, since equals is called on it; a null throws inside the try, is only logged, and no
     * request is sent.
     */
    public static void addOrEditTag(Context context, String tagName, String tagId, List<QChatAttachment> attachments, HttpCallbackInterface httpCallbackInterface) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                try {
                    // Default path for a new tag; replaced below when an id is supplied.
                    String addOrUpdateMethod = "service/chat/addTag";
                    // Left null when there is no attachment, so the multipart body then carries
                    // only the text parameters.
                    HashMap<String, File> fileMap = null;
                    if (attachments != null && !attachments.isEmpty()) {
                        fileMap = new HashMap<>();
                        // Only the first attachment is uploaded, with its display name as the part
                        // key and its file key used as the local file path.
                        fileMap.put(attachments.get(0).getFileName(), new File(attachments.get(0).getFileKey()));
                    }
                    HashMap<String, String> params = new HashMap<>();
                    params.put("domainId", RSPSession.getInstance().getDomainId());
                    params.put("authToken", RSPSession.getInstance().getAuthToken());
                    params.put("langCode", RSPSession.getInstance().getLangCode());
                    params.put("userId", RSPSession.getInstance().getUserId());
                    // An empty tagId keeps addTag; any other value, for example "42", switches to
                    // updateTag and also sends tagId=42.
                    if (!tagId.equals("")) {
                        params.put("tagId", tagId);
                        addOrUpdateMethod = "service/chat/updateTag";
                    }
                    params.put("tagName", tagName);
                    // The full URL is the UrlUtils base for 1536 followed by the chosen service
                    // path, for example base + "service/chat/updateTag".
                    QChatNetworkAdapter.INSTANCE.asyncMultipartRequest(context, (new UrlUtils(context)).getUrl(1536) + addOrUpdateMethod, fileMap, params, new HttpCallbackInterface(context) {
                        @Override
                        public void onFailure(String s, boolean b) {
                        }

                        @Override
                        public void onSuccessResponse(String response) {
                            // The base class handling runs first, then the response is passed on
                            // with a null second argument.
                            super.onSuccessResponse(response);
                            if (httpCallbackInterface != null)
                                httpCallbackInterface.onSuccessResponse(response, null);
                        }
                    });

                } catch (Exception e) {
                    // Any exception thrown while building or starting the request is logged here,
                    // and the caller's callback is not invoked.
                    RflxLoggerUtil.INSTANCE.logException("updateGroupName", e);
                }
                // The task's result is not read by anyone; completion is reported only through the
                // callback.
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds a GET URL for service/displayImage that carries authToken, fileKey (the attachment
     * id) and domainId as a query string from StringUtils.getUrlParamStr. Because the map is a
     * HashMap, the order of the query parameters is not fixed. setWithGlide uses this URL to load
     * attachment images.
     */
    public static String createDownloadURL(Context context, String attachmentId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        params.put("fileKey", attachmentId);
        params.put("domainId", RSPSession.getInstance().getDomainId());
        return (new UrlUtils(context)).getUrl(1536) + "service/displayImage?" + StringUtils.INSTANCE.getUrlParamStr(params);
    }

    /**
     * Same construction as createDownloadURL but for service/execute/getUserProfileImage; the
     * contact's id is sent under the parameter name userId, not the signed-in user's id.
     */
    public static String createProfileImageURL(Context context, String contactId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        params.put("userId", contactId);
        params.put("domainId", RSPSession.getInstance().getDomainId());
        return (new UrlUtils(context)).getUrl(1536) + "service/execute/getUserProfileImage?"
                + StringUtils.INSTANCE.getUrlParamStr(params);
    }

    /**
     * Enqueues an asynchronous deleteChat call for chatId on behalf of the session user. Every
     * HTTP response, including error codes, is routed to onSuccessResponse; for a non-2xx status
     * Retrofit's body() is null, so callers must handle a null body. Network failures go to
     * onFailure with the call and throwable. A null callbackInterface is allowed and simply drops
     * the result.
     */
    public static void deleteQChat(final Context context, final String chatId, final HttpCallbackInterface callbackInterface) {
        try {
            QChatService qChatService = QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("userId", RSPSession.getInstance().getUserId());
            paramsMap.put("chatId", chatId);
            paramsMap.put("authToken", RSPSession.getInstance().getAuthToken());
            paramsMap.put("domainId", RSPSession.getInstance().getDomainId());
            paramsMap.put("langCode", RSPSession.getInstance().getLangCode());
            Call<String> call = qChatService.deleteChat(paramsMap);
            call.enqueue(new Callback<String>() {
                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    if (callbackInterface != null)
                        callbackInterface.onFailure(call, t);
                }

                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    if (callbackInterface != null)
                        callbackInterface.onSuccessResponse(response.body(), null);
                }
            });
        } catch (Exception e) {
            // Only exceptions raised while creating or enqueueing the call land here; they are
            // printed, and the callback is never told.
            e.printStackTrace();
        }
    }

    /**
     * Reads the platform ANDROID_ID setting and returns "" instead of null or empty, so callers
     * always get a non-null string.
     */
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return !TextUtils.isEmpty(id) ? id : "";
    }

    /**
     * Parses a JSON array text into SetupResponseModel objects with Gson. It returns null when
     * parsing throws, and Gson also yields null for empty input, so the result may be null.
     */
    private static ArrayList<SetupResponseModel> getSetupArrayList(String accountList) {
        ArrayList<SetupResponseModel> list = null;

        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds SetupResponseModel elements instead of generic maps.
            Type type = new TypeToken<ArrayList<SetupResponseModel>>() {
            }.getType();
            list = gson.fromJson(accountList, type);
        } catch (Exception e) {
            LibLogger.INSTANCE.e("#AD#", "getSerilizeAccount: " + e.getMessage());
        }

        return list;
    }

    /**
     * Parses one setup value and stamps it with the entry key, because the key travels beside the
     * JSON value rather than inside it. If parsing throws, or Gson returns null so that setKey
     * throws, the error is logged and null is returned.
     */
    private static SetupResponseModel getSetupResponseModel(String setupResponse, String key) {
        SetupResponseModel model = null;

        try {
            Gson gson = new Gson();
            model = gson.fromJson(setupResponse, SetupResponseModel.class);
            model.setKey(key);
        } catch (Exception e) {
            LibLogger.INSTANCE.e("#AD#", "getSerilizeAccount: " + e.getMessage());
        }

        return model;
    }


    /**
     * Fetches system codes of one attribute type with a synchronous execute(), so it must run off
     * the main thread, where Android rejects network calls. For "AIDA_SETUP" (any case) each entry
     * becomes a SetupResponseModel and the list is stored under "Q105". For other types each known
     * key writes one GlobalData value or the static length limits. The result is only observable
     * through those side effects.
     */
    public static void getSystemCodes(final Context context, String attrType) {
        QChatService qChatService = QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("domainId", RSPSession.getInstance().getDomainId());
        params.put("domainKey", RSPSession.getInstance().getDomainKey());
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        params.put("attrType", attrType);
        params.put("langCode", RSPSession.getInstance().getLangCode());
        params.put("extType", "M");

        try {
            Call<QChatSetupResponse> qChatSetupResponseCall = qChatService.getSystemCodes(params);
            QChatSetupResponse qChatSetupResponse = qChatSetupResponseCall.execute().body();
            // Only an exact, case-sensitive "OK" status is processed. A null body or any other
            // status stores nothing apart from the "108" default at the end.
            if (qChatSetupResponse != null && qChatSetupResponse.getStatus() != null && qChatSetupResponse.getStatus().equals("OK")) {
                // A null response object throws here; the outer catch absorbs it, so no entry is
                // stored.
                List<QChatSetupModel> qChatSetupModels = qChatSetupResponse.getResponse().getQChatSetupModels();
                if (qChatSetupModels != null && qChatSetupModels.size() > 0) {
                    if ("AIDA_SETUP".equalsIgnoreCase(attrType)) {
                        List<SetupResponseModel> serilizeSetupResponseModels = new ArrayList<>();
                        for (QChatSetupModel qChatSetupModel : qChatSetupModels) {
                            // Entries are kept in server order; an entry whose value fails to
                            // parse contributes a null element to the stored list.
                            serilizeSetupResponseModels.add(getSetupResponseModel(qChatSetupModel.getValue(), qChatSetupModel.getKey()));
                        }
                        if (!serilizeSetupResponseModels.isEmpty())
                            GlobalData.getInstance().put("Q105", serilizeSetupResponseModels);
                    } else {
                        for (QChatSetupModel qChatSetupModel : qChatSetupModels) {
                            if (qChatSetupModel != null && qChatSetupModel.getKey() != null) {
                                // Keys not listed below are ignored. DEFAULT_DATE_RANGE and
                                // QCHAT_NO_OF_RECORDS are recognised but store nothing.
                                switch (qChatSetupModel.getKey()) {
                                    case "ATTACHMENT_SIZE":
                                        // The value must be a decimal integer string such as
                                        // "2097152", which is stored as 2097152. A non-numeric
                                        // value throws NumberFormatException to the outer catch,
                                        // which also stops processing every later entry.
                                        GlobalData.getInstance().setLong("108", Integer.valueOf(qChatSetupModel.getValue()));
                                        break;
                                    case "ALLOWED_FILE_TYPES":
                                        GlobalData.getInstance().setString("146", qChatSetupModel.getValue());
                                        break;
                                    case "DEFAULT_DATE_RANGE":
                                        break;
                                    case "QCHAT_NO_OF_RECORDS":
                                        break;
                                    case "ALLOWED_CHAT_ICON_FILE_TYPES":
                                        GlobalData.getInstance().setString("Q106", qChatSetupModel.getValue());
                                        break;
                                    case "CHAT_ICON_FILE_SIZE":
                                        GlobalData.getInstance().setString("Q107", qChatSetupModel.getValue());
                                        break;
                                    case "QCHAT_MAX_PARTICIPANTS_SIZE":
                                        // The substring check avoids parsing when the key is
                                        // absent. Each limit is parsed independently, so a value
                                        // such as
                                        // {"MAX_ALLOWED_GROUP_PARTICIPNATS":"50","MAX_ALLOWED_CHANNEL_PARTICIPNATS":"500"}
                                        // stores "50" under Q108 and "500" under Q109.
                                        if (qChatSetupModel.getValue().contains("MAX_ALLOWED_GROUP_PARTICIPNATS")) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(qChatSetupModel.getValue());
                                                // getString also turns a numeric value into its text
                                                // form. If the name appears only inside another
                                                // string rather than as a top-level key, this throws
                                                // and Q108 keeps its old value.
                                                String maxParticipantString = jsonObject.getString("MAX_ALLOWED_GROUP_PARTICIPNATS");
                                                GlobalData.getInstance().setString("Q108", maxParticipantString);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (qChatSetupModel.getValue().contains("MAX_ALLOWED_CHANNEL_PARTICIPNATS")) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(qChatSetupModel.getValue());
                                                String maxParticipantString = jsonObject.getString("MAX_ALLOWED_CHANNEL_PARTICIPNATS");
                                                GlobalData.getInstance().setString("Q109", maxParticipantString);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        break;
                                    case "CHARACTER_LIMIT":
                                        // Both limits are read in one try block. A limit whose
                                        // key is absent keeps its previous value, so either
                                        // limit can be configured on its own.
                                        if (qChatSetupModel.getValue().contains("GROUP_NAME_CHAR_LIMIT")
                                                || qChatSetupModel.getValue().contains("GROUP_DESC_CHAR_LIMIT")) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(qChatSetupModel.getValue());
                                                // optInt falls back to the current field value and
                                                // also accepts numeric strings. For example
                                                // {"GROUP_NAME_CHAR_LIMIT":40} sets the name limit
                                                // to 40, while the description limit stays at 100.
                                                QChatNetworkUtils.GROUP_NAME_SIZE = jsonObject.optInt("GROUP_NAME_CHAR_LIMIT", QChatNetworkUtils.GROUP_NAME_SIZE);
                                                QChatNetworkUtils.GROUP_DESC_SIZE = jsonObject.optInt("GROUP_DESC_CHAR_LIMIT", QChatNetworkUtils.GROUP_DESC_SIZE);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        break;
                                    case "THEME_COLOR":
                                        // The value must be a JSON array. A malformed value or an
                                        // element that fails getString throws JSONException to the
                                        // outer catch, abandoning the remaining entries.
                                        setColorConfig(context, new JSONArray(qChatSetupModel.getValue()));
                                        break;
                                    case "PRIVATE_DEVICE_FEATURE":
                                        // Stored as the raw server text with no parsing.
                                        GlobalData.getInstance().setString("135", qChatSetupModel.getValue());
                                        break;
                                    case "TAGS":
                                        // The whole value is parsed as a list; when parsing fails,
                                        // null is stored under Q104, replacing any earlier list.
                                        ArrayList<SetupResponseModel> userTagModelArrayLisy = getSetupArrayList(qChatSetupModel.getValue());
                                        GlobalData.getInstance().put("Q104", userTagModelArrayLisy);
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the request succeeded, so after this method "108" is never 0; an
        // unset value becomes 1048576.
        if (GlobalData.getInstance().getLong("108") == 0) {
            GlobalData.getInstance().setLong("108", 1024 * 1024);
        }

    }

    /**
     * Notifies the server through a synchronous loginSuccess call with the session's domain key,
     * token and language; it must run off the main thread. The parsed ValidateResp is discarded,
     * so the only effect is on the server, and errors are just logged.
     */
    public static void loginSuccess(Context context) {
        QChatService qChatService = QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("domainKey", RSPSession.getInstance().getDomainKey());
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        params.put("langCode", RSPSession.getInstance().getLangCode());
        params.put("extType", "M");

        try {
            Call<ValidateResp> loginDataCall = qChatService.loginSuccess(params);
            loginDataCall.execute().body();
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("loginSuccessQChat", e);
        }
    }

    /**
     * Runs on a pool thread and performs the contact action chosen by action: "D" (any case) calls
     * deleteUserContact and "S" calls saveUserContact. contactName is URL-encoded as UTF-8 before
     * it goes into the map. Any other action leaves the response text empty, so parsing it below
     * throws and is logged without a callback. The callback is invoked from the background thread,
     * so UI work in it must be posted to the main thread.
     */
    public static void performActionUserContact(final Context context, final String action, final String contactId, final String contactName, final HttpCallbackInterface httpCallbackInterface) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("userId", RSPSession.getInstance().getUserId());
                    params.put("contactId", contactId);
                    params.put("contactName", URLEncoder.encode(contactName, "UTF-8"));
                    params.put("domainId", RSPSession.getInstance().getDomainId());
                    params.put("authToken", RSPSession.getInstance().getAuthToken());
                    params.put("langCode", RSPSession.getInstance().getLangCode());
                    QChatService qChatService = QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
                    String actionResponse = "";
                    if ("D".equalsIgnoreCase(action)) {
                        Call<String> actionResponseCall = qChatService.deleteUserContact(params);
                        actionResponse = actionResponseCall.execute().body();
                    } else if ("S".equalsIgnoreCase(action)) {
                        Call<String> actionResponseCall = qChatService.saveUserContact(params);
                        actionResponse = actionResponseCall.execute().body();
                    }
                    // A null body, as Retrofit gives for an error status, makes this throw; it is
                    // logged and the callback is skipped.
                    JSONObject jsonObject = new JSONObject(actionResponse);

                    // The callback fires only for an "OK" status, compared ignoring case.
                    if ("OK".equalsIgnoreCase(jsonObject.get("status").toString())) {
                        if (jsonObject.get("response") != null) {
                            if (httpCallbackInterface != null) {
                                // For a delete, the whole "response" value is forwarded as text.
                                // For a save, only its nested displayMsg is forwarded, so
                                // {"status":"OK","response":{"displayMsg":"Saved"}} delivers
                                // "Saved".
                                if ("D".equalsIgnoreCase(action))
                                    httpCallbackInterface.onSuccessResponse(jsonObject.get("response").toString(), null);
                                else {
                                    final JSONObject jsonObjectResponse = new JSONObject(jsonObject.get("response").toString());
                                    httpCallbackInterface.onSuccessResponse(jsonObjectResponse.get("displayMsg").toString(), null);
                                }
                            }
                        }
                    }
                } catch (Exception t) {
                    RflxLoggerUtil.INSTANCE.logException("actionUserContact", t);
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Enqueues registerAida for chatId, adding deviceType "ANDROID" to the usual session
     * parameters. Result routing matches deleteQChat: every HTTP response goes to
     * onSuccessResponse with a possibly null body, and network failures go to onFailure.
     */
    public static void registerAida(final Context context, final String chatId, final HttpCallbackInterface callbackInterface) {
        try {
            QChatService qChatService = QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("userId", RSPSession.getInstance().getUserId());
            paramsMap.put("chatId", chatId);
            paramsMap.put("authToken", RSPSession.getInstance().getAuthToken());
            paramsMap.put("domainId", RSPSession.getInstance().getDomainId());
            paramsMap.put("langCode", RSPSession.getInstance().getLangCode());
            paramsMap.put("deviceType", "ANDROID");
            Call<String> call = qChatService.registerAida(paramsMap);
            call.enqueue(new Callback<String>() {
                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    if (callbackInterface != null)
                        callbackInterface.onFailure(call, t);
                }

                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    if (callbackInterface != null)
                        callbackInterface.onSuccessResponse(response.body(), null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates or fetches a group chat and opens it. The entity list holds the current user first
     * and then each participant. The optional profile image is uploaded as groupImgFile, and a
     * non-null approvalFlag makes the group public. The request runs synchronously on a pool
     * thread. On a usable response, QChatDetailsActivity is started and context is finished, so
     * context must be an Activity. The refresh broadcast is sent whether or not a chat was opened.
     */
    public static void retrieveGroupChatId(final Context context, final List<QChatAddress> participants, final String groupName, final String groupDesc,
                                           final JSONObject groupPermissionsRefData, final String approvalFlag, final QChatAttachment profileImage,
                                           final String external_url) {
        // Shared by the JSON building below and captured for the comma-separated participant list
        // passed to the new screen.
        final JSONArray jsonArray = new JSONArray();

        final HashMap<String, File> files = new HashMap<>();
        // Only the file path from the attachment's file key is used; the part name is fixed as
        // groupImgFile.
        if (profileImage != null)
            files.put("groupImgFile", new File(profileImage.getFileKey()));
        try {
            JSONObject contactObject = new JSONObject();
            contactObject.put("userId", RSPSession.getInstance().getUserId());
            contactObject.put("userName", RSPSession.getInstance().getUserName());
            contactObject.put("timeZoneLong", RSPSession.getInstance().getTimeZoneLong());
            contactObject.put("userLang", RSPSession.getInstance().getLangCode());
            jsonArray.put(contactObject);

            // Starts the participant id list with the founder, read back from the JSON so it
            // matches exactly what is sent.
            String founderParticipants = contactObject.get("userId").toString();

            if (participants != null) {
                for (int i = 0; i < participants.size(); i++) {
                    JSONObject participantObject = new JSONObject();
                    participantObject.put("userId", participants.get(i).getContactId());
                    participantObject.put("userName", participants.get(i).getContactName());
                    // Each participant gets the current user's time zone and language from the
                    // session, not values of their own.
                    participantObject.put("timeZoneLong", RSPSession.getInstance().getTimeZoneLong());
                    participantObject.put("userLang", RSPSession.getInstance().getLangCode());
                    jsonArray.put(participantObject);
                    // With founder "u1" and participants "u2" and "u3", the list becomes
                    // "u1,u2,u3".
                    founderParticipants += "," + participantObject.get("userId");
                }
            }

            final HashMap<String, String> params = new HashMap<>();
            params.put("userId", RSPSession.getInstance().getUserId());
            params.put("authToken", RSPSession.getInstance().getAuthToken());
            params.put("domainId", RSPSession.getInstance().getDomainId());
            params.put("langCode", RSPSession.getInstance().getLangCode());
            params.put("entityList", jsonArray.toString());
            params.put("entityType", "G");
            params.put("entity", groupName);
            params.put("clientInfo", QChatUtils.getClientInfo(context));
            if (groupPermissionsRefData != null) {
                params.put("groupPermissions", groupPermissionsRefData.toString());
            }
            // The description is sent only when it is non-empty; null and "" both omit it.
            if (!TextUtils.isEmpty(groupDesc))
                params.put("groupDescription", groupDesc);
            // Any non-null approvalFlag, even "", makes the group public and is forwarded as-is;
            // null sends publicFlag "N" and no approvalFlag.
            if (approvalFlag != null) {
                // Convert Group as public while creation
                params.put("publicFlag", "Y");
                params.put("approvalFlag", approvalFlag);
            } else {
                params.put("publicFlag", "N");
            }

            // Copied into a final local so the anonymous AsyncTask below can capture the finished
            // string.
            final String finalFounderParticipants = founderParticipants;
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    String url = (new UrlUtils(context)).getUrl(1536) + "service/chat/retrieveChatId";
                    Response<String> response = QChatNetworkAdapter.INSTANCE.synchronousMultipartRequest(context, url, files, params);
                    // A null response or code 600 skips opening the chat but still reaches the
                    // broadcast at the end.
                    if (response != null && response.code() != 600) {
                        String result = "";
                        result = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        QChatUserStatsResponse qChatUserStatsResponse = null;
                        try {
                            // Only the "response" member is mapped to QChatUserStatsResponse; any
                            // parse failure leaves it null.
                            qChatUserStatsResponse = new Gson().fromJson(new JSONObject(result).get("response").toString(), QChatUserStatsResponse.class);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        // Without a parsed result, listeners are still told to refresh and no
                        // screen is opened.
                        if (qChatUserStatsResponse == null) {
                            sendBroadCast();
                            return null;
                        }

                        // The title and participants come from the local inputs; only the chat id,
                        // icon colour and initials come from the server.
                        Intent intent = new Intent(context, QChatDetailsActivity.class);
                        QChatHistoryMessage qChatHistoryMessage = new QChatHistoryMessage();
                        qChatHistoryMessage.setChatId(qChatUserStatsResponse.getChatId());
                        qChatHistoryMessage.setChatTitle(groupName);
                        qChatHistoryMessage.setEntityType("G");
                        qChatHistoryMessage.setIconColor(qChatUserStatsResponse.getIconColor());
                        qChatHistoryMessage.setInitials(qChatUserStatsResponse.getIconInitials());
                        qChatHistoryMessage.setParticipants(finalFounderParticipants);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("qChatHistoryMessage", qChatHistoryMessage);
                        if (!TextUtils.isEmpty(external_url)) {
                            bundle.putString("external_url", external_url);
                        }
                        // Set only when approvalFlag is non-null, matching the publicFlag "Y" sent
                        // with the request.
                        if (approvalFlag != null) {
                            bundle.putBoolean("set_public_flag", true);
                        }
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                    // Reached after a successful launch and after a null or 600 response alike.
                    sendBroadCast();
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            // Catches JSON-building errors before the task starts; in that case no request is sent
            // and nothing is broadcast.
            RflxLoggerUtil.INSTANCE.logException("retrieveGroupChatId", e);
        }
    }

    /**
     * Creates or fetches a one-to-one chat with address and opens it. The entity list holds the
     * contact first and then the current user, and entity is the contact id. The request runs
     * synchronously on a pool thread with no files. On success the details screen starts with
     * CLEAR_TOP, context is finished only when killActivity is true, and the refresh broadcast is
     * sent. RSPProgressDialog is stopped for context both when the task ends and when building the
     * request throws.
     */
    public static void retrieveIndividualChatId(final Context context, final QChatAddress address, final boolean killActivity, final String external_url) {
        final JSONArray jsonArray = new JSONArray();
        try {
            JSONObject participantObject = new JSONObject();
            participantObject.put("userId", address.getContactId());
            participantObject.put("userName", address.getContactName());
            // Unlike the group method, the contact's own time zone and language are sent.
            participantObject.put("timeZoneLong", address.getTimeZoneLong());
            participantObject.put("userLang", address.getUserLang());
            final JSONObject contactObject = new JSONObject();
            contactObject.put("userId", RSPSession.getInstance().getUserId());
            contactObject.put("userName", RSPSession.getInstance().getUserName());
            contactObject.put("timeZoneLong", RSPSession.getInstance().getTimeZoneLong());
            contactObject.put("userLang", RSPSession.getInstance().getLangCode());
            jsonArray.put(participantObject);
            jsonArray.put(contactObject);

            final HashMap<String, String> params = new HashMap<>();
            params.put("userId", RSPSession.getInstance().getUserId());
            params.put("authToken", RSPSession.getInstance().getAuthToken());
            params.put("domainId", RSPSession.getInstance().getDomainId());
            params.put("langCode", RSPSession.getInstance().getLangCode());
            params.put("entityList", jsonArray.toString());
            params.put("entityType", "I");
            params.put("entity", address.getContactId());
            params.put("clientInfo", QChatUtils.getClientInfo(context));

            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    String url = (new UrlUtils(context)).getUrl(1536) + "service/chat/retrieveChatId";
                    Response<String> response = QChatNetworkAdapter.INSTANCE.synchronousMultipartRequest(context, url, null, params);
                    // A null response or code 600 skips straight to stopping the dialog, without
                    // opening the chat or broadcasting.
                    if (response != null && response.code() != 600) {
                        String result = "";
                        result = response.body();
                        try {
                            QChatUserStatsResponse qChatUserStatsResponse = new Gson().fromJson(new JSONObject(result).get("response").toString(), QChatUserStatsResponse.class);
                            Intent intent = new Intent(context, QChatDetailsActivity.class);
                            QChatHistoryMessage qChatHistoryMessage = new QChatHistoryMessage();
                            qChatHistoryMessage.setChatId(qChatUserStatsResponse.getChatId());
                            qChatHistoryMessage.setChatTitle(address.getContactName());
                            qChatHistoryMessage.setEntityType("I");
                            // The participant string puts the current user first, for example
                            // "u1,u7", which is the reverse of the entity list order.
                            qChatHistoryMessage.setParticipants(contactObject.get("userId") + "," + participantObject.get("userId"));
                            qChatHistoryMessage.setInitials(qChatUserStatsResponse.getIconInitials());
                            qChatHistoryMessage.setIconColor(qChatUserStatsResponse.getIconColor());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("qChatHistoryMessage", qChatHistoryMessage);
                            intent.putExtras(bundle);
                            if (!TextUtils.isEmpty(external_url)) {
                                intent.putExtra("external_url", external_url);
                            }
                            // If a QChatDetailsActivity is already in the task, the activities
                            // above it are cleared rather than a new copy being stacked on top.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            intent.putExtra("EXIT", true);
                            context.startActivity(intent);
                            // context must be an Activity whenever killActivity is true, because
                            // of this cast.
                            if (killActivity)
                                ((Activity) context).finish();
                            // Here the broadcast follows only a successful launch, unlike the
                            // group flow.
                            sendBroadCast();
                        } catch (Exception e) {
                            // A parse or launch failure is only printed; the dialog is still
                            // stopped below.
                            e.printStackTrace();
                        }
                    }
                    // Runs once the response handling finishes, whether or not the chat was
                    // opened.
                    RSPProgressDialog.INSTANCE.stop(context);
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("retrieveChatId", e);
            RSPProgressDialog.INSTANCE.stop(context);
        }
    }

    /**
     * Enqueues saveContactGroup with the group name, the contacts JSON text passed through
     * unchanged, and the description; a null or empty description is sent as "". Result routing
     * matches deleteQChat: every HTTP response goes to onSuccessResponse with a possibly null
     * body.
     */
    public static void saveGroup(Context context, String groupName, String groupDesc, String jsonArray, final HttpCallbackInterface callbackInterface) {
        try {
            QChatService qChatService = QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("userId", RSPSession.getInstance().getUserId());
            paramsMap.put("groupName", groupName);
            paramsMap.put("groupRefDataStr", TextUtils.isEmpty(groupDesc) ? "" : groupDesc);
            paramsMap.put("contactsArr", jsonArray);
            paramsMap.put("authToken", RSPSession.getInstance().getAuthToken());
            paramsMap.put("domainId", RSPSession.getInstance().getDomainId());
            paramsMap.put("langCode", RSPSession.getInstance().getLangCode());
            Call<String> call = qChatService.saveContactGroup(paramsMap);

            call.enqueue(new Callback<String>() {
                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    if (callbackInterface != null)
                        callbackInterface.onFailure(call, t);
                }

                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    if (callbackInterface != null)
                        callbackInterface.onSuccessResponse(response.body(), null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enqueues sendAidaMsg with chatId and the message text plus the session parameters. Every
     * HTTP response goes to onSuccessResponse with a possibly null body, and network failures go
     * to onFailure.
     */
    public static void sendAidaMsg(final Context context, final String chatId, final String message, final HttpCallbackInterface callbackInterface) {
        try {
            QChatService qChatService = QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("userId", RSPSession.getInstance().getUserId());
            paramsMap.put("chatId", chatId);
            paramsMap.put("message", message);
            paramsMap.put("authToken", RSPSession.getInstance().getAuthToken());
            paramsMap.put("domainId", RSPSession.getInstance().getDomainId());
            paramsMap.put("langCode", RSPSession.getInstance().getLangCode());
            Call<String> call = qChatService.sendAidaMsg(paramsMap);

            call.enqueue(new Callback<String>() {
                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    if (callbackInterface != null)
                        callbackInterface.onFailure(call, t);
                }

                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    if (callbackInterface != null)
                        callbackInterface.onSuccessResponse(response.body(), null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a "qchat-refresh-event" local broadcast with qchat-refresh=true through
     * LocalBroadcastManager, so only receivers registered in this process get it. It uses the
     * application context from QChatContext, which lets it be called from background tasks that
     * hold no Context.
     */
    public static void sendBroadCast() {
        Intent intent = new Intent("qchat-refresh-event");
        intent.putExtra("qchat-refresh", true);
        LocalBroadcastManager.getInstance(QChatContext.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Sends an "I" type websocket message carrying actionType and the client info from QChatUtils.
     * The JSON text is URL-encoded as UTF-8, form style, so spaces become '+', and the receiving
     * side must decode it. RSPWebSocketListener must already hold a websocket, because only
     * encoding errors are caught here.
     */
    public static void sendClientInfoMessage(Context context, int actionType) {
        JSONObject sendMsgObject = new JSONObject();
        try {
            sendMsgObject.put("domainId", RSPSession.getInstance().getDomainId());
            sendMsgObject.put("senderId", RSPSession.getInstance().getUserId());
            sendMsgObject.put("msgType", "I");
            sendMsgObject.put("actionType", actionType);
            sendMsgObject.put("actionInfo", QChatUtils.getClientInfo(context));
        } catch (JSONException e) {
            // A JSON failure is printed, and whatever fields were already set are still sent
            // below.
            e.printStackTrace();
        }

        try {
            RSPWebSocketListener.getInstance().getWebSocket().send(URLEncoder.encode(sendMsgObject.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            RflxLoggerUtil.INSTANCE.logException("", e);
        }
    }

    /**
     * Builds and sends one websocket frame about qChatHistoryMessage; a null message sends
     * nothing. Most fields are fixed, and actionType chooses the rest. 11 marks the frame
     * delivered and read with msgId. 7 sets msgType "I" with empty content, while all others use
     * "S". 8 sends actionInfo as {"msgId":id}. 15 sends the progress number as text plus msgId. 17
     * sends editedMsg plus msgId. Any other type sends an empty actionInfo.
     */
    public static void sendMessage(QChatHistoryMessage qChatHistoryMessage, int actionType, int progress,
                                   String editedMsg, String id) {
        JSONObject sendMsgObject = new JSONObject();
        if (qChatHistoryMessage != null) {
            try {
                sendMsgObject.put("domainId", RSPSession.getInstance().getDomainId());
                sendMsgObject.put("senderId", RSPSession.getInstance().getUserId());
                sendMsgObject.put("senderName", RSPSession.getInstance().getUserName());
                sendMsgObject.put("chatId", qChatHistoryMessage.getChatId());
                sendMsgObject.put("entityType", qChatHistoryMessage.getEntityType());
                // A missing sender colour becomes "" so the key is always present.
                sendMsgObject.put("senderColor", qChatHistoryMessage.getSenderColor() != null ? qChatHistoryMessage.getSenderColor() : "");
                sendMsgObject.put("chatTitle", qChatHistoryMessage.getChatTitle());
                sendMsgObject.put("participants", qChatHistoryMessage.getParticipants());
                sendMsgObject.put("actionType", actionType);
                sendMsgObject.put("creatorId", qChatHistoryMessage.getSenderId());
                // With org.json, putting a null value removes the key, so fileName does not appear
                // in the sent text.
                sendMsgObject.put("fileName", null);
                sendMsgObject.put("status", "");
                // Only action 11 sends msgId in this block; every other type sends "N" for both
                // delivery and read flags.
                if (actionType == 11) {
                    sendMsgObject.put("isDelivered", "Y");
                    sendMsgObject.put("isRead", "Y");
                    sendMsgObject.put("msgId", id);
                } else {
                    sendMsgObject.put("isDelivered", "N");
                    sendMsgObject.put("isRead", "N");
                }
                if (actionType == 7) {
                    sendMsgObject.put("msgType", "I");
                    sendMsgObject.put("chatTitle", qChatHistoryMessage.getChatTitle());
                    sendMsgObject.put("content", "");
                } else {
                    sendMsgObject.put("msgType", "S");
                }
                // The order matters: 8 and 15 are checked first, and 17 is the only type that
                // reaches the final else. For example, 15 with progress 40 and id "m1" sends
                // actionInfo "40" and msgId "m1".
                if (actionType == 8) {
                    JSONObject editMsgObject = new JSONObject();
                    editMsgObject.put("msgId", id);
                    sendMsgObject.put("actionInfo", editMsgObject.toString());

                } else if (actionType == 15) {
                    sendMsgObject.put("actionInfo", String.valueOf(progress));
                    sendMsgObject.put("msgId", id);
                } else if (17 != actionType) {
                    sendMsgObject.put("actionInfo", "");
                } else {
                    sendMsgObject.put("actionInfo", editedMsg);
                    sendMsgObject.put("msgId", id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (!TextUtils.isEmpty(sendMsgObject.toString())) {
                    // The JSON text is URL-encoded as UTF-8 before sending, the same framing as
                    // sendClientInfoMessage.
                    RSPWebSocketListener.getInstance().getWebSocket().send(URLEncoder.encode(sendMsgObject.toString(), "UTF-8"));
                }
            } catch (Exception e) {
                // Any exception while encoding or sending is logged and the message is dropped,
                // with no retry.
                RflxLoggerUtil.INSTANCE.logException("", e);
            }
        }
    }

    /**
     * Merges an array of JSON objects into one map of colour settings and applies it to the
     * session tint and to RSPStyle. Later objects overwrite earlier keys, so
     * [{"primary":"red"},{"primary":"blue","accent":"grey"}] gives primary=blue and accent=grey.
     * Non-object elements are skipped. A null or empty array still applies an empty map.
     * JSONException from getString propagates to getSystemCodes.
     */
    private static void setColorConfig(Context context, JSONArray jsonArray) throws JSONException {
        HashMap<String, String> hashMap = new HashMap<String, String>(0);
        if (jsonArray != null && jsonArray.length() > 0) {

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {

                    //For each JSONObject, we get keys.
                    Iterator<String> keysItr = jsonObject.keys();
                    while (keysItr.hasNext()) {
                        String key = keysItr.next();
                        hashMap.put(key, jsonObject.getString(key));
                    }

                }

            }

        }

        // Session tint is set before the style is loaded, and the saved style is reloaded with
        // true afterwards; this order is kept here.
        RSPSession.getInstance().setTintColor(context, hashMap);

        RSPStyle.INSTANCE.loadStyle(QChatContext.getAppContext(), hashMap);
        RSPStyle.INSTANCE.loadSavedStyle(QChatContext.getAppContext(), true);
    }

    /**
     * Loads contactIconFile as a bitmap through Glide and, once it is ready, clears the button's
     * tint, sets the resized bitmap as its background and blanks its text. localId picks
     * center-crop, otherwise fit-center. With a non-empty chatId, the history DAO's image status
     * is set true on success and false on failure. synchronized only serialises starting the load,
     * not the later callbacks. The application context ties the request to the app rather than to
     * an activity's lifecycle.
     */
    public static synchronized void setProfileImageWithGlide(final Context context, String
            contactIconFile, final RSPButton rspButton, final String chatId, boolean localId) {
        RequestOptions options;
        options = (localId) ? RequestOptions.centerCropTransform() : RequestOptions.fitCenterTransform();

        Glide.with(context.getApplicationContext()).asBitmap().load(contactIconFile).apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Clearing the tint lets the bitmap show in its own colours; pre-Lollipop
                        // devices need ViewCompat for the same effect.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            rspButton.setBackgroundTintList(null);
                        } else {
                            ViewCompat.setBackgroundTintList(rspButton, null);
                        }

                        // The bitmap is resized through CompressionHandler before it is wrapped as
                        // a drawable.
                        rspButton.setBackground(new BitmapDrawable(context.getResources(), CompressionHandler
                                .fromContext().resizeFile(resource)));
                        rspButton.setText("");
                        if (!TextUtils.isEmpty(chatId)) {
                            // Reading the status first avoids a DAO write when it already matches;
                            // the same pattern runs in reverse on failure.
                            if (!QChatDataFactory.getInstance().getQChatHistoryDao().imageStatus(chatId)) {
                                QChatDataFactory.getInstance().getQChatHistoryDao().updateImageStatus(true, chatId);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (!TextUtils.isEmpty(chatId)) {
                            if (QChatDataFactory.getInstance().getQChatHistoryDao().imageStatus(chatId)) {
                                QChatDataFactory.getInstance().getQChatHistoryDao().updateImageStatus(false, chatId);
                            }
                        }
                    }
                });

    }

    public static synchronized void setProfileImageWithGlide(Context context, String
            contactIconFile, RSPButton rspButton, boolean localId) {
        // Passes "" as chatId, so the history DAO is never touched.
        setProfileImageWithGlide(context, contactIconFile, rspButton, "", localId);
    }

    /**
     * Same flow as setProfileImageWithGlide, but the image comes from createDownloadURL for
     * attachmentId and the button is made visible once the image arrives. Tint is cleared only on
     * Lollipop and newer, with no ViewCompat fallback.
     */
    public static void setWithGlide(final Context context, final String attachmentId,
                                    final RSPButton rspButton, final String chatId, boolean localId) {
        String downloadURL = createDownloadURL(context, attachmentId);
        RequestOptions options;
        options = (localId) ? RequestOptions.centerCropTransform() : RequestOptions.fitCenterTransform();

        Glide.with(context.getApplicationContext()).asBitmap().load(downloadURL).apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            rspButton.setBackgroundTintList(null);
                        }
                        rspButton.setBackground(new BitmapDrawable(context.getResources(), CompressionHandler
                                .fromContext().resizeFile(resource)));
                        rspButton.setText("");
                        // The button is shown only after a successful load, so a failed load
                        // leaves its visibility unchanged.
                        rspButton.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(chatId)) {
                            if (!QChatDataFactory.getInstance().getQChatHistoryDao().imageStatus(chatId)) {
                                QChatDataFactory.getInstance().getQChatHistoryDao().updateImageStatus(true, chatId);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (!TextUtils.isEmpty(chatId)) {
                            if (QChatDataFactory.getInstance().getQChatHistoryDao().imageStatus(chatId)) {
                                QChatDataFactory.getInstance().getQChatHistoryDao().updateImageStatus(false, chatId);
                            }
                        }
                    }
                });
    }

    public static void setWithGlide(Context context, String attachmentId, RSPButton rspButton,
                                    boolean localId) {
        // Passes "" as chatId so no image status is recorded.
        setWithGlide(context, attachmentId, rspButton, "", localId);
    }

    /**
     * Sends updated group details to updateQchatGroupInfo from a pool thread. It sends the full
     * participant list, the public and approval flags from qChatUpdateGroupRequestModel, and
     * optionally a new icon. groupName null keeps the current chat title, "" shows a toast and
     * sends nothing, and any other value becomes the new name. groupDesc is sent whenever it is
     * non-null, even if empty. qChatParticipantsList, qChatHistoryMessage and
     * qChatUpdateGroupRequestModel must be non-null, or the request is only logged and never sent.
     */
    public static void updateGroupInfo(Context context, String groupName, String groupDesc,
                                       JSONObject groupPermissionsRefData, List<QChatParticipants> qChatParticipantsList,
                                       List<QChatAttachment> attachments, QChatHistoryMessage qChatHistoryMessage,
                                       QChatGroupDetailsResponse qChatUpdateGroupRequestModel, HttpCallbackInterface httpCallbackInterface) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                try {
                    String addOrUpdateMethod = "service/chat/updateQchatGroupInfo";
                    HashMap<String, File> fileMap = null;
                    if (attachments != null && !attachments.isEmpty()) {
                        fileMap = new HashMap<>();
                        // Only the first attachment is uploaded, always under the part name
                        // groupImgFile.
                        fileMap.put("groupImgFile", new File(attachments.get(0).getFileKey()));
                    }

                    JSONArray jsonArray = new JSONArray();
                    // Every participant is re-sent with its stored join time, colour and domain,
                    // so the list is the whole membership.
                    for (int i = 0; i < qChatParticipantsList.size(); i++) {
                        JSONObject queueObject = new JSONObject();
                        queueObject.put("userId", qChatParticipantsList.get(i).getUserId());
                        queueObject.put("userName", qChatParticipantsList.get(i).getUserName());
                        queueObject.put("timeZoneLong", qChatParticipantsList.get(i).getTimeZoneLong());
                        queueObject.put("userLang", qChatParticipantsList.get(i).getUserLang());
                        queueObject.put("joinTime", qChatParticipantsList.get(i).getJoinTime());
                        queueObject.put("color", qChatParticipantsList.get(i).getColor());
                        queueObject.put("domainId", qChatParticipantsList.get(i).getDomainId());
                        // A missing admin flag is sent as "N".
                        queueObject.put("adminFlag", (qChatParticipantsList.get(i).getAdminFlag() == null) ? "N" : qChatParticipantsList.get(i).getAdminFlag());
                        jsonArray.put(queueObject);

                    }
                    HashMap<String, String> params = new HashMap<>();
                    params.put("userId", RSPSession.getInstance().getUserId());
                    params.put("chatId", qChatHistoryMessage.getChatId());
                    params.put("entityList", jsonArray.toString());
                    params.put("publicFlag", qChatUpdateGroupRequestModel.getPublicFlag());
                    params.put("approvalFlag", qChatUpdateGroupRequestModel.getApprovalFlag());

                    if (groupName != null) {
                        // The toast must be shown on the UI thread, so it is posted there, and
                        // context must be an Activity for this cast.
                        if (TextUtils.isEmpty(groupName)) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, context.getString(R.string.QCHAT_GROUP_NAME_EMPTY), Toast.LENGTH_SHORT).show();
                                }
                            });
                            // Returning early means no request is made and the caller's callback
                            // is never invoked.
                            return "";
                        } else {
                            params.put("entity", groupName);
                        }
                    } else {
                        // With no new name, the current title is re-sent as the entity.
                        params.put("entity", qChatHistoryMessage.getChatTitle());
                        params.put("publicFlag", qChatUpdateGroupRequestModel.getPublicFlag());
                    }
                    if (groupPermissionsRefData != null) {
                        params.put("groupPermissions", groupPermissionsRefData.toString());
                    }
                    // A null description is left out, while "" is sent as-is.
                    if (groupDesc != null)
                        params.put("groupDescription", groupDesc);
                    params.put("authToken", RSPSession.getInstance().getAuthToken());
                    params.put("domainId", RSPSession.getInstance().getDomainId());
                    params.put("langCode", RSPSession.getInstance().getLangCode());
                    params.put("clientInfo", QChatUtils.getClientInfo(context));
                    // Like addOrEditTag, this asynchronous multipart call lets the task end at
                    // once; a success passes the raw response to the caller's callback.
                    QChatNetworkAdapter.INSTANCE.asyncMultipartRequest(context, (new UrlUtils(context)).getUrl(1536) + addOrUpdateMethod, fileMap, params, new HttpCallbackInterface(context) {
                        @Override
                        public void onFailure(String s, boolean b) {

                        }

                        @Override
                        public void onSuccessResponse(String response) {
                            super.onSuccessResponse(response);
                            if (httpCallbackInterface != null)
                                httpCallbackInterface.onSuccessResponse(response, null);
                        }
                    });

                } catch (Exception e) {
                    // Any exception while building or starting the request, including null inputs,
                    // is logged here, and the caller is not notified.
                    RflxLoggerUtil.INSTANCE.logException("updateGroupName", e);
                }

                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
