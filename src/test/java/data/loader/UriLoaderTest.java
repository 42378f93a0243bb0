/*
 * Tests the two Glide model loaders for Uri models. UriLoader's stream factory must accept file
 * URIs, refuse other schemes, and produce a fetcher that streams the file's bytes to the callback.
 * HttpUriLoader must accept http(s) URIs, refuse file URIs, and hand loading to the wrapped
 * GlideUrl loader, whose key and fetcher type it keeps. Neither test touches the network: the
 * first reads a temporary file and the second only builds load data.
 */
package data.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.net.Uri;


import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UriLoaderTest {

  @Test
  public void fileUriStreamsItsBytes() throws Exception {
    ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    File file = File.createTempFile("photo", ".jpg");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[] {9, 8, 7});
    }
    // The loader is built from the factory with the app's ContentResolver, as Glide's registry
    // would build it.
    ModelLoader<Uri, InputStream> loader = new UriLoader.InputStreamFactory(resolver).build(null);
    Uri uri = Uri.fromFile(file);

    assertTrue(loader.handles(uri));
    // A scheme outside the loader's set is refused, so Glide would try another loader.
    assertFalse(loader.handles(Uri.parse("ftp://host/a.jpg")));
    ModelLoader.LoadData<InputStream> data = loader.buildLoadData(uri, 10, 10, new Options());
    AtomicReference<byte[]> read = new AtomicReference<>();
    // The bytes are checked after loadData returns, so the fetcher must call back before
    // returning.
    data.fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<InputStream>() {
      @Override
      public void onDataReady(InputStream stream) {
        try {
          read.set(stream.readAllBytes());
        } catch (Exception e) {
          throw new AssertionError(e);
        }
      }

      @Override
      public void onLoadFailed(Exception e) {
        throw new AssertionError(e);
      }
    });
    // cleanup runs after the stream has been read in full.
    data.fetcher.cleanup();
    assertEquals(3, read.get().length);
    // The three bytes come back in the order written, with 7 last.
    assertEquals(7, read.get()[2]);
  }

  @Test
  public void httpUriGoesToTheUrlLoader() {
    // Wraps Glide's own GlideUrl loader, which the Uri loader must delegate to.
    HttpUriLoader<InputStream> loader = new HttpUriLoader<>(new HttpGlideUrlLoader());
    Uri uri = Uri.parse("https://127.0.0.1/a.jpg");

    assertTrue(loader.handles(uri));
    assertFalse(loader.handles(Uri.fromFile(new File("/a.jpg"))));
    ModelLoader.LoadData<InputStream> data = loader.buildLoadData(uri, 10, 10, new Options());
    // The source key equals a GlideUrl of the same string, so the cache treats this Uri as that
    // URL.
    assertEquals(new GlideUrl("https://127.0.0.1/a.jpg"), data.sourceKey);
    assertTrue(data.fetcher instanceof HttpUrlFetcher);
  }
}
