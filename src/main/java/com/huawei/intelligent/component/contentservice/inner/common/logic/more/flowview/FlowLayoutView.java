/*
 * Wraps children into rows from left to right. onMeasure measures each child, starts a new row
 * when the next child would pass the inner width, and sums the row heights plus spacing into the
 * view's height. The rows list and current-row fields are rebuilt on every measure and then read
 * by onLayout, so layout depends on a measure pass having run first. Placement inside each row is
 * left to the row object, which receives the display mode and the horizontal spacing.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.more.flowview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.intelligent.component.contentservice.FlowRow;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局自定义View
 *
 */
public class FlowLayoutView extends ViewGroup {
    public int defaultDisplayMode = 1;

    public int horizontalSpacing = 24;

    public int verticalSpacing = 24;

    public final List<FlowRow> rows = new ArrayList<>();

    public FlowRow currentRow;

    public int currentRowWidth = 0;

    public FlowLayoutView(Context context) {
        this(context, null);
    }

    public FlowLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public final void ensureCurrentRow() {
        if (currentRow == null) {
            currentRow = new FlowRow();
        }
    }

    public final void resetRows() {
        rows.clear();
        currentRow = new FlowRow();
        currentRowWidth = 0;
    }

    /**
     * Closes the current row and opens a new one. The stored row width drops the trailing
     * horizontal spacing added after its last child, and the row is added even when it holds no
     * children.
     */
    public final void commitRow() {
        if (currentRowWidth > 0) {
            currentRow.setWidth(currentRowWidth - horizontalSpacing);
        }
        if (currentRow != null) {
            rows.add(currentRow);
        }
        currentRowWidth = 0;
        currentRow = new FlowRow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int currentX = getPaddingLeft();
        int currentY = getPaddingTop();
        // The row limit subtracts only the left padding from the measured width.
        int rowWidthLimitation = getMeasuredWidth() - currentX;

        for (FlowRow row : rows) {
            row.layout(defaultDisplayMode, 0, currentX, currentY, rowWidthLimitation, horizontalSpacing);
            currentY += row.getHeight() + verticalSpacing;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int currRowViewHeightSum = 0;
        int childWidthUsedSize = getPaddingLeft() + getPaddingRight();
        int childHeightUsedSize = getPaddingBottom() + getPaddingTop();

        int rowInnerWidthLimit = MeasureSpec.getSize(widthMeasureSpec);
        rowInnerWidthLimit -= childWidthUsedSize;

        int heightLimitation = MeasureSpec.getSize(heightMeasureSpec) - childHeightUsedSize;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        resetRows();
        ensureCurrentRow();

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // EXACTLY is relaxed to AT_MOST so each child takes its own size up to the inner limit
            // instead of being forced to the full row width; other modes pass through unchanged.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(rowInnerWidthLimit,
                widthMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : widthMode);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(heightLimitation,
                heightMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : heightMode);
            child.measure(childWidthSpec, childHeightSpec);

            int childMeasWidthUsed;
            childMeasWidthUsed = child.getMeasuredWidth();

            // Take a limit of 300, spacing 24 and three children 100 wide: the width runs to 124,
            // then 248. The third child gives 348, which is over 300, so the row closes at 224 and
            // a new row starts at 124. The test adds the child to a width that already includes
            // trailing spacing.
            if (currentRowWidth + childMeasWidthUsed > rowInnerWidthLimit) {
                commitRow();
            }
            currentRowWidth += childMeasWidthUsed + horizontalSpacing;
            currentRow.setWidth(currentRowWidth);
            currentRow.addView(child);
        }
        // Commits the last open row. With no children this still adds one empty row, so the list
        // is never empty after measuring.
        if (currentRow != null && !rows.contains(currentRow)) {
            commitRow();
        }
        for (FlowRow row : rows) {
            currRowViewHeightSum += row.getHeight();
        }

        // The height is the padding plus all row heights plus one vertical gap between each
        // adjacent pair of rows, then resolved against the parent's height spec.
        childHeightUsedSize += currRowViewHeightSum + verticalSpacing * (rows.size() - 1);

        this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
            resolveSize(childHeightUsedSize, heightMeasureSpec));
    }

    public void setDefaultDisplayMode(int defaultDisplayMode) {
        this.defaultDisplayMode = defaultDisplayMode;
    }
}
