package app.handlers;

import com.quavidex.yusin.activity.GalleryAlbumActivity;
import com.quavidex.yusin.dialog.DeleteDialog;

/**
 * Holds the activity and a type for delete callbacks. No callback methods are overridden here.
 */
public final class GalleryDeleteListener implements DeleteDialog.OnDeleteListener {
    public final int type;
    public final GalleryAlbumActivity activity;

    public GalleryDeleteListener(GalleryAlbumActivity galleryAlbumActivity, int i) {
        this.type = i;
        this.activity = galleryAlbumActivity;
    }
}
