/*
 * Stand-in for HwRecyclerView of Honor's UI kit (com.hihonor.uikit): a RecyclerView with the kit's
 * switches. Over-scroll is the platform's edge glow, told to an over-scroll listener as it is
 * pulled and released; the kit's spring and fling curves are not rebuilt; scrollToTop scrolls the
 * list to its first item.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EdgeEffect;
import androidx.recyclerview.widget.RecyclerView;

public class HwRecyclerView extends RecyclerView {
    private HwOnOverScrollListener overScrollListener;
    private HwLinkedViewCallBack linkedViewCallBack;
    private boolean scrollTopEnabled = true;
    private int scrollTopPageCount;
    private boolean disableRequestChildFocus;

    public HwRecyclerView(Context context) {
        this(context, null);
    }

    public HwRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEdgeEffectFactory(new EdgeEffectFactory() {
            @Override
            protected EdgeEffect createEdgeEffect(RecyclerView view, int direction) {
                return new ListenedEdgeEffect(view.getContext());
            }
        });
    }

    public void enableOverScroll(boolean enable) {
        setOverScrollMode(enable ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    /** The kit's fling curve is not rebuilt: the platform's fling is used either way. */
    public void enablePhysicalFling(boolean enable) {
    }

    /** Whether scrollToTop() may scroll the list (a tap on the status bar, on the maker's phones). */
    public void enableScrollToTop(boolean enable) {
        scrollTopEnabled = enable;
    }

    public void setScrollTopEnable(boolean enable) {
        enableScrollToTop(enable);
    }

    public void scrollToTop() {
        if (scrollTopEnabled) {
            int visible = getChildCount();
            View first = visible > 0 ? getChildAt(0) : null;
            int position = first != null ? getChildAdapterPosition(first) : 0;
            if (scrollTopPageCount > 0 && position > scrollTopPageCount * visible) {
                scrollToPosition(scrollTopPageCount * visible);
            }
            smoothScrollToPosition(0);
        }
    }

    /** While set, a child taking focus does not make the list scroll to it. */
    public void setDisableRequestChildFocus(boolean disable) {
        disableRequestChildFocus = disable;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        if (!disableRequestChildFocus) {
            super.requestChildFocus(child, focused);
        }
    }

    /** Beyond this many screens from the top, scrollToTop jumps before it glides up. */
    public void setScrollTopPageCount(int count) {
        scrollTopPageCount = count;
    }

    public void setOverScrollListener(HwOnOverScrollListener listener) {
        overScrollListener = listener;
    }

    public HwLinkedViewCallBack getLinkedViewCallBack() {
        return linkedViewCallBack;
    }

    public void setLinkedViewCallBack(HwLinkedViewCallBack callBack) {
        linkedViewCallBack = callBack;
    }

    /** Reports the end of an over-scroll to the listener (also called by views that undo one). */
    protected void onOverScrollEnd() {
        if (overScrollListener != null) {
            overScrollListener.onOverScrollEnd();
        }
    }

    /** The platform's edge glow, reporting its pull and release to the over-scroll listener. */
    private class ListenedEdgeEffect extends EdgeEffect {
        private boolean pulling;

        ListenedEdgeEffect(Context context) {
            super(context);
        }

        @Override
        public void onPull(float deltaDistance, float displacement) {
            super.onPull(deltaDistance, displacement);
            HwOnOverScrollListener listener = overScrollListener;
            if (listener != null) {
                if (!pulling) {
                    pulling = true;
                    listener.onOverScrollStart();
                }
                listener.onOverScrolled(deltaDistance);
            }
        }

        @Override
        public void onRelease() {
            super.onRelease();
            if (pulling) {
                pulling = false;
                onOverScrollEnd();
            }
        }
    }

    /** The kit's staggered grid for its virtual (recycled-span) layout: AndroidX's staggered grid here. */
    public static class VirtualStaggeredGridLayoutManager extends androidx.recyclerview.widget.StaggeredGridLayoutManager {
        public VirtualStaggeredGridLayoutManager(int spanCount, int orientation) {
            super(spanCount, orientation);
        }
    }
}
