/*
 * Changes only where the content comes from: the factory's binding root replaces the inflated
 * layout, while Overlay's showing, dimming and closing stay as they are.
 */
package com.android.base.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import base.view.BindingFactory;

/**
 * An Overlay whose content comes from a view binding instead of a layout id.
 */
public class ViewBindingOverlay extends Overlay {
    private BindingFactory<?> factory;

    public static ViewBindingOverlay with(BindingFactory<?> factory) {
        ViewBindingOverlay overlay = new ViewBindingOverlay();
        overlay.factory = factory;
        return overlay;
    }

    @Override
    public ViewBindingOverlay setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    protected View createContent(@NonNull LayoutInflater inflater, ViewGroup root) {
        return factory.createBinding(inflater, root).getRoot();
    }
}
