/*
 * Shows the device's stored photos and videos in two grids, lets the user select items, and sends
 * the selection either to a system share chooser or to a delete dialog. initViews builds both
 * grids, fills them through loadVideos and loadPics from MediaFileRepository, routes the button
 * and tab clicks to onClick, and reports the current camera state to onConnected. onClick reads
 * optionLayout's visibility, which switchTab sets, to choose between picAdapter with picList and
 * videoAdapter with videoList. The selection state the handlers share lives on the adapters as
 * selectedPositions, selectedPosition, selectedCount and selectionMode. showBottomBar and
 * exitEditMode change that state and the bottom bar together.
 */
package com.quavidex.yusin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.R;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.dalrilia.bean.DalriLia;
import com.quavidex.dalrilia.bean.ResultBean;
import com.quavidex.dalrilia.camera.DalriLiaManager;
import com.quavidex.baselibrary.utils.DensityUtil;
import com.quavidex.baselibrary.utils.ToastHelper;
import com.quavidex.baselibrary.widget.RoundShadowLayout;
import com.quavidex.yusin.YuApplication;
import com.quavidex.yusin.adapter.MediaItemDecoration;
import com.quavidex.yusin.adapter.PicAdapter;
import com.quavidex.yusin.adapter.VideoAdapter;
import com.quavidex.yusin.bean.MediaData;
import com.quavidex.yusin.databinding.ActivityGalleryAlbumBinding;
import com.quavidex.yusin.dialog.DeleteDialog;

import app.handlers.GalleryDeleteListener;
import app.handlers.GalleryEditAction;
import app.handlers.GalleryPicListener;
import app.handlers.GalleryVideoListener;
import app.media.MediaFileRepository;

import listener.CameraStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Gallery screen with a photo tab and a video tab in three-column grids. The visibility of
 * optionLayout marks the active tab: visible means photos. The activity joins DalriLiaManager's
 * listeners in initViews and leaves them in onDestroy.
 */
public class GalleryAlbumActivity extends BaseActivity implements CameraStateListener, View.OnClickListener {

    /**
     * The launch intent carries no extras, so the screen needs nothing from its caller.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, GalleryAlbumActivity.class));
    }

    /**
     * loadVideos replaces this field wholesale. onClick looks up entries by
     * videoAdapter.selectedPositions, so those positions only line up while this list keeps the
     * order that was copied into videoAdapter.items.
     */
    public List<MediaData> videoList = new ArrayList<>();
    public VideoAdapter videoAdapter;
    /**
     * loadPics assigns this same list object to picAdapter.items, so the field and the adapter
     * share one list.
     */
    public List<MediaData> picList = new ArrayList<>();
    public PicAdapter picAdapter;
    /**
     * This is the title-bar view for the edit action. showBottomBar and exitEditMode switch its
     * text between two string resources.
     */
    public TextView mActionTextView;

    // Inflates the layout and binds every required view; the first missing one aborts with its resource name
    @Override
    public ViewBinding inflateBinding() {
        // The layout is inflated with no parent and false, so it is not attached here. The return
        // statement casts its root to FrameLayout.
        View rootView = getLayoutInflater().inflate(2131427359, null, false);
        // id always holds the last id looked up. After a break it names the view that was not
        // found.
        int id;
        // Each break leaves the labelled block and skips the return, so the method returns only
        // when every lookup succeeds and otherwise falls through to the throw.
        missingView:
        {
            id = 2131230967;
            ImageView selectAllImage = ViewBindings.findChildViewById(rootView, id);
            if (selectAllImage == null) break missingView;
            id = 2131230969;
            ImageView deleteImage = ViewBindings.findChildViewById(rootView, id);
            if (deleteImage == null) break missingView;
            id = 2131230991;
            ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
            if (shareImage == null) break missingView;
            id = 2131231004;
            RoundShadowLayout shadowLayout = ViewBindings.findChildViewById(rootView, id);
            if (shadowLayout == null) break missingView;
            id = 2131231020;
            LinearLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
            if (optionLayout == null) break missingView;
            id = 2131231024;
            LinearLayout sortLayout = ViewBindings.findChildViewById(rootView, id);
            if (sortLayout == null) break missingView;
            id = 2131231027;
            LinearLayout mediaLayoutEmpty = ViewBindings.findChildViewById(rootView, id);
            if (mediaLayoutEmpty == null) break missingView;
            id = 2131231040;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) break missingView;
            id = 2131231041;
            LinearLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
            if (extraLayout == null) break missingView;
            id = 2131231143;
            RecyclerView mediaRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (mediaRecyclerView == null) break missingView;
            id = 2131231145;
            RecyclerView albumRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (albumRecyclerView == null) break missingView;
            id = 2131231290;
            TextView photoTabText = ViewBindings.findChildViewById(rootView, id);
            if (photoTabText == null) break missingView;
            id = 2131231305;
            TextView videoTabText = ViewBindings.findChildViewById(rootView, id);
            if (videoTabText == null) break missingView;
            id = 2131231318;
            View dividerTop = ViewBindings.findChildViewById(rootView, id);
            if (dividerTop == null) break missingView;
            id = 2131231321;
            View dividerMiddle = ViewBindings.findChildViewById(rootView, id);
            if (dividerMiddle == null) break missingView;
            id = 2131231327;
            View dividerBottom = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottom == null) break missingView;
            // The arguments follow the binding constructor's parameter order. The cast throws
            // ClassCastException if the layout root is not a FrameLayout.
            return new ActivityGalleryAlbumBinding((FrameLayout) rootView, selectAllImage, deleteImage, shareImage,
                    shadowLayout, optionLayout, sortLayout, mediaLayoutEmpty, headerLayout, extraLayout,
                    mediaRecyclerView, albumRecyclerView, photoTabText, videoTabText, dividerTop, dividerMiddle,
                    dividerBottom);
        }
        // getResourceName turns the failing id into a readable resource name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        // A missing view makes inflation fail at once, before any caller can reach a null field in
        // the binding.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        getTitleBar().setDisplayShowHomeEnabled(true);
        GalleryEditAction action = new GalleryEditAction(this, getString(2131689690));
        // Converts 20dp to pixels and rounds half up. At a density of 2.625, 20 × 2.625 = 52.5,
        // plus 0.5 is 53.0, which truncates to 53.
        int margin = (int) (20 * YuApplication.instance.getResources().getDisplayMetrics().density + 0.5f);
        getTitleBar().addAction(action, ViewGroup.LayoutParams.WRAP_CONTENT, margin);
        // The cast assumes the title bar renders this action as a TextView. The styling below
        // applies to that view.
        mActionTextView = (TextView) getTitleBar().getViewByAction(action);
        mActionTextView.setTextSize(13);
        mActionTextView.setTextColor(0xff333333);
        mActionTextView.setBackgroundResource(2131165277);
        ((ActivityGalleryAlbumBinding) binding).photoTabText.setSelected(true);
        // 初始化视频列表
        int maxWidth = (getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(15f) * 4) / 3;

        // maxWidth is the cell width: screen width minus four 15dp gaps, split three ways. At
        // 1080px and density 3, that is (1080 − 4 × 45) / 3 = 300px. maxMargin is a plain third of
        // the width, 360px here. The decoration gets both values, and each adapter gets maxWidth.
        int maxMargin = getResources().getDisplayMetrics().widthPixels / 3;
        ((ActivityGalleryAlbumBinding) binding).albumRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        ((ActivityGalleryAlbumBinding) binding).albumRecyclerView.addItemDecoration(new MediaItemDecoration(maxMargin, maxWidth));
        // The adapter must exist before loadVideos, which writes into videoAdapter.items.
        videoAdapter = new VideoAdapter(this, maxWidth);
        ((ActivityGalleryAlbumBinding) binding).albumRecyclerView.setAdapter(videoAdapter);
        // The repository needs its context before either load runs. The application context is
        // used so the singleton does not keep this activity alive.
        MediaFileRepository.RepositoryHolder.INSTANCE.context = getApplicationContext();
        loadVideos();
        // The click listener is attached after the first load. It receives this activity, so it
        // can reach the lists, adapters and edit-mode methods.
        videoAdapter.listener = new GalleryVideoListener(this);
        // 初始化图片列表
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        ((ActivityGalleryAlbumBinding) binding).mediaRecyclerView.setLayoutManager(layoutManager);
        ((ActivityGalleryAlbumBinding) binding).mediaRecyclerView.addItemDecoration(new MediaItemDecoration(maxMargin, maxWidth));
        // The photo grid uses the same cell width and decoration values as the video grid, so both
        // tabs lay out alike.
        picAdapter = new PicAdapter(this, maxWidth);
        ((ActivityGalleryAlbumBinding) binding).mediaRecyclerView.setAdapter(picAdapter);
        // Must follow picAdapter's creation, since loadPics assigns picAdapter.items.
        loadPics();
        // The photo listener also receives the activity, matching the video side.
        picAdapter.listener = new GalleryPicListener(this);
        // 点击按钮
        ((ActivityGalleryAlbumBinding) binding).selectAllImage.setOnClickListener(this);
        ((ActivityGalleryAlbumBinding) binding).deleteImage.setOnClickListener(this);
        ((ActivityGalleryAlbumBinding) binding).shareImage.setOnClickListener(this);
        ((ActivityGalleryAlbumBinding) binding).videoTabText.setOnClickListener(this);
        ((ActivityGalleryAlbumBinding) binding).photoTabText.setOnClickListener(this);

        // Makes photos the starting tab. optionLayout becomes visible, so until the video tab is
        // tapped every branch in onClick acts on picAdapter and picList.
        switchTab(true);

        // Registration comes before the camera check. If a camera is already present, onConnected
        // is called directly so the share icon matches; otherwise the icon keeps its layout
        // default until a callback arrives.
        DalriLiaManager manager = DalriLiaManager.getInstance();
        manager.listeners.add(this);
        DalriLia camera = manager.camera;
        if (camera != null)
            onConnected(camera);
    }

    /**
     * Lint's CheckResult warning is suppressed for this method.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        // The home id comes from the appcompat R class imported above, not from this app's
        // resources.
        if (v.getId() == R.id.home) {
            finish();
        } else if (v.getId() == 2131231305) {
            // Tapping the video tab shows it, then resets edit mode.
            switchTab(false);
            // exitEditMode runs after switchTab, so its optionLayout check already sees the new
            // tab. It resets the adapter of the tab being shown, not the one just left.
            exitEditMode();
        } else if (v.getId() == 2131231290) {
            // Tapping the photo tab shows it.
            switchTab(true);
            // Same order as the video branch: with optionLayout now visible, exitEditMode resets
            // picAdapter.
            exitEditMode();
        } else if (v.getId() == 2131230991) {
            // 分享
            if (DalriLiaManager.getInstance().isCameraConnected()) return;
            // Nothing is shared while a camera is connected.
            if (((ActivityGalleryAlbumBinding) binding).optionLayout.getVisibility() == View.VISIBLE) {
                // With an empty selection the user gets a toast and no intent is built.
                if (picAdapter.selectedPositions.size() == 0) {
                    ToastHelper.showToast(this, getString(2131689691));
                    return;
                }
                // The action and extra are chosen by how many items are selected.
                Intent shareIntent = new Intent();
                List<Integer> selectedPositions = picAdapter.selectedPositions;
                // Two or more positions produce ACTION_SEND_MULTIPLE with a Uri list. For example,
                // positions [0, 3] share picList items 0 and 3. Exactly one position produces
                // ACTION_SEND with a single Uri.
                if (selectedPositions.size() > 1) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (int i = 0; i < selectedPositions.size(); i++) {
                        // getUri's value is treated as a file path. FileProvider maps it to a
                        // content Uri under the authority package name plus ".fileprovider", and
                        // throws IllegalArgumentException if the file is outside that provider's
                        // configured paths.
                        String uri = picList.get(selectedPositions.get(i)).getUri();
                        File file = new File(uri);
                        Uri imgUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                        uris.add(imgUri);
                    }
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                } else {
                    // This branch runs only for exactly one selection, since zero returned
                    // earlier, so index 0 is the whole selection.
                    String uri = picList.get(selectedPositions.get(0)).getUri();
                    File file = new File(uri);
                    Uri imgUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
                }
                // The grant flags let the receiving app open the content Uris.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The image MIME type lets the chooser offer apps that accept images.
                shareIntent.setType("image/*");
                // The chooser is shown with an empty title.
                startActivity(Intent.createChooser(shareIntent, ""));
            } else {
                if (videoAdapter.selectedPositions.size() == 0) {
                    ToastHelper.showToast(this, getString(2131689692));
                    return;
                }
                Intent shareIntent = new Intent();
                List<Integer> selectedPositions = videoAdapter.selectedPositions;
                if (selectedPositions.size() > 1) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (int i = 0; i < selectedPositions.size(); i++) {
                        String uri = videoList.get(selectedPositions.get(i)).getUri();
                        File file = new File(uri);
                        Uri imgUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                        uris.add(imgUri);
                    }
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                } else {
                    String uri = videoList.get(selectedPositions.get(0)).getUri();
                    File file = new File(uri);
                    Uri imgUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
                }
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                shareIntent.setType("video/*");
                startActivity(Intent.createChooser(shareIntent, ""));
            }
        } else if (v.getId() == 2131230967) {
            ((ActivityGalleryAlbumBinding) binding).selectAllImage.setSelected(!((ActivityGalleryAlbumBinding) binding).selectAllImage.isSelected());
            // selectAllImage's selected state is the select-all toggle. The adapter's
            // single-selection index and count are cleared before selectAll applies it.
            if (((ActivityGalleryAlbumBinding) binding).optionLayout.getVisibility() == View.VISIBLE) {
                // Clearing the single-selection index and the count before selectAll matches the
                // reset in exitEditMode.
                picAdapter.selectedPosition = -1;
                picAdapter.selectedCount = 0;
                picAdapter.selectAll(((ActivityGalleryAlbumBinding) binding).selectAllImage.isSelected());
            } else {
                videoAdapter.selectedPosition = -1;
                videoAdapter.selectedCount = 0;
                videoAdapter.selectAll(((ActivityGalleryAlbumBinding) binding).selectAllImage.isSelected());
            }

        } else if (v.getId() == 2131230969) {
            // 删除
            if (((ActivityGalleryAlbumBinding) binding).optionLayout.getVisibility() == View.VISIBLE) {
                // The listener gets 1 for the photo tab and 0 for the video tab.
                if (picAdapter.selectedPositions.size() == 0) {
                    ToastHelper.showToast(this, getString(2131689691));
                    return;
                }
                // A new dialog is built on each tap. Its message resource and listener flag depend
                // on the active tab.
                DeleteDialog deleteDialog = new DeleteDialog();
                deleteDialog.messageResId = 2131689698;
                deleteDialog.listener = new GalleryDeleteListener(this, 1);
                deleteDialog.showDialog(getSupportFragmentManager());
            } else {
                if (videoAdapter.selectedPositions.size() == 0) {
                    ToastHelper.showToast(this, getString(2131689692));
                    return;
                }
                DeleteDialog deleteDialog = new DeleteDialog();
                deleteDialog.messageResId = 2131689699;
                deleteDialog.listener = new GalleryDeleteListener(this, 0);
                deleteDialog.showDialog(getSupportFragmentManager());

            }
        }
    }


    /**
     * Enters edit mode. The bottom bar slides up from 100px below over 300ms, and the select-all
     * toggle starts off. The icon uses the same connected and disconnected resources as
     * onConnected and onDisconnected.
     */
    public final void showBottomBar() {
        // Shows the edit-mode label. exitEditMode puts back the resource initViews set.
        mActionTextView.setText(2131689510);
        ((ActivityGalleryAlbumBinding) binding).shareImage.setImageResource(DalriLiaManager.getInstance().isCameraConnected() ? 2131558511 : 2131558510);
        ((ActivityGalleryAlbumBinding) binding).shadowLayout.setVisibility(View.VISIBLE);
        ((ActivityGalleryAlbumBinding) binding).dividerTop.setVisibility(View.VISIBLE);
        // The bar is made visible before the animation starts, so it can be seen while it slides
        // from 100 down to 0.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 100, 0);
        animation.setDuration(300);
        animation.setInterpolator(new LinearInterpolator());
        ((ActivityGalleryAlbumBinding) binding).shadowLayout.startAnimation(animation);
        ((ActivityGalleryAlbumBinding) binding).selectAllImage.setSelected(false);
    }


    /**
     * Leaves edit mode for whichever tab optionLayout marks as active. It hides the bar and top
     * divider, restores the action label, and clears that adapter's selection mode and selection
     * state.
     */
    public void exitEditMode() {
        ((ActivityGalleryAlbumBinding) binding).shadowLayout.setVisibility(View.GONE);
        ((ActivityGalleryAlbumBinding) binding).dividerTop.setVisibility(View.GONE);
        if (((ActivityGalleryAlbumBinding) binding).shadowLayout.getVisibility() == View.VISIBLE) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 100);
            animation.setDuration(300);
            animation.setInterpolator(new LinearInterpolator());
            ((ActivityGalleryAlbumBinding) binding).shadowLayout.startAnimation(animation);
        }
        // Restores the same label resource initViews gave the action.
        mActionTextView.setText(2131689690);

        if (((ActivityGalleryAlbumBinding) binding).optionLayout.getVisibility() == View.VISIBLE) {
            // Selection mode is turned off and the grid is redrawn before selectAll(false) clears
            // the selection.
            picAdapter.selectionMode = false;
            picAdapter.notifyDataSetChanged();
            picAdapter.selectAll(false);
            // -1 and 0 are the same reset values the select-all branch of onClick uses.
            picAdapter.selectedPosition = -1;
            picAdapter.selectedCount = 0;
        } else {
            // This is the video-tab version of the reset above.
            videoAdapter.selectionMode = false;
            videoAdapter.notifyDataSetChanged();
            videoAdapter.selectAll(false);
            videoAdapter.selectedPosition = -1;
            videoAdapter.selectedCount = 0;
        }

    }

    /**
     * showPhotos true shows optionLayout and hides sortLayout. It also enlarges photoTabText to 18
     * and shrinks videoTabText to 15; false does the reverse.
     */
    public final void switchTab(boolean showPhotos) {
        ((ActivityGalleryAlbumBinding) binding).dividerBottom.setVisibility(showPhotos ? View.INVISIBLE : View.VISIBLE);
        ((ActivityGalleryAlbumBinding) binding).dividerMiddle.setVisibility(showPhotos ? View.VISIBLE : View.INVISIBLE);
        ((ActivityGalleryAlbumBinding) binding).sortLayout.setVisibility(showPhotos ? View.GONE : View.VISIBLE);
        ((ActivityGalleryAlbumBinding) binding).optionLayout.setVisibility(showPhotos ? View.VISIBLE : View.GONE);
        ((ActivityGalleryAlbumBinding) binding).videoTabText.setSelected(!showPhotos);
        ((ActivityGalleryAlbumBinding) binding).videoTabText.setTextSize(showPhotos ? 15 : 18);
        ((ActivityGalleryAlbumBinding) binding).photoTabText.setSelected(showPhotos);
        ((ActivityGalleryAlbumBinding) binding).photoTabText.setTextSize(showPhotos ? 18 : 15);

    }


    /**
     * Replaces videoList with the repository's movies. A non-empty result shows the grid and hides
     * headerLayout; an empty one does the reverse and empties the adapter.
     */
    public final void loadVideos() {
        videoList = MediaFileRepository.RepositoryHolder.INSTANCE.loadMovies();
        if (!videoList.isEmpty()) {
            ((ActivityGalleryAlbumBinding) binding).albumRecyclerView.setVisibility(View.VISIBLE);
            if (videoList != null) {
                // clear then addAll fills the adapter's own list. videoList and videoAdapter.items
                // stay separate objects with the same order.
                videoAdapter.items.clear();
                videoAdapter.items.addAll(videoList);
                videoAdapter.notifyDataSetChanged();
            }
            ((ActivityGalleryAlbumBinding) binding).headerLayout.setVisibility(View.GONE);
        } else {
            ((ActivityGalleryAlbumBinding) binding).headerLayout.setVisibility(View.VISIBLE);
            ((ActivityGalleryAlbumBinding) binding).albumRecyclerView.setVisibility(View.GONE);
            // Clearing here keeps entries from an earlier load from coming back when the grid is
            // shown again.
            videoAdapter.items.clear();
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike loadVideos, this assigns the repository list to picAdapter.items directly. On an
     * empty result the adapter's items are left as they were, and only the grid and
     * mediaLayoutEmpty visibilities change.
     */
    public final void loadPics() {
        picList = MediaFileRepository.RepositoryHolder.INSTANCE.loadPictures();
        if (!picList.isEmpty()) {
            if (picList != null) {
                picAdapter.items = picList;
                picAdapter.notifyDataSetChanged();
            }
            ((ActivityGalleryAlbumBinding) binding).mediaRecyclerView.setVisibility(View.VISIBLE);
            ((ActivityGalleryAlbumBinding) binding).mediaLayoutEmpty.setVisibility(View.GONE);
        } else {
            ((ActivityGalleryAlbumBinding) binding).mediaLayoutEmpty.setVisibility(View.VISIBLE);
            ((ActivityGalleryAlbumBinding) binding).mediaRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * CameraStateListener requires this callback; battery updates change nothing on this screen.
     */
    @Override
    public void onBatteryUpdate(int batteryState, int batteryValue) {

    }

    /**
     * Results are ignored here; only the connection callbacks change the UI.
     */
    @Override
    public void onResult(ResultBean resultBean) {
    }

    /**
     * A present camera switches shareImage to the same icon showBottomBar uses while connected.
     */
    @Override
    public void onConnected(DalriLia camera) {
        ((ActivityGalleryAlbumBinding) binding).shareImage.setImageResource(2131558511);
    }

    /**
     * Puts back the disconnected icon, the same one showBottomBar picks when no camera is
     * connected.
     */
    @Override
    public void onDisconnected() {
        ((ActivityGalleryAlbumBinding) binding).shareImage.setImageResource(2131558510);
    }


    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops the manager singleton from keeping or calling
        // into this activity after it is destroyed.
        DalriLiaManager.getInstance().listeners.remove(this);
        super.onDestroy();
    }
}
