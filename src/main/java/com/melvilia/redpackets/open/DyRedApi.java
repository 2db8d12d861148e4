/*
 * Keeps one lazily created instance that stores the caller's token and uid for the rest of the SDK
 * to read. setToken must run before showRedPacketsDialog, because the dialog and every request
 * read the token from here.
 */
package com.melvilia.redpackets.open;

import android.app.Activity;
import android.text.TextUtils;

import com.melvilia.redpackets.sdk.RedPacketsDialog;
import com.melvilia.redpackets.sdk.utils.ToastUtils;

/**
 * 红包开放API
 */

public class DyRedApi {
    private static DyRedApi INSTANCE;
    private String token;
    private String uid;

    private DyRedApi() {

    }

    public static DyRedApi getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new DyRedApi();
        }
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    /**
     * token必传，
     *
     * @param token
     */
    public void setToken(String token, String uid) {
        this.token = token;
        this.uid = uid;
    }

    /**
     * 显示领取红包对话框
     */
    public void showRedPacketsDialog(Activity activity) {
        // TextUtils.isEmpty treats both null and "" as missing, so no dialog opens until setToken
        // has stored a non-empty token; the user gets a long toast instead.
        if(TextUtils.isEmpty(token)) {
            ToastUtils.showLong(activity, "用户token为空");
            return;
        }
        RedPacketsDialog.show(activity, token);
    }


}
