/*
 * Sizes an image view by a fixed width-to-height ratio taken from its widthWeight and heightWeight
 * layout attributes. It falls back to normal measuring when either weight is missing or not
 * positive. All constructors chain into the four-argument one, so the attributes are always read.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.R;

@Keep
public class RatioImageView extends GifImageView {
    public static final String TAG = "RatioImageView";

    /**
     * -1 marks an unset weight.
     */
    public int mWidthWeight = -1;
    public int mHeightWeight = -1;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray ta =
                getContext().obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        mWidthWeight = ta.getInt(R.styleable.RatioImageView_widthWeight, mWidthWeight);
        mHeightWeight = ta.getInt(R.styleable.RatioImageView_heightWeight, mHeightWeight);
        ta.recycle();
    }

    /**
     * Height is the width times heightWeight over widthWeight, with integer division, forced
     * exact: weights 4:3 and a width of 600 give 450. Only the size of the width spec is used,
     * whatever its mode.
     */
    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHeightWeight <= 0 || mWidthWeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int hsize = MeasureSpec.getSize(widthMeasureSpec);
        int h = hsize * mHeightWeight / mWidthWeight;
        int hms = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, hms);
    }
}
