// Stand-in for the SDK's server (login, pay way, pay order, events), which is the game's server and,
// for its pay answer, the billing side. It runs on the JDK's HTTP server at 127.0.0.1, on the port
// that the app's SDK settings name, and answers from what it is sent: one account per device id
// with a fresh token per login, an order per pay request checked against that token, answered
// unpaid unless a test sets paid. It keeps every request it was sent, with its path.
package com.zaltedor.opensdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class SdkServer {

    public final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    public volatile boolean paid;
    private final Map<String, String> uidByDevice = new ConcurrentHashMap<>();
    private final Map<String, String> tokenByUid = new ConcurrentHashMap<>();
    private final AtomicInteger orders = new AtomicInteger();
    private final HttpServer server;

    public SdkServer() throws IOException {
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get("src/main/assets/yxsdk_config.properties"))) {
            settings.load(reader);
        }
        URI url = URI.create(settings.getProperty("SERVER_URL"));
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests that reached path, oldest first. */
    public List<Map<String, String>> at(String path) {
        List<Map<String, String>> found = new CopyOnWriteArrayList<>();
        for (Map<String, String> request : received) {
            if (request.get("path").equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> request = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        request.put("path", path);
        received.add(request);
        byte[] answer = answer(path, request).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private JSONObject answer(String path, Map<String, String> request) {
        JSONObject answer = new JSONObject();
        try {
            switch (path) {
                case "/ck/online/app/login":
                    String device = request.get("deviceId");
                    if (device == null) {
                        return answer.put("code", 1).put("msg", "no device id");
                    }
                    String uid = uidByDevice.computeIfAbsent(device, d -> String.valueOf(10000 + uidByDevice.size()));
                    String token = UUID.randomUUID().toString();
                    tokenByUid.put(uid, token);
                    return answer.put("code", 0).put("uid", uid).put("token", token)
                            .put("gameId", request.get("gameId")).put("channel", request.get("channel"));
                case "/ck/app/paymentway/payway":
                    return answer.put("code", 0).put("gameId", request.get("gameId")).put("channel", request.get("channel"))
                            .put("payWay", "google");
                case "/ck/online/app/pay":
                    String expected = tokenByUid.get(String.valueOf(request.get("uid")));
                    if (expected == null || !expected.equals(request.get("token"))) {
                        return answer.put("code", 2).put("msg", "not logged in");
                    }
                    String orderId = "order" + orders.incrementAndGet();
                    return answer.put("code", 0).put("orderId", orderId).put("paid", paid)
                            .put("msg", orderId + (paid ? " paid" : " unpaid"));
                case "/event":
                    return answer.put("code", 0);
                default:
                    return answer.put("code", 404).put("msg", "no such path");
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
