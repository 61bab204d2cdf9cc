/*
 * Settings page with a back control, the official QQ number with a copy button, cache clearing, an
 * update check, and links to About, the user agreement and the privacy policy. It also has a
 * button that leads to login or logout depending on whether the user is anonymous. One click
 * handler dispatches by view id and reports most actions as click events, and onVisible shows the
 * login button only for signed-in users. It also wires the hidden diagnostic page to a pair of
 * views through EasterAgg.
 */
package com.bravatro.aishangguoyuan.controller.settings;

import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.app.core.cache.DiskCache;
import lib.app.core.clean.AppDataCleaner;
import app.base.core.config.AppConfig;
import app.base.core.util.BackgroundExecutor;
import lib.base.common.util.ChannelUtil;
import app.base.core.util.ToastUtil;
import base.util.ViewUtil;
import lib.common.core.util.download.DownloadManager;
import app.launcher.AssetUrlUtil;
import app.launcher.H5ResourceCache;
import app.analytics.EventReporter;
import app.net.api.UserApi;
import app.net.support.BaseObserver;
import app.ui.dialog.OverlayDialogs;

import com.android.base.application.BaseApp;
import com.android.base.controller.BaseFragment;
import com.bytedance.embedapplog.AppLog;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.controller.user.Login;
import com.bravatro.aishangguoyuan.remote.model.VmCheckVersion;
import com.bravatro.aishangguoyuan.support_tech.browser.BrowserManor;

import java.io.File;

public class Settings extends BaseFragment implements View.OnClickListener {

    public static Settings newInstance() {
        return new Settings();
    }

    /**
     * Sent with the login button's click report; nothing in this class assigns it, so it holds
     * whatever a caller set, or null.
     */
    public String pageRef;
    public TextView versionText;
    /**
     * Kept as a field so onVisible can toggle it after onInit.
     */
    public Button loginButton;

    @Override
    public int layoutId() {
        return R.layout.fm_settings;
    }

    @Override
    public void onInit() {
        findView(R.id.ll_back).setOnClickListener(v -> close());

        TextView clearCacheLayout = findView(R.id.tv_clear_cache);
        RelativeLayout updateLayout = findView(R.id.rl_update_program);
        TextView about = findView(R.id.tv_about);
        TextView userAgreement = findView(R.id.tv_user_agreement);
        TextView privacyPolicy = findView(R.id.tv_privacy_policy);
        versionText =  findView(R.id.tv_about_content);
        loginButton = findView(R.id.btn_quit_login);

        TextView officialQQView = findView(R.id.tv_official_qq);
        officialQQView.setText("" + AppConfig.getInstance().getQq());
        findView(R.id.iv_copy_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtil.copyToClipboard(AppConfig.getInstance().getQq());
                ToastUtil.show("\u5b98\u65b9QQ\u53f7\u5df2\u590d\u5236");
            }
        });
        clearCacheLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        about.setOnClickListener(this);
        userAgreement.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        versionText.setText(String.format("", "1.0.0"));
        // Touching the first view and then the second within 3 seconds opens the diagnostic page.
        EasterAgg.bindTouchListeners(this, findView(R.id.iv_about_zz), findView(R.id.tv_about_cn));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear_cache:
                // The disk cache is cleared on the calling thread, while the download cache
                // directory on external storage is cleared on a background thread, so the toast
                // can appear before that finishes.
                DiskCache.getInstance().clearAll();
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        DiskCache.getInstance().clearDir(Environment.getExternalStorageDirectory() + File.separator + DownloadManager.CACHE_DIR, false);
                    }
                });
                // App data and both H5 cache areas are cleared as well, all before the toast and
                // the click report.
                AppDataCleaner.clear(BaseApp.instance().getApplicationContext(), false);
                H5ResourceCache.getInstance().clearCache();
                H5ResourceCache.getInstance().clearDefaultDir();
                ToastUtil.show("");
                EventReporter.reportClick("", "");
                break;
            case R.id.rl_update_program:
                UserApi.getInstance().checkVersion()
                        .subscribe(new BaseObserver<VmCheckVersion>(disposables) {
                            @Override
                            public void onSuccess(VmCheckVersion checkVersion) {
                                // A force value of -1 means no newer version. Any other value
                                // shows the update prompt, which needs the host activity to be
                                // MainActivity for the cast to succeed.
                                if (checkVersion.force == -1) {
                                    ToastUtil.show("\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c\uff01");
                                    return;
                                }
                                checkVersion.showUpdate((MainActivity) Settings.this.getBaseActivity());
                            }
                        });
                break;
            case R.id.tv_about:
                open(About.newInstance());
                EventReporter.reportClick("", "");
                break;
            case R.id.tv_user_agreement:
                open(BrowserManor.newInstance(AssetUrlUtil.getUrl("agreement.html")));
                EventReporter.reportClick("", "");
                break;
            case R.id.tv_privacy_policy:
                open(BrowserManor.newInstance(AssetUrlUtil.getUrl("privacy.html")));
                EventReporter.reportClick("", "");
                break;
            case R.id.btn_quit_login:
                // Anonymous users go to the login flow without a prompt; signed-in users must
                // confirm in a dialog first.
                if (App.isAnonymous()) {
                    open(Login.createForFlow());
                } else {
                    OverlayDialogs.showActionDialog(this,
                            () -> {
                                // Logout comes first, then the analytics user id is cleared and
                                // the page stack emptied, so Login is opened onto an emptied
                                // stack.
                                App.logout();
                                AppLog.setUserUniqueID(null);
                                pageStack().clear();
                                open(Login.newInstance(false));
                            });
                }
                EventReporter.reportClick("", pageRef);
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // loginButton is set in onInit, so the check skips the toggle if this runs earlier;
        // anonymous users get the button hidden.
        if (null != loginButton) {
            if (App.isAnonymous()) {
                ViewUtil.hide(loginButton);
            } else {
                ViewUtil.show(loginButton);
            }
        }
    }
}
