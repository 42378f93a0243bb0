/*
 * Declares a GET of update.json relative to the base URL, returning the raw body.
 */
package com.quavidex.baselibrary.http;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface RequestServices {
    @GET("update.json") // 静态请求路由
    Call<ResponseBody> getApkUpdateMessage();
}
