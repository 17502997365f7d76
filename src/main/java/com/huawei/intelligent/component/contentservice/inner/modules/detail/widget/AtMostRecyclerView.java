/*
 * RecyclerView that measures its height against a very large AT_MOST limit, so it reports the full
 * height of its content rather than the height its parent offers, while the width spec passes
 * through unchanged.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class AtMostRecyclerView extends RecyclerView {
    public AtMostRecyclerView(Context context) {
        super(context);
    }

    public AtMostRecyclerView(@androidx.annotation.NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AtMostRecyclerView(@androidx.annotation.NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two to
        // fit in the 30 bits left for it.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
