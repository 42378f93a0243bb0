/*
 * Gives each cell of a three-column grid its offsets, so the outer edges and the gaps between
 * neighbouring columns all come out edgeSpacing wide. The constructor works out the four side
 * values once, and getItemOffsets picks the pair that fits the item's column.
 */
package com.quavidex.yusin.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavidex.baselibrary.utils.DensityUtil;

public class MediaItemDecoration extends RecyclerView.ItemDecoration {
    public int leftInner;
    public int rightInner;
    public int leftOuter;
    public int rightOuter;
    public int edgeSpacing;

    public MediaItemDecoration(int imageSize, int orgHorizontalSpacing) {
        // 网格间距
        int horizontalSpacing = imageSize - orgHorizontalSpacing;
        // 边缘间距
        edgeSpacing = DensityUtil.dp2px(15);
        // 计算左右间距
        leftOuter = horizontalSpacing - edgeSpacing; // 第一列的右间距
        // leftOuter + leftInner equals edgeSpacing, so the gap between the first and second
        // columns is one edge width. For example, with horizontalSpacing 50 and an edgeSpacing of
        // 30, leftOuter is 20 and leftInner is 10.
        leftInner = edgeSpacing - leftOuter;  // 第二列的左间距
        rightInner = horizontalSpacing - leftInner; // 第二列的右间距
        // rightInner + rightOuter also equals edgeSpacing. In the same example rightInner is 40
        // and rightOuter is -10, so an offset can be negative.
        rightOuter = edgeSpacing - rightInner; // 第三列的左间距
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // During a removal this can be NO_POSITION (-1). In Java -1 % 3 is -1, so such an item
        // takes the last-column branch with no top spacing.
        int position = parent.getChildAdapterPosition(view);
        // 第一行的上间距
        int topSpacing = ((position == 0) || (position == 1) || (position == 2)) ? edgeSpacing : 0;

        // 根据列数设置左右间距
        int column = position % 3;
        if (column == 0) {  // 第一列
            outRect.set(edgeSpacing, topSpacing, leftOuter, edgeSpacing);
        } else if (column == 1) { // 第二列
            outRect.set(leftInner, topSpacing, rightInner, edgeSpacing);
        } else {
            // 最后一列（第三列）
            outRect.set(rightOuter, topSpacing, edgeSpacing, edgeSpacing);
        }
    }
}
