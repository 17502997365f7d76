/*
 * Sets the horizontal offsets of grid cells so that columns sit an even gap apart and the outer
 * columns get the gap plus an edge margin, mirrored for right-to-left layouts; a cell spanning the
 * whole row gets none.
 */
package com.hihonor.shortplay.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.shortplay.common.util.ContextHolder;
import com.hihonor.shortplay.common.util.LanguageUtil;

public class RecyclerViewGridItemDecoration extends RecyclerView.ItemDecoration {
    public float spacing = 0;

    public float edgeSpacing = 0;

    public RecyclerViewGridItemDecoration(float spacing, float edgeSpacing) {
        super();
        setSpacing(spacing, spacing, edgeSpacing);
    }

    public final void setSpacing(float spacingH, float spacingV, float edgeSpacing) {
        this.spacing = spacingH;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        // The cast requires a GridLayoutManager; any other manager throws ClassCastException here.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int totalSpanNum = layoutManager.getSpanCount();
        int itemSpanSize = layoutManager.getSpanSizeLookup().getSpanSize(itemPosition);
        int spanIndex = ((GridLayoutManager.LayoutParams)view.getLayoutParams()).getSpanIndex();
        if (itemSpanSize == totalSpanNum) {
            // 这是一个head，竖滑的时候，占据整行
            outRect.right = 0;
            outRect.left = 0;

        } else {

            float useful = (totalSpanNum + 1) * spacing + 2 * edgeSpacing;// 整个屏幕的有效间距
            // With 3 columns, spacing 8 and edge 16: useful is 64 and itemWidth 21, giving
            // left/right of 24/-3, 11/10 and -2/23, so adjacent sides sum to the gap 8 and the
            // outer sides come to 24 and 23.
            int itemWidth = (int) (useful / totalSpanNum);// 每一个的宽度
            // spanIndex代表第几列，每一列的起始计算依赖于 前一列的右侧位置，所以只计算左侧。
            int leftSpacing = (int) ((spacing * (spanIndex + 1)) - spanIndex * itemWidth + edgeSpacing);
            int rightSpacing = itemWidth - leftSpacing;
            // Right-to-left swaps the two sides so the edge margin lands on the visual start.
            if (LanguageUtil.isRtl(ContextHolder.getContext())) {
                outRect.right = leftSpacing;
                outRect.left = rightSpacing;
            } else {
                outRect.left = leftSpacing;
                outRect.right = rightSpacing;
            }

        }

    }


}
