/*
 * Holds the root and two TextViews of the layout: inflate builds the view tree and passes it to
 * bind, which looks the views up by id and builds the binding.
 */
package com.bravatro.aishangguoyuan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravatro.aishangguoyuan.R;

/** View binding of fragment_unregistered.xml. */
public final class FragmentUnregisteredBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView ivBack;
    @NonNull
    public final TextView tvCopyQq;

    private FragmentUnregisteredBinding(@NonNull LinearLayout rootView, @NonNull TextView ivBack, @NonNull TextView tvCopyQq) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvCopyQq = tvCopyQq;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUnregisteredBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching still gives the root layout params from
        // the parent. The root is added by hand only when asked, and then parent must not be null.
        View root = inflater.inflate(R.layout.fragment_unregistered, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentUnregisteredBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout, and a missing id gives a null field.
        return new FragmentUnregisteredBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.iv_back), rootView.findViewById(R.id.tv_copy_qq));
    }
}
