/*
 * Stand-in for the game host server, which can't be had here: the WeChat sign-in endpoints and the
 * red-packet endpoints that the app reaches through HttpUrl.HOST + url. JDK only, loopback only.
 * Run: java stubs/server/GameHost.java PORT [TOKEN_LIFETIME_SECONDS] [START_INGOTS]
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
    /** Withdrawal tiers: id, money in yuan, ingots needed. */
    private static final String[][] TIERS = {{"1", "0.3", "3000"}, {"2", "1", "10000"}, {"3", "5", "50000"}};
    private static final int INGOTS_PER_YUAN = 10000;

    private final long tokenLifetimeMillis;
    private final int startIngots;
    private final Map<String, String> openidByToken = new HashMap<>();
    private final Map<String, Long> expiryByToken = new HashMap<>();
    private final Map<String, String> openidByRefreshToken = new HashMap<>();
    private final Map<String, Integer> ingotsByToken = new HashMap<>();

    GameHost(long tokenLifetimeSeconds, int startIngots) {
        this.tokenLifetimeMillis = tokenLifetimeSeconds * 1000;
        this.startIngots = startIngots;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        GameHost host = new GameHost(args.length > 1 ? Long.parseLong(args[1]) : 7200, args.length > 2 ? Integer.parseInt(args[2]) : 12000);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", host::handle);
        server.start();
        System.out.println("Game host on http://127.0.0.1:" + port + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String reply;
        switch (path) {
            case "/": reply = accessToken(params.getOrDefault("code", "")); break;
            case "/https://api.weixin.qq.com/sns/auth": reply = "{\"errcode\":" + (valid(params.get("access_token")) ? "0,\"errmsg\":\"ok\"}" : "40001,\"errmsg\":\"invalid credential\"}"); break;
            case "/https://api.weixin.qq.com/sns/oauth2/refresh_token": reply = refreshToken(params.get("refresh_token")); break;
            case "/https://api.weixin.qq.com/sns/userinfo": reply = userInfo(params.get("access_token")); break;
            case "/https://redpackets.example/ingots/index": reply = ingotsIndex(params.getOrDefault("token", "")); break;
            case "/https://redpackets.example/ingots/WithdrawApply": reply = withdraw(params.getOrDefault("token", ""), params.get("config_id"), params.get("category")); break;
            default: reply = null;
        }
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

    // ---- WeChat sign-in ----

    private String accessToken(String code) {
        if (code.isEmpty()) {
            return "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
        }
        String openid = "o" + UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        String refreshToken = UUID.randomUUID().toString();
        openidByRefreshToken.put(refreshToken, openid);
        return tokenReply(openid, refreshToken);
    }

    private String refreshToken(String refreshToken) {
        String openid = openidByRefreshToken.get(refreshToken);
        if (openid == null) {
            return "{\"errcode\":40030,\"errmsg\":\"invalid refresh_token\"}";
        }
        return tokenReply(openid, refreshToken);
    }

    private String tokenReply(String openid, String refreshToken) {
        String token = UUID.randomUUID().toString();
        openidByToken.put(token, openid);
        expiryByToken.put(token, System.currentTimeMillis() + tokenLifetimeMillis);
        return "{\"access_token\":\"" + token + "\",\"expires_in\":" + tokenLifetimeMillis / 1000 + ",\"refresh_token\":\"" + refreshToken
                + "\",\"openid\":\"" + openid + "\",\"scope\":\"snsapi_userinfo\"}";
    }

    private boolean valid(String token) {
        Long expiry = expiryByToken.get(token);
        return expiry != null && System.currentTimeMillis() < expiry;
    }

    private String userInfo(String token) {
        if (!valid(token)) {
            return "{\"errcode\":40001,\"errmsg\":\"invalid credential\"}";
        }
        String openid = openidByToken.get(token);
        return "{\"openid\":\"" + openid + "\",\"nickname\":\"玩家" + openid.substring(1, 7) + "\",\"sex\":0,\"headimgurl\":\"\",\"unionid\":\"u"
                + openid.substring(1) + "\"}";
    }

    // ---- red packets ----

    private String ingotsIndex(String token) {
        if (token.isEmpty()) {
            return "{\"code\":401,\"msg\":\"用户token为空\"}";
        }
        int ingots = ingotsByToken.computeIfAbsent(token, t -> startIngots);
        StringBuilder rows = new StringBuilder();
        for (String[] tier : TIERS) {
            int needed = Integer.parseInt(tier[2]);
            boolean covered = ingots >= needed;
            rows.append(rows.length() == 0 ? "" : ",").append("{\"id\":\"").append(tier[0]).append("\",\"money\":\"").append(tier[1])
                    .append("\",\"ingots\":").append(needed).append(",\"ingots_content\":\"").append(Math.min(ingots, needed)).append('/').append(needed)
                    .append("元宝\",\"ingots_cash\":").append(Math.min(ingots, needed)).append(",\"withdraw_status\":").append(covered ? 1 : 2)
                    .append(",\"withdraw_str\":\"").append(covered ? "提现" : "元宝不足").append("\"}");
        }
        return "{\"code\":200,\"msg\":\"ok\",\"data\":{\"ingots_cash\":\"" + ingots + "\",\"ingots_money\":\"" + money(ingots)
                + "\",\"withdraw_button_status\":" + (ingots > 0 ? 1 : 2) + ",\"config_rule\":\"<p>" + INGOTS_PER_YUAN
                + "元宝可兑换1元，满档位即可提现。</p>\",\"config_arr\":[" + rows + "]}}";
    }

    private String withdraw(String token, String configId, String category) {
        if (token.isEmpty()) {
            return "{\"code\":401,\"msg\":\"用户token为空\"}";
        }
        int ingots = ingotsByToken.computeIfAbsent(token, t -> startIngots);
        if ("all".equals(category)) {
            if (ingots <= 0) {
                return "{\"code\":400,\"msg\":\"没有可提现的元宝\"}";
            }
            ingotsByToken.put(token, 0);
            return "{\"code\":200,\"msg\":\"已提现" + money(ingots) + "元\"}";
        }
        for (String[] tier : TIERS) {
            if (tier[0].equals(configId)) {
                int needed = Integer.parseInt(tier[2]);
                if (ingots < needed) {
                    return "{\"code\":400,\"msg\":\"元宝不足，还差" + (needed - ingots) + "元宝\"}";
                }
                ingotsByToken.put(token, ingots - needed);
                return "{\"code\":200,\"msg\":\"已提现" + tier[1] + "元\"}";
            }
        }
        return "{\"code\":404,\"msg\":\"提现档位不存在\"}";
    }

    private static String money(int ingots) {
        return String.format("%.2f", ingots / (double) INGOTS_PER_YUAN);
    }
}
