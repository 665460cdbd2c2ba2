/*
 * Extends RSPServerResponse with the QNoteProfile list that Gson reads from the JSON "response"
 * key; getProfileList returns null when that key is absent.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.util.List;

public class QNoteProfileResponse extends RSPServerResponse {
    @SerializedName("response")
    private List<QNoteProfile> profileList;

    public List<QNoteProfile> getProfileList() {
        return profileList;
    }
}
