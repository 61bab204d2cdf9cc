/*
 * Row for news with three pictures: the base class binds the first cover, and this holder loads
 * the second and third image urls into image1 and image2.
 */
package com.bravatro.aishangguoyuan.news;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bravatro.aishangguoyuan.R;

/**
 * 多张图片
 */
public class ImageGalleryViewHolder extends BaseViewHolder {
    public ImageView image1;
    public ImageView image2;

    @Override
    public void onBind(int position) {
        // Must run first, since it sets the newsItem read below.
        super.onBind(position);
        image1 = findView(R.id.image1);
        image2 = findView(R.id.image2);

        // Indexes 1 and 2 need at least three image urls.
        Glide.with(image1.getContext())
                .load(newsItem.imgUrls().get(1))
                .into(image1);
        Glide.with(image2.getContext())
                .load(newsItem.imgUrls().get(2))
                .into(image2);
    }

    @Override
    public void initViews() {
        super.initViews();
    }
}
