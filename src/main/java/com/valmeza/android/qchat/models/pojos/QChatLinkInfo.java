/*
 * Gson-mapped, Serializable record of whether a message carries links, with the list of those
 * links.
 */
package com.valmeza.android.qchat.models.pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class QChatLinkInfo implements Serializable, Cloneable {

    /**
     * Kept as the String received in JSON rather than a boolean, so callers compare its text.
     */
    @SerializedName("isLink")
    private String isLink;

    @SerializedName("links")
    private ArrayList<String> links;

    public String getIsLink() {
        return isLink;
    }

    public ArrayList<String> getLinks() {
        return links;
    }

    public void setIsLink(String isLink) {
        this.isLink = isLink;
    }

    public void setLinks(ArrayList<String> links) {
        this.links = links;
    }
}
