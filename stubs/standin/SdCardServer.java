// Stand-in for the Wi-Fi camera device's HTTP side, which is not rebuilt: it serves the device's SD
// card, a folder on disk that the run fills, on port 80 of the address of the setting yusin.host.
// A folder is answered with its listing, computed from the folder, in the form the app reads (HTML,
// the entries in <body><pre>, one a line after a first line: each folder as "name/", each file as
// its name, five tabs and its size in bytes); a file is answered with its bytes and their length.
// Over UDP (StandInDevice) the device is told to delete recordings by name or to format the card.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

public class SdCardServer {
    public static final int PORT = 80;

    /** The card: what lies in this folder is on the card. */
    public final File folder;
    private final HttpServer server;

    public SdCardServer(InetAddress address) throws IOException {
        folder = Files.createTempDirectory("standin-sdcard").toFile();
        server = HttpServer.create(new InetSocketAddress(address, PORT), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(body -> {
            Thread thread = new Thread(body, "stand-in http");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            File file = new File(folder, exchange.getRequestURI().getPath());
            // nothing outside the card; a card that cannot be read (its folder gone) answers 404 too
            if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath()) || !file.exists()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = file.isDirectory()
                    ? listing(exchange.getRequestURI().getPath(), file).getBytes(StandardCharsets.UTF_8)
                    : null;
            exchange.getResponseHeaders().set("Content-Type", body != null ? "text/html; charset=utf-8" : "video/x-msvideo");
            // the length is sent with every answer (the app's download progress needs it)
            exchange.sendResponseHeaders(200, body != null ? body.length : file.length());
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                } else {
                    Files.copy(file.toPath(), out);
                }
            }
        }
    }

    /** The listing of one folder of the card, its entries by name. */
    public static String listing(String path, File dir) {
        StringBuilder html = new StringBuilder("<html><head><title>Index of ").append(path)
                .append("</title></head><body><h1>Index of ").append(path).append("</h1><pre>../\n");
        File[] entries = dir.listFiles();
        if (entries == null) entries = new File[0];
        Arrays.sort(entries);
        for (File entry : entries) {
            if (entry.isDirectory()) {
                html.append(entry.getName()).append("/\n");
            } else {
                html.append(entry.getName()).append("\t\t\t\t\t").append(entry.length()).append('\n');
            }
        }
        return html.append("</pre></body></html>").toString();
    }

    /** Deletes the recordings of the given names wherever they lie on the card; returns how many. */
    public int delete(JsonArray names) {
        Set<String> wanted = new HashSet<>();
        for (JsonElement name : names) wanted.add(name.getAsString());
        return delete(folder, wanted, false);
    }

    /** Formats the card: everything on it is removed. */
    public void format() {
        delete(folder, null, true);
    }

    private static int delete(File dir, Set<String> names, boolean all) {
        int count = 0;
        File[] entries = dir.listFiles();
        if (entries == null) return 0;
        for (File entry : entries) {
            if (entry.isDirectory()) {
                count += delete(entry, names, all);
                if (all && entry.delete()) count++;
            } else if ((all || names.contains(entry.getName())) && entry.delete()) {
                count++;
            }
        }
        return count;
    }
}
