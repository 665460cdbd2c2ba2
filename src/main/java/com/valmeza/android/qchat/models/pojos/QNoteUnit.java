/*
 * Gson-mapped record of one unit: its parent id, store id, store name, store org level and a unit
 * key. It only stores and returns these values.
 */
package com.valmeza.android.qchat.models.pojos;

import com.google.gson.annotations.SerializedName;

public class QNoteUnit {

    /**
     * Refers to another unit by id only; nothing here resolves that id.
     */
    @SerializedName("parentId")
    private String parentId;

    @SerializedName("storeId")
    private String storeId;

    @SerializedName("storeName")
    private String storeName;

    /**
     * Boxed Integer, so a missing storeOrgLevel reads as null, unlike the int orgLvl in
     * QNoteAddress, which reads as 0.
     */
    @SerializedName("storeOrgLevel")
    private Integer storeOrgLevel;

    @SerializedName("unitSkey")
    private String unitSkey;

    public String getParentId() {
        return parentId;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public Integer getStoreOrgLevel() {
        return storeOrgLevel;
    }

    public String getUnitSkey() {
        return unitSkey;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreOrgLevel(Integer storeOrgLevel) {
        this.storeOrgLevel = storeOrgLevel;
    }

    public void setUnitSkey(String unitSkey) {
        this.unitSkey = unitSkey;
    }
}
