/*
 * Grid that ignores the height it is offered and measures against an AT_MOST bound instead, so
 * GridView sizes itself to the total height of its rows rather than scrolling inside a smaller
 * box.
 */
package com.huawei.intelligent.component.instantaccess.inner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 让GridView显示完整，不使用GridView自带的滚动条的子类<br>
 *
 */
public class MyGridView extends GridView {
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by 2 keeps the size within the 30 bits a MeasureSpec leaves below its two mode
        // bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }

    protected MyGridView() {
        super(null);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
