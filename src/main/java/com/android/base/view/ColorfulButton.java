/*
 * Builds the button's background as a StateListDrawable of rounded GradientDrawables and rebuilds
 * it whenever a colour setter runs. A start or end colour switches the normal state to a
 * two-colour fill, and a normal colour switches it back to a solid one.
 */
package com.android.base.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button drawn as a rounded fill: a normal colour (or a start-to-end gradient) and a pressed colour.
 */
public class ColorfulButton extends AppCompatButton {
    private int normalColor = 0xFFFF5645;
    private int pressedColor = 0xFFD9443A;
    private int startColor;
    private int endColor;
    private boolean gradient;

    public ColorfulButton(Context context) {
        this(context, null);
    }

    public ColorfulButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These run after super has applied the XML attributes, so they override any textAllCaps,
        // textColor and background set in the layout.
        setAllCaps(false);
        setTextColor(0xFFFFFFFF);
        updateBackground();
    }

    public void setNormalColor(int color) {
        normalColor = color;
        gradient = false;
        updateBackground();
    }

    public void setPressedColor(int color) {
        pressedColor = color;
        updateBackground();
    }

    public void setStartColor(int color) {
        startColor = color;
        gradient = true;
        updateBackground();
    }

    public void setEndColor(int color) {
        endColor = color;
        gradient = true;
        updateBackground();
    }

    public int getNormalColor() {
        return normalColor;
    }

    private void updateBackground() {
        // Until both ends are set, the unset one is still 0, a fully transparent colour.
        GradientDrawable normal = gradient
                ? new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor})
                : shape(normalColor);
        normal.setCornerRadius(radius());
        StateListDrawable states = new StateListDrawable();
        // A StateListDrawable uses the first entry whose states match, so pressed wins over
        // disabled, and the empty set, which matches every state, must stay last.
        states.addState(new int[]{android.R.attr.state_pressed}, shape(pressedColor));
        // The mask keeps the RGB and ANDs the alpha with 0x80, so 0xFFFF5645 becomes 0x80FF5645
        // and an alpha under 0x80 ends at 0. The solid normal colour is used here even in gradient
        // mode.
        states.addState(new int[]{-android.R.attr.state_enabled}, shape(normalColor & 0x80FFFFFF));
        states.addState(new int[]{}, normal);
        setBackground(states);
    }

    private GradientDrawable shape(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius());
        return d;
    }

    private float radius() {
        return 22 * getResources().getDisplayMetrics().density;
    }
}
