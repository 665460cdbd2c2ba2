/*
 * Holds one profile parsed from JSON keys deptList, orgLvl, profileId and profileName, with
 * setters so the app can also build or change one. orgLvl is a boxed Integer, so a missing key
 * leaves it null, and unboxing it, for example in a comparison with an int, throws
 * NullPointerException.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QNoteProfile {

    /**
     * The JSON key "deptList" maps to departmentList; the list is stored and returned by
     * reference, so changes made to it are seen through this profile.
     */
    @SerializedName("deptList")
    private List<QNoteDepartment> departmentList;
    @SerializedName("orgLvl")
    private Integer orgLvl;
    @SerializedName("profileId")
    private String profileId;
    @SerializedName("profileName")
    private String profileName;

    public List<QNoteDepartment> getDepartmentList() {
        return departmentList;
    }

    public Integer getOrgLvl() {
        return orgLvl;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setDepartmentList(List<QNoteDepartment> list) {
        this.departmentList = list;
    }

    public void setOrgLvl(Integer num) {
        this.orgLvl = num;
    }

    public void setProfileId(String str) {
        this.profileId = str;
    }

    public void setProfileName(String str) {
        this.profileName = str;
    }
}
