/*
 * Runs the Cocos2d-x game activity and connects it to native ad, login, analytics, risk-check and
 * red-packet services that the script layer reaches through static methods. onCreate sets up each
 * service in turn and stores this instance in the static fields app and activity, which the static
 * entry points later read. Script requests such as playAd, wxLogin and openJumpAdList store the
 * name of a script callback and start the native work. Results come back through cc.js_native_cb,
 * evaluated on the GL thread. UI work such as showing ads, hiding the launch image or opening the
 * red-packet dialog is posted to the main thread first, and lifecycle callbacks are forwarded to
 * SDKWrapper.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bun.miitmdid.core.JLibrary;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.melvilia.ad.openapi.DyAdApi;
import com.melvilia.dyid.sdk.openapi.DyIdApi;
import com.melvilia.dyid.sdk.openapi.OnRiskCallback;
import com.melvilia.game.utils.wx.WeChatApi;
import com.melvilia.gameh5.utils.MiitHelper;
import com.melvilia.redpackets.open.DyRedApi;
import com.small.manor.melvilia.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import jsModule.JsApi;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Assigned in regToWx; callJsFunction and wxLogin read it, so both need onCreate to have
     * reached that step.
     */
    private static AppActivity app = null;
    /**
     * Script callback stored by playAd; the close and error reports pass it as the first argument
     * of cc.js_native_cb.
     */
    public static String jsFun = null;
	/**
	 * Script callback for WeChat login, stored by wxLogin and used by callJsFunction.
	 */
	public static String jswxFun = null;
    /**
     * Keeps the last codeid passed to callJsFunction after the call returns.
     */
    public static String code = null;

    private Cocos2dxActivity mContext = null;
    /**
     * True only when chuanshanjiaInit finished without an exception during onCreate.
     */
    public static boolean inited = false;
    /**
     * Assigned in chuanshanjiaInit; preLoadAd, playAd, loadAd, the send methods and openJumpAdList
     * all go through it.
     */
    public static AppActivity activity;
    static int rewardVideoState = 0;
    static int loadAdTimes = 0;
    static final String adCodeId = "YOUR_AD_CODE_ID";
    private String TAG = "cocos";

    public static boolean isGetCode = false;

    private static ImageView mWelcome;
    protected static Handler mUIHandler;

    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;

    private String DL_APPID = "YOUR_DY_APP_ID";

    /**
     * Posts the work to the GL thread, where the other evalString calls in this class also run,
     * and passes id and the escaped codeid and tips as single-quoted strings to the jswxFun
     * callback.
     */
    public static void callJsFunction(final int id,final String codeid,final String tips) {
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                code = codeid;
                // 转义单引号和反斜杠，避免拼接出的JS语句被破坏
                String safeCode = code == null ? null : code.replace("\\", "\\\\").replace("'", "\\'");
                // Backslashes are doubled before quotes are escaped, so the backslash added for a
                // quote is not doubled again: it's becomes it\'s, and a\b becomes a\\b.
                String safeTips = tips == null ? null : tips.replace("\\", "\\\\").replace("'", "\\'");
                // A null code or tips is concatenated as the text null, so the script receives the
                // string 'null'.
                Cocos2dxJavascriptJavaBridge.evalString("cc.js_native_cb("+jswxFun+","+id+",'"+safeCode+"','" + safeTips +"');");
            }
        });
    }

    private String DL_AppSecret = "YOUR_DY_APP_SECRET";

    private String DLAD_APPID = "YOUR_DYID_APP_ID";
    private String DLAD_AppSecret = "YOUR_DYID_APP_SECRET";


    /**
     * Initialises the ad manager, asks for the permissions it needs, and creates the TTAdNative
     * that loadAd uses. activity is set only after TTAdManagerHolder.init returns, so if that call
     * throws, onCreate marks inited false and activity keeps its earlier value.
     */
    private void chuanshanjiaInit() {

        TTAdManagerHolder.init(this);
        activity = this;
        TTAdManager ttAdManager = TTAdManagerHolder.get();


        TTAdManagerHolder.get().requestPermissionIfNecessary(this);


        mTTAdNative = ttAdManager.createAdNative(getApplicationContext());

    }



    // windown窗口加载
    protected ImageView createLaunchImage() {
        ImageView iv = new ImageView(getApplicationContext());
        // Kept in the static mWelcome so removeLaunchImage can hide it later; CENTER_CROP fills
        // the view and crops the edges to keep the image's aspect ratio.
        mWelcome = iv;
        iv.setImageResource(R.drawable.splash);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return iv;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the root of its task, onCreate returns after the base setup,
        // so none of the SDKs below are set up and the static fields stay as they were.
        if (!this.isTaskRoot()) {
            return;
        }
        // Created on the main thread so removeLaunchImage can post view changes to it from another
        // thread.
        mUIHandler = new Handler();
        // The launch image sits on top of the game view until the script calls removeLaunchImage.
        addContentView(createLaunchImage(), new WindowManager.LayoutParams(1024,1024));
        // Runs before chuanshanjiaInit assigns activity, which the OAID callback inside
        // duoliangSDKInit reads.
        duoliangSDKInit();
        JsApi.init(this);
        youmengInit();
        // 初始化穿山甲功能
        try {
            // An exception from the ad setup is caught so WeChat registration and SDKWrapper setup
            // still run; inited records the outcome.
            chuanshanjiaInit();
            inited = true;
        } catch (Exception e) {
            e.printStackTrace();
            inited = false;
        }

        // 注册微信API
        regToWx();

        SDKWrapper.getInstance().init(this);

    }

    /**
     * Loads an ad without showing it, leaving it in mttRewardVideoAd.
     */
    public static void preLoadAd(){
        activity.loadAd(adCodeId,1,true);
    }

    /**
     * Requests a fresh ad that is shown once cached; it does not reuse an ad left by preLoadAd,
     * which is replaced when the new one loads.
     */
    public static void playAd(String js){
        jsFun = js;
        activity.loadAd(adCodeId,1,false);
    }


    private void youmengInit() {
        // MobclickAgent.onPause and onResume below report to the analytics SDK configured here.
        UMConfigure.init(this, 1, "");
        UMConfigure.setProcessEvent(true);
        UMConfigure.setLogEnabled(false);
    }


    /**
     * Can be called from the GL thread because the view change is posted to mUIHandler; it needs
     * onCreate to have created that handler. GONE hides the image and releases its layout space.
     */
    public static void removeLaunchImage() {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWelcome != null) {
                    mWelcome.setVisibility(View.GONE);
                }
            }
        });
    }

    private static String appId = "YOUR_WECHAT_APP_ID";//微信的APPID
    public static IWXAPI api;

    private void regToWx() {
        // Registers the app id with the WeChat API and keeps the result in the public static api
        // field.
        api = WXAPIFactory.createWXAPI(this, appId);
        api.registerApp(appId);
        // app is assigned here, not in chuanshanjiaInit, so callJsFunction and wxLogin depend on
        // this step.
        app = this;
    }

    /**
     * The ad is kept from onRewardVideoAdLoad. It is shown only in onRewardVideoCached and only
     * when isPreload is false. A preload just leaves the ad cached in mttRewardVideoAd.
     */
    public static void loadAd(String codeId, int orientation, final boolean isPreload) {
        System.out.println("start loaded++++++++++++");

        // Asks for a 1080x1920 image size, a reward amount of 1 and user id "1"; orientation comes
        // from the caller, which passes 1 for both preLoadAd and playAd.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardAmount(1)
                .setUserID("1")
                .setOrientation(orientation)
                .build();

        // onRewardVideoAdLoad stores the ad, and onRewardVideoCached shows it only if it is still
        // stored and the request was not a preload.
        activity.mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Reports status 0 to jsFun, also when the request was a preload.
                activity.sendRewardVideoAdLoadError();
                Log.e("\u7a7f\u5c71\u7532\u8bf7\u6c42\u5e7f\u544a\u5931\u8d25","\u7a7f\u5c71\u7532\u8bf7\u6c42\u5e7f\u544aonError" + message);
            }
            @Override
            public void onRewardVideoCached() {
                Log.e("\u7a7f\u5c71\u7532\u8bf7\u6c42\u5e7f\u544a\u52a0\u8f7d\u540e","\u89c6\u9891\u8d44\u6e90\u7f13\u5b58\u5230\u672c\u5730\u7684\u56de\u8c03");

                System.out.println(activity.mttRewardVideoAd);
                System.out.println(isPreload);
                if (activity.mttRewardVideoAd != null && !isPreload){
                    activity.mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {


                        @Override
                        public void onAdShow() {
                            // Each interaction callback resets rewardVideoState to 0.
                            rewardVideoState = 0;
                            Log.e("\u7a7f\u5c71\u7532\u5e7f\u544a\u64ad\u653e","\u89c6\u9891\u5e7f\u544a\u64ad\u653e");
                        }
                        @Override
                        public void onAdVideoBarClick() {
                            System.out.println("rewardVideoAd bar click");
                        }
                        @Override
                        public void onAdClose() {
                            Log.e("\u7a7f\u5c71\u7532\u5e7f\u544a\u64ad\u653e\u5b8c\u6bd5\u70b9\u51fb\u5173\u95ed","\u7a7f\u5c71\u7532\u5e7f\u544a\u64ad\u653e\u5b8c\u6bd5\u70b9\u51fb\u5173\u95ed");
                            rewardVideoState = 0;
                            // Close is the only event that sends status 1 to the script;
                            // completion and reward verification only log.
                            activity.sendRewardVideoAdClose();
                        }
                        @Override
                        public void onVideoComplete() {
                            rewardVideoState = 0;
                            activity.sendRewardVideoAdComplete();
                            Log.e("\u7a7f\u5c71\u7532\u5e7f\u544a\u64ad\u653e\u5b8c\u6bd5","\u7a7f\u5c71\u7532\u5e7f\u544a\u64ad\u653e\u5b8c\u6bd5");
                        }
                        @Override
                        public void onVideoError() {
                            rewardVideoState = 0;
                            // A playback error sends status 0, the same message as a load failure.
                            activity.sendRewardVideoAdError();
                            Log.e("\u7a7f\u5c71\u7532\u5e7f\u544a\u54e6\u64ad\u653e\u9519\u8bef","\u7a7f\u5c71\u7532\u5e7f\u544a\u64ad\u653e\u9519\u8bef");
                        }
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                            rewardVideoState = 0;
                            activity.sendRewardVideoGetted();
                            Log.e("\u7a7f\u5c71\u7532\u5e7f\u544a\u64ad\u653e\u5b8c\u6210\u540e\uff0c\u5956\u52b1\u9a8c\u8bc1\u56de\u8c03","\u5956\u52b1\u540d\u79f0" + rewardName);
                        }
                        @Override
                        public void onSkippedVideo() {
                        }
                    });
                    // Showing is posted to the UI thread, and the ad is checked again there
                    // because a show nulls it afterwards.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.mttRewardVideoAd != null){
                                activity.mttRewardVideoAd.showRewardVideoAd(activity);

                                // 展示后置空，避免同一广告对象被重复展示
                                activity.mttRewardVideoAd = null;

                                Log.e("\u7a7f\u5c71\u7532\u5e7f\u544a\u5c55\u793a","mttRewardVideoAd\u4e0d\u4e3a\u7a7a\uff0c\u5f00\u59cb\u64ad\u653e");
                            }
                            else{
                                // If the ad was already cleared by a show, the script gets status
                                // 0 instead.
                                activity.sendRewardVideoAdLoadError();
                            }
                        }
                    });
                }
            }
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("\u7a7f\u5c71\u7532\u5e7f\u544a\u7d20\u6750\u52a0\u8f7d\u5b8c\u6bd5","\u89c6\u9891\u5e7f\u544a\u7684\u7d20\u6750\u52a0\u8f7d\u5b8c\u6bd5");

                // Overwrites any earlier ad, including one kept by a preload.
                activity.mttRewardVideoAd = ad;

                loadAdTimes = 0;

            }
        });
    }

    /**
     * Only logs on the GL thread; no script callback is made.
     */
    public void sendRewardVideoGetted() {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "rewardVideoAdGetted");
            }
        });
    }

    /**
     * Sends cc.js_native_cb(jsFun,1,0) so the script learns the ad was closed.
     */
    public void sendRewardVideoAdClose() {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.js_native_cb("+jsFun+",1,0);");
                Log.e(TAG, "rewardVideoAdClose");
            }
        });
    }

    /**
     * Only logs on the GL thread; nothing is sent to the script.
     */
    public void sendRewardVideoAdShow() {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "rewardVideoAdShow");
            }
        });
    }

    /**
     * Only logs; the script learns the video ended through the close report.
     */
    public void sendRewardVideoAdComplete() {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "rewardVideoAdComplete");
            }
        });
    }

    /**
     * Sends status 0, identical to sendRewardVideoAdLoadError, so the script receives the same
     * message for both failures.
     */
    public void sendRewardVideoAdError() {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.js_native_cb("+jsFun+",0,0);");
                Log.e(TAG, "rewardedAdError");
            }
        });
    }

    /**
     * Only logs on the GL thread; no script callback is made.
     */
    public void sendRewardVideoAdLoadComplete() {


        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {

                Log.e(TAG, "rewardAdLoadComplete");
            }
        });
    }

    public void sendRewardVideoAdLoadError() {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.js_native_cb("+jsFun+",0,0);");
                Log.e(TAG, "rewardAdLoadError");
            }
        });
    }

    /**
     * Only logs on the GL thread; nothing is sent to the script.
     */
    public void sendTTInitComplete() {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "TTInit");
            }
        });
    }


    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB565 colour with no alpha channel, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        // SDKWrapper receives the surface before it is returned to the engine.
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView,this);
        return glSurfaceView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Sets up the two Dy SDKs with their ids, then on API level 29 and above fetches the OAID
     * through MiitHelper and hands it to both. Exceptions in the OAID step are caught, so the risk
     * check below runs either way.
     */
    public void duoliangSDKInit() {

        DyAdApi.getDyAdApi().init(DL_APPID, DL_AppSecret);
        DyIdApi.getApi().init(getApplication(),DLAD_APPID,DLAD_AppSecret);
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                JLibrary.InitEntry(this);
                MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                    @Override
                    public void OnIdsAvalid(String oaid) {
                        DyAdApi.getDyAdApi().setOAID(getApplicationContext(),oaid);
                        // Uses the static activity, which chuanshanjiaInit assigns later in
                        // onCreate.
                        DyIdApi.getApi().setOAID(activity,oaid);
                        Log.i("json", "oaid = " + oaid);
                    }
                });
                Log.i("json", "oaid = " + "获取OAID");
                miitHelper.getDeviceIds(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        DyIdApi.getApi().checkRisk(new OnRiskCallback() {

            @Override
            public void onRiskCallback(int status, int content) {

                // Only status 200 with content 100 shows the alert through the script; content 200
                // and any other status do nothing.
                if (status == 200) {

                    if (content == 200) {
                    } else if (content == 100) {

                        Cocos2dxJavascriptJavaBridge.evalString("cc.js_native_showalert('" + "您的账号存在风险，暂时无法登陆" + "');");
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        // SDKWrapper is told before the base class here, but after it in onPause and onResume.
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKWrapper.getInstance().onDestroy();
    }
    @Override
    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }
    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // SDKWrapper writes its state before the base class saves the bundle.
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Stores the script callback that callJsFunction later reports the WeChat result to. It passes
     * app, so regToWx must have run.
     */
    public static void wxLogin(String js){
        jswxFun = js;
        WeChatApi.newInstance().getWeChatInfo(app, null);
    }
    /**
     * Set only by the first openJumpAdList call.
     */
    public static String DL_TOKEN;

    /**
     * Only the first call sets the token: with DL_TOKEN null, oldUC becomes the token and is
     * passed with toUC; a later call with other values just opens the dialog with that first
     * token.
     */
    public static void openJumpAdList(String oldUC, String toUC){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(DL_TOKEN == null){
                    DL_TOKEN = oldUC;
                    DyRedApi.getInstance().setToken(DL_TOKEN, toUC);
                }

                // 打开红包弹窗
                DyRedApi.getInstance().showRedPacketsDialog(activity);
            }
        });
    }
}
