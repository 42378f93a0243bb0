/*
 * Builds ExoPlayer extractor media sources for a Uri, creating one DataSource.Factory on the first
 * call and reusing it after that; Holder exposes a single shared instance.
 */
package app.media;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;


public class MediaSourceFactory {

    public DataSource.Factory httpDataSourceFactory;
    public SimpleExoPlayer player;

    public MediaSource createMediaSource(Context context, Uri uri) {

        // The factory is built from the first context passed in; later calls reuse it and ignore
        // their own context for this.
        if (httpDataSourceFactory == null) {
            String versionName = "?";
            try {
                String packageName = context.getPackageName();
                // If the package lookup fails, versionName stays "?" inside the user agent.
                versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
            String userAgent = "SampleApp/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
                    + ") ExoPlayerLib/2.10.6";
            httpDataSourceFactory = new DefaultDataSourceFactory(context, userAgent);
        }

        // The null handler and listener mean no load events are reported to anyone.
        return new ExtractorMediaSource(
                uri,
                httpDataSourceFactory,
                new DefaultExtractorsFactory(),
                null,
                null);
    }

    public static class Holder {

        public static final MediaSourceFactory INSTANCE = new MediaSourceFactory();

    }
}
