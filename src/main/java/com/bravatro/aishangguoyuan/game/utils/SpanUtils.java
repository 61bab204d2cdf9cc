/*
 * Collects text parts in one SpannableStringBuilder through a fluent chain. append records where
 * the newest part starts, each style method spans from there to the current end, and create puts
 * the result on the TextView. A style applies only to the append just before it: append("Agree to
 * "), append("Terms"), setClickSpan(...) spans offsets 9 to 14 only.
 */
package com.bravatro.aishangguoyuan.game.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * Builds a styled text for a TextView: each style applies to the text appended just before it.
 */
public class SpanUtils {
    private final TextView view;
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    /**
     * Offset where the last appended part begins; it stays 0 until the first append, so a style
     * set before any append spans nothing.
     */
    private int start;

    private SpanUtils(TextView view) {
        this.view = view;
    }

    public static SpanUtils with(TextView view) {
        return new SpanUtils(view);
    }

    public SpanUtils append(CharSequence part) {
        start = text.length();
        text.append(part);
        return this;
    }

    public SpanUtils setForegroundColor(@ColorInt int color) {
        // Exclusive at both ends, so text appended later does not take on this colour.
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanUtils setClickSpan(@ColorInt int color, boolean underline, View.OnClickListener listener) {
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                // Paints the linked text in the given colour, with or without underline, in place
                // of the theme's link style.
                paint.setColor(color);
                paint.setUnderlineText(underline);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** Sets the text on the view; its links become clickable. */
    public SpannableStringBuilder create() {
        view.setText(text);
        // Without LinkMovementMethod, taps on a ClickableSpan never reach its onClick.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background that a tapped link would otherwise show.
        view.setHighlightColor(android.graphics.Color.TRANSPARENT);
        return text;
    }
}
