/*
 * Result interface for red packet requests: a failure with an int code, or the raw response text.
 */
package com.melvilia.redpackets.sdk.http;

/**
 * 请求回调，在主线程调用
 */
public abstract class CallBackUtil {

    /**
     * The code may be 0 when the transport's code was not a number.
     */
    public abstract void onFailure(int code, String errorMessage);

    public abstract void onResponse(String response);

    /**
     * 返回字符串
     */
    public static abstract class CallBackString extends CallBackUtil {
    }
}
