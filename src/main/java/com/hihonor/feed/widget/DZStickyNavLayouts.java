/*
 * Hosts a horizontal RecyclerView between two fixed-width side views and lets the user drag past
 * either end of the list with resistance. onFinishInflate inserts a placeholder before the list
 * and an AnimatorView after it, then scrolls this layout so that only the list is visible;
 * onMeasure sizes the list to the full width. During nested pre-scroll, a drag at an edge moves
 * this layout by half the delta and, on the AnimatorView's side, also resizes that indicator. When
 * the nested scroll stops, ScrollBackAnimation returns the layout to its rest position, and if the
 * drag went past one and a half side widths, the ActivityStartListener is called when the
 * animation ends. While that animation runs, the animating flag blocks new nested scrolls and list
 * touches.
 */
package com.hihonor.feed.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.feed.R;
import com.hihonor.servicecore.utils.DeviceUtils;
import com.hihonor.servicecore.utils.LanguageUtilsKt;
import com.hihonor.servicecore.utils.Logger;

import unnamed.SdkStateHolder;

public class DZStickyNavLayouts extends LinearLayout implements NestedScrollingParent {
    public static String TAG = "DZStickyNavLayouts";

    /**
     * Side-view width in pixels. It is static so that AnimatorView can read it, and each
     * constructor overwrites it with 120 dp converted for its context's density.
     */
    public static int animatorWidth;

    /**
     * Delay in milliseconds before the adapter is refreshed after a width change.
     */
    public static long notifyDelayMillis = 200L;

    public final NestedScrollingParentHelper parentHelper;

    public final View placeholderView;

    public final AnimatorView animatorView;

    /**
     * True from the moment a ScrollBackAnimation is created until its end callback runs or the
     * layout is detached.
     */
    public boolean animating;

    public RecyclerView recyclerView;

    public ScrollAnimationListener animationListener = new ScrollAnimationListener();

    public ActivityStartListener startListener;

    /**
     * Last non-zero width handled by onSizeChanged, so repeated calls with the same width do
     * nothing.
     */
    public int lastWidth = 0;

    /**
     * Set on release when the drag went far enough; it is read and then cleared when the
     * scroll-back animation ends.
     */
    public boolean startTriggered = false;

    public boolean webNews = false;

    /**
     * Set by onTouchEvent when this layout itself receives a move in the current gesture, and
     * cleared on each down event.
     */
    public Boolean touchMovedFlag = false;

    public Boolean movedBeyondSlop = false;

    /**
     * Down position of the current gesture, which each later move is compared against.
     */
    public int lastOffsetY = 0;

    public int lastOffsetX = 0;

    public int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    // 竖直位移与水平位移之比超过该值时视为竖直滑动
    public Double xySlopScale = Math.sqrt(5.0);

    public DZStickyNavLayouts(Context context, AttributeSet attrs) {
        super(context, attrs);
        placeholderView = new View(context);
        animatorView = new AnimatorView(context);
        // For example, at density 2.75, 120 dp gives 120 × 2.75 + 0.5 = 330.5, which truncates to
        // 330 pixels.
        animatorWidth = dpToPx(context, 120);
        parentHelper = new NestedScrollingParentHelper(this);
    }

    /**
     * Returning true makes the list's touch listener consume every event while the scroll-back
     * animation runs, so the list ignores touches until it ends.
     */
    private boolean onChildTouch(View view, MotionEvent ev) {
        return animating;
    }

    private void scrollChildToTopRtl() {
        try {
            // Any exception from the scroll is logged and otherwise ignored.
            recyclerView.scrollToPosition(0);
        } catch (Exception e) {
            Logger.Companion.d(TAG, "mChildView scrollToPosition exception：%s", e.getMessage());
        }
    }

    private void scrollChildToTop() {
        try {
            recyclerView.scrollToPosition(0);
        } catch (Exception e) {
            Logger.Companion.d(TAG, "mChildView scrollToPosition exception：%s", e.getMessage());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records where the finger went down and stops ancestors from intercepting the
                // gesture; a steep vertical move can hand the gesture back to them below.
                lastOffsetX = (int) (ev.getX());
                lastOffsetY = (int) (ev.getY());
                touchMovedFlag = movedBeyondSlop = false;
                // 禁止父控件拦截触摸事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE: {
                float offsetY = Math.abs(ev.getY() - lastOffsetY);
                float offsetX = Math.abs(ev.getX() - lastOffsetX);
                // 手指的移动位置是否超过系统判断滑动的阈值范围
                if (offsetY > touchSlop || offsetX > touchSlop) {
                    movedBeyondSlop = true;
                }
                // A move counts as vertical when the vertical travel exceeds √5 (about 2.24) times
                // the horizontal travel, which is roughly steeper than 66 degrees. For example, 10
                // across and 25 down gives 22.4 < 25, so ancestors may intercept again, provided
                // touchMovedFlag is still false.
                if (offsetY > offsetX * xySlopScale) {
                    // 竖直方向滑动时允许父控件拦截事件
                    if (!touchMovedFlag) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            }
            default:
                break;
        }
        // The event is always passed on unchanged; this method only adjusts whether ancestors may
        // intercept.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDetachedFromWindow() {
        // When detached mid-animation, the layout jumps straight to the rest offset, collapses the
        // indicator and clears both flags. Because startTriggered is cleared here, the start
        // listener is not called for that drag.
        if (animating) {
            if (LanguageUtilsKt.isRTL()) {
                // Scrolling by (rest − current) lands exactly on the rest offset; for example,
                // from 500 with a side width of 330 this is scrollBy(-170).
                scrollBy(-animatorWidth - getScrollX(), 0);
            } else {
                scrollBy(animatorWidth - getScrollX(), 0);
            }
            animatorView.resetOffset();
            // Calling setRefresh(0) after zeroing the offset sets the panel width to 0 and
            // restores the arrow and text to their pull state.
            animatorView.setRefresh(0);
            animating = false;
            startTriggered = false;
        }
        super.onDetachedFromWindow();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // 设置为水平显示
        setOrientation(LinearLayout.HORIZONTAL);
        // 检测列表控件
        if (getChildAt(0) instanceof RecyclerView) {
            // Nothing is added unless the first child is a RecyclerView; otherwise recyclerView
            // stays null, which onMeasure checks.
            recyclerView = (RecyclerView) getChildAt(0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    animatorWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            // The resulting order is placeholder, list, indicator, and each side view is
            // animatorWidth wide and full height.
            addView(placeholderView, 0, params);
            addView(animatorView, getChildCount(), params);
            if (LanguageUtilsKt.isRTL()) {
                // Scrolling by one side width hides the placeholder. This offset is the rest
                // position that every other method measures against; it is negative in
                // right-to-left, where the row is laid out mirrored.
                scrollBy(-animatorWidth, 0);
                // The scroll to the first item is posted to the list's message queue rather than
                // run immediately.
                recyclerView.post(() -> scrollChildToTopRtl());
            } else {
                scrollBy(animatorWidth, 0);
                recyclerView.post(() -> scrollChildToTop());
            }
            recyclerView.setOnTouchListener((view, ev) -> onChildTouch(view, ev));
        }
        invalidate();
    }

    /**
     * 重写方法 放大控件1的宽度 与宽度正好对等
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (recyclerView != null) {
            // Making the list exactly as wide as this layout pushes both side views outside the
            // visible area. The list's height is capped at this layout's height minus its vertical
            // padding.
            recyclerView.getLayoutParams().width = getMeasuredWidth();
            recyclerView.measure(
                    View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                            View.MeasureSpec.AT_MOST));
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Ancestors are kept from intercepting for as long as a nested scroll keeps arriving.
        getParent().requestDisallowInterceptTouchEvent(true);
        boolean scrollStartboolean;
        boolean scrollStartPullboolean;
        boolean scrollEndboolean;
        boolean scrollEndPullboolean;
        if (LanguageUtilsKt.isRTL()) {
            // The Start flags test the left edge (direction -1) and the End flags test the right
            // edge (direction 1). A plain flag means a return toward rest from an overscroll on
            // that edge; a Pull flag means a drag further past that edge.
            scrollStartboolean = dx > 0 && getScrollX() < -animatorWidth
                    && !ViewCompat.canScrollHorizontally(target, -1);
            scrollStartPullboolean = dx < 0 && !ViewCompat.canScrollHorizontally(target, -1);

            scrollEndboolean = dx < 0 && getScrollX() > -animatorWidth
                    && !ViewCompat.canScrollHorizontally(target, 1);
            scrollEndPullboolean = dx > 0 && !ViewCompat.canScrollHorizontally(target, 1);
            // In any edge case this layout moves by half the delta, which creates the resistance.
            // The whole delta is marked consumed so the list does not scroll; for example, a dx of
            // 40 scrolls this layout by 20.
            if (scrollStartboolean || scrollStartPullboolean || scrollEndboolean || scrollEndPullboolean) {
                scrollBy(dx / 2, 0);
                consumed[0] = dx;
            }
            // In right-to-left the indicator sits past the left edge, so only the left-edge flags
            // feed it.
            if (scrollStartboolean || scrollStartPullboolean) {
                animatorView.setRefresh(dx / 2);
            }
            // A return that would overshoot the rest position is snapped back to it, and after
            // that the list scrolls normally again.
            if (dx > 0 && getScrollX() > -animatorWidth && !ViewCompat.canScrollHorizontally(target, -1)) {
                scrollTo(-animatorWidth, 0);
            }
            if (dx < 0 && getScrollX() < -animatorWidth && !ViewCompat.canScrollHorizontally(target, 1)) {
                scrollTo(-animatorWidth, 0);
            }
        } else {
            // Left-to-right uses the same four cases, but the rest position is +animatorWidth.
            scrollStartboolean = dx > 0 && getScrollX() < animatorWidth
                    && !ViewCompat.canScrollHorizontally(target, -1);
            scrollStartPullboolean = dx < 0 && !ViewCompat.canScrollHorizontally(target, -1);

            scrollEndboolean = dx < 0 && getScrollX() > animatorWidth
                    && !ViewCompat.canScrollHorizontally(target, 1);
            scrollEndPullboolean = dx > 0 && !ViewCompat.canScrollHorizontally(target, 1);
            if (scrollStartboolean || scrollStartPullboolean || scrollEndboolean || scrollEndPullboolean) {
                scrollBy(dx / 2, 0);
                consumed[0] = dx;
            }
            // Here the indicator sits past the right edge, so only the right-edge flags feed it.
            if (scrollEndboolean || scrollEndPullboolean) {
                animatorView.setRefresh(dx / 2);
            }
            // Overshoot past the rest position is snapped back, as in the right-to-left branch.
            if (dx > 0 && getScrollX() > animatorWidth && !ViewCompat.canScrollHorizontally(target, -1)) {
                scrollTo(animatorWidth, 0);
            }
            if (dx < 0 && getScrollX() < animatorWidth && !ViewCompat.canScrollHorizontally(target, 1)) {
                scrollTo(animatorWidth, 0);
            }
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Nested scrolls are refused from anything other than a RecyclerView, and from everything
        // while the scroll-back animation runs.
        return target instanceof RecyclerView && !animating;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero widths and repeats of the last handled width are skipped.
        if (lastWidth == w || w == 0) {
            return;
        }
        lastWidth = w;
        updatePadding();
        // Padding is updated first, and the adapter is refreshed after notifyDelayMillis. Any
        // exception, such as one from a missing list or adapter, is logged.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    recyclerView.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    Logger.Companion.d("DZ notify:%s", e.getMessage());
                }
            }
        }, notifyDelayMillis);
    }

    @Override
    public void onStopNestedScroll(View target) {
        parentHelper.onStopNestedScroll(target);
        if (LanguageUtilsKt.isRTL()) {
            // Any offset away from the rest position after release starts the animated return, and
            // creating that animation also sets animating.
            if (-animatorWidth != getScrollX()) {
                startAnimation(new ScrollBackAnimation());
            }
        } else {
            if (animatorWidth != getScrollX()) {
                startAnimation(new ScrollBackAnimation());
            }
        }
        if (LanguageUtilsKt.isRTL()) {
            // A release more than half a side width past rest counts as a trigger; with a side
            // width of 330, that means scrollX above 495. The animation has not yet applied a
            // frame at this point, so this reads the released position.
            if (getScrollX() < -animatorWidth - animatorWidth / 2) {
                startTriggered = true;
            }
        } else {
            if (getScrollX() > animatorWidth + animatorWidth / 2) {
                startTriggered = true;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Recording that this layout received a move stops dispatchTouchEvent from handing the
            // gesture back to ancestors.
            touchMovedFlag = true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (LanguageUtilsKt.isRTL()) {
            // Flings are consumed while the layout is away from rest, so the list does not fling
            // during a pull or a return.
            return getScrollX() != -animatorWidth;
        } else {
            return getScrollX() != animatorWidth;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // The scroll is clamped to two side widths in either direction. scrollBy also goes through
        // this method, so no drag can scroll further than that.
        if (x > animatorWidth * 2) {
            x = animatorWidth * 2;
        }
        if (x < -animatorWidth * 2) {
            x = -animatorWidth * 2;
        }
        super.scrollTo(x, y);
    }

    public void setOnStartActivity(ActivityStartListener listener) {
        this.startListener = listener;
    }

    public void setWebNews(boolean webNews) {
        this.webNews = webNews;
    }

    /**
     * Adding 0.5 before truncating rounds the result to the nearest pixel.
     */
    public final int dpToPx(Context context, float dp) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        float density = dm.density;
        return (int) (dp * density + 0.5f);
    }

    public final void updatePadding() {
        // The parent must be a ViewGroup; this method sets its padding and the padding of its
        // bottom_divider child.
        ViewGroup group = (ViewGroup) getParent();
        // The larger base padding is used only when the session manager exists and asks for it;
        // for web news, 12 dip is subtracted from the base.
        boolean mode = SdkStateHolder.Companion.getSessionManager() != null
                && SdkStateHolder.Companion.getSessionManager().useLargePadding();
        int padding = (int) getContext().getResources()
                .getDimension(mode ? R.dimen.ui_24_dip : R.dimen.ui_20_dip);
        if (webNews) {
            padding = padding - (int) getContext().getResources().getDimension(R.dimen.ui_12_dip);
        }
        // When either DeviceUtils check holds, the parent is padded on both sides and the divider
        // gets no padding. Otherwise only the parent's start side is padded, and the divider is
        // padded at its end instead.
        if (DeviceUtils.INSTANCE.isTablet() || DeviceUtils.INSTANCE.isTahitiAndOpenState()) {
            group.setPaddingRelative(padding, 0, padding, 0);
            View divider = group.findViewById(R.id.bottom_divider);
            if (divider != null) {
                divider.setPaddingRelative(0, 0, 0, 0);
            }
        } else {
            group.setPaddingRelative(padding, 0, 0, 0);
            View divider = group.findViewById(R.id.bottom_divider);
            if (divider != null) {
                divider.setPaddingRelative(0, 0, padding, 0);
            }
        }
    }

    /**
     * These static accessors give the inner classes access to the outer instance's state, and each
     * setter returns the value it stored.
     */
    public static boolean setAnimating(DZStickyNavLayouts zStickyNavLayouts, boolean shouldEnableAnimating) {
        zStickyNavLayouts.animating = shouldEnableAnimating;
        return shouldEnableAnimating;
    }

    public static AnimatorView getAnimatorView(DZStickyNavLayouts zStickyNavLayouts) {
        return zStickyNavLayouts.animatorView;
    }

    public static boolean isStartTriggered(DZStickyNavLayouts zStickyNavLayouts) {
        return zStickyNavLayouts.startTriggered;
    }

    public static boolean setStartTriggered(DZStickyNavLayouts zStickyNavLayouts, boolean shouldTriggered) {
        zStickyNavLayouts.startTriggered = shouldTriggered;
        return shouldTriggered;
    }

    public static ActivityStartListener getStartListener(DZStickyNavLayouts zStickyNavLayouts) {
        return zStickyNavLayouts.startListener;
    }

    public static ScrollAnimationListener getAnimationListener(DZStickyNavLayouts zStickyNavLayouts) {
        return zStickyNavLayouts.animationListener;
    }

    public static RecyclerView getRecyclerView(DZStickyNavLayouts zStickyNavLayouts) {
        return zStickyNavLayouts.recyclerView;
    }

    public class ScrollAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // animating is cleared first, so nested scrolls and list touches are accepted again.
            // Then the start listener fires if the release passed the threshold, and the trigger
            // is cleared.
            setAnimating(DZStickyNavLayouts.this, false);
            getAnimatorView(DZStickyNavLayouts.this).resetOffset();
            if (isStartTriggered(DZStickyNavLayouts.this)) {
                getStartListener(DZStickyNavLayouts.this).onStart();
            }
            setStartTriggered(DZStickyNavLayouts.this, false);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    // 松手后滚动回到初始位置
    public class ScrollBackAnimation extends Animation {
        /**
         * Creating the animation already marks the layout as animating, before startAnimation runs
         * it.
         */
        public ScrollBackAnimation() {
            super();
            setAnimationListener(getAnimationListener(DZStickyNavLayouts.this));
            setAnimating(DZStickyNavLayouts.this, true);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation transformation) {
            if (LanguageUtilsKt.isRTL()) {
                // Each frame moves by the remaining distance times the interpolated fraction, so
                // at fraction 1 the layout lands exactly on rest. For example, from 600 with a
                // side width of 330, a fraction of 0.5 moves the layout back 135, to 465.
                scrollBy((int) ((-animatorWidth - getScrollX()) * interpolatedTime), 0);
            } else {
                scrollBy((int) ((animatorWidth - getScrollX()) * interpolatedTime), 0);
            }
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // Duration (300 ms) and the accelerating curve are set when the animation is
            // initialized.
            setDuration(300);
            setInterpolator(new AccelerateInterpolator());
        }
    }

    /**
     * Called once the scroll-back animation has ended after a drag was released past the
     * threshold.
     */
    public interface ActivityStartListener {
        void onStart();
    }
}
