/*
 * Single-picture news row; all views, including the one cover image, are bound by the base holder.
 */
package com.bravatro.aishangguoyuan.news;

/**
 * 一张图片
 */
public class ImageViewHolder extends BaseViewHolder {

    @Override
    public void onBind(int position) {
        super.onBind(position);
    }

    @Override
    public void initViews() {
        super.initViews();
    }
}
