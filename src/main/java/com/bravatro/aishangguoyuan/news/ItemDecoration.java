/*
 * Draws thin grey dividers between RecyclerView rows: getItemOffsets gives each row dividerHeight
 * of space below it, and onDraw paints a bar into that gap, inset 16dp from both sides of the
 * list.
 */
package com.bravatro.aishangguoyuan.news;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import base.util.ViewUtil;

public class ItemDecoration extends RecyclerView.ItemDecoration {
    public static final int dividerColor = Color.parseColor("#EEEEEE");
    public int dividerHeight = ViewUtil.dpToPx(.5f);
    public Paint paint;

    public ItemDecoration() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Reserves the gap that onDraw fills; without it the bar would be painted over the top of
        // the next row.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        int left = ViewUtil.dpToPx(16);
        int right = parent.getWidth() - ViewUtil.dpToPx(16);
        // Stops one short, so no divider is drawn below the last attached child.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            paint.setColor(dividerColor);
            // The bar runs from the child's bottom edge down by dividerHeight, the pixel size
            // dpToPx gives for 0.5dp.
            c.drawRect(left, child.getBottom(), right, child.getBottom() + dividerHeight, paint);
        }
    }
}
