/*
 * Like ItemClickListener it has one instance per cell, with kind choosing the adapter cast, but it
 * only enters selection mode; later taps are left to the click listener. Returning true in every
 * case consumes the press, so no click follows it.
 */
package listeners;

import android.view.View;

import com.quavidex.yusin.adapter.PicAdapter;
import com.quavidex.yusin.adapter.VideoAdapter;

/**
 * A long press on a gallery cell starts selection mode with that cell selected, then tells the
 * adapter's listener, which shows the edit bar. A long press while selecting is consumed and
 * changes nothing. kind 0 is the picture grid, 1 the video grid.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Object adapter;
    public final int position;

    public ItemLongClickListener(PicAdapter adapter, int position) {
        this.kind = 0;
        this.adapter = adapter;
        this.position = position;
    }

    public ItemLongClickListener(VideoAdapter adapter, int position) {
        this.kind = 1;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (kind == 0) {
            PicAdapter picAdapter = (PicAdapter) adapter;
            if (picAdapter.selectionMode) return true;
            picAdapter.selectionMode = true;
            // selectedCount is taken from the list size, so it is 1 when the list was empty
            // before.
            picAdapter.selectedPositions.add(position);
            picAdapter.selectedCount = picAdapter.selectedPositions.size();
            // A full refresh makes every cell show its check view.
            picAdapter.notifyDataSetChanged();
            // The listener is told after the refresh is requested and gets the pressed position; a
            // null listener is skipped.
            if (picAdapter.listener != null) picAdapter.listener.onItemLongClick(position);
        } else {
            VideoAdapter videoAdapter = (VideoAdapter) adapter;
            if (videoAdapter.selectionMode) return true;
            videoAdapter.selectionMode = true;
            videoAdapter.selectedPositions.add(position);
            videoAdapter.selectedCount = videoAdapter.selectedPositions.size();
            // The video grid follows the same order: flag, add, count, full refresh, listener.
            videoAdapter.notifyDataSetChanged();
            if (videoAdapter.listener != null) videoAdapter.listener.onItemLongClick(position);
        }
        return true;
    }
}
