/*
 * Fits the line count to the number of whole lines that fit the measured height, once, on the
 * first draw.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

// 控制热搜显示最大的名称行数
// 根据实际的高度来设置行数
public class MaxLineTextView extends TextView {
    public boolean hasFitted = false;

    public MaxLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void fitLinesToHeight() {
        int height = getMeasuredHeight();
        // Integer division floors, so a 100 px height with 30 px lines gives 3.
        int fitNum = height / getLineHeight();
        setLines(fitNum);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Setting hasFitted back to false makes the next draw refit.
        if (!hasFitted) {
            fitLinesToHeight();
            hasFitted = true;
        }
        super.onDraw(canvas);
    }
}
