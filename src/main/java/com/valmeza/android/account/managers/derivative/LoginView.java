package com.valmeza.android.account.managers.derivative;

import android.app.Activity;

/**
 * The screen LoginPresenter works for: it hosts the sign-in and supplies the task that runs once
 * a session is there.
 */
public interface LoginView {
    Activity getActivityView();

    LoginTaskInterface getLoginTask();

    void showProgress();

    void hideProgress();

    /**
     * Called when the app signs in with its own form instead of the browser.
     */
    void showNativeLogin();
}
