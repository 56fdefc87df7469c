package pl.zenteno.android.smartpush;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * Stand-in for the push server, on 127.0.0.1 (JVM only): a request for `.../{developerId}` is answered
 * with the next message queued for that developer id as JSON, or with an empty answer when none is queued.
 * Point SmartPush at it with SmartPush.setBaseUrl(server.url()) or -Dsmartpush.baseUrl=...
 */
public final class PushServer {
    private final Map<String, Queue<String>> queues = new HashMap<>();
    private final HttpServer server;

    public PushServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String message = next(path.substring(path.lastIndexOf('/') + 1));
            byte[] body = message == null ? new byte[0] : message.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public synchronized void queue(String developerId, String messageJson) {
        queues.computeIfAbsent(developerId, id -> new ArrayDeque<>()).add(messageJson);
    }

    private synchronized String next(String developerId) {
        Queue<String> queue = queues.get(developerId);
        return queue == null ? null : queue.poll();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
