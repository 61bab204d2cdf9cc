/*
 * Handles sign-in through a WeChat authorisation request, or through a guest path while the cached
 * config has marketReview set. The login button first passes the install-agreement overlay and the
 * agreement checkbox, then sends the WeChat request. The response arrives in onResp, which passes
 * the code to startDelayedLogin, which may wait for the device channel before loginWithCode
 * exchanges the code for an access key. After a successful login an optional friend binding runs,
 * and navigateNext follows whether binding succeeds or fails. requestPending and loggingIn stop
 * duplicate requests at the request and exchange stages.
 */
package com.bravatro.aishangguoyuan.controller.user;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import lib.common.core.helper.NetworkUtil;
import app.base.core.util.ToastUtil;
import base.util.ViewUtil;
import lib.base.common.util.ChannelUtil;
import lib.common.core.route.AgreementNavigator;
import app.base.core.util.LoginChecker;
import app.base.core.device.DeviceInfo;
import app.prefs.AgreementPrefs;
import app.prefs.InsertSkipPrefs;
import app.ad.sdk.AdSdkInit;
import app.wxlogin.WeChatLoginHelper;
import app.launcher.EventBusHelper;
import app.launcher.TimerUtil;
import app.launcher.AssetUrlUtil;
import app.analytics.EventReporter;
import app.net.support.BaseObserver;
import app.net.api.FriendApi;
import app.net.api.UserApi;
import app.remote.report.ReasonReporter;
import ext.tracker.core.AnalyticsTracker;

import com.android.base.controller.BaseActivity;
import com.android.base.controller.BaseFragment;
import com.android.base.net.exception.ApiException;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.application.User;
import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.game.fragment.HomeGame;
import com.bravatro.aishangguoyuan.game.overlay.OverlayInstallAgreement;
import com.bravatro.aishangguoyuan.remote.model.VmAccessKey;
import com.bravatro.aishangguoyuan.remote.model.VmConf;
import com.bravatro.aishangguoyuan.remote.model.VmResultString;
import com.bravatro.aishangguoyuan.support_tech.browser.BrowserManor;
import com.bravatro.aishangguoyuan.wxapi.WXEntryActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 登录界面
 */
public class Login  extends BaseFragment implements View.OnClickListener, IWXAPIEventHandler {
    /**
     * True when opened inside a flow: finishing sets a result and closes; false replaces this page
     * with the game home page.
     */
    public boolean finishOnDone;
    /**
     * Set while a code exchange is in progress; cleared by either API outcome.
     */
    public boolean loggingIn;

    /**
     * Set while a WeChat authorisation request is outstanding; cleared in onResp or when no
     * network is available.
     */
    public boolean requestPending;
    public CheckBox agreementCheck;
    public CountDownTimer waitTimer;

    public static Login createForFlow() {
        return newInstance(true);
    }

    public static Login newInstance(boolean finishOnDone) {
        Login login = new Login();
        login.finishOnDone = finishOnDone;
        return login;
    }

    @Override
    public void onInit() {
        setSwipeBackEnabled(false);
        ImageView loginBtn = findView(R.id.login_btn);
        TextView agreement = findView(R.id.agreement);
        TextView privacy = findView(R.id.privacy);
        agreementCheck = findView(R.id.agreement_check);
        View guestView = findView(R.id.guest);

        loginBtn.setOnClickListener(this);
        agreement.setOnClickListener(this);
        privacy.setOnClickListener(this);
        guestView.setOnClickListener(this);

        // The guest entry is visible only when the cached config's marketReview flag is set.
        if (!VmConf.load().marketReview)
            ViewUtil.hide(guestView);
        else
            ViewUtil.show(guestView);

        // Registers this page for WeChat callbacks; onDestroyView unregisters it.
        WXEntryActivity.add(this);
        EventReporter.reportPageView("");

       // Without a stored access key, an account is registered first so a key exists even before
       // WeChat login.
       if (LoginChecker.isEmpty(App.user().getAccessKey()))
            registerGuest();
    }

    public final void registerGuest() {
        UserApi.getInstance()
                .register()
                .subscribe(new BaseObserver<VmAccessKey>(disposables) {
                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        ReasonReporter.reportUser("register", e.getDisplayMessage());
                    }

                    @Override
                    public void onSuccess(VmAccessKey key) {
                        // Only the access key is stored; the new-user flag and the login-success
                        // event follow the save.
                        User user = App.user();
                        user.setAccessKey(key.accessKey);
                        user.save();
                        /*设置为新注册过*/
                        InsertSkipPrefs.setNewUser(true);
                        EventBusHelper.postLoginSuccess();// 登录成功通知
                    }
                });
    }

    @Override
    public int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    public boolean onBackPressed() {
        // Back never falls through to default handling: it closes a flow page, or asks
        // MainActivity to finish when that is the host.
        if(finishOnDone){
            close();
        }else if(getBaseActivity() instanceof MainActivity){
            ((MainActivity)getBaseActivity()).tryFinish();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                requireAgreementThenLogin();
                break;
            case R.id.guest:
                // Guest skips WeChat entirely and goes straight to navigateNext.
                navigateNext();
                EventReporter.reportClick("", "");
                break;
            case R.id.agreement:
                open(BrowserManor.newInstance(AssetUrlUtil.getUrl("agreement.html")));
                EventReporter.reportClick("", "");
                break;
            case R.id.privacy:
                open(BrowserManor.newInstance(AssetUrlUtil.getUrl("privacy.html")));
                EventReporter.reportClick("", "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the wait timer keeps it from calling loginWithCode after the view is gone.
        TimerUtil.cancelTimer(waitTimer);

        WXEntryActivity.remove(this);
    }

    public final void checkAgreementChecked() {
        if (agreementCheck.isChecked()) {
            // requestPending stops repeated taps from sending several WeChat requests.
            if (!requestPending) {
                requestPending = true;
                checkNetworkAndSync();
                EventReporter.reportClick("", "");
            }
        } else {
            ToastUtil.show("请阅读并勾选同意《隐私协议》和《用户协议》");
        }
    }

    public final void checkNetworkAndSync() {
        if (NetworkUtil.isNetworkAvailable()) {
            loading().show();
            // The result comes back through onResp, which dismisses this loading dialog.
            WeChatLoginHelper.getInstance().sendLoginRequest();
        } else {
            ToastUtil.show("");
            requestPending = false;
        }
    }

    public final void startDelayedLogin(String code) {
        // A second response carrying a code is ignored while one exchange is running.
        if (loggingIn) {
            return;
        }
        loggingIn = true;
        loading().show();
        // 渠道为空时最多等待3秒再登录
        if (LoginChecker.isEmpty(DeviceInfo.channel)) {
            // Checks every 500 ms for up to 3000 ms. The first tick that finds a channel logs in
            // and cancels the timer, so onFinish does not log in a second time. If no channel
            // appears, onFinish sets it to "default" before logging in.
            waitTimer = new CountDownTimer(3000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (LoginChecker.isNotEmpty(DeviceInfo.channel)) {
                        loginWithCode(code);
                        TimerUtil.cancelTimer(waitTimer);
                    }
                }

                @Override
                public void onFinish() {
                    if (LoginChecker.isEmpty(DeviceInfo.channel)) {
                        DeviceInfo.channel = "default";
                    }
                    loginWithCode(code);
                }
            };
            waitTimer.start();
        } else {
            loginWithCode(code);
        }
    }

    public final void loginWithCode(final String code) {
        UserApi.getInstance()
                .loginByWechat(code)
                .subscribe(new BaseObserver<VmAccessKey>(disposables) {
                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        // On error only the dialog and loggingIn are reset; the user stays here
                        // and can tap login again.
                        Login.this.loading().dismiss();
                        loggingIn = false;
                        ReasonReporter.reportUser("login", e.getDisplayMessage());
                    }

                    @Override
                    public void onSuccess(VmAccessKey key) {
                        Login.this.loading().dismiss();
                        loggingIn = false;
                        User user = App.user();
                        // The WeChat code and the new access key are saved before the ad SDK user
                        // property and the page are refreshed.
                        user.setLoginCode(code);
                        user.setAccessKey(key.accessKey);
                        user.save();
                        AdSdkInit.refreshUserProperty();
                        Login.this.refresh();
                        // A non-null channel from ChannelUtil is sent for friend binding, which
                        // navigates when it finishes; otherwise navigation happens at once.
                        if (ChannelUtil.getChannel() != null) {
                            bindFriendRemote(ChannelUtil.getChannel());
                        } else {
                            navigateNext();
                        }
                        EventReporter.reportElementClick("", "");
                        EventBusHelper.postLoginSuccess();// 登录成功通知
                        AnalyticsTracker.getInstance().track("login_" +
                                "sucess" + "#" + key.accessKey);
                    }
                });
    }

    public final void bindFriendRemote(String key) {
        String path = "shua-lovegn/frined/bound";
        FriendApi.getInstance()
                .fetchFriendBound(path, key)
                .subscribe(new BaseObserver<VmResultString>(disposables) {
                    @Override
                    public void onApiError(ApiException e) {
                        // A binding failure is sent to crash reporting as a caught exception but
                        // does not block navigation.
                        super.onApiError(e);
                        CrashReport.postCatchedException(new RuntimeException("" + e.getMessage()));
                        navigateNext();
                    }

                    @Override
                    public void onSuccess(VmResultString success) {
                        navigateNext();
                    }
                });
    }

    public final void navigateNext() {
        if(finishOnDone){
            // setResult(true) tells the opener that login finished, before this page closes.
            setResult(true);
            close();
        }else{
            replace(HomeGame.newInstance());
        }
    }

    public final void requireAgreementThenLogin() {
        if (!AgreementPrefs.isAgreed()) {
            // The overlay callback gets 1 for agreement; agreeing saves that, opens the agreement
            // screen, ticks the box and goes on to the login request, while any other value
            // unticks the box.
            open(OverlayInstallAgreement.newInstance(ret -> {
                // 1 表示同意
                if (ret == 1) {
                    AgreementPrefs.setAgreed();
                    AgreementNavigator.launchAgreement(((BaseActivity)getActivity()));
                    agreementCheck.setChecked(true);
                    checkAgreementChecked();
                } else {
                    agreementCheck.setChecked(false);
                }
            }));
        } else {
            checkAgreementChecked();
        }
    }

    /**
     * 微信登录结果回调
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // The dialog and requestPending are reset for every response, before its type is checked.
        loading().dismiss();
        requestPending = false;
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            switch (resp.errCode) {
                // -2 用户取消
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtil.show("");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    String key = resp.code;
                    // The code is used only when the response state matches the helper's login
                    // state; a mismatch is dropped without a message.
                    if (WeChatLoginHelper.loginState.equals(resp.state)) {
                        startDelayedLogin(key);
                    }
                    break;
                default:
                    ToastUtil.show("");
                    // Any other error code shows a toast and is reported together with resp.code.
                    ReasonReporter.reportUser("wxLogin", resp.code);
            }
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }
}
