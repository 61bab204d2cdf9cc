/*
 * Ad call-to-action button that inflates its own layout and is driven by an integer status from 0
 * to 12. Status 0 shows the detail layout. Statuses 1 to 12 show the download layout with a label,
 * an icon, a text colour and a progress drawable. setProgress moves the button into status 3 on
 * its first call, writes a percentage label on each call, and switches to status 5 at 99 or 100.
 * The startDownLoad flag lets a caller re-arm that first-call switch. All views are public fields,
 * bound once in initViews.
 */
package com.bravatro.aishangguoyuan.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravatro.aishangguoyuan.R;

import java.util.Locale;

/**
 * 视频广告按钮
 */
public class VideoADButton extends RelativeLayout {

    /**
     * These fields are null until initViews runs, and every other method dereferences them.
     */
    public RelativeLayout detailLayout, downloadLayout;
    public ImageView iconView, altIconView;
    public TextView actionText, topText;
    public ProgressBar progressBar;
    /**
     * True once setProgress has applied status 3. Resetting it through setStartDownLoad(false)
     * makes the next setProgress call apply status 3 again.
     */
    public boolean startDownLoad = false;

    public VideoADButton(Context context) {
        this(context, null);
    }

    public VideoADButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so the layout is inflated and bound exactly once
     * whichever constructor the inflater calls.
     */
    public VideoADButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public final void initViews() {
        // attachToRoot true puts the inflated children directly under this view, so the
        // findViewById calls below resolve against them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_videoad_button,
                this, true);
        detailLayout = findViewById(R.id.detailLayout);
        downloadLayout = findViewById(R.id.downloadLayout);
        topText = findViewById(R.id.topText);
        actionText = findViewById(R.id.actionText);
        iconView = findViewById(R.id.iconView);
        altIconView = findViewById(R.id.alt_iconView);
        progressBar = findViewById(R.id.progressBar);
    }


    /**
     * 显示下载栏，1秒渐显动画
     */
    public void showDownloadWithFade() {
        // topText is hidden only until the next setStatus call, because every setStatus call makes
        // it visible again.
        topText.setVisibility(GONE);
        downloadLayout.setVisibility(VISIBLE);
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1000);
        downloadLayout.startAnimation(fadeIn);
    }

    /**
     * 设置下载进度
     */
    public void setProgress(int progress) {
        // Status 3 is applied only on the first progress update. Later ticks skip it, so the
        // drawable and icon are not reset on every update.
        if (!startDownLoad) {
            startDownLoad = true;
            setStatus(3);
        }
        progressBar.setProgress(progress);
        // %s formats the int and %% is a literal percent sign, so 42 gives "下载42%".
        actionText.setText(String.format(Locale.CHINA, "下载%s%%", progress));
        // Status 5 sets the bar to 100 and replaces the percentage label just written with "开始安装",
        // so 99 already shows a full bar. A further call at 100 applies status 5 again.
        if (progress == 99 || progress == 100)
            setStatus(5);
    }


    public void setStartDownLoad(boolean startDownLoad) {
        this.startDownLoad = startDownLoad;
    }

    /**
     * Statuses 1 and 8 to 12 use grey #8E8E8E text with download_progress_bar_load, and 2 to 7 use
     * white text with download_progress_bar. The labels pair up as 1/3, 2/8, 4/9, 5/10, 6/11 and
     * 7/12. Any value outside 0 to 12 only makes topText visible.
     */
    public void setStatus(int status) {
        topText.setVisibility(View.VISIBLE);
        switch (status) {
            // Status 0 only swaps the layouts and sets topText. Icons, colours and progress keep
            // whatever an earlier status left.
            case 0:
                detailLayout.setVisibility(View.VISIBLE);
                downloadLayout.setVisibility(View.GONE);
                topText.setText("查看详情");
                break;
            case 1:
                detailLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                // Every download-layout status except 4 and 9 fills the bar to 100 regardless of
                // any earlier download progress.
                progressBar.setProgress(100);
                actionText.setText("立即下载");
                iconView.setVisibility(View.VISIBLE);
                altIconView.setVisibility(View.GONE);
                iconView.setImageResource(R.drawable.download_icon);
                actionText.setTextColor(Color.parseColor("#8E8E8E"));
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progress_bar_load));
                break;
            case 2:
                detailLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                actionText.setText("查看详情");
                actionText.setTextColor(Color.parseColor("#FFFFFF"));
                iconView.setVisibility(View.GONE);
                altIconView.setVisibility(View.VISIBLE);
                altIconView.setImageResource(R.drawable.ad_jian_white);
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progress_bar));
                break;
            // 开始下载
            case 3:
                detailLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                actionText.setText("立即下载");
                iconView.setVisibility(View.VISIBLE);
                altIconView.setVisibility(View.GONE);
                iconView.setImageResource(R.drawable.download_icon_white);
                actionText.setTextColor(Color.parseColor("#FFFFFF"));
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progress_bar));
                break;
            // Statuses 4 and 9 leave the bar's progress alone, so a download paused at 40 shows a
            // 40% filled bar under "继续下载".
            case 4:
                detailLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                actionText.setText("继续下载");
                iconView.setVisibility(View.VISIBLE);
                altIconView.setVisibility(View.GONE);
                iconView.setImageResource(R.drawable.download_icon_white);
                actionText.setTextColor(Color.parseColor("#FFFFFF"));
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progress_bar));
                break;
            // 下载完成
            case 5:
                // setProgress applies this status once progress reaches 99 or 100.
                detailLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                actionText.setText("开始安装");
                iconView.setVisibility(View.VISIBLE);
                altIconView.setVisibility(View.GONE);
                iconView.setImageResource(R.drawable.download_install_icon_white);
                actionText.setTextColor(Color.parseColor("#FFFFFF"));
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progress_bar));
                break;
            // Uses the same install icon as status 5 and differs only in its label.
            case 6:
                detailLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                actionText.setText("打开应用");
                iconView.setVisibility(View.VISIBLE);
                altIconView.setVisibility(View.GONE);
                iconView.setImageResource(R.drawable.download_install_icon_white);
                actionText.setTextColor(Color.parseColor("#FFFFFF"));
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progress_bar));
                break;
            // 立即预约
            case 7:
                detailLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                actionText.setText("立即预约");
                iconView.setVisibility(View.GONE);
                altIconView.setVisibility(View.VISIBLE);
                altIconView.setImageResource(R.drawable.ad_jian_white);
                actionText.setTextColor(Color.parseColor("#FFFFFF"));
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progress_bar));
                break;
            // This is the grey counterpart of status 2, with the ad_reserve_down icon in place of
            // the white one.
            case 8:
                detailLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                actionText.setText("查看详情");
                actionText.setTextColor(Color.parseColor("#8E8E8E"));
                iconView.setVisibility(View.GONE);
                altIconView.setVisibility(View.VISIBLE);
                altIconView.setImageResource(R.drawable.ad_reserve_down);
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progress_bar_load));
                break;
            case 9:
                detailLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                actionText.setText("继续下载");
                iconView.setVisibility(View.VISIBLE);
                altIconView.setVisibility(View.GONE);
                iconView.setImageResource(R.drawable.download_icon);
                actionText.setTextColor(Color.parseColor("#8E8E8E"));
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progress_bar_load));
                break;
            case 10:
                detailLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                actionText.setText("开始安装");
                iconView.setVisibility(View.VISIBLE);
                altIconView.setVisibility(View.GONE);
                iconView.setImageResource(R.drawable.download_install_icon);
                actionText.setTextColor(Color.parseColor("#8E8E8E"));
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progress_bar_load));
                break;
            case 11:
                detailLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                actionText.setText("打开应用");
                iconView.setVisibility(View.VISIBLE);
                altIconView.setVisibility(View.GONE);
                iconView.setImageResource(R.drawable.download_install_icon);
                actionText.setTextColor(Color.parseColor("#8E8E8E"));
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progress_bar_load));
                break;
            case 12:
                detailLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                actionText.setText("立即预约");
                iconView.setVisibility(View.GONE);
                altIconView.setVisibility(View.VISIBLE);
                altIconView.setImageResource(R.drawable.ad_reserve_down);
                actionText.setTextColor(Color.parseColor("#8E8E8E"));
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progress_bar_load));
                break;
        }
    }

    /**
     * Only the label changes here, and the next setStatus or setProgress call overwrites it.
     */
    public void setText(String s) {
        actionText.setText(s);
    }
}
