/*
 * Receives WeChat's reply intents, sends login results to the script through AppActivity, and
 * closes itself.
 */
package com.small.manor.melvilia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.AppActivity;

/**
 * 微信回调页面：登录结果交给脚本
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppActivity.api is static and must already be set up before WeChat opens this activity,
        // or handleIntent cannot be reached.
        AppActivity.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest reply when the activity is reused.
        setIntent(intent);
        AppActivity.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            // Passes errCode, the auth code and errStr; other response types are not reported.
            AppActivity.callJsFunction(authResp.errCode, authResp.code, authResp.errStr);
        }
        // Finishes after any response, whether it is a login or not.
        finish();
    }
}
