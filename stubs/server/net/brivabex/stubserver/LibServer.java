/*
 * Stand-in for the library's server and for the host of a remote config, which can't be had here:
 * one small HTTP server on 127.0.0.1. It serves the files its caller gives, and answers the
 * promoted-app request from the apps its caller promotes, and keeps the bodies POSTed to the paths
 * its caller names.
 */
package net.brivabex.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LibServer implements Closeable {
    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String[]> promoted = new CopyOnWriteArrayList<>();
    private final Map<String, List<String>> kept = new ConcurrentHashMap<>();
    private volatile String promotePath;
    /** The headers of the last POST, by lower-case name. */
    public final Map<String, String> lastPostHeaders = new ConcurrentHashMap<>();

    /** Listens on 127.0.0.1 at the port, or at a free one for 0. */
    public LibServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Serves the bytes at the path to GET. */
    public void serve(String path, byte[] body) {
        files.put(path, body);
    }

    /** Answers POSTs to the path with the promoted apps. */
    public void answerPromoteAt(String path) {
        promotePath = path;
    }

    /** Keeps the bodies POSTed to the path and answers them with {}. */
    public void keepPostsAt(String path) {
        kept.put(path, new CopyOnWriteArrayList<>());
    }

    /** The bodies POSTed so far to a kept path. */
    public List<String> posted(String path) {
        return kept.get(path);
    }

    /** Promotes an app whose image is the file served at imagePath. */
    public void promote(String id, String packageName, String imagePath) {
        promoted.add(new String[]{id, packageName, imagePath});
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = files.get(path);
            boolean post = "POST".equals(exchange.getRequestMethod());
            if (post) {
                for (String name : exchange.getRequestHeaders().keySet()) {
                    lastPostHeaders.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
                }
            }
            if (post && path.equals(promotePath)) {
                body = promote(read(exchange.getRequestBody())).getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            } else if (post && kept.containsKey(path)) {
                kept.get(path).add(read(exchange.getRequestBody()));
                body = "{}".getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** The promoted apps less the packages named in the request's "ads". */
    private String promote(String request) throws Exception {
        Set<String> shown = new HashSet<>();
        JSONArray ads = new JSONObject(request.isEmpty() ? "{}" : request).optJSONArray("ads");
        for (int i = 0; ads != null && i < ads.length(); i++) {
            shown.add(ads.getString(i));
        }
        JSONArray answer = new JSONArray();
        for (String[] app : new ArrayList<>(promoted)) {
            if (!shown.contains(app[1])) {
                String image = Base64.getEncoder().encodeToString(url(app[2]).getBytes("UTF-8"));
                answer.put(new JSONObject().put("id", app[0]).put("packageName", app[1]).put("image", image));
            }
        }
        return new JSONObject().put("ads", answer).toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
