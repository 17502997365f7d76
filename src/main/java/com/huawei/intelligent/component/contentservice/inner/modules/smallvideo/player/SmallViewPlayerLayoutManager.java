/*
 * Lays out a list one page at a time and reports page events to a PageScrollListener. When
 * attached to a RecyclerView it attaches a PagerSnapHelper so scrolling settles on a single item,
 * and registers childAttachListener, which reports page selection and release as children enter
 * and leave the window. When scrolling stops, onScrollStateChanged reports the snapped position
 * and whether it is the last item. drift records the latest scroll delta in either direction.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.smallvideo.player;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.intelligent.component.contentservice.PageScrollListener;
import com.huawei.intelligent.component.library.base.util.LogUtil;

public class SmallViewPlayerLayoutManager extends LinearLayoutManager {
    /**
     * Last dy or dx passed to scrollVerticallyBy or scrollHorizontallyBy; its sign gives the
     * direction of that step.
     */
    public int drift;

    public PagerSnapHelper snapHelper = new PagerSnapHelper();

    public PageScrollListener pageChangeListener;

    public RecyclerView recyclerView;

    public SmallViewPlayerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SmallViewPlayerLayoutManager(Context context) {
        this(context, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    public void setPageChangeListener(PageScrollListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        recyclerView = view;
        // Removing before adding keeps a single registration when the manager is attached again.
        recyclerView.removeOnChildAttachStateChangeListener(childAttachListener);
        recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View view = snapHelper.findSnapView(this);
            if (view == null) {
                return;
            }
            int position = getPosition(view);
            // 通知当前停留的页面及其是否为最后一页
            if (pageChangeListener != null && getChildCount() == 1) {
                pageChangeListener.onScrolled(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler,
                                  RecyclerView.State state) {
        drift = dy;
        LogUtil.i("SmallViewPlayerLayoutManager", "scrollHorizontallyBy mDrift dY: " + drift);
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler,
                                    RecyclerView.State state) {
        drift = dx;
        LogUtil.i("SmallViewPlayerLayoutManager",
                "scrollHorizontallyBy mDrift dX: " + drift);
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    // 子View挂载与解除挂载时通知监听者
    public RecyclerView.OnChildAttachStateChangeListener childAttachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // Fires only when one child is present, not when a second page attaches beside
                    // the current one mid-scroll.
                    if (pageChangeListener != null && getChildCount() == 1) {
                        pageChangeListener.onPageSelected();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    // Fires for every detached child, passing true and that child's adapter
                    // position.
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageRelease(true, getPosition(view));
                    }
                }
            };
}
