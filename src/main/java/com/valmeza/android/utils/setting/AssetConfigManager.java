/*
 * Reads an optional JSON asset of app id to base URL pairs and stores each pair through
 * UrlUtils.setUrl. The asset is read fully into memory and decoded as UTF-8 before parsing. A
 * missing asset returns quietly, while a read error or malformed JSON reaches the caller as
 * IOException.
 */
package com.valmeza.android.utils.setting;

import android.content.Context;

import com.valmeza.android.account.managers.urls.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * The server URL setting shipped with the app: asset server_config.json maps app ids to base URLs,
 * for example {"256": "http://127.0.0.1:8080/"}.
 */
public class AssetConfigManager {
    private static final String CONFIG_ASSET = "server_config.json";
    private final Context context;

    public AssetConfigManager(Context context) {
        this.context = context;
    }

    /**
     * Stores every URL of the asset with UrlUtils. Without the asset nothing changes.
     */
    public void updateWithAssetConfigIfExist() throws IOException {
        String config;
        // try-with-resources closes the asset stream on normal exit and on the
        // FileNotFoundException return.
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 at end of stream. Only the bytes actually read are copied, so a
            // short final read adds nothing stale from the 4096-byte buffer.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            config = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (FileNotFoundException e) {
            return;
        }
        try {
            JSONObject urls = new JSONObject(config);
            UrlUtils urlUtils = new UrlUtils(context);
            Iterator<String> appIds = urls.keys();
            while (appIds.hasNext()) {
                String appId = appIds.next();
                // Each key must parse as a decimal integer. A non-numeric key throws
                // NumberFormatException, which is not caught here, and entries stored before it
                // remain stored.
                urlUtils.setUrl(Integer.parseInt(appId), urls.getString(appId));
            }
        } catch (JSONException e) {
            // JSON errors are rethrown as IOException with the parse error as cause, so callers
            // handle one exception type.
            throw new IOException("Invalid " + CONFIG_ASSET, e);
        }
    }
}
