package com.huawei.intelligent.component.contentservice;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a flow layout: the children that fit side by side, the width they take and the
 * height of the tallest.
 */
public class FlowRow {
    private static final int MODE_PACK_START = 1;

    private final List<View> views = new ArrayList<>();

    private int width;

    private int height;

    public void addView(View view) {
        views.add(view);
        height = Math.max(height, view.getMeasuredHeight());
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Places the row's children left to right, each vertically centred in the row. Display mode
     * 1 packs them at the start; any other mode spreads the width the row leaves free evenly over
     * the gaps between them.
     *
     * @param displayMode how the free width is used
     * @param offsetX     extra distance from the left edge
     * @param left        the row's left edge
     * @param top         the row's top edge
     * @param widthLimit  the width the row may take
     * @param spacing     the gap between two children
     */
    public void layout(int displayMode, int offsetX, int left, int top, int widthLimit, int spacing) {
        int gap = spacing;
        if (displayMode != MODE_PACK_START && views.size() > 1 && widthLimit > width) {
            gap += (widthLimit - width) / (views.size() - 1);
        }
        int x = left + offsetX;
        for (View view : views) {
            int childTop = top + (height - view.getMeasuredHeight()) / 2;
            view.layout(x, childTop, x + view.getMeasuredWidth(), childTop + view.getMeasuredHeight());
            x += view.getMeasuredWidth() + gap;
        }
    }
}
