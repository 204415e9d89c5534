/*
 * Each request to /sdk/{call} has the text after the first '=' of its body URL-decoded and parsed
 * as a JSON object, and answer picks the reply by call name; an unknown call gets 404 with plain
 * text, and any runtime error in parsing or answering gets 400. Order ids count up per server,
 * tokens are a name-based UUID of uid plus state, and bindPhone answers true only when the sent
 * phone equals the one stored for that uid.
 */
package plusx;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the PlusX game server (a game's server is not rebuilt): a small HTTP server on
 * 127.0.0.1 that answers each call of the SDK's remote layer (POST /sdk/{call}, form field "data"
 * holding the signed params as JSON) with JSON computed from what it got. It logs each call.
 */
public class PlusXServer {

    private static final String TAG = "PlusXServer";

    private final HttpServer server;
    private final Map<String, String> boundPhones;
    private final AtomicInteger orders = new AtomicInteger();

    /**
     * @param baseUrl     the SDK settings' LSDK_BASE_URL; the server listens on its port
     * @param boundPhones the user records: PlusX uid to the phone bound to it, read at each query
     */
    public static PlusXServer start(String baseUrl, Map<String, String> boundPhones) throws IOException {
        return new PlusXServer(URI.create(baseUrl).getPort(), boundPhones);
    }

    private PlusXServer(int port, Map<String, String> boundPhones) throws IOException {
        this.boundPhones = boundPhones;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sdk/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String call = exchange.getRequestURI().getPath().substring("/sdk/".length());
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                int status = 200;
                String answer;
                try {
                    JsonObject data = JsonParser.parseString(
                            URLDecoder.decode(body.substring(body.indexOf('=') + 1), "UTF-8")).getAsJsonObject();
                    Log.d(TAG, call + " " + data);
                    answer = answer(call, data);
                    if (answer == null) {
                        status = 404;
                        answer = "no such call: " + call;
                    }
                } catch (RuntimeException e) {
                    status = 400;
                    answer = "bad request: " + e;
                }
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private String answer(String call, JsonObject data) {
        JsonObject answer = new JsonObject();
        switch (call) {
            case "init":
                answer.addProperty("shareUrl", "http://127.0.0.1/share?appId=" + text(data, "appId"));
                answer.addProperty("wxPublicName", "PlusX" + text(data, "appId"));
                return answer.toString();
            case "fuseLogin":
                String uid = "px" + text(data, "fuseUid");
                answer.addProperty("uid", uid);
                answer.addProperty("userName", text(data, "name"));
                answer.addProperty("token", UUID.nameUUIDFromBytes((uid + text(data, "state")).getBytes()).toString());
                return answer.toString();
            case "order":
                answer.addProperty("orderId", "PX" + text(data, "time") + "-" + orders.incrementAndGet());
                answer.addProperty("amount", text(data, "amount"));
                answer.addProperty("subject", text(data, "productName"));
                return answer.toString();
            case "role":
            case "roleOut":
                answer.addProperty("roleId", text(data, "roleId"));
                return answer.toString();
            case "bindPhone":
                return String.valueOf(text(data, "pn").equals(boundPhones.get(text(data, "uid"))));
            default:
                return null;
        }
    }

    private static String text(JsonObject data, String key) {
        JsonElement value = data.get(key);
        return value == null ? "" : value.getAsString();
    }
}
