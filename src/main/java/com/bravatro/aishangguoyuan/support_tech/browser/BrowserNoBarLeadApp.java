/*
 * Hosts a web page without a title bar and adds a native panel that downloads and promotes another
 * app. The host calls bindApp to show the app's icon and name, start the download and possibly
 * report a click; download callbacks then show progress in loadingLayout. On resume and pause the
 * fragment sends fixed JSON messages to the page through webView.callHandler. parseLeadList turns
 * a JSON array of app entries into VmLeadJsonData objects, each marked with whether its package is
 * installed, and leadListToJson serializes them back with Gson.
 */
package com.bravatro.aishangguoyuan.support_tech.browser;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.core.config.AppConfig;
import base.image.ImageLoader;
import lib.common.core.helper.NetworkUtil;
import base.lib.core.util.TitleBarHelper;
import lib.common.core.util.download.Download;
import lib.common.core.util.download.Downloader;
import app.net.api.ChannelApi;
import app.net.support.BaseObserver;

import com.google.gson.Gson;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.model.VmLeadJsonData;
import com.bravatro.aishangguoyuan.remote.model.VmResultString;
import com.bravatro.aishangguoyuan.support_tech.browser.js.JsBridgeData;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrowserNoBarLeadApp extends BrowserManor {

    public ImageView iconView;

    public TextView titleText2;

    public RelativeLayout loadingLayout;// 是否显示加载进度

    public ProgressBar progressBar2;

    public TextView percentText;

    /**
     * Sent to the page on every resume; leaveData is sent on every pause.
     */
    public JsBridgeData reloadData = new JsBridgeData("webReload");//网页加载提示

    public JsBridgeData leaveData = new JsBridgeData("webLeave");

    @Override
    public int layoutId() {
        return R.layout.fragment_browser_no_bar_lead_app;
    }

    @Override
    public TitleBarHelper.TitleBarBuilder createTitleBar() {
        return null;
    }

    /**
     * pageUrl is assigned before prepare() runs, so the field is already set when prepare is
     * called.
     */
    public static BrowserNoBarLeadApp newLeadAppInstance(String pageUrl) {
        BrowserNoBarLeadApp f = new BrowserNoBarLeadApp();
        f.pageUrl = pageUrl;
        f.prepare();
        return f;
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        if (webView != null) {
            // The web view is resumed before the reload message is sent, so the page is running
            // when it receives it.
            webView.onResume();

            //js通知
            webView.callHandler(reloadData.toJson());
        }
    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        if (webView != null) {

            //用来告知h5端,页面离开可见
            webView.callHandler(leaveData.toJson());

            webView.onPause();
        }
    }

    /**
     * Whatever parseLeadList returns is serialized, so unparseable input gives "[]", and an array
     * with a bad third entry gives only the first two entries.
     */
    public String leadListToJson(String leadListJson) {
        ArrayList<VmLeadJsonData> list = parseLeadList(leadListJson);
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    public void bindApp(String url, String pName, String pIcon, String type, String id) {
        if (getContext() != null) {
            // The icon is skipped when the fragment has no context, but the title, the download
            // and the report still go ahead.
            ImageLoader.withContext(getContext()).load(pIcon).into(iconView);
        }
        titleText2.setText(pName);

        startDownload(url);

        try {
            // Only a numeric type of zero or more triggers the report: "0" reports, while "-1" or
            // "abc" do not, the latter because the parse exception is caught and logged.
            int type2 = Integer.parseInt(type);
            if (type2 >= 0) {
                reportDrainage(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void launchPackage(String packageName) {
        // A null or empty name, or a package that is not installed, does nothing.
        if (!TextUtils.isEmpty(packageName)) {
            if (NetworkUtil.isInstalled(packageName)) {
                NetworkUtil.launchApp(packageName);
            }
        }
    }

    /**
     * 解析导流页上对象的数据列表
     *
     * @param leadList leadList
     * @return arrayList
     */
    public final ArrayList<VmLeadJsonData> parseLeadList(String leadList) {
        ArrayList<VmLeadJsonData> list = new ArrayList<>();
        try {
            // Any missing key or wrong value type throws and ends the loop, but entries added
            // before that point are kept and returned.
            JSONArray array = new JSONArray(leadList);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String pName = jsonObject.getString("appName");
                String pIcon = jsonObject.getString("appIcon");
                String pId = jsonObject.getString("appId");
                String productId = jsonObject.getString("pkgId");
                String pUrl = jsonObject.getString("apkUrl");
                String pkgName = jsonObject.getString("pkgName");
                int status = jsonObject.getInt("state");
                // The installed flag is read when the list is parsed, so it reflects the device at
                // that moment.
                boolean isInstall = NetworkUtil.isInstalled(pkgName);
                VmLeadJsonData data = new VmLeadJsonData();
                data.appName = pName;
                data.appIcon = pIcon;
                data.appId = pId;
                data.pkgId = productId;
                data.pkgName = pkgName;
                data.apkUrl = pUrl;
                data.state = status;
                data.isInstall = isInstall;
                list.add(data);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public final void reportDrainage(String channelId) {
        String deviceId = AppConfig.getInstance().getDeviceId();
        // Reports the click with the fixed type "INNER_DRAINAGE" and this device's id. The reply
        // is ignored, and the subscription is tracked in disposables.
        ChannelApi.getInstance().reportChannelClick("INNER_DRAINAGE", deviceId, channelId).subscribe(new BaseObserver<VmResultString>(disposables) {
            @Override
            public void onSuccess(VmResultString data) {
            }
        });
    }

    @Override
    public void onInit() {
        super.onInit();
        iconView = findView(R.id.app_icon);
        loadingLayout = findView(R.id.loading_layout);
        // The download panel stays hidden until a download reports that it is ready or making
        // progress.
        loadingLayout.setVisibility(View.GONE);
        titleText2 = findView(R.id.title_text2);
        progressBar2 = findView(R.id.progress_bar2);
        percentText = findView(R.id.percent_text);
    }

    public final void startDownload(String url) {
        Downloader.getInstance().download(url, "1.0.0", new Download.Callback() {
            @Override
            public void onReady(long total) {
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(File file) {
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onLoading(long loadedSize, long totalSize) {
                loadingLayout.setVisibility(View.VISIBLE);
                // An unknown total of zero would divide by zero, so the panel shows but the bar
                // and text keep their last values.
                if (totalSize == 0) {
                    return;
                }
                // The long arithmetic avoids overflow before the cast. For example, 512 of 2048
                // bytes gives 512*100/2048 = 25, shown as "25%".
                int progress = (int) (loadedSize * 100 / totalSize);
                progressBar2.setProgress(progress);
                percentText.setText(progress + "%");
            }

            @Override
            public void onFailure(String message) {
                // Failure only hides the panel; the bar and percentage keep their last values for
                // the next download.
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }
}
