/*
 * Stand-in for the game host server, which can't be had here: the WeChat sign-in code exchange that the
 * app reaches at HttpUrl.HOST. JDK only, loopback only.
 * Run: java stubs/server/GameHost.java PORT [TOKEN_LIFETIME_SECONDS]
 * and point HttpUrl.HOST at http://127.0.0.1:PORT/
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GameHost {
    private final long tokenLifetimeMillis;

    GameHost(long tokenLifetimeSeconds) {
        this.tokenLifetimeMillis = tokenLifetimeSeconds * 1000;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        GameHost host = new GameHost(args.length > 1 ? Long.parseLong(args[1]) : 7200);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", host::handle);
        server.start();
        System.out.println("Game host on http://127.0.0.1:" + port + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String reply = "/".equals(path) ? accessToken(params.getOrDefault("code", "")) : null;
        byte[] body = (reply == null ? "not found" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    // ---- WeChat sign-in: the code is exchanged for WeChat's tokens ----

    private String accessToken(String code) {
        if (code.isEmpty()) {
            return "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
        }
        String openid = "o" + UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        return "{\"access_token\":\"" + UUID.randomUUID() + "\",\"expires_in\":" + tokenLifetimeMillis / 1000 + ",\"refresh_token\":\""
                + UUID.randomUUID() + "\",\"openid\":\"" + openid + "\",\"scope\":\"snsapi_userinfo\"}";
    }
}
