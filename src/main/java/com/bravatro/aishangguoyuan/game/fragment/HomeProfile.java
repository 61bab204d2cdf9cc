/*
 * Shows the user profile page. onInit routes every row to onClick and keeps the ad container
 * views. Each onPageResume hides logout for anonymous users, fetches account info, replaces the
 * feed ad and sets the status bar. loadAccountInfo fills the rows from the response and writes the
 * photo and nickname into the shared App user. onClick switches on the view id to navigate, copy
 * to the clipboard, clear caches, log out or check for a new version.
 */
package com.bravatro.aishangguoyuan.game.fragment;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.base.application.BaseApp;
import com.android.base.controller.ViewBindingFragment;
import com.android.base.net.exception.ApiException;
import com.bumptech.glide.request.RequestOptions;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.application.User;
import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.controller.settings.About;
import com.bravatro.aishangguoyuan.controller.user.Login;
import com.bravatro.aishangguoyuan.databinding.HomeProfileBinding;
import com.bravatro.aishangguoyuan.game.model.VmAccountInfo;
import com.bravatro.aishangguoyuan.remote.model.VmCheckVersion;
import com.bravatro.aishangguoyuan.support_tech.browser.BrowserManor;
import com.bravatro.aishangguoyuan.support_tech.browser.BrowserNoActionBar;

import java.io.File;

import app.config2.EnvConfig;
import app.net.api.UserApi;
import app.net.support.BaseObserver;
import app.launcher.AssetUrlUtil;
import app.launcher.BitmapHelper;
import app.launcher.H5ResourceCache;
import app.launcher.ShareHelper;
import app.analytics.EventReporter;
import app.ad.feed.FeedAdLoader;
import app.ui.dialog.OverlayDialogs;
import app.base.core.config.AppConfig;
import lib.base.common.helper.ApplicationInitializer;
import app.base.core.util.LoginChecker;
import lib.app.core.cache.DiskCache;
import lib.app.core.clean.AppDataCleaner;
import app.base.core.util.BackgroundExecutor;
import lib.base.common.util.ChannelUtil;
import app.base.core.util.ToastUtil;
import base.image.RoundedTransformation;
import base.util.ViewUtil;
import lib.common.core.util.download.DownloadManager;

public class HomeProfile extends ViewBindingFragment<HomeProfileBinding> implements View.OnClickListener {

    /**
     * anchorContainer receives the feed ad, popupView is the frame around it, and adLoader holds
     * the current loader so it can be destroyed before a replacement is made or when the view
     * goes.
     */
    public ViewGroup anchorContainer;
    public ViewGroup popupView;
    public FeedAdLoader adLoader;

    public static HomeProfile newInstance() {
        return new HomeProfile();
    }

    @Override
    public int layoutId() {
        return R.layout.home_profile;
    }

    @Override
    public void onInit() {

        // 报表
        EventReporter.reportPageView("");

        binding.ivBack.setOnClickListener(this);
        binding.ivAvatar.setOnClickListener(this);
        binding.tvNickname.setOnClickListener(this);
        binding.layoutInviteCode.setOnClickListener(this);
        binding.layoutInvite.setOnClickListener(this);
        binding.btnInvitation.setOnClickListener(this);
        binding.layoutRecycle.setOnClickListener(this);
        binding.layoutCopyQq.setOnClickListener(this);
        binding.layoutClearCache.setOnClickListener(this);
        binding.layoutNewVersion.setOnClickListener(this);
        binding.layoutAgreement.setOnClickListener(this);
        binding.layoutPrivacy.setOnClickListener(this);
        binding.layoutAbout.setOnClickListener(this);
        binding.layoutContact.setOnClickListener(this);
        binding.tvLogout.setOnClickListener(this);
        binding.tvVersion.setText("1.0.0");
        anchorContainer = binding.includeAd.adContainer;
        popupView = binding.layoutAdFrame;

    }

    @NonNull
    @Override
    public HomeProfileBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return HomeProfileBinding.inflate(inflater, container, false);
    }

    public final void loadAccountInfo() {

        UserApi.getInstance()
                .fetchAccountInfo()
                .subscribe(new BaseObserver<VmAccountInfo>(disposables) {
                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                    }

                    @SuppressLint("")
                    @Override
                    public void onSuccess(VmAccountInfo data) {

                        // The placeholder is hidden only when data arrives; an API error leaves it
                        // visible, because onApiError just defers to super.
                        binding.layoutPlaceholder.setVisibility(View.GONE);

                        if (data.userData.showInvite) {
                            binding.layoutInvite.setVisibility(View.VISIBLE);
                        } else {
                            binding.layoutInvite.setVisibility(View.GONE);
                        }

                        // QQ 号码
                        binding.tvQqCode.setText(data.userData.qQCode + "");

                        // 更新用户信息
                        User user = App.user();

                        //头像
                        user.setPhotoUrl(data.userData.photoUrl);
                        // Photo and nickname are written into App.user() before binding, so those
                        // views show what the shared user now holds. ivAvatar is loaded separately
                        // below, with rounded corners of radius 48.
                        user.bindAvatar(binding.ivUserAvatar);

                        //设置昵称
                        user.setNickname(data.userData.nickName);
                        user.bindNickname(binding.tvNickname);

                        // Both rows are shown only for a non-empty userId and never hidden here,
                        // so the rows stay visible if a later response has an empty id.
                        if (!LoginChecker.isEmpty(data.userData.userId)) {
                            binding.layoutInviteCode.setVisibility(View.VISIBLE);
                            binding.tvLogout.setVisibility(View.VISIBLE);
                        }

                        // 头像圆角显示
                        BitmapHelper.loadImageFragment(HomeProfile.this, data.userData.photoUrl)
                                .apply(new RequestOptions()
                                        .transform(new RoundedTransformation(48))
                                        .dontAnimate())
                                .into(binding.ivAvatar);
                    }
                });
    }

    /**
     * Each call destroys the previous loader first, then loads a feed ad 280 high and as wide as
     * the screen in dp minus 46. For example, if pxToDp gives 360 for the screen width, the ad is
     * 314 wide.
     */
    public final void showPopup() {
        if (adLoader != null) {
            adLoader.destroyAd();
        }

        FeedAdLoader loader = FeedAdLoader.create(
                this,
                "",
                0,
                anchorContainer,
                EnvConfig.PROFILE_FEED_AD_ID,
                ViewUtil.pxToDp(ViewUtil.screenWidth()) - 46,
                280
        );

        // A failed load lets ViewUtil.adjustPopup rearrange the anchor and frame; a successful
        // load hides the frame.
        loader.setFailCallback(errorInfo -> {
            ViewUtil.adjustPopup(anchorContainer, popupView);
        });

        loader.setSuccessCallback(data -> {
            ViewUtil.hide(popupView);
        });

        loader.load();
        adLoader = loader;
    }

    @Override
    public void onPageResume() {
        super.onPageResume();

        // 游客模式隐藏
        if (App.isAnonymous()) {
            binding.tvLogout.setVisibility(View.GONE);
        }

        loadAccountInfo();

        showPopup();

        // 状态栏
        ApplicationInitializer.setupStatusBar(getActivity());
        ApplicationInitializer.setLightStatusBar(getActivity(), true);
    }

    @Override
    public void onDestroyView() {

        // The ad is destroyed before super.onDestroyView, while its container still exists.
        if (adLoader != null) {
            adLoader.destroyAd();
        }

        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //关于我们
            case R.id.layout_about:
                open(About.newInstance());
                EventReporter.reportClick("", "");
                break;

            // 复制官方QQ号
            case R.id.layout_copy_qq:
                ChannelUtil.copyToClipboard(AppConfig.getInstance().getQq());
                ToastUtil.show("官方QQ号已复制");
                break;

            //用户协议
            case R.id.layout_agreement:
                open(BrowserManor.newInstance(AssetUrlUtil.getUrl("agreement.html")));
                EventReporter.reportClick("", "");
                break;

            //清理缓存
            case R.id.layout_clear_cache:
                // clearAll runs on the calling thread. The download cache directory under external
                // storage is cleared on a background thread. App data and the H5 resource caches
                // are cleared next. The toast can appear before the background clear finishes.
                DiskCache.getInstance().clearAll();
                BackgroundExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        DiskCache.getInstance().clearDir(Environment.getExternalStorageDirectory() + File.separator + DownloadManager.CACHE_DIR, false);
                    }
                });
                AppDataCleaner.clear(BaseApp.instance().getApplicationContext(), false);

                H5ResourceCache.getInstance().clearCache();
                H5ResourceCache.getInstance().clearDefaultDir();
                ToastUtil.show("");

                EventReporter.reportClick("", "");
                break;

            //点击头像
            case R.id.iv_avatar:
                // An empty nickname counts as not logged in here, so the avatar tap opens the
                // login flow only in that case.
                if (TextUtils.isEmpty(App.user().getNickname())) {
                    open(Login.createForFlow());
                }
                break;

            //返回
            case R.id.iv_back:
                back();
                break;

            //复制邀请码
            case R.id.layout_invite_code:
                // The invite code is the user id.
                ChannelUtil.copyToClipboard(App.userId());
                ToastUtil.show("已复制我的邀请码");
                break;

            //退出登录
            case R.id.tv_logout:
                // For anonymous users the logout row acts as a login entry. Otherwise logout waits
                // for confirmation in the action dialog. The click is reported in both cases.
                if (App.isAnonymous()) {
                    open(Login.createForFlow());
                } else {
                    OverlayDialogs.showActionDialog(HomeProfile.this,
                            () -> {
                                App.logout();
                                // The page stack is cleared before Login opens, so Login is opened
                                // onto an empty stack.
                                pageStack().clear();
                                open(Login.newInstance(false));
                            });
                }
                EventReporter.reportClick("", "");
                break;

            //隐私政策
            case R.id.layout_privacy:
                open(BrowserManor.newInstance(AssetUrlUtil.getUrl("privacy.html")));
                EventReporter.reportClick("", "");
                break;

            //回收说明
            case R.id.layout_recycle:
                open(BrowserNoActionBar
                        .newNoActionBarInstance(AssetUrlUtil.getUrl("recycle.html")));
                EventReporter.reportClick("", "");
                break;

            //邀请好友
            case R.id.layout_invite:
                // InviteFrag receives a callback that hides the invite row on this page.
                open(InviteFrag.newInstance(
                        () -> binding.layoutInvite.setVisibility(View.GONE)));
                break;

            //邀请
            case R.id.btn_invitation:
                // 如果登录，则复制用户的邀请码到系统剪切板
                if (!TextUtils.isEmpty(App.user().getNickname())) {
                    ChannelUtil.copyToClipboard(App.userId());
                    ToastUtil.show("已复制我的邀请码");
                    //分享
                    ShareHelper.shareH5Link(this, "wechat");
                } else {
                    open(Login.createForFlow());
                }
                break;

            //点击昵称
            case R.id.tv_nickname:
                if (App.isAnonymous()) {
                    open(Login.createForFlow());
                }
                break;

            //联系我们
            case R.id.layout_contact:
                // Contact opens the number page with the configured number.
                open(FragmentUnregistered.
                        newInstance(AppConfig.getInstance().getQq()));
                break;

            //是否更新
            case R.id.layout_new_version:
                UserApi.getInstance()
                        .checkVersion()
                        .subscribe(new BaseObserver<VmCheckVersion>(disposables) {
                            @Override
                            public void onSuccess(VmCheckVersion data) {

                                // NO_UPDATE gives only a toast. Any other value opens the update
                                // UI, which needs a MainActivity host. There is no onApiError
                                // override, so errors get BaseObserver's default handling.
                                if (data.force == VmCheckVersion.NO_UPDATE) {
                                    ToastUtil.show("已经是最新版本！");
                                } else {
                                    data.showUpdate((MainActivity) HomeProfile.this.getBaseActivity());
                                }

                            }
                        });
                break;

            default:
                break;
        }
    }


}
