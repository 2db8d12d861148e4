/*
 * Adapts OkHttp's asynchronous Callback to the app's OkHttpCallback, turning every outcome into
 * either a body string or a string code plus message. Both kinds of result are posted to a Handler
 * on the main looper, so the wrapped callback always runs on the main thread, whichever thread
 * OkHttp calls from.
 */
package com.melvilia.game.utils.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CallbackImpl implements Callback {
    public OkHttpCallback callback;
    private Handler handler;

    public CallbackImpl(OkHttpCallback callback) {
        this.callback = callback;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The callback is checked when the Runnable runs on the main thread, so a null callback just
     * drops the result.
     */
    private void onFailure(final String code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    private void onSuccess(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(msg);
                }
            }
        });
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A non-null IOException gives code "702" with its message; the else branch gives "700".
        try {
            String code;
            String msg;
            if (e != null) {
                code = "702";
                msg = e.getMessage();
            } else {
                code = "700";
                msg = "其他错误";
            }
            onFailure(code, msg);
        } catch (Exception e2) {
            e2.printStackTrace();
            onFailure("700", "其他错误");
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        String code;
        String msg;
        try {
            if (response.isSuccessful()) {
                onSuccess(response.body().string());
            } else {
                response.close();
                // Non-2xx replies pass the HTTP status as the code, so a 404 reply gives
                // onFailure("404", reason phrase).
                onFailure(response.code() + "", response.message());
            }
            return;
        } catch (NullPointerException e) {
            e.printStackTrace();
            code = "701";
            msg = e.getMessage();
        } catch (IOException e) {
            code = "702";
            msg = e.getMessage();
        } catch (Exception e) {
            code = "700";
            msg = e.getMessage();
        }
        onFailure(code, msg);
    }
}
