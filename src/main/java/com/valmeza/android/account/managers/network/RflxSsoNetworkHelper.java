package com.valmeza.android.account.managers.network;

import android.content.Context;
import android.text.TextUtils;

import com.valmeza.android.account.managers.models.usersession.RSPSession;

import java.util.HashMap;

/**
 * Headers of the sign-in service requests (the same ones QChatNetworkHelper sends its server).
 */
public class RflxSsoNetworkHelper {
    private final Context context;
    private final String baseUrl;

    public RflxSsoNetworkHelper(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
    }

    /**
     * The session token is left out while nobody is signed in.
     */
    public HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        String authToken = RSPSession.getInstance().getAuthToken();
        if (!TextUtils.isEmpty(authToken)) {
            headers.put("X-valmeza-csrf-token-X", authToken);
        }
        if (!TextUtils.isEmpty(baseUrl)) {
            headers.put("Referer", baseUrl);
        }
        return headers;
    }
}
