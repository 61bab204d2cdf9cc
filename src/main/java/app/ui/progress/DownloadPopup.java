/*
 * Shows download progress as a panel added straight to the activity's window through
 * WindowManager, anchored at the bottom. The constructor sets the window parameters and inflates
 * the layout once; show adds that view, dismiss removes it, and the showing flag keeps either from
 * running twice. updateProgress and showVersion write into the views found at inflation, and the
 * close icon leads back to dismiss through onClick.
 */
package app.ui.progress;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.SpanTextBuilder;

import com.android.base.application.BaseApp;
import com.bravatro.aishangguoyuan.R;

import java.util.Locale;

/**
 * 下载进度弹窗
 */
public class DownloadPopup implements View.OnClickListener {
    public Activity activity;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public RelativeLayout rootView;
    public TextView titleText;
    public ProgressBar progressBar;
    public TextView percentText;

    public boolean showing;

    public DownloadPopup(Activity activity) {
        this.activity = activity;
        this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        //布局参数
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Not focusable and not touch-modal, so key input and touches outside the panel still
        // reach the activity beneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        //创建弹窗根视图
        createView();
    }

    public void dismiss() {
        if (showing && windowManager != null && rootView != null) {
            try {
                windowManager.removeView(rootView);
            } catch (IllegalArgumentException e) {
                // Removing a view that is no longer attached throws here; showing is still cleared
                // below, so a later show can add the view again.
                e.printStackTrace();
            }
            showing = false;
        }
    }

    public void updateProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        if (percentText != null) {
            // The %% prints a literal percent sign, so 42 becomes 42%.
            percentText.setText(String.format(Locale.CHINA, "%d%%", progress));
        }
    }

    public final View createView() {
        // Inflates only once; later calls return the same root view, so show reuses it after
        // dismiss.
        if (rootView == null && activity != null) {
            //弹窗布局
            rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.view_download_popup, null);
            titleText = rootView.findViewById(R.id.tv_title);
            progressBar = rootView.findViewById(R.id.pg_bar);
            percentText = rootView.findViewById(R.id.tv_percent_value);

            //关闭按钮点击事件
            final ImageView closeBtn = rootView.findViewById(R.id.iv_close);
            closeBtn.setOnClickListener(this);
        }
        return rootView;
    }

    public void showVersion(String version) {
        if (titleText != null) {
            String text = "正在下载：" + BaseApp.instance().getString(R.string.app_name) + version + "版本";
            // Colors the first five characters, the leading download label, red; the version text
            // follows the app name directly.
            titleText.setText(SpanTextBuilder.of(text).setForegroundColor(Color.parseColor("#FF5645"), 0, 5).build());
        }
    }

    public DownloadPopup show() {
        if (!showing && windowManager != null && layoutParams != null) {
            //添加弹窗根视图至窗口管理器
            try {
                windowManager.addView(createView(), layoutParams);
                // showing is set only when addView succeeds, so a failed add can be retried by
                // calling show again.
                showing = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismiss();
        }
    }
}
