/*
 * Shows a splash screen and, one second after creation, asks a LoginPresenter to start login, with
 * this activity serving as its LoginView. Meanwhile onCreate stores any auth token found in the
 * launching intent, sets the URL scheme and applies the saved device locale. The presenter calls
 * back into this activity for its Activity, a QChatConfigurator as the login task and progress
 * dialog control, and activity results are forwarded to it. A login still pending when the
 * activity is destroyed is cancelled.
 */
package com.valmeza.android.qchat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.valmeza.android.account.managers.derivative.LoginTaskInterface;
import com.valmeza.android.account.managers.derivative.LoginView;
import com.valmeza.android.account.managers.presenters.LoginPresenter;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.qchat.application.QChatConfigurator;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.RflxAppCompactActivity;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;

public class QChatSplashActivity extends RflxAppCompactActivity implements LoginView {
    private LoginPresenter presenter;
    private ImageView launchIcon;
    private Handler handler;

    /**
     * Posts the login start to the current thread's looper one second later; the Handler is kept
     * in a field so onDestroy can remove the pending runnable.
     */
    private void delay() {
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.initiateLogin(1536);
            }
        }, 1000);
    }

    @Override
    public Activity getActivityView() {
        return this;
    }

    @Override
    public LoginTaskInterface getLoginTask() {
        // Builds a new configurator tied to this activity on each call.
        return new QChatConfigurator(this);
    }

    @Override
    public void hideProgress() {
        RSPProgressDialog.INSTANCE.stop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so the presenter can handle results of activities it started from
        // here.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new LoginPresenter(this);

        // Each instance schedules its own login; a pending one is cancelled in onDestroy.
        delay();
        setContentView(R.layout.rflxutils_splash_activity);
        launchIcon = (ImageView) findViewById(R.id.utils_launch_icon);
        launchIcon.setImageResource(R.mipmap.ic_launcher_round);

        // Only a non-empty token from the intent is stored, so a launch without one leaves any
        // saved token untouched.
        String token = new UrlUtils(this).getAuthTokenForChromeTabLoginEnabled(getIntent());
        if (!TextUtils.isEmpty(token)) {
            new UrlUtils(this).setChromeTabAuthToken(token);
        }
        new UrlUtils(this).setScheme(BuildConfig.QCHAT_SCHEME, 4);

        // Reads the saved language preference and applies it as the device locale for this
        // activity.
        AndroidUtils.setDeviceLocale(this, AndroidUtils.getLanguagePref(getApplicationContext()));
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Passing null removes all pending callbacks and messages, including the delayed
            // login.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Has no body, so a request from the presenter for native login has no effect here.
     */
    @Override
    public void showNativeLogin() {

    }

    @Override
    public void showProgress() {
        RSPProgressDialog.INSTANCE.show(this);
    }
}
