/*
 * An image view that, when both ratio weights come from layout attributes, sets its size to a
 * width capped at 56dp and a height in the given ratio; otherwise it measures as its parent class
 * does.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;

/**
 * 约束图片缩放的 ImageView
 */
public class AgdImageView extends GifImageView {
    /**
     * Both default to -1, meaning unset; onMeasure falls back to normal measuring if either is not
     * positive.
     */
    public int widthWeight = -1;
    public int heightWeight = -1;

    public AgdImageView(Context context) {
        this(context, null);
    }

    public AgdImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgdImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AgdImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(attrs);
    }

    public final void loadAttributes(AttributeSet attributeSet) {
        // Attributes missing from the layout keep the -1 defaults; the TypedArray is recycled once
        // both are read.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.RatioImageView);
        widthWeight = typedArray.getInt(R.styleable.RatioImageView_widthWeight, widthWeight);
        heightWeight = typedArray.getInt(R.styleable.RatioImageView_heightWeight, heightWeight);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightWeight <= 0 || widthWeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // 宽度为实际宽度
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // 宽度上限为 56dp
        float systemImageviewDp = 56.0F;
        // The 56dp cap is converted to pixels on every measure; a smaller available width is kept
        // as is.
        int maxWidth = ScreenUiUtils.dp2px(getContext(), systemImageviewDp);
        if (width > maxWidth) {
            width = maxWidth;
        }

        // 以实际宽度来计算高度
        int height = width * heightWeight / widthWeight;

        // Integer division truncates: a width of 168 px with weights 4:3 gives 126, and with 5:3
        // gives 100 (100.8 truncated). Both sizes are passed on as EXACTLY specs.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
