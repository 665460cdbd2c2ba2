/*
 * Extends RSPServerResponse with the QNoteUnit list that Gson reads from the "response" key; with
 * no setter, it is filled only by deserialization and is null when absent.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.qchat.models.pojos.QNoteUnit;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.util.List;

public class QNoteUnitResponse extends RSPServerResponse {
    @SerializedName("response")
    private List<QNoteUnit> unitList;

    public List<QNoteUnit> getUnitList() {
        return unitList;
    }
}
