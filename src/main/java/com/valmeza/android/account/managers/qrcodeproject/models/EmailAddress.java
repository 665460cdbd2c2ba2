/*
 * Gson model of the log e-mail recipients; Gson fills each list from its JSON name, and a key
 * missing from the JSON leaves that list null.
 */
package com.valmeza.android.account.managers.qrcodeproject.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Recipients of the log e-mail, as JSON {"to":[..],"cc":[..],"bcc":[..]}.
 */
public class EmailAddress {
    @SerializedName("to")
    private List<String> to;
    @SerializedName("cc")
    private List<String> cc;
    @SerializedName("bcc")
    private List<String> bcc;

    public List<String> getTo() {
        return to;
    }

    public List<String> getCc() {
        return cc;
    }

    public List<String> getBcc() {
        return bcc;
    }
}
