/*
 * A Glide model loader that accepts http and https Uris, turns each into a GlideUrl built from its
 * string form, and passes the request to a GlideUrl loader. The nested factory takes that GlideUrl
 * loader from the registry. handles decides whether Glide routes a Uri here, and buildLoadData
 * then leaves all fetching and cache keys to the wrapped loader.
 */
package data.loader;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads data for {@link Uri}s with https or http schemes by delegating to a {@link GlideUrl} loader.
 */
public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {
    public static final Set<String> SCHEMES =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));

    public final ModelLoader<GlideUrl, Data> urlLoader;

    public HttpUriLoader(ModelLoader<GlideUrl, Data> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height,
                                        @NonNull Options options) {
        GlideUrl url = new GlideUrl(uri.toString());
        return urlLoader.buildLoadData(url, width, height, options);
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        // The match is exact and case-sensitive. A Uri with no scheme gives null, which the set
        // does not contain, so that Uri is rejected.
        return SCHEMES.contains(uri.getScheme());
    }

    /**
     * Builds loaders of {@link InputStream}s for Uris with http or https schemes.
     */
    public static class HttpUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Asks the registry for whatever loader is registered to turn GlideUrls into
            // InputStreams, and wraps it.
            return new HttpUriLoader<>(
                    multiFactory.build(GlideUrl.class, InputStream.class));
        }

        /**
         * This factory holds nothing that needs releasing.
         */
        @Override
        public void teardown() {
        }

    }
}
