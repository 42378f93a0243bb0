package app.handlers;

import com.quavidex.yusin.activity.GalleryAlbumActivity;
import com.quavidex.yusin.adapter.PicAdapter;

/**
 * Holds the gallery activity as the adapter callback. No callback methods are overridden here.
 */
public class GalleryPicListener implements PicAdapter.PicListener {
    public final GalleryAlbumActivity activity;

    public GalleryPicListener(GalleryAlbumActivity galleryAlbumActivity) {
        this.activity = galleryAlbumActivity;
    }
}
