package app.animation;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/** Follows a wheel's rotation: before it starts, while it turns and when it stops. */
public interface AnimatorCallback {
    /** The rotation stopped on the slice at this position. */
    void onEvent(int position, String desc);

    void onUpdate(ValueAnimator animation);

    void applyImage(ImageView goButton);
}
