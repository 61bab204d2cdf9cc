package com.bravatro.aishangguoyuan.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.base.helper.Pref;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.controller.user.Login;
import com.bravatro.aishangguoyuan.game.fragment.HomeGame;
import com.bravatro.aishangguoyuan.game.overlay.OverlayInstallAgreement;
import com.bravatro.aishangguoyuan.remote.model.VmConf;
import com.bravatro.aishangguoyuan.support_tech.browser.BrowserManor;
import com.bravatro.aishangguoyuan.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.prefs.AgreementPrefs;
import app.prefs.InsertSkipPrefs;
import app.wxlogin.WeChatLoginHelper;
import standin.backend.BackendStandIn;
import testsupport.Backend;

/** The start, the login page and its answers, through the launcher activity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
    BackendStandIn server;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // No user is signed in here, so the start flow sees no user unless a test adds one.
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void launch() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // splash ad, then the next page
    }

    /**
     * The stack holds pages of several types, so tests check the result with instanceof or by
     * identity.
     */
    Object top() {
        return main.pageStack().top();
    }

    @Test
    public void startWithoutUserOpensLoginWhichRegistersAGuest() throws Exception {
        launch();
        assertTrue(top() instanceof Login);
        // The guest registration answers later, so the test waits for an access key.
        Backend.waitFor(() -> App.user().getAccessKey() != null);
        assertEquals(server.userIdOfDevice(app.base.core.device.DeviceInfo.deviceId), App.userId());
        assertTrue(InsertSkipPrefs.isNewUser());
        assertTrue("a guest still logs in", App.isAnonymous());
    }

    @Test
    public void startWithUserOpensHomeGame() throws Exception {
        Backend.signInAsGuest(server);
        // A saved login code on top of the guest sign-in sends the start straight to the game.
        App.user().setLoginCode("wx-code");
        App.user().save();
        launch();
        assertTrue(top() instanceof HomeGame);
    }

    @Test
    public void weChatLoginAfterAgreementStoresUserAndGoesOn() throws Exception {
        launch();
        Login login = (Login) top();
        Backend.waitFor(() -> App.user().getAccessKey() != null);
        main.findViewById(R.id.login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The user has not agreed yet, so the first tap opens the agreement overlay instead of
        // sending a request.
        assertTrue(top() instanceof OverlayInstallAgreement);
        main.findViewById(R.id.btn_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Agreeing stores the choice, ticks the box and sends the auth request.
        assertTrue(AgreementPrefs.isAgreed());
        assertTrue(login.agreementCheck.isChecked());
        assertTrue("auth request sent", login.requestPending);

        // A cancelled answer clears the pending flag, and a denied one below does the same.
        deliver(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertFalse("usable after a cancel", login.requestPending);
        main.findViewById(R.id.login_btn).performClick();
        deliver(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertFalse("usable after a failure", login.requestPending);

        main.findViewById(R.id.login_btn).performClick(); // agreed before: straight to the auth request
        deliver(BaseResp.ErrCode.ERR_OK, "code-1");
        // The code is stored on the user and the game page opens.
        Backend.waitFor(() -> "code-1".equals(App.user().getWxCode()) && top() instanceof HomeGame);
        assertFalse(App.isAnonymous());
    }

    @Test
    public void agreementDeclinedAndUncheckedBoxSendNothing() throws Exception {
        launch();
        Login login = (Login) top();
        main.findViewById(R.id.login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView tip = main.findViewById(R.id.tv_tip); // the overlay's agreement link
        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((BrowserManor) top()).pageUrl.startsWith("file:///android_asset/agreement.html?"));
        ((BrowserManor) top()).close();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining returns to the login page with nothing stored and the box unticked.
        main.findViewById(R.id.btn_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() == login);
        assertFalse(AgreementPrefs.isAgreed());
        assertFalse(((CheckBox) main.findViewById(R.id.agreement_check)).isChecked());

        AgreementPrefs.setAgreed();
        // The user has agreed but the box is unticked, so no request goes out and a toast asks for
        // the box.
        main.findViewById(R.id.login_btn).performClick();
        assertFalse(login.requestPending);
        assertEquals("请阅读并勾选同意《隐私协议》和《用户协议》", ShadowToast.getTextOfLatestToast());

        login.agreementCheck.setChecked(true);
        // With no active network, nothing is sent either.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main.findViewById(R.id.login_btn).performClick();
        assertFalse("no network: nothing sent, the button works again", login.requestPending);
    }

    @Test
    public void agreementLinkOpensAssetPageAndGuestButtonOnlyInReview() throws Exception {
        launch();
        // The guest button is hidden unless the config has marketReview on.
        assertEquals(View.GONE, main.findViewById(R.id.guest).getVisibility());
        main.findViewById(R.id.privacy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof BrowserManor);
        assertTrue(((BrowserManor) top()).pageUrl.startsWith("file:///android_asset/privacy.html?"));

        VmConf conf = VmConf.load();
        conf.marketReview = true;
        Pref.put(conf);
        // The login page is opened again so that it reads the changed config.
        main.pageStack().clear();
        main.openPage(Login.newInstance(false));
        shadowOf(Looper.getMainLooper()).idle();
        View guest = main.findViewById(R.id.guest);
        assertEquals(View.VISIBLE, guest.getVisibility());
        guest.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof HomeGame);
    }

    @Test
    public void backOnLoginPage() throws Exception {
        launch();
        // On the root login page, back shows the exit toast and keeps the page.
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof Login);

        Login flow = Login.createForFlow();
        // A login page opened for a flow closes on back instead.
        main.openPage(flow);
        shadowOf(Looper.getMainLooper()).idle();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.pageStack().contains(flow));
    }

    /** WeChat's answer as WeChat delivers it: an intent to WXEntryActivity. */
    void deliver(int errCode, String code) {
        // The state is the helper's own loginState, so the answer matches the request it sent.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = WeChatLoginHelper.loginState;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // Sending the bundle starts an activity. Its intent is taken and, with the extra added,
        // used to build WXEntryActivity.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        // 4 s lets the entry activity pass the answer on and the login react to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }
}
