/*
 * Hosts an HTML5 game page in a WebView and exposes a JavaScript bridge through which the page
 * reads device identifiers, checks and launches other apps, downloads and installs APKs, and picks
 * images. initView wires the WebView, the bridge, a package broadcast receiver and EventBus.
 * loadData then loads a signed URL whose device identity comes from the bridge, so the bridge must
 * exist first. Package install and remove events arrive through EventBus and are pushed back to
 * the page by callJs, as are download start and success. Download progress is kept in a field that
 * the page polls.
 */
package com.bravatro.aishangguoyuan.game.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.app.common.apps.AppUsageHelper;
import lib.common.core.helper.NetworkUtil;
import lib.common.core.util.download.DownloadManager;
import lib.common.core.util.download.Download;
import base.app.common.device.DeviceIds;
import lib.common.core.route.AgreementNavigator;
import lib.base.common.helper.ApplicationInitializer;
import app.base.core.util.LoginChecker;
import base.media.picker.utils.file.UriPathResolver;

import com.android.base.webview.BaseWebView;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.controller.base.ViewBindingActivity;
import com.bravatro.aishangguoyuan.databinding.WebFishBallBinding;
import com.bravatro.aishangguoyuan.game.receiver.PackageReceiver;
import app.base.core.crypto.digest.DigestUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FishBallH5Activity extends ViewBindingActivity<WebFishBallBinding> {

    /**
     * Secret prefix of the string hashed by signParams, so the server can check the sign only with
     * the same key.
     */
    private final String appKey = "YOUR_APP_KEY";
    private final String baseUrl = "https://yuwan.xinliangxiang.com/";
    private BaseWebView webView;
    /**
     * Held from onShowFileChooser until onActivityResult answers it.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private JsBridge jsBridge;
    private PackageReceiver packageReceiver;

    /**
     * Percentage from 0 to 100, written by the download callback and read by getDownloadProgress.
     */
    private double downloadProgress;

    /**
     * Plain start with no extras, since the page URL is built inside the activity.
     */
    public static void nav(Context context) {
        context.startActivity(new Intent(context, FishBallH5Activity.class));
    }

    /**
     * Runs before loadData, which depends on jsBridge being created here.
     */
    @Override
    public void initView() {
        ApplicationInitializer.init(this);
        packageReceiver = new PackageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REPLACED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addDataScheme("package");
        // Paired with unregisterReceiver in onDestroy, as the EventBus registration below is
        // paired with unregister there.
        registerReceiver(packageReceiver, filter);
        EventBus.getDefault().register(this);

        binding.webView.requestFocusFromTouch();
        binding.webView.setWebViewClient(new FishWebViewClient());
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                FishBallH5Activity.this.filePathCallback = filePathCallback;
                openImageChooser();
                return true; // the chooser's result answers filePathCallback (onActivityResult)
            }
        });
        WebSettings settings = binding.webView.getSettings();
        // A zoom of 100 keeps the page's text size independent of the system font scale.
        settings.setTextZoom(100);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setMediaPlaybackRequiresUserGesture(true);
        settings.setAppCachePath(getCacheDir().getAbsolutePath());
        jsBridge = new JsBridge();
        // The page reaches these methods as window.android.methodName.
        binding.webView.addJavascriptInterface(jsBridge, "android");
        binding.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            }
        });
    }

    @Override
    public void loadData() {
        // Needs jsBridge from initView, because buildUrl calls jsBridge.getImeiAll.
        binding.webView.loadUrl(buildUrl());
    }

    @Override
    public void onViewClick(View view) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches openImageChooser. The picked content URI is turned into a file
        // path and returned as a file URI. A cancel or an unresolvable path answers null, which
        // still completes the page's file request.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            Uri result = data == null ? null : data.getData();
            if (result != null) {
                String realPath = UriPathResolver.getPath(this, result);
                if (realPath == null) {
                    filePathCallback.onReceiveValue(null);
                } else {
                    Uri[] uris = new Uri[]{Uri.fromFile(new File(realPath))};
                    filePathCallback.onReceiveValue(uris);
                }
            } else {
                filePathCallback.onReceiveValue(null);
            }
        } else {
            filePathCallback.onReceiveValue(null);
        }
    }

    /**
     * Puts five query parameters and their sign on the base URL, ending with "sign=<digest>".
     */
    private String buildUrl() {
        //平台、设备识别号、应用ID、设备的OAID、应用用户ID
        HashMap<String, Object> map = new HashMap<>();
        map.put("platform", 1);
        map.put("deviceIdentity", jsBridge.getImeiAll());
        map.put("appId", 0);//应用ID
        map.put("oaid", DeviceIds.oaid);
        map.put("mediaUserId", App.userId());
        // The sign is computed before the URL is built and covers the raw values, not the query
        // text.
        String sign = signParams(map);

        //拼接加密之后并且请求地址
        StringBuilder paramsUrl = new StringBuilder();
        paramsUrl.append(baseUrl).append("?");
        // Parameter order follows HashMap iteration. The order does not affect the sign, because
        // signParams reads the keys by name.
        ArrayList<String> keyList = new ArrayList<>(map.keySet());
        for (int i = 0; i < keyList.size(); i++) {
            paramsUrl.append(keyList.get(i)).append("=").append(map.get(keyList.get(i))).append("&");
        }
        paramsUrl.append("sign").append("=").append(sign);

        return paramsUrl.toString();
    }

    @Override
    @NonNull
    public WebFishBallBinding createBinding() {
        return WebFishBallBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(packageReceiver);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrived(PackageReceiver.PackageEvent packageEvent) {
        // Types 1 and 2 both tell the page "installed" and 3 tells it "uninstalled". Any other
        // type is ignored.
        switch (packageEvent.type) {
            case 1:
            case 2:
                jsBridge.callJs("download_result", "installed");
                break;
            case 3:
                jsBridge.callJs("download_result", "uninstalled");
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    private class FishWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Only the game's own site stays in this page (and reaches the bridge); other sites go to the system.
            if (!Uri.parse(baseUrl).getHost().equals(request.getUrl().getHost())) {
                // A link with no host, such as tel:, also lands here, because equals(null) is
                // false.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                } catch (ActivityNotFoundException ignored) {
                }
                // Returning true keeps the WebView from loading the outside URL itself, even when
                // no app could open it.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }

    private void openImageChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 2/*FILE_CHOOSER_RESULT_CODE*/);
    }

    /**
     * Concatenates the key, then the values in alphabetical key order (appId, deviceIdentity,
     * mediaUserId, oaid, platform). With appId 0 and platform 1 the string ends "…<oaid>1" before
     * hashing.
     */
    private String signParams(Map<String, Object> params) {
        String paramsTemp = appKey + params.get("appId") + params.get("deviceIdentity") + params.get("mediaUserId") + params.get("oaid") + params.get("platform");
        return DigestUtil.digest(paramsTemp);
    }

    public class JsBridge {
        private JsBridge() {
        }

        @JavascriptInterface
        public boolean openUsageStatsPermission() {
            // Returns false only when the usage-access settings screen cannot be opened. Below API
            // 22 it returns true without opening anything.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                Intent intent;
                try {
                    intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    startActivity(intent);
                } catch (ActivityNotFoundException exception) {//捕获到异常的表示该设备不具备
                    return false;
                }
            }
            return true;
        }

        @JavascriptInterface
        public boolean checkUsageStatsPermission() {
            // The result comes from AgreementNavigator.hasPermissions over all four listed
            // permissions, not only usage access.
            return AgreementNavigator.hasPermissions(FishBallH5Activity.this, 144, "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.PACKAGE_USAGE_STATS");
        }

        /**
         * Used from EventBus and download callbacks to call a global function in the page. Falls
         * back to findViewById when the binding is null.
         */
        private void callJs(final String method, final String arg) {
            if (binding == null) {
                webView = findViewById(R.id.web_fish_ball);
            } else {
                webView = binding.webView;
            }
            // Posting runs the script on the WebView's thread whatever thread the caller is on.
            // For ("download_result", "start") it evaluates javascript:download_result("start"). A
            // null arg gives an empty call ().
            webView.post(new Runnable() {
                @Override
                public void run() {
                    StringBuilder sb = new StringBuilder();
                    sb.append("javascript:").append(method).append("(");
                    if (null != arg) {
                        sb.append("\"").append(arg).append("\"");
                    }
                    sb.append(")");
                    webView.evaluateJavascript(sb.toString(), null);
                }
            });
        }

        @JavascriptInterface
        public String getImeiAll() {
            String meid = getMeid(0);
            if (LoginChecker.isEmpty(meid)) {
                return DeviceIds.imei;
            } else {
                return DeviceIds.imei + "," + meid;
            }
        }

        @JavascriptInterface
        public String getImei() {
            return DeviceIds.imei;
        }

        @JavascriptInterface
        public String getOaid() {
            return DeviceIds.oaid;
        }

        @JavascriptInterface
        public boolean isInstall(String packageName) {
            return NetworkUtil.isInstalled(packageName);
        }

        @JavascriptInterface
        public void uninstallApplication(String packageName) {
            NetworkUtil.uninstallApp(packageName);
        }

        @JavascriptInterface
        public void launchAppByPackageName(String packageName) {
            NetworkUtil.launchApp(packageName);
        }

        @JavascriptInterface
        public boolean checkOtherAppIsOpen(String packageName, boolean isGetCached) {
            return AppUsageHelper.isAppOpen(packageName);
        }

        @JavascriptInterface
        public long getForceUserTime(String packageName) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                return AppUsageHelper.getForegroundTime(FishBallH5Activity.this, packageName);
            }
            // Below API 22 the page receives the fixed value 1.
            return 1;
        }

        @JavascriptInterface
        public void installApp(String json) {
            // The install path comes from saveFile, so it matches where startDownloadTask saved
            // the file for the same JSON.
            DownloadInfo info = new Gson().fromJson(json, DownloadInfo.class);
            NetworkUtil.installApk(info.saveFile().getPath(), FishBallH5Activity.this);
        }

        @JavascriptInterface
        public void startDownloadTask(String json, String action) {
            DownloadInfo info = new Gson().fromJson(json, DownloadInfo.class);
            switch (action) {
                case "ACTION_START":
                    // Saves to saveFile. The page hears "start" when the length is known and
                    // "success" at the end. Progress is polled, not pushed.
                    DownloadManager.getInstance().download(info.downloadUrl, info.saveFile().getPath(), new Download.Callback() {
                        @Override
                        public void onReady(long totalLength) {
                            callJs("download_result", "start");
                        }

                        @Override
                        public void onLoading(long current, long total) {
                            // For example, 512 of 2048 bytes gives 25.0.
                            downloadProgress = (double) current / (double) total * 100.0;
                        }

                        @Override
                        public void onSuccess(File file) {
                            callJs("download_result", "success");
                        }

                        @Override
                        public void onFailure(String err) {

                        }
                    });
                    break;
                case "ACTION_PAUSE":
                    break;
            }
        }

        @JavascriptInterface
        public int getDownloadProgress() {
            // The cast truncates, so 99.9 reports 99.
            return (int) downloadProgress;
        }

        @JavascriptInterface
        public void closeCurrentUI() {
            // Ends the activity, which runs onDestroy and its unregistering.
            finish();
        }
    }

    public static class DownloadInfo {
        // JSON keys as delivered by the page
        @SerializedName("c")
        public String downloadUrl;
        @SerializedName("b")
        public String savePath;
        @SerializedName("a")
        public String packageName;

        /** The save path kept inside the download folder: only its file name is taken. */
        File saveFile() {
            // A savePath of "/any/dir/game.apk" becomes game.apk inside
            // DownloadManager.cacheDir(). A missing "b" key leaves savePath null, and new
            // File(null) throws NullPointerException.
            return new File(DownloadManager.cacheDir(), new File(savePath).getName());
        }
    }

    /**
     * Returns "" unless the phone-state check passes and a lookup succeeds. Only slot 0 is asked
     * for by getImeiAll.
     */
    private String getMeid(int slotId) {
        String meid = "";
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (AgreementNavigator.hasPermissions(this, 3003, "android.permission.READ_PHONE_STATE")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    meid = tm.getMeid(slotId);//唯一标识
                } else {
                    // Before API 26 the value is read through reflection on the system property
                    // ril.cdma.meid, with "" as the default.
                    Class<?> c = Class.forName("android.os.SystemProperties");
                    Method get = c.getMethod("get", String.class, String.class);
                    meid = (String) get.invoke(c, "ril.cdma.meid", "");
                    System.out.println(meid);
                }
            }
        } catch (Exception e) {
            // Any lookup failure is only logged, leaving the empty result.
            e.printStackTrace();
        }
        return meid;
    }
}
