/*
 * Checks two Glide model loaders for Uris. UriLoader takes local schemes, keys each load by the
 * Uri alone and fetches through a StreamLocalUriFetcher. HttpUriLoader takes http and https Uris
 * and turns each into a GlideUrl for the loader it wraps, returning that loader's result
 * unchanged.
 */
package loader.uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class UriLoaderTest {

    @Test
    public void uriLoaderHandlesLocalSchemesAndKeysByTheUri() {
        UriLoader<InputStream> loader = (UriLoader<InputStream>)
                new UriLoader.InputStreamFactory(RuntimeEnvironment.getApplication().getContentResolver()).build(null);
        assertTrue(loader.handles(Uri.parse("file:///sdcard/a.png")));
        assertTrue(loader.handles(Uri.parse("content://media/external/images/1")));
        assertTrue(loader.handles(Uri.parse("android.resource://com.ralvivex.app.edit/1")));
        assertFalse(loader.handles(Uri.parse("http://example.org/a.png")));

        Uri uri = Uri.parse("content://media/external/images/1");
        ModelLoader.LoadData<InputStream> data = loader.buildLoadData(uri, 10, 20, new Options());
        assertEquals(new ObjectKey(uri), data.sourceKey);
        // The key ignores the size: 10 x 20 and 300 x 400 give equal keys, so both sizes share one
        // cached source.
        assertEquals(data.sourceKey, loader.buildLoadData(uri, 300, 400, new Options()).sourceKey);
        assertTrue(data.fetcher instanceof StreamLocalUriFetcher);
    }

    @Test
    public void httpUriLoaderHandsTheWholeUriToTheUrlLoader() {
        // A one-slot array lets the anonymous loader record the GlideUrl it was given.
        final GlideUrl[] seen = new GlideUrl[1];
        final ModelLoader.LoadData<InputStream> answer = new ModelLoader.LoadData<InputStream>(new ObjectKey("x"),
                new StreamLocalUriFetcher(RuntimeEnvironment.getApplication().getContentResolver(), Uri.EMPTY));
        HttpUriLoader<InputStream> loader = new HttpUriLoader<>(new ModelLoader<GlideUrl, InputStream>() {
            @Override
            public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
                seen[0] = url;
                return answer;
            }

            @Override
            public boolean handles(GlideUrl url) {
                return true;
            }
        });
        assertTrue(loader.handles(Uri.parse("https://example.org/a.png")));
        assertTrue(loader.handles(Uri.parse("http://example.org/a.png")));
        assertFalse(loader.handles(Uri.parse("file:///sdcard/a.png")));
        // The scheme check is case-sensitive, so HTTP in capitals is not handled.
        assertFalse(loader.handles(Uri.parse("HTTP://example.org/a.png")));

        // The query and the fragment must both reach the GlideUrl, and the wrapped loader's
        // LoadData must come back as the same object.
        String whole = "https://example.org/a.png?size=2#top";
        assertSame(answer, loader.buildLoadData(Uri.parse(whole), 1, 1, new Options()));
        assertEquals(whole, seen[0].toStringUrl());
    }
}
