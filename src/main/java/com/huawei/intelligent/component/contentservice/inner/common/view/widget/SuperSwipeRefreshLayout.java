/*
 * All movement comes down to one number, mOffset: above zero it shows the header by that many
 * pixels, below zero it shows the footer by its magnitude, and onLayout places the child, header
 * and footer from it after each requestLayout. A gesture is claimed in onInterceptTouchEvent, or
 * in onTouchEvent when no child took it. startDrag picks the pull or the push mode, moves turn
 * into offsets, and finishDrag on release either starts a refresh, starts a load-more, or snaps
 * back to zero. While a refresh or load-more runs, no new drag starts. A caller must end it with
 * setRefreshing(false) or recoveryFooter, which clear mRefreshing and mLoadMore.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A refresh layout around one scrolling child: pulled down at the child's top it shows the header
 * and asks for a refresh; pushed up at the child's bottom it shows the footer and asks for more.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {
    /**
     * The offset moves half as far as the finger: a 240 px drag gives an offset of 120.
     */
    private static final float DRAG_RATE = 0.5f;

    /**
     * Milliseconds the footer stays in view after an error or at the list's end.
     */
    private static final long ERROR_FOOTER_DELAY = 1000L;

    /**
     * Both containers are added in the constructor as children 0 and 1, so any child added later
     * is the scrolling target.
     */
    private final FrameLayout mHeadContainer;

    private final FrameLayout mFooterContainer;

    private final int mTouchSlop;

    /**
     * Found once by getTarget and kept from then on.
     */
    private View mTarget;

    private OnPullRefreshListener mPullRefreshListener;

    private OnPushLoadMoreListener mPushLoadMoreListener;

    /**
     * While true, neither a new drag nor a second onRefresh starts.
     */
    private boolean mRefreshing;

    /**
     * Set when a load-more starts, and cleared only by recoveryFooter, which also blocks new drags
     * until then.
     */
    private boolean mLoadMore;

    private boolean mIsBottom;

    private boolean mLoadError;

    private boolean mTargetScrollWithLayout = true;

    private float mDownY;

    /**
     * 0: no drag decided; 1: pulling the header down; -1: pushing the footer up.
     */
    private int mDragMode;

    private int mOffset;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadContainer = new FrameLayout(context);
        mFooterContainer = new FrameLayout(context);
        addView(mHeadContainer);
        addView(mFooterContainer);
    }

    public void setHeaderView(View child) {
        setContent(mHeadContainer, child);
    }

    public void setFooterView(View child) {
        setContent(mFooterContainer, child);
    }

    private static void setContent(FrameLayout container, View child) {
        container.removeAllViews();
        if (child != null) {
            container.addView(child, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        }
    }

    public void setHeaderViewBackgroundColor(int color) {
        mHeadContainer.setBackgroundColor(color);
    }

    /**
     * Whether the child moves with the header and footer (else they slide over it).
     */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        mTargetScrollWithLayout = targetScrollWithLayout;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mPullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        mPushLoadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Starts a refresh with the header shown, or ends a refresh or a load-more.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!mRefreshing) {
                mRefreshing = true;
                // The header's measured height shows it in full; before the first measure this is
                // 0 and nothing moves.
                moveTo(mHeadContainer.getMeasuredHeight());
                if (mPullRefreshListener != null) {
                    mPullRefreshListener.onRefresh();
                }
            }
            return;
        }
        mRefreshing = false;
        // A negative offset means the footer is out, so recoveryFooter puts it back and also
        // clears mLoadMore.
        if (mOffset < 0) {
            recoveryFooter();
        } else {
            moveTo(0);
        }
    }

    /**
     * Whether the list has no more items: the footer, which says so, then stays a moment when it
     * is recovered.
     */
    public void setIsBottom(boolean isBottom) {
        mIsBottom = isBottom;
    }

    /**
     * A failed load-more: the footer stays a moment when it is recovered, so its message is read.
     */
    public void setLoadError(boolean loadError) {
        mLoadError = loadError;
    }

    /**
     * Slides the footer back out of sight after a load-more.
     */
    public void recoveryFooter() {
        mLoadMore = false;
        // The check inside the delayed task keeps a refresh or load-more started within that
        // second from having its view pulled away.
        if (mLoadError || mIsBottom) {
            postDelayed(() -> {
                if (!mLoadMore && !mRefreshing) {
                    moveTo(0);
                }
            }, ERROR_FOOTER_DELAY);
        } else {
            moveTo(0);
        }
    }

    /**
     * There is no animation: the view jumps to the new offset on the next layout.
     */
    private void moveTo(int offset) {
        mOffset = offset;
        requestLayout();
    }

    private View getTarget() {
        if (mTarget == null) {
            // Skips the two containers; the result is null if the layout holds no other child.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeadContainer && child != mFooterContainer) {
                    mTarget = child;
                    break;
                }
            }
        }
        return mTarget;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        View target = getTarget();
        if (target != null) {
            // The target always fills the inner area exactly, whatever its own layout params.
            target.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // Header and footer wrap their content, up to the inner height.
        int wrap = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        mHeadContainer.measure(widthSpec, wrap);
        mFooterContainer.measure(widthSpec, wrap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        int targetTop = top + (mTargetScrollWithLayout ? mOffset : 0);
        View target = getTarget();
        if (target != null) {
            target.layout(left, targetTop, left + target.getMeasuredWidth(), targetTop + target.getMeasuredHeight());
        }
        // With the offset at 0, the header sits entirely above the top; with a header of 120 and
        // an offset of 60, it spans from -60 to 60.
        int headBottom = top + Math.max(mOffset, 0);
        mHeadContainer.layout(left, headBottom - mHeadContainer.getMeasuredHeight(),
            left + mHeadContainer.getMeasuredWidth(), headBottom);
        // With the offset at 0, the footer starts just below the bottom; an offset of -80 lifts
        // its top 80 px into view.
        int footTop = bottom + Math.min(mOffset, 0);
        mFooterContainer.layout(left, footTop, left + mFooterContainer.getMeasuredWidth(),
            footTop + mFooterContainer.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        // No intercept while busy, so the child keeps scrolling.
        if (!isEnabled() || target == null || mRefreshing || mLoadMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(target, ev.getY() - mDownY);
                break;
            default:
                mDragMode = 0;
                break;
        }
        // Once a mode is set, the rest of the gesture goes to onTouchEvent.
        return mDragMode != 0;
    }

    private void startDrag(View target, float dy) {
        // Pull mode needs a downward move beyond the touch slop, a pull listener, and a target
        // that can scroll up no further. With a slop of 24, a move of 30 at the top qualifies.
        if (dy > mTouchSlop && mPullRefreshListener != null && !target.canScrollVertically(-1)) {
            mDragMode = 1;
        } else if (dy < -mTouchSlop && mPushLoadMoreListener != null && !target.canScrollVertically(1)) {
            mDragMode = -1;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragMode == 0) {
            // No child took the gesture: it comes here without passing the intercept.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownY = ev.getY();
                // Taking the down event is what lets the later moves of this gesture reach here at
                // all.
                return isEnabled() && !mRefreshing && !mLoadMore;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getTarget() != null) {
                startDrag(getTarget(), ev.getY() - mDownY);
            }
            if (mDragMode == 0) {
                // The gesture is consumed even while no mode is decided.
                return true;
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The distance is measured from the down point: a finger 240 px below it gives
                // 120.
                int distance = (int) ((ev.getY() - mDownY) * DRAG_RATE);
                if (mDragMode > 0) {
                    // A pull moved back above its start stops at 0, so it never turns into a push.
                    moveTo(Math.max(distance, 0));
                    mPullRefreshListener.onPullDistance(mOffset);
                    // True once letting go would refresh, that is, once the header is fully shown.
                    mPullRefreshListener.onPullEnable(mOffset >= mHeadContainer.getMeasuredHeight());
                } else {
                    moveTo(Math.min(distance, 0));
                    // The listener gets the push as a positive distance.
                    mPushLoadMoreListener.onPushDistance(-mOffset);
                    mPushLoadMoreListener.onPushEnable(-mOffset >= mFooterContainer.getMeasuredHeight());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a lift counts as a release; a cancel always springs back.
                finishDrag(ev.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
            default:
                return true;
        }
    }

    private void finishDrag(boolean released) {
        // The mode is cleared first, so the next gesture starts undecided whatever happens below.
        int mode = mDragMode;
        mDragMode = 0;
        if (mode > 0 && released && mOffset >= mHeadContainer.getMeasuredHeight()) {
            // This snaps the header to its full height and calls onRefresh.
            setRefreshing(true);
        } else if (mode < 0 && released && -mOffset >= mFooterContainer.getMeasuredHeight()) {
            mLoadMore = true;
            // The footer is held fully shown until recoveryFooter or setRefreshing(false).
            moveTo(-mFooterContainer.getMeasuredHeight());
            mPushLoadMoreListener.onLoadMore();
        } else {
            // Released short of the threshold, or cancelled: back to rest, with no listener call.
            moveTo(0);
        }
    }

    /**
     * Hears the pull at the top: the distance, whether letting go now refreshes, and the refresh.
     */
    public interface OnPullRefreshListener {
        void onRefresh();

        /**
         * Receives mOffset after the drag rate is applied, not the finger's distance.
         */
        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    /**
     * Hears the push at the bottom: the distance, whether letting go now loads more, and the load.
     */
    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }
}
