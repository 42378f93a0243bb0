/*
 * Shows MediaData images as square grid cells, loading each thumbnail with Glide and adding an
 * optional check mark. Selection lives in the public fields selectionMode, selectedPositions,
 * selectedCount, allSelected and selectedPosition, which callers and the click listeners change.
 * onBindViewHolder reads these fields each time it binds a cell, so a change shows only after a
 * notify call. Each thumbnail gets its position as a tag, plus new click and long-click listener
 * objects bound to that position.
 */
package com.quavidex.yusin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;

import com.quavidex.yusin.bean.MediaData;
import com.quavidex.yusin.databinding.ItemPicBinding;

import java.util.ArrayList;
import java.util.List;

import listeners.ItemClickListener;
import listeners.ItemLongClickListener;

public class PicAdapter extends RecyclerView.Adapter {
    public final Context context;
    public List<MediaData> items;
    public boolean selectionMode;
    public final List<Integer> selectedPositions = new ArrayList<>();
    /**
     * This count is kept apart from selectedPositions, and selectAll sets both together.
     */
    public int selectedCount;
    public boolean allSelected;
    /**
     * -1 means no single selection. Bind checks this field as well as selectedPositions, so either
     * one can tick a cell.
     */
    public int selectedPosition = -1; // 当前选中的图片位置
    public PicListener listener;
    public int itemWidth;

    public PicAdapter(Context context, int imageSize) {
        // Keeping the application context means no Activity is held, and Glide loads follow the
        // application lifecycle, not a screen's.
        this.context = context.getApplicationContext();
        this.items = new ArrayList<>();
        this.itemWidth = imageSize;
    }

    // 用于更新所有选中状态的方法
    public void selectAll(boolean isSelected) {
        // Selecting all fills positions 0 to size-1, which is nothing for an empty list.
        allSelected = isSelected;
        if (isSelected) {
            selectedCount = items.size();
            // Clearing before refilling stops duplicates in selectedPositions when selectAll(true)
            // is called twice.
            selectedPositions.clear();
            for (int i = 0; i < items.size(); i++) {
                selectedPositions.add(i);
            }
        } else {
            selectedCount = 0;
            selectedPositions.clear();
        }
        // Rebinds every cell so each check icon redraws from the new state.
        notifyDataSetChanged();
    }

    public interface PicListener {
        void onItemLongClick(int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only creates PicViewHolder.
        PicViewHolder viewHolder = (PicViewHolder) holder;
        MediaData mediaData = items.get(position);
        Glide.with(context).load(mediaData.getUri()).into(viewHolder.binding.thumbnail);
        viewHolder.binding.thumbnail.setTag(position);

        if (this.selectionMode) {
            viewHolder.binding.checkIcon.setVisibility(View.VISIBLE); // 显示选中框
        } else {
            viewHolder.binding.checkIcon.setVisibility(View.GONE); // 隐藏选中框
        }
        // The tick is reset first, because a recycled holder may still show the last cell's tick;
        // the checks below can only turn it on.
        viewHolder.binding.checkIcon.setSelected(false);
        // Inside this loop, the loop variable hides the field of the same name. The comparison
        // unboxes the Integer, so it compares values, not references. The scan is linear in the
        // number of selected positions.
        for (Integer selectedPosition : selectedPositions) {
            if (selectedPosition == position) {
                viewHolder.binding.checkIcon.setSelected(true);
            }
        }
        // Here selectedPosition means the field again.
        if (selectedPosition == position) {
            viewHolder.binding.checkIcon.setSelected(true);
        }

        // 单击
        viewHolder.binding.thumbnail.setOnClickListener(new ItemClickListener(this, viewHolder, position));
        // 长按
        viewHolder.binding.thumbnail.setOnLongClickListener(new ItemLongClickListener(this, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(2131427413, parent, false);
        // 手动绑定布局中的控件，缺少控件时抛出异常
        int missingId = 2131230990;
        ImageView selectView = ViewBindings.findChildViewById(view, 2131230990);
        if (selectView != null) {
            missingId = 2131230993;
            ImageView imageView = ViewBindings.findChildViewById(view, 2131230993);
            if (imageView != null) {
                // The root is cast to FrameLayout and passed for two of the binding's four views.
                FrameLayout layout = (FrameLayout) view;
                ItemPicBinding binding = new ItemPicBinding(layout, imageView, selectView, layout);
                return new PicViewHolder(binding, itemWidth);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static class PicViewHolder extends RecyclerView.ViewHolder {
        public final ItemPicBinding binding;

        public PicViewHolder(@NonNull ItemPicBinding binding, int imageSize) {
            super(binding.rootLayout);
            this.binding = binding;
            // This cast only works when the RecyclerView uses a GridLayoutManager, whose params
            // the inflater gave the root. Setting both sides to imageSize makes the cell square.
            // The params object is changed in place, before the holder is attached.
            ViewGroup.MarginLayoutParams param = (GridLayoutManager.LayoutParams) binding.overlayLayout.getLayoutParams();
            param.height = imageSize;
            param.width = imageSize;
        }
    }
}
