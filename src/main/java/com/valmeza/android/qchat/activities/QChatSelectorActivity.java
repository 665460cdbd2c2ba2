/*
 * Lets the user send a shared link or typed message on to the contacts screen to start a new group
 * chat. onCreate works out external_url from the launching intent's data URI and extras. It stores
 * any non-empty value in GlobalData under "164" and then takes one of two paths. If the value is
 * non-empty and the online check passes, it binds the header views and calls initData, which loads
 * a link preview and hosts QChatFragment; otherwise it redirects to the splash screen. onResume
 * and onClick work together on the new-group button, fading it and gating it on the message field
 * when external_url is "$INVALID".
 */
package com.valmeza.android.qchat.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

import com.valmeza.android.account.managers.validators.AccountValidator;
import com.valmeza.android.qchat.QChatSplashActivity;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.fragments.QChatFragment;
import com.valmeza.android.qchat.models.pojos.UrlResponse;
import com.valmeza.android.qchat.utils.QChatNetworkUtils;
import com.valmeza.android.qchat.utils.QChatUtils;
import com.valmeza.android.qchat.workers.URLInfoLoader;
import com.valmeza.android.utils.animations.Shake;
import com.valmeza.android.utils.base.RflxAppCompactActivity;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPButton;
import com.valmeza.android.utils.views.RSPEditText;
import com.valmeza.android.utils.views.RSPImageButton;
import com.valmeza.android.utils.views.RSPTextView;

public class QChatSelectorActivity extends RflxAppCompactActivity implements View.OnClickListener {
    RSPImageButton backButton;
    RSPButton addNew;
    private RSPTextView tv_title, url_title, url_desc, url_domain_name;
    /**
     * Ends up as a real link or message, empty when the intent supplied nothing, or the "$INVALID"
     * marker when a newChat link or an extras bundle came without a usable value; initData,
     * onClick and redirectToContactsActivity all branch on or forward it.
     */
    private String external_url = "";
    private View url_info;
    private RSPButton url_icon;
    private RSPImageButton cancel_btn;
    private TextWatcher messageWatcher;

    /**
     * Init data.
     */
    private void initData() {
        // Only a real value is sent to URLInfoLoader. On onFail nothing happens, so url_info keeps
        // whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(external_url) && !"$INVALID".equalsIgnoreCase(external_url)) {
            new URLInfoLoader(QChatSelectorActivity.this, external_url, new LoaderCallbacks<UrlResponse>() {
                @Override
                public void onSuccess(UrlResponse response) {
                    int color = getResources().getColor(R.color.black);
                    // An alpha of 40 out of 255 turns opaque black into a faint tint behind the
                    // rounded preview card.
                    int alphaColor = ColorUtils.setAlphaComponent(color, 40);

                    url_info.setVisibility(View.VISIBLE);
                    url_info.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
                    ViewCompat.setBackgroundTintList(url_info, ColorStateList.valueOf(alphaColor));
                    url_title.setText(response.getTitle());
                    url_title.setTextColor(getResources().getColor(R.color.HEADER_TEXT_COLOR));
                    url_domain_name.setText(response.getDomainName());
                    url_domain_name.setTextColor(getResources().getColor(R.color.HEADER_TEXT_COLOR));
                    url_desc.setText(response.getDescription());
                    url_desc.setTextColor(getResources().getColor(R.color.HEADER_TEXT_COLOR));
                    // With no icon, the icon button is hidden instead of keeping its layout
                    // default.
                    if (response.getIcon() != null) {
                        QChatNetworkUtils.setProfileImageWithGlide(QChatSelectorActivity.this, response.getIcon(), url_icon, false);
                    } else {
                        url_icon.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFail(LoaderError e) {
                }
            }).load();
        }

        // The fragment receives external_url even when it is the "$INVALID" marker. replace with
        // the "QCHAT_FRAGMENT" tag swaps out any fragment already in the container rather than
        // stacking a second one.
        QChatFragment fragment = QChatFragment.newInstance("", external_url);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                fragment, "QCHAT_FRAGMENT").commit();

        // Half alpha shows that a message is still needed. The watcher set in onResume and a
        // successful onClick set it back to 1.0.
        if ("$INVALID".equalsIgnoreCase(external_url))
            addNew.setAlpha(0.5F);
    }

    private void redirectToContactsActivity() {
        Intent contactsIntent = new Intent(QChatSelectorActivity.this, QChatContactsActivity.class);
        // These extras, together with the URL or message, are what the contacts screen receives
        // for building the group.
        contactsIntent.putExtra("ADD_CONTACT", true);
        contactsIntent.putExtra("MULTIPLE_PARTICIPANTS", true);
        contactsIntent.putExtra("CREATE_GROUP", true);
        contactsIntent.putExtra("external_url", external_url);
        startActivity(contactsIntent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes the value onCreate put under "164", so it is cleared when the user leaves this
        // way.
        GlobalData.getInstance().remove("164");
    }

    @Override
    public void onClick(View v) {
        // Any click clears "164" before dispatching, including a click that is then rejected
        // because the message is empty.
        GlobalData.getInstance().remove("164");
        if (v.getId() == R.id.ibUtilityBtn4) {
            // With the marker there is no link to send, so the trimmed message must be non-empty.
            // An empty one shakes the field and shows a toast, and the screen stays open. Any
            // exception here is swallowed, leaving the click with no effect.
            if ("$INVALID".equalsIgnoreCase(external_url)) {
                try {
                    RSPEditText et_message = findViewById(R.id.et_message);
                    String message_body = et_message.getText().toString().trim();
                    if (TextUtils.isEmpty(message_body)) {
                        new Shake(QChatSelectorActivity.this, et_message).start();
                        Toast.makeText(this, getString(R.string.QCHAT_MESSAGE_EMPTY), Toast.LENGTH_SHORT).show();
                    } else {
                        addNew.setAlpha(1.0F);
                        redirectToContactsActivity();
                    }
                } catch (Exception ignored) {
                }
            } else {
                redirectToContactsActivity();
            }
        } else if (v.getId() == com.valmeza.android.utils.R.id.ibUtilityBtn1) {
            // finishAndRemoveTask exists only from API 21; older devices fall back to finish,
            // which leaves the task in recents.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Trace for regcode=AB%2D1&x=2: the split gives text[1] = "AB%2D1&x=2", the cut at "&"
        // gives "AB%2D1", and decoding gives "AB-1". If "regcode=" appears twice the split has
        // three parts, so the code is ignored.
        if (getIntent().getData() != null) {
            String uriString = getIntent().getData().toString();
            if (uriString.contains("regcode=")) {
                String[] text = uriString.split("regcode=");
                if (text.length == 2) {
                    String registrationCode = Uri.decode(text[1].split("&")[0]);
                    if (!TextUtils.isEmpty(registrationCode)) {
                        AccountValidator accountValidator = new AccountValidator(QChatSelectorActivity.this);
                        accountValidator.updateRegistrationCode(registrationCode);
                    }
                }

            }
            if (uriString.contains("newChat")) {
                if (uriString.contains("message=")) {
                    // Trace for ...newChat?message=Hi%20there: the split gives ["...newChat",
                    // "Hi%20there"], and decoding gives "Hi there". Anything after message=,
                    // including later &params, stays in the value.
                    String[] combiArray = uriString.split("[?&]message=");
                    external_url = combiArray.length > 1 ? Uri.decode(combiArray[1]) : "$INVALID";
                } else {
                    external_url = "$INVALID";
                }
            }

        }

        // A non-empty "external_url" extra overrides the value from the URI. Any extras bundle
        // without one turns an empty value into "$INVALID", so such a launch takes the layout path
        // instead of the splash redirect.
        if (getIntent().getExtras() != null) {
            String url = getIntent().getExtras().getString("external_url");

            if (!TextUtils.isEmpty(url)) {
                external_url = url;
            } else if (TextUtils.isEmpty(external_url)) {
                external_url = "$INVALID";
            }
        }

        if (!TextUtils.isEmpty(external_url)) {
            GlobalData.getInstance().setString("164", external_url);
        }

        // An empty external_url, or the IS_APP_ONLINE check failing, sends the user to the splash
        // screen.
        if (!TextUtils.isEmpty(external_url) && QChatUtils.checkPerm(getString(R.string.mwconfig_IS_APP_ONLINE), QChatSelectorActivity.this)) {

            setContentView(R.layout.activity_select_qchat);

            url_icon = findViewById(R.id.url_icon);
            url_title = findViewById(R.id.url_title);
            url_desc = findViewById(R.id.url_desc);
            url_domain_name = findViewById(R.id.url_domain_name);
            cancel_btn = findViewById(R.id.cancel_btn);
            url_info = findViewById(R.id.url_info);

            backButton = findViewById(com.valmeza.android.utils.R.id.ibUtilityBtn1);
            backButton.setImageResource(R.drawable.back_arrow);
            backButton.setOnClickListener(this);
            backButton.setVisibility(View.VISIBLE);

            addNew = findViewById(R.id.ibUtilityBtn4);
            addNew.setText(getResources().getString(R.string.QCHAT_NEW_GROUP));
            addNew.setVisibility(View.VISIBLE);
            addNew.setOnClickListener(this);

            tv_title = findViewById(com.valmeza.android.qchat1610.R.id.tv_title);
            tv_title.setText(getString(R.string.QCHAT_SEND_TO));
            tv_title.setVisibility(View.VISIBLE);

            // Must run after the views are bound, because initData writes to addNew and to the
            // url_* fields.
            initData();
        } else {
            // CLEAR_TOP plus NEW_TASK, followed by finish, makes the splash screen replace this
            // activity.
            Intent intent = new Intent(QChatSelectorActivity.this, QChatSplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The previous watcher is removed before a new one is added, so repeated resumes leave
            // only one listener. Any exception, such as a missing field, is swallowed.
            EditText et_message = findViewById(R.id.et_message);
            if (messageWatcher != null) {
                et_message.removeTextChangedListener(messageWatcher);
            }
            messageWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    //ignore for now
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Raw length is used here, so whitespace alone restores full alpha, while
                    // onClick trims the text before checking it.
                    if (s.toString().length() > 0) {
                        addNew.setAlpha(1.0F);
                    } else {
                        addNew.setAlpha(0.5F);
                    }
                }
            };
            et_message.addTextChangedListener(messageWatcher);
        } catch (Exception ignored) {
        }
    }
}
