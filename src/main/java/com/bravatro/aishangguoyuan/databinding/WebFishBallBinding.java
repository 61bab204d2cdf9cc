/*
 * Holds the views of layout web_fish_ball. inflate builds the view tree, then wraps its root
 * FrameLayout and the BaseWebView with id web_fish_ball, which callers reach through getRoot and
 * webView.
 */
package com.bravatro.aishangguoyuan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.android.base.webview.BaseWebView;
import com.bravatro.aishangguoyuan.R;

/** Binding of layout web_fish_ball (written by hand, as view binding would generate it). */
public final class WebFishBallBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final BaseWebView webView;

    private WebFishBallBinding(@NonNull FrameLayout rootView, @NonNull BaseWebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebFishBallBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root is not attached and gets no layout params; the caller
        // adds getRoot() to its own container.
        View root = inflater.inflate(R.layout.web_fish_ball, null, false);
        return new WebFishBallBinding((FrameLayout) root, root.findViewById(R.id.web_fish_ball));
    }
}
