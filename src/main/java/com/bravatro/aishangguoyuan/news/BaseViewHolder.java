/*
 * Shared binding for news list rows: initViews looks up the title, time, author and first cover
 * views, onBind fills them from the item at the given position and keeps that item in newsItem,
 * and a row click opens NewsDetail on the item's url through fragment. Subclasses call super
 * first, so these views and newsItem are ready before their own binding runs.
 */
package com.bravatro.aishangguoyuan.news;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.view.RecyclerView;
import com.bumptech.glide.Glide;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.model.VmNews;

/**
 * 资讯数据基类
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Must be set before any row is clicked, because onItemClick opens the detail page through it.
     */
    public BaseFragment fragment;

    public TextView titleView;
    public TextView timeView;
    public TextView authorView;
    public ImageView coverImage;
    public VmNews.NewsKH newsItem;

    protected BaseViewHolder() {
        super(null, 0);
    }

    @Override
    public void onBind(int position) {
        // Kept in a field so a subclass onBind can read this same item's extra image urls.
        newsItem = getItem(position);
        titleView.setText(newsItem.title());
        timeView.setText(newsItem.pubTime());
        // Only the first image url is loaded here; get(0) needs the list to hold at least one
        // entry.
        Glide.with(coverImage.getContext())
                .load(newsItem.imgUrls().get(0))
                .into(coverImage);
        authorView.setText(newsItem.uperName);
    }

    @Override
    public void onItemClick(int position, int type) {
        super.onItemClick(position, type);
        VmNews.NewsKH item = getItem(position);
        fragment.open(NewsDetail.newInstance(item.url()));
    }

    @Override
    public void initViews() {
        titleView = findView(R.id.title);
        timeView = findView(R.id.time);
        coverImage = findView(R.id.image0);
        authorView = findView(R.id.author);
    }
}
