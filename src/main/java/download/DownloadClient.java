/*
 * Holds one lazily created shared client whose Retrofit backs getApi with fifteen-second timeouts,
 * full body logging and RxJava 3 adapting. It also relays download progress: ProgressInterceptor
 * takes this shared instance as its listener, and onProgress forwards each update to whatever
 * progressListener currently holds.
 */
package download;

import java.util.concurrent.TimeUnit;

import com.quavidex.baselibrary.utils.HostSetting;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

public class DownloadClient implements ProgressListener {
    public final Retrofit retrofit;
    /**
     * Null until DownloadUtil first builds it, then reused for every later download.
     */
    public Retrofit progressRetrofit;
    /**
     * Replaced by each DownloadUtil that starts a download, so the latest one receives all
     * progress.
     */
    public ProgressListener progressListener;

    public DownloadClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(15L, unit);
        clientBuilder.readTimeout(15L, unit);
        clientBuilder.writeTimeout(15L, unit);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        clientBuilder.addInterceptor(loggingInterceptor);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(clientBuilder.build());
        RxJava3CallAdapterFactory callAdapterFactory = RxJava3CallAdapterFactory.create();
        retrofitBuilder.addCallAdapterFactory(callAdapterFactory);
        retrofitBuilder.baseUrl(HostSetting.url("http://192.168.169.1:80/", "192.168.169.1"));
        retrofit = retrofitBuilder.build();
    }

    public static DownloadApi getApi() {
        // Each call makes a new service proxy over the shared Retrofit; the first access to Holder
        // runs the constructor.
        return Holder.INSTANCE.retrofit.create(DownloadApi.class);
    }

    public static class Holder {
        public static final DownloadClient INSTANCE = new DownloadClient();
    }

    @Override
    public void onProgress(long bytesRead, long contentLength, boolean done) {
        // Read once into a local so the field cannot turn null between the check and the call.
        ProgressListener progressListener = this.progressListener;
        if (progressListener != null) {
            progressListener.onProgress(bytesRead, contentLength, done);
        }
    }

    /**
     * Subscribes on the io scheduler and delivers results on the main thread.
     */
    public <T> Observable<T> applyScheduler(Observable<T> observable) {
        Scheduler scheduler = Schedulers.io();
        Observable<T> subscribed = observable.subscribeOn(scheduler);
        // unsubscribeOn keeps disposal of the request on io too, off the main thread.
        return subscribed.unsubscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
    }
}
