/*
 * Adds spacing around the items of a RecyclerView grid. The horizontal space is split so every
 * item in a row gives up the same total width. bottomSpacing is added under each item, but items
 * that isLastRowOrColumn flags get none unless includeEdge is true. The span count comes from a
 * GridLayoutManager or a StaggeredGridLayoutManager. spacing, bottomSpacing and includeEdge are
 * public fields that the caller sets, and they default to 0 and false.
 */
package com.bravatro.aishangguoyuan.views.other;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public int bottomSpacing;
    public boolean includeEdge;

    //获取列数
    public final int getSpanCount(RecyclerView parent) {
        // Any other layout manager leaves this at -1.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    //判断是否是最后一行或一列
    public final boolean isLastRowOrColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            //如果是最后一行，则不需要绘制底部
            int lastRowCount = childCount % spanCount == 0 ? spanCount : childCount % spanCount;
            if (pos >= childCount - lastRowCount) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                //如果是最后一行，则不需要绘制底部
                int lastRowCount = childCount % spanCount == 0 ? spanCount : childCount % spanCount;
                if (pos >= childCount - lastRowCount) {
                    return true;
                }
            } else {
                //如果是最后一列，则不需要绘制右边
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        // The item count comes from the adapter, not from the attached child views, so the last
        // row is judged over the whole data set.
        int childCount = parent.getAdapter().getItemCount();
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // A negative position, such as a view with no layout position, leaves outRect unchanged.
        if (pos < 0) return;
        int column = pos % spanCount; // item column
        // somespacing, divide equally
        outRect.set((column * spacing) / spanCount, 0, spacing - (column + 1) * spacing / spanCount,
                isLastRowOrColumn(parent, pos, spanCount, childCount) && !includeEdge ? 0 : bottomSpacing);
    }


}
