package com.bravatro.aishangguoyuan.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binding of layout_ad_container.xml (written by hand, as the build runs no binding generator). */
public final class LayoutAdContainerBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout adContainer;

    private LayoutAdContainerBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.adContainer = rootView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static LayoutAdContainerBinding bind(View view) {
        return new LayoutAdContainerBinding((FrameLayout) view);
    }
}
