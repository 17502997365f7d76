/*
 * A RelativeLayout that reports its own height after every layout pass, along with a top offset
 * that the caller supplies. setOffsetListener stores both values, and onLayout calls the parent
 * layout before notifying, so the height passed on is the one just measured.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听 View  的大小变化
 */
public class StickyContainer extends RelativeLayout {
    public SizeChangeListener listener;
    public int topOffset;

    public StickyContainer(Context context) {
        this(context, null);
    }

    public StickyContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOffsetListener(int offset, SizeChangeListener sizeChangeListener) {
        topOffset = offset;
        listener = sizeChangeListener;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // With no listener set, layout runs without any callback. The offset is handed back
        // exactly as it was stored.
        if (listener != null) {
            listener.onSizeChanged(topOffset, getMeasuredHeight());
        }
    }

    /**
     * View 大小监听
     */
    public interface SizeChangeListener {
        /**
         * 返回 View 底部距 View 顶部的距离
         *
         * @param topOffset 距离 View 顶部的位置
         * @param height    布局后测量出来的高度
         */
        void onSizeChanged(int topOffset, int height);
    }
}
