/*
 * Reads a user search reply whose "response" value is an object wrapping the user array, and
 * getUserList unwraps it. searchName has no @SerializedName, so Gson fills it only from a key
 * spelled searchName; otherwise it is set through setSearchName.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.qchat.models.pojos.QNoteUser;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.util.List;

public class QNoteUserListResponse extends RSPServerResponse {

    private String searchName;
    @SerializedName("response")
    private UserListData userListData;

    public String getSearchName() {
        return searchName;
    }

    /**
     * Throws NullPointerException when the reply had no "response" object, because userListData is
     * then null.
     */
    public List<QNoteUser> getUserList() {
        return userListData.userList;
    }

    public void setSearchName(String str) {
        this.searchName = str;
    }

    class UserListData {
        /**
         * Gson accepts either "userInfo" or "users" as the key for this array; when both appear,
         * the one read last wins.
         */
        @SerializedName(value = "userInfo" ,alternate = "users")
        private List<QNoteUser> userList;
    }
}
