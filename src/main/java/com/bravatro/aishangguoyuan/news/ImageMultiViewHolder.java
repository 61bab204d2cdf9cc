/*
 * Three-picture news row: after the base bind fills the first cover, the second and third image
 * urls are loaded into multiImage1 and multiImage2.
 */
package com.bravatro.aishangguoyuan.news;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bravatro.aishangguoyuan.R;

/**
 * 多张图片
 */
public class ImageMultiViewHolder extends BaseViewHolder {
    public ImageView multiImage1;
    public ImageView multiImage2;

    @Override
    public void onBind(int position) {
        // Runs first so newsItem already holds this position's item when the extra urls are read.
        super.onBind(position);
        multiImage1 = findView(R.id.image1);
        multiImage2 = findView(R.id.image2);

        // Indexes 1 and 2 need an image url list of at least three entries.
        Glide.with(multiImage1.getContext())
                .load(newsItem.imgUrls().get(1))
                .into(multiImage1);

        Glide.with(multiImage2.getContext())
                .load(newsItem.imgUrls().get(2))
                .into(multiImage2);
    }

    @Override
    public void initViews() {
        super.initViews();
    }
}
