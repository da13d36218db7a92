package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the app's servers, on loopback:
 * - the app's API server: POST /register keeps a device by its (encrypted) udid and answers its
 *   userId, the same one for a device it knows; POST /accept-invitation records the (encrypted)
 *   referrerUserId for a udid. A request it can't read gets status 400.
 * - the unlock (licence) server: /unlock always refuses, answering the locked state 1.
 */
public class StandInServer implements HttpHandler {
    private final HttpServer server;
    /** udid -> the device's fields, userId among them. */
    public final Map<String, JSONObject> devices = new HashMap<String, JSONObject>();
    /** The accept-invitation requests received, in order. */
    public final List<JSONObject> invitations = new ArrayList<JSONObject>();
    /** How often the unlock server was asked. */
    public int unlockQueries;
    private int nextUserId = 1;

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        String answer;
        try {
            if (path.equals("/unlock")) {
                unlockQueries++;
                answer = "{\"state\":1}";
            } else if (path.equals("/register")) {
                answer = register(read(exchange));
            } else if (path.equals("/accept-invitation")) {
                answer = acceptInvitation(read(exchange));
            } else {
                code = 404;
                answer = "{\"result\":\"error\"}";
            }
        } catch (Exception e) {
            code = 400;
            answer = "{\"result\":\"error\"}";
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private synchronized String register(JSONObject request) throws Exception {
        String gcmRegId = request.getString("gcmRegId");
        int appVersion = request.getInt("appVersion");
        String udid = request.optString("udid", null);
        JSONObject device = udid != null ? devices.get(udid) : null;
        if (device == null) {
            device = new JSONObject().put("userId", String.valueOf(nextUserId++));
            if (udid != null) {
                devices.put(udid, device);
            }
        }
        device.put("gcmRegId", gcmRegId)
                .put("appVersion", appVersion)
                .put("language", request.optString("language"));
        return new JSONObject().put("result", "ok").put("userId", device.getString("userId")).toString();
    }

    private synchronized String acceptInvitation(JSONObject request) throws Exception {
        invitations.add(new JSONObject()
                .put("udid", request.optString("udid"))
                .put("referrerUserId", request.getString("referrerUserId")));
        return "{\"result\":\"ok\"}";
    }

    private static JSONObject read(HttpExchange exchange) throws Exception {
        if (!"POST".equals(exchange.getRequestMethod())) {
            throw new IOException("POST only");
        }
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        return new JSONObject(body.toString("UTF-8"));
    }
}
