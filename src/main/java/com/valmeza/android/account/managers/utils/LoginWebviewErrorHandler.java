package com.valmeza.android.account.managers.utils;

/**
 * Answers of the sign-in web views to an SSL error.
 */
public class LoginWebviewErrorHandler {

    /**
     * Positive goes on with the load; negative cancels it.
     */
    public interface SSLHandlerCallBack {
        void onPositiveAction();

        void onNegativeAction();
    }
}
