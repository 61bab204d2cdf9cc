/*
 * Holds update info and drives the update prompt from it. For a normal update, checkUpdate shows
 * showVersionDialog after a 2000 ms delay; for a forced update, it shows a non-cancelable overlay
 * at once. Other force values get no prompt. Both dialogs hand downloadUrl, version and the shared
 * callback to Downloader, and the callback opens a DownloadPopup in onReady, advances it in
 * onLoading and dismisses it on success or failure. That popup depends on the activity field,
 * which in this class only checkUpdate sets, so calling showVersionDialog on its own downloads
 * without a popup.
 */
package com.bravatro.aishangguoyuan.remote.model;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.client.core.common.ThemeHelper;
import app.analytics.EventReporter;
import app.ui.dialog.OverlayDialogs;
import app.ui.progress.DownloadPopup;

import app.base.core.util.ToastUtil;
import lib.common.core.util.download.Download;
import lib.common.core.util.download.Downloader;

import com.android.base.application.BaseApp;
import com.android.base.view.ColorfulButton;
import com.android.base.view.Overlay;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.model.BaseVm;

import java.io.File;

public class VmVersion extends BaseVm {
    public final static int NO_UPDATE = -1;   //不需要更新
    public final static int NORMAL_UPDATE = 0;  //不是强制更新
    public final static int FORCE_UPDATE = 1;    //强制更新

    public String desc;
    public String version;
    public String downloadUrl;
    /**
     * An unset value reads 0, which is NORMAL_UPDATE, so a missing force still brings up the
     * normal dialog.
     */
    public int force;

    /**
     * Created lazily in checkUpdate and reused on later calls; transient keeps it, like activity,
     * out of serialization that honors the modifier.
     */
    public transient Handler handler;
    /**
     * checkUpdate sets this even when its argument is null, and callback.onReady reads it to
     * decide whether a progress popup can be shown.
     */
    public transient Activity activity;

    /**
     * Each instance builds its own callback, and both dialogs pass this same object to Downloader,
     * so every download started from this VmVersion shares one progressDialog reference.
     */
    public Download.Callback callback = new Download.Callback() {
        // Null until onReady runs with a non-null activity; the other callbacks skip popup work
        // while it is null.
        DownloadPopup progressDialog;

        @Override
        public void onReady(long size) {
            if (activity != null) {
                progressDialog = new DownloadPopup(activity);
                progressDialog.showVersion(version);
                progressDialog.show();
            }
        }

        @Override
        public void onSuccess(File file) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onFailure(String error) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ToastUtil.show("下载失败，请稍后再试");
        }

        @Override
        public void onLoading(long current, long total) {
            // A total of 0 would divide by zero below, so progress updates are skipped until the
            // size is known.
            if (progressDialog == null || total == 0) {
                return;
            }

            // The multiply and divide run in long before the int cast, which avoids int overflow
            // on large files: current 512 and total 2048 give 51200 / 2048 = 25 percent.
            progressDialog.updateProgress((int) (current * 100 / total));
        }
    };


    public void checkUpdate(final MainActivity mainActivity) {
        this.activity = mainActivity;
        if (mainActivity == null) return;
        if (force == NO_UPDATE) return;

        //弹升级
        if (force == NORMAL_UPDATE) {
            // new Handler() binds to the calling thread's Looper, so this path must run on a
            // thread that has one, such as the main thread.
            if (handler == null) {
                handler = new Handler();
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showVersionDialog(mainActivity);
                }
            }, 2000);
        }

        //强制升级
        if (force == FORCE_UPDATE) {
            // Marked not cancelable, and neither branch of the listener below dismisses it.
            Overlay overlay = Overlay.create(R.layout.dialog_update_force).setCancelable(false);
            overlay.setViewListener(new Overlay.ViewListener() {
                @Override
                public void onBind(Overlay dialog, View view) {
                    ColorfulButton btnUpdate = view.findViewById(R.id.btn_update);
                    TextView btnNext = view.findViewById(R.id.tv_next);
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int id = v.getId();
                            if (id == R.id.btn_update) {
                                // Starts the download but leaves the forced overlay open.
                                Downloader.getInstance().download(downloadUrl, version, callback);
                                ToastUtil.show("");
                                EventReporter.reportClick("", "");
                            } else if (id == R.id.tv_next) {
                                EventReporter.reportClick("", "");
                                if (mainActivity != null) {
                                    // Declining a forced update finishes the activity rather than
                                    // closing the dialog.
                                    mainActivity.finish();
                                }
                            }
                        }
                    };

                    // Both gradient ends take the current theme's primary color, read when the
                    // view is bound.
                    btnUpdate.setStartColor(BaseApp.instance().getResources().getColor(ThemeHelper.current().primaryColor()));
                    btnUpdate.setEndColor(BaseApp.instance().getResources().getColor(ThemeHelper.current().primaryColor()));
                    btnUpdate.setOnClickListener(listener);
                    btnNext.setOnClickListener(listener);
                    EventReporter.reportPageView("");
                }
            });

            overlay.show(mainActivity);
        }
    }

    public void showVersionDialog(final MainActivity mainActivity) {
        Overlay overlay = Overlay.create(R.layout.dialog_update_normal);
        overlay.setViewListener(new Overlay.ViewListener() {
            @Override
            public void onBind(Overlay dialog, View view) {
                TextView tvByte = view.findViewById(R.id.tv_byte);
                ImageView ivClose = view.findViewById(R.id.iv_close);
                TextView tvVersion = view.findViewById(R.id.tv_version);
                ColorfulButton btnUpdate = view.findViewById(R.id.btn_update);
                btnUpdate.setEndColor(BaseApp.instance().getResources().getColor(ThemeHelper.current().primaryColor()));
                btnUpdate.setStartColor(BaseApp.instance().getResources().getColor(ThemeHelper.current().primaryColor()));

                tvByte.setText(desc);
                tvVersion.setText(version);

                View.OnClickListener listener = v -> {
                    int id = v.getId();
                    if (id == R.id.btn_update) {
                        Downloader.getInstance().download(downloadUrl, version, callback);
                        ToastUtil.show("");
                        // Unlike the forced flow, the normal dialog closes once the download
                        // starts.
                        OverlayDialogs.dismissOverlay(dialog);
                        EventReporter.reportClick("", "");
                    } else if (id == R.id.iv_close) {
                        OverlayDialogs.dismissOverlay(dialog);
                        EventReporter.reportClick("", "");
                    }
                };

                btnUpdate.setOnClickListener(listener);
                ivClose.setOnClickListener(listener);
                // The root view gets the same listener, and its clicks match neither branch unless
                // the root has one of these ids.
                view.setOnClickListener(listener);
                EventReporter.reportPageView("");
            }
        });

        overlay.show(mainActivity);
    }
}
