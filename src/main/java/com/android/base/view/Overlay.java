/*
 * Shows a layout as a full-screen fragment added over the activity's content view: create or a
 * subclass picks the content, show adds the fragment and close removes it. onCreateView wraps the
 * content in a dimmed, clickable frame whose taps close a cancelable overlay, and onViewCreated
 * then hands the content to the ViewListener. When the view is destroyed, pending disposables are
 * cleared and the onDestroy callback runs.
 */
package com.android.base.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.disposables.CompositeDisposable;

import com.bravatro.aishangguoyuan.R;

/**
 * A dialog drawn over the whole activity: the given layout centred on a dimmed background. A
 * cancelable overlay closes on a tap outside its layout and on the back key.
 */
public class Overlay extends Fragment {

    /** Binds the overlay's views once they exist. */
    public interface ViewListener {
        void onBind(Overlay overlay, View view);
    }

    private int layoutRes;
    private boolean cancelable = true;
    private ViewListener viewListener;

    public static Overlay create(@LayoutRes int layoutRes) {
        Overlay overlay = new Overlay();
        overlay.layoutRes = layoutRes;
        return overlay;
    }

    public Overlay setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public Overlay setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
        return this;
    }

    public Overlay show(Activity activity) {
        // If the overlay is already added, the activity is finishing, or it is not a
        // FragmentActivity, nothing is committed and the same overlay is returned.
        // commitAllowingStateLoss lets this run after the activity has saved its state.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing() || isAdded()) return this;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, this).commitAllowingStateLoss();
        return this;
    }

    public void close() {
        if (isAdded()) getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundResource(R.color.overlay_dim);
        // Clickable, so taps on the dim area are consumed here instead of reaching the views
        // underneath.
        root.setClickable(true);
        root.setOnClickListener(v -> {
            if (cancelable) close();
        });
        View content = createContent(inflater, root);
        // The clickable content consumes taps inside it, so only a tap outside it reaches the
        // root's listener and closes the overlay.
        content.setClickable(true);
        // Copies the width and height the inflater gave the content and adds centre gravity.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(content.getLayoutParams());
        lp.gravity = Gravity.CENTER;
        root.addView(content, lp);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root's only child is the content added in onCreateView.
        if (viewListener != null) viewListener.onBind(this, ((ViewGroup) view).getChildAt(0));
    }

    /** Requests made for this overlay; dropped when it closes. */
    public final CompositeDisposable disposables = new CompositeDisposable();
    private Runnable onResume;
    private Runnable onDestroy;

    protected View createContent(@NonNull LayoutInflater inflater, ViewGroup root) {
        return inflater.inflate(layoutRes, root, false);
    }

    public Overlay setOnResume(Runnable onResume) {
        this.onResume = onResume;
        return this;
    }

    /** Run when the overlay closes. */
    public Overlay setOnDestroy(Runnable onDestroy) {
        this.onDestroy = onDestroy;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, for example after returning from another
        // activity.
        if (onResume != null) onResume.run();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes every request but keeps the composite usable, so the same overlay can be
        // shown again and collect new ones.
        disposables.clear();
        if (onDestroy != null) onDestroy.run();
    }
}
