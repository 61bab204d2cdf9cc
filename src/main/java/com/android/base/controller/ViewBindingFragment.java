package com.android.base.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * A page whose content comes from its view binding; {@link #binding} is set before {@link #onInit()}.
 */
public abstract class ViewBindingFragment<B extends ViewBinding> extends BaseFragment {
    public B binding;

    public abstract B createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent);

    @Override
    protected View createContent(@NonNull LayoutInflater inflater, ViewGroup parent) {
        binding = createBinding(inflater, parent);
        return binding.getRoot();
    }
}
