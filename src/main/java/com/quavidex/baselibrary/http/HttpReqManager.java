/*
 * Fetches an update manifest over HTTP, finds the entry for a given project, and reports it when
 * its version code is higher than the caller's. If initAPkUpdateRetrofit has run, requests use its
 * logging client with 10-second timeouts; otherwise a plain Retrofit is built for each request.
 * getQuaviDexUpdateMessage enqueues the request, and the callback parses the JSON body, stores a
 * matching newer entry in updateBean and hands it to the listener. Every failure path returns
 * without calling the listener.
 */
package com.quavidex.baselibrary.http;

import android.text.TextUtils;
import android.util.Log;

import com.quavidex.baselibrary.http.bean.QuaviDexUpdateApkMessage;
import com.quavidex.baselibrary.utils.HostSetting;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpReqManager {
    private static final String TAG = "HttpReqManager";
    private static HttpReqManager mIntance;
    /**
     * Static and shared by every caller; null until initAPkUpdateRetrofit runs.
     */
    private static Retrofit apkUpdateRetrofit;
    /**
     * Written only when a newer matching version is found, so it keeps the last such entry and
     * stays null otherwise.
     */
    private QuaviDexUpdateApkMessage.UpdatesBean updateBean;

    public static HttpReqManager getInstance() {
        // Built on first call; later calls return the same instance.
        if (mIntance == null) {
            mIntance = new HttpReqManager();
        }
        return mIntance;
    }

    public void initAPkUpdateRetrofit() {
        // 拦截器式访问方式
        // OkhttpClient初始化
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY logs full request and response bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();

        // 创建Retrofit对象
        apkUpdateRetrofit = new Retrofit.Builder()
                .baseUrl(HostSetting.url("http://203.0.113.10/upgrade/", "203.0.113.10")) //设置网络请求Url
                .callFactory(client)
                //设置使用Gson解析(记得加入依赖)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();
    }

    private RequestServices createAPKUpdateService() {
        // Without the init call, this fallback uses Retrofit's default client, without the
        // timeouts and logging set above.
        if (apkUpdateRetrofit != null) {
            return apkUpdateRetrofit.create(RequestServices.class);
        } else {
            return new Retrofit.Builder()
                    .baseUrl(HostSetting.url("http://203.0.113.10/upgrade/", "203.0.113.10")) //设置网络请求Url
                    //设置使用Gson解析(记得加入依赖)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .build().create(RequestServices.class);
        }
    }

    public interface GainApkMessage {
        void gainApkMessage(QuaviDexUpdateApkMessage.UpdatesBean bean);
    }

    public void getQuaviDexUpdateMessage(String appProject, int appVcode, final GainApkMessage mGainApkMessage) {
        RequestServices requestServices = createAPKUpdateService();

        Call<ResponseBody> updateCall = requestServices.getApkUpdateMessage();//对发送请求进行封装
        // The request runs asynchronously, so this method returns before any result is known.
        updateCall.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> callResponse) {
                // 处理返回的数据结果
                if (!callResponse.isSuccessful()) {
                    return;
                }
                ResponseBody body = callResponse.body();
                if (body == null) {
                    return;
                }
                try {
                    // string() reads the whole body at once; a read error is caught at the outer
                    // IOException handler.
                    String getRes = body.string();
                    if (TextUtils.isEmpty(getRes)) {
                        return;
                    }
                    QuaviDexUpdateApkMessage updateApkMessage = null;
                    try {
                        // Malformed JSON is logged and leaves updateApkMessage null, so the next
                        // check returns.
                        updateApkMessage = new Gson().fromJson(getRes, QuaviDexUpdateApkMessage.class);
                    } catch (Exception e) {
                        Log.e(TAG, "fromJson error: " + e.getMessage());
                    }
                    if (updateApkMessage == null) {
                        return;
                    }
                    List<QuaviDexUpdateApkMessage.UpdatesBean> updates = updateApkMessage.getUpdates();
                    if (updates == null || updates.size() == 0) {
                        return;
                    }

                    for (int i = 0; i < updates.size(); i++) {
                        QuaviDexUpdateApkMessage.UpdatesBean updatesBean = updates.get(i);
                        // Only the first entry whose project matches is examined; the break below
                        // stops the loop even when that entry is not newer.
                        if (appProject.equals(updatesBean.getProject())) {
                            int vCode = 0;
                            try {
                                // If reading the version code throws, vCode stays 0.
                                vCode = updates.get(i).getVersionCode();
                            } catch (Exception e) {
                                Log.e("getQuaviDexUpdateMessage", "versionCode is integer");
                            }
                            // With appVcode 5, a manifest code of 7 reports an update and 5 does
                            // not; an appVcode of 0 never reports.
                            if (vCode > appVcode && appVcode != 0) {
                                updateBean = updatesBean;
                                if(mGainApkMessage!=null){
                                    mGainApkMessage.gainApkMessage(updates.get(i));
                                }
                            }
                            break;
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "IOException: " + e.getMessage());
                }
            }

            // 请求失败时回调
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
            }
        });
    }

    /**
     * Returns null until a callback has found a newer version, so a read straight after starting a
     * request still sees the earlier value.
     */
    public QuaviDexUpdateApkMessage.UpdatesBean getUpdateBean() {
        return updateBean;
    }
}
