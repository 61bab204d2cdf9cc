/*
 * Binds a layout whose root is itself the ad container, so rootView and adContainer are the same
 * FrameLayout. It has no inflate method; other bindings call bind on their included view.
 */
package com.bravatro.aishangguoyuan.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of layout_ad_container.xml (its root is the ad container). */
public final class LayoutAdContainerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout adContainer;

    private LayoutAdContainerBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        this.adContainer = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAdContainerBinding bind(@NonNull View rootView) {
        // A root that is not a FrameLayout fails here with ClassCastException.
        return new LayoutAdContainerBinding((FrameLayout) rootView);
    }
}
