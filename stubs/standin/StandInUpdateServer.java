// Stand-in for the app's update server (203.0.113.10), which is not rebuilt: it runs on this
// machine, on the address of the setting yusin.host (127.0.0.1), port 80, and serves
// /upgrade/update.json built from the entries the run gives it. The format is the one the app's
// code reads (HttpReqManager, RequestServices, QuaviDexUpdateApkMessage).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StandInUpdateServer {
    public static final int PORT = 80;
    public static final String PATH = "/upgrade/update.json";

    private final JsonArray updates = new JsonArray();
    private final HttpServer server;

    public StandInUpdateServer(String host) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), PORT), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static StandInUpdateServer start() throws IOException {
        return new StandInUpdateServer(System.getProperty("yusin.host", "127.0.0.1"));
    }

    /** Runs the server until the process is ended; each argument "project:versionCode:versionName:url" is an entry. */
    public static void main(String[] args) throws Exception {
        StandInUpdateServer server = start();
        for (String arg : args) {
            String[] parts = arg.split(":", 4);
            server.addUpdate(parts[0], Integer.parseInt(parts[1]), parts[2], parts[3]);
        }
        Thread.currentThread().join();
    }

    /** One app project's newest version, as update.json lists it. */
    public synchronized void addUpdate(String project, int versionCode, String versionName, String url) {
        JsonObject entry = new JsonObject();
        entry.addProperty("project", project);
        entry.addProperty("versionCode", versionCode);
        entry.addProperty("versionName", versionName);
        entry.addProperty("url", url);
        updates.add(entry);
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        synchronized (this) {
            JsonObject json = new JsonObject();
            json.add("updates", updates.deepCopy());
            body = json.toString().getBytes(StandardCharsets.UTF_8);
        }
        if (!"GET".equals(exchange.getRequestMethod()) || !PATH.equals(exchange.getRequestURI().getPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
