/*
 * Holds the views of the profile layout under its ScrollView root: inflate builds the tree, bind
 * casts the root, and the constructor finds every view by id, including the nested ad container
 * binding. The fields are filled once, in the constructor, with whatever findViewById returned.
 */
package com.bravatro.aishangguoyuan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravatro.aishangguoyuan.R;

/** View binding of home_profile.xml. */
public final class HomeProfileBinding implements ViewBinding {
    /**
     * The same view getRoot returns, and the one every id lookup starts from.
     */
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final TextView ivBack;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final ImageView ivUserAvatar;
    @NonNull
    public final TextView tvNickname;
    @NonNull
    public final TextView btnInvitation;
    /**
     * Typed as View, so any view type at that id is accepted.
     */
    @NonNull
    public final View layoutPlaceholder;
    @NonNull
    public final LinearLayout layoutInviteCode;
    @NonNull
    public final LinearLayout layoutInvite;
    @NonNull
    public final LinearLayout layoutRecycle;
    @NonNull
    public final LinearLayout layoutCopyQq;
    @NonNull
    public final TextView tvQqCode;
    @NonNull
    public final LinearLayout layoutClearCache;
    @NonNull
    public final LinearLayout layoutNewVersion;
    @NonNull
    public final TextView tvVersion;
    @NonNull
    public final LinearLayout layoutAgreement;
    @NonNull
    public final LinearLayout layoutPrivacy;
    @NonNull
    public final LinearLayout layoutAbout;
    @NonNull
    public final LinearLayout layoutContact;
    @NonNull
    public final FrameLayout layoutAdFrame;
    @NonNull
    public final TextView tvLogout;
    /**
     * A binding of its own for the included ad container, so its FrameLayout is reached as
     * includeAd.adContainer.
     */
    @NonNull
    public final LayoutAdContainerBinding includeAd;

    /**
     * Each findViewById result is cast to the field's type at its assignment, so a layout view of
     * another type fails with ClassCastException here, and a missing id leaves the field null.
     */
    private HomeProfileBinding(@NonNull ScrollView rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.iv_back);
        ivAvatar = rootView.findViewById(R.id.iv_avatar);
        ivUserAvatar = rootView.findViewById(R.id.iv_user_avatar);
        tvNickname = rootView.findViewById(R.id.tv_nickname);
        btnInvitation = rootView.findViewById(R.id.btn_invitation);
        layoutPlaceholder = rootView.findViewById(R.id.layout_placeholder);
        layoutInviteCode = rootView.findViewById(R.id.layout_invite_code);
        layoutInvite = rootView.findViewById(R.id.layout_invite);
        layoutRecycle = rootView.findViewById(R.id.layout_recycle);
        layoutCopyQq = rootView.findViewById(R.id.layout_copy_qq);
        tvQqCode = rootView.findViewById(R.id.tv_qq_code);
        layoutClearCache = rootView.findViewById(R.id.layout_clear_cache);
        layoutNewVersion = rootView.findViewById(R.id.layout_new_version);
        tvVersion = rootView.findViewById(R.id.tv_version);
        layoutAgreement = rootView.findViewById(R.id.layout_agreement);
        layoutPrivacy = rootView.findViewById(R.id.layout_privacy);
        layoutAbout = rootView.findViewById(R.id.layout_about);
        layoutContact = rootView.findViewById(R.id.layout_contact);
        layoutAdFrame = rootView.findViewById(R.id.layout_ad_frame);
        tvLogout = rootView.findViewById(R.id.tv_logout);
        // An include's id names the included layout's root, which LayoutAdContainerBinding.bind
        // casts to FrameLayout.
        includeAd = LayoutAdContainerBinding.bind(rootView.findViewById(R.id.include_ad));
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without the view being attached. attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.home_profile, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static HomeProfileBinding bind(@NonNull View rootView) {
        // The cast fails if the layout's root is not a ScrollView.
        return new HomeProfileBinding((ScrollView) rootView);
    }
}
