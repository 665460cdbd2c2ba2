/*
 * Builds the signed-in user's profile image URL from session values and loads it with Glide into a
 * Button's background. A shared static ObjectKey is the Glide signature, so the cached image is
 * reused until resetCacheKey swaps the key. On success the button's tint and text are cleared so
 * only the bitmap shows; on failure a tinted placeholder is set if asked for.
 */
package com.valmeza.android.utils.network;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.string.StringUtils;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;

import java.util.HashMap;

public class SetProfileImage {

    /**
     * Runs during class initialization while cacheKey is still null, so it starts as a key made
     * from the time the class was initialized.
     */
    public static ObjectKey cacheKey = getCacheKey();

    public static String createProfileImageURL(Context context){
        String url;


        HashMap<String, String> params = new HashMap<>();

        params.put("authToken", RSPSession.getInstance().getAuthToken());
        params.put("userId", RSPSession.getInstance().getUserId());
        params.put("domainId", RSPSession.getInstance().getDomainId());

        UrlUtils urlUtils = new UrlUtils(context);

        // The auth token, user id and domain id go into the query string, so the URL, and Glide's
        // cache entry for it, changes when the session changes.
        url = urlUtils.getUrl(1536)+"service/execute/getUserProfileImage?"+StringUtils.INSTANCE.getUrlParamStr(params);

        return url;
    }

    public static ObjectKey getCacheKey() {
        // The new key is not stored, so while cacheKey is null each call returns a different key;
        // after class initialization it is non-null unless something sets it to null.
        if(cacheKey == null)
            return new ObjectKey(String.valueOf(System.currentTimeMillis()));

        return cacheKey;
    }

    public static ObjectKey resetCacheKey() {
        // A new time-based signature no longer matches earlier cached entries for the same URL, so
        // the next setProfileImageWithGlide call downloads the image again.
        cacheKey = new ObjectKey(String.valueOf(System.currentTimeMillis()));

        return cacheKey;
    }

    public static synchronized void setProfileImageWithGlide(final Context context, final Button imageButton, boolean centerCrop) {
        setProfileImageWithGlide(context, imageButton, centerCrop, true);
    }

    public static synchronized void setProfileImageWithGlide(final Context context, final Button imageButton, boolean centerCrop, final boolean placeholderVisible) {
        String profileImageURL = createProfileImageURL(context);

        // The application context keeps the request from being tied to the calling screen's
        // lifecycle; the bitmap arrives later in the target callbacks.
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(profileImageURL)
                .apply(centerCrop ? RequestOptions.centerCropTransform() : RequestOptions.fitCenterTransform())
                .apply(new RequestOptions().signature(cacheKey))
                .into(new SimpleTarget<Bitmap>(){
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        try {
                            if(Build.VERSION.SDK_INT >= 21) {
                                // Clearing the tint keeps the bitmap from being colored by the
                                // button's background tint.
                                imageButton.setBackgroundTintList(null);
                            } else {
                                ViewCompat.setBackgroundTintList(imageButton, null);
                            }
                            imageButton.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                            imageButton.setText("");
                        } catch (Exception ignored) {}
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);

                        try {
                            if(placeholderVisible) {
                                ViewCompat.setBackgroundTintList(imageButton, ColorStateList.valueOf(RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR)));
                                imageButton.setBackground(context.getResources().getDrawable(R.drawable.ic_header_about));
                            }
                        } catch (Exception ignored) {}
                    }
                });
    }
}
