/*
 * Declares two GET calls on a caller-given URL that emit the raw body; downloadStreaming leaves
 * that body unbuffered.
 */
package download;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface DownloadApi {
    @GET
    @Streaming
    Observable<ResponseBody> downloadStreaming(@Url String url);

    @GET
    Observable<ResponseBody> listDirectory(@Url String url);
}
