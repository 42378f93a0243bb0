package download;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import p5.w_2;
import z3.s_2;

/**
 * Holds the plain retrofit and a streaming one built later by DownloadUtil. It is the single
 * listener for the progress interceptor and relays to whichever listener is registered.
 */
public class DownloadClient implements ProgressListener {
    public final w_2 retrofit;
    public w_2 progressRetrofit;
    public ProgressListener progressListener;

    /**
     * Plain client with 15-second timeouts and a logging interceptor. It has no progress tracking,
     * so getApi() downloads report nothing.
     */
    public DownloadClient() {
        w4.w_2.b_2 clientBuilder = new w4.w_2.b_2();
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.a(15L, unit);
        clientBuilder.b(15L, unit);
        clientBuilder.z = x4.d_2.c("timeout", 15L, unit);
        g5.a_2 loggingInterceptor = new g5.a_2();
        loggingInterceptor.c = 4;
        clientBuilder.e.add(loggingInterceptor);
        w_2.b_2 retrofitBuilder = new w_2.b_2();
        retrofitBuilder.b = new w4.w_2(clientBuilder);
        q5.g_2 callAdapterFactory = new q5.g_2(null, false);
        retrofitBuilder.e.add(callAdapterFactory);
        retrofitBuilder.a("http://192.168.169.1:80/");
        retrofit = retrofitBuilder.b();
    }

    public static DownloadApi getApi() {
        return SingletonHolder.instance.retrofit.b(DownloadApi.class);
    }

    public static class SingletonHolder {
        public static final DownloadClient instance = new DownloadClient();
    }

    @Override
    public void onProgress2(long bytesRead, long contentLength, boolean done) {
        // Read once into a local, so a change to the field between the null check and the call
        // can't cause a null call.
        ProgressListener progressListener = this.progressListener;
        if (progressListener != null) {
            progressListener.onProgress2(bytesRead, contentLength, done);
        }
    }

    /**
     * Subscribes on h4.a_2.b and delivers results on q3.a_2.a().
     */
    public <T> p3.e_2<T> applyScheduler(p3.e_2<T> observable) {
        p3.h_2 scheduler = h4.a_2.b;
        p3.e_2<T> subscribed = observable.n(scheduler);
        Objects.requireNonNull(scheduler, "scheduler is null");
        return new s_2<>(subscribed, scheduler).j(q3.a_2.a());
    }
}
