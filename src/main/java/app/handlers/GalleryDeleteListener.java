package app.handlers;

import com.quavidex.yusin.activity.GalleryAlbumActivity;
import com.quavidex.yusin.bean.MediaData;
import com.quavidex.yusin.dialog.DeleteDialog;

import java.io.File;
import java.util.List;

/**
 * Holds the activity and a type for delete callbacks: type 1 deletes the selected photos, 0 the
 * selected videos.
 */
public final class GalleryDeleteListener implements DeleteDialog.OnDeleteListener {
    public final int type;
    public final GalleryAlbumActivity activity;

    public GalleryDeleteListener(GalleryAlbumActivity galleryAlbumActivity, int i) {
        this.type = i;
        this.activity = galleryAlbumActivity;
    }

    /**
     * Deletes the files of the selected positions, leaves edit mode (which clears the selection,
     * whose positions only fit the old list) and loads the tab's list again.
     */
    @Override
    public void onDelete() {
        List<MediaData> list = type == 1 ? activity.picList : activity.videoList;
        List<Integer> selectedPositions = type == 1 ? activity.picAdapter.selectedPositions
                : activity.videoAdapter.selectedPositions;
        for (Integer position : selectedPositions) {
            new File(list.get(position).getUri()).delete();
        }
        activity.exitEditMode();
        if (type == 1) {
            activity.loadPics();
        } else {
            activity.loadVideos();
        }
    }
}
