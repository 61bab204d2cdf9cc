/*
 * Runs a timed browsing task in the in-app browser: the user stays for rewardValue seconds and,
 * when requiredPages is positive, also opens new pages before completion is reported to the
 * server. onInit loads the page, starts a countdown and posts a delayed runnable that reports
 * according to taskType. onPageLoaded counts new URLs and may report as soon as the page goal is
 * met after the countdown ends. taskDone, set by a successful report, controls back presses and
 * what onDestroyView does; onDestroyView also cancels the pending report and the timer and passes
 * taskId to the listener.
 */
package com.bravatro.aishangguoyuan.controller.task;

import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.bravatro.aishangguoyuan.R;

import app.base.core.util.ToastUtil;
import app.launcher.TimerUtil;
import app.net.support.BaseObserver;
import app.net.api.DailyTaskApi;
import app.net.api.UserApi;
import app.remote.report.ReasonReporter;
import app.task.ReadTaskSubscriber;

import com.android.base.controller.BaseFragment;
import com.android.base.net.exception.ApiException;
import com.bravatro.aishangguoyuan.remote.model.VmResultString;
import com.bravatro.aishangguoyuan.support_tech.browser.BrowserManor;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 浏览 阅读任务
 */
public class BrowserReadTask extends BrowserManor {

    /**
     * 0 reports through submitPageTask when the delay ends, 1 through the lucky-task API; any
     * other value reports nothing.
     */
    public int taskType;
    /**
     * Also used as the task length in seconds, for both the countdown and the delayed report.
     */
    public int rewardValue;
    public int requiredPages;
    /**
     * Written by the countdown; submitCompletion reports only when this is 0, the value onFinish
     * sets.
     */
    public int remainingSeconds;
    public int taskId;
    public int pagesRead;

    public BaseFragment fragment;
    public CountDownTimer countDownTimer;

    public Handler handler = new Handler();
    public Runnable pendingRunnable;

    public long lastBackPressTime;
    public long lastPageTime;

    public OnCompleteListener completeListener;

    public String firstUrl;
    /**
     * Keyed by URL so each distinct page is counted once; the value is the same string.
     */
    public Map<String, String> visitedUrls = new HashMap<>();

    public boolean taskDone;
    public View countdownLayout;
    public TextView countdownText;
    public boolean firstPage = true;
    /**
     * Cleared 4 s after onInit, so pages loaded before then are not counted.
     */
    public boolean inWarmup = true;

    /**
     * @param taskType 任务类型
     */
    public static BrowserReadTask create(BaseFragment fragment, String url, int rewardValue, int taskId, int fuckId, int fuckType, int taskType, int requiredPages) {
        BrowserReadTask manor = new BrowserReadTask();
        manor.fragment = fragment;
        manor.pageUrl = url;
        manor.taskType = taskType;
        manor.rewardValue = rewardValue;
        manor.taskId = taskId;
        manor.requiredPages = requiredPages;
        // The fragment becomes the listener only if it implements the interface; otherwise none is
        // set unless setCompleteListener is called.
        if (fragment instanceof OnCompleteListener) {
            manor.completeListener = (OnCompleteListener) fragment;
        }
        return manor;
    }

    @Override
    public boolean onPageLoaded(WebView webView, String url) {
        if (requiredPages > 0) {
            subtitleView.setVisibility(View.VISIBLE);
            String s = webView.getUrl();

            // The first URL seen is remembered and never counted, so only pages reached from it
            // advance the count.
            if (firstPage) {
                firstUrl = s;
                firstPage = false;
            }

            if (s == null) s = "";
            // A page counts only after the warm-up, when it differs from the first URL, has not
            // been seen, and loads more than 1000 ms after the last counted page. Example: with
            // requiredPages 5, the fifth such page shows 5/5 and calls submitCompletion.
            if (!inWarmup && !firstPage && !s.equals(firstUrl) && !visitedUrls.containsKey(s)
                    && System.currentTimeMillis() - lastPageTime > 1000) {
                visitedUrls.put(s, s);
                // The displayed number is capped at requiredPages, while pagesRead keeps the real
                // count.
                int shown = Math.min(++pagesRead, requiredPages);
                subtitleView.setText("" + shown + "/" + requiredPages);
                lastPageTime = System.currentTimeMillis();
                if (pagesRead == requiredPages) submitCompletion();
            }
        } else {
            subtitleView.setVisibility(View.GONE);
        }
        return super.onPageLoaded(webView, url);
    }

    @Override
    public void onInit() {
        super.onInit();
        countdownLayout = findView(R.id.read_countdown_layout);
        countdownText = findView(R.id.read_countdown_text);

        if (requiredPages > 0) {
            ToastUtil.show("" + rewardValue + "" + requiredPages + "即可领取奖励!");
            subtitleView.setVisibility(View.VISIBLE);
            int shown = Math.min(pagesRead, requiredPages);
            subtitleView.setText("" + shown + "/" + requiredPages);//开始有一个延时开始计算浏览次数

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    inWarmup = false;
                }
            }, 4000);

        } else {
            ToastUtil.show("" + rewardValue + "即可领取奖励!");
            subtitleView.setVisibility(View.GONE);
        }
        webView.loadUrl(pageUrl);

        // Kept in a field so onDestroyView can remove it if the user leaves before the delay ends.
        this.pendingRunnable = () -> {
            switch (taskType) {
                case 0:
                    submitPageTask();
                    break;
                case 1:
                    DailyTaskApi.getInstance().finishLuckyTask(taskId).subscribe(new ReadTaskSubscriber(this, disposables));
                    break;
            }
        };
        // rewardValue is used as seconds: 30 gives a 30000 ms delay and a 30-second countdown that
        // end together.
        handler.postDelayed(pendingRunnable, rewardValue * 1000);//倒计时结束,上报
        startCountdown(rewardValue).start();
    }

    public void setCompleteListener(OnCompleteListener listener) {
        completeListener = listener;
    }

    public final CountDownTimer startCountdown(int seconds) {
        // Stored in countDownTimer so onDestroyView can cancel it; it ticks every 1000 ms.
        return countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onFinish() {
                remainingSeconds = 0;
                if (countdownLayout != null
                        && countdownText != null) {
                    countdownLayout.setVisibility(View.VISIBLE);
                    countdownText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction; for example, 29500 ms left shows 29.
                remainingSeconds = (int) (millisUntilFinished / 1000);
                if (countdownLayout != null
                        && countdownText != null) {
                    countdownLayout.setVisibility(View.VISIBLE);
                    countdownText.setVisibility(View.VISIBLE);

                    if (requiredPages > 0) {
                        countdownText.setText(Html.fromHtml(
                                "还需阅读 <font color = \"#F9ECC7\">" + remainingSeconds + "" + requiredPages + "篇可完成任务"));
                    } else {
                        countdownText.setText(Html.fromHtml(
                                "还需阅读 <font color = \"#F9ECC7\">" + remainingSeconds + "</font>秒可完成任务"));
                    }
                }
            }
        };
    }

    //倒计时已结束时上报任务完成
    public final void submitCompletion() {
        // If the page goal is reached while the countdown still runs, nothing is sent here, and
        // the report then depends on the delayed runnable.
        if (remainingSeconds == 0) {
            UserApi.getInstance().finishTask(taskId).subscribe(new BaseObserver<VmResultString>(disposables) {
                @Override
                public void onApiError(ApiException e) {
                    super.onApiError(e);
                    ReasonReporter.reportGold("readTask", e.getDisplayMessage());
                }

                @Override
                public void onSuccess(VmResultString result) {
                    taskDone = true;
                    countdownText.setText("恭喜已完成任务!");
                }
            });
        }
    }

    //倒计时到点后上报任务完成, 有阅读篇数要求时需至少读过3篇
    public final void submitPageTask() {
        // With pagesRead below 3 nothing is sent, so taskDone stays false and onDestroyView shows
        // the not-met toast.
        if (requiredPages > 0) {
            if (pagesRead >= 3) {
                UserApi.getInstance().finishTask(taskId).subscribe(new BaseObserver<VmResultString>(disposables) {
                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        ReasonReporter.reportGold("readTask", e.getDisplayMessage());
                    }

                    @Override
                    public void onSuccess(VmResultString result) {
                        countdownText.setText("恭喜已完成任务!");
                        taskDone = true;
                    }
                });
            }
        } else {
            UserApi.getInstance().finishTask(taskId).subscribe(new BaseObserver<VmResultString>(disposables) {
                @Override
                public void onApiError(ApiException e) {
                    super.onApiError(e);
                    ReasonReporter.reportGold("readTask", e.getDisplayMessage());
                }

                @Override
                public void onSuccess(VmResultString result) {
                    taskDone = true;
                    countdownText.setText("恭喜已完成任务!");
                }
            });
        }
    }

    @Override
    public boolean onBackPressed() {
        // Leaving is guarded only while the task is unfinished and the web view has no history to
        // go back to; a second press within 2000 ms exits.
        if (!taskDone && !webView.canGoBack()) {
            if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                return super.onBackPressed();
            }
            ToastUtil.show("还未达到要求，现在退出将无法获得奖励，确定退出么");
            lastBackPressTime = System.currentTimeMillis();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A finished task notifies the listener with taskId; an unfinished one only shows a toast.
        if (!taskDone) {
            ToastUtil.show("未达到任务要求哦~");
        } else {
            if (completeListener != null) {
                completeListener.onComplete(taskId);
            }
        }

        if (handler != null) {
            // Removing the pending runnable stops the report from firing after the page is gone;
            // handler is then nulled so this block runs once.
            handler.removeCallbacks(pendingRunnable);
            handler = null;
        }
        TimerUtil.cancelTimer(countDownTimer);
    }

    /**
     * 幸运任务上报结果: 得到的奖励
     */
    public void onReadResult(int result) {
        // Only a positive reward changes the text; taskDone is not touched here.
        if (result > 0 && countdownText != null) {
            countdownText.setText("恭喜已完成任务!");
        }
    }

    /**
     * Lets other code mark the task done, which changes back-press handling and whether
     * onDestroyView notifies the listener.
     */
    public static void setTaskDone(BrowserReadTask task, boolean done) {
        task.taskDone = done;
    }

    /**
     * 任务完成回调
     */
    public interface OnCompleteListener {
        void onComplete(int id);
    }
}
