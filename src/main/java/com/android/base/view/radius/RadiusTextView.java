/*
 * Replaces a plain colour background, read after super has applied the XML, with a rounded
 * GradientDrawable of the same colour. Any other kind of background is left as it is.
 */
package com.android.base.view.radius;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose solid background colour is drawn with rounded corners.
 */
public class RadiusTextView extends AppCompatTextView {

    public RadiusTextView(Context context) {
        this(context, null);
    }

    public RadiusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable bg = getBackground();
        if (bg instanceof ColorDrawable) {
            GradientDrawable round = new GradientDrawable();
            round.setColor(((ColorDrawable) bg).getColor());
            // 100dp is above most heights, and GradientDrawable caps the radius at half the
            // shorter side, which gives fully round ends.
            round.setCornerRadius(100 * getResources().getDisplayMetrics().density);
            setBackground(round);
        }
    }
}
