package com.android.base.controller;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bravatro.aishangguoyuan.R;

import base.lib.core.util.TitleBar;
import core.common.ResultCallback;
import io.reactivex.disposables.CompositeDisposable;
import lib.app.core.page.Page;

/**
 * A page of the app, hosted by a {@link BaseActivity} on its {@link PageStack}. Its content comes
 * from {@link #layoutId()}; {@link #onInit()} runs once the view exists. What a page subscribes to
 * goes into {@link #disposables}, which is disposed with the page.
 */
public abstract class BaseFragment extends Fragment implements Page {
    public final CompositeDisposable disposables = new CompositeDisposable();

    private SwipeBackLayout root;
    protected TitleBar titleBar;
    private Loading loading;
    private boolean swipeBackEnabled = true;
    private boolean homeMode;
    private boolean backEnabled = true;
    private ResultCallback<Result> resultCallback;
    private Result result = new Result(false);

    /** What a page hands back to the one that opened it when it closes. */
    public static class Result {
        private final boolean success;

        public Result(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    public abstract int layoutId();

    /** Runs once the page's view exists. */
    public abstract void onInit();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = new SwipeBackLayout(inflater.getContext());
        View content = createContent(inflater, root);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /** The page's content under the title bar. */
    protected View createContent(@NonNull LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(layoutId(), parent, false);
    }

    /** Runs with the page's root view, before {@link #onInit()}. */
    public void initRootView(View view) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRootView(view);
        onInit();
    }

    public <T extends View> T findView(@IdRes int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public PageStack pageStack() {
        return getBaseActivity().pageStack();
    }

    /** Makes sure the page has its argument bundle before it is opened. */
    public void prepare() {
        if (getArguments() == null) setArguments(new Bundle());
    }

    public String tag() {
        return getClass().getSimpleName();
    }

    // ---- navigation

    public void open(Page page) {
        if (getBaseActivity() != null) getBaseActivity().openPage(page);
    }

    /** Closes this page and hands its result to the one that opened it. */
    public void close() {
        if (getBaseActivity() == null) return;
        if (pageStack().contains(this)) {
            pageStack().remove(this);
        } else if (getParentFragment() == null && isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (resultCallback != null) {
            ResultCallback<Result> callback = resultCallback;
            resultCallback = null;
            callback.back(result);
        }
    }

    /** The back key as the user presses it: the page may handle it, else it closes. */
    public void back() {
        if (!onBackPressed()) close();
    }

    public void replace(BaseFragment page) {
        if (getBaseActivity() != null) pageStack().replace(this, page);
    }

    /**
     * Shows the child page in the container of this page and hides the other children there. The
     * first one shown is committed at once.
     */
    public void showFragment(BaseFragment fragment, @IdRes int containerId, boolean first) {
        if (fragment == null || !isAdded()) return;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f != fragment && f.getId() == containerId && !f.isHidden()) t.hide(f);
        }
        if (fragment.isAdded()) t.show(fragment);
        else t.add(containerId, fragment);
        if (first) t.commitNow();
        else t.commitAllowingStateLoss();
    }

    /** Recreates the page's view and runs {@link #onInit()} again. */
    public void refresh() {
        if (!isAdded()) return;
        getParentFragmentManager().beginTransaction().detach(this).commitNowAllowingStateLoss();
        getParentFragmentManager().beginTransaction().attach(this).commitNowAllowingStateLoss();
    }

    public void setResultCallback(ResultCallback<Result> callback) {
        this.resultCallback = callback;
    }

    public void setResult(boolean success) {
        this.result = new Result(success);
    }

    /** @return true when the page handled the back key itself. */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    // ---- title bar, swipe-back, home mode

    public TitleBar titleBar() {
        if (titleBar == null && root != null) {
            View bar = LayoutInflater.from(root.getContext()).inflate(R.layout.base_title_bar, root, false);
            root.addView(bar, 0);
            titleBar = new TitleBar(bar, v -> back());
            titleBar.setBackVisible(backEnabled && !homeMode);
        }
        return titleBar;
    }

    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
    }

    /** A home page is the root of the app: no back button and no swipe-back. */
    public void setHomeMode(boolean homeMode) {
        this.homeMode = homeMode;
        if (homeMode) swipeBackEnabled = false;
        if (titleBar != null) titleBar.setBackVisible(backEnabled && !homeMode);
    }

    /** Whether the title bar shows its back button. */
    public void setBackEnabled(boolean enabled) {
        backEnabled = enabled;
        if (titleBar != null) titleBar.setBackVisible(backEnabled && !homeMode);
    }

    public Loading loading() {
        if (loading == null) loading = new Loading(requireContext());
        return loading;
    }

    // ---- lifecycle hooks

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
        if (!isHidden()) {
            onVisible();
            onPageResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
        if (!isHidden()) onPagePause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed()) return;
        if (hidden) {
            onPagePause();
        } else {
            onVisible();
            onPageResume();
        }
    }

    /** The fragment is resumed with its activity. */
    public void onFragmentResume() {
    }

    public void onFragmentPause() {
    }

    /** The page is shown to the user: resumed and not covered by another page. */
    public void onVisible() {
    }

    public void onPageResume() {
    }

    public void onPagePause() {
    }

    @Override
    public void onDestroyView() {
        if (loading != null) loading.dismiss();
        loading = null;
        titleBar = null;
        root = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    /** A modal progress dialog over the page. */
    public static class Loading {
        private final Dialog dialog;

        Loading(Context context) {
            dialog = new Dialog(context);
            dialog.setCancelable(false);
            dialog.setContentView(new ProgressBar(context));
        }

        public void show() {
            if (!dialog.isShowing()) dialog.show();
        }

        public void dismiss() {
            if (dialog.isShowing()) dialog.dismiss();
        }

        public boolean isShowing() {
            return dialog.isShowing();
        }
    }

    /** The page's root: a column under the title bar that closes the page on a swipe from its left edge. */
    private class SwipeBackLayout extends LinearLayout {
        private float downX = -1;

        SwipeBackLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                float edge = 24 * getResources().getDisplayMetrics().density;
                downX = swipeBackEnabled && ev.getX() <= edge ? ev.getX() : -1;
            }
            return downX >= 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (downX < 0) return super.onTouchEvent(ev);
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                if (ev.getX() - downX > getWidth() / 3f) back();
                downX = -1;
            }
            return true;
        }
    }

    /** The title bar that a web page builds in its own layout. */
    public base.lib.core.util.TitleBarHelper.TitleBarBuilder titleBarHelper;

    public lib.core.common.util.ToolbarHolder toolbar;

    public lib.core.common.util.ToolbarHolder obtainToolbar() {
        return toolbar;
    }
}
