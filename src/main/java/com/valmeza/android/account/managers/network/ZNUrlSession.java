package com.valmeza.android.account.managers.network;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.CertificatePinner;

/**
 * Certificate pins of the app (from certificate_config.json through CertificateConfigReader), for
 * the HTTP clients.
 */
public class ZNUrlSession {
    private static final List<Certificate> CERTIFICATES = new ArrayList<>();

    private ZNUrlSession() {
    }

    /**
     * A hash without an algorithm prefix is taken as a SHA-256 pin. Entries with an empty host or
     * hash pin nothing.
     */
    public static synchronized void addPublicKeyHashes(Context context, String hostName, String hash) {
        if (TextUtils.isEmpty(hostName) || TextUtils.isEmpty(hash)) {
            return;
        }
        String pin = hash.startsWith("sha256/") || hash.startsWith("sha1/") ? hash : "sha256/" + hash;
        CERTIFICATES.add(new Certificate(hostName, pin));
    }

    public static synchronized List<Certificate> getCertificateList(Context context) {
        return new ArrayList<>(CERTIFICATES);
    }

    /**
     * Null when no pin is configured, so clients then check certificates the usual way only.
     */
    @Nullable
    public static synchronized CertificatePinner getCertificatePinnner(Context context) {
        if (CERTIFICATES.isEmpty()) {
            return null;
        }
        CertificatePinner.Builder builder = new CertificatePinner.Builder();
        for (Certificate certificate : CERTIFICATES) {
            builder.add(certificate.getHostName(), certificate.getHash());
        }
        return builder.build();
    }
}
