/*
 * Extends RSPServerResponse with the organization list that Gson reads from the JSON "response"
 * array; with no setter, the getter returns null when that key is missing.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.qchat.models.pojos.QNoteOrganization;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.util.List;

public class QNoteOrganizationResponse extends RSPServerResponse {
    @SerializedName("response")
    private List<QNoteOrganization> organizationList;

    public List<QNoteOrganization> getOrganizationList() {
        return organizationList;
    }
}
