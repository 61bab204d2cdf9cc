package base.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds a styled text from a plain one.
 */
public class SpanTextBuilder {
    private final SpannableStringBuilder text;

    private SpanTextBuilder(String text) {
        this.text = new SpannableStringBuilder(text);
    }

    public static SpanTextBuilder of(String text) {
        return new SpanTextBuilder(text);
    }

    /** Colours the characters from start (inclusive) to end (exclusive). */
    public SpanTextBuilder setForegroundColor(int color, int start, int end) {
        text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        return text;
    }
}
