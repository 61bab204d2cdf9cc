/*
 * Tests of FishBallH5Activity, started from the exact intent its nav method issues. The loaded URL
 * must end with a sign computed with DigestUtil. The JsBridge registered as "android" answers
 * device, install and usage-access queries, downloads into DownloadManager.cacheDir and starts a
 * content-URI install, reporting to the page through download_result scripts. The web view client
 * hands outside hosts to the system and keeps the game's own, and the chrome client answers a file
 * chooser with the picked file. A backend runs only for the download block and is stopped in its
 * finally.
 */
package com.bravatro.aishangguoyuan.game.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.bravatro.aishangguoyuan.application.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import app.base.core.crypto.digest.DigestUtil;
import app.base.core.device.DeviceInfo;
import lib.common.core.util.download.DownloadManager;
import standin.backend.BackendStandIn;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class FishBallH5ActivityTest {

    /**
     * Building the activity from the intent nav started lets it receive whatever extras nav put
     * there.
     */
    private FishBallH5Activity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FishBallH5Activity.nav(caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(FishBallH5Activity.class, started).setup().get();
    }

    @Test
    public void pageUrlIsSignedAndJsInterfaceWorks() throws Exception {
        FishBallH5Activity activity = open();
        ShadowWebView web = shadowOf(activity.binding.webView);
        // Recomputes the expected sign from the same parts in the same order: the key, 0, the
        // device id, the user id, an empty string and 1, joined before digesting.
        String sign = DigestUtil.digest("YOUR_APP_KEY" + 0 + DeviceInfo.deviceId + App.userId() + "" + 1);
        assertTrue(web.getLastLoadedUrl().endsWith("sign=" + sign));

        FishBallH5Activity.JsBridge js = (FishBallH5Activity.JsBridge) web.getJavascriptInterface("android");
        assertEquals(DeviceInfo.deviceId, js.getImei());
        // isInstall follows the package manager: false until the package is installed through the
        // shadow, true afterwards.
        assertFalse(js.isInstall("com.example.other"));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.other";
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertTrue(js.isInstall("com.example.other"));

        // an install broadcast reaches the page through PackageReceiver and the EventBus
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        // Runs the posted delivery so the result script reaches the web view before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:download_result(\"installed\")", web.getLastEvaluatedJavascript());

        // download: progress and result told to the page
        BackendStandIn server = Backend.start();
        try {
            // the page's save path keeps only its name, inside the download folder
            File elsewhere = new File(activity.getCacheDir(), "game.apk");
            // The JSON holds c, the download URL (the backend's game page here), b, the page's
            // save path, and a, passed as it stands.
            String json = "{\"c\":\"" + server.baseUrl() + "game/index.html\",\"b\":\"" + elsewhere + "\",\"a\":\"x\"}";
            js.startDownloadTask(json, "ACTION_START");
            Backend.waitFor(() -> "javascript:download_result(\"success\")".equals(web.getLastEvaluatedJavascript()));
            assertEquals(100, js.getDownloadProgress());
            // The file named in b is never written; only its name is kept, and the data lands
            // under that name in DownloadManager.cacheDir with a non-zero size.
            assertFalse(elsewhere.exists());
            File apk = new File(DownloadManager.cacheDir(), "game.apk");
            assertTrue(Files.size(apk.toPath()) > 0);
            js.installApp(json);
            Intent install = shadowOf(activity).getNextStartedActivity();
            // The install intent carries a content URI rather than a file path, and its path ends
            // with the downloaded file's name.
            assertEquals("content", install.getData().getScheme());
            assertTrue(install.getData().getPath().endsWith("/game.apk"));
        } finally {
            server.stop();
        }

        // usage access is an app op, granted in the settings
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppOpsManager ops = activity.getSystemService(AppOpsManager.class);
        ops.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_DEFAULT);
        assertFalse(js.checkUsageStatsPermission());
        ops.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(js.checkUsageStatsPermission());

        // other sites leave the page for the system, the game's own stays
        WebViewClient client = web.getWebViewClient();
        // true means the client handled the URL itself by starting a view intent with it; false
        // leaves the game's own host to load in the web view.
        assertTrue(client.shouldOverrideUrlLoading(activity.binding.webView, request("https://other.example/x")));
        assertEquals(Uri.parse("https://other.example/x"), shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(client.shouldOverrideUrlLoading(activity.binding.webView, request("https://yuwan.xinliangxiang.com/p")));

        js.closeCurrentUI();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds a WebResourceRequest from a dynamic proxy: getUrl returns the parsed URL, every
     * method whose name starts with "is" returns true and any other returns null.
     */
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) ->
                        method.getName().equals("getUrl") ? Uri.parse(url) : method.getName().startsWith("is") ? true : null);
    }

    @Test
    public void fileChooserIsAnsweredWithThePickedFile() {
        FishBallH5Activity activity = open();
        WebChromeClient chrome = shadowOf(activity.binding.webView).getWebChromeClient();
        // A one-slot array lets the lambda record what the chooser callback receives.
        Uri[][] answer = {null};
        ValueCallback<Uri[]> callback = uris -> answer[0] = uris;
        assertTrue(chrome.onShowFileChooser(activity.binding.webView, callback, null));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        File picked = new File(activity.getCacheDir(), "photo.png");
        // Feeds back an OK result whose data is the picked file; the callback must get it as a
        // one-element array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertArrayEquals(new Uri[]{Uri.fromFile(picked)}, answer[0]);
    }
}
