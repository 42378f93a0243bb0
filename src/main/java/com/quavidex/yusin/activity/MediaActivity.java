/*
 * Shows the pictures from MediaFileRepository's shared instance in a swipeable PicViewPager,
 * opening at the index passed in EXTRA_POSITION. The activity stays registered with the
 * repository's listeners while alive and removes itself in onDestroy.
 */
package com.quavidex.yusin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.yusin.R;
import com.quavidex.yusin.adapter.MediaPagerAdapter;
import com.quavidex.yusin.databinding.ActivityMediaBinding;
import com.quavidex.yusin.widget.PicViewPager;

import app.media.MediaFileRepository;

import app.handlers.ViewClickListener;

public class MediaActivity extends BaseActivity {
    public MediaPagerAdapter pagerAdapter;
    public static final int INITIAL_POSITION = 0;

    @Override
    public ViewBinding inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_media, null, false);
        // id tracks the view that failed: iv_back if the back icon is missing, switched to
        // view_pager below if only the pager is missing.
        int id = R.id.iv_back;
        ImageView ivBack = ViewBindings.findChildViewById(view, R.id.iv_back);
        if (ivBack != null) {
            FrameLayout layout = (FrameLayout) view;
            PicViewPager viewPager = ViewBindings.findChildViewById(view, R.id.view_pager);
            if (viewPager != null) {
                // The root FrameLayout fills two binding slots, the root itself and a layout
                // field.
                return new ActivityMediaBinding(layout, ivBack, layout, viewPager);
            }
            id = R.id.view_pager;
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setupTitleBar();
        ((ActivityMediaBinding) binding).ivBack.setOnClickListener(new ViewClickListener(this));

        // Without EXTRA_POSITION the pager opens at index 0.
        int position = getIntent().getIntExtra("EXTRA_POSITION", INITIAL_POSITION);
        // The repository's context must be set before loadPictures is called on the next line.
        MediaFileRepository.RepositoryHolder.INSTANCE.context = getApplicationContext();
        pagerAdapter = new MediaPagerAdapter(getSupportFragmentManager(),
                MediaFileRepository.RepositoryHolder.INSTANCE.loadPictures());
        ((ActivityMediaBinding) binding).viewPager.setOffscreenPageLimit(2);
        ((ActivityMediaBinding) binding).viewPager.setAdapter(pagerAdapter);
        ((ActivityMediaBinding) binding).viewPager.setCurrentItem(position);
        MediaFileRepository.RepositoryHolder.INSTANCE.listeners.add(this);
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy, matching the add at the end of initViews.
        MediaFileRepository.RepositoryHolder.INSTANCE.listeners.remove(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // titleBarUtil can be null, so the status bar call is guarded; it runs on every start.
        if (titleBarUtil != null) {
            titleBarUtil.setLightStatusBar(false);
        }
    }
}
