/*
 * Draws a wheel of config.count equal slices turned by angle, and animates angle so that a chosen
 * slice stops under the fixed top pointer. setConfig must come first: onDraw draws nothing without
 * a config whose count is above zero, and startRotate divides by count. Each animation frame
 * writes angle and invalidates, so onDraw redraws every slice, text and icon at the new rotation.
 * When the spin ends, the rotate listener gets the position and that slice's text.
 */
package com.bravatro.aishangguoyuan.game.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.animation.AnimatorCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A prize wheel: count slices with their colours, texts and icons, the pointer at the top. Slice 0
 * starts centred under the pointer; startRotate(pos) turns the wheel clockwise and stops with
 * slice (count + 1 - pos) under the pointer, then tells the rotate listener.
 */
public class WheelSurfView extends View {
    private static final int ICON_SIZE = 96;
    private static final int TURNS = 5;
    private static final long DURATION = 4000;

    public Builder config;
    /** Clockwise rotation of the wheel, in degrees. */
    public float angle;
    private AnimatorCallback rotateListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final RectF iconRect = new RectF();
    private final Path pointer = new Path();

    public WheelSurfView(Context context) {
        super(context);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scales the icons to one size, to be drawn in the slices. */
    public static List<Bitmap> processIcons(List<Bitmap> icons) {
        List<Bitmap> out = new ArrayList<>();
        // Null entries stay null, so index i still matches slice i; onDraw skips the icon of such
        // a slice.
        for (Bitmap b : icons) out.add(b == null ? null : Bitmap.createScaledBitmap(b, ICON_SIZE, ICON_SIZE, true));
        return out;
    }

    public void setConfig(Builder config) {
        this.config = config;
        invalidate();
    }

    public void setRotateListener(AnimatorCallback listener) {
        this.rotateListener = listener;
    }

    public void startRotate(int pos) {
        float sweep = 360f / config.count;
        // Starting from the remainder keeps the value small across spins with no visible jump,
        // since any multiple of 360 draws the same wheel.
        float from = angle % 360;
        // Ending at 5 * 360 + (pos - 1) * sweep puts slice (1 - pos) mod count under the pointer.
        // For example, with count 6 and pos 2, to is 1860, which is 60 mod 360, and slice 5,
        // centred at -90 + 60 + 300 = 270, sits at the top.
        float to = TURNS * 360 + (pos - 1) * sweep;
        if (rotateListener != null) rotateListener.applyImage(null);
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        // Decelerating, the wheel starts fast and slows into its target angle.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
            if (rotateListener != null) rotateListener.onUpdate(a);
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // This is the same slice the stopping angle gives: count 6 and pos 2 give (6 + 1 -
                // 2) % 6 = 5. An empty text is sent when texts has no entry at that index.
                int index = (config.count + 1 - pos) % config.count;
                String text = config.texts != null && index < config.texts.length ? config.texts[index] : "";
                if (rotateListener != null) rotateListener.onEvent(pos, text);
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (config == null || config.count <= 0) return;
        // The wheel is the largest circle that fits the view, centred in it, so a view that is not
        // square leaves space on its longer side.
        float size = Math.min(getWidth(), getHeight());
        float r = size / 2f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        float sweep = 360f / config.count;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(config.textSize);
        for (int i = 0; i < config.count; i++) {
            // Slice i is centred at -90 + angle + i * sweep degrees. Canvas angles grow clockwise
            // from the right, so -90 points straight up, and slice 0 is centred under the pointer
            // when angle is 0.
            float start = -90 + angle + i * sweep - sweep / 2;
            // Slices without a colour entry are drawn grey.
            paint.setColor(config.colors != null && i < config.colors.length ? config.colors[i] : 0xFFCCCCCC);
            canvas.drawArc(oval, start, sweep, true, paint);
            double mid = Math.toRadians(start + sweep / 2);
            float dx = (float) Math.cos(mid), dy = (float) Math.sin(mid);
            if (config.texts != null && i < config.texts.length && config.texts[i] != null) {
                // Text sits at 68% of the radius along the slice's middle line. A third of the
                // text size is added so the baseline falls near the vertical centre of the glyphs.
                float tx = cx + dx * r * 0.68f, ty = cy + dy * r * 0.68f + config.textSize / 3f;
                paint.setColor(0xFFFFFFFF);
                // A white stroke first, then the fill in textColor over it, gives the text an
                // outline a fifth of the text size wide.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(config.textSize / 5f);
                canvas.drawText(config.texts[i], tx, ty, paint);
                // The style goes back to FILL here, which the arcs of the following slices and the
                // pointer rely on.
                paint.setStyle(Paint.Style.FILL);
                // textColor is a colour resource id, resolved again on every draw.
                paint.setColor(getResources().getColor(config.textColor));
                canvas.drawText(config.texts[i], tx, ty, paint);
            }
            if (config.icons != null && i < config.icons.size() && config.icons.get(i) != null) {
                // Icons sit at 36% of the radius in a square 0.26 r wide, inside the ring of text.
                // The bitmap is stretched to that square whatever its own size.
                float s = r * 0.13f, ix = cx + dx * r * 0.36f, iy = cy + dy * r * 0.36f;
                iconRect.set(ix - s, iy - s, ix + s, iy + s);
                canvas.drawBitmap(config.icons.get(i), null, iconRect, null);
            }
        }
        pointer.reset();
        // The pointer is a triangle with a base 0.24 r wide on the wheel's top edge and its tip
        // 0.18 r inside the wheel, pointing at the centre.
        pointer.moveTo(cx - r * 0.12f, cy - r);
        pointer.lineTo(cx + r * 0.12f, cy - r);
        pointer.lineTo(cx, cy - r * 0.82f);
        pointer.close();
        paint.setColor(0xFFD32F2F);
        canvas.drawPath(pointer, paint);
    }

    /** Slices of the wheel; textColor is a colour resource. */
    public static class Builder {
        public Integer[] colors;
        public String[] texts;
        public List<Bitmap> icons;
        public int type;
        public int count;
        public int textColor;
        public int textSize;

        public Builder setColors(Integer[] colors) {
            this.colors = colors;
            return this;
        }

        public Builder setTexts(String[] texts) {
            this.texts = texts;
            return this;
        }

        public Builder setIcons(List<Bitmap> icons) {
            this.icons = icons;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * Returns the same instance. The arrays and list are held by reference, so changing them
         * later changes what the next draw shows.
         */
        public Builder build() {
            return this;
        }
    }
}
