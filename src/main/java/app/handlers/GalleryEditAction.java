/*
 * Title bar text action that switches the gallery's edit mode. When the action text equals the
 * edit label, it turns on selection mode in the adapter for the shown tab and shows the bottom
 * bar. With any other text it calls exitEditMode.
 */
package app.handlers;

import android.view.View;

import com.quavidex.baselibrary.widget.TitleBar;
import com.quavidex.yusin.R;
import com.quavidex.yusin.activity.GalleryAlbumActivity;
import com.quavidex.yusin.adapter.PicAdapter;
import com.quavidex.yusin.adapter.VideoAdapter;
import com.quavidex.yusin.databinding.ActivityGalleryAlbumBinding;

public class GalleryEditAction extends TitleBar.TextAction {
    public final GalleryAlbumActivity activity;

    public GalleryEditAction(GalleryAlbumActivity galleryAlbumActivity, String str) {
        super(str);
        this.activity = galleryAlbumActivity;
    }

    @Override
    public void performAction(View view) {
        if (this.activity.mActionTextView.getText().toString().equals(this.activity.getString(R.string.activity_gallery_album_edit))) {
            // Visibility 0 is View.VISIBLE. A visible optionLayout picks the photo adapter;
            // otherwise the video adapter is used.
            if (((ActivityGalleryAlbumBinding) this.activity.binding).optionLayout.getVisibility() == 0) {
                PicAdapter picAdapter = this.activity.picAdapter;
                picAdapter.selectionMode = true;
                // notifyDataSetChanged rebinds every item, so the new selection mode shows at
                // once.
                picAdapter.notifyDataSetChanged();
            } else {
                VideoAdapter videoAdapter = this.activity.videoAdapter;
                videoAdapter.selectionMode = true;
                videoAdapter.notifyDataSetChanged();
            }
            this.activity.showBottomBar();
            return;
        }
        this.activity.exitEditMode();
    }
}
