/*
 * Exercises the JS bridge of the game page the way the page calls it. send wraps a func and its
 * params in a bridge URL, feeds it to the WebView client, and returns the last script the native
 * side evaluated. Replies carry message id 7, so reply builds the exact callback text to compare.
 * setUp starts the local backend, signs in as a guest, clears the reward-video timestamp and opens
 * HomeGame. Each test then checks one group of funcs by the pages, intents, toasts or replies they
 * produce. send and lastJs are public static so BrowserPagesTest reuses them.
 */
package com.bravatro.aishangguoyuan.support_tech.browser.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.android.base.controller.BaseFragment;
import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.controller.user.Login;
import com.bravatro.aishangguoyuan.game.fragment.HomeGame;
import com.bravatro.aishangguoyuan.support_tech.browser.BrowserManor;
import com.bravatro.aishangguoyuan.wxapi.WXEntryActivity;
import com.coohua.adsdkgroup.loader.SdkAdLoader;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import app.ad.feed.RewardVideoLoader;
import app.wxlogin.WeChatLoginHelper;
import standin.backend.BackendStandIn;
import testsupport.Backend;
import testsupport.Pages;

/** Each group of the bridge's funcs, sent from the game page the way the page sends them. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeDataTest {
    private BackendStandIn server;
    private MainActivity main;
    private HomeGame game;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signInAsGuest(server);
        // This static timestamp is cleared before each video request in these tests, so an earlier
        // show does not change the next answer.
        RewardVideoLoader.lastShowTime = 0;
        main = Pages.open(game = HomeGame.newInstance());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The page's message through the bridge's own link; returns the JS last handed to the WebView. */
    public static String send(com.tencent.smtt.sdk.WebView view, String func, String params) {
        WebView system = (WebView) view.getView();
        // The message rides in the data query parameter as URL-encoded JSON; true means the bridge
        // took the URL instead of the WebView loading it.
        assertTrue(shadowOf(system).getWebViewClient().shouldOverrideUrlLoading(system,
                "ne://bridge/message?id=7&data=" + android.net.Uri.encode(
                        "{\"func\":\"" + func + "\",\"params\":{" + params + "}}")));
        // The bridge's posted work gets 100 ms of looper time; a reply not yet evaluated by then
        // leaves an older script as the return value.
        Pages.idle(100);
        return lastJs(view);
    }

    public static String lastJs(com.tencent.smtt.sdk.WebView view) {
        return shadowOf((WebView) view.getView()).getLastEvaluatedJavascript();
    }

    private static String reply(String answer) {
        // The id here matches id=7 in the URL that send builds.
        return "window.NativeBridge&&NativeBridge._reply(\"7\",\"" + answer + "\")";
    }

    private BaseFragment top() {
        return (BaseFragment) main.pageStack().top();
    }

    @Test
    public void openAndClosePages() {
        // Each row holds the func, the simple class name of the page it should open, and a prefix
        // the loaded URL must start with; null marks a native page that is closed directly.
        String[][] cases = {{"open-web", "BrowserManor", "http://127.0.0.1/a.html"},
                {"open-web-no-actionbar", "BrowserNoActionBar", "http://127.0.0.1/a.html"},
                {"goto_tixian", "BrowserNoActionBar", "file:///android_asset/mall.html"},
                {"goRecord", "BrowserManor", "file:///android_asset/record.html"},
                {"goto_daoliu", "BrowserNoBarLeadApp", "file:///android_asset/daoliu.html?"},
                {"goto_profile", "HomeProfile", null}};
        for (String[] c : cases) {
            send(game.webView, c[0], "\"url\":\"http://127.0.0.1/a.html\"");
            assertEquals(c[0], c[1], top().getClass().getSimpleName());
            if (c[2] == null) {
                top().close();
            } else {
                // The cast requires every web page class named in the table to be BrowserManor or
                // a subclass of it.
                BrowserManor page = (BrowserManor) top();
                String url = shadowOf((WebView) page.webView.getView()).getLastLoadedUrl();
                assertTrue(url, url.startsWith(c[2]));
                // The web pages are closed through their own bridge, not the fragment API.
                send(page.webView, "closeCurPage", "");
            }
            Pages.idle(100);
            // The game page must be back on top after each close before the next row runs.
            assertSame(c[0], game, top());
        }
        assertTrue(lastJs(game.webView).contains("webReload")); // the game heard it was shown again
    }

    @Test
    public void rewardedVideosAnswerThePage() throws Exception {
        send(game.webView, "videoAd", "\"posName\":\"home\"");
        Pages.idle(16000); // the video plays to its end
        assertEquals(reply("success"), lastJs(game.webView));

        RewardVideoLoader.lastShowTime = 0;
        // failNext makes the next ad load fail, so showRewardVideo answers fail.
        SdkAdLoader.failNext("no fill");
        assertEquals(reply("fail"), send(game.webView, "showRewardVideo", ""));

        RewardVideoLoader.lastShowTime = 0;
        // With no left times, the request ends in a toast instead of a video.
        send(game.webView, "quickBuyVideoAd", "\"leftTimes\":\"0\"");
        assertEquals("视频次数已用完，每天20:00更新视频次数~", ShadowToast.getTextOfLatestToast());

        send(game.webView, "goto_zhike_video", "\"taskId\":\"4\"");
        Pages.idle(16000);
        Backend.waitFor(() -> lastJs(game.webView).contains("webReload")); // task reported, the page reloads
    }

    @Test
    public void sharing() throws Exception {
        // Installing the WeChat package lets the share funcs target it; each case names the share
        // activity class the intent must address.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(main.getPackageManager()).installPackage(weChat);
        String[][] cases = {{"callNativeShare", "", "ShareImgUI"}, {"callShareChannel", "\"channel\":\"moment\"", "ShareToTimeLineUI"}};
        for (String[] c : cases) {
            send(game.webView, c[0], c[1]);
            Backend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent share = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("com.tencent.mm.ui.tools." + c[2], share.getComponent().getClassName());
        }

        // The help link goes to WeChat friends: on the game server, without the sharer's keys.
        SendMessageToWX.Req[] sent = {null};
        IWXAPI weChatApi = WeChatLoginHelper.api;
        // The proxy records the request passed to sendReq, and the real api is put back in finally
        // so later tests still use it.
        WeChatLoginHelper.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") && (sent[0] = (SendMessageToWX.Req) args[0]) != null);
        try {
            // A relative URL is resolved against the server, and an absolute one loses accessKey
            // and deviceId; both then get rate=30, so the game URL comes out with only tab=2
            // before it.
            String[][] links = {{"help.html", server.baseUrl() + "help.html?&rate=30"},
                    {server.baseUrl() + "game/index.html?accessKey=k_1&deviceId=d1&tab=2",
                            server.baseUrl() + "game/index.html?tab=2&rate=30"}};
            for (String[] link : links) {
                send(game.webView, "giveHelpShare", "\"url\":\"" + link[0] + "\",\"rate\":\"30\"");
                assertEquals(link[1], ((WXWebpageObject) sent[0].message.mediaObject).webpageUrl);
            }
        } finally {
            WeChatLoginHelper.api = weChatApi;
        }
    }

    @Test
    public void weChatLoginReloadsThePageWithTheUser() throws Exception {
        // The page starts with an empty accessKey, so a reload with the user's key can be told
        // apart.
        send(game.webView, "open-web", "\"url\":\"http://127.0.0.1/a.html?userId=0&accessKey=\"");
        BrowserManor page = (BrowserManor) top();
        send(page.webView, "wechatlogin", "");
        assertTrue(top() instanceof Login);
        SendAuth.Resp resp = new SendAuth.Resp(); // WeChat's answer, to WXEntryActivity
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "code-2";
        // The state is copied from the helper so the response matches the login the bridge
        // started.
        resp.state = WeChatLoginHelper.loginState;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = main.getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(main, args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        // Idles in 500 ms steps until the login page has closed and the browser page is on top
        // again.
        Backend.waitFor(() -> {
            Pages.idle(500);
            return top() == page;
        });
        String url = shadowOf((WebView) page.webView.getView()).getLastLoadedUrl();
        // The reloaded URL carries the signed-in user's access key in place of the empty one.
        assertTrue(url, url.contains("accessKey=" + App.user().getAccessKey()));
    }

    @Test
    public void hasImproveInstallAnswers() {
        assertEquals(reply("false"), send(game.webView, "hasImproveInstall", ""));
        // hasImproveInstall follows whether the package manager allows package installs.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals(reply("true"), send(game.webView, "hasImproveInstall", ""));
    }
}
