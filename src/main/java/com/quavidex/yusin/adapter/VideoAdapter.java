/*
 * Shows MediaData videos as square grid cells, each with a Glide thumbnail, a duration label and a
 * check mark. Selection lives in public fields that callers and the click listeners change, and
 * each bind redraws the check from selectionMode, selectedPositions and selectedPosition. Each
 * bind also opens the video with MediaMetadataRetriever to read its length, on the thread doing
 * the binding.
 */
package com.quavidex.yusin.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;

import app.media.MediaFileUtils;

import com.quavidex.yusin.bean.MediaData;
import com.quavidex.yusin.databinding.ItemVideoBinding;

import java.util.ArrayList;
import java.util.List;

import listeners.ItemClickListener;
import listeners.ItemLongClickListener;

public class VideoAdapter extends RecyclerView.Adapter {
    /**
     * The context is kept as passed in, so Glide ties its loads to that context's lifecycle.
     */
    public Context context;
    public final List<MediaData> items = new ArrayList<>();
    public boolean selectionMode;
    public final List<Integer> selectedPositions = new ArrayList<>();
    public int selectedCount;
    public boolean allSelected;
    public int selectedPosition = -1; // 记录当前选中的项
    public VideoListener listener;
    public int itemWidth;

    public VideoAdapter(Context context, int imageSize) {
        this.itemWidth = imageSize;
        this.context = context;
    }

    // 用于更新所有选中状态的方法
    public void selectAll(boolean isSelected) {
        allSelected = isSelected;
        if (isSelected) {
            selectedCount = items.size();
            // Clearing before refilling stops duplicate positions when selectAll(true) runs again.
            selectedPositions.clear();
            for (int i = 0; i < items.size(); i++) {
                selectedPositions.add(i);
            }
        } else {
            selectedCount = 0;
            selectedPositions.clear();
        }
        // Rebinds every cell so each check icon shows the new state.
        notifyDataSetChanged();
    }

    public interface VideoListener {
        void onItemLongClick(int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only creates VideoViewHolder.
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        MediaData mediaData = items.get(position);

        // 视频缩略图
        Glide.with(context).load(mediaData.getUri())
                .placeholder(2131558492)
                .error(2131558492)
                .into(viewHolder.binding.thumbnail);
        // The tag gives the cell's position to any code that reads it from the view.
        viewHolder.binding.thumbnail.setTag(position);
        // 播放时长
        String videoPath = mediaData.getUri();
        ItemVideoBinding binding = viewHolder.binding;
        // Reads the duration synchronously on every bind. On any failure the text is cleared, so a
        // recycled holder shows no other video's duration.
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoPath);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration comes back in milliseconds as a string. If it is null, parseFloat
            // throws NullPointerException and the catch handles it.
            final float progressMax = Float.parseFloat(duration);
            String durationString = MediaFileUtils.formatDuration(progressMax);
            binding.durationText.setText(durationString);
            mmr.release();
        } catch (Exception e) {
            e.printStackTrace();
            binding.durationText.setText("");
        }


        if (this.selectionMode) {
            viewHolder.binding.checkIcon.setVisibility(View.VISIBLE); // 显示选中框
        } else {
            viewHolder.binding.checkIcon.setVisibility(View.GONE); // 隐藏选中框
        }
        // The tick is reset first so a recycled holder does not keep the last cell's tick.
        viewHolder.binding.checkIcon.setSelected(false);
        // Inside this loop, the loop variable hides the field; the comparison unboxes the Integer
        // and compares values.
        for (Integer selectedPosition : selectedPositions) {
            if (selectedPosition == position) {
                viewHolder.binding.checkIcon.setSelected(true);
            }
        }
        // Here selectedPosition means the field again, with -1 matching no cell.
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
                .inflate(2131427415, parent, false);
        // 手动绑定布局中的控件，缺少控件时抛出异常
        int missingId = 2131230954;
        ImageView iconView = ViewBindings.findChildViewById(view, 2131230954);
        if (iconView != null) {
            missingId = 2131230985;
            ImageView markView = ViewBindings.findChildViewById(view, 2131230985);
            if (markView != null) {
                missingId = 2131230993;
                ImageView imageView = ViewBindings.findChildViewById(view, 2131230993);
                if (imageView != null) {
                    // The root is cast to FrameLayout and passed for two of the binding's views.
                    FrameLayout layout = (FrameLayout) view;
                    missingId = 2131231296;
                    TextView textView = ViewBindings.findChildViewById(view, 2131231296);
                    if (textView != null) {
                        ItemVideoBinding binding = new ItemVideoBinding(layout, iconView, markView, imageView, layout, textView);
                        return new VideoViewHolder(binding, itemWidth);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public final ItemVideoBinding binding;

        public VideoViewHolder(@NonNull ItemVideoBinding binding, int imageSize) {
            super(binding.rootLayout);
            this.binding = binding;
            // The cast needs a GridLayoutManager on the RecyclerView. Setting both sides to
            // imageSize makes the cell square, changing the params in place.
            ViewGroup.MarginLayoutParams param = (GridLayoutManager.LayoutParams) binding.overlayLayout.getLayoutParams();
            param.height = imageSize;
            param.width = imageSize;
        }
    }
}
