/*
 * Handles a notification tap: it reads the "alertData" extra, URL-decodes it as JSON and takes its
 * "chatId". If the data is present, user data exists, the process id saved in secured preferences
 * equals the current one and the app-online permission check passes, it opens QChatDetailsActivity
 * directly with the chat id and a FROM_NOTIFICATION flag. Otherwise it starts the app's launch
 * activity with the chat id as an extra. In both branches this activity finishes itself.
 */
package com.valmeza.android.qchat.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.qchat.BuildConfig;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.utils.QChatUtils;
import com.valmeza.android.utils.base.RflxAppCompactActivity;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.string.Hex;

import java.net.URLDecoder;

import org.json.JSONObject;

public class PushNotificationRedirect extends RflxAppCompactActivity {
    /**
     * Stays empty when the extra is missing or null, which sends onCreate to openApplication.
     */
    private String alertData = "";

    /**
     * Returns "" when decoding or parsing fails or the key is absent, since getString throws on a
     * missing key and the catch swallows it.
     */
    private String getChatIdFromAlertData() {
        try {
            JSONObject jsonObject = new JSONObject(URLDecoder.decode(alertData, "UTF8"));
            return jsonObject.getString("chatId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void openApplication(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // The chat id can be empty here when the alert data was missing or could not be parsed.
        intent.putExtra("chatId", getChatIdFromAlertData());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("alertData") && bundle.get("alertData") != null) {
            alertData = bundle.getString("alertData");
        }
        if (!TextUtils.isEmpty(alertData) && RSPUserData.getInstance() != null) {
            SecuredSharedPreferences securesharedPreferences = SecuredSharedPreferences.Companion.getPrefs(getApplicationContext(), Hex.toHex(getApplicationContext().getString(R.string.mwconfig_defaultPreferences)));
            // The default of -1 stands for no stored id and is never treated as a match.
            int pidValue = securesharedPreferences.getInt(Hex.toHex("App_PID"), -1);
            int pidCurrentValue = android.os.Process.myPid();
            // A stored id equal to myPid shows it was written during this same process run; after
            // a process restart the ids differ and the launch-activity path is taken.
            if ((pidValue != -1 && pidValue == pidCurrentValue)
                    && QChatUtils.checkPerm(getApplicationContext().getString(R.string.mwconfig_IS_APP_ONLINE), getApplicationContext())) {
                Bundle bundle1 = new Bundle();
                String chatId = getChatIdFromAlertData();
                bundle1.putSerializable("chatId", chatId);
                bundle1.putBoolean("FROM_NOTIFICATION", true);
                Intent intent = new Intent(this, QChatDetailsActivity.class);
                intent.putExtras(bundle1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                RflxLoggerUtil.INSTANCE.d("NOTIFICATION_CLICKED", "");
            } else {
                openApplication(getApplicationContext());
            }
        } else {
            openApplication(getApplicationContext());
        }

    }
}
