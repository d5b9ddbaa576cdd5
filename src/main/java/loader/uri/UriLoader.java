package loader.uri;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;

import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads resources from URIs.
 *
 * @param <Data> The type of data that will be loaded for the resource represented by this {@link Uri}.
 */
public class UriLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Scheme matching is exact string equality, so a Uri with no scheme or with an uppercase
     * scheme is not handled.
     */
    public static final Set<String> SCHEMES = Collections.unmodifiableSet(
            new HashSet<>(
                    Arrays.asList(
                            ContentResolver.SCHEME_FILE,
                            ContentResolver.SCHEME_ANDROID_RESOURCE,
                            ContentResolver.SCHEME_CONTENT)));

    /**
     * The factory decides which data type is fetched; this loader only pairs a key with a fetcher.
     */
    public final DataFetcherFactory<Data> dataFactory;

    public UriLoader(DataFetcherFactory<Data> dataFactory) {
        this.dataFactory = dataFactory;
    }

    @Override
    public LoadData<Data> buildLoadData(Uri uri, int width, int height, Options options) {

        // The key is built from the Uri alone, so width, height and options never change it;
        // requests for the same Uri at any size share one key.
        return new LoadData<>(new ObjectKey(uri), dataFactory.buildFetcher(uri));
    }

    @Override
    public boolean handles(Uri uri) {
        return SCHEMES.contains(uri.getScheme());
    }

    /**
     * Factory interface for a concrete factory implementation that can construct a {@link DataFetcher} for a specific type of data represented by
     * a {@link Uri} and a {@link ContentResolver}.
     *
     * @param <Data> The type of data that will be returned by the fetcher.
     */
    public interface DataFetcherFactory<Data> {
        /**
         * Called once per buildLoadData, so every load gets its own fetcher.
         */
        DataFetcher<Data> buildFetcher(Uri uri);
    }

    /**
     * Handles creating a new {@link FileDescriptorLocalUriFetcher} for a {@link Uri}.
     */
    public static class ParcelFileDescriptorFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>, DataFetcherFactory<ParcelFileDescriptor> {
        public final ContentResolver resolver;

        public ParcelFileDescriptorFactory(ContentResolver contentResolver) {
            this.resolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            // The factory passes itself in, so every fetcher this loader builds uses this
            // factory's resolver.
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> buildFetcher(Uri uri) {
            // Each call returns a fresh fetcher bound to this Uri and the shared resolver.
            return new FileDescriptorLocalUriFetcher(resolver, uri);
        }
    }

    /**
     * Handles creating and opening new {@link InputStream}s from {@link Uri}s.
     */
    public static class InputStreamFactory
            implements ModelLoaderFactory<Uri, InputStream>, DataFetcherFactory<InputStream> {
        public final ContentResolver resolver;

        public InputStreamFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
        }

        @Override
        public DataFetcher<InputStream> buildFetcher(Uri model) {
            // Each call returns a fresh fetcher bound to this Uri and the shared resolver.
            return new StreamLocalUriFetcher(resolver, model);
        }
    }

    /**
     * Handles creating a new {@link AssetFileDescriptor} for a {@link Uri}.
     */
    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>,
            DataFetcherFactory<AssetFileDescriptor> {

        public final ContentResolver resolver;

        public AssetFileDescriptorFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
        }

        @Override
        public DataFetcher<AssetFileDescriptor> buildFetcher(Uri model) {
            // Each call returns a fresh fetcher bound to this Uri and the shared resolver.
            return new AssetFileDescriptorLocalUriFetcher(resolver, model);
        }
    }
}
