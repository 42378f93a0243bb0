/*
 * Each cell gets its own instance, capturing adapter, holder and position at bind time, while
 * onClick reads the adapter's selectionMode at tap time, so the same listener opens or toggles
 * depending on the current mode. Selection changes go to the adapter's list and selectedCount, and
 * only the tapped cell's check view is redrawn, with no adapter notification.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.quavidex.yusin.activity.MediaActivity;
import com.quavidex.yusin.activity.VideoActivity;
import com.quavidex.yusin.adapter.PicAdapter;
import com.quavidex.yusin.adapter.VideoAdapter;

import java.io.File;
import java.util.List;

/**
 * A tap on a gallery cell. One listener serves both grids: each constructor overload fixes kind,
 * and onClick casts adapter back to that type. In selection mode a tap adds the cell's position to
 * selectedPositions or takes it out, and marks the cell's check view; otherwise it opens the photo
 * viewer at that photo or the player with that video.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object adapter;
    public final Object holder;
    public final int position;

    public ItemClickListener(PicAdapter adapter, PicAdapter.PicViewHolder holder, int position) {
        this.kind = 0;
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public ItemClickListener(VideoAdapter adapter, VideoAdapter.VideoViewHolder holder, int position) {
        this.kind = 1;
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            PicAdapter picAdapter = (PicAdapter) adapter;
            if (!picAdapter.selectionMode) {
                // Only the position travels, in EXTRA_POSITION; no photo path is passed.
                v.getContext().startActivity(new Intent(v.getContext(), MediaActivity.class).putExtra("EXTRA_POSITION", position));
                return;
            }
            // selectedCount mirrors the list size after the toggle, so a second tap on the same
            // cell brings it back down.
            picAdapter.selectedCount = toggle(picAdapter.selectedPositions);
            markCheck(((PicAdapter.PicViewHolder) holder).binding.checkIcon,
                    picAdapter.selectedPositions, picAdapter.selectedPosition);
        } else {
            VideoAdapter videoAdapter = (VideoAdapter) adapter;
            if (!videoAdapter.selectionMode) {
                // The item's getUri string is treated as a file path: it is wrapped in a File and
                // turned into a file Uri for EXTRA_VIDEO_URI.
                Uri videoUri = Uri.fromFile(new File(videoAdapter.items.get(position).getUri()));
                v.getContext().startActivity(new Intent(v.getContext(), VideoActivity.class).putExtra("EXTRA_VIDEO_URI", videoUri));
                return;
            }
            videoAdapter.selectedCount = toggle(videoAdapter.selectedPositions);
            markCheck(((VideoAdapter.VideoViewHolder) holder).binding.checkIcon,
                    videoAdapter.selectedPositions, videoAdapter.selectedPosition);
        }
    }

    /**
     * Takes position out of the list when it is there, else adds it; returns the new count.
     */
    public int toggle(List<Integer> selectedPositions) {
        // remove(Integer) is needed because remove(int) would take out the element at that index
        // instead of the value; with [5, 2] and position 2, remove(Integer.valueOf(2)) leaves [5].
        if (!selectedPositions.remove(Integer.valueOf(position))) {
            selectedPositions.add(position);
        }
        return selectedPositions.size();
    }

    /**
     * The same rule as the adapters' onBindViewHolder: selected when listed or the single pick.
     */
    public void markCheck(ImageView checkView, List<Integer> selectedPositions, int selectedPosition) {
        // Because selectedPosition also counts, a cell matching it stays marked even after its
        // position is taken out of the list.
        checkView.setSelected(selectedPositions.contains(position) || selectedPosition == position);
    }
}
