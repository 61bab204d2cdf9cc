/*
 * Calls the listener when two ACTION_DOWN events arrive less than 500 ms apart on the attached
 * view. tapCount and the two timestamps carry state from one touch to the next. A slow second tap
 * becomes the new first tap instead of clearing the count.
 */
package app.notification;

import android.view.MotionEvent;
import android.view.View;

/**
 * 连续点击两次以上的事件
 */
public class DoubleTapDetector implements View.OnTouchListener {

    private int tapCount = 0;
    private long firstTapTime = 0;
    private long secondTapTime = 0;
    private DoubleTapListener listener;

    public DoubleTapDetector(DoubleTapListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is counted, and true is returned for every event, so the view's own
        // touch and click handling never receives any of them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tapCount++;
                if (1 == tapCount) { //第一次按下
                    firstTapTime = System.currentTimeMillis();
                } else if (2 == tapCount) {
                    secondTapTime = System.currentTimeMillis();
                    //判断俩次点击的时间间距，这里设定的是500毫秒即输入两次的时间间距必须小于500毫秒
                    if (secondTapTime - firstTapTime < 500) {
                        if (listener != null) {
                            listener.onDoubleTap();
                        }
                        firstTapTime = 0;
                        tapCount = 0;
                    } else {
                        firstTapTime = secondTapTime;
                        tapCount = 1;
                    }
                    secondTapTime = 0;
                }
                break;
        }
        return true;
    }

    public interface DoubleTapListener {
        void onDoubleTap();
    }

}
