/*
 * Shows a page with a back button and a button that copies a number handed in by the caller.
 * newInstance stores that number twice: in a field and in the fragment arguments. onInit reads it
 * back from the arguments, so the number survives when the page is rebuilt without going through
 * the factory.
 */
package com.bravatro.aishangguoyuan.game.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.base.controller.ViewBindingFragment;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.databinding.FragmentUnregisteredBinding;

import app.config2.ClickThrottle;
import lib.base.common.util.ChannelUtil;
import app.base.core.util.ToastUtil;

public class FragmentUnregistered extends ViewBindingFragment<FragmentUnregisteredBinding> {

    public String qqNumber;

    /**
     * A null number is stored as null in both places and is later copied as-is.
     */
    public static FragmentUnregistered newInstance(String qqNumber) {
        FragmentUnregistered fragmentUnregistered = new FragmentUnregistered();
        fragmentUnregistered.qqNumber = qqNumber;
        Bundle args = new Bundle(); // kept when the system makes the page again
        args.putString("qqNumber", qqNumber);
        fragmentUnregistered.setArguments(args);
        return fragmentUnregistered;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_unregistered;
    }

    @Override
    public void onInit() {
        // The argument takes priority over the field, because a recreated fragment starts with the
        // field reset to null.
        if (getArguments() != null) qqNumber = getArguments().getString("qqNumber");

        binding.ivBack.setOnClickListener(v -> {
            // A tap that ClickThrottle reports as a rapid repeat is dropped, so a quick double tap
            // does not call back() twice.
            if (ClickThrottle.isRapidRepeat()) {
                return;
            }
            back();
        });

        binding.tvCopyQq.setOnClickListener(v -> {
            ChannelUtil.copyToClipboard(qqNumber);
            ToastUtil.show("官方QQ号已复制");
        });
    }


    /**
     * Passing false keeps the inflated view out of the container here; the fragment machinery
     * attaches it later.
     */
    @NonNull
    @Override
    public FragmentUnregisteredBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentUnregisteredBinding.inflate(inflater, container, false);
    }
}
