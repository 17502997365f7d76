/*
 * Stand-in for HwDotsIndicator of Honor's UI kit (com.hihonor.uikit): a row (or, forced, a
 * column) of page dots, the selected page's dot in the selected colour. Subclasses set the
 * colours, margins and paints it keeps.
 */
package com.hihonor.uikit.hwdotspageindicator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class HwDotsIndicator extends View {
    protected final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mUnselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mPreviousSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mSelectedColour = Color.DKGRAY;
    protected int mUnselectedColour = Color.LTGRAY;
    protected int mTopMargin;
    protected int mBottomMargin;
    protected boolean mIsForcedVertical;
    protected boolean mIsTurnedPages;
    private final float dotRadius;
    private final float dotGap;
    private int pageCount;
    private int selectedPage;

    public HwDotsIndicator(Context context) {
        this(context, null);
    }

    public HwDotsIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwDotsIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        dotRadius = 3 * density;
        dotGap = 6 * density;
        initData(context, attrs, defStyleAttr);
    }

    /** Sets the paints from the colours; subclasses call it again after changing them. */
    protected void initData(Context context, AttributeSet attrs, int defStyleAttr) {
        mSelectedPaint.setColor(mSelectedColour);
        mPreviousSelectedPaint.setColor(mSelectedColour);
        mUnselectedPaint.setColor(mUnselectedColour);
    }

    /** The kit reports its widgets by name. */
    public String getHonorWidgetName() {
        return HwDotsIndicator.class.getName();
    }

    public void setPageCount(int count) {
        pageCount = Math.max(0, count);
        selectedPage = Math.min(selectedPage, Math.max(0, pageCount - 1));
        requestLayout();
        invalidate();
    }

    public void setSelectedPage(int position) {
        if (position >= 0 && position < pageCount) {
            selectedPage = position;
            invalidate();
        }
    }

    /** Fades the dots in. */
    public void startDotsAnimation() {
        setAlpha(0f);
        animate().alpha(1f).setDuration(200L).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float length = pageCount <= 0 ? 0 : pageCount * 2 * dotRadius + (pageCount - 1) * dotGap;
        int along = Math.round(length);
        int across = Math.round(2 * dotRadius);
        int width = mIsForcedVertical ? across : along;
        int height = (mIsForcedVertical ? along : across) + mTopMargin + mBottomMargin;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getPaddingLeft() + dotRadius;
        float y = getPaddingTop() + mTopMargin + dotRadius;
        for (int i = 0; i < pageCount; i++) {
            canvas.drawCircle(x, y, dotRadius, i == selectedPage ? mSelectedPaint : mUnselectedPaint);
            if (mIsForcedVertical) {
                y += 2 * dotRadius + dotGap;
            } else {
                x += 2 * dotRadius + dotGap;
            }
        }
    }
}
