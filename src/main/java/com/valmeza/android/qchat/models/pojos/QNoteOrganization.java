/*
 * Gson-mapped record of an organization group: its id, name, level and a default flag, which it
 * only stores and returns.
 */
package com.valmeza.android.qchat.models.pojos;

import com.google.gson.annotations.SerializedName;

public class QNoteOrganization {

    @SerializedName("grpId")
    private String grpId;

    @SerializedName("grpName")
    private String grpName;

    /**
     * Boxed Integer, so it is null rather than 0 when the JSON lacks grpLevel.
     */
    @SerializedName("grpLevel")
    private Integer grpLevel;

    /**
     * Kept as the String sent in JSON rather than a boolean, so callers compare its text.
     */
    @SerializedName("isDefault")
    private String isDefault;

    public String getGrpId() {
        return grpId;
    }

    public Integer getGrpLevel() {
        return grpLevel;
    }

    public String getGrpName() {
        return grpName;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setGrpId(String grpId) {
        this.grpId = grpId;
    }

    public void setGrpLevel(Integer grpLevel) {
        this.grpLevel = grpLevel;
    }

    public void setGrpName(String grpName) {
        this.grpName = grpName;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
