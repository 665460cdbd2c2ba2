/*
 * Shows two AlertDialogs for WebView problems and reports the user's choice through callbacks: one
 * collects a username and password for an HTTP auth request, the other asks whether to proceed
 * after an SSL certificate error. One shared instance is kept, and each fromContext call replaces
 * its context, so a dialog is built on whichever context was passed last. Call fromContext with a
 * context that can show a dialog before either handler method.
 */
package com.valmeza.android.utils.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.valmeza.android.account.managers.derivative.ResourceHandler;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.extensions.IntKt;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

public class WebviewErrorHandler {

    /**
     * Set by fromContext on every call; both dialog methods read it when they run.
     */
    private Context mContext;

    @SuppressLint("StaticFieldLeak")
    private static WebviewErrorHandler handler;

    private WebviewErrorHandler() {
    }

    /**
     * Double-checked locking creates the instance once; the context is assigned on every call,
     * outside the lock.
     */
    public static WebviewErrorHandler fromContext(Context context) {
        if (handler == null) {
            synchronized (WebviewErrorHandler.class) {
                if (handler == null) {
                    handler = new WebviewErrorHandler();
                }
            }
        }
        handler.mContext = context;
        return handler;
    }

    public void handelHttpAuthRequest(final HttpAuthHandlerCallBack callBack) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MWAppTheme_AppCompatAlertDialogStyle);
        final EditText passwordInput;
        // Not cancelable, so the back key cannot close it; closing goes through one of the two
        // buttons, and both of them call the callback.
        builder.setCancelable(false);

        LinearLayout layout = new LinearLayout(mContext);
        layout.setPadding(IntKt.dpToPx(24), IntKt.dpToPx(24), IntKt.dpToPx(24), IntKt.dpToPx(24));
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView title = new TextView(mContext);
        title.setTextSize(12);
        AndroidUtils.setText(title, R.string.CORP_LOGIN);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(title);

        final EditText usernameInput = new EditText(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 24dp above and below the username field separates it from the title and from the
        // password field.
        layoutParams.setMargins(0, IntKt.dpToPx(24), 0, IntKt.dpToPx(24));
        usernameInput.setLayoutParams(layoutParams);
        usernameInput.setHint(R.string.TITLE_USERID);
        usernameInput.setHintTextColor(ContextCompat.getColor(mContext, R.color.gray));
        usernameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        usernameInput.setBackgroundResource(R.drawable.edit_box);
        layout.addView(usernameInput);
        // Add a password EditText
        passwordInput = new EditText(mContext);
        passwordInput.setHint(R.string.TITLE_PASSWORD);
        passwordInput.setHintTextColor(ContextCompat.getColor(mContext, R.color.gray));
        passwordInput.setBackgroundResource(R.drawable.edit_box);
        // The password variation masks the typed characters.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(passwordInput);

        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Text is read before cancel and passed as typed, untrimmed, and possibly empty.
                String usernameVal = usernameInput.getText().toString();
                String passwordVal = passwordInput.getText().toString();
                dialog.cancel();
                callBack.onPositiveAction(usernameVal, passwordVal);
            }
        });

        builder.setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                callBack.onNegativeAction();
            }
        });
        builder.setView(layout);
        builder.show();
    }

    public void handelSslError(SslError sslError, final SSLHandlerCallBack callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MWAppTheme_AppCompatAlertDialogStyle);
        builder.setTitle(R.string.ERROR);
        builder.setMessage(ResourceHandler.INSTANCE.getStringValue(R.string.SSL_CERTIFICATE_ERROR));
        // The error details are only logged; the dialog shows a fixed message.
        RflxLoggerUtil.INSTANCE.e("WebviewErrorHandler", "Ssl Error for Certificate :" + sslError.toString());
        builder.setPositiveButton(R.string.PROCEED, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callBack.onPositiveAction();
            }
        });
        builder.setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callBack.onNegativeAction();
            }
        });
        // This dialog stays cancelable, so the back key counts as declining; button clicks dismiss
        // without reaching this listener, so onNegativeAction runs once on each path.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callBack.onNegativeAction();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Receives the username and password as typed on OK, or a decline on Cancel.
     */
    public interface HttpAuthHandlerCallBack {
        void onPositiveAction(String userName, String password);

        void onNegativeAction();
    }

    /**
     * Proceed maps to onPositiveAction; Cancel and cancelling the dialog map to onNegativeAction.
     */
    public interface SSLHandlerCallBack {
        void onPositiveAction();

        void onNegativeAction();
    }
}
