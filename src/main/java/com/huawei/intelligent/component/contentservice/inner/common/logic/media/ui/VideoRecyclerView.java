/*
 * RecyclerView subclass that turns scroll and touch callbacks into position reports, with one
 * listener of each kind. Scroll offset changes report the first and last visible positions.
 * Scroll-state changes and vertical scrolls report a target position that skips a partially
 * clipped first item. Touch events are forwarded to the listener before normal handling. Positions
 * are computed only for a LinearLayoutManager; any other manager yields 0 values.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.media.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.intelligent.component.contentservice.ItemExposureListener;

import unnamed.LogFormatter;

/**
 * 支持获取位置回调的RecyclerView
 *
 */
public class VideoRecyclerView extends RecyclerView {
    public OnScrolledListener onScrolledListener;
    public OnTouchListener onTouchListener;

    //判断当前显示的视频Item
    private int getTargetViewPosition() {
        // Returns the first fully visible position: the first visible item, moved one down when it
        // is clipped. For example, if item 3 is first but half scrolled off, its visible rect is
        // shorter than its height and 4 is returned. Without a LinearLayoutManager the result is
        // 0.
        LayoutManager layoutManager = getLayoutManager();
        int first = 0;
        View targetView = null;

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;

            // With no items the manager gives NO_POSITION and findViewByPosition returns null, so
            // that value is returned unchanged.
            first = manager.findFirstVisibleItemPosition();
            targetView = manager.findViewByPosition(first);
        }
        if (targetView != null) {
            Rect rect = new Rect();
            targetView.getLocalVisibleRect(rect);

            if (rect.bottom - rect.top < targetView.getHeight()) {
                first++;
            }
        }

        LogFormatter.logInt("getTargetViewPosition first: ", first, "ShortVideoRecyclerView");
        return first;
    }

    /**
     * 数组1：第一个看到的item</br>
     * 数组2：最后一个看到的item
     */
    public int[] getVisibleItemsPos() {
        // Both entries stay 0 when the layout manager is not linear, so callers cannot tell that
        // case apart from a list positioned at item 0.
        int[] visibleItemsPos = new int[]{0, 0};
        LayoutManager layoutManager = getLayoutManager();

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            visibleItemsPos[0] = manager.findFirstVisibleItemPosition();
            visibleItemsPos[1] = manager.findLastVisibleItemPosition();
        }

        return visibleItemsPos;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int[] visibieItems = this.getVisibleItemsPos();
        if (onScrolledListener != null) {
            onScrolledListener.onScrollChanged2(visibieItems[0], visibieItems[1]);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        if (onScrolledListener != null) {
            onScrolledListener.onScrollStateChanged2(state, getTargetViewPosition());
        }
    }

    public VideoRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public VideoRecyclerView(@NonNull Context context, @NonNull AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRecyclerView(@NonNull Context context, @NonNull AttributeSet attrs,
        int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        // Only vertical movement is reported; a purely horizontal scroll, with dy 0, is ignored.
        if (dy != 0 && onScrolledListener != null) {
            onScrolledListener.onScrolled2(getTargetViewPosition(), dy);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The listener only observes the event; the return value still comes from the superclass,
        // so scrolling behaves as usual.
        if (onTouchListener != null) {
            onTouchListener.onTouchEvent2(e);
        }

        return super.onTouchEvent(e);
    }

    /**
     * This overload takes the nested OnTouchListener rather than the platform View listener, and
     * that listener is only fed by onTouchEvent above.
     */
    public void setOnTouchListener(OnTouchListener listener) {
        this.onTouchListener = listener;
    }

    public void setOnScrolledListener(OnScrolledListener listener) {
        this.onScrolledListener = listener;
    }

    public void setItemExposureListener(ItemExposureListener listener) {
        // 不做处理
    }

    public interface OnTouchListener {
        void onTouchEvent2(MotionEvent event);
    }

    public interface OnScrolledListener {
        void onScrollStateChanged2(int state, int firstPosition);

        void onScrolled2(int pos, int dy);

        void onScrollChanged2(int firstVisibleItemPos, int lastVisibleItemPos);
    }
}
