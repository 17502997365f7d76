/*
 * Gives a LinearLayout a fixed width-to-height ratio from its widthRatio and heightRatio
 * attributes, and measures its children against the derived exact height. Every constructor ends
 * in the four-argument one, which reads the attributes.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.huawei.intelligent.component.R;

public class RatioLinearLayout extends LinearLayout {

    /**
     * These stay -1 when the attribute is absent, which makes onMeasure fall back to plain
     * LinearLayout measuring.
     */
    public int widthRatio = -1;
    public int heightRatio = -1;

    public RatioLinearLayout(Context context) {
        this(context, null);
    }

    public RatioLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RatioLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
    }

    public final void initAttrs(AttributeSet attrs) {
        TypedArray ta =
                getContext().obtainStyledAttributes(attrs, R.styleable.RatioLinearLayout);
        widthRatio = ta.getInt(R.styleable.RatioLinearLayout_widthRatio, widthRatio);
        heightRatio = ta.getInt(R.styleable.RatioLinearLayout_heightRatio, heightRatio);
        ta.recycle();
    }

    /**
     * Only the size of the width spec is used, whatever its mode; a ratio of 2:1 and a width of
     * 720 give an exact height of 360.
     */
    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio <= 0 || widthRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int hsize = MeasureSpec.getSize(widthMeasureSpec);
        int h = hsize * heightRatio / widthRatio;
        int hms = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, hms);
    }
}
