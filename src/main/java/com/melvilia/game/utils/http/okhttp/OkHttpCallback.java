/*
 * Result contract for requests: either a string error code with a message, or the response body.
 */
package com.melvilia.game.utils.http.okhttp;

public interface OkHttpCallback {
    void onFailure(String code, String msg);

    void onSuccess(String msg);
}
