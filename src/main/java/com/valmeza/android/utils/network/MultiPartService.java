/*
 * Retrofit POST calls to a URL passed on each call, each reply read as a String: one sends the
 * map's named parts plus a list of file parts as a multipart form, the other sends one raw body.
 */
package com.valmeza.android.utils.network;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface MultiPartService {
    @Multipart
    @POST
    Call<String> multiPartService(@Url String path, @PartMap  HashMap<String, RequestBody> map, @Part List<MultipartBody.Part> image);

    @POST
    Call<String> postRequestService(@Url String path, @Body RequestBody body);
}
