/*
 * Gson model of a department, filled from the deptId and deptName fields. An absent field stays
 * null.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

public class QNoteDepartment {

    @SerializedName("deptId")
    private String deptId;
    @SerializedName("deptName")
    private String deptName;

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }
}
