package com.huawei.intelligent.component.contentservice;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid: each cell keeps half the horizontal gap on its left and
 * right and half the vertical gap above and below, so two neighbours are a whole gap apart.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;

    private final int verticalSpace;

    public GridSpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        int halfHorizontal = horizontalSpace / 2;
        int halfVertical = verticalSpace / 2;
        outRect.set(halfHorizontal, halfVertical, horizontalSpace - halfHorizontal, verticalSpace - halfVertical);
    }
}
