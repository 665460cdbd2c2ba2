package com.valmeza.android.utils.network;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for String bodies. A successful response goes to
 * onSuccessResponse(String, Response), which passes the body on to onSuccessResponse(String);
 * subclasses override either one. An unsuccessful response or a failed call ends in
 * onFailure(String, boolean), whose flag is true when the server answered 401.
 */
@SuppressWarnings("rawtypes")
public abstract class HttpCallbackInterface implements Callback<String> {
    protected Context context;

    public HttpCallbackInterface(Context context) {
        this.context = context;
    }

    public abstract void onFailure(String message, boolean isSessionExpired);

    public void onSuccessResponse(String response) {
    }

    public void onSuccessResponse(String response, Response retrofitResponse) {
        onSuccessResponse(response);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            onSuccessResponse(response.body(), response);
        } else {
            onFailure(response.message(), response.code() == 401);
        }
    }

    /**
     * The call may be null when the request could not be built.
     */
    @Override
    public void onFailure(Call<String> call, Throwable t) {
        onFailure(t.getMessage() != null ? t.getMessage() : "", false);
    }
}
