/*
 * Each request takes the URI's last segment, looks it up in the external cache directory, and
 * answers 404 unless it names an existing regular file the filter accepts; otherwise the file is
 * streamed with its length. The cache directory is read again on every request.
 */
package download;

import android.util.Log;

import com.quavidex.yusin.YuApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import app.handlers.RblFileFilter;
import fi.iki.elonen.NanoHTTPD;

/**
 * The firmware screen's HTTP server (NanoHTTPD): it hands out the .rbl files of the app's external
 * cache directory by name, so the device can fetch its new firmware from the phone. The server
 * starts in the constructor, which throws when the port cannot be opened; stop() closes it.
 */
public class FirmwareFileServer extends NanoHTTPD implements FileStreamProvider {

    public FirmwareFileServer(int port) throws IOException {
        super(port);
        start();
    }

    @Override
    public Response serve(IHTTPSession session) {
        // getExternalCacheDir returns null when shared storage is unavailable, and that case is
        // answered with 404 as well.
        File dir = YuApplication.instance.getExternalCacheDir();
        // Only the last path segment names the file, so nothing outside the cache is served.
        String name = new File(session.getUri()).getName();
        File file = dir == null ? null : new File(dir, name);
        if (file == null || !file.isFile() || !RblFileFilter.INSTANCE.accept(dir, name)) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
        }
        // If opening fails with FileNotFoundException, for example because the file vanished after
        // the isFile check, the answer is 404 too.
        try {
            SizedFileInputStream in = new SizedFileInputStream(this, file, file.length());
            Log.d("NanoHTTPD", "serve " + file.getName() + " length:" + in.length);
            // Passing the length makes a fixed-length response, so the client gets the file size
            // up front.
            return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(name), in, in.length);
        } catch (FileNotFoundException e) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
        }
    }
}
