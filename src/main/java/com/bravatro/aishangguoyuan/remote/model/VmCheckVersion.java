/*
 * Version-update data that also drives the update dialogs: force selects no dialog, an optional
 * dialog shown 2 seconds later, or a non-cancelable forced dialog. Each dialog's download button
 * starts a Downloader job, and one of two Download.Callback fields drives that dialog's progress
 * bar and button. The dialog views are stored in transient fields so the callbacks can reach them;
 * these fields are assigned only inside a dialog's view listener, so a callback relies on its
 * dialog having been built first.
 */
package com.bravatro.aishangguoyuan.remote.model;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.analytics.EventReporter;
import app.ui.dialog.OverlayDialogs;
import app.base.core.util.ToastUtil;
import lib.common.core.util.download.Download;
import lib.common.core.util.download.Downloader;

import com.android.base.view.Overlay;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.model.BaseVm;

import java.io.File;

/**
 * 版本更新检测
 */
public class VmCheckVersion extends BaseVm {
    /**
     * Codes held in force; showUpdate acts only on 0 and 1, so any other value shows no dialog at
     * all.
     */
    public static final int NO_UPDATE = -1;//都没有存在必要
    public static final int NORMAL_UPDATE = 0;//普通更新
    public static final int FORCE_UPDATE = 1;//强制更新

    public int force;//是否强制升级，-1不需要，0提示更新，1强制更新
    public String version;//最新版本号
    public String downloadUrl;//最新版下载地址
    public String desc;//更新描述

    /**
     * Marked transient so serialization that honors the keyword leaves these views and the
     * activity out of the data.
     */
    public transient ImageView vBtn;//更新下载btn
    public transient ImageView vMustBtn;//强制更新下载
    public transient TextView vMustExit;//强制更新退出app
    public transient TextView vMustDesc;//强制更新描述
    public transient Activity activity;//当前上下文
    public transient ProgressBar vProgress;//下载进度的
    /**
     * Created on the first normal update and reused afterwards; the no-argument Handler binds to
     * the looper of the thread that first calls showUpdate.
     */
    public transient Handler handler;// 不强制
    public transient ProgressBar vMustProgressBar;

    public VmCheckVersion() {

    }

    /**
     * Branches on force: NORMAL_UPDATE posts showOptionalUpdate after a 2000 ms delay, and
     * FORCE_UPDATE builds and shows the forced dialog at once.
     */
    public void showUpdate(MainActivity mainActivity) {
        this.activity = mainActivity;
        // activity is assigned before this check, so it reflects this call even when nothing is
        // shown.
        if (activity == null || force == NO_UPDATE) return;
        // 不强制更新
        if (force == NORMAL_UPDATE) {
            if (handler == null) {
                handler = new Handler();
            }
            // Each call posts its own task, so calling showUpdate twice with force 0 queues two
            // dialogs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 2s后显示更新弹窗
                    showOptionalUpdate(mainActivity);
                }
            }, 2000);
        }
        if (force == FORCE_UPDATE) {
            // 强制更新
            Overlay overlay = Overlay.create(R.layout.dialog_up_must_layout)
                    .setCancelable(false);
            // The vMust fields are assigned inside this listener, so mustCallback can use them
            // only after it has run.
            overlay.setViewListener((dialog, view) -> {
                vMustBtn = view.findViewById(R.id.img_btn);
                vMustExit = view.findViewById(R.id.exit);
                vMustDesc = view.findViewById(R.id.desc);
                vMustProgressBar = view.findViewById(R.id.progressBar);
                vMustDesc.setText(desc);

                // One listener serves both views and branches on the clicked view's id.
                View.OnClickListener listener = v -> {
                    switch (v.getId()) {
                        case R.id.img_btn:
                            // Starts the download with mustCallback, passing version along with
                            // the url, so progress lands in this dialog's views.
                            Downloader.getInstance().download(downloadUrl, version, mustCallback);
                            ToastUtil.show("");
                            EventReporter.reportClick("", "");
                            break;
                        case R.id.exit:
                            // 退出
                            EventReporter.reportClick("", "");
                            if (mainActivity != null) {
                                // Exit finishes only the MainActivity passed to showUpdate.
                                mainActivity.finish();
                            }
                            break;
                    }
                };
                vMustBtn.setOnClickListener(listener);
                vMustExit.setOnClickListener(listener);
                EventReporter.reportPageView("");
            });
            overlay.show(mainActivity);
        }
    }


    /**
     * Builds the optional update dialog showing desc and version; its close button dismisses it
     * through OverlayDialogs.
     */
    public void showOptionalUpdate(MainActivity activity) {
        //提示更新
        Overlay overlay = Overlay.create(R.layout.dialog_up_layout);
        // vDesc, vClose and vVersion stay local, while vBtn and vProgress go to fields because
        // callback uses them after this listener returns.
        overlay.setViewListener((dialog, view) -> {
            TextView vDesc = view.findViewById(R.id.desc);
            ImageView vClose = view.findViewById(R.id.close);
            TextView vVersion = view.findViewById(R.id.version);

            vBtn = view.findViewById(R.id.img_btn);
            vProgress = view.findViewById(R.id.progressBar);

            vDesc.setText(desc);
            vVersion.setText(version);
            View.OnClickListener listener = v -> {
                switch (v.getId()) {
                    case R.id.img_btn:// 更新版本下载
                        // Uses callback rather than mustCallback, so progress is shown in this
                        // dialog's bar.
                        Downloader.getInstance().download(downloadUrl, version, callback);
                        ToastUtil.show("");
                        EventReporter.reportClick("", "");
                        break;
                    case R.id.close:
                        //关闭
                        OverlayDialogs.dismissOverlay(dialog);
                        EventReporter.reportClick("", "");
                        break;
                }
            };
            vBtn.setOnClickListener(listener);
            vClose.setOnClickListener(listener);
            // The root view gets the listener too, but a tap on it matches neither id unless the
            // root carries one of them, so it does nothing.
            view.setOnClickListener(listener);
            EventReporter.reportPageView("");
        });
        overlay.show(activity);
    }

    /**
     * Drives the forced dialog: the button is blocked while loading and on ready, the percent goes
     * to the bar, and success or failure re-enables the button and hides the bar.
     */
    public Download.Callback mustCallback = new Download.Callback() {
        @Override
        public void onLoading(long soFarBytes, long totalBytes) {
            vMustBtn.setClickable(false);
            if (vMustProgressBar != null) {
                // Avoids dividing by zero when the total size is unknown; the bar then keeps its
                // last value.
                if (totalBytes == 0) return;
                // Multiplied in long before dividing so large files do not overflow; 5,000 of
                // 20,000 bytes gives 5,000 * 100 / 20,000 = 25.
                int percent = (int) (soFarBytes * 100 / totalBytes);
                vMustProgressBar.setProgress(percent);
            }
        }

        @Override
        public void onReady(long totalBytes) {
            vMustBtn.setClickable(false);
            vMustDesc.setText("");
            vMustProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(File target) {
            vMustBtn.setClickable(true);
            vMustProgressBar.setVisibility(View.GONE);
            vMustBtn.setImageResource(R.mipmap.myb_up_btn);
        }

        @Override
        public void onFailure(String error) {
            vMustBtn.setClickable(true);
            vMustProgressBar.setVisibility(View.GONE);
            ToastUtil.show("下载失败，请稍后再试");
        }
    };

    /**
     * Drives the optional dialog the same way, and also swaps the button to the updating image on
     * ready and back to myb_up_btn on success or failure.
     */
    public Download.Callback callback = new Download.Callback() {
        @Override
        public void onLoading(long soFarBytes, long totalBytes) {
            vBtn.setClickable(false);
            // Same zero guard; 30,000 of 120,000 bytes gives 30,000 * 100 / 120,000 = 25 percent.
            if (totalBytes == 0) return;
            int percent = (int) (soFarBytes * 100 / totalBytes);
            vProgress.setProgress(percent);
        }

        @Override
        public void onReady(long totalBytes) {
            vProgress.setVisibility(View.VISIBLE);
            vBtn.setImageResource(R.mipmap.myb_updating);
            vBtn.setClickable(false);
        }

        @Override
        public void onSuccess(File target) {
            vProgress.setVisibility(View.GONE);
            vBtn.setImageResource(R.mipmap.myb_up_btn);
            vBtn.setClickable(true);
        }

        @Override
        public void onFailure(String error) {
            vProgress.setVisibility(View.GONE);
            vBtn.setImageResource(R.mipmap.myb_up_btn);
            vBtn.setClickable(true);
            ToastUtil.show("下载失败，请稍后再试");
        }
    };
}
