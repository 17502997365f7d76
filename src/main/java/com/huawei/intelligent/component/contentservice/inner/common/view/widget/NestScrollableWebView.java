/*
 * A WebView that takes over vertical drags and flings so it can share scrolling with
 * nested-scrolling parents. On DOWN it records the touch point, recomputes content height and
 * scroll range, and starts a vertical nested scroll. Each MOVE beyond the touch slop goes through
 * scrollByDelta, which first offers the distance to the parent and then scrolls by whatever is
 * left. UP turns the tracked velocity into a Scroller fling; computeScroll steps that fling and,
 * once the page has no room left, hands it to the parent a single time. scrollTo clamps to the
 * scroll range and moves only while the nearest NestScrollableContainer ancestor sits at scrollY
 * 0. A WebStatusCallback can override all of this: touches are swallowed while the page is
 * loading, and in unrestricted mode WebView's own handling runs and scrollTo is not clamped.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChild3;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.huawei.intelligent.component.contentservice.WebStatusCallback;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * 支持嵌套滑动的WebView
 */
public class NestScrollableWebView extends WebView implements NestedScrollingChild2, NestedScrollingChild3 {
    private static final String TAG = "NestScrollableWebView";
    /**
     * Raw screen Y, so the deltas are not affected by this view's own scrolling.
     */
    public int lastY;//上次触摸事件的Y
    public int downY;//DOWN事件的Y
    public int touchSlop;//触发视为"移动"的最小距离
    /**
     * Upper bound in pixels per second for the velocity computed in handleActionUp.
     */
    public int maximumFlingVelocity;
    public volatile boolean inActionMode = false;//是否处于文本选择状态
    public ActionMode actionMode;
    public boolean touchHandlingEnabled = true;//是否根据网页状态处理Touch事件
    //拖动标记
    public boolean dragging;
    public boolean flinging;//是否处于fling状态
    /**
     * Set when a fling has been handed to the parent, so the hand-off happens at most once per
     * gesture; handleActionDown clears it.
     */
    public boolean nestedFlingDispatched;
    public VelocityTracker velocityTracker;//计算顺势滑动
    public Scroller scroller;//处理滑动，获取x/y
    /**
     * Content height minus view height, recomputed on each DOWN. 0 turns off the upper clamp in
     * scrollTo. A negative value pins y to 0: content 800 and height 1000 give -200, and any y
     * above -200 becomes max(-200, 0) = 0.
     */
    public int scrollRange;
    /**
     * Cached content height in view pixels, that is content height times getScale();
     * handleActionDown resets it to 0.
     */
    public int webContentHeight;
    /**
     * The last y that scrollTo actually applied; restoreScrollY returns to it.
     */
    public int savedScrollY;
    /**
     * Reused output buffer for dispatchNestedPreScroll; index 1 holds the dy the parent consumed.
     */
    public int[] consumedOffset = new int[2];
    public boolean collapsed = false;//收拢状态，不拦截事件
    /**
     * Filled lazily by isParentAtTop and cleared on detach.
     */
    public NestScrollableContainer parentContainer;//父容器
    public WebStatusCallback webStatusCallback;//网页状态回调
    public NestedScrollingChildHelper nestedScrollingHelper;//嵌套滑动辅助类

    public NestScrollableWebView(Context context) {
        this(context, null);
    }

    public NestScrollableWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestScrollableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This field has no initializer, so a helper created by an overridden nested-scrolling
        // method during the super constructor survives; the check keeps that instance instead of
        // replacing it.
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
        nestedScrollingHelper.setNestedScrollingEnabled(true);

        scroller = new Scroller(getContext(), new LinearInterpolator());
        initTouchConfig(context);
        setHapticFeedbackEnabled(false);
        // false means a long click is consumed only while dragging.
        updateLongClickListener(false);
    }

    /**
     * 处理滚动
     *
     * @param dy 滚动距离
     */
    public final void scrollByDelta(final int dy) {
        //先分发给父容器，父容器消耗的距离放到consumedOffset
        if (!dispatchNestedPreScroll(0, -dy, consumedOffset, null)
                || consumedOffset[1] == 0) {//父容器未消耗，自己负责滑动
            scrollBy(0, -dy);
            return;
        }
        //父容器已通过dispatchNestedPreScroll消耗部分距离，自己滑动剩余距离
        scrollBy(0, -dy - consumedOffset[1]);
    }

    /**
     * 更新WebView内容高度
     *
     * @param shouldForce 是否强制更新高度
     */
    public final void updateContentHeight(boolean shouldForce) {
        if (!touchHandlingEnabled) {
            int height = (int) (getContentHeight() * getScale());
            if (shouldForce || height > webContentHeight) {
                webContentHeight = height;
            }
            return;
        }
        //非强制更新时，高度未变化、无回调或网页正在加载时，不变更高度
        int currHeight = (int) (getContentHeight() * getScale());
        if (!shouldForce && (currHeight == webContentHeight || webStatusCallback == null
                || webStatusCallback.isLoading())) {
            return;
        }
        LogUtil.i(TAG, "contentHeight : " + getContentHeight()
                + " , scale : " + getScale());
        webContentHeight = currHeight;
    }

    /**
     * 判断最近的NestScrollableContainer父容器是否在顶部
     *
     * @return true->在顶部
     */
    public boolean isParentAtTop() {
        if (parentContainer == null) {
            ViewParent parent = getParent();
            while (parent != null) {
                if (parent instanceof NestScrollableContainer) {
                    parentContainer = (NestScrollableContainer) parent;
                    break;
                }
                parent = parent.getParent();
            }
        }
        return parentContainer == null || parentContainer.getScrollY() == 0;
    }

    @Override
    public void clearView() {
        LogUtil.i(TAG, "clearView");
        super.clearView();
    }

    @Override
    public void computeScroll() {
        if (scroller == null) return;
        if (!scroller.computeScrollOffset()) return;
        //父容器正在滚动时，停止自己的滑动
        if (isParentScrolling()) return;

        final int currY = scroller.getCurrY();
        if (flinging) {
            if (getWebViewContentHeight() >= getHeight()) {
                scrollTo(0, currY);
                invalidate();
            }

            //仅触发一次，由父容器消耗滑动
            if (nestedFlingDispatched) return;
            if (scroller.getStartY() < currY && !hasScrollRange()) {
                final int velocity = (int) scroller.getCurrVelocity();
                if (startNestedScroll(2)) {
                    final float velY = velocity;
                    if (!dispatchNestedPreFling(0, velY)) {
                        nestedFlingDispatched = true;
                        dispatchNestedFling(0, velY, false);
                    }
                }
            }
        } else {
            scrollTo(0, currY);
            invalidate();
        }
    }

    /**
     * 释放和重置touch相关成员变量
     */
    public final void releaseTouchState() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        stopScroll();
    }

    @Override
    public void destroy() {
        LogUtil.i(TAG, "destroy");
        super.destroy();
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow,
            int type) {
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
        return nestedScrollingHelper
                .dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
            int dyUnconsumed, int[] offsetInWindow, int type) {
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed, offsetInWindow, type);
    }

    /**
     * Always false until isParentAtTop has cached a container.
     */
    public final boolean isParentScrolling() {
        if (parentContainer == null) return false;
        return parentContainer.isScrollingToTop();
    }

    /**
     * 恢复保存的滚动位置
     */
    public void restoreScrollY() {
        if (getScrollY() != savedScrollY) {
            scrollTo(0, savedScrollY);
        }
    }

    /**
     * 实现WebView顺势滑动
     *
     * @param left 不处理
     * @param vResult 负数->向下滑动；正数->向上滑动
     */
    @Override
    public void flingScroll(int left, int vResult) {
        if (scroller == null) {
            return;
        }
        int currY = getScrollY();
        scroller.fling(0, currY, 0, vResult, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        invalidate();
    }

    /**
     * 停止滑动
     */
    public void stopScroll() {
        if (scroller != null && !scroller.isFinished()) {
            LogUtil.i(TAG, "webView stopScroll");
            scroller.abortAnimation();
        }
    }

    /**
     * WebView实际内容高度
     */
    public int getWebViewContentHeight() {
        updateContentHeight(false);
        return webContentHeight;
    }

    @Override
    public boolean hasNestedScrollingParent() {
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
        return nestedScrollingHelper.isNestedScrollingEnabled();
    }

    @Override
    protected void onAttachedToWindow() {
        // Rebuilds the scroller that detach cleared; setNestedScrollingEnabled recreates the
        // helper if it is null.
        super.onAttachedToWindow();
        if (scroller == null) {
            scroller = new Scroller(getContext(), new LinearInterpolator());
        }
        setNestedScrollingEnabled(true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // scroller is recreated on attach; until then computeScroll, flingScroll and stopScroll
        // check it for null.
        releaseTouchState();
        parentContainer = null;
        scroller = null;
        nestedScrollingHelper = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchHandlingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        if (webStatusCallback != null) {
            if (webStatusCallback.isLoading()) {//网页正在加载中，拦截事件，不做滚动处理
                return true;
            } else if (webStatusCallback.isScrollUnrestricted()) {//停止滑动并拦截事件
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                return true;
            }
        }
        //收拢状态不拦截事件
        if (collapsed) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onStartTemporaryDetach() {
        LogUtil.i(TAG, "onStartTemporaryDetach");
        super.onStartTemporaryDetach();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (touchHandlingEnabled && webStatusCallback != null) {
            if (webStatusCallback.isLoading()) {//网页正在加载中，消耗事件
                LogUtil.e(TAG, "onTouchEvent webView is loading");
                return true;
            } else if (webStatusCallback.isScrollUnrestricted()) {//交给WebView处理后消耗事件
                super.onTouchEvent(event);
                return true;
            }
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);

                int y = (int) event.getRawY();
                int diff = y - lastY;
                lastY = y;
                //移动距离超过touchSlop时视为拖动
                if (Math.abs(downY - y) > touchSlop) {
                    if (!inActionMode) {
                        scrollByDelta(diff);/*移动计算*/
                        dragging = true;
                        setLongClickable(false);
                        return true;
                    } else {
                        dragging = false;
                        setLongClickable(true);
                    }
                }

                if (!dragging) {
                    super.onTouchEvent(event);/*调用WebView的onTouchEvent处理*/
                    // Inside the slop WebView handles the move, but false is returned.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                handleActionUp(event);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void pauseTimers() {
        LogUtil.i(TAG, "pauseTimers");
        super.pauseTimers();
    }

    @Override
    public void reload() {
        LogUtil.i(TAG, "reload");
        super.reload();
    }

    @Override
    public void scrollTo(int x, int y) {
        //不受滚动范围限制时，直接滚动
        if (touchHandlingEnabled && webStatusCallback != null && webStatusCallback.isScrollUnrestricted()) {
            savedScrollY = y;
            super.scrollTo(x, y);
            return;
        }
        if (y < 0) {
            y = 0;
        }
        if (scrollRange != 0 && y > scrollRange) {
            y = Math.max(scrollRange, 0);
        }
        if (isParentAtTop()) {
            savedScrollY = y;
            super.scrollTo(x, y);
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        inActionMode = true;
        actionMode = super.startActionMode(callback, type);
        return actionMode;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
        return nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
        nestedScrollingHelper.stopNestedScroll();
    }

    /**
     * 处理DOWN事件
     *
     * @param event 事件
     */
    public final void handleActionDown(MotionEvent event) {
        // 结束文本选择模式
        if (inActionMode) {
            inActionMode = false;
            if (actionMode != null) {
                actionMode.finish();
            }
        }
        //重置WebView内容高度
        webContentHeight = 0;
        dragging = false;
        lastY = (int) event.getRawY();
        downY = lastY;
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
        flinging = false;
        nestedFlingDispatched = false;
        scrollRange = getWebViewContentHeight() - getHeight();
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
        super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed,
            @Nullable int[] offsetInWindow) {
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public void dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
            int dyUnconsumed, @Nullable int[] offsetInWindow, int type, @NonNull int[] consumed) {
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
        nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed, offsetInWindow, type, consumed);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
        return nestedScrollingHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
        return nestedScrollingHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
        nestedScrollingHelper.stopNestedScroll(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
            int dyUnconsumed, @Nullable int[] offsetInWindow) {
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed, offsetInWindow);
    }

    /**
     * 判断WebView可以滑动
     *
     * @return true->可以滑动
     */
    public boolean hasScrollRange() {
        int contentHeight = getWebViewContentHeight();
        int height = getHeight();
        return contentHeight > height && getScrollY() < contentHeight - height;
    }

    /**
     * 处理UP事件和CANCEL事件
     */
    public void handleActionUp(MotionEvent event) {
        if (velocityTracker != null && isTouchEnabled() && isParentAtTop()) {
            velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
            int vResult = (int) (-1 * velocityTracker.getYVelocity());
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            flinging = true;
            flingScroll(0, vResult);
        }
        if (!dragging) {
            super.onTouchEvent(event);
        }
        stopNestedScroll();
    }

    /**
     * 直接调用父类scrollTo，不做范围限制
     *
     * @param x 0
     * @param y y
     */
    public void scrollToRaw(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * 设置长按监听
     *
     * @param enabled true->始终消耗长按事件
     */
    public void updateLongClickListener(boolean enabled) {
        if (enabled) {
            setOnLongClickListener(NestScrollableWebView::acceptsLongClick);
        } else {
            // 拖动时消耗长按事件
            setOnLongClickListener(this::handleLongClick);
        }
    }

    public final void initTouchConfig(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        if (vc != null) {
            // Both values are scaled to the device density.
            touchSlop = vc.getScaledTouchSlop();
            maximumFlingVelocity = vc.getScaledMaximumFlingVelocity();
        }
    }

    private boolean handleLongClick(View view) {
        return dragging;
    }

    public static boolean acceptsLongClick(View view) {
        return true;
    }

    /**
     * 抬起时是否允许顺势滑动
     */
    public boolean isTouchEnabled() {
        return true;
    }

    /**
     * 设置展开收拢状态
     *
     * @param collapse true->不拦截事件
     */
    public void setCollapse(boolean collapse) {
        collapsed = collapse;
    }

    /**
     * 设置网页状态回调
     *
     * @param call 回调
     */
    public void setWebStatusCallback(WebStatusCallback call) {
        webStatusCallback = call;
    }
}
