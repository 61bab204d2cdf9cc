/*
 * Holds the root and views of overlay_reword: inflate builds the tree and casts its root to
 * LinearLayout, and the constructor finds each view by id and binds the nested ad container.
 */
package com.bravatro.aishangguoyuan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bravatro.aishangguoyuan.R;

/** Binding of overlay_reword.xml (written by hand, as the build runs no binding generator). */
public final class OverlayRewordBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView closeButton;
    public final View lightView;
    public final ImageView iconImage;
    public final TextView amountText;
    public final ImageView actionButton;
    public final FrameLayout adCard;
    /**
     * The nested binding whose root and adContainer are both the view with id adLayout, which must
     * be a FrameLayout.
     */
    public final LayoutAdContainerBinding adLayout;

    private OverlayRewordBinding(LinearLayout root) {
        rootView = root;
        // Each lookup is cast to its field's type here, so a view of another type fails with
        // ClassCastException, and a missing id leaves the field null.
        closeButton = root.findViewById(R.id.closeButton);
        lightView = root.findViewById(R.id.lightView);
        iconImage = root.findViewById(R.id.iconImage);
        amountText = root.findViewById(R.id.amountText);
        actionButton = root.findViewById(R.id.actionButton);
        adCard = root.findViewById(R.id.adCard);
        adLayout = LayoutAdContainerBinding.bind(root.findViewById(R.id.adLayout));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static OverlayRewordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.overlay_reword, parent, false);
        if (attachToParent) parent.addView(root);
        // There is no bind method here, so this cast is the only check of the root's type.
        return new OverlayRewordBinding((LinearLayout) root);
    }
}
