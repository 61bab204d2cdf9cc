/*
 * Wraps an androidx RecyclerView with a single adapter: setItems copies the items and builds a
 * HolderAdapter. For each new row, the adapter inflates the row layout, gets a ViewHolder from the
 * factory and attaches the two. The platform holder carries the row view, whose tag points back to
 * the ViewHolder; binding stores the position there and calls onBind. All rows share one layout.
 */
package com.android.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows are bound by {@link ViewHolder}s: {@link #setItems} gives the items, the layout
 * of a row and the holder that binds it.
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(@NonNull Context context) {
        super(context);
    }

    public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the holder of a new row. */
    public interface HolderFactory {
        ViewHolder create();
    }

    public void setItems(List<?> items, @LayoutRes int rowLayout, HolderFactory factory) {
        // Because of the copy, later changes to the caller's list do not reach the adapter.
        // Showing new items needs another setItems call, which replaces the adapter.
        setAdapter(new HolderAdapter(new ArrayList<>(items), rowLayout, factory));
    }

    /** Binds one row: its views are found in {@link #initViews()}, its item in {@link #onBind(int)}. */
    public abstract static class ViewHolder {
        private View itemView;
        private List<?> items;
        private int position;

        /** A holder whose row is inflated from the layout now, or handed in by the list later. */
        protected ViewHolder(@Nullable ViewGroup parent, @LayoutRes int layoutRes) {
            // With a null parent or a layout of 0, nothing is inflated here. When the list builds
            // a row, attach replaces itemView with the row it inflated.
            if (parent != null && layoutRes != 0) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            }
        }

        void attach(View itemView, List<?> items) {
            this.itemView = itemView;
            this.items = items;
            // The listener reads position at click time, so it reports the row last bound: a
            // holder made for row 0 and rebound to row 5 reports 5. Type is always 0 from this
            // listener.
            itemView.setOnClickListener(v -> onItemClick(position, 0));
            initViews();
        }

        public View getItemView() {
            return itemView;
        }

        public void initViews() {
        }

        public void onBind(int position) {
        }

        public void onItemClick(int position, int type) {
        }

        public <T extends View> T findView(@IdRes int id) {
            return itemView.findViewById(id);
        }

        @SuppressWarnings("unchecked")
        public <T> T getItem(int position) {
            // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
            // uses the result.
            return (T) items.get(position);
        }
    }

    private static class HolderAdapter extends Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> {
        private final List<?> items;
        private final int rowLayout;
        private final HolderFactory factory;

        HolderAdapter(List<?> items, int rowLayout, HolderFactory factory) {
            this.items = items;
            this.rowLayout = rowLayout;
            this.factory = factory;
        }

        @NonNull
        @Override
        public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
            ViewHolder holder = factory.create();
            holder.attach(row, items);
            // The tag lets onBindViewHolder find this holder again. The anonymous subclass is
            // needed because the androidx ViewHolder is abstract.
            row.setTag(holder);
            return new androidx.recyclerview.widget.RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder row, int position) {
            ViewHolder holder = (ViewHolder) row.itemView.getTag();
            // Set before onBind, so getItem calls and later clicks see this position.
            holder.position = position;
            holder.onBind(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
