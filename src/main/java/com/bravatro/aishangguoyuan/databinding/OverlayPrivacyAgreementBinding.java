/*
 * Holds the root and the four views of the privacy agreement layout. The only way in is inflate,
 * which builds the tree, and the constructor then finds the views by id.
 */
package com.bravatro.aishangguoyuan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravatro.aishangguoyuan.R;

/** The views of layout overlay_privacy_agreement. */
public final class OverlayPrivacyAgreementBinding implements ViewBinding {
    /**
     * Typed as View and never cast, so the layout's root may be any view type.
     */
    private final View root;
    public final TextView tvContent;
    public final TextView tvTip;
    public final Button btnAgree;
    public final Button btnDisagree;

    private OverlayPrivacyAgreementBinding(View root) {
        this.root = root;
        tvContent = root.findViewById(R.id.tv_content);
        tvTip = root.findViewById(R.id.tv_tip);
        btnAgree = root.findViewById(R.id.btn_agree);
        btnDisagree = root.findViewById(R.id.btn_disagree);
    }

    public static OverlayPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.overlay_privacy_agreement, parent, false);
        // parent gives the root its layout params even when it is not attached. attachToParent
        // true needs a non-null parent.
        if (attachToParent) parent.addView(root);
        return new OverlayPrivacyAgreementBinding(root);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
