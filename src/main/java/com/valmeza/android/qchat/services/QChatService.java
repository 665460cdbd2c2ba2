/*
 * Declares the chat backend's HTTP endpoints for Retrofit, which generates the implementation at
 * runtime. Every method posts its map as a form-encoded body to a path resolved against the base
 * URL of the Retrofit instance that creates the service. It returns an unstarted Call whose body
 * is converted to the declared type. Nothing is sent until the caller executes or enqueues the
 * Call, and each Call runs only once, so a retry needs a clone.
 */
package com.valmeza.android.qchat.services;

import com.valmeza.android.account.managers.models.login.ValidateResp;
import com.valmeza.android.qchat.models.pojos.URLInfoResponse;
import com.valmeza.android.qchat.models.responses.MessageReactionInfoResponse;
import com.valmeza.android.qchat.models.responses.QChatCheckIfOnlineResponse;
import com.valmeza.android.qchat.models.responses.QChatDiscoverTopicResponse;
import com.valmeza.android.qchat.models.responses.QChatGenericReponse;
import com.valmeza.android.qchat.models.responses.QChatGroupDetailsResponse;
import com.valmeza.android.qchat.models.responses.QChatHistoryResponse;
import com.valmeza.android.qchat.models.responses.QChatMessageListResponse;
import com.valmeza.android.qchat.models.responses.QChatParticipantResponseModel;
import com.valmeza.android.qchat.models.responses.QChatSetupResponse;
import com.valmeza.android.qchat.models.responses.QChatTopicResponse;
import com.valmeza.android.qchat.models.responses.QChatUserContactsResponse;
import com.valmeza.android.qchat.models.responses.QNoteOrganizationResponse;
import com.valmeza.android.qchat.models.responses.QNoteProfileResponse;
import com.valmeza.android.qchat.models.responses.QNoteUnitResponse;
import com.valmeza.android.qchat.models.responses.QNoteUserListResponse;
import com.valmeza.android.qchat.models.responses.TagResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Paths carry no leading slash, so they are appended to the base URL's path instead of replacing
 * it; Retrofit also insists that base URL ends in a slash.
 */
public interface QChatService {
    //User Management API
    @FormUrlEncoded
    @POST("service/users/loginSuccess")
    Call<ValidateResp> loginSuccess(@FieldMap HashMap<String,String> params);

    /**
     * Endpoints typed Call<String> need a converter on the Retrofit instance that can yield a
     * plain String, since Retrofit's built-in converters only give ResponseBody or Void.
     */
    @FormUrlEncoded
    @POST("service/users/updateDeviceDetails")
    Call<String> updateDeviceDetails(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("service/users/deletePrivateDevices")
    Call<String> deletePrivateDevices(@FieldMap HashMap<String,String> params);

    /**
     * Posts under service/util although it sits among the user calls, and it shares
     * QNoteUserListResponse with getUsersList below, so both replies must parse into the same
     * model.
     */
    @FormUrlEncoded
    @POST("service/util/getUsersByName")
    Call<QNoteUserListResponse> getUsersByName(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("service/users/getUserContacts")
    Call<QChatUserContactsResponse> getUserContacts(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("service/users/saveUserContact")
    Call<String> saveUserContact(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("service/users/deleteUserContact")
    Call<String> deleteUserContact(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("service/users/saveContactGroup")
    Call<String> saveContactGroup(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("service/users/sendDeviceMessage")
    Call<String> sendDeviceMessage(@FieldMap HashMap<String,String> params);

    //Chat Management API
    @FormUrlEncoded
    @POST("service/chat/retrieveChatHistory")
    Call<QChatHistoryResponse> retrieveChatHistory(@FieldMap HashMap<String,String> params);

    /**
     * Shares QChatMessageListResponse with retrieveHistoryByChatId and searchDataByChatId, so a
     * change to that model affects all three per-chat message calls.
     */
    @FormUrlEncoded
    @POST("service/chat/fetchMoreMsgByChatId")
    Call<QChatMessageListResponse> fetchMoreMsgByChatId(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("service/chat/getMessageParticipantStatus")
    Call<QChatParticipantResponseModel> getMessageParticipantStatus(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("service/chat/getQchatGroupInfo")
    Call<QChatGroupDetailsResponse> getQchatGroupInfo(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("service/chat/getUrlInfo")
    Call<URLInfoResponse> getUrlInfo(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("service/chat/getQchatActiveUsers")
    Call<QChatCheckIfOnlineResponse> getQchatActiveUsers(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("service/chat/deleteChat")
    Call<String> deleteChat(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("service/chat/discoverTopics")
    Call<QChatDiscoverTopicResponse> discoverTopics(@FieldMap HashMap<String,String> params);

    /**
     * Parsed as QChatDiscoverTopicResponse, the same model as discoverTopics, so both endpoints
     * must keep a compatible JSON shape.
     */
    @FormUrlEncoded
    @POST("service/chat/retrieveTopicRequest")
    Call<QChatDiscoverTopicResponse> retrieveTopicRequest(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("service/chat/retrieveTopics")
    Call<QChatTopicResponse> retrieveTopics(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("service/chat/topicAction")
    Call<QChatGenericReponse> topicAction(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("service/chat/getMessageReactionInfo")
    Call<MessageReactionInfoResponse> getMessageReactionInfo(@FieldMap HashMap<String,String> params);


    //Util API
    @FormUrlEncoded
    @POST("service/util/registerAida")
    Call<String> registerAida(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("service/util/sendAidaMsg")
    Call<String> sendAidaMsg(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("service/util/getUsersList")
    Call<QNoteUserListResponse> getUsersList(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("service/util/getSystemCodes")
    Call<QChatSetupResponse> getSystemCodes(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("service/util/getOrgDetails")
    Call<QNoteOrganizationResponse> getOrgDetails(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("service/util/getStoreDetails")
    Call<QNoteUnitResponse> getStoreDetails(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("service/util/getProfileDept")
    Call<QNoteProfileResponse> getProfileDept(@FieldMap HashMap<String,String> params);

    /**
     * Returns the same QChatHistoryResponse as retrieveChatHistory, so search results are read
     * through the history model.
     */
    @FormUrlEncoded
    @POST("service/chat/searchData")
    Call<QChatHistoryResponse> searchData(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("service/chat/retrieveHistoryByChatId")
    Call<QChatMessageListResponse> retrieveHistoryByChatId(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST("service/chat/searchDataByChatId")
    Call<QChatMessageListResponse> searchDataByChatId(@FieldMap HashMap<String,String> params);

    /**
     * Unlike every other path here, this one starts with dataSync/ instead of service/, so it
     * resolves to a different subtree of the same base URL.
     */
    @FormUrlEncoded
    @POST("dataSync/service/internal/verifyAuthToken")
    Call<String> verifyAuthToken(@FieldMap HashMap<String,String> params);

    //Tag API's
    @FormUrlEncoded
    @POST("service/chat/getTagList")
    Call<TagResponse> getTagList(@FieldMap HashMap<String,String> params);

    /**
     * Answers with a TagResponse, the model getTagList returns, rather than a plain String.
     */
    @FormUrlEncoded
    @POST("service/chat/deleteTag")
    Call<TagResponse> deleteTag(@FieldMap HashMap<String,String> params);
}
