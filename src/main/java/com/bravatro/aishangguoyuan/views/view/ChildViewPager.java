/*
 * ViewPager that tells its parent not to intercept touches from the moment a finger goes down. On
 * a move event, it stops claiming the gesture only on the last page. That happens when the finger
 * has moved more than 50 px left of the down point, swipeToParentEnabled is true and the view is
 * attached to a window. Then the parent may take the gesture. Any exception from the ViewPager's
 * own dispatch is swallowed, and the event is reported as handled.
 */
package com.bravatro.aishangguoyuan.views.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ChildViewPager extends ViewPager {

    public boolean swipeToParentEnabled = true;
    /**
     * X of the latest ACTION_DOWN in this view's coordinates, which each move event is compared
     * against.
     */
    public float downX;

    public ChildViewPager(@NonNull Context context) {
        super(context);
    }

    public ChildViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 请求父布局不要拦截
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentItem = getCurrentItem();
                float moveX = ev.getX();
                if (currentItem == 0) {
                    if (moveX - downX > 50) {
                        if (swipeToParentEnabled) {
                        }
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else if (currentItem == getAdapter().getCount() - 1) {
                    if (downX - moveX > 50  && isAttachedToWindow()) {
                        if (swipeToParentEnabled) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    // 请求父布局不要拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        try {
            // If ViewPager's handling throws, the event still counts as consumed.
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return true;
        }
    }


}
