/*
 * Coordinates vertical scrolling between a collapsing web view, a RecyclerView below it and a
 * swipe-up foot view at the end; each is found by its tag during measure. The container never
 * intercepts touches. Children report drags and flings through the nested-scrolling callbacks, and
 * onNestedPreScroll decides per step whether the container's scrollY or the child takes dy. Flings
 * run on a Scroller; computeScroll passes any leftover velocity to the RecyclerView or the web
 * view, depending on flingMode. footTopOffset and maximumScrollHeight are recomputed on every
 * layout and web height change, and scrollTo clamps every move to them, so the children must be
 * measured and laid out before scrolling is meaningful.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.FoldingRatioUtil;
import com.huawei.intelligent.component.contentservice.WebStatusProvider;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ClassCastUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.FeedbackLogUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.modules.detail.widget.DetailTopExpandView;
import com.huawei.intelligent.component.contentservice.inner.modules.detail.widget.NestscrollCollapseWeb;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;

/**
 * Acts as nested-scrolling parent for its children and listens for web height changes so the
 * scroll bounds follow the page content.
 */
public class NestScrollableContainer extends LinearLayout implements NestedScrollingParent2,
        NestscrollCollapseWeb.WebViewHeightListener {
    /**
     * Foot view status codes, ordered by how far the foot is exposed: up to 40dp is collapse, up
     * to 80dp half expand, under 120dp ready, and anything beyond is max.
     */
    static final int FOOT_VIEW_STATUS_COLLAPSE = 10000;

    static final int FOOT_VIEW_STATUS_READY = 10002;

    private static final String TAG = "NestScrollableContainer";

    /**
     * Delay in milliseconds before restoreScrollOffset runs after releasing a foot view that
     * reached ready or max.
     */
    private static final long SWIPE_UP_FINISH_DELAY = 600L;

    /**
     * Passed to topExpandView.onRelease when the finger lifts with the top view expanded.
     */
    private static final int PULL_DOWN_FINISH_DELAY = 600;

    private static final int FOOT_VIEW_STATUS_HALF_EXPAND = 10001;

    private static final int FOOT_VIEW_STATUS_MAX = 10003;

    /**
     * flingMode values pick the computeScroll branch and decide where leftover fling velocity is
     * handed on.
     */
    private static final int FLING_WEBVIEW = 0;

    private static final int FLING_DETAIL_CONTAINER = 1;

    private static final int FLING_RECYCLEVIEW_TO_PARENT = 2;

    /**
     * Units argument for computeCurrentVelocity, giving velocities in pixels per second.
     */
    private static final int MILLISECONDS = 1000;

    /**
     * Upward velocity in px/s at or above which scrollTo ignores moves while dragging past the
     * RecyclerView bottom.
     */
    private static final float VELOCITY_CHECK = 4000.0F;

    public NestscrollCollapseWeb collapseWeb;

    public RecyclerView recyclerView;

    public RelativeLayout footView;

    public LinearLayout swipeUpLayout;

    public ImageView swipeUpImage;

    public TextView swipeUpDesc;

    public NestedScrollingParentHelper parentHelper;

    public Scroller scroller;

    public VelocityTracker velocityTracker;

    /**
     * Upper bound for scrollY including the foot view height; scrollTo subtracts the foot height
     * again whenever no drag is in progress.
     */
    public int maximumScrollHeight;

    /**
     * scrollY at which the foot view starts to show, so the exposed foot height is scrollY minus
     * this value.
     */
    public int footTopOffset;

    public int maxFlingVelocity;

    /**
     * Must be set before flingContainer, because computeScroll reads it on every frame of the
     * fling.
     */
    public int flingMode;

    public int footViewStatus = FOOT_VIEW_STATUS_COLLAPSE;

    public Context context;

    public boolean enablePicsViewFlag;

    /**
     * True from the first ACTION_MOVE until up or cancel; scrollTo only allows scrolling into the
     * foot range while this holds.
     */
    public boolean isDragging = false;

    /**
     * While set, scrollTo forces every target to 0; it is cleared on up or cancel.
     */
    public boolean scrollingToTop;

    /**
     * Makes each fling hand its velocity to a child at most once per gesture; ACTION_DOWN resets
     * it.
     */
    public boolean hasFlung;

    /**
     * Y of the previous touch event; checkPullDown uses the gap between this and touchY as the
     * pull distance.
     */
    public float lastTouchY;

    public float touchY;

    public WebStatusProvider webStatusProvider;

    public FootViewChangeListener footViewChangeListener;

    public DetailTopExpandView topExpandView;

    /**
     * First measured container height, recorded while it is still 0; it later acts as the floor
     * for the height that the web height is compared against.
     */
    public int baseHeight;

    public NestScrollableContainer(Context context) {
        this(context, null);
    }

    public NestScrollableContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates the parent helper and the Scroller up front, so nested callbacks and flings work
     * before the view is attached.
     */
    public NestScrollableContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.parentHelper = new NestedScrollingParentHelper(this);
        initScroller(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * A null context leaves scroller unset. maxFlingVelocity is the platform's scaled limit in
     * px/s and caps velocities computed on release.
     */
    public final void initScroller(Context context) {
        if (null != context) {
            this.scroller = new Scroller(context, new AccelerateInterpolator());
            ViewConfiguration configuration = ViewConfiguration.get(context);
            this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        }
    }

    /**
     * Depth-first search for the RelativeLayout tagged as the foot. Once one is found, the guard
     * at entry makes every remaining recursive call return at once, so the first match in tree
     * order wins.
     */
    public final void findFootView(ViewGroup view) {
        if (footView != null) {
            return;
        }

        int count = view.getChildCount();

        for (int i = 0; i < count; i++) {

            View child = view.getChildAt(i);

            if (child instanceof RelativeLayout && "nest_scrollable_foot".equals(child.getTag())) {
                footView = (RelativeLayout) child;
                break;
            } else if (child instanceof ViewGroup) {
                findFootView((ViewGroup) child);
            }
        }
    }

    /**
     * Depth-first search for the tagged collapsing web view. On a match it registers this
     * container as the height listener, so onHeightChanged can recompute the scroll bounds.
     */
    public final void findWebView(ViewGroup view) {
        if (collapseWeb != null) {
            return;
        }

        if (view == null) {
            return;
        }

        int count = view.getChildCount();

        for (int i = 0; i < count; i++) {
            View child = view.getChildAt(i);
            if (child instanceof ViewGroup) {
                if (!(child instanceof NestscrollCollapseWeb) || !"nest_scrollable_webview".equals(
                        child.getTag())) {
                    findWebView((ViewGroup) child);
                } else {
                    collapseWeb = (NestscrollCollapseWeb) child;
                    collapseWeb.setOnWebviewHeightChange(this);
                    break;
                }
            }
        }
    }

    /**
     * Looks up the swipe hint views inside the foot. Each stays null if its id is absent, and the
     * hint updates check for that.
     */
    public final void initFootViewChildren() {
        if (footView != null) {
            swipeUpLayout = footView.findViewById(R.id.ll_swipe_up_layout);
            swipeUpImage = footView.findViewById(R.id.iv_swipe_up_img);
            swipeUpDesc = footView.findViewById(R.id.tv_swipe_up_des);
        }
    }

    /**
     * Same tag-based depth-first search as findWebView, but for the RecyclerView; it stops once
     * the field is set.
     */
    public final void findRecyclerView(ViewGroup view) {
        if (recyclerView != null) {
            return;
        }

        if (view == null) {
            return;
        }

        int count = view.getChildCount();

        for (int i = 0; i < count; i++) {
            View child = view.getChildAt(i);
            if (child instanceof ViewGroup) {
                if (!(child instanceof RecyclerView) || !"nest_scrollable_recyclerview".equals(
                        child.getTag())) {
                    findRecyclerView((ViewGroup) child);
                } else {
                    recyclerView = (RecyclerView) child;
                    break;
                }
            }
        }
    }

    public void setEnablePicsViewFlag(boolean enablePics) {
        this.enablePicsViewFlag = enablePics;
    }

    public void setWebStatusProvider(WebStatusProvider provider) {
        webStatusProvider = provider;
    }

    /**
     * A set provider takes precedence over enablePicsViewFlag.
     */
    public boolean shouldDisallowIntercept() {
        if (null != webStatusProvider) {
            return webStatusProvider.isEnablePicsView();
        }

        return enablePicsViewFlag;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        findWebView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (shouldDisallowIntercept()) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        // Recreated lazily because onDetachedFromWindow clears the helper and nested callbacks can
        // still arrive afterwards.
        if (parentHelper == null) {
            parentHelper = new NestedScrollingParentHelper(this);
        }
        return parentHelper.getNestedScrollAxes();
    }

    public RelativeLayout getTopView() {
        if (topExpandView == null) {
            topExpandView = findViewById(R.id.top_expandview);
        }
        return topExpandView;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        /*
        从NestedScrollView的实现看到，如果scroll的方向与onStartNestedScroll中
        accpet的轴方向不同，调用onNestedPreScroll()时将不会收到事件
         */
        return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        if (parentHelper == null) {
            parentHelper = new NestedScrollingParentHelper(this);
        }
        parentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        if (parentHelper == null) {
            parentHelper = new NestedScrollingParentHelper(this);
        }
        parentHelper.onStopNestedScroll(target, type);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @Nullable int[] consumed,
            int type) {
        // Holds the negation, so it is true when collapseWeb is missing or reports that it cannot
        // scroll down.
        final boolean isWebViewBottom = !isWebViewAtBottom();
        final boolean isCenter = isContainerCenter();
        final boolean isRvBottom = isRecyclerViewBottom();

        int containerScrollY = getScrollY();

        // 下拉展开
        if (checkPullDown(dy, consumed, type)) {
            // The top view took this step, so the container does not move.
            return;
        }
        LogUtil.i(TAG,
                "container onNestedPreScroll dy=" + dy + "-consumed[Y]=" + consumed[1] + "-type=" + type
                        + "-isWebViewBottom=" + isWebViewBottom + "-isCenter=" + isCenter + "-isRvBottom="
                        + isRvBottom + "-containerScrollY=" + containerScrollY);

        // Past footTopOffset each step also resizes the foot's swipe layout by dy and refreshes
        // its hint.
        if (isRvBottom) {
            showFootView(dy);
        }

        // A non-touch (fling) step at the RecyclerView bottom consumes nothing, so a fling never
        // pushes the foot view into sight by itself.
        if (type == ViewCompat.TYPE_NON_TOUCH && isRvBottom) {
            setConsumedY(consumed, 0);
        } else {
            if (dy > 0 && isWebViewBottom) { // 上滑时由容器消费滚动
                scrollBy(0, dy);
                setConsumedY(consumed, dy);
            } else if (dy < 0 && isCenter) { // 容器居中时下滑
                scrollBy(0, dy);
                setConsumedY(consumed, dy);
            } else if (dy < 0 && isRvBottom) {
                // Example: scrollY 30 and dy -50 gives scrollBy to -20, which scrollTo clamps to
                // 0, while all 50 pixels are reported as consumed.
                if (containerScrollY > 0) {
                    scrollBy(0, dy);
                    setConsumedY(consumed, dy);
                } else {
                    scrollTo(0, 0);
                    setConsumedY(consumed, 0);
                }
            } else {
                setConsumedY(consumed, 0);
                LogUtil.d(TAG, "enter else branch in onNestedPreScroll");
            }
        }

        // A centered container whose web view can still scroll down is realigned to the web view
        // bottom.
        if (isCenter && !isWebViewBottom) {
            LogUtil.i(TAG, "onNestedPreScroll container is center, but webview is not bottom "
                    + "scrollToWebViewBottom");
            scrollToWebViewBottom();
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (isScrollingToTop()) {
            LogUtil.i(TAG, "is scrolling to top, child fling close");
            return true;
        }

        if (target instanceof NestScrollableWebView) {
            flingMode = FLING_WEBVIEW;
            flingContainer(velocityY);
        } else if (target instanceof RecyclerView && velocityY < 0) {
            flingMode = FLING_RECYCLEVIEW_TO_PARENT;
            flingContainer(velocityY);
        } else {
            LogUtil.d(TAG, "enter else branch in onNestedPreFling");
        }

        return false;
    }

    /**
     * Starts an unbounded vertical fling from the current scrollY; the real bounds come from the
     * clamp in scrollTo. invalidate schedules the first computeScroll.
     */
    public final void flingContainer(float velocityY) {
        if (scroller == null) {
            return;
        }

        int currentY = getScrollY();

        scroller.fling(0, currentY, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);

        invalidate();
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Claims the fling only while a scroll-to-top is running, so the child does not fling
        // against it.
        return isScrollingToTop();
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }

        int currentY = scroller.getCurrY();

        switch (flingMode) {
            case FLING_WEBVIEW:
                scrollTo(0, currentY);
                invalidate();
                scrollRecyclerViewToTop();

                // When the container reaches the end of its non-drag range (max minus foot
                // height), the Scroller's current velocity is passed to the RecyclerView, once per
                // gesture.
                if (!hasFlung && getScrollY() == getMaximumScrollHeight() - footView.getHeight()) {
                    hasFlung = true;
                    // 将container剩余的惯性转换为RecyclerView的惯性
                    if (scroller != null && recyclerView != null) {
                        int velocityY = (int) scroller.getCurrVelocity();
                        recyclerView.fling(0, velocityY);
                    }
                }
                break;

            case FLING_DETAIL_CONTAINER:
                scrollTo(0, currentY);
                invalidate();

                // When a downward container fling reaches the top, its remaining speed is passed
                // to the web view as a negative velocity.
                if (currentY <= 0 && !hasFlung) {
                    hasFlung = true;
                    scrollCollapseWeb((int) -scroller.getCurrVelocity());
                }
                break;

            case FLING_RECYCLEVIEW_TO_PARENT:
                // Here the container never scrolls itself; it only keeps frames coming until
                // scrollY is 0. Then 60 percent of the speed goes to the web view. For example, a
                // current velocity of 2000 calls flingWebView(-1200).
                if (getScrollY() != 0) {
                    invalidate();
                } else if (!hasFlung) {
                    hasFlung = true;
                    scrollCollapseWeb((int) -(scroller.getCurrVelocity() * 0.6F));
                } else {
                    LogUtil.d(TAG, "enter else branch in FLING_RECYCLEVIEW_TO_PARENT");
                }

                break;
        }
    }

    /**
     * Pulls a negative scrollY back to 0; onConfigurationChanged calls it before anything else.
     */
    public void detectScrollY() {
        int containerScrollY = getScrollY();
        LogUtil.i(TAG, "container detetectScrollY containerScrollY = " + containerScrollY);
        if (containerScrollY < 0) {
            LogUtil.i(TAG, "container detetectScrollY is error scrollTo 0.0");
            scrollTo(0, 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean tmpState;
        int action = event.getAction();
        switch (action) {
            // 第一下手指接触到屏幕，该事件可能由用户触摸屏幕时产生
            case MotionEvent.ACTION_DOWN:
                // Clearing hasFlung lets the next fling hand off its velocity again; stopping both
                // flings makes a tap take hold of the content at once.
                lastTouchY = event.getY();
                hasFlung = false;
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                // 手指接触屏幕时，如果 container 仍然处于fling状态停止fling
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                // 手指接触屏幕时，如果recyclerView仍然处于fling状态停止fling
                if (recyclerView != null) {
                    recyclerView.stopScroll();
                }
                if (isContainerCenter() && isWebViewAtBottom()) {
                    LogUtil.i(TAG, "scrollToWebViewBottom scrollToBottom");
                    scrollToWebViewBottom();
                }

                break;
            // Returns early but still updates lastTouchY after the children handle the move.
            // During that dispatch checkPullDown sees the previous Y in lastTouchY and the current
            // Y in touchY.
            case MotionEvent.ACTION_MOVE:
                touchY = event.getY();
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);
                isDragging = true;
                tmpState = super.dispatchTouchEvent(event);
                lastTouchY = event.getY();
                return tmpState;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                scrollingToTop = false;
                // The Y velocity is negated so positive means the finger moved up. Positive
                // velocity flings toward the RecyclerView in FLING_WEBVIEW mode; zero or negative
                // uses FLING_DETAIL_CONTAINER.
                if (isContainerCenter() && velocityTracker != null) { // 手指离开屏幕时的速度
                    velocityTracker.computeCurrentVelocity(MILLISECONDS, maxFlingVelocity);
                    int velocity = (int) -velocityTracker.getYVelocity();
                    flingMode = velocity > 0 ? FLING_WEBVIEW : FLING_DETAIL_CONTAINER;

                    // velocityTracker已经用完，进行回收并置空
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    flingContainer(velocity);
                }

                boolean footRefresh = false;
                // 松手后footView已露出时，达到阈值则延迟恢复，否则立即重置footView
                if (isFootViewExposed()) {
                    // Ready or max tells the listener true and restores the offsets after
                    // SWIPE_UP_FINISH_DELAY; a smaller exposure scrolls the foot back at once.
                    footRefresh = getFootViewStatus() == FOOT_VIEW_STATUS_READY
                            || footViewStatus == FOOT_VIEW_STATUS_MAX;
                    if (footViewChangeListener != null) {
                        footViewChangeListener.onFootViewStateChanged(footRefresh);
                    }

                    if (footRefresh) {
                        postDelayed(this::restoreScrollOffset, SWIPE_UP_FINISH_DELAY);
                    } else {
                        resetFootView();
                    }
                }

                // 手指抬起后，收起顶部下拉视图并回到内容顶部
                if (topExpandView != null && topExpandView.getLayoutHeight() > 0) {
                    topExpandView.onRelease(PULL_DOWN_FINISH_DELAY);
                    scrollToContentTop();
                }
                break;
            default:
                break;
        }

        // Own bookkeeping runs first, then the children get the event; lastTouchY is stored
        // afterwards for the next move.
        tmpState = super.dispatchTouchEvent(event);
        lastTouchY = event.getY();
        return tmpState;
    }

    /**
     * Runs on every FLING_WEBVIEW frame while the container is centered, so the RecyclerView is at
     * position 0 with offset 0 when the container reaches it.
     */
    public final void scrollRecyclerViewToTop() {
        if (isContainerCenter() && !isRecyclerViewAtTop()) {
            if (recyclerView == null) {
                return;
            }
            recyclerView.scrollToPosition(0);
            // 回滚recyclerview到第0位置，偏移为0
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
            }
        }
    }

    /**
     * Expects swipeUpLayout to be set. At half expand and ready the swipe layout grows by dy and
     * the hint shows ready only at ready. At max the height stays as it is. At collapse the height
     * resets to its base.
     */
    public final void showFootView(int dy) {
        swipeUpLayout.setVisibility(View.VISIBLE);

        footViewStatus = getFootViewStatus();

        switch (footViewStatus) {
            case FOOT_VIEW_STATUS_HALF_EXPAND:
                updateFootViewHeight(false, dy);
                updateFootViewHint(false);
                break;
            case FOOT_VIEW_STATUS_READY:
                updateFootViewHeight(false, dy);
                updateFootViewHint(true);
                break;
            case FOOT_VIEW_STATUS_MAX:
                LogUtil.e(TAG, "showFootView STATUS_FOOT_VIEW_MAX", true);
                break;
            default:
                updateFootViewHeight(true, dy);
                updateFootViewHint(false);
        }
    }

    /**
     * Adds dy to the current height, or sets the fixed 24dp base when needReset is true. Example:
     * height 100 and dy 20 gives 120.
     */
    public final void updateFootViewHeight(boolean needReset, int dy) {
        if (swipeUpLayout != null) {
            int footViewTopHeight = context.getResources()
                    .getDimensionPixelOffset(R.dimen.ui_24_dp);
            RelativeLayout.LayoutParams params = ClassCastUtils.castClass(swipeUpLayout.getLayoutParams(),
                    RelativeLayout.LayoutParams.class);
            params.height += dy;
            if (needReset) {
                params.height = footViewTopHeight;
            }
            swipeUpLayout.setLayoutParams(params);
        }
    }

    /**
     * ok selects the release wording; isCanSlipToNext picks the next-item texts over the
     * close-details texts, and only the close-details case switches to the off icon when ok.
     */
    public final void updateFootViewHint(boolean ok) {
        boolean isPicsView = false;
        if (null != webStatusProvider) {
            isPicsView = webStatusProvider.isCanSlipToNext();
        }

        if (swipeUpImage != null) {
            int iconResId = R.drawable.icon_vector_new_webview_up;
            if (!isPicsView && ok) {
                iconResId = R.drawable.icon_vector_new_webview_off;
            }
            swipeUpImage.setImageResource(iconResId);
        }

        if (swipeUpDesc != null) {
            int hintResId = !isPicsView ? R.string.swipe_up_close_details : R.string.swipe_up_to_next_news;
            if (ok) {
                hintResId =
                        !isPicsView ? R.string.release_close_details : R.string.release_to_next_news;
            }
            swipeUpDesc.setText(hintResId);
        }
    }

    // 拖拽时内部处理滑动判断
    public boolean adjustScrollOnDrag(int dy) {
        int webViewDeltaHeight = 0;
        int webviewFooterHeight = 0;
        int frameHeight = 0;
        int recyclerScrollHeight = 0;
        int recyclerFrameHeight = 0;
        int containerHeight = getMeasuredHeight();

        int containerScrollY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                RecyclerView rv = (RecyclerView) child;
                recyclerFrameHeight = rv.getMeasuredHeight();
                if (dy < 0) {
                    frameHeight = rv.getMeasuredHeight();
                } else {
                    // For dy of 0 or more, frameHeight is the height of the RecyclerView child at
                    // index dy.
                    frameHeight = rv.getChildAt(dy).getMeasuredHeight();
                    recyclerScrollHeight = rv.getMeasuredHeight() - frameHeight;
                }
                break;
            }
        }
        if (collapseWeb != null) {
            webViewDeltaHeight = collapseWeb.getMeasuredHeight();
        }

        int webViewScrollHeight = recyclerScrollHeight + webViewDeltaHeight;
        containerScrollY = getScrollY();
        int finalHeight = webViewDeltaHeight + recyclerFrameHeight - containerHeight - containerScrollY;
        if (finalHeight >= frameHeight) {
            changeFootViewTopMargin(0);
            return true;
        } else if (containerScrollY >= frameHeight) {
            scrollTo(0, containerScrollY - frameHeight + finalHeight);
            changeFootViewTopMargin(0);
            return true;
        } else {
            scrollTo(0, 0);
            if (webViewScrollHeight < containerHeight) {
                webviewFooterHeight = frameHeight - containerScrollY - finalHeight;
                if (webviewFooterHeight <= 0) {
                    webviewFooterHeight = 0;
                }
            }
            changeFootViewTopMargin(webviewFooterHeight);
            return true;
        }
    }

    /**
     * Centered means either scrollY is 0 and the web view is shorter than the container, or
     * scrollY is between 1 and the web height. Example: web 800 in a 1200-pixel container at
     * scrollY 0 is centered; web 2000 at scrollY 0 is not.
     */
    public boolean isContainerCenter() {
        if (collapseWeb == null) {
            return false;
        }

        return (getScrollY() == 0 && collapseWeb.getWebViewHeight() < getMeasuredHeight()) || (
                getScrollY() > 0 && getScrollY() <= collapseWeb.getWebViewHeight());
    }

    public final boolean isRecyclerViewBottom() {
        return getScrollY() >= footTopOffset;
    }

    /**
     * True only when collapseWeb exists and reports canScrollDown.
     */
    public boolean isWebViewAtBottom() {
        return collapseWeb != null && collapseWeb.canScrollDown();
    }

    /**
     * Derives footTopOffset and maximumScrollHeight. Example with foot 200: web 2000 in a 1500
     * container with RecyclerView 600 gives 600 and 800. Web 500 with RecyclerView 1200 gives 1700
     * total, offset 200 and max 400. Web 500 with RecyclerView 600 gives 0 and 200.
     */
    public final void updateMaximumScrollHeight(boolean isOnLayout) {
        LogUtil.d(TAG, "updateMaxiumScrollHeight, the caller is onLayout:" + isOnLayout);
        int rvHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                rvHeight = child.getMeasuredHeight();
                break;
            }
        }

        int webviewContentHeight = collapseWeb == null ? 0 : collapseWeb.getWebViewHeight();
        int containerHeight = getMeasuredHeight();
        if (0 == baseHeight) {
            baseHeight = containerHeight;
        }

        // The first comparison below uses this floored height, while the second uses the current
        // measured height.
        containerHeight = Math.max(baseHeight, containerHeight);
        int finalHeight = webviewContentHeight + rvHeight;
        // Finds the foot if the measure pass did not, because the branches below read its measured
        // height.
        if (footView == null) {
            findFootView(this);
            initFootViewChildren();
        }

        if (webviewContentHeight >= containerHeight) {
            footTopOffset = rvHeight;
            maximumScrollHeight = rvHeight + footView.getMeasuredHeight();
        } else if (finalHeight >= getMeasuredHeight()) {
            footTopOffset = finalHeight - getMeasuredHeight();
            maximumScrollHeight = footTopOffset + footView.getMeasuredHeight();
        } else {
            footTopOffset = 0;
            maximumScrollHeight = footView.getMeasuredHeight();
        }

        // container未滚动时，用footView的顶部间距补齐内容不足容器高度的部分
        if (getScrollY() == 0) {
            // Pads short content with a foot top margin; with 1100 pixels of content in a 1500
            // container the margin is 400.
            changeFootViewTopMargin(getMeasuredHeight() - finalHeight >= 0
                    ? getMeasuredHeight() - finalHeight : 0);
        }

        // 在 onLayout 中，容器居中时滚动到 webview 底部
        if (isOnLayout && isContainerCenter() && isWebViewAtBottom()) {
            LogUtil.i(TAG, "updateMaxiumScrollHeight execute scrollToWebViewBottom");
            scrollToWebViewBottom();
        }
    }

    /**
     * Returns true only when the margin really changed. Skipping setLayoutParams on an equal value
     * matters because it requests a new layout, and onLayout calls this method again.
     */
    public final boolean changeFootViewTopMargin(int topMargin) {
        if (footView != null) {
            LinearLayout.LayoutParams params = ClassCastUtils.castClass(footView.getLayoutParams(),
                    LinearLayout.LayoutParams.class);
            if (params == null) {
                return false;
            }
            if (params.topMargin == topMargin) {
                return false;
            }
            params.topMargin = topMargin;
            footView.setLayoutParams(params);
            LogUtil.i(TAG, "changeFootViewTopMargin ,height:" + topMargin);
            return true;
        }
        return false;
    }

    /**
     * Negative while scrollY is still above footTopOffset.
     */
    private int getFootExposedHeight() {
        return getScrollY() - footTopOffset;
    }

    public final boolean isFootViewExposed() {
        return getFootExposedHeight() > 0;
    }

    /**
     * Compares the exposed foot height with thresholds converted from dp to pixels; for example
     * 60dp of exposure gives half expand.
     */
    public final int getFootViewStatus() {
        int navHeight = getFootExposedHeight();

        if (navHeight <= ScreenUiUtils.dp2px(context, 40f)) {
            return FOOT_VIEW_STATUS_COLLAPSE;
        } else if (navHeight <= ScreenUiUtils.dp2px(context, 80f)) {
            return FOOT_VIEW_STATUS_HALF_EXPAND;
        } else if (navHeight < ScreenUiUtils.dp2px(context, 120f)) {
            return FOOT_VIEW_STATUS_READY;
        } else {
            LogUtil.i(TAG, "checkFootViewStatus status : " + FOOT_VIEW_STATUS_MAX, true);
            return FOOT_VIEW_STATUS_MAX;
        }
    }

    public final void resetFootView() {
        // Scrolls back by the exposed height, so scrollY returns to footTopOffset within the clamp
        // of scrollTo.
        scrollBy(0, -getFootExposedHeight());
        getFootViewStatus();
        if (footViewChangeListener != null) {
            footViewChangeListener.onFootViewReset();
        }
    }

    public void resetScroll() {
        LogUtil.i(TAG, "resetScroll");
        // Nudges the container up by one pixel; scrollTo still clamps the result at 0.
        scrollBy(0, -1);
    }

    public final boolean isRecyclerViewAtTop() {
        return recyclerView != null && !recyclerView.canScrollVertically(-1);
    }

    @Override
    public void scrollTo(int x, int y) {
        // 最大可滚动高度
        int max = getMaximumScrollHeight();

        // 正在滚动到顶部时，目标位置固定为0
        if (scrollingToTop) {
            y = 0;
        }

        // 目标位置不小于0
        if (y < 0) {
            y = 0;
        }

        boolean isEndTime = false;
        if (!isDragging) {
            isEndTime = true;
        } else if (isRecyclerViewBottom()) {
            if (velocityTracker != null) {
                velocityTracker.computeCurrentVelocity(MILLISECONDS, maxFlingVelocity);
                if (-velocityTracker.getYVelocity() >= VELOCITY_CHECK) {
                    // 上滑速度不小于VELOCITY_CHECK时不滚动
                    return;
                }
            }
        }

        // 非拖拽时，最大高度扣除footView的高度
        if (footView != null && isEndTime) {
            max -= footView.getHeight();
        }

        if (collapseWeb != null) {
            // The web view gets the target after the clamp to 0 but before the clamp to max.
            collapseWeb.updateCollapseBtDisplay(y);
        }

        // 目标位置不超过最大高度
        if (y > max) {
            y = max;
        }
        super.scrollTo(x, y);
    }

    /**
     * Only the two downward fling modes pass velocity to the web view; a FLING_WEBVIEW fling never
     * does.
     */
    public final void scrollCollapseWeb(int velocityY) {
        if (collapseWeb == null) {
            return;
        }

        if (flingMode == FLING_DETAIL_CONTAINER || flingMode == FLING_RECYCLEVIEW_TO_PARENT) {
            collapseWeb.flingWebView(velocityY);
        }
    }

    /**
     * The flag is set before scrollTo so the clamp pins the target to 0; it stays set, blocking
     * child flings, until the finger lifts.
     */
    public void scrollToContentTop() {
        scrollingToTop = true;
        LogUtil.i(TAG, "srollToContentTop mIsScrollToTop:" + scrollingToTop);
        if (null != recyclerView) {
            recyclerView.scrollToPosition(0);
        }

        Utils.smoothScrollToTop(collapseWeb);
        scrollTo(0, 0);
    }

    public boolean isScrollingToTop() {
        return scrollingToTop;
    }

    public void stopScroll() {
        if (scroller != null && !scroller.isFinished()) {
            LogUtil.i(TAG, "container stopScroll");
            scroller.abortAnimation();
        }
    }

    /**
     * Recreates the Scroller that onDetachedFromWindow discarded.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scroller == null) {
            initScroller(context);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scroller != null) {
            scroller.abortAnimation();
            scroller = null;
        }

        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }

        if (collapseWeb != null) {
            collapseWeb.clearMessages();
            collapseWeb.setFoldingRatio(0);
            collapseWeb.setCollapseStatus(false);
            collapseWeb = null;
        }

        if (recyclerView != null) {
            recyclerView = null;
        }

        if (parentHelper != null) {
            parentHelper = null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        findWebView(this);
        findRecyclerView(this);
        findFootView(this);
        initFootViewChildren();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateMaximumScrollHeight(true);
    }

    @Override
    public void onHeightChanged(int collapseHeight, boolean useSubAlgo) {
        updateMaximumScrollHeight(false);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed,
            int dxUnconsumed, int dyUnconsumed, int type) {
        scrollBy(/* offsetX= */0, dyUnconsumed);
    }

    /**
     * Runs after releasing a ready foot: it hides the foot, then returns the container, list and
     * web page to the top.
     */
    private void restoreScrollOffset() {
        resetFootView();
        scrollToContentTop();
        if (collapseWeb != null && collapseWeb.getNestScrollableWebView() != null) {
            collapseWeb.getNestScrollableWebView().scrollTo(0, 0);
        }
    }

    /**
     * On error or with no web view it only logs; otherwise it gives the web view the folding ratio
     * and the container height before it finishes its own page-load handling.
     */
    public void onWebViewPageLoadFinished(boolean loadError, int scrollerOffset) {
        if (collapseWeb == null || loadError) {
            LogUtil.i(TAG, "webViewPageLoadFinished loadError？ " + loadError);
            FeedbackLogUtil.startLog(TAG, "webViewPageLoadFinished loadError？ " + loadError);
            return;
        }

        int foldingRatio = FoldingRatioUtil.getFoldingRatio();
        collapseWeb.setFoldingRatio(foldingRatio);
        collapseWeb.setContainerHeight(scrollerOffset);
        collapseWeb.onWebViewPageLoadFinished();
    }

    /**
     * 配置改变时处理滚动
     */
    private void handleConfigChangeScroll() {
        if (collapseWeb == null) {
            return;
        }
        if (!isContainerCenter() && getScrollY() <= 0) {
            LogUtil.i(TAG, "onConfigurationChanged isParentCenter false restoreScrollOffset");
            collapseWeb.pauseWebView();
        } else {
            scrollToWebViewBottom();
        }
    }

    public void scrollToWebViewBottom() {
        LogUtil.i(TAG, "scrollToWebViewBottom scrollToBottom");
        if (collapseWeb != null) {
            collapseWeb.postScrollToBottom();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i(TAG, "container onConfigurationChanged");
        detectScrollY();
        if (collapseWeb == null) {
            return;
        }
        collapseWeb.onWebViewPageLoadFinished();

        // 先reset foot
        if (isFootViewExposed()) {
            LogUtil.i(TAG, "container onConfigurationChanged resetFootView");
            resetFootView();
        }

        collapseWeb.postDelayed(this::handleConfigChangeScroll, 200L);
    }

    public int getMaximumScrollHeight() {
        return maximumScrollHeight;
    }

    public NestscrollCollapseWeb getCollapseWeb() {
        return collapseWeb;
    }

    public RelativeLayout getFootView() {
        return footView;
    }

    /**
     * Returns true when the top expand view takes this step and dy is marked consumed. That
     * happens only when the provider allows sliding to the previous item, the web view is at its
     * top and the container is at scrollY 0.
     */
    public final boolean checkPullDown(int dy, @Nullable int[] consumed, int type) {
        if (null == webStatusProvider) {
            LogUtil.i(TAG, "checkPullDown mWebViewStatusProvider is null");
            return false;
        }

        if (!webStatusProvider.isCanSlipToLast()) { // 上一条
            return false;
        }

        if (topExpandView == null) {
            topExpandView = findViewById(R.id.top_expandview);
        }
        if (topExpandView == null || collapseWeb == null
                || collapseWeb.getNestScrollableWebView() == null) {
            LogUtil.i(TAG, "checkPullDown view is null");
            return false;
        }

        // 步骤1、判断webview当前需要是否已经滑到顶部， 滑动距离需要为0
        boolean isTop =
                !collapseWeb.getNestScrollableWebView().canScrollVertically(-1) && getScrollY() == 0;

        /*
         * 步骤2: 判断是否可以进行下拉头部
         * 手指向下拉动为（dy <= 0），触摸屏操作为（type = ViewCompat.TYPE_TOUCH）
         */
        boolean isCanDownScroll = isAllTrue(isTop, dy <= 0, type == ViewCompat.TYPE_TOUCH);

        if (!isCanDownScroll) { // 非下拉和非回弹不应该拦截事件，让Container执行系统正常默认滑动
            // A non-upward step or a collapsed top view hands the step back; an upward step with
            // the top view still open falls through, so the top view shrinks before the container
            // scrolls.
            if (dy < 0 || topExpandView.getLayoutHeight() <= 0) { // 非上滑，或topView已经收起
                return false;
            }
        }

        // 步骤3: 下拉的放大效果
        int topLast = (int) (lastTouchY - touchY); // topLast小于0表示下拉，大于0表示上划
        // Example: lastTouchY 300 and touchY 320 give topLast -20, so the top view grows by 20
        // pixels.
        topExpandView.adjustHeight(-topLast);
        setConsumedY(consumed, dy);
        return true;
    }

    public final boolean isAllTrue(boolean first, boolean second, boolean third) {
        return first && second && third;
    }

    /**
     * Writes only the Y slot of the nested-scroll consumed array and ignores a null array.
     */
    public final void setConsumedY(int[] consumed, int dy) {
        if (consumed != null) {
            consumed[1] = dy;
        }
    }

    /**
     * 设置折叠状态监听
     *
     * @param listener 折叠状态回调
     */
    public void setCollapseExpandListener(NestscrollCollapseWeb.CollapseExpandListener listener) {
        // Does nothing until the web view has been found, which onFinishInflate does first.
        if (null != collapseWeb) {
            collapseWeb.setCollapseExpandListener(listener);
        }
    }

    /**
     * 足部视图改变监听器
     */
    public interface FootViewChangeListener {
        /**
         * 足部视图状态变更。在上滑足部视图后松手时通知。
         *
         * @param ready 上滑足部视图时判定的就绪状态（达到新状态的阈值）
         */
        void onFootViewStateChanged(boolean ready);

        /**
         * 足部视图重置。
         */
        void onFootViewReset();
    }

    public void setOnFootViewChangeListener(FootViewChangeListener listener) {
        // A null listener is ignored, so the previous listener stays in place.
        if (listener != null) {
            footViewChangeListener = listener;
        }
    }
}
