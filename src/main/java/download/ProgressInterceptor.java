/*
 * Passes the request down the chain and returns the same response with its body wrapped in a
 * ProgressResponseBody reporting reads to the shared DownloadClient.
 */
package download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class ProgressInterceptor implements Interceptor {
    public final DownloadClient client;

    public ProgressInterceptor(DownloadClient client) {
        this.client = client;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Response originResponse = chain.proceed(chain.request());
        Response.Builder builder = new Response.Builder(originResponse);
        builder.body(new ProgressResponseBody(originResponse.body(), client));
        return builder.build();
    }
}
