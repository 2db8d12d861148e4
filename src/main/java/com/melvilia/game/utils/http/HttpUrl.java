/*
 * Builds request URLs by putting a host in front of relative paths and by appending query
 * parameters. Any string containing :// counts as a full address and keeps its own host.
 * getUrlWithH5Host also leaves a trailing ? or & when no uid parameter is present. getUrlWithMap
 * encodes map entries as key=value pairs and trims a trailing separator.
 */
package com.melvilia.game.utils.http;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

public class HttpUrl {

    public static final String H5_HOST = "";

    public static final String GET_WX_ACCESS_TOKEN_URL = "";

    /**
     * https协议
     */
    public static String HOST = "https://wap.gamehost.example/";

    /**
     * 判断是否是完整地址
     */
    public static String getUrlWithH5Host(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!url.contains("://")) {
            url = getUrlWithHost(H5_HOST, url);
        }
        boolean hasUid = false;
        try {
            // Android's getQueryParameter throws for an opaque URI such as mailto:x, and the catch
            // then leaves hasUid false.
            hasUid = !TextUtils.isEmpty(Uri.parse(url).getQueryParameter("uid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!hasUid) {
            if (!url.contains("?")) {
                url = url + "?";
            } else {
                url = url + "&";
            }
        }
        return url;
    }

    public static String getUrlWithHost(String url) {
        return getUrlWithHost(HOST, url);
    }

    public static String getUrlWithHost(String host, String url) {
        // A full address keeps its own host.
        if (url != null && url.contains("://")) {
            return url;
        }
        // A null url yields the host followed by the text null, because string concatenation
        // prints null.
        return host + url;
    }

    public static String getUrlWithMap(String url, Map<String, String> map) {
        StringBuilder buffer = new StringBuilder(url);
        if (!url.contains("?")) {
            buffer.append("?");
        } else {
            if (!url.endsWith("&")) {
                buffer.append("&");
            }
        }
        if (map != null && !map.isEmpty()) {
            for (String key : map.keySet()) {
                String value = map.get(key);
                // Entries with an empty key or a null value are skipped, while an empty value
                // still emits key=.
                if (!TextUtils.isEmpty(key) && value != null) {
                    buffer.append(Uri.encode(key, "UTF-8"));
                    buffer.append("=");
                    buffer.append(Uri.encode(value, "UTF-8"));
                    buffer.append("&");
                }
            }
        }
        // Example: a?b=1& with map {k=v} builds a?b=1&k=v&, and this trim gives a?b=1&k=v. The url
        // a with an empty map builds a?, which the second trim turns back into a.
        if (buffer.charAt(buffer.length() - 1) == '&') {//最后一个字符是否是&
            buffer.deleteCharAt(buffer.length() - 1);
        }
        if (buffer.charAt(buffer.length() - 1) == '?') {//最后一个字符是否是？
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }
}
