/*
 * Reads the server's envelope, treating text that cannot be parsed as an empty object. Each call
 * parses the response afresh.
 */
package com.melvilia.redpackets.sdk.utils;

import org.json.JSONObject;

/**
 * 服务器返回格式：{"code":200,"msg":"...","data":{...}}
 */
public class JSONUtils {

    private static JSONObject parse(String response) {
        try {
            return new JSONObject(response);
        } catch (Exception e) {
            // Bad input falls back to defaults: isResponseOK gives false, the data getter gives
            // null, and the message getter gives "".
            return new JSONObject();
        }
    }

    public static boolean isResponseOK(String response) {
        // A missing or non-numeric code reads as 0, so the response is not OK.
        return parse(response).optInt("code") == 200;
    }

    public static JSONObject formatJSONObjectWithData(String response) {
        return parse(response).optJSONObject("data");
    }

    public static String getMessage(String response) {
        return parse(response).optString("msg");
    }
}
