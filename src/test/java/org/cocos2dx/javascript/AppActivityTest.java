/*
 * Drives the game activity under Robolectric and checks its effects through the script bridge's
 * log lines, views, toasts and dialogs. Network calls go through HttpsTunnel to queued answers,
 * and each step idles the main looper so posted work has run before the asserts. Static flags on
 * DyIdApi and AppActivity survive between tests, so tearDown resets them.
 */
package org.cocos2dx.javascript;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvilia.HttpsTunnel;
import com.melvilia.MainLooper;
import com.melvilia.dyid.sdk.openapi.DyIdApi;
import com.melvilia.redpackets.R;
import com.small.manor.melvilia.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @After
    public void tearDown() {
        // Both are static; the launch test sets the risk flag and would otherwise leak it into
        // later tests.
        DyIdApi.accountAtRisk = false;
        AppActivity.DL_TOKEN = null;
    }

    /**
     * Every message logged so far under the bridge tag, oldest first; tests compare its list text
     * with the expected run of script calls.
     */
    private static List<String> script() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void launchShowsImageHidesItAlertsRiskAndGoesThroughLifecycle() {
        DyIdApi.accountAtRisk = true;
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // Index 1 of the content view is where the launch image sits after setup.
        View launchImage = content.getChildAt(1);
        assertEquals(com.small.manor.melvilia.R.drawable.splash, shadowOf(((android.widget.ImageView) launchImage).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, launchImage.getVisibility());
        AppActivity.removeLaunchImage();
        // Lets any work the call posted to the main thread run before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, launchImage.getVisibility());
        // With the risk flag set before setup, launch alone produces exactly this one script call.
        assertEquals("[cc.js_native_showalert('您的账号存在风险，暂时无法登陆');]", script().toString());

        // Goes through pause, a new intent, state saving, stop, restart and back again to destroy,
        // so every lifecycle callback runs once more.
        controller.pause().resume().newIntent(new Intent()).saveInstanceState(new Bundle()).pause().stop().restart().start().resume().pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void rewardVideoReportsCloseAndErrorAndPreloadShowsNothing() {
        Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.preLoadAd();
        shadowOf(Looper.getMainLooper()).idle();
        // Preloading must not call the script.
        assertTrue(script().isEmpty());
        AppActivity.playAd("cb");
        shadowOf(Looper.getMainLooper()).idle();
        // Log lines accumulate, so each expected list repeats the earlier calls.
        assertEquals("[cc.js_native_cb(cb,1,0);]", script().toString());
        AppActivity.loadAd("", 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // loadAd's report still names cb, so the callback given to playAd is kept for later
        // reports.
        assertEquals("[cc.js_native_cb(cb,1,0);, cc.js_native_cb(cb,0,0);]", script().toString());
    }

    @Test
    public void wxLoginReplyReachesScriptEscaped() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Registers cb as the callback for the WeChat reply.
        AppActivity.wxLogin("cb");
        SendAuth.Resp resp = new SendAuth.Resp();
        // A quote and a backslash check escaping: the script should receive a\'b\\c inside single
        // quotes.
        resp.code = "a'b\\c";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // WeChat's reply intent: its token, its package and the checksum of the message
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        Intent intent = new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        // Starting the entry activity with the reply runs onResp, which forwards errCode, code and
        // errStr to the script.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // errStr is never set, so it arrives as the text 'null'; errCode is the unset int 0.
        assertEquals("[cc.js_native_cb(cb,0,'a\\'b\\\\c','null');]", script().toString());
        // The entry activity closes itself after reporting.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void redPacketsDialogShowsWithdrawsAndJumps() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // An empty token stops before any request: a toast and no dialog.
        AppActivity.openJumpAdList("", "uid7");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户token为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        MockWebServer server = HttpsTunnel.start("redpackets.example");
        String index = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"ingots_cash\":\"12000\",\"ingots_money\":\"1.20\","
                + "\"withdraw_button_status\":1,\"config_rule\":\"<p>rule</p>\",\"config_arr\":["
                + "{\"id\":\"1\",\"money\":\"0.3\",\"ingots\":3000,\"ingots_content\":\"3000\",\"ingots_cash\":3000,\"withdraw_status\":1,\"withdraw_str\":\"go\"},"
                + "{\"id\":\"2\",\"money\":\"5\",\"ingots\":50000,\"ingots_content\":\"50000\",\"ingots_cash\":12000,\"withdraw_status\":2,\"withdraw_str\":\"no\"}]}}";
        // Answers in the order the flow asks for them: index, a paid withdraw, the index reload
        // after it, then a refused withdraw-all.
        server.enqueue(new MockResponse().setBody(index));
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"paid\"}"));
        server.enqueue(new MockResponse().setBody(index));
        server.enqueue(new MockResponse().setBody("{\"code\":400,\"msg\":\"too few\"}"));
        AppActivity.DL_TOKEN = null;
        AppActivity.openJumpAdList("tok", "uid7");
        shadowOf(Looper.getMainLooper()).idle();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final TextView ingots = dialog.findViewById(R.id.dy_my_ingots_tv);
        // The index answer arrives asynchronously, so the test waits for the ingots text rather
        // than idling once.
        MainLooper.idleUntil(() -> ingots.getText().length() > 0);
        // The token given to openJumpAdList is sent in the form body.
        assertEquals("/ingots/index token=tok", request(server));
        assertEquals("12000", ingots.getText().toString());
        assertEquals("(约1.20元)", ((TextView) dialog.findViewById(R.id.dy_my_money_tv)).getText().toString());
        ListView list = dialog.findViewById(R.id.dy_red_list_view);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("5元", ((TextView) row.findViewById(R.id.dy_red_tv)).getText().toString());
        // Progress is ingots_cash over ingots as a percent: 12000 of 50000 gives 24.
        assertEquals(24, ((ProgressBar) row.findViewById(R.id.dy_progress_bar)).getProgress());

        // Withdrawing on row 0 sends its id as config_id, then reloads the index, taking answers
        // two and three.
        list.getAdapter().getView(0, null, list).findViewById(R.id.dy_withdraw_tv).performClick();
        MainLooper.idleUntil(() -> "paid".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("/ingots/WithdrawApply config_id=1&token=tok&types=2", request(server));
        assertEquals("/ingots/index token=tok", request(server));
        assertEquals("paid", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.dy_red_all_withdraw_iv).performClick();
        // The code 400 answer fails the request, and its msg is shown as a toast.
        MainLooper.idleUntil(() -> "too few".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("/ingots/WithdrawApply category=all&token=tok&types=2", request(server));
        assertEquals("too few", ShadowToast.getTextOfLatestToast());

        View faq = dialog.findViewById(R.id.dy_red_parent_layout);
        // The ask button shows the FAQ layer, and tapping the layer hides it again.
        dialog.findViewById(R.id.dy_red_ask_iv).performClick();
        assertEquals(View.VISIBLE, faq.getVisibility());
        faq.performClick();
        assertEquals(View.GONE, faq.getVisibility());

        // Closes the dialog and opens the ad list, logged with the uid given to openJumpAdList and
        // type 0.
        dialog.findViewById(R.id.dy_make_ingot_iv).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("jumpAdList uid=uid7 type=0", ShadowLog.getLogsForTag("DyAdApi").get(ShadowLog.getLogsForTag("DyAdApi").size() - 1).msg);
        HttpsTunnel.stop(server);
    }

    private static String request(MockWebServer server) throws InterruptedException {
        okhttp3.mockwebserver.RecordedRequest request = HttpsTunnel.takeRequest(server);
        // Fields are sorted so the expected strings do not depend on the order the client writes
        // them.
        String[] fields = request.getBody().readUtf8().split("&");
        java.util.Arrays.sort(fields);
        return request.getPath() + " " + String.join("&", fields);
    }
}
