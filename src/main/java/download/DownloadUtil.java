/*
 * Downloads one video into the external cache directory, converts it with an ffmpeg command into
 * the external movies directory, publishes the result to the gallery and reports each stage to a
 * DownloadCallback. downloadFile(fileName, url) resets state and starts a streaming request on the
 * shared DownloadClient, registering itself as the progress listener. DownloadConsumer then routes
 * the body or the error to the package-private overloads on an io thread. Progress runs 0 to 90
 * while bytes arrive and 90 to 100 during conversion; targetFile, convertedFile and converted
 * carry state between these steps and are cleared when a run ends.
 */
package download;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.quavidex.ffmpegcmd.FFmpegCmd;
import com.quavidex.ffmpegcmd.OnHandleListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import app.dalrilia.stream.LogUtil;
import app.media.MediaFileUtils;
import com.quavidex.baselibrary.utils.HostSetting;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

public class DownloadUtil implements ProgressListener {
    public Context context;
    public File convertedFile;
    public DownloadCallback callback;
    public Disposable disposable = null;
    public File targetFile;
    /**
     * Last value reported by the converter; onFinish counts the conversion as successful only when
     * this reached 100.
     */
    public int progress = 0;
    /**
     * Set only by the converter's onFinish; downloadFile(ResponseBody) reads it right after
     * convertFile returns to choose success or failure.
     */
    public boolean converted = false;

    public DownloadUtil(Context context, DownloadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onProgress(long length, long total, boolean done) {
        // The end-of-stream report is ignored. For other reads, 500 of 1000 bytes gives 500 * 90 /
        // 1000 = 45.
        if (done) return;

        // downloading fills the first 90% of the progress
        int progress = (int) (length * 90 / total);
        if (callback != null) {
            callback.onDownloadProgress(progress);
        }
    }

    public final void convertFile(String fileName, String filePath) {
        // A null app-specific movies directory means external storage is unavailable, so the run
        // is marked unconverted.
        File convertedFileDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (convertedFileDir == null) {
            Log.e("DownloadUtil", "convertFile error: create mp4 file failed!");
            converted = false;
            return;
        }
        // Every occurrence of avi is replaced, not only the extension: clip.avi becomes clip.mp4,
        // and avi_1.avi becomes mp4_1.mp4.
        File outputFile = childFile(convertedFileDir, fileName.replace("avi", "mp4"));
        if (outputFile == null) {
            Log.e("DownloadUtil", "convertFile error: invalid mp4 file name!");
            converted = false;
            return;
        }
        String outputPath = outputFile.getAbsolutePath();
        // Re-encodes video to MPEG-4 at 800k with a 4:3 aspect ratio and audio to AAC at 128k,
        // writing to outputPath.
        String[] cmd = {"ffmpeg", "-i", filePath, "-c:v", "mpeg4", "-b:v", "800k", "-aspect", "4:3",
                "-c:a", "aac", "-b:a", "128k", outputPath};
        FFmpegCmd.getInstance().executeFFmpeg(cmd, new OnHandleListener() {
            @Override
            public void onStart() {
                Log.d("DownloadUtil", "Convert file onStart");
            }

            @Override
            public void onProgress(int progress, int duration) {
                LogUtil.log("Convert file progress: ", progress, "DownloadUtil");
                DownloadUtil.this.progress = progress;
                // conversion fills the remaining 10% of the progress
                if (callback != null) {
                    // Integer division maps converter progress 0 to 100 onto 90 to 100; 55 becomes
                    // 55 / 10 + 90 = 95.
                    callback.onDownloadProgress(progress / 10 + 90);
                }
            }

            @Override
            public void onMessage(String message) {
                Log.e("DownloadUtil", "Convert file onMessage: " + message);
            }

            @Override
            public void onFinish() {
                Log.d("DownloadUtil", "Convert file finish");
                // A finish whose last reported value was below 100 leaves converted false.
                if (progress == 100) {
                    converted = true;
                }
            }
        });
        // Recorded whatever the outcome, so the caller can delete partial output of a failed run.
        convertedFile = new File(outputPath);
    }

    public void downloadFile(String fileName, String url) {
        // Clears the previous run's result and stops any conversion still running before a new
        // download begins.
        converted = false;
        convertedFile = null;
        progress = 0;
        FFmpegCmd.getInstance().cancelFFmpeg(0);

        File convertedFileDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        File mp4file = null;
        if (convertedFileDir != null) {
            mp4file = childFile(convertedFileDir, fileName.replace("avi", "mp4"));
        }
        // An mp4 already present in the movies directory under the derived name is reported
        // finished at once, with no request or conversion.
        if (mp4file != null && mp4file.exists()) {
            if (callback != null) {
                callback.onDownloadFinish();
            }
            return;
        }

        File cachedDir = context.getExternalCacheDir();
        if (cachedDir != null) {
            // childFile returns null for names that resolve outside the cache directory, which
            // leads to onDownloadFailed.
            targetFile = childFile(cachedDir, fileName);
        }
        if (targetFile != null) {
            DownloadClient downloadClient = DownloadClient.Holder.INSTANCE;
            // The progress-reporting Retrofit is built once on the shared client; its
            // ProgressInterceptor reports to DownloadClient, which relays to progressListener.
            if (downloadClient.progressRetrofit == null) {
                // 自行创建支持Streaming的retrofit
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                TimeUnit unit = TimeUnit.SECONDS;
                clientBuilder.connectTimeout(15L, unit);
                clientBuilder.readTimeout(15L, unit);
                clientBuilder.writeTimeout(15L, unit);
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                clientBuilder.addInterceptor(loggingInterceptor);
                ProgressInterceptor progressInterceptor = new ProgressInterceptor(downloadClient);
                clientBuilder.addInterceptor(progressInterceptor);
                Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                retrofitBuilder.client(clientBuilder.build());
                RxJava3CallAdapterFactory callAdapterFactory = RxJava3CallAdapterFactory.create();
                retrofitBuilder.addCallAdapterFactory(callAdapterFactory);
                retrofitBuilder.baseUrl(HostSetting.url("http://192.168.169.1:80/", "192.168.169.1"));
                downloadClient.progressRetrofit = retrofitBuilder.build();
            }
            downloadClient.progressListener = this;
            Observable<ResponseBody> observable = downloadClient.progressRetrofit.create(DownloadApi.class).downloadStreaming(url);
            Scheduler scheduler = Schedulers.io();
            // Subscription and delivery both stay on io because the consumer reads the body and
            // writes to disk, so every callback from here runs off the main thread.
            disposable = observable.subscribeOn(scheduler).observeOn(scheduler).subscribe(new DownloadConsumer(this, 0), new DownloadConsumer(this, 1));
        } else if (callback != null) {
            callback.onDownloadFailed();
        }
    }

    /**
     * Copies the whole body into targetFile, then converts it, saves the mp4 to the gallery and
     * deletes the download. Only a successful conversion moves on to the next file; anything else
     * is reported as a failure through onDownloadFailed.
     */
    void downloadFile(ResponseBody body) {
        InputStream is = body.source().inputStream();
        long total = body.contentLength();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(targetFile);
            // Reading this stream drives the progress wrapper, so onProgress fires as each 1 KB
            // chunk is copied.
            byte[] bytes = new byte[1024];
            int len;
            long sum = 0;
            while ((len = is.read(bytes)) != -1) {
                fos.write(bytes, 0, len);
                sum += len;
            }

            // A stream that ends short of the reported length is a failed download, restarted in
            // the catch. Without a reported length the whole stream is the file.
            if (total > 0 && sum != total) throw new IOException("Download ended at " + sum + " of " + total + " bytes");
            // After the length check this is always 90: a known length means sum equals total,
            // giving total * 90 / total, and an unknown length gives 90 directly, so only a null
            // callback skips conversion.
            int progress = total <= 0 ? 90 : (int) (sum * 90 / total);
            if (progress == 90 && callback != null) {
                convertFile(targetFile.getName(), targetFile.getAbsolutePath());
                // If onFinish has not set converted by the time convertFile returns, the run is
                // treated as failed and its mp4 removed.
                if (converted) {
                    MediaFileUtils.saveVideoToGallery(context, convertedFile.getAbsolutePath());

                    if (callback != null) {
                        callback.onDownloadFinish();
                    }
                } else {
                    if (convertedFile != null && convertedFile.exists()) {
                        convertedFile.delete();
                    }

                    if (callback != null) {
                        callback.onDownloadFailed();
                    }
                }
                if (targetFile != null && targetFile.exists()) {
                    targetFile.delete();
                }
                convertedFile = null;
                targetFile = null;
                disposable = null;
            }
        } catch (IOException e) {
            e.printStackTrace();

            if (targetFile != null && targetFile.exists()) {
                targetFile.delete();
            }

            if (callback != null) {
                callback.onDownloadFailed();
            }
        } finally {
            // Cleared on every path, so a later call to the error overload finds no file to
            // delete.
            targetFile = null;
            disposable = null;
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static File childFile(File dir, String name) {
        // Joins dir and name as text, then accepts the result only if its canonical path lies
        // strictly inside dir; ../x.avi yields null, as does a path that cannot be resolved.
        File file = new File(dir.getAbsolutePath() + "/" + name);
        try {
            String base = dir.getCanonicalPath();
            if (file.getCanonicalPath().startsWith(base + File.separator)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes any partial download and reports the failure through onDownloadFailed.
     */
    void downloadFile(Throwable throwable) {
        Log.e("DownloadUtil", "downloadFile: " + throwable.toString());
        if (targetFile != null && targetFile.exists()) {
            targetFile.delete();
        }
        targetFile = null;
        disposable = null;
        if (callback != null) {
            callback.onDownloadFailed();
        }
    }
}
