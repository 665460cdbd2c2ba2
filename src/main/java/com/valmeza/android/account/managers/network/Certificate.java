package com.valmeza.android.account.managers.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One certificate pin: a host and the hash of its public key, as in certificate_config.json.
 */
public class Certificate implements Serializable {
    @SerializedName("host_name")
    private String hostName;
    @SerializedName("hash")
    private String hash;

    public Certificate(String hostName, String hash) {
        this.hostName = hostName;
        this.hash = hash;
    }

    public String getHostName() {
        return hostName;
    }

    public String getHash() {
        return hash;
    }
}
