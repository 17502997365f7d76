package com.hihonor.shortplay.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The spacing of the episode sheet's grid: a gap between columns and between rows, and a larger
 * one under the last row.
 */
public class EpisodeItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;

    private final int verticalSpace;

    private final int horizontalSpace;

    private final int bottomSpace;

    public EpisodeItemDecoration(int spanCount, int verticalSpace, int horizontalSpace, int bottomSpace) {
        this.spanCount = spanCount;
        this.verticalSpace = verticalSpace;
        this.horizontalSpace = horizontalSpace;
        this.bottomSpace = bottomSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) {
            return;
        }
        int column = position % spanCount;
        // Each column gives up an equal share of the gaps, so the cells stay the same width.
        outRect.left = column * horizontalSpace / spanCount;
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        int itemCount = state.getItemCount();
        int lastRowStart = itemCount - ((itemCount - 1) % spanCount + 1);
        outRect.bottom = position >= lastRowStart ? bottomSpace : verticalSpace;
    }
}
