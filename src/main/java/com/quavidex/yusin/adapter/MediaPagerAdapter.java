/*
 * Supplies a ViewPager with one ImageFragment per MediaData in the items list, building each
 * fragment from the item's URI when the pager asks for that page.
 */
package com.quavidex.yusin.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quavidex.yusin.bean.MediaData;
import com.quavidex.yusin.fragment.ImageFragment;

import java.util.List;

/**
 * 大图预览图片适配器
 */
public class MediaPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The constructor stores the caller's list itself, so later edits to it reach getCount and
     * getItem once the pager is notified.
     */
    public List<MediaData> items;


    public MediaPagerAdapter(@NonNull FragmentManager fm,List<MediaData> items) {
        super(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);// 只有当前显示的 Fragment 处于 RESUMED 状态
        this.items=items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        MediaData mediaData = items.get(position);
        return new ImageFragment(mediaData.getUri());
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // The cost is that pages whose data did not change are rebuilt too.
        return POSITION_NONE; // 强制 ViewPager 在数据变化时重新加载所有的 Fragment
    }
}
