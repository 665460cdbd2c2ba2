/*
 * Glide module that makes Glide fetch GlideUrl models through an OkHttp client built by
 * UnsafeOkHttpClient; applyOptions leaves the builder's defaults unchanged.
 */
package com.valmeza.android.utils.network;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class UnsafeOkHttpGlideModule implements GlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient okHttpClient = new UnsafeOkHttpClient(context).getUnsafeOkHttpClient();

        // append adds this factory to the loaders Glide already has for GlideUrl to InputStream,
        // all sharing the one client built above.
        registry.append(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
