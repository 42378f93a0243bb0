package app.handlers;

import com.quavidex.yusin.activity.GalleryAlbumActivity;
import com.quavidex.yusin.adapter.VideoAdapter;

/**
 * Holds the gallery activity as the adapter callback. No callback methods are overridden here.
 */
public class GalleryVideoListener implements VideoAdapter.VideoListener {
    public final GalleryAlbumActivity activity;

    public GalleryVideoListener(GalleryAlbumActivity galleryAlbumActivity) {
        this.activity = galleryAlbumActivity;
    }
}
