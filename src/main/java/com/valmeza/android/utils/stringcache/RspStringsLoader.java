package com.valmeza.android.utils.stringcache;

import android.content.Context;
import android.content.SharedPreferences;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.network.MultiPartService;
import com.valmeza.android.utils.network.networkhelpers.UtilsNetworkAdapter;
import com.valmeza.android.utils.string.Hex;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;

/**
 * Fetches the server strings of the session language after sign-in, keeps them in preferences and
 * hands them to Restring.
 *
 * Request: POST {1536}service/util/getResourceBundle, form fields domainId, authToken, langCode.
 * Reply: {"status":"OK","response":{"<string resource name>":"<text>", ...}}.
 */
public class RspStringsLoader {
    private static final String TAG = "RspStringsLoader";
    private static final String PREFS = Hex.toHex("RSP_STRINGS");
    private static final String KEY_BUNDLE = Hex.toHex("BUNDLE");

    /**
     * Loads the strings kept by the last fetch, so wrapped contexts serve them from process start.
     */
    public void initResStringBuilder(Context context) {
        try {
            SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(context, PREFS);
            String bundle = prefs.getString(KEY_BUNDLE, null);
            if (bundle != null) {
                Restring.setStrings(toMap(new JSONObject(bundle)));
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Blocking network call: run it off the main thread. Failures are logged and leave the kept
     * strings as they were.
     */
    public void fetchResourceBundle(Context context) {
        try {
            FormBody body = new FormBody.Builder()
                    .add("domainId", RSPSession.getInstance().getDomainId())
                    .add("authToken", RSPSession.getInstance().getAuthToken())
                    .add("langCode", RSPSession.getInstance().getLangCode())
                    .build();
            MultiPartService service = UtilsNetworkAdapter.INSTANCE.createService(context, MultiPartService.class,
                    new UrlUtils(context).getUrl(1536));
            String result = service.postRequestService("service/util/getResourceBundle", body).execute().body();
            if (result == null) return;
            JSONObject json = new JSONObject(result);
            if (!"OK".equals(json.optString("status"))) return;
            JSONObject bundle = json.getJSONObject("response");
            SharedPreferences prefs = SecuredSharedPreferences.Companion.getPrefs(context, PREFS);
            prefs.edit().putString(KEY_BUNDLE, bundle.toString()).apply();
            Restring.setStrings(toMap(bundle));
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    private static Map<String, String> toMap(JSONObject bundle) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = bundle.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, bundle.optString(key));
        }
        return map;
    }
}
