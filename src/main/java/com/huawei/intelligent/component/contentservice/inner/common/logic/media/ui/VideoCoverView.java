/*
 * Image view that keeps a 16:9 cover frame. In portrait it derives the height from the available
 * width; in any other orientation it fits the largest 16:9 box inside the given width and height.
 * The orientation comes from setCurrentDirection and is read on each measure pass.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.media.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 固定16:9的ImageView
 */
public class VideoCoverView extends ImageView {
    /**
     * Defaults to 1, the platform value of SCREEN_ORIENTATION_PORTRAIT, so the view measures as
     * portrait until it is told otherwise.
     */
    public int direction = 1;

    public VideoCoverView(Context context) {
        this(context, null);
    }

    public VideoCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VideoCoverView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setCurrentDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (direction == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) (widthSize * 9 / 16.f), MeasureSpec.EXACTLY));
        } else {
            // With width 1600 and height 1000, 1000 exceeds 900, so the height becomes 900; with
            // height 800 the else branch sets the width to (int) 1422.2, which is 1422.
            if (heightSize > widthSize * 9 / 16.f) {
                super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec((int) (widthSize * 9 / 16.f), MeasureSpec.EXACTLY));
            } else {
                super.onMeasure(
                    MeasureSpec.makeMeasureSpec((int) (heightSize * 16 / 9.f), MeasureSpec.EXACTLY),
                    heightMeasureSpec);
            }
        }
    }
}
