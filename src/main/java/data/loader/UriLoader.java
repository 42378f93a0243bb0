/*
 * A Glide model loader for local Uris with file, android.resource or content schemes. Each nested
 * factory is both the ModelLoaderFactory that Glide calls and the DataFetcherProvider that the
 * loader uses. build passes the factory itself into a new UriLoader, and each load asks it for a
 * fetcher bound to the ContentResolver it holds. The three factories differ only in the fetcher
 * class, and so in whether loads yield streams, parcel descriptors or asset descriptors. Http and
 * https Uris are not accepted here.
 */
package data.loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads data for {@link Uri}s with file, android.resource or content schemes through a
 * {@link DataFetcherProvider}.
 */
public class UriLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Compared exactly against uri.getScheme(); a Uri without a scheme yields null and is not
     * handled.
     */
    public static final Set<String> SUPPORTED_SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<>(
                            Arrays.asList(
                                    ContentResolver.SCHEME_FILE,
                                    ContentResolver.SCHEME_ANDROID_RESOURCE,
                                    ContentResolver.SCHEME_CONTENT)));
    /**
     * Supplies a new fetcher for each load; in the nested factories this is the factory itself.
     */
    public final DataFetcherProvider<Data> fetcherFactory;

    public UriLoader(DataFetcherProvider<Data> fetcherFactory) {
        this.fetcherFactory = fetcherFactory;
    }

    @Override
    public LoadData<Data> buildLoadData(
            @NonNull Uri uri, int width, int height, @NonNull Options options) {
        // width, height and options are ignored, and the key is built from the Uri alone, so every
        // size requested for one Uri shares that key.
        return new LoadData<>(
                new ObjectKey(uri), fetcherFactory.buildFetcher(uri));
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    /**
     * Loads {@link InputStream}s from {@link Uri}s.
     */
    public static class InputStreamFactory
            implements ModelLoaderFactory<Uri, InputStream>, DataFetcherProvider<InputStream> {
        /**
         * Held for the factory's whole lifetime and passed to every fetcher it builds.
         */
        public final ContentResolver resolver;

        public InputStreamFactory(ContentResolver contentResolver) {
            this.resolver = contentResolver;
        }

        @Override
        public DataFetcher<InputStream> buildFetcher(Uri uri) {
            // A new fetcher is made per load; the stream is opened only when Glide runs that
            // fetcher.
            return new StreamLocalUriFetcher(resolver, uri);
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The loader keeps a reference to this factory, so all its loads share one resolver;
            // multiFactory is not used.
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
        }

    }

    /**
     * Loads {@link ParcelFileDescriptor}s from {@link Uri}s.
     */
    public static class ParcelDescriptorFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
            DataFetcherProvider<ParcelFileDescriptor> {
        public final ContentResolver resolver;

        public ParcelDescriptorFactory(ContentResolver contentResolver) {
            this.resolver = contentResolver;
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> buildFetcher(Uri uri) {
            // Same flow as InputStreamFactory, except that the fetcher yields a
            // ParcelFileDescriptor for the Uri.
            return new FileDescriptorLocalUriFetcher(resolver, uri);
        }

        @NonNull
        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
        }

    }

    /**
     * Loads {@link AssetFileDescriptor}s from {@link Uri}s.
     */
    public static final class AssetDescriptorFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>,
            DataFetcherProvider<AssetFileDescriptor> {
        public final ContentResolver resolver;

        public AssetDescriptorFactory(ContentResolver contentResolver) {
            this.resolver = contentResolver;
        }

        @Override
        public DataFetcher<AssetFileDescriptor> buildFetcher(Uri uri) {
            // Yields an AssetFileDescriptor, which carries a start offset and length within the
            // underlying file as well as the descriptor.
            return new AssetFileDescriptorLocalUriFetcher(resolver, uri);
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader<>(this);
        }

        /**
         * The factory opens nothing itself, so there is nothing to release.
         */
        @Override
        public void teardown() {
        }

    }

    /**
     * Factory interface for building a {@link DataFetcher} for a {@link
     * Uri}.
     *
     * @param <Data> The type of data that the fetcher will return (e.g. {@link InputStream}.
     */
    public interface DataFetcherProvider<Data> {
        /**
         * Called from buildLoadData once for each request, with the requested Uri.
         */
        DataFetcher<Data> buildFetcher(Uri data);
    }
}
