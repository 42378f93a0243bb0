package app.handlers;

import com.quavidex.yusin.activity.GalleryAlbumActivity;
import com.quavidex.yusin.adapter.VideoAdapter;

/**
 * Holds the gallery activity as the adapter callback. A long press, which has put the adapter
 * into selection mode, shows the edit bar.
 */
public class GalleryVideoListener implements VideoAdapter.VideoListener {
    public final GalleryAlbumActivity activity;

    public GalleryVideoListener(GalleryAlbumActivity galleryAlbumActivity) {
        this.activity = galleryAlbumActivity;
    }

    @Override
    public void onItemLongClick(int position) {
        this.activity.showBottomBar();
    }
}
