/*
 * Read-only, Gson-mapped metadata about one URL: title, description, icon, domain name and the URL
 * itself. There are no setters, so the values arrive only through Gson's reflective field mapping.
 */
package com.valmeza.android.qchat.models.pojos;

import com.google.gson.annotations.SerializedName;

public final class UrlResponse {

    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("icon")
    private String icon;
    @SerializedName("domainName")
    private String domainName;
    @SerializedName("url")
    private String url;

    public final String getTitle() {
        return this.title;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getDomainName() {
        return this.domainName;
    }

    public final String getUrl() {
        return this.url;
    }

}
