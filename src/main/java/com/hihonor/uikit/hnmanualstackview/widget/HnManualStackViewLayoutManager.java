/*
 * Lays out the cards of a manual stack view in a RecyclerView in four states: CLOSE, EXPAND,
 * COLLAPSE and OPEN. In CLOSE, fillClosedLayout places up to four layers at the top padding and
 * gives them fixed transform presets. EXPAND and COLLAPSE keep the recycler and start
 * HnStackViewStateChangeAnimator; the public fill methods then lay out each frame and interpolate
 * with the stack view's state-change animated value. OPEN scrolls through a top stack, a middle
 * band of full cards and a bottom stack, and HnTransitionListener sets each view's transform.
 * verticalOffset, targetVerticalOffset, completeSlidePos, slideFraction and
 * onceCompleteScrollLength carry the scroll position, and setAdapter, setRecyclerView and
 * updateStackInfo must run before layout.
 */
package com.hihonor.uikit.hnmanualstackview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmanualstackview.R;
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackInfo;
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackItem;
import com.hihonor.uikit.hnmanualstackview.widget.listener.HnTransitionListener;
import com.hihonor.uikit.hnmanualstackview.widget.listener.HnTransitionListenerImp;
import com.hihonor.uikit.hnmanualstackview.widget.utils.HnStackViewUtils;
import com.hihonor.uikit.hnmanualstackview.widget.utils.HnStackViewUtils.TransBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * HnManualStackView的自定义LayoutManager，负责闭合态、展开态、收缩态和打开态下子View的布局。
 */
public class HnManualStackViewLayoutManager extends LinearLayoutManager {
    /**
     * 向上滑动时，当前滑动位置的余量比例小于此值时吸附到当前位置
     */
    private static final float SNAP_THRESHOLD_UP = 0.1f;
    /**
     * 向下滑动时，当前滑动位置的余量比例小于此值时吸附到当前位置
     */
    private static final float SNAP_THRESHOLD_DOWN = 0.9f;
    private static final String LOG_TAG_VALUE = "HnStackLayoutManager";
    /**
     * 状态枚举。
     */
    public enum State {
        /**
         * CLOSE indicates a normal collapsed state of the stackView.
         */
        CLOSE,

        /**
         * COLLAPSE indicates an intermediate collapse state during switching to the close state of the stackView.
         */
        COLLAPSE,

        /**
         * EXPAND indicates an intermediate expanded state during switching to the open state of the stackView.
         */
        EXPAND,

        /**
         * OPEN indicates a fully expanded state of the stackView.
         */
        OPEN
    }

    /**
     * 底层扫动时的Scale比例A
     */
    private static final float ONE_SCALE_A = 1.0f;
    /**
     * 底层扫动时的Scale比例B
     */
    private static final float ONE_SCALE_B = 1.0f;
    /**
     * 底层扫动时的Scale比例C
     */
    private static final float ONE_SCALE_C = 1.0f;

    /**
     * 闭合态时，第二张卡片的缩放值。
     */
    private static final float SCALE_SECOND_CARD = 0.9f;

    /**
     * 第二卡片在初始位置的Y方向缩放值
     */
    public static final float INIT_SECOND_CARD_SCALE_Y = 0.9f;

    /**
     * layer索引，等于currentLayer。
     */
    private static final int LAYER_INDEX_FIRST = 0;

    /**
     * layer索引，等于nextLayer。
     */
    private static final int LAYER_INDEX_SECOND = 1;

    /**
     * layer索引，等于preLayer。
     */
    private static final int LAYER_INDEX_THIRD = 2;

    /**
     * 标记无效堆叠层索引。
     */
    private static final int NO_LAYER_INDEX = -1;

    /**
     * 布局layer数量，闭合态时。
     */
    private static final int LAYER_COUNT_BOTTOM = 3;

    /**
     * 布局layer数量，闭合态时。
     */
    private static final int LAYER_COUNT_CLOSED = 3;

    /**
     * 布局layer数量，闭合态时。
     */
    private static final int LAYER_COUNT_PRE = 2;

    /**
     * 布局layer数量，闭合态时。
     */
    private static final int LAYER_COUNT_CURRENT = 2;

    /**
     * 布局layer数量，闭合态时。
     */
    private static final int LAYER_COUNT_MAX = 3;

    /**
     * 移动类型，无。
     */
    private static final int MOVE_NONE = 0;

    /**
     * 移动类型，向下移动。
     */
    private static final int MOVE_DOWN = 1;

    /**
     * 移动类型，向上移动。
     */
    private static final int MOVE_UP = 2;

    /**
     * zero offset
     */
    private static final float ZERO_OFFSET = 0f;

    /**
     * full scale.
     */
    private static final float FULL_SCALE = 1f;

    /**
     * full alpha
     */
    private static final float FULL_ALPHA = 1.0f;

    /**
     * zero alpha
     */
    private static final float ZERO_ALPHA = 0f;

    /**
     * 闭合态时，堆叠view的缩放基准
     */
    private static final float MIDDLE_SCALE_PRIMARY = 0.95f;

    /**
     * 闭合态时，堆叠view的缩放基准
     */
    private static final float MIDDLE_SCALE_SECONDARY = 0.95f;

    /**
     * 闭合态时，bottom view的缩放基准
     */
    private static final float BOTTOM_SCALE_SECONDARY = 0.9f;

    /**
     * 闭合态时，top view的缩放基准
     */
    private static final float TOP_SCALE_PRIMARY = 0.9f;

    /**
     * 默认最大显示view数
     */
    private static final int MAX_ITEMS_DEFAULT = 8;
    /**
     * 默认堆叠最小层数
     */
    private static final int MIN_LAYER_COUNT = 2;
    /**
     * 默认的动画时间
     */
    private static final long DEFAULT_ANIM_DURATION = 400;
    /**
     * 越界距离阈值的基准值，单位 dp
     */
    private static final int DEFAULT_SCROLL_DELAY_MS = 100;
    /**
     * 默认的超时时间
     */
    private static final int DEFAULT_TIMEOUT_MS = 300;
    /**
     * 默认卡片间隙
     */
    private static final float DEFAULT_CARD_GAP = 20.0f;
    /**
     * 越界消息的发送延迟
     */
    private static final long DEFAULT_SNAP_DURATION = 300;
    /**
     * 消息：向顶部越界滑动
     */
    private static final int MSG_COLLAPSE_SNAP = 4;
    /**
     * 消息：向底部越界滑动
     */
    private static final int MSG_EXPAND_SNAP = 5;
    /**
     * 消息：空闲检查
     */
    private static final int MSG_IDLE_CHECK = 4;

    /**
     * layer的布局管理器适配器
     */
    private HnManualStackViewAdapter adapter;

    /**
     * 堆叠层数
     */
    private int maxLayerCount;
    /**
     * 闭合态，currentLayer的布局。
     */
    private TransBuilder closedTransBuilder;
    /**
     * 闭合态，第二层的布局。
     */
    private TransBuilder expandTransBuilder;
    /**
     * 闭合态，下层卡片的布局。
     */
    private TransBuilder collapseTransBuilder;
    /**
     * 闭合态，移出屏幕的布局。
     */
    private TransBuilder bottomTransBuilder;
    /**
     * 闭合态，layer布局，对应于preLayer。
     */
    private TransBuilder preTransBuilder;
    /**
     * 第三层的布局。
     */
    private TransBuilder thirdTransBuilder;
    /**
     * 闭合态，layer布局，对应于upperLayer。
     */
    private TransBuilder topTransBuilder;
    /**
     * 第二层的布局。
     */
    private TransBuilder secondTransBuilder;
    /**
     * 蒙层的布局。
     */
    private TransBuilder maskTransBuilder;
    /**
     * 过渡监听。
     */
    private HnTransitionListener transitionListener;
    /**
     * 当前滚动偏移
     */
    private int verticalOffset;
    /**
     * 展开和收缩动画使用的Recycler
     */
    private RecyclerView.Recycler cachedRecycler;
    /**
     * 目标滚动偏移
     */
    private int targetVerticalOffset;

    /**
     * 调整当前layer前的滚动偏移
     */
    private int previousVerticalOffset;
    /**
     * Holds targetVerticalOffset as it was before adjustOpenStateCurrentLayer reset it. The
     * collapse translations add 0.3 times (previousVerticalOffset minus this value), so a stretch
     * that was still open when the swipe ended carries into the collapse start and end positions.
     */
    private int previousTargetOffset;

    /**
     * 屏幕可见范围内最顶部卡片的位置
     */
    private int firstVisibleLayer;

    /**
     * 当前卡片的透明度动画
     */
    private ValueAnimator positionAnimator;

    /**
     * 滑动完成后所在的位置，恰好整除时为前一个位置
     */
    private int lastSlidePos;

    /**
     * 展开态动画使用
     */
    private float expandInitScale;
    /**
     * 展开态动画使用
     */
    private float expandInitScaleDelta;
    /**
     * 展开态动画使用
     */
    private float expandFirstLayerAlpha;
    /**
     * 展开态动画使用
     */
    private float expandSecondLayerAlpha;
    /**
     * 展开态动画使用
     */
    private float expandThirdLayerAlpha;

    /**
     * 屏幕可见范围内最底部卡片的位置
     */
    private int lastVisibleLayer;

    /**
     * 弹簧刚度-展开
     */
    private int springExpandStiffness;
    /**
     * 弹簧阻尼-展开
     */
    private int springExpandDamping;
    /**
     * 弹簧刚度-折叠
     */
    private int springCollapseStiffness;
    /**
     * 弹簧阻尼-折叠
     */
    private int springCollapseDamping;

    /**
     * 是否需要重新设置各layer的变换。
     */
    public boolean needsRelayout;

    /**
     * recyclerView, 用于获取ViewHolder
     */
    private RecyclerView recyclerView;

    /**
     * 已完整滑过的位置个数
     */
    private int completeSlidePos;

    /**
     * 展开和收缩动画时一起执行的动画
     */
    private List<Animator> pendingAnimators;

    /**
     * 当前滑动位置内的进度 0-1
     */
    private float slideFraction;
    /**
     * 堆叠层卡片之间的y方向偏移
     */
    private float layerOffsetPx;
    /**
     * 堆叠层卡片y方向的间距
     */
    private float layerPaddingPx;

    /**
     * 布局类型。
     */
    public int layoutType = 0;
    /**
     * 移动类型。
     */
    public int moveType = MOVE_NONE;

    /**
     * 是否是下滑扫动卡片，true-下滑，false-上滑
     */
    private boolean isScrollDown = true;

    /**
     * 是否为长滑扫动
     */
    private boolean isLongSlide = true;
    /**
     * 展开和收缩动画的开始参数
     */
    private boolean isPendingStart = true;

    /**
     * 展开态容器高度
     */
    private int openStateContainerHeight;

    /**
     * 堆叠视图信息
     */
    private HnStackInfo stackInfo;

    /**
     * 是否正在触摸，只有触摸时才发送越界消息
     */
    private boolean isTouching = false;

    /**
     * 是否已设置堆叠视图信息
     */
    private boolean hasStackInfo;

    /**
     * 展开态卡片宽度
     */
    private int openCardWidth;
    /**
     * 展开态卡片高度
     */
    private int openCardHeight;
    /**
     * 闭合态卡片宽度
     */
    private int closeCardWidth;
    /**
     * 闭合态卡片高度
     */
    private int closeCardHeight;
    /**
     * 展开态卡片的间距
     */
    private int cardSpacing;

    /**
     * 展开态容器宽度
     */
    private int openContainerWidth;

    /**
     * 密度
     */
    private float density = 1.0f;

    private int pendingScrollDelta = 0;

    /**
     * 当前状态。
     */
    private State currentState = State.CLOSE;

    /**
     * 收缩时是否需要显示顶部叠层
     */
    private boolean isCollapseTopStack = false;

    /**
     * 收缩时是否需要显示底部叠层
     */
    private boolean isCollapseBottomStack = false;

    /**
     * 是否正在执行透明度动画
     */
    private boolean isAlphaFading = false;
    /**
     * 展开动画是否正在执行
     */
    private boolean isExpandRunning = false;

    /**
     * 折叠动画是否正在执行
     */
    private boolean isCollapseRunning = false;

    private int pendingLayerSize = 0;
    /**
     * 展开态卡片之间的间隙
     */
    private float normalViewGap = DEFAULT_CARD_GAP;

    /**
     * 上一次滚动是否向上消耗了距离
     */
    private boolean isScrollingUp = true;

    /**
     * 触发越界消息的距离阈值
     */
    private int maxScrollDistance = 300;

    /**
     * 上一次滚动的状态
     */
    private int lastScrollState = RecyclerView.SCROLL_STATE_IDLE;

    /**
     * 屏幕中能显示的 item 的最大个数，包括堆叠卡片
     */
    private int maxItemCountInScreen = MAX_ITEMS_DEFAULT;

    /**
     * 建议内边距，单位像素。
     */
    private int recommendMargin = 0;

    /**
     * 一次完整滑动的长度
     */
    private float onceCompleteScrollLength = -1;
    /**
     * 停止滑动后的回弹动画
     */
    private AnimatorSet animatorSet = new AnimatorSet();

    /**
     * 移动中的卡片ID
     */
    private String movingItemId = null;
    /**
     * 传 context 用
     */
    private Context context;

    /**
     * 调用者传过来的 Resources
     */
    private Resources resources;

    /**
     * 处理越界延迟消息
     */
    private Handler idleHandler = new CloseStackHandler(this);

    /**
     * These static accessors read fields at the moment they are called. The anonymous update
     * listeners in animateStretchStop and startAlphaFade call them with
     * HnManualStackViewLayoutManager.this, so each animation frame sees the values as they are
     * then, not as they were when the listener was built.
     */
    private static int getCurrentSlideIndex(HnManualStackViewLayoutManager hnManualStackViewLayoutManager) {
        return hnManualStackViewLayoutManager.completeSlidePos;
    }

    private static int getCurrentOffset(HnManualStackViewLayoutManager hnManualStackViewLayoutManager) {
        return hnManualStackViewLayoutManager.verticalOffset;
    }

    /**
     * The assignment expression evaluates to the value just stored, so the method returns
     * newFading unchanged.
     */
    private static boolean setManagerAlphaFading(HnManualStackViewLayoutManager hnManualStackViewLayoutManager, boolean newFading) {
        boolean correctFading = hnManualStackViewLayoutManager.isAlphaFading = newFading;
        return correctFading;
    }

    /**
     * The snap-back animator in animateStretchStop calls this on every frame. targetVerticalOffset
     * then moves step by step toward verticalOffset, and the per-view listeners read the updated
     * value through getTargetOffset.
     */
    private static int setManagerTargetOffset(HnManualStackViewLayoutManager hnManualStackViewLayoutManager, int newOffset) {
        int correctOffset = hnManualStackViewLayoutManager.targetVerticalOffset = newOffset;
        return correctOffset;
    }

    private static float getSlideFraction(HnManualStackViewLayoutManager hnManualStackViewLayoutManager) {
        return hnManualStackViewLayoutManager.slideFraction;
    }

    private static int getTargetOffset(HnManualStackViewLayoutManager hnManualStackViewLayoutManager) {
        return hnManualStackViewLayoutManager.targetVerticalOffset;
    }

    private static int getFirstVisibleLayer(HnManualStackViewLayoutManager hnManualStackViewLayoutManager) {
        return hnManualStackViewLayoutManager.firstVisibleLayer;
    }

    private static int getLastVisibleLayer(HnManualStackViewLayoutManager hnManualStackViewLayoutManager) {
        return hnManualStackViewLayoutManager.lastVisibleLayer;
    }

    private static int getMaxLayers(HnManualStackViewLayoutManager hnManualStackViewLayoutManager) {
        return hnManualStackViewLayoutManager.maxLayerCount;
    }

    private static int getMaxItemCount(HnManualStackViewLayoutManager hnManualStackViewLayoutManager) {
        return hnManualStackViewLayoutManager.maxItemCountInScreen;
    }

    static HnManualStackViewAdapter getManagerAdapter(HnManualStackViewLayoutManager hnManualStackViewLayoutManager) {
        return hnManualStackViewLayoutManager.adapter;
    }

    private static HnTransitionListener getManagerTransitionListener(HnManualStackViewLayoutManager hnManualStackViewLayoutManager) {
        return hnManualStackViewLayoutManager.transitionListener;
    }

    /**
     * 构造函数
     *
     * @param context 传入的上下文环境
     */
    public HnManualStackViewLayoutManager(Context context) {
        // super(context) creates a vertical LinearLayoutManager, and vertical scrolling is what
        // scrollVerticallyBy relies on. Each layout pass still lays out the children itself
        // instead of using the parent's fill logic.
        super(context);
        this.context = context;
        this.resources = context.getResources();
        density = resources.getDisplayMetrics().density;
        // The base value is multiplied by the screen density to give a pixel threshold; with
        // density 3.0 this is 300 px. layoutChildrenScroll compares the gap between
        // targetVerticalOffset and verticalOffset with it before it posts a snap message.
        maxScrollDistance = (int) (density * DEFAULT_SCROLL_DELAY_MS);
        // The adapter is still null here, so getStackViewMaskAlpha returns 0 for the expand and
        // collapse presets. getHeight is also 0 at this point, and fillClosedLayout recomputes the
        // bottom preset's translationY before it uses it.
        initTransBuilders();
        initTransitionListener();
        // Math.max(2, 1) gives a default of two stacked layers. The listener receives the same
        // count so that its layer transforms agree with the index arithmetic in the layout code.
        maxLayerCount = Math.max(MIN_LAYER_COUNT, LAYER_INDEX_FIRST + 1);
        if (transitionListener != null) {
            transitionListener.setMaxLayerCount(maxLayerCount);
        }
        // The scales, alphas and spring parameters are read from resources once. The getters near
        // the end of the class expose them to the state-change animator.
        initDimensions();
    }

    private void initDimensions() {
        expandInitScale = readDimenFloat(R.dimen.expand_init_scale);
        expandInitScaleDelta = readDimenFloat(R.dimen.expand_init_scale_delta);
        expandFirstLayerAlpha = readDimenFloat(R.dimen.expand_first_layer_alpha);
        expandSecondLayerAlpha = readDimenFloat(R.dimen.expand_second_layer_alpha);
        expandThirdLayerAlpha = readDimenFloat(R.dimen.expand_third_layer_alpha);

        springExpandStiffness = resources.getInteger(R.integer.spring_interpolator_expand_stiffness);
        springExpandDamping = resources.getInteger(R.integer.spring_interpolator_expand_damping);
        springCollapseStiffness = resources.getInteger(R.integer.spring_interpolator_collapse_stiffness);
        springCollapseDamping = resources.getInteger(R.integer.spring_interpolator_collapse_damping);
    }

    /**
     * Builds the fixed transform presets used in the closed state. The last five assignments copy
     * references and create no new objects: preTransBuilder is the same object as
     * closedTransBuilder, topTransBuilder is the same as bottomTransBuilder, and third, second and
     * mask all share collapseTransBuilder. A change to one field of a preset therefore also
     * changes its aliases.
     */
    private void initTransBuilders() {
        closedTransBuilder = new TransBuilder(FULL_SCALE, FULL_SCALE, ZERO_OFFSET, ZERO_OFFSET, FULL_ALPHA,
            ZERO_ALPHA);
        expandTransBuilder = new TransBuilder(TOP_SCALE_PRIMARY, TOP_SCALE_PRIMARY, ZERO_OFFSET, ZERO_OFFSET,
            ZERO_ALPHA, getStackViewMaskAlpha());
        collapseTransBuilder = new TransBuilder(TOP_SCALE_PRIMARY, TOP_SCALE_PRIMARY, ZERO_OFFSET,
                ZERO_OFFSET, ZERO_ALPHA, getStackViewMaskAlpha());
        bottomTransBuilder = new TransBuilder(MIDDLE_SCALE_PRIMARY, MIDDLE_SCALE_SECONDARY, ZERO_OFFSET,
                (getHeight() - getPaddingBottom()) * (-1), FULL_ALPHA, ZERO_ALPHA);
        preTransBuilder = closedTransBuilder;
        thirdTransBuilder = collapseTransBuilder;
        topTransBuilder = bottomTransBuilder;
        secondTransBuilder = collapseTransBuilder;
        maskTransBuilder = collapseTransBuilder;
    }
    /**
     * Replaces the snap-back animator set only while no idle-check and no expand-snap message is
     * queued. MSG_IDLE_CHECK and MSG_COLLAPSE_SNAP have the same value 4, so a pending
     * collapse-snap message also counts as pending here.
     */
    private void scheduleIdleCheck() {
        if (!idleHandler.hasMessages(MSG_IDLE_CHECK) && !idleHandler.hasMessages(MSG_EXPAND_SNAP)) {
            cancelAnimatorSet();
        }
    }
    /**
     * Runs when scrolling goes idle while targetVerticalOffset still differs from verticalOffset,
     * that is, while the list is stretched past an end. Each visible card gets an int animator
     * from target to current offset. Its update listener sorts the card into the top stack, the
     * bottom stack or the middle band by the same rules as layoutChildrenScroll, and asks the
     * transition listener to redraw it in its idle form. A last animator moves
     * targetVerticalOffset itself, and all of them run together for 400 ms.
     */
    private void animateStretchStop() {
        if (recyclerView == null) {
            HnLogger.error(LOG_TAG_VALUE,"mRecyclerView is null when onStretchStop!! return");
            return;
        }
        cancelAnimatorSet();
        int firstVisibleItem = getLayerPosition(findFirstVisibleItemPosition());
        int lastVisibleItem = getLayerPosition(findLastVisibleItemPosition());
        // These are the same bottom-stack numbers as in layoutChildrenScroll. With 8 cards on
        // screen, 2 layers, 10 items and completeSlidePos 3: topOverflowLimit is 8-2+1=7,
        // bottomEndCount is 10-3=7, and canUpperLayerPos is max(7-7+1,0)=1.
        int topOverflowLimit = maxItemCountInScreen - maxLayerCount + LAYER_INDEX_SECOND;
        int bottomEndCount = getItemCount() - completeSlidePos;
        int canUpperLayerPos = Math.max(topOverflowLimit - bottomEndCount + LAYER_INDEX_SECOND, 0);
        // The loop converts adapter positions to layer positions. It runs from the first to the
        // last visible child, so cards with no bound ViewHolder are skipped and get no animator.
        for (int layerIndex = firstVisibleItem; layerIndex <= lastVisibleItem; layerIndex++) {
            RecyclerView.ViewHolder holder
                = recyclerView.findViewHolderForAdapterPosition(getAdapterPosition(layerIndex));
            View itemView = null;
            if (holder != null) {
                itemView = holder.itemView;
            }
            if (itemView != null) {
                final int index = layerIndex;
                final View view = itemView;
                ValueAnimator trans = ValueAnimator.ofInt(targetVerticalOffset, verticalOffset);
                trans.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (animation == null) {
                            return;
                        }
                        // Cards at or above completeSlidePos belong to the top stack. Their stack
                        // slot counts from firstVisibleLayer. When fewer than maxLayers-1 cards
                        // have been scrolled past, the slot is shifted down so the stack stays
                        // bottom-aligned; with 2 layers and completeSlidePos 0 it adds 2-1-0=1.
                        if (index <= getCurrentSlideIndex(HnManualStackViewLayoutManager.this)) {
                            int transAreaIndex = index - getFirstVisibleLayer(
                                HnManualStackViewLayoutManager.this);
                            // 顶部堆叠未满时，索引需要补齐
                            transAreaIndex += getCurrentSlideIndex(HnManualStackViewLayoutManager.this)
                                - getMaxLayers(HnManualStackViewLayoutManager.this) + LAYER_INDEX_SECOND >= 0
                                ? 0 : getMaxLayers(HnManualStackViewLayoutManager.this) - LAYER_INDEX_SECOND
                                - getCurrentSlideIndex(HnManualStackViewLayoutManager.this);
                            if (getManagerTransitionListener(
                                HnManualStackViewLayoutManager.this) != null) {
                                getManagerTransitionListener(
                                    HnManualStackViewLayoutManager.this).handleLayerViewIdle(view, transAreaIndex,
                                    getMaxLayers(HnManualStackViewLayoutManager.this),
                                    getSlideFraction(HnManualStackViewLayoutManager.this), true,
                                    getTargetOffset(HnManualStackViewLayoutManager.this),
                                    getCurrentOffset(HnManualStackViewLayoutManager.this),
                                    firstVisibleItem, lastVisibleItem, index,
                                    getManagerAdapter(HnManualStackViewLayoutManager.this).getIsBeingDragged(),
                                    getManagerAdapter(HnManualStackViewLayoutManager.this).isRemovePending());
                            }
                        } else if (index > getLastVisibleLayer(
                            HnManualStackViewLayoutManager.this) - getMaxLayers(HnManualStackViewLayoutManager.this)
                            + canUpperLayerPos) {
                            // Bottom-stack slots count upward from lastVisibleLayer: the last card
                            // gets slot -1 before the shift, and the shift by canUpperLayerPos
                            // fills in slots that are empty when the list end is near.
                            int transAreaIndex = getLastVisibleLayer(HnManualStackViewLayoutManager.this) - index - 1;
                            transAreaIndex += canUpperLayerPos > 0 ? canUpperLayerPos : 0;
                            if (getManagerTransitionListener(
                                HnManualStackViewLayoutManager.this) != null) {
                                getManagerTransitionListener(HnManualStackViewLayoutManager.this).
                                    handleLayerViewIdle(view, transAreaIndex,
                                    getMaxLayers(HnManualStackViewLayoutManager.this),
                                    (1 - getSlideFraction(HnManualStackViewLayoutManager.this)), false,
                                    getTargetOffset(HnManualStackViewLayoutManager.this),
                                    getCurrentOffset(HnManualStackViewLayoutManager.this), firstVisibleItem,
                                    lastVisibleItem, index,
                                    getManagerAdapter(HnManualStackViewLayoutManager.this).getIsBeingDragged(),
                                    getManagerAdapter(HnManualStackViewLayoutManager.this).isRemovePending());
                            }
                        } else {
                            // Number of full cards in the middle band, at least 1 and never more
                            // than itemCount-1. With 8 on screen and 2 layers it is
                            // min(itemCount-1, 8-4+1=5).
                            int transAreaCount = Math.max(Math.min(getItemCount() - 1,
                                getMaxItemCount(HnManualStackViewLayoutManager.this)
                                    - getMaxLayers(HnManualStackViewLayoutManager.this) * 2 + LAYER_INDEX_SECOND), 1);
                            // Maps the card's place in the band to a value from +1 to -1, computed
                            // as 1 - 2x/count with x = index - completeSlidePos - slideFraction.
                            // With count 5: x=0 gives 1, x=2.5 gives 0, and x=5 gives -1.
                            float transAreaFraction = -((index - getCurrentSlideIndex(
                                HnManualStackViewLayoutManager.this)
                                - getSlideFraction(HnManualStackViewLayoutManager.this)) / transAreaCount - 0.5f) * 2;
                            if (getManagerTransitionListener(HnManualStackViewLayoutManager.this) != null) {
                                getManagerTransitionListener(HnManualStackViewLayoutManager.this).
                                    handleNormalViewIdle(view, transAreaFraction, (int) trans.getAnimatedValue(),
                                    getCurrentOffset(HnManualStackViewLayoutManager.this), firstVisibleItem,
                                    lastVisibleItem, index,
                                    getManagerAdapter(HnManualStackViewLayoutManager.this).getIsBeingDragged(),
                                    getManagerAdapter(HnManualStackViewLayoutManager.this).isRemovePending());
                            }
                        }
                    }
                });
                animatorSet.playTogether(trans);
            }
        }

        // Updates only targetVerticalOffset, so the offset the per-view listeners read moves back
        // to verticalOffset while the actual scroll offset stays fixed.
        ValueAnimator trans = ValueAnimator.ofInt(targetVerticalOffset, verticalOffset);
        trans.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                setManagerTargetOffset(HnManualStackViewLayoutManager.this, (int) animation.getAnimatedValue());
            }
        });
        animatorSet.playTogether(trans);
        animatorSet.setDuration(DEFAULT_ANIM_DURATION);
        animatorSet.start();
    }

    /**
     * 在StackView中扫动卡片时，更新当前layer，同时重置滚动偏移。
     */
    public void adjustOpenStateCurrentLayer() {
        // Rebases the circular layer mapping after a swipe in the open state. The previous offsets
        // are saved first because the collapse translations read their difference. For a downward
        // swipe the new current layer is the adapter position of the last card in the middle band;
        // otherwise it is the card at completeSlidePos. getAdapterPosition is evaluated with the
        // old current layer before setCurrentLayer changes it. The offsets are then zeroed so the
        // next layout starts from layer 0.
        previousVerticalOffset = verticalOffset;
        previousTargetOffset = targetVerticalOffset;
        if (isScrollDown) {
            adapter.setCurrentLayer(getAdapterPosition(getLastStackedPosition()));
        } else {
            adapter.setCurrentLayer(getAdapterPosition(completeSlidePos));
        }
        cancelAnimatorSet();
        verticalOffset = 0;
        targetVerticalOffset = 0;
    }

    /**
     * 清除动画状态
     */
    public void clearAllAnimState() {
        // Clears the stored start and end animation states of each visible container. The loop
        // returns at the first position with no ViewHolder or a view that is not a
        // HnStackItemContainerView, so the cards after it keep their states.
        int firstVisibleItem = getLayerPosition(findFirstVisibleItemPosition());
        int lastVisibleItem = getLayerPosition(findLastVisibleItemPosition());
        for (int index = firstVisibleItem; index <= lastVisibleItem; index++) {
            int currentViewPos = getAdapterPosition(index);
            if (recyclerView.findViewHolderForAdapterPosition(currentViewPos) == null) {
                return;
            }
            View view = recyclerView.findViewHolderForAdapterPosition(currentViewPos).itemView;
            if (!(view instanceof HnStackItemContainerView)) {
                return;
            }
            HnStackItemContainerView container = (HnStackItemContainerView) view;
            container.setAnimStartState(null);
            container.setAnimEndState(null);
        }
    }

    /**
     * 为拖动的目标位置创建动画结束状态
     *
     * @param firstTop 未使用
     * @param upViewHolderPos 目标卡片位置
     */
    public void createAnimStateEndPos(int firstTop, int upViewHolderPos) {
        // Runs the same top-coordinate accumulation as layoutChildrenScroll, without laying
        // anything out, to find where the card at adapter position upViewHolderPos would be
        // placed. That top is stored as the card's drag destination and the loop stops. The
        // firstTop parameter is never read; the start comes from getInitStartYValue.
        float startY = getInitStartYValue();
        float offset = onceCompleteScrollLength * slideFraction;
        int transAreaCount = maxItemCountInScreen - maxLayerCount + LAYER_INDEX_SECOND
            - (getItemCount() - completeSlidePos) + LAYER_INDEX_SECOND;
        int transAreaBottomCount = Math.max(transAreaCount, 0);
        boolean passFirst = false;
        boolean passLast = false;
        boolean passMiddle = false;
        float transOffset = layerOffsetPx * slideFraction;
        for (int layerIndex = getLayerPosition(findFirstVisibleItemPosition());
                     layerIndex <= getLayerPosition(findLastVisibleItemPosition());
                     ++layerIndex) {
            int index = getAdapterPosition(layerIndex);
            // In the top stack only the first card takes the full slot offset minus the fractional
            // shift; each card after it adds one layerOffsetPx, the stacked spacing.
            if (layerIndex <= completeSlidePos) {
                int transAreaIndex = layerIndex - firstVisibleLayer;
                if (completeSlidePos - maxLayerCount + LAYER_INDEX_SECOND < 0) { // 顶部堆叠未满时补齐索引
                    transAreaIndex += (maxLayerCount - LAYER_INDEX_SECOND) - completeSlidePos;
                    if (layerIndex == 0) {
                        startY -= layerOffsetPx * (transAreaIndex - 1) + layerOffsetPx * (1 - slideFraction);
                    }
                }
                if (!passFirst) {
                    startY += transAreaIndex * layerOffsetPx - transOffset;
                    passFirst = true;
                } else {
                    startY += layerOffsetPx;
                }
            } else if (layerIndex > lastVisibleLayer - maxLayerCount + transAreaBottomCount) {
                int transAreaIndex = lastVisibleLayer - layerIndex - LAYER_INDEX_SECOND;
                transAreaIndex += transAreaBottomCount > 0 ? transAreaBottomCount : 0;
                startY += layerOffsetPx;
                if (!passLast) {
                    startY += offset + (maxLayerCount - LAYER_INDEX_SECOND - transAreaIndex)
                        * layerOffsetPx - transOffset - layerOffsetPx;
                    passLast = true;
                }
            } else {
                // Middle-band cards are spaced by one full scroll step. The first of them is
                // pulled up by the scrolled part of the step and pushed down by the stack shift,
                // so the band moves with the finger while the stacks move only a fraction of
                // layerOffsetPx.
                startY += onceCompleteScrollLength;
                if (!passMiddle) {
                    startY += transOffset;
                    startY -= offset;
                    passMiddle = true;
                }
            }
            if (index == upViewHolderPos) {
                setAnimDragDestPos(layerIndex, (int) startY);
                break;
            }
        }
    }
    /**
     * 设置除当前 view holder 之外的可见卡片的动画起始位置
     *
     * @param currentVh 当前 view holder
     */
    public void createAnimStateStartPos(RecyclerView.ViewHolder currentVh) {
        // Replays the layoutChildrenScroll positions for all visible cards and stores each card's
        // current transform with the computed top as its animation start state. currentVh is
        // skipped, so the card being removed or moved keeps whatever start state it already has.
        float firstTop = getInitStartYValue();
        float offset = onceCompleteScrollLength * slideFraction;
        int transAreaCount = maxItemCountInScreen - maxLayerCount + LAYER_INDEX_SECOND
            - (getItemCount() - completeSlidePos) + LAYER_INDEX_SECOND;
        int transAreaBottomCount = Math.max(transAreaCount, 0);
        boolean passFirst = false;
        boolean passLast = false;
        boolean passMiddle = false;
        float transOffset = layerOffsetPx * slideFraction;
        for (int layerIndex = getLayerPosition(findFirstVisibleItemPosition())
                 ; layerIndex <= getLayerPosition(findLastVisibleItemPosition())
                 ; ++layerIndex) {
            int index = getAdapterPosition(layerIndex);
            if (layerIndex <= completeSlidePos) {
                int transAreaIndex = layerIndex - firstVisibleLayer;
                if (completeSlidePos - maxLayerCount + LAYER_INDEX_SECOND < 0) { // 顶部堆叠未满时补齐索引
                    transAreaIndex += (maxLayerCount - 1) - completeSlidePos;
                    if (layerIndex == 0) {
                        firstTop -= layerOffsetPx * (transAreaIndex - 1) + layerOffsetPx * (1 - slideFraction);
                    }
                }
                if (!passFirst) {
                    firstTop += transAreaIndex * layerOffsetPx - transOffset;
                    passFirst = true;
                } else {
                    firstTop += layerOffsetPx;
                }
            } else if (layerIndex > lastVisibleLayer - maxLayerCount + transAreaBottomCount) {
                int transAreaIndex = lastVisibleLayer - layerIndex - LAYER_INDEX_SECOND;
                transAreaIndex += transAreaBottomCount > 0 ? transAreaBottomCount : 0;
                firstTop += layerOffsetPx;
                if (!passLast) {
                    firstTop += offset + (maxLayerCount - LAYER_INDEX_SECOND - transAreaIndex)
                        * layerOffsetPx - transOffset - layerOffsetPx;
                    passLast = true;
                }
            } else {
                firstTop += onceCompleteScrollLength;
                if (!passMiddle) {
                    firstTop += transOffset;
                    firstTop -= offset;
                    passMiddle = true;
                }
            }
            if (recyclerView.findViewHolderForAdapterPosition(index) != currentVh) {
                setAnimStartPos(layerIndex, (int) firstTop);
            }
        }
    }

    /**
     * 按控件高度填充收缩态布局。
     */
    public void fillVerticalCollapseState() {
        // Uses the current control height. The overload taking a height lets the caller pass a
        // different container height for the collapse end positions.
        fillVerticalCollapseState(getHeight());
    }

    /**
     * 填充展开态布局。
     */
    public void fillVerticalExpandState() {
        // cachedRecycler is set only by startExpandAnimation or startCollapseAnimation, so a call
        // before the first EXPAND or COLLAPSE layout logs and does nothing. A downward swipe uses
        // fillExpandLayout; an upward one uses fillCollapseLayout.
        if (cachedRecycler == null) {
            HnLogger.error(LOG_TAG_VALUE,"fillVerticalExpandState: mRecycler is null");
            return;
        }
        if (isScrollDown) {
            fillExpandLayout(cachedRecycler);
        } else {
            fillCollapseLayout(cachedRecycler);
        }
    }

    /**
     * 获取测量水平宽度
     *
     * @param child child
     * @return 获取测量水平宽度
     */
    public int getDecoratedMeasurementHorizontal(View child) {
        // The horizontal size includes the decorations and the left and right margins, matching
        // what layoutDecoratedWithMargins expects as the right edge minus the left.
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    /**
     * 获取decorator和margin的垂直方向长度。
     *
     * @param child child
     * @return 获取测量垂直高度
     */
    public int getDecoratedMeasurementVertical(View child) {
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }

    /**
     * 获取展开态动画的Y方向初始translation。
     *
     * @param index index
     * @param isDown isDown
     * @return 获取展开态动画的Y方向初始translation。
     */
    public float getExpandInitTransY(int index, boolean isDown) {
        // Vertical start offset of a card when the expand animation begins, as a share of the open
        // container height; it is 0 unless the slide was long. Layer 0 moves the full threshold,
        // positive for down and negative for up. Layer 1 moves half the threshold going down.
        // Going up it moves only when a bottom third layer exists (adapter value not -1). For
        // example, height 1000 with a down threshold of 0.2 gives 200 for layer 0 and 100 for
        // layer 1.
        if (!isLongSlide) {
            HnLogger.info(LOG_TAG_VALUE,"getExpandInitTransY: mIsLongSlide return 0");
            return 0;
        }
        boolean isAddNewItem = adapter.getBottomThirdLayer() != -1;
        float touchTrans = 0;
        if (isDown) {
            touchTrans = stackInfo.getLongSlideDownThreshold();
        } else {
            touchTrans = -stackInfo.getLongSlideUpThreshold();
        }
        if (index == LAYER_INDEX_FIRST) {
            return openStateContainerHeight * touchTrans;
        } else if (index == LAYER_INDEX_SECOND) {
            if (isDown) {
                return openStateContainerHeight * (touchTrans / 2.0f);
            } else {
                if (isAddNewItem) {
                    return openStateContainerHeight * (-(stackInfo.getLongSlideUpThreshold() - 0.32f / 0.48f));
                } else {
                    return 0;
                }
            }
        } else {
            return 0;
        }
    }

    /**
     * 获取待吸附的卡片
     *
     * @return 待吸附的卡片
     */
    public View getSnapView() {
        // Picks the card to snap to from the remainder of |verticalOffset| within one scroll step.
        // After a positive scroll, 10% of a step is enough to move forward; otherwise 90% is
        // needed. With step 500 and offset 1320 the remainder is 320 (64%): after a positive
        // scroll the target is card 3, otherwise card 2. The result never passes the last item,
        // and the division needs a step length that has already been measured and is not -1.
        boolean isSnapUp;
        if (isScrollingUp) {
            if (Float.compare(Math.abs(verticalOffset) % onceCompleteScrollLength, onceCompleteScrollLength
                * SNAP_THRESHOLD_UP) >= 0) {
                isSnapUp = false;
            } else {
                isSnapUp = true;
            }
        } else {
            if (Float.compare(Math.abs(verticalOffset) % onceCompleteScrollLength, onceCompleteScrollLength
                * SNAP_THRESHOLD_DOWN) >= 0) {
                isSnapUp = false;
            } else {
                isSnapUp = true;
            }
        }
        int snapPos = (int) Math.floor(Math.abs(verticalOffset) / onceCompleteScrollLength);
        if (!isSnapUp && (snapPos + LAYER_INDEX_SECOND <= getItemCount() - 1)) {
            snapPos++;
        }
        return findViewByPosition(getAdapterPosition(snapPos));
    }

    /**
     * 计算把指定卡片吸附到位需要滚动的距离
     *
     * @param view 卡片
     * @return 滚动距离
     */
    public int getSnapDistance(View view) {
        // Finds the card's layer index by comparing view identities. If the view is not found,
        // layerIndex stays -1 and the first branch is taken.
        int layerIndex = -1;
        for (int i = 0; i < getAdapter().mStackViewItems.size(); i++) {
            if (view == findViewByPosition(getAdapterPosition(i))) {
                layerIndex = i;
                break;
            }
        }
        float distance;
        // Returns the pixels to scroll so the given card lands on a step boundary. With step 500
        // and offset 1320 (completeSlidePos 2): layer 0 gives -(320+2*500)=-1320, back to offset
        // 0, and layer 4 gives 500-320+1*500=680, up to offset 2000.
        if (layerIndex < completeSlidePos) {
            distance = -(Math.abs(verticalOffset) % onceCompleteScrollLength
                + (completeSlidePos - layerIndex) * onceCompleteScrollLength);
        } else if (layerIndex > completeSlidePos) {
            distance = onceCompleteScrollLength - Math.abs(verticalOffset) % onceCompleteScrollLength
                + (layerIndex - completeSlidePos - 1) * onceCompleteScrollLength;
        } else {
            // For the card at completeSlidePos the same 10% and 90% thresholds as getSnapView
            // decide between going back by the remainder and going forward to the next step. The
            // result is forced back when no next item exists.
            boolean isSnapUp;
            if (isScrollingUp) {
                isSnapUp = Float.compare(Math.abs(verticalOffset) % onceCompleteScrollLength,
                    onceCompleteScrollLength * SNAP_THRESHOLD_UP) < 0;
            } else {
                isSnapUp = Float.compare(Math.abs(verticalOffset) % onceCompleteScrollLength,
                    onceCompleteScrollLength * SNAP_THRESHOLD_DOWN) < 0;
            }
            // 已经是最后一个位置时只能回到当前位置
            if ((int) Math.floor(Math.abs(verticalOffset) / onceCompleteScrollLength) + 1 > getItemCount() - 1) {
                isSnapUp = true;
            }
            distance = isSnapUp ? -(Math.abs(verticalOffset) % onceCompleteScrollLength)
                : onceCompleteScrollLength - Math.abs(verticalOffset) % onceCompleteScrollLength;
        }
        return (int) distance;
    }

    /**
     * getStackViewMaskAlpha
     *
     * @return 蒙层透明度
     */
    public float getStackViewMaskAlpha() {
        // Returns 0 until the adapter and its stack view are available, which is the case during
        // construction when the presets are built.
        if (adapter == null) {
            return 0f;
        }
        HnManualStackView hnStackView = adapter.getHnStackView();
        if (hnStackView == null) {
            return 0f;
        }
        return hnStackView.getStackViewMaskAlpha();
    }

    /**
     * 判断当前是否在滚动或回弹动画中
     *
     * @return 是否在滚动或回弹动画中
     */
    public boolean isTouchState() {
        // True while the snap-back set is running, or while the last reported scroll state was
        // dragging or settling.
        boolean isTouch = true;
        if (animatorSet != null && animatorSet.isRunning()) {
            return isTouch;
        }
        if (lastScrollState == RecyclerView.SCROLL_STATE_IDLE) {
            isTouch = false;
        }
        return isTouch;
    }

    /**
     * 展开态下底部堆叠是否未满
     *
     * @return true 底部堆叠未满
     */
    public boolean isOpenStateFull() {
        // Outside OPEN and COLLAPSE the answer is false. The count uses the same bottom-overflow
        // formula as layoutChildrenScroll. With 8 on screen, 2 layers and 20 items: at
        // completeSlidePos 0 it is max(7-20+1,0)=0, which is less than 2 (true); at
        // completeSlidePos 18 it is 7-2+1=6 (false). layoutChildrenScroll stores the result in
        // isCollapseBottomStack for the collapse layout.
        if (!(currentState == State.OPEN || currentState == State.COLLAPSE)) {
            return false;
        }
        int transAreaCount = maxItemCountInScreen - maxLayerCount + LAYER_INDEX_SECOND
            - (getItemCount() - completeSlidePos) + LAYER_INDEX_SECOND;
        int transAreaBottomCount = Math.max(transAreaCount, 0);
        return transAreaBottomCount < maxLayerCount;
    }

    /**
     * 通知移除状态
     *
     * @param removedVh removedVh
     */
    public void notifyRemoveCardOpenState(RecyclerView.ViewHolder removedVh) {
        // The start positions are captured before the offsets move, so the removal animation
        // starts from where the cards are now. If the bottom stack is overfull (same formula, but
        // without the final +1) and the list is not at the top, both offsets go back by one step
        // so the remaining cards close the gap.
        createAnimStateStartPos(removedVh);
        int transAreaCount = maxItemCountInScreen - maxLayerCount + LAYER_INDEX_SECOND
            - (getItemCount() - completeSlidePos);
        if (Math.max(transAreaCount, 0) != 0 && completeSlidePos != 0) {
            verticalOffset -= onceCompleteScrollLength;
            targetVerticalOffset -= onceCompleteScrollLength;
        }
    }

    /**
     * 展开态下顶部堆叠是否未满
     *
     * @return true 顶部堆叠未满
     */
    public boolean isLayerFull() {
        if (!(currentState == State.OPEN || currentState == State.COLLAPSE)) {
            return false;
        }
        // Counts the empty top-stack slots and returns true once at least one card has been
        // scrolled past. With 2 layers: completeSlidePos 0 gives 1 empty slot and 1<1 is false;
        // completeSlidePos 1 gives 0 and 0<1 is true.
        int transAreaCount = maxLayerCount - LAYER_INDEX_SECOND - completeSlidePos;
        int transAreaUpperCount = Math.max(transAreaCount, 0);
        return transAreaUpperCount < maxLayerCount - LAYER_INDEX_SECOND;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The adapter must be set before the first layout because this line dereferences it.
        if (adapter.getLayerCount() == 0) {
            // 内容为空，直接调用系统方法
            super.onLayoutChildren(recycler, state);
            return;
        }
        // Reset so layoutChildrenScroll measures a child again to get the step length;
        // startExpandAnimation and startCollapseAnimation set it directly from the container
        // height instead.
        onceCompleteScrollLength = -1;
        layoutChildrenByState(recycler, state, 0, adapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        HnLogger.info(LOG_TAG_VALUE,"onScrollStateChanged, state = " + state);
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                if (verticalOffset != targetVerticalOffset) {
                    animateStretchStop();
                }
                if (adapter.getHnStackView() != null && adapter.getHnStackView().getOpenStateListener() != null) {
                    adapter.getHnStackView().getOpenStateListener().onStackIdleShowCards(getVisibleViewHolders());
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                scheduleIdleCheck();
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                resetAnimator();
                break;
            default:
                break;
        }
        lastScrollState = state;
    }

    /**
     * 向下扫动时，把滚动偏移调整到最后一页
     */
    public void adjustScrollTarget() {
        // Only for downward swipes: moves both offsets to the last page so the stack opens from
        // the end. With 8 on screen and 2 layers transAreaIndex is 8-4+2=6; with 10 items both
        // offsets become 4 steps. That equals the maximum offset that layoutChildrenScroll allows,
        // (10-8+2) steps.
        if (isScrollDown) {
            int transAreaIndex = maxItemCountInScreen - maxLayerCount * 2 + 2;
            if (getItemCount() > transAreaIndex) {
                int transAreaCount = getItemCount() - transAreaIndex;
                verticalOffset = (int) (onceCompleteScrollLength * transAreaCount);
                targetVerticalOffset = verticalOffset;
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        HnLogger.info(LOG_TAG_VALUE,"scrollVerticallyBy: dy " + dy + ", mState = " + currentState);
        // Nothing is consumed during the collapse, so the RecyclerView stops scrolling the
        // content.
        if (currentState == State.COLLAPSE) {
            return 0;
        }
        // layoutChildrenByState adds dy again and removes it again only in OPEN, so in the open
        // state each offset changes by exactly dy.
        verticalOffset += dy;
        targetVerticalOffset += dy;
        int consume = layoutChildrenByState(recycler, state, dy, adapter);
        // Records whether this scroll consumed positive distance; getSnapView and getSnapDistance
        // pick their threshold from it.
        isScrollingUp = consume > 0;
        return consume;
    }

    /**
     * 设置堆叠层数
     *
     * @param maxLayers 堆叠最大层数
     */
    public void setMaxLayerCount(int maxLayers) {
        // At least one layer. maxItemCountInScreen is not clamped again here;
        // setMaxItemCountInScreen clamps against the layer count current at that time, so setting
        // the layer count first gives the expected floor.
        maxLayerCount = Math.max(maxLayers, LAYER_INDEX_FIRST + 1);
        if (transitionListener != null) {
            transitionListener.setMaxLayerCount(maxLayerCount);
        }
    }

    /**
     * 更改状态
     *
     * @param state 状态
     */
    public void setState(State state) {
        // The state is stored before the adapter refresh, so the layout pass that follows
        // dispatches on the new state in layoutChildrenByState.
        currentState = state;
        refreshStateData(state);
    }

    /**
     * 设定滚动偏移
     *
     * @param offset offset
     */
    public void setVerticalOffset(int offset) {
        verticalOffset = offset;
        targetVerticalOffset = offset;
    }

    /**
     * 对当前位置的卡片执行透明度渐显动画
     */
    public void startAlphaFade() {
        // Fades the card at completeSlidePos from fully transparent to opaque, over the same
        // duration as the expand animation. A running fade is ended first; its end listener clears
        // isAlphaFading before the flag is set again below. While the flag is true,
        // fillCollapseLayout keeps the alpha and mask of card 0.
        long duration = HnStackViewStateChangeAnimator.getExpandAnimatorDuration();
        if (duration <= 0) {
            return;
        }
        if (positionAnimator != null) {
            // 立刻结束可能存在的动画
            positionAnimator.end();
        }
        RecyclerView.ViewHolder holder
            = recyclerView.findViewHolderForAdapterPosition(getAdapterPosition(completeSlidePos));
        if (holder == null) {
            return;
        }
        final View itemView = holder.itemView;
        if (itemView != null) {
            positionAnimator = new ValueAnimator();
            positionAnimator.setDuration(duration);
            positionAnimator.setFloatValues(0f, 1f);
            positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                    if (valueAnimator.getAnimatedValue() instanceof Float) {
                        itemView.setAlpha((Float) valueAnimator.getAnimatedValue());
                    }
                }
            });
            positionAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // 透明度动画结束
                    setManagerAlphaFading(HnManualStackViewLayoutManager.this, false);
                }
            });
            isAlphaFading = true;
            positionAnimator.start();
        }
    }

    /**
     * 更新堆叠视图信息
     *
     * @param newStackInfo 新的堆叠视图信息
     */
    public void updateStackInfo(HnStackInfo newStackInfo) {
        // Copies the sizes used by every layout path. The gap between cards is the configured gap
        // minus the recommended margin, never below 0; for example 24 and 8 give 16. needsRelayout
        // makes applyLayerTrans apply the closed-state presets again, and the layer padding in dp
        // is converted to pixels with the screen density.
        if (newStackInfo == null) {
            HnLogger.error(LOG_TAG_VALUE,"updateStackInfo: stackInfo is null");
            return;
        }
        stackInfo = newStackInfo;
        closeCardWidth = stackInfo.getCloseStateCardWidth();
        closeCardHeight = stackInfo.getCloseStateCardHeight();
        openCardWidth = stackInfo.getOpenStateCardWidth();
        openCardHeight = stackInfo.getOpenStateCardHeight();
        openContainerWidth = stackInfo.getOpenStateContainerWidth();
        openStateContainerHeight = stackInfo.getOpenStateContainerHeight();
        maxItemCountInScreen = stackInfo.getMaxItemCountInScreen();
        cardSpacing = stackInfo.getSpacing();
        recommendMargin = stackInfo.getRecommendMargin();
        normalViewGap = Math.max(stackInfo.getCardGap() - recommendMargin, 0);
        hasStackInfo = true;
        needsRelayout = true;
        if (transitionListener != null) {
            transitionListener.setMaxDegree(stackInfo.getMaxDegree());
            transitionListener.setMinDegree(stackInfo.getMinDegree());
            float stackViewScale = stackInfo.getStackViewScale();
            float stackViewSecondaryScale = stackInfo.getStackViewSecondaryScale();
            float layerPaddingDp = stackInfo.getLayerPaddingDp();
            transitionListener.updateOpenStateScale(stackViewScale, stackViewSecondaryScale);
            setLayerPadding(layerPaddingDp * density);
        }
    }

    /**
     * 获取最后一个完整显示的位置
     *
     * @return 最后一个完整显示的位置
     */
    private int getLastStackedPosition() {
        // Last card of the middle band: completeSlidePos plus
        // maxItemCountInScreen-2*maxLayerCount+1, clamped to the last item. With 8 on screen, 2
        // layers, completeSlidePos 3 and 20 items this is 3+5=8.
        return Math.min(completeSlidePos + (maxItemCountInScreen - maxLayerCount * 2 + LAYER_INDEX_SECOND),
            getItemCount() - 1);
    }

    /**
     * Used for upward expansion. The card moves from the animation center point, offset by its
     * initial upward translation, to its open row at index*(container height + gap) + margin + the
     * centered start Y. The state-change value goes from 0 to 1 along the way.
     */
    private void setCollapseTranslation(View child, int index) {
        HnManualStackView stackView = adapter.getHnStackView();
        int space = (int) normalViewGap;
        int scrollLength = openStateContainerHeight + space;
        int startX = (int) (stackView.getAnimationCenterPoint().x + getExpandInitTransX(index, child.getWidth()));
        int startY = (int) (stackView.getAnimationCenterPoint().y + getExpandInitTransY(index, false));
        int endY = (int) (index * scrollLength + recommendMargin + getInitStartYValue());
        HnLogger
            .info(LOG_TAG_VALUE,"setExpandChildScrollUpTranslation:"
            + " index " + index
            + " startY " + startY
            + " endY " + endY
            + " total num " + stackView.getChildCount()
            + " childHeight " + child.getHeight()
            + " onceCompleteScrollLength " + scrollLength);
        child.setTranslationX(startX + (0 - startX) * stackView.getStateChangeAnimatedValue());
        child.setTranslationY(startY + (endY - startY) * stackView.getStateChangeAnimatedValue());
    }

    /**
     * Resolves resource references and reads the value as a float, so the dimension resource must
     * be stored as a float value.
     */
    private float readDimenFloat(int dimenResId) {
        TypedValue outValue = new TypedValue();
        resources.getValue(dimenResId, outValue, true);
        return outValue.getFloat();
    }

    /**
     * Returns the widthUsed for measureChildWithMargins, so the child gets exactly calcStackWidth.
     * With width 1080, stack width 1000 and no padding it returns 80. When the stack width is not
     * positive it returns 0 and the child may use the full width.
     */
    private int calcHorizontalSpace() {
        int left = 0;
        if (calcStackWidth() > 0) {
            left = getWidth() - calcStackWidth() - (getPaddingStart() + getPaddingEnd());
        }
        return left;
    }

    /**
     * @param layerPos 布局层索引
     * @return 映射后的 adapter position
     */
    public int getAdapterPosition(int layerPos) {
        // Maps a layer to an adapter position around adapter.getCurrentLayer(). With 5 items and
        // current layer 2: going up, layer 0 is 2 and layer 4 is 1; going down the order is
        // reversed, so layer 0 is (2+4)%5=1 and layer 4 is 2. Before the adapter has items the
        // layer index is returned unchanged.
        if (getItemCount() <= 0) {
            return layerPos;
        }
        if (isScrollDown) {
            layerPos = getItemCount() - 1 - layerPos;
            layerPos = (adapter.getCurrentLayer() + layerPos) % getItemCount();
        } else {
            layerPos = (layerPos + adapter.getCurrentLayer()) % getItemCount();
        }
        return layerPos;
    }

    /**
     * @param adapterPos adapter position
     * @return 映射后的布局层索引
     */
    public int getLayerPosition(int adapterPos) {
        // Inverse of getAdapterPosition. Negative results are wrapped by adding the item count, so
        // the mapping round-trips; for example, going down with 5 items and current layer 2,
        // adapter position 1 gives 5+2-1-1=5, and 5%5=0.
        if (getItemCount() <= 0) {
            return adapterPos;
        }
        int layerPos;
        if (isScrollDown) {
            layerPos = getItemCount() + adapter.getCurrentLayer() - 1 - adapterPos;
        } else {
            layerPos = adapterPos - adapter.getCurrentLayer();
        }
        while (layerPos < 0) {
            layerPos += getItemCount();
        }
        return layerPos % getItemCount();
    }

    /**
     * @return 屏幕上第 1 个可见的 view holder
     */
    public RecyclerView.ViewHolder getFirstViewHolder() {
        // Works on the adapter position of the first visible child directly and applies no layer
        // mapping.
        return recyclerView.findViewHolderForAdapterPosition(findFirstVisibleItemPosition());
    }

    /**
     * @return 屏幕上最后一个完整显示的 view holder
     */
    public RecyclerView.ViewHolder getLastViewHolder() {
        // With 8 on screen, 2 layers and completeSlidePos 3 this asks for layer 9, clamped to the
        // last item, and maps it to its adapter position. The result is null when that position
        // has no bound ViewHolder.
        int lastVisibleItemPosition = completeSlidePos + maxItemCountInScreen - maxLayerCount;
        lastVisibleItemPosition = Math.min(lastVisibleItemPosition, getItemCount() - 1);
        return recyclerView.findViewHolderForAdapterPosition(getAdapterPosition(lastVisibleItemPosition));
    }

    /**
     * fillVerticalCollapseState
     *
     * @param stackHeight 控件高度
     */
    public void fillVerticalCollapseState(int stackHeight) {
        // Dispatches on the swipe direction to the two collapse layouts. Both need cachedRecycler
        // from an earlier startCollapseAnimation or startExpandAnimation.
        if (cachedRecycler == null) {
            HnLogger.error(LOG_TAG_VALUE,"fillVerticalCollapseState: mRecycler is null");
            return;
        }
        if (isScrollDown) {
            fillScrollDownCollapseLayout(cachedRecycler, stackHeight);
        } else {
            fillScrollUpCollapseLayout(cachedRecycler, stackHeight);
        }
    }

    /**
     * 垂直方向的布局状态，初始位置。
     *
     * @param rcvHeight 控件高度
     * @return 垂直方向的布局状态，初始位置。
     */
    public float getInitStartY2(int rcvHeight) {
        // Height of the open-state content, used to center it vertically. Example with step 500,
        // gap 20, layerOffsetPx 40, 8 on screen and 2 layers: 8 or more items give
        // 6*500-20+2*40=3060. Seven items give (2-1)*40+2980=3020. Five items give 5*500-20=2480.
        // The result is half of the remaining height, never below 0.
        float startY;
        int itemSize = getItemCount();
        if (itemSize >= maxItemCountInScreen) {
            startY = (maxItemCountInScreen - 2 * maxLayerCount + 2) * onceCompleteScrollLength
                - normalViewGap + (maxLayerCount - 1) * 2 * layerOffsetPx;
        } else if (itemSize >= maxItemCountInScreen - (maxLayerCount - 1) * 2) {
            int transAreaCount = maxItemCountInScreen - getItemCount();
            float tempY = (maxItemCountInScreen - 2 * maxLayerCount + 2) * onceCompleteScrollLength - normalViewGap;
            startY = ((maxLayerCount - 1) * 2 - transAreaCount) * layerOffsetPx + tempY;
        } else {
            startY = getItemCount() * onceCompleteScrollLength - normalViewGap;
        }
        return Math.max(0, (rcvHeight - startY) / 2);
    }

    /**
     * 垂直方向的布局状态，初始位置。
     *
     * @return 垂直方向的布局状态，初始位置。
     */
    public float getInitStartYValue() {
        return getInitStartY2(getHeight());
    }

    /**
     * 按当前状态分发布局
     */
    private int layoutChildrenByState(RecyclerView.Recycler recycler, RecyclerView.State state, int dy,
                                      HnManualStackViewAdapter stackAdapter) {
        // The dy adds here are undone in OPEN. In the other states the offsets change twice per
        // scroll call, but those states lay out from the animation value and not from the offset.
        verticalOffset += dy;
        targetVerticalOffset += dy;
        switch (currentState) {
            case OPEN:
                verticalOffset -= dy;
                targetVerticalOffset -= dy;
                // Only OPEN returns the distance layoutChildrenScroll actually consumed. The other
                // states return dy, though scrollVerticallyBy has already returned 0 for COLLAPSE
                // and canScrollVertically blocks scrolling outside OPEN.
                return layoutChildrenScroll(recycler, state, dy);
            case EXPAND:
                startExpandAnimation(this, recycler);
                break;
            case COLLAPSE:
                startCollapseAnimation(this, recycler);
                break;
            default:
                fillClosedLayout(recycler);
                break;
        }
        return dy;
    }

    /**
     * @return 展开过程中测量子View时已使用的宽度
     */
    private int calcExpandWidthUsed(int index, float normalizeScale) {
        // widthUsed that makes the measured width equal the expanding card width from
        // calcExpandWidthWithSpace. It is 0 when that width is not positive.
        int widthWithSpace = calcExpandWidthWithSpace(index, normalizeScale);
        int left;
        if (widthWithSpace > 0) {
            left = getWidth() - widthWithSpace - (getPaddingStart() + getPaddingEnd());
        } else {
            left = 0;
        }
        HnLogger.info(LOG_TAG_VALUE,"getExpandWidthUsed: " + "widthUsed " + left);
        return left;
    }

    /**
     * startExpandAnimation
     *
     * @param stackViewLayoutManager stackViewLayoutManager
     * @param recycler recycler
     */
    private void startExpandAnimation(HnManualStackViewLayoutManager stackViewLayoutManager,
                                      RecyclerView.Recycler recycler) {
        HnLogger.info(LOG_TAG_VALUE,"startExpandAnimation");
        // The step length comes from the open container height plus the gap, so the expand frames
        // and getInitStartYValue agree on the final open layout.
        onceCompleteScrollLength = openStateContainerHeight + normalViewGap;
        // Layout passes repeat during the animation, so the flag starts it only once.
        // setIsExpandAnimationRunning clears it again. The pending animators and the start flag
        // are handed over once and then reset.
        if (!isExpandRunning) {
            isExpandRunning = true;
            cachedRecycler = recycler;
            HnStackViewStateChangeAnimator.startExpandAnimationCallBack(stackViewLayoutManager,
                isPendingStart, pendingAnimators);
            isPendingStart = true;
            pendingAnimators = null;
        }
    }

    /**
     * startCollapseAnimation
     *
     * @param stackViewLayoutManager stackViewLayoutManager
     * @param recycler recycler
     */
    private void startCollapseAnimation(HnManualStackViewLayoutManager stackViewLayoutManager,
                                        RecyclerView.Recycler recycler) {
        HnLogger.info(LOG_TAG_VALUE, "startCollapseAnimationCallBack");
        // The step length is set the same way as for expansion, so the collapse start positions
        // match the open layout just left.
        onceCompleteScrollLength = openStateContainerHeight + normalViewGap;
        HnLogger.info(LOG_TAG_VALUE, "startCollapseAnimation: mIsCollapseTopStack " + isCollapseTopStack
            + " mIsCollapseBottomStack " + isCollapseBottomStack);
        // Runs once per collapse, like the expand guard; setIsCollapseAnimationRunning resets the
        // flag.
        if (!isCollapseRunning) {
            isCollapseRunning = true;
            cachedRecycler = recycler;
            HnStackViewStateChangeAnimator.startCollapseAnimationCallBack(stackViewLayoutManager,
                isPendingStart, pendingAnimators);
            isPendingStart = true;
            pendingAnimators = null;
        }
    }

    /**
     * 设置收缩手势的蒙层动画，alpha的值从startAlpha变化到初始蒙层透明度
     *
     * @param child itemView
     * @param index position
     */
    private void setCollapseChildScrollUpAlpha(View child, int index, float startAlpha) {
        // Moves the mask from startAlpha to the index-based initial mask; index 2 with mask alpha
        // 0.3 ends at 0.6. Only a container's inner item view gets the mask.
        HnManualStackView stackView = adapter.getHnStackView();
        float endAlpha = getExpandInitMaskAlpha(index);
        float currentAlpha = startAlpha + (endAlpha - startAlpha) * stackView.getStateChangeAnimatedValue();
        HnLogger.info(LOG_TAG_VALUE,"setCollapseChildScrollUpAlpha: " + "index " + index
            + " currentAlpha " + currentAlpha
        );
        if (child instanceof HnStackItemContainerView) {
            HnStackViewItemView stackViewItemView = ((HnStackItemContainerView) child).getStackItemView();
            if (stackViewItemView != null) {
                stackViewItemView.setMaskColorAlpha(currentAlpha);
            }
        }
    }

    /**
     * Top-stack card during downward expansion. It ends at the centered start Y plus the height
     * the minimum scale removes and the scaled margin. For example, minimum scale 0.9, container
     * 1000 and margin 10 give 100+9=109 px below the start.
     */
    private void setStackTranslationOpen(View child, int index) {
        HnManualStackView stackView = adapter.getHnStackView();
        int startX = (int) (stackView.getAnimationCenterPoint().x + getExpandInitTransX(index, child.getWidth()));
        int startY = (int) (stackView.getAnimationCenterPoint().y + getExpandInitTransY(index, true));
        float transTop = 0;
        if (transitionListener != null) {
            float stackViewScale = transitionListener.getLayerViewMinScale();
            transTop = (1 - stackViewScale) * openStateContainerHeight + stackViewScale * recommendMargin;
        }
        int endY = (int) (getInitStartYValue() + transTop);
        float currentStartX = startX + (0 - startX) * stackView.getStateChangeAnimatedValue();
        float currentStartY = startY + (endY - startY) * stackView.getStateChangeAnimatedValue();
        HnLogger.info(LOG_TAG_VALUE, "setStackViewTranslation: tranX " + currentStartX
            + " tranY " + currentStartY);
        child.setTranslationX(currentStartX);
        child.setTranslationY(currentStartY);
    }

    /**
     * Main open-state layout. It clamps the scroll, updates the slide position, and then places
     * each visible card from firstVisibleLayer to lastVisibleLayer in one of three regions while
     * adding up a running top coordinate. It returns the distance the RecyclerView should treat as
     * consumed.
     */
    private int layoutChildrenScroll(RecyclerView.Recycler recycler, RecyclerView.State state, int dy) {
        int childCount = getChildCount();
        if (childCount <= 0) {
            return 0;
        }

        // Negative dy moves toward the top. The offset cannot go below 0. While the target is
        // beyond the offset, that is, stretched past the bottom, the offset is put back and only
        // the target moves, so the stretch shrinks first.
        int consume = dy;
        if (consume < 0) {
            if (verticalOffset < 0) {
                verticalOffset = 0;
                consume = 0;
            }
            if (targetVerticalOffset > verticalOffset) {
                verticalOffset = verticalOffset - consume;
                consume = 0;
            }
            // When the list is pulled past the top by at least maxScrollDistance, the upward snap
            // message is scheduled (only while touching).
            if (targetVerticalOffset < verticalOffset
                && Math.abs(targetVerticalOffset - verticalOffset) >= maxScrollDistance) {
                setAlphaFading(true);
            }
            // A reversal toward the top drops a pending bottom-overscroll message.
            if (idleHandler.hasMessages(MSG_EXPAND_SNAP)) {
                idleHandler.removeMessages(MSG_EXPAND_SNAP);
                scheduleIdleCheck();
            }
        }

        // Positive dy moves toward the bottom. The offset is clamped to the last page. With 10
        // items, 8 on screen, 2 layers and step 500 the maximum is (10-8+2)*500=2000; an offset of
        // 2030 becomes 2000 and the consumed distance is returned as -30.
        if (consume > 0) {
            if (targetVerticalOffset < 0) {
                verticalOffset = 0;
                consume = 0;
            }
            int maxVerticalOffset
                = (int) ((getItemCount() - maxItemCountInScreen + (maxLayerCount - 1) * 2)
                * onceCompleteScrollLength);
            maxVerticalOffset = Math.max(maxVerticalOffset, 0);
            if (verticalOffset > maxVerticalOffset) {
                consume = -(verticalOffset - maxVerticalOffset);
                verticalOffset = maxVerticalOffset;
                // After hitting the bottom limit, a stretch of at least maxScrollDistance
                // schedules the bottom overscroll message.
                if (targetVerticalOffset > verticalOffset
                    && Math.abs(targetVerticalOffset - verticalOffset) >= maxScrollDistance) {
                    setAlphaFading(false);
                }
            }
            // MSG_IDLE_CHECK has the same value as MSG_COLLAPSE_SNAP, so this removes a pending
            // top overscroll message when scrolling toward the bottom.
            if (idleHandler.hasMessages(MSG_IDLE_CHECK)) {
                idleHandler.removeMessages(MSG_IDLE_CHECK);
                scheduleIdleCheck();
            }
        }

        // While a card is being dragged the target follows the offset, so no stretch builds up.
        if (adapter.getIsBeingDragged()) {
            targetVerticalOffset = verticalOffset;
        }
        // All children are scrapped and those still visible are added again below;
        // removeScrapViews then recycles whatever was not reused.
        detachAndScrapAttachedViews(recycler);
        View onceLayoutView = null;
        int onceLayoutIndex = NO_LAYER_INDEX;
        // The first visible child is measured only when the step length is unknown (-1). Its
        // decorated height plus the gap becomes the step, and the same view is reused in the loop
        // so it is not fetched twice.
        if (onceCompleteScrollLength == -1) {
            onceLayoutIndex = firstVisibleLayer;
            // 只用获取一次长度
            onceLayoutView = recycler.getViewForPosition(getAdapterPosition(onceLayoutIndex));
            measureChildWithMargins(onceLayoutView, calcHorizontalSpace(), calcVerticalMeasureSpace());
            onceCompleteScrollLength = getDecoratedMeasurementVertical(onceLayoutView) + normalViewGap;
        }

        float tempStartY = getInitStartYValue();
        // With step 500: offset 1320 gives fraction 0.64, completeSlidePos 2 and lastSlidePos 2.
        // Offset exactly 1500 gives fraction 0, completeSlidePos 3 and lastSlidePos 2, because an
        // exact step counts as still belonging to the previous card.
        slideFraction = (Math.abs(verticalOffset) % onceCompleteScrollLength) / onceCompleteScrollLength;
        float transOffset = onceCompleteScrollLength * slideFraction;
        completeSlidePos = (int) Math.floor(Math.abs(verticalOffset) / onceCompleteScrollLength);
        if (Float.compare(Math.abs(verticalOffset) / onceCompleteScrollLength, completeSlidePos) == 0) {
            lastSlidePos = completeSlidePos - 1;
        } else {
            lastSlidePos = completeSlidePos;
        }
        // The top stack shows at most maxLayerCount cards ending at completeSlidePos; with 2
        // layers and completeSlidePos 3 the first visible layer is 2.
        firstVisibleLayer = Math.max(LAYER_INDEX_FIRST,
            completeSlidePos - maxLayerCount + LAYER_INDEX_SECOND);
        // Number of empty top-stack slots near the start; with 2 layers it is 1 at
        // completeSlidePos 0 and 0 from completeSlidePos 1 on.
        int transAreaCount = maxLayerCount - LAYER_INDEX_SECOND - completeSlidePos;
        int transAreaUpperCount = Math.max(transAreaCount, 0);

        int topOverflowLimit = maxItemCountInScreen - maxLayerCount + LAYER_INDEX_SECOND;
        int bottomOverflowCount = topOverflowLimit - (getItemCount() - completeSlidePos) + LAYER_INDEX_SECOND;
        int transAreaBottomCount = Math.max(bottomOverflowCount, 0);
        // With 20 items, 8 on screen, 2 layers and completeSlidePos 3: firstVisibleLayer 2 with no
        // empty slots gives a last visible layer of min(19, 10)=10.
        lastVisibleLayer = Math.min(getItemCount() - 1,
            firstVisibleLayer + maxItemCountInScreen - transAreaUpperCount);
        boolean passFirst = false;
        boolean passLast = false;
        boolean passMiddle = false;
        float transOffset2 = layerOffsetPx * slideFraction;
        for (int layerIndex = firstVisibleLayer; layerIndex <= lastVisibleLayer; ++layerIndex) {
            View child = layerIndex == onceLayoutIndex && onceLayoutView != null ? onceLayoutView
                : recycler.getViewForPosition(getAdapterPosition(layerIndex));
            addView(child);
            measureChildWithMargins(child, calcHorizontalSpace(), calcVerticalMeasureSpace());
            if (layerIndex <= completeSlidePos) {
                // The top-stack slot, shifted when the stack is not full. For layer 0 the start is
                // pulled up by the slots in front of it and by the unscrolled part, so the padded
                // stack lines up with a full one.
                int transAreaIndex = layerIndex - firstVisibleLayer;
                if (completeSlidePos - maxLayerCount + LAYER_INDEX_SECOND < 0) { // 顶部堆叠未满时补齐索引
                    transAreaIndex += maxLayerCount - 1 - completeSlidePos;
                    if (layerIndex == 0) {
                        tempStartY -= (1 - slideFraction) * layerOffsetPx + layerOffsetPx * (transAreaIndex - 1);
                    }
                }
                if (!passFirst) {
                    tempStartY = tempStartY + transAreaIndex * layerOffsetPx - transOffset2;
                    passFirst = true;
                } else {
                    tempStartY += layerOffsetPx;
                }

                // Top-stack cards pass slideFraction and true; bottom-stack cards below pass
                // 1-slideFraction and false, so the listener grows one stack as the other shrinks.
                if (transitionListener != null) {
                    transitionListener.handleLayerView(child, transAreaIndex, maxLayerCount, layerIndex,
                        slideFraction, true,
                        targetVerticalOffset, verticalOffset,
                        firstVisibleLayer, lastVisibleLayer,
                        adapter.getIsBeingDragged(), movingItemId,
                        adapter.isRemovePending());
                }

            } else if (layerIndex > lastVisibleLayer - maxLayerCount + transAreaBottomCount) {
                int transAreaIndex = lastVisibleLayer - layerIndex - LAYER_INDEX_SECOND;
                transAreaIndex += transAreaBottomCount > 0 ? transAreaBottomCount : 0;
                tempStartY += layerOffsetPx;
                if (!passLast) {
                    tempStartY = tempStartY + onceCompleteScrollLength * slideFraction
                        + (maxLayerCount - LAYER_INDEX_SECOND - transAreaIndex) * layerOffsetPx - transOffset2
                        - layerOffsetPx;
                    passLast = true;
                }
                if (transitionListener != null) {
                    transitionListener.handleLayerView(child, transAreaIndex, maxLayerCount, layerIndex,
                        1 - slideFraction, false,
                        targetVerticalOffset, verticalOffset,
                        firstVisibleLayer, lastVisibleLayer,
                        adapter.getIsBeingDragged(), movingItemId,
                        adapter.isRemovePending());
                }
            } else {
                tempStartY += onceCompleteScrollLength;
                if (!passMiddle) {
                    tempStartY = tempStartY + transOffset2 - transOffset;
                    passMiddle = true;
                }
                // The middle band fraction: +1 at completeSlidePos and -1 one band later, computed
                // as in animateStretchStop.
                int transAreaCount2 = Math.max(Math.min(getItemCount() - 1,
                    maxItemCountInScreen - maxLayerCount * 2 + LAYER_INDEX_SECOND), 1);
                float transAreaFraction = -((layerIndex - completeSlidePos - slideFraction) / transAreaCount2 - 0.5f) * 2;
                if (transitionListener != null) {
                    transitionListener.handleNormalView(child, layerIndex, slideFraction, transAreaFraction,
                        targetVerticalOffset, verticalOffset,
                        firstVisibleLayer, lastVisibleLayer,
                        adapter.getIsBeingDragged(), movingItemId,
                        adapter.isRemovePending());
                }
            }
            // The left edge comes from calcChildLeft, which in OPEN centers the card horizontally;
            // the top is the running coordinate computed above.
            int left = calcChildLeft(child);
            layoutDecoratedWithMargins(child, left, (int) tempStartY, left + getDecoratedMeasurementHorizontal(child),
                (int) tempStartY + getDecoratedMeasurementVertical(child));
        }
        // The stack flags are stored for the next collapse, which decides from them whether to
        // draw the extra top and bottom stack cards.
        isCollapseBottomStack = isOpenStateFull();
        isCollapseTopStack = isLayerFull();
        removeScrapViews(recycler);
        return consume;
    }

    /**
     * Resets position, scale and X/Y rotation and copies the layout direction, but leaves alpha
     * and the mask alone; fillCollapseLayout relies on that while a fade is running.
     */
    private void resetViewTransform(View view) {
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        view.setTranslationZ(0.0f);
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        view.setRotationX(0.0f);
        view.setRotationY(0.0f);
        view.setLayoutDirection(getLayoutDirection());
    }

    /**
     * Recycles every view still in scrap after the layout pass, so cards that scrolled out are
     * returned to the pool.
     */
    private void removeScrapViews(RecyclerView.Recycler recycler) {
        final List<RecyclerView.ViewHolder> scrapList = recycler.getScrapList();
        for (int i = 0; i < scrapList.size(); ++i) {
            removeAndRecycleView(scrapList.get(i).itemView, recycler);
        }
    }

    /**
     * 收缩时顶部叠层卡片的位移
     *
     * @param child child
     * @param stackHeight 控件高度
     */
    private void setStackViewTranslationCollapse(View child, int stackHeight) {
        // Top-stack card during collapse, the reverse of setStackTranslationOpen. At animated
        // value 0 it sits at the open top-stack position (for stackHeight) plus 0.3 of the saved
        // stretch; at 1 it is at the animation center point, centered vertically within the closed
        // card height.
        HnManualStackView stackView = adapter.getHnStackView();
        float transTop = 0;
        if (transitionListener != null) {
            float bottomViewMinScale = transitionListener.getLayerViewMinScale();
            transTop = (1 - bottomViewMinScale) * openStateContainerHeight +
                bottomViewMinScale * recommendMargin;
        }
        int endY = (int) (getInitStartY2(stackHeight) + transTop)
            + (int) ((previousVerticalOffset - previousTargetOffset) * 0.3f);
        int startX = stackView.getAnimationCenterPoint().x;
        int startY = stackView.getAnimationCenterPoint().y + (closeCardHeight - child.getMeasuredHeight()) / 2;
        float currentStartX = 0 + (startX - 0) * stackView.getStateChangeAnimatedValue();
        float currentStartY = endY + (startY - endY) * stackView.getStateChangeAnimatedValue();
        HnLogger.info(LOG_TAG_VALUE,"setStackViewTranslation: tranX " + currentStartX
            + " tranY " + currentStartY
        );
        child.setTranslationX(currentStartX);
        child.setTranslationY(currentStartY);
    }

    /**
     * 收缩时底部叠层卡片的位移
     */
    private void setStackViewTranslationDown(View child, int index, boolean isBottomStack, int stackHeight) {
        // Bottom-stack card during collapse. It starts one layer padding plus (index-1) scroll
        // steps below the centered start, plus the height lost by normalization; an extra layer
        // padding is added for the bottom stack. It ends at the center point.
        HnManualStackView stackView = adapter.getHnStackView();
        int space = (int) normalViewGap;
        int scrollLength = openStateContainerHeight + space;
        int endY = (int) (layerPaddingPx + (index - 1) * scrollLength + getInitStartY2(stackHeight)
            + openCardHeight * (1 - stackInfo.getStackViewNormalizeScale()))
            + (int) ((previousVerticalOffset - previousTargetOffset) * 0.3f);
        int startX = stackView.getAnimationCenterPoint().x;
        int startY = stackView.getAnimationCenterPoint().y + (closeCardHeight - child.getMeasuredHeight()) / 2;
        if (isBottomStack) {
            endY = (int) (endY + layerPaddingPx);
        }
        float currentStartX = 0 + (startX - 0) * stackView.getStateChangeAnimatedValue();
        float currentStartY = endY + (startY - endY) * stackView.getStateChangeAnimatedValue();
        HnLogger.info(LOG_TAG_VALUE, "setStackViewTranslation: tranX " + currentStartX
            + " tranY " + currentStartY);
        child.setTranslationX(currentStartX);
        child.setTranslationY(currentStartY);
    }

    /**
     * Only the mask alpha changes here, ending at 0; the translation is set separately by
     * setChildTranslationByMode.
     */
    private void setExpandTranslation(View child, int index) {
        setChildAlphaByMode(child, index, 0);
    }

    /**
     * Scales both axes from 0.9 at animated value 0 to 1.0 at 1; halfway gives 0.95.
     */
    private void setCardNormalScale(View child) {
        HnManualStackView stackView = adapter.getHnStackView();
        child.setScaleX(TOP_SCALE_PRIMARY
            + stackView.getStateChangeAnimatedValue() * (FULL_SCALE - TOP_SCALE_PRIMARY));
        child.setScaleY(TOP_SCALE_PRIMARY
            + stackView.getStateChangeAnimatedValue() * (FULL_SCALE - TOP_SCALE_PRIMARY));
    }

    /**
     * Bottom stack card when expanding upward. It moves from the center point with its initial
     * upward offset to one layer padding plus (index-1) steps below the centered start, plus the
     * normalization height loss.
     */
    private void setStackViewTranslationExpand(View child, int index) {
        int space = (int) normalViewGap;
        int scrollLength = openStateContainerHeight + space;
        HnManualStackView stackView = adapter.getHnStackView();
        int startX = (int) (stackView.getAnimationCenterPoint().x + getExpandInitTransX(index, child.getWidth()));
        int startY = (int) (stackView.getAnimationCenterPoint().y + getExpandInitTransY(index, false));
        int endY = (int) (layerPaddingPx + (index - 1) * scrollLength + getInitStartYValue()
            + openCardHeight * (1 - stackInfo.getStackViewNormalizeScale()));
        float currentStartX = startX + (0 - startX) * stackView.getStateChangeAnimatedValue();
        float currentStartY = startY + (endY - startY) * stackView.getStateChangeAnimatedValue();
        HnLogger.info(LOG_TAG_VALUE,"setStackViewTranslation: tranX " + currentStartX
            + " tranY " + currentStartY);
        child.setTranslationX(currentStartX);
        child.setTranslationY(currentStartY);
    }

    /**
     * Full alpha, mask 0 and identity transform, so a recycled view does not keep the fade or
     * offsets of an earlier frame.
     */
    private void resetContainerState(View child) {
        child.setAlpha(FULL_ALPHA);
        if (child instanceof HnStackItemContainerView) {
            HnStackViewItemView stackViewItemView = ((HnStackItemContainerView) child).getStackItemView();
            if (stackViewItemView != null) {
                stackViewItemView.setMaskColorAlpha(ZERO_ALPHA);
            }
        }
        resetViewTransform(child);
    }

    /**
     * Both branches interpolate from the index-based initial mask toward the third argument, which
     * acts as the end alpha.
     */
    private void setChildAlphaByMode(View child, int index, float startAlpha) {
        if (isScrollDown) {
            setExpandChildScrollDownAlpha(child, index, startAlpha);
        } else {
            setCollapseChildScrollDownAlpha(child, index, startAlpha);
        }
    }

    /**
     * 根据卡片信息通知移除
     *
     * @param removeItem removeItem
     */
    public void notifyRemoveCardOpenState(HnStackItem removeItem) {
        // Finds the removed item's ViewHolder through the adapter and runs the holder-based
        // overload.
        RecyclerView.ViewHolder currentVh = adapter.getStackItemVh(removeItem);
        notifyRemoveCardOpenState(currentVh);
    }

    /**
     * 取消回弹动画并重新创建动画集合。
     */
    private void cancelAnimatorSet() {
        // A new AnimatorSet is created because animateStretchStop adds animators with
        // playTogether; reusing a cancelled set would keep the earlier children and run them
        // again.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
    }

    /**
     * 设置展开手势的蒙层动画，alpha的值从初始蒙层透明度变化到endAlpha
     *
     * @param child itemView
     * @param index position
     */
    private void setExpandChildScrollDownAlpha(View child, int index, float endAlpha) {
        // From the index-based initial mask (index times mask alpha, at most 1) to endAlpha; with
        // mask 0.3 and index 2 it starts at 0.6.
        HnManualStackView stackView = adapter.getHnStackView();
        float startAlpha = getExpandInitMaskAlpha(index);
        float currentAlpha = startAlpha + (endAlpha - startAlpha) * stackView.getStateChangeAnimatedValue();
        HnLogger.info(LOG_TAG_VALUE,"setExpandChildScrollDownAlpha: " + "index " + index
            + " currentAlpha " + currentAlpha
        );
        if (child instanceof HnStackItemContainerView) {
            HnStackViewItemView stackViewItemView = ((HnStackItemContainerView) child).getStackItemView();
            if (stackViewItemView != null) {
                stackViewItemView.setMaskColorAlpha(currentAlpha);
            }
        }
    }

    /**
     * 获取滑动到达的位置
     *
     * @return 滑动到达的位置
     */
    public int getSlideTargetPos() {
        // Returns lastSlidePos only when exactly four cards fit on screen, so a position that
        // lands exactly on a step boundary then counts as the previous card.
        return maxItemCountInScreen == 4 ? lastSlidePos : getCompleteSlidePos();
    }

    /**
     * Same interpolation as setExpandChildScrollDownAlpha: from the index-based initial mask to
     * endAlpha.
     */
    private void setCollapseChildScrollDownAlpha(View child, int index, float endAlpha) {
        HnManualStackView stackView = adapter.getHnStackView();
        float startAlpha = getExpandInitMaskAlpha(index);
        float currentAlpha = startAlpha + (endAlpha - startAlpha) * stackView.getStateChangeAnimatedValue();
        HnLogger.info(LOG_TAG_VALUE,"setExpandChildScrollDownAlpha: index " + index
            + " currentAlpha " + currentAlpha
        );
        // 设置透明度
        if (child instanceof HnStackItemContainerView) {
            HnStackViewItemView stackViewItemView = ((HnStackItemContainerView) child).getStackItemView();
            if (stackViewItemView != null) {
                stackViewItemView.setMaskColorAlpha(currentAlpha);
            }
        }
    }

    /**
     * Card width during expansion as a factor of the closed card width. It starts at the index's
     * initial scale (for example 1.0-0.05*2=0.9 for index 2) and ends at the open width rate times
     * normalizeScale.
     */
    private int calcExpandWidthWithSpace(int index, float normalizeScale) {
        float startScale;
        float endWidthScale;
        HnManualStackView stackView = adapter.getHnStackView();
        startScale = getExpandInitScale(index);
        endWidthScale = stackView.getHnStackInfo().getStateCardWidthRate() * normalizeScale;
        float widthScale = startScale + (endWidthScale - startScale) * stackView.getStateChangeAnimatedValue();
        HnLogger.info(LOG_TAG_VALUE,"calExpandWidthWithSpace: "
            + "startScale " + startScale
            + " endWidthScale " + endWidthScale);
        return (int) (widthScale * closeCardWidth);
    }

    /**
     * Same interpolation for the height, based on the closed card height and the open height rate.
     */
    private int calcExpandHeightWithSpace(int index, float normalizeScale) {
        HnManualStackView stackView = adapter.getHnStackView();
        float startScale = getExpandInitScale(index);
        float endHeightScale = stackView.getHnStackInfo().getStateCardHeightRate() * normalizeScale;
        float heightScale = startScale + (endHeightScale - startScale) * stackView.getStateChangeAnimatedValue();
        return (int) (heightScale * closeCardHeight);
    }

    /**
     * heightUsed that leaves exactly the interpolated height for the child; 0 when that height is
     * not positive.
     */
    private int calcCollapseHeightUsed(int index, float normalizeScale) {
        int height = calcExpandHeightWithSpace(index, normalizeScale);
        return height > 0 ? getHeight() - height - (getPaddingTop() + getPaddingBottom()) : 0;
    }

    private int calcHeight(int index) {
        return calcCollapseHeightUsed(index, FULL_SCALE);
    }

    /**
     * The mask moves from 0 toward the index-based initial mask, which darkens deeper cards as the
     * stack closes.
     */
    private void setCardBottomTransform(View child, int index) {
        setChildMaskAlpha(child, index, 0f);
    }

    /**
     * Both branches animate from startAlpha to the index-based initial mask.
     */
    private void setChildMaskAlpha(View child, int index, float startAlpha) {
        if (isScrollDown) {
            setChildScrollDownAlpha(child, index, startAlpha);
        } else {
            setCollapseChildScrollUpAlpha(child, index, startAlpha);
        }
    }

    /**
     * Downward swipes place rows in reverse and need the last index; upward swipes place each card
     * at its own index.
     */
    private void setChildTranslationByMode(View child, int index, int lastIndex, boolean isTopStack) {
        if (isScrollDown) {
            setExpandChildDownTranslation(child, index, lastIndex, isTopStack);
        } else {
            setCollapseTranslation(child, index);
        }
    }

    /**
     * Downward expansion: index lastIndex ends on the top row and index 0 on the bottom row,
     * (lastIndex-index) steps down. When a top stack card is drawn, the rows move down one
     * layerOffsetPx to make room.
     */
    private void setExpandChildDownTranslation(View child, int index, int lastIndex, boolean isTopStack) {
        HnManualStackView stackView = adapter.getHnStackView();
        int space = (int) normalViewGap;
        int scrollLength = openStateContainerHeight + space;
        int startX = (int) (stackView.getAnimationCenterPoint().x + getExpandInitTransX(index, child.getWidth()));
        int startY = (int) (stackView.getAnimationCenterPoint().y + getExpandInitTransY(index, true));
        int endY = (int) ((lastIndex - index) * scrollLength + recommendMargin + getInitStartYValue());
        if (isTopStack) {
            endY = (int) (endY + layerOffsetPx);
        }
        HnLogger.info(LOG_TAG_VALUE, "setExpandChildScrollDownTranslation:"
            + " index " + index
            + " startY " + startY
            + " endY " + endY
            + " total num " + stackView.getChildCount()
            + " childHeight " + child.getHeight()
            + " onceCompleteScrollLength " + scrollLength);
        child.setTranslationX(startX + (0 - startX) * stackView.getStateChangeAnimatedValue());
        child.setTranslationY(startY + (endY - startY) * stackView.getStateChangeAnimatedValue());
    }

    /**
     * Full card during collapse. It starts at row completeShowSize-1-index of the open layout for
     * stackHeight, plus 0.3 of the saved stretch and a layerOffsetPx when a top stack exists, and
     * ends at the center point.
     */
    private void setCollapseChildTranslation(View child, int index, int completeShowSize, boolean isTopStack,
                                             boolean isBottomStack, int stackHeight) {
        HnManualStackView stackView = adapter.getHnStackView();
        int space = (int) normalViewGap;
        int scrollLength = openStateContainerHeight + space;
        int startY = (int) ((completeShowSize - 1 - index) * scrollLength + getInitStartY2(stackHeight))
            + (int) ((previousVerticalOffset - previousTargetOffset) * 0.3f);
        if (isTopStack) {
            startY = (int) (startY + layerOffsetPx);
        }
        HnLogger.info(LOG_TAG_VALUE, "setCollapseChildTranslation: startY " + startY
            + " getInitStartY() " + getInitStartYValue()
            + ", cardGap = " + space
            + ", getInitStartY(stackHeight) = " + getInitStartY2(stackHeight)
            + ", mLayerPaddingPx = " + layerPaddingPx);
        int endX = stackView.getAnimationCenterPoint().x;
        int endY = stackView.getAnimationCenterPoint().y + (closeCardHeight - child.getMeasuredHeight()) / 2;
        HnLogger.info(LOG_TAG_VALUE, "setExpandChildScrollDownTranslation:"
            + " index " + index
            + " startY " + startY
            + " endY " + endY
            + " total num " + stackView.getChildCount()
            + " childHeight " + child.getHeight()
            + " onceCompleteScrollLength " + scrollLength);
        child.setTranslationX(0 + (endX - 0) * stackView.getStateChangeAnimatedValue());
        child.setTranslationY(startY + (endY - startY) * stackView.getStateChangeAnimatedValue());
    }

    /**
     * heightUsed for measuring: the child gets the open container height in OPEN and the closed
     * card height otherwise; 0 when that height is not positive.
     */
    private int calcVerticalMeasureSpace() {
        int height;
        if (getState() == State.OPEN) {
            height = openStateContainerHeight;
        } else {
            height = closeCardHeight;
        }
        return height > 0 ? getHeight() - height - (getPaddingTop() + getPaddingBottom()) : 0;
    }

    private int calcHeightUsedForLayer(int index) {
        return calcCollapseHeightUsedWithScale(index, FULL_SCALE, FULL_SCALE);
    }

    private int calcWidthUsedForLayer(int index) {
        return calcCollapseWidthUsedWithScale(index, FULL_SCALE, FULL_SCALE);
    }

    /**
     * heightUsed for a collapsing card; the helper result is recomputed for the subtraction.
     */
    private int calcCollapseHeightUsedWithScale(int index, float normalizeScale, float secondaryScale) {
        int size;
        if (calcCollapseHeightValue(index, normalizeScale, secondaryScale) > 0) {
            size = getHeight() - calcCollapseHeightValue(index, normalizeScale, secondaryScale)
                - (getPaddingTop() + getPaddingBottom());
        } else {
            size = 0;
        }
        return size;
    }

    /**
     * The height moves from normalizeScale toward the closed scale of the index (initial scale
     * times secondaryScale divided by the height rate), expressed as a factor of the open card
     * height.
     */
    private int calcCollapseHeightValue(int index, float normalizeScale, float secondaryScale) {
        HnManualStackView stackView = adapter.getHnStackView();
        float endHeightScale = FULL_SCALE / stackView.getHnStackInfo().getStateCardHeightRate()
            * getExpandInitScale(index) * secondaryScale;
        float heightScale = normalizeScale + (endHeightScale - normalizeScale) * stackView.getStateChangeAnimatedValue();
        return (int) (heightScale * openCardHeight);
    }

    /**
     * 闭合态布局，依次布局各layer。
     *
     * @param recycler recycler
     */
    private void fillClosedLayout(RecyclerView.Recycler recycler) {
        // Order of insertion: next, bottom third, previous, then current. The non-current layers
        // are inserted at child index 0, each behind the earlier ones, and the current layer goes
        // last on top, giving a back-to-front order of previous, bottom third, next, current.
        detachAndScrapAttachedViews(recycler);

        if (adapter == null) {
            HnLogger.error(LOG_TAG_VALUE,"handleClosedStateLayout: mAdapter is null");
            return;
        }
        layoutLayerAt(adapter.getNextLayer(), recycler, LAYER_INDEX_SECOND);
        // Refreshed with the current height on each pass, because it was built at construction
        // when the height was still 0; topTransBuilder shares this object.
        bottomTransBuilder.translationY = (getHeight() - getPaddingBottom()) * (-1);
        if (adapter.getLayerCount() > LAYER_COUNT_BOTTOM) {
            layoutLayerAt(adapter.getBottomThirdLayer(), recycler, 3);
        }
        if (adapter.getLayerCount() > LAYER_COUNT_PRE) {
            layoutLayerAt(adapter.getPreLayer(), recycler, LAYER_INDEX_THIRD);
        }
        layoutLayerAt(adapter.getCurrentLayer(), recycler, LAYER_INDEX_FIRST);
        // The presets are applied only on the pass that follows a stack info update.
        needsRelayout = false;
    }

    /**
     * A layer that equals the current layer is drawn only in slot 0, so a small stack never adds
     * the same position twice.
     */
    private void layoutLayerAt(int layer, RecyclerView.Recycler recycler, int layerIndex) {
        if (layerIndex != LAYER_INDEX_FIRST && layer == adapter.getCurrentLayer()) {
            return;
        }
        layoutItemView(recycler, adapter.getStackItem(layer).getPosition(), layerIndex);
    }

    /**
     * Every closed card is laid out at the top padding with zero elevation; the stacking comes
     * from the child order and the transform presets.
     */
    private void layoutItemView(RecyclerView.Recycler recycler, int position, int layerIndex) {
        View view = getViewForPositionSafe(recycler, position);
        if (view == null) {
            HnLogger.error(LOG_TAG_VALUE, "getViewForPosition exception");
            return;
        }
        view.setTranslationZ(0.0f);
        addLayerView(view, layerIndex);
        measureChildWithMargins(view, calcHorizontalSpace(), calcVerticalMeasureSpace());
        int left = calcChildLeft(view);
        int top = getPaddingTop();
        layoutDecorated(view, left, top, left + getDecoratedMeasurementHorizontal(view),
            top + getDecoratedMeasurementVertical(view));
        applyLayerTrans(view, layerIndex);
    }

    /**
     * Slot 0 goes on top of the drawing order; every other slot is inserted at the back.
     */
    private void addLayerView(View view, int layerIndex) {
        if (layerIndex == LAYER_INDEX_FIRST) {
            addView(view);
        } else {
            addView(view, 0);
        }
    }

    /**
     * widthUsed for a collapsing card, 0 when the interpolated width is not positive.
     */
    private int calcCollapseWidthUsedWithScale(int index, float normalizeScale, float secondaryScale) {
        int collapseWidthUsed = 0;
        if (calcCollapseWidthWithScale(index, normalizeScale, secondaryScale) > 0) {
            collapseWidthUsed = getWidth() - calcCollapseWidthWithScale(index, normalizeScale, secondaryScale)
                - (getPaddingStart() + getPaddingEnd());
        }
        return collapseWidthUsed;
    }

    private int calcWidth(int index) {
        return calcExpandWidthUsed(index, FULL_SCALE);
    }

    /**
     * 获取当前完整显示的卡片的 view holder
     *
     * @return view holder 列表
     */
    public List<RecyclerView.ViewHolder> getVisibleViewHolders() {
        // Covers completeSlidePos through the end of the middle band (5 cards with 8 on screen and
        // 2 layers). Entries are null where findViewHolderForAdapterPosition finds no bound
        // holder.
        List<RecyclerView.ViewHolder> vhList = new ArrayList<RecyclerView.ViewHolder>();
        for (int i = completeSlidePos;
            i <= Math.min(completeSlidePos + maxItemCountInScreen - maxLayerCount * 2 + LAYER_INDEX_SECOND, getItemCount() - 1);
            ++i) {
            vhList.add(recyclerView.findViewHolderForAdapterPosition(getAdapterPosition(i)));
        }
        return vhList;
    }

    /**
     * 向下扫动时的展开态布局
     *
     * @param recycler recycler
     */
    private void fillExpandLayout(RecyclerView.Recycler recycler) {
        // Expansion after a downward swipe. At most maxItemCountInScreen-2 full cards are drawn.
        // When there are more items, one extra card gets elevation 0 and goes behind as the top
        // stack. Full cards are added from lastIndex down to 0 with rising elevation, so index 0
        // is in front.
        detachAndScrapAttachedViews(recycler);
        HnManualStackView stackView = adapter.getHnStackView();
        List<HnStackItem> hnStackViewInfoList = stackView.getStackViews();
        HnStackInfo curStackInfo = stackView.getHnStackInfo();
        float stackViewScale = curStackInfo.getStackViewScale();
        float normalizeScale = curStackInfo.getStackViewNormalizeScale();
        float stackViewSecondaryScale = curStackInfo.getStackViewSecondaryScale();
        float layerPaddingDp = curStackInfo.getLayerPaddingDp();
        if (transitionListener != null) {
            transitionListener.updateOpenStateScale(stackViewScale, stackViewSecondaryScale);
            setLayerPadding(layerPaddingDp * density);
        }

        // With 8 on screen and 10 items, 6 full cards are drawn and item 6 becomes the top stack
        // card.
        int completeShowSize = Math.min(maxItemCountInScreen - 2, hnStackViewInfoList.size());
        boolean needDrawTopLayer = hnStackViewInfoList.size() > completeShowSize;
        int layerTranslationZ = 0;
        if (needDrawTopLayer) {
            View topChild = recycler.getViewForPosition(hnStackViewInfoList.get(completeShowSize).getPosition());
            resetContainerState(topChild);
            measureChildWithMargins(topChild, calcExpandWidthUsed(completeShowSize, normalizeScale),
                calcCollapseHeightUsed(completeShowSize, normalizeScale));
            int upWidth = getDecoratedMeasurementHorizontal(topChild);
            int upHeight = getDecoratedMeasurementVertical(topChild);
            HnLogger.info(LOG_TAG_VALUE, "TopStack: width " + upWidth + " height " + upHeight
                + ", completeShowSize = " + completeShowSize);
            int startX = calcChildLeft(topChild);
            layoutDecoratedWithMargins(topChild, startX, 0, startX + upWidth, upHeight + 0);
            setChildAlphaByMode(topChild, completeShowSize, getStackViewMaskAlpha());
            setCardNormalScale(topChild);
            setStackTranslationOpen(topChild, completeShowSize);
            addView(topChild);
            topChild.setTranslationZ(0);
            layerTranslationZ++;
        }

        int lastIndex = completeShowSize - 1;
        for (int index = lastIndex; index >= 0; --index) {
            View child = recycler.getViewForPosition(hnStackViewInfoList.get(index).getPosition());
            resetContainerState(child);
            measureChildWithMargins(child, calcWidth(index), calcHeight(index));
            int upWidth = getDecoratedMeasurementHorizontal(child);
            int upHeight = getDecoratedMeasurementVertical(child);
            int startX = calcChildLeft(child);
            layoutDecoratedWithMargins(child, startX, 0, startX + upWidth, upHeight + 0);
            setExpandTranslation(child, index);
            setCardNormalScale(child);
            setChildTranslationByMode(child, index, lastIndex, needDrawTopLayer);
            addView(child);
            child.setTranslationZ(layerTranslationZ);
            ++layerTranslationZ;
        }
    }

    /**
     * 向上扫动时的展开态布局
     *
     * @param recycler recycler
     */
    private void fillCollapseLayout(RecyclerView.Recycler recycler) {
        // Expansion after an upward swipe, with the same counts and elevation order as
        // fillExpandLayout. The extra card here moves to the bottom stack position.
        detachAndScrapAttachedViews(recycler);
        HnManualStackView stackView = adapter.getHnStackView();
        List<HnStackItem> hnStackViewInfoList = stackView.getStackViews();
        HnStackInfo curStackInfo = stackView.getHnStackInfo();
        float stackViewScale = curStackInfo.getStackViewScale();
        float normalizeScale = curStackInfo.getStackViewNormalizeScale();
        float stackViewSecondaryScale = curStackInfo.getStackViewSecondaryScale();
        float layerPaddingDp = curStackInfo.getLayerPaddingDp();
        if (transitionListener != null) {
            transitionListener.updateOpenStateScale(stackViewScale, stackViewSecondaryScale);
            setLayerPadding(layerPaddingDp * density);
        }

        int completeShowSize = Math.min(maxItemCountInScreen - 2, hnStackViewInfoList.size());
        boolean needDrawTopLayer = hnStackViewInfoList.size() > completeShowSize;
        int layerTranslationZ = 0;
        if (needDrawTopLayer) {
            View topChild = recycler.getViewForPosition(hnStackViewInfoList.get(completeShowSize).getPosition());
            resetContainerState(topChild);
            measureChildWithMargins(topChild, calcExpandWidthUsed(completeShowSize, normalizeScale),
                calcCollapseHeightUsed(completeShowSize, normalizeScale));
            int upWidth = getDecoratedMeasurementHorizontal(topChild);
            int upHeight = getDecoratedMeasurementVertical(topChild);
            HnLogger.info(LOG_TAG_VALUE,"BottomStack: width " + upWidth + " height " + upHeight);
            int startX = calcChildLeft(topChild);
            int startY = getPaddingTop();
            layoutDecoratedWithMargins(topChild, startX, startY, startX + upWidth, startY + upHeight);
            setChildAlphaByMode(topChild, completeShowSize, getStackViewMaskAlpha());
            setCardNormalScale(topChild);
            setStackViewTranslationExpand(topChild, completeShowSize);
            addView(topChild);
            topChild.setTranslationZ(0);
            layerTranslationZ++;
        }

        int lastIndex = completeShowSize - 1;
        for (int index = lastIndex; index >= 0; --index) {
            int upViewHolderPos = hnStackViewInfoList.get(index).getPosition();
            View child = recycler.getViewForPosition(upViewHolderPos);
            // While the fade from startAlphaFade runs, card 0 keeps its alpha and mask so the fade
            // is not reset on every frame.
            boolean isTop = index == 0 && isAlphaFading;
            if (isTop) {
                // 透明度动画正在执行，保留透明度和蒙层
                resetViewTransform(child);
            } else {
                resetContainerState(child);
            }
            measureChildWithMargins(child, calcWidth(index), calcHeight(index));
            int upWidth = getDecoratedMeasurementHorizontal(child);
            int upHeight = getDecoratedMeasurementVertical(child);
            int startX = calcChildLeft(child);
            int startY = getPaddingTop();
            layoutDecoratedWithMargins(child, startX, startY, startX + upWidth, startY + upHeight);
            if (!isTop) {
                setExpandTranslation(child, index);
            }
            setCardNormalScale(child);
            setChildTranslationByMode(child, index, lastIndex, needDrawTopLayer);
            addView(child);
            child.setTranslationZ(layerTranslationZ);
            ++layerTranslationZ;
        }
    }

    /**
     * Accessibility flags are set on every pass, and the previous layer takes the collapse preset
     * whenever the move type is down. All other presets are applied only when needsRelayout is
     * set. layoutType is compared with MOVE_DOWN, whose value is 1. The inner item view of a
     * container is always reset to the closed preset.
     */
    private void applyLayerTrans(View v, int layerIndex) {
        if (v == null) {
            HnLogger.error(LOG_TAG_VALUE,"layoutNormal: view is null");
            return;
        }
        if (layerIndex == LAYER_INDEX_THIRD && moveType == MOVE_DOWN) {
            TransBuilder.setTrans(v, collapseTransBuilder);
        }
        setLayoutAccessibility(v, layerIndex);
        if (!needsRelayout) {
            return;
        }
        if (layerIndex == 0) {
            if (layoutType == 1) {
                TransBuilder.setTrans(v, bottomTransBuilder);
            } else {
                TransBuilder.setTrans(v, closedTransBuilder);
            }
        }
        if (layerIndex == LAYER_INDEX_SECOND) {
            if (layoutType == MOVE_DOWN) {
                if (moveType != MOVE_DOWN) {
                    TransBuilder.setTrans(v, preTransBuilder);
                }
            } else {
                TransBuilder.setTrans(v, expandTransBuilder);
            }
        }
        if (layerIndex == 3) {
            TransBuilder.setTrans(v, collapseTransBuilder);
        }
        if (layerIndex == LAYER_INDEX_THIRD) {
            TransBuilder.setTrans(v, collapseTransBuilder);
        }
        if (v instanceof HnStackItemContainerView) {
            v.setRotationX(0f);
            v.setRotationY(0f);
            HnStackViewUtils.TransBuilder.setTrans(((HnStackItemContainerView) v).getStackItemView(), closedTransBuilder);
        }
    }

    /**
     * Only the front card is exposed to accessibility; the cards behind hide their whole subtree.
     */
    private void setLayoutAccessibility(View view, int layerIndex) {
        if (view == null) {
            HnLogger.error(LOG_TAG_VALUE, "handleLayoutAccessibilityEvent: view is null");
            return;
        }
        if (adapter.mHnManualStackView != null) {
            if (layerIndex == LAYER_INDEX_FIRST) {
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            } else {
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        }
    }

    /**
     * 通过recyclerview获取view时可能出现异常
     *
     * @param recycler 布局管理的recycler
     * @param position 指定获取视图的位置
     * @return 保护性获取的View
     */
    private View getViewForPositionSafe(RecyclerView.Recycler recycler, int position) {
        // Returns null when the recycler throws IndexOutOfBoundsException, for example when a
        // stack item's position is past the adapter's count; layoutItemView then skips that layer.
        if (recycler == null) {
            HnLogger.error(LOG_TAG_VALUE,"getViewForPositionWithOutException: recycler is null");
            return null;
        }
        View view = null;
        try {
            view = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException exception) {
            HnLogger
                .error(LOG_TAG_VALUE," getViewForPosition exception position = "
                + position
                + " count = "
                + (adapter == null ? " " : adapter.getItemCount())
            );
        }
        return view;
    }

    /**
     * From startAlpha to the index-based initial mask.
     */
    private void setChildScrollDownAlpha(View child, int index, float startAlpha) {
        HnManualStackView stackView = adapter.getHnStackView();
        float endAlpha = getExpandInitMaskAlpha(index);
        float currentAlpha = startAlpha + (endAlpha - startAlpha) * stackView.getStateChangeAnimatedValue();
        HnLogger.info(LOG_TAG_VALUE,"setExpandChildScrollDownAlpha: " + "index " + index
            + " currentAlpha " + currentAlpha
        );
        // 设置透明度
        if (child instanceof HnStackItemContainerView) {
            HnStackViewItemView stackViewItemView = ((HnStackItemContainerView) child).getStackItemView();
            if (stackViewItemView != null) {
                stackViewItemView.setMaskColorAlpha(currentAlpha);
            }
        }
    }

    /**
     * Width counterpart of calcCollapseHeightValue, as a factor of the open card width.
     */
    private int calcCollapseWidthWithScale(int index, float normalizeScale, float secondaryScale) {
        float startWidthScale;
        float endWidthScale;
        HnManualStackView stackView = adapter.getHnStackView();
        startWidthScale = getExpandInitScale(index);
        endWidthScale = stackView.getHnStackInfo().getStateCardWidthRate();
        endWidthScale = FULL_SCALE / endWidthScale * startWidthScale * secondaryScale;
        float widthScale = normalizeScale + (endWidthScale - normalizeScale) * stackView.getStateChangeAnimatedValue();
        return (int) (widthScale * openCardWidth);
    }

    /**
     * 收缩态（向上滑动）
     *
     * @param recycler recycler
     * @param stackHeight 控件高度
     */
    private void fillScrollUpCollapseLayout(RecyclerView.Recycler recycler, int stackHeight) {
        // Collapse after an upward swipe. The extra top stack card is the last item and sits at
        // elevation 0; the extra bottom card is item completeShowSize. Both are drawn only when
        // some items do not fit. Full cards are passed lastIndex-index so their rows run in
        // reverse.
        HnLogger.info(LOG_TAG_VALUE,"fillVerticalScrollUpCollapseState");
        detachAndScrapAttachedViews(recycler);
        HnManualStackView stackView = adapter.getHnStackView();
        List<HnStackItem> hnStackViewInfoList = stackView.getStackViews();
        HnStackInfo curStackInfo = stackView.getHnStackInfo();
        float stackViewScale = curStackInfo.getStackViewScale();
        float normalizeScale = curStackInfo.getStackViewNormalizeScale();
        float stackViewSecondaryScale = curStackInfo.getStackViewSecondaryScale();
        float layerPaddingDp = curStackInfo.getLayerPaddingDp();
        if (transitionListener != null) {
            transitionListener.updateOpenStateScale(stackViewScale, stackViewSecondaryScale);
            setLayerPadding(layerPaddingDp * density);
        }
        float childAlpha = getStackViewMaskAlpha();
        int stackCount = hnStackViewInfoList.size();
        int completeShowSize = Math.min(maxItemCountInScreen - 2, stackCount);
        HnLogger.info(LOG_TAG_VALUE,"fillVerticalScrollUpCollapseState: " + "completeShowSize "
            + completeShowSize + " stackCount " + stackCount);
        boolean isTopStack = isCollapseTopStack;
        boolean isBottomStack = isCollapseBottomStack;
        HnLogger
            .info(LOG_TAG_VALUE,"fillVerticalScrollUpCollapseState: "
            + "isTopStack "
            + isTopStack
            + " isBottomStack "
            + isBottomStack);
        int layerTranslationZ = 0;
        if (isTopStack && completeShowSize != stackCount) {
            // (stackCount-1)%stackCount equals stackCount-1 whenever stackCount is positive.
            int upViewHolderPos = hnStackViewInfoList.get((stackCount - 1) % stackCount).getPosition();
            View child = recycler.getViewForPosition(upViewHolderPos);
            resetContainerState(child);
            measureChildWithMargins(child, calcCollapseWidthUsedWithScale(1,
                    normalizeScale, stackViewSecondaryScale),
                calcCollapseHeightUsedWithScale(1, normalizeScale, stackViewSecondaryScale));
            int upWidth = getDecoratedMeasurementHorizontal(child);
            int upHeight = getDecoratedMeasurementVertical(child);
            HnLogger
                .info(LOG_TAG_VALUE,"fillVerticalScrollUpCollapseState, TopStack: width "
                + upWidth + " height " + upHeight
                + " cardIndex " + upViewHolderPos);
            int startX = calcChildLeft(child);
            int startY = getPaddingTop();
            layerTranslationZ = 1;
            layoutDecoratedWithMargins(child, startX, startY, upWidth + startX, upHeight + startY);
            setChildMaskAlpha(child, 1, childAlpha);
            setStackViewTranslationCollapse(child, stackHeight);
            addView(child);
            child.setTranslationZ(0);
        }

        if (isBottomStack && completeShowSize != stackCount) {
            int upViewHolderPos = hnStackViewInfoList.get(completeShowSize % stackCount).getPosition();
            View child = recycler.getViewForPosition(upViewHolderPos);
            resetContainerState(child);
            measureChildWithMargins(child, calcCollapseWidthUsedWithScale(completeShowSize, normalizeScale,
                stackViewSecondaryScale), calcCollapseHeightUsedWithScale(completeShowSize, normalizeScale,
                stackViewSecondaryScale));
            int upWidth = getDecoratedMeasurementHorizontal(child);
            int upHeight = getDecoratedMeasurementVertical(child);

            HnLogger
                .info(LOG_TAG_VALUE,"fillVerticalScrollUpCollapseState, BottomStack: width "
                + upWidth + " height " + upHeight
                + " cardIndex " + upViewHolderPos);
            int startX = calcChildLeft(child);
            int startY = getPaddingTop();
            layoutDecoratedWithMargins(child, startX, startY, startX + upWidth, startY + upHeight);
            setChildMaskAlpha(child, completeShowSize, childAlpha);
            setStackViewTranslationDown(child, completeShowSize, isBottomStack, stackHeight);
            addView(child);
            child.setTranslationZ(layerTranslationZ);
            layerTranslationZ++;
        }
        int lastIndex = completeShowSize - 1;
        for (int index = lastIndex; index >= 0; --index) {
            int upViewHolderPos = hnStackViewInfoList.get(index).getPosition();
            View child = recycler.getViewForPosition(upViewHolderPos);
            resetContainerState(child);

            measureChildWithMargins(child, calcWidthUsedForLayer(index), calcHeightUsedForLayer(index));
            int upWidth = getDecoratedMeasurementHorizontal(child);
            int upHeight = getDecoratedMeasurementVertical(child);
            HnLogger
                .info(LOG_TAG_VALUE,"fillVerticalScrollUpCollapseState: width "
                + upWidth
                + " height " + upHeight
                + " cardIndex " + upViewHolderPos);
            int startX = calcChildLeft(child);
            int startY = getPaddingTop();
            layoutDecoratedWithMargins(child, startX, startY, startX + upWidth, startY + upHeight);
            setCardBottomTransform(child, index);
            setCollapseChildTranslation(child, lastIndex - index, completeShowSize, isTopStack,
                isBottomStack, stackHeight);
            addView(child);
            child.setTranslationZ(layerTranslationZ);
            ++layerTranslationZ;
        }
    }

    /**
     * 收缩态（向下滑动）
     *
     * @param recycler recycler
     * @param stackHeight 控件高度
     */
    private void fillScrollDownCollapseLayout(RecyclerView.Recycler recycler, int stackHeight) {
        // Collapse after a downward swipe, mirroring the upward version. Here item
        // completeShowSize is the top stack card and the last item is the bottom stack card, and
        // the full cards keep their own index as the row.
        HnLogger.info(LOG_TAG_VALUE, "fillVerticalScrollDownCollapseState");
        detachAndScrapAttachedViews(recycler);
        HnManualStackView stackView = adapter.getHnStackView();
        List<HnStackItem> hnStackViewInfoList = stackView.getStackViews();
        HnStackInfo curStackInfo = stackView.getHnStackInfo();
        float stackViewScale = curStackInfo.getStackViewScale();
        float normalizeScale = curStackInfo.getStackViewNormalizeScale();
        float stackViewSecondaryScale = curStackInfo.getStackViewSecondaryScale();
        float layerPaddingDp = curStackInfo.getLayerPaddingDp();
        if (transitionListener != null) {
            transitionListener.updateOpenStateScale(stackViewScale, stackViewSecondaryScale);
            setLayerPadding(layerPaddingDp * density);
        }
        float childAlpha = getStackViewMaskAlpha();
        int stackCount = hnStackViewInfoList.size();
        int completeShowSize = Math.min(maxItemCountInScreen - 2, stackCount);
        HnLogger.info(LOG_TAG_VALUE, "fillVerticalScrollDownCollapseState: " + "completeShowSize "
            + completeShowSize + " stackCount " + stackCount);
        boolean isTopStack = isCollapseTopStack;
        boolean isBottomStack = isCollapseBottomStack;
        HnLogger.info(LOG_TAG_VALUE, "fillVerticalScrollDownCollapseState: "
            + "isTopStack " + isTopStack
            + " isBottomStack " + isBottomStack);
        int layerTranslationZ = 0;
        if (isTopStack && completeShowSize != stackCount) {
            int upViewHolderPos = hnStackViewInfoList.get(completeShowSize).getPosition();
            View child = recycler.getViewForPosition(upViewHolderPos);
            resetContainerState(child);
            // Dividing by normalizeScale cancels the normalization in the measurement; 0.8 gives a
            // factor of 1.25.
            float secondaryScale = 1.0f / normalizeScale;
            measureChildWithMargins(child, calcCollapseWidthUsedWithScale(completeShowSize, normalizeScale,
                secondaryScale), calcCollapseHeightUsedWithScale(completeShowSize, normalizeScale, secondaryScale));
            int upWidth = getDecoratedMeasurementHorizontal(child);
            int upHeight = getDecoratedMeasurementVertical(child);
            HnLogger.info(LOG_TAG_VALUE, "fillVerticalScrollDownCollapseState, TopStack: width "
                + upWidth + " height " + upHeight
                + " cardIndex " + upViewHolderPos);
            int startX = calcChildLeft(child);
            int startY = getPaddingTop();
            layoutDecoratedWithMargins(child, startX, startY, startX + upWidth, startY + upHeight);
            setChildMaskAlpha(child, completeShowSize, childAlpha);
            setStackViewTranslationCollapse(child, stackHeight);
            addView(child);
            child.setTranslationZ(0);
            layerTranslationZ = 1;
        }

        if (isBottomStack && completeShowSize != stackCount) {
            int upViewHolderPos = hnStackViewInfoList.get((stackCount - 1) % stackCount).getPosition();
            View child = recycler.getViewForPosition(upViewHolderPos);
            resetContainerState(child);
            float secondaryScale = 1.0f / normalizeScale;
            measureChildWithMargins(child, calcCollapseWidthUsedWithScale(1, normalizeScale, secondaryScale),
                calcCollapseHeightUsedWithScale(1, normalizeScale, secondaryScale));
            int upWidth = getDecoratedMeasurementHorizontal(child);
            int upHeight = getDecoratedMeasurementVertical(child);
            HnLogger.info(LOG_TAG_VALUE, "fillVerticalScrollDownCollapseState, BottomStack: width "
                + upWidth + " height " + upHeight
                + " cardIndex " + upViewHolderPos);
            int startX = calcChildLeft(child);
            int startY = getPaddingTop();
            layoutDecoratedWithMargins(child, startX, startY, startX + upWidth, startY + upHeight);
            setChildMaskAlpha(child, 1, childAlpha);
            setStackViewTranslationDown(child, completeShowSize, isBottomStack, stackHeight);
            addView(child);
            child.setTranslationZ(layerTranslationZ);
            layerTranslationZ++;
        }
        for (int index = completeShowSize - 1; index >= 0; --index) {
            int upViewHolderPos = hnStackViewInfoList.get(index).getPosition();
            View child = recycler.getViewForPosition(upViewHolderPos);
            resetContainerState(child);
            measureChildWithMargins(child, calcWidthUsedForLayer(index), calcHeightUsedForLayer(index));
            int upWidth = getDecoratedMeasurementHorizontal(child);
            int upHeight = getDecoratedMeasurementVertical(child);
            HnLogger.info(LOG_TAG_VALUE, "fillVerticalScrollDownCollapseState: width "
                + upWidth
                + " height " + upHeight
                + " cardIndex " + upViewHolderPos);
            int startX = calcChildLeft(child);
            int startY = getPaddingTop();
            layoutDecoratedWithMargins(child, startX, startY, startX + upWidth, startY + upHeight);
            setCardBottomTransform(child, index);
            setCollapseChildTranslation(child, index, completeShowSize, isTopStack, isBottomStack, stackHeight);
            addView(child);
            child.setTranslationZ(layerTranslationZ);
            ++layerTranslationZ;
        }
    }

    /**
     * 顶部或底部越界滑动时，在触摸状态下发送延迟消息
     *
     * @param isUpward true-向顶部越界，false-向底部越界
     */
    private void setAlphaFading(boolean isUpward) {
        // Works only while a finger is down and no card is being dragged. The animator set is
        // reset only when no snap message is queued. An upward overscroll queues the collapse
        // snap, which runs startAlphaFade after 300 ms. A bottom overscroll queues the expand
        // snap. Queuing one message removes the other.
        if (isTouching && !adapter.getIsBeingDragged()) {
            if (!idleHandler.hasMessages(MSG_COLLAPSE_SNAP) && !idleHandler.hasMessages(MSG_EXPAND_SNAP)) {
                resetAnimator();
            }
            if (isUpward) {
                if (!idleHandler.hasMessages(MSG_COLLAPSE_SNAP)) {
                    idleHandler.sendEmptyMessageDelayed(MSG_COLLAPSE_SNAP, DEFAULT_SNAP_DURATION);
                    idleHandler.removeMessages(MSG_EXPAND_SNAP);
                }
            } else if (!idleHandler.hasMessages(MSG_EXPAND_SNAP)) {
                idleHandler.sendEmptyMessageDelayed(MSG_EXPAND_SNAP, DEFAULT_SNAP_DURATION);
                idleHandler.removeMessages(MSG_COLLAPSE_SNAP);
            }
        }
    }

    /**
     * 根据触摸事件记录触摸状态，抬起时移除越界消息
     *
     * @param event 触摸事件
     */
    public void handleTouchEvent(MotionEvent event) {
        // The touch flag is kept in every state. Snap messages are removed on ACTION_UP or
        // ACTION_CANCEL only in OPEN state.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            isTouching = true;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
            || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            isTouching = false;
        }
        // In states other than OPEN, queued snap messages stay on the queue when the finger lifts.
        if (getState() != State.OPEN) {
            return;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP
            || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            idleHandler.removeMessages(MSG_COLLAPSE_SNAP);
            idleHandler.removeMessages(MSG_EXPAND_SNAP);
        }
    }

    /**
     * 创建拉伸卡片的动画起始状态和结束状态
     *
     * @param endPos 结束状态对应卡片的位置
     * @param startPos 需要设置状态的卡片的位置
     */
    public void createAnimStateStartPos(int endPos, int startPos) {
        // The start state is the start view's current alpha, translation, scale, rotation, top and
        // mask; the end state copies the same values from the end view. The end card's item id is
        // kept as movingItemId, which layoutChildrenScroll passes to the listener until onMoveEnd
        // clears it.
        if (recyclerView.findViewHolderForAdapterPosition(endPos) == null) {
            return;
        }
        View endItemView = recyclerView.findViewHolderForAdapterPosition(endPos).itemView;
        if (!(endItemView instanceof HnStackItemContainerView)) {
            return;
        }
        if (recyclerView.findViewHolderForAdapterPosition(startPos) == null) {
            return;
        }
        View startItemView = recyclerView.findViewHolderForAdapterPosition(startPos).itemView;
        if (!(startItemView instanceof HnStackItemContainerView)) {
            return;
        }
        HnStackItemContainerView endView = (HnStackItemContainerView) endItemView;
        HnStackItemContainerView startView = (HnStackItemContainerView) startItemView;
        startView.setAnimStartState(new HnStackItemContainerView.ValueInOpenState(startView.getAlpha(),
            startView.getTranslationY(), startView.getScaleX(), startView.getScaleY(), startView.getRotationX(),
            startView.getTop(), startView.getMaskAlpha()));
        startView.setAnimEndState(new HnStackItemContainerView.ValueInOpenState(endView.getAlpha(),
            endView.getTranslationY(), endView.getScaleX(), endView.getScaleY(), endView.getRotationX(),
            endView.getTop(), endView.getMaskAlpha()));
        if (endView.getStackItemView() != null) {
            movingItemId = endView.getStackItemView().getHnStackViewItemViewId();
        }
    }

    /**
     * The destination keeps the card's current transform and replaces only its top with the
     * computed layout top.
     */
    private void setAnimDragDestPos(int layerIndex, int top) {
        int adapterPos = getAdapterPosition(layerIndex);
        if (recyclerView.findViewHolderForAdapterPosition(adapterPos) == null) {
            return;
        }
        View itemView = recyclerView.findViewHolderForAdapterPosition(adapterPos).itemView;
        if (!(itemView instanceof HnStackItemContainerView)) {
            return;
        }
        HnStackItemContainerView container = (HnStackItemContainerView) itemView;
        container.setAnimDragDestState(new HnStackItemContainerView.ValueInOpenState(container.getAlpha(),
            container.getTranslationY(), container.getScaleX(), container.getScaleY(), container.getRotationX(),
            top, container.getMaskAlpha()));
    }

    /**
     * Start state for createAnimStateStartPos: the current transform with the replayed layout top.
     */
    private void setAnimStartPos(int layerIndex, int top) {
        int adapterPos = getAdapterPosition(layerIndex);
        if (recyclerView.findViewHolderForAdapterPosition(adapterPos) == null) {
            return;
        }
        View itemView = recyclerView.findViewHolderForAdapterPosition(adapterPos).itemView;
        if (!(itemView instanceof HnStackItemContainerView)) {
            return;
        }
        HnStackItemContainerView container = (HnStackItemContainerView) itemView;
        container.setAnimStartState(new HnStackItemContainerView.ValueInOpenState(container.getAlpha(),
            container.getTranslationY(), container.getScaleX(), container.getScaleY(), container.getRotationX(),
            top, container.getMaskAlpha()));
    }

    /**
     * OPEN centers the card: half the width used plus the left padding, so 1080 minus 1000 gives a
     * left edge of 40. EXPAND moves the left edge from the card centered in the closed card width
     * to the card centered in the open layout. In COLLAPSE the start and end values are equal, so
     * the card stays centered in the view. CLOSE uses the left padding.
     */
    private int calcChildLeft(View child) {
        float animatedValue = adapter.getHnStackView().getStateChangeAnimatedValue();
        int horizontalPadding = getPaddingStart() + getPaddingEnd();
        switch (currentState) {
            case OPEN:
                return getPaddingLeft() + calcHorizontalSpace() / 2;
            case EXPAND: {
                int startLeft = getPaddingLeft() + (closeCardWidth - child.getMeasuredWidth()) / 2;
                return (int) (startLeft + (getPaddingLeft() + (cardSpacing * 2 - horizontalPadding) / 2
                    + (openCardWidth + recommendMargin - child.getMeasuredWidth()) / 2 - startLeft) * animatedValue);
            }
            case COLLAPSE: {
                int startLeft = getPaddingLeft() + (getWidth() - child.getMeasuredWidth()) / 2;
                return (int) (startLeft + (getPaddingLeft() + (getWidth() - child.getMeasuredWidth()) / 2
                    - startLeft) * animatedValue);
            }
            default:
                return getPaddingLeft();
        }
    }

    /**
     * The open and expanding states reserve the card width plus spacing on both sides; the other
     * states use the closed card width.
     */
    private int calcStackWidth() {
        switch (currentState) {
            case OPEN:
            case EXPAND:
                return openCardWidth + cardSpacing + cardSpacing;
            default:
                return closeCardWidth;
        }
    }

    /**
     * layerOffsetPx also includes the height a card loses when shrunk to the listener's minimum
     * scale; for example padding 24, minimum scale 0.9 and card height 1000 give 24+100=124.
     * Without a listener both values equal the padding.
     */
    private void setLayerPadding(float padding) {
        if (transitionListener != null) {
            float layerViewMinScale = transitionListener.getLayerViewMinScale();
            layerPaddingPx = padding;
            layerOffsetPx = padding + (1 - layerViewMinScale) * openCardHeight;
        } else {
            layerPaddingPx = padding;
            layerOffsetPx = padding;
        }
    }

    /**
     * Only asks the adapter to refresh, which leads to the layout pass that applies the new state.
     */
    private void refreshStateData(State state) {
        HnLogger.info(LOG_TAG_VALUE, "refreshStateData, state " + state);
        adapter.safeNotifyDataSetChanged();
    }

    /**
     * 判断是否是下滑扫动卡片，true-下滑，false-上滑
     *
     * @return true-下滑，false-上滑
     */
    public boolean getIsScrollDown() {
        return isScrollDown;
    }

    /**
     * 设置是否是下滑扫动卡片
     *
     * @param isDown true-下滑，false-上滑
     */
    public void setIsScrollDown(boolean isDown) {
        isScrollDown = isDown;
    }

    /**
     * 获取是否为长滑
     *
     * @return true-长滑，false-短滑
     */
    public boolean getIsLongSlide() {
        return isLongSlide;
    }

    /**
     * 设置是否是长滑
     *
     * @param isLong true-长滑，false-短滑
     */
    public void setIsLongSlide(boolean isLong) {
        isLongSlide = isLong;
    }

    /**
     * 返回当前状态。
     *
     * @return 当前状态
     */
    public State getState() {
        return currentState;
    }

    /**
     * 获取一次完整滑动的长度
     *
     * @return 一次完整滑动的长度
     */
    public float getOnceCompleteScrollLength() {
        return onceCompleteScrollLength;
    }

    /**
     * getExpandInitScale
     *
     * @param index 卡片索引
     * @return 展开时基础缩放值
     */
    public float getExpandInitScale(int index) {
        // The scale drops by a fixed step per index; with 1.0 and a step of 0.05, index 0 gives
        // 1.0 and index 3 gives 0.85.
        return expandInitScale - expandInitScaleDelta * index;
    }

    /**
     * 屏幕中能显示的 item 的最大个数，包括堆叠卡片
     *
     * @return 屏幕中能显示的 item 的最大个数
     */
    public int getMaxItemCountInScreen() {
        return maxItemCountInScreen;
    }

    /**
     * setMaxItemCountInScreen
     *
     * @param visiCount 可视卡片
     */
    public void setMaxItemCountInScreen(int visiCount) {
        // At least two times the current layer count, so both stacks fit; 3 with 2 layers becomes
        // 4.
        this.maxItemCountInScreen = Math.max(visiCount, maxLayerCount * 2);
    }

    /**
     * 展开时的初始蒙层透明度
     *
     * @param index index
     * @return alpha
     */
    public float getExpandInitMaskAlpha(int index) {
        // Grows linearly with depth and is capped at 1; with mask alpha 0.3, indexes 0 to 4 give
        // 0, 0.3, 0.6, 0.9 and 1.0.
        return Math.min(index * getStackViewMaskAlpha(), FULL_ALPHA);
    }

    /**
     * 获取展开态动画的X方向初始translation。
     *
     * @param position position
     * @param w w
     * @return 获取展开态动画的X方向初始translation。
     */
    public float getExpandInitTransX(int position, int w) {
        // Always 0, so expanding cards never start with a horizontal offset from the center point.
        return 0f;
    }

    /**
     * 当前可见范围最底部的卡片索引
     *
     * @return 当前可见范围最底部的卡片索引
     */
    public int getLastVisiPos() {
        return lastVisibleLayer;
    }

    /**
     * 堆叠层卡片y方向的间距
     *
     * @return 堆叠层卡片y方向的间距
     */
    public float getLayerPaddingPx() {
        return layerPaddingPx;
    }

    /**
     * 获取布局类型
     *
     * @return int
     */
    public int getLayoutType() {
        return layoutType;
    }

    /**
     * getMaxLayerCount
     *
     * @return 堆叠数
     */
    public int getMaxLayerCount() {
        return maxLayerCount;
    }

    /**
     * @return 移动类型
     */
    public int getMoveType() {
        return moveType;
    }

    /**
     * 展开态卡片之间的间隙
     *
     * @return 展开态卡片之间的间隙
     */
    public float getNormalViewGap() {
        return normalViewGap;
    }

    /**
     * 弹簧阻尼-折叠
     *
     * @return 弹簧阻尼-折叠
     */
    public int getSpringInterpolatorCollapseDamping() {
        return springCollapseDamping;
    }

    /**
     * 弹簧刚度-折叠
     *
     * @return 弹簧刚度-折叠
     */
    public int getSpringInterpolatorCollapseStiffness() {
        return springCollapseStiffness;
    }

    /**
     * 弹簧阻尼-展开
     *
     * @return 弹簧阻尼-展开
     */
    public int getSpringInterpolatorExpandDamping() {
        return springExpandDamping;
    }

    /**
     * 弹簧刚度-展开
     *
     * @return 弹簧刚度-展开
     */
    public int getSpringInterpolatorExpandStiffness() {
        return springExpandStiffness;
    }

    /**
     * 获取滚动偏移。
     *
     * @return 滚动偏移。
     */
    public int getVerticalOffset() {
        return verticalOffset;
    }

    @Override
    public boolean canScrollVertically() {
        // Only the open state accepts scroll gestures; in the other states the position comes from
        // the animations.
        return currentState == State.OPEN;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Children wrap their content; the size comes from the widthUsed and heightUsed passed to
        // measureChildWithMargins.
        return new RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler,
        RecyclerView.State state) {
        // Returns null, so no layout change happens when focus search finds no next view.
        return null;
    }

    public HnManualStackViewAdapter getAdapter() {
        return adapter;
    }

    public int getCompleteSlidePos() {
        return completeSlidePos;
    }

    /**
     * 被拖卡片结束动画
     */
    public void onMoveEnd() {
        // After this the transition listener is no longer told about a moving card.
        movingItemId = null;
    }

    public void setAdapter(HnManualStackViewAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 设置收缩动画是否正在执行
     *
     * @param isCollapseAnimationRunning boolean
     */
    public void setIsCollapseAnimationRunning(boolean isCollapseAnimationRunning) {
        // The collapse animator calls this to allow the next collapse to start.
        isCollapseRunning = isCollapseAnimationRunning;
    }

    /**
     * 设置展开动画是否正在执行
     *
     * @param isExpandAnimationRunning boolean
     */
    public void setIsExpandAnimationRunning(boolean isExpandAnimationRunning) {
        // The expand animator calls this to allow the next expansion to start.
        isExpandRunning = isExpandAnimationRunning;
    }

    /**
     * 设置展开和收缩动画的开始参数
     *
     * @param isPendingStart isPendingStart
     */
    public void setIsPendingStart(boolean isPendingStart) {
        // startExpandAnimation and startCollapseAnimation pass this value on once and then set it
        // back to true.
        this.isPendingStart = isPendingStart;
    }

    /**
     * 第一张卡片淡到第一层的透明度。
     */
    public void startFirstItemDragAlpha() {
        // Animates the alpha of the card at layer 0 to the first-layer alpha read from resources;
        // nothing happens when that card has no view.
        View first = findViewByPosition(getAdapterPosition(0));
        if (first != null) {
            first.animate().alpha(expandFirstLayerAlpha).start();
        }
    }

    /**
     * 堆叠层卡片y方向的间距
     *
     * @param padding （单位，像素）
     */
    public void setLayerPaddingPx(float padding) {
        setLayerPadding(padding);
    }

    /**
     * 设置布局类型
     *
     * @param type 布局类型
     */
    public void setLayoutType(int type) {
        this.layoutType = type;
    }

    /**
     * @param type 移动类型
     */
    public void setMoveType(int type) {
        moveType = type;
    }

    /**
     * setNormalViewGap
     *
     * @param gap 间距
     */
    public void setNormalViewGap(float gap) {
        this.normalViewGap = gap;
    }

    /**
     * setRecyclerView
     *
     * @param recyclerView recyclerView
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * 设置展开和收缩动画时一起执行的动画
     *
     * @param pendingAnimators pendingAnimators
     */
    public void setPendingAnimators(List<Animator> pendingAnimators) {
        // Consumed by the next startExpandAnimation or startCollapseAnimation, which passes the
        // list on and sets the field back to null.
        this.pendingAnimators = pendingAnimators;
    }

    /**
     * 初始化TransitionListener。
     */
    private void initTransitionListener() {
        // The listener receives this manager, and the layout paths forward the per-view transform
        // work to it.
        transitionListener = new HnTransitionListenerImp(this);
    }

    /**
     * 取消回弹动画
     */
    private void resetAnimator() {
        // Cancels and replaces the snap-back set through cancelAnimatorSet.
        cancelAnimatorSet();
    }

    /**
     * The Handler keeps the manager through a WeakReference, so queued delayed messages do not
     * keep it alive; after collection, messages are ignored. The no-argument Handler constructor
     * binds to the looper of the thread that creates the manager.
     */
    private static class CloseStackHandler extends Handler {
        WeakReference<HnManualStackViewLayoutManager> reference;

        public CloseStackHandler(HnManualStackViewLayoutManager target) {
            this.reference = new WeakReference<>(target);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            HnManualStackViewLayoutManager stackView = reference.get();
            if (stackView == null) {
                return;
            }
            switch (msg.what) {
                case MSG_COLLAPSE_SNAP:
                    // After the top overscroll delay, the card at completeSlidePos fades in.
                    stackView.startAlphaFade();
                    break;
                // setAlphaFading(false) re-posts this same message because it was just removed
                // from the queue. While the finger stays down and no card is dragged, it fires
                // again every DEFAULT_SNAP_DURATION. ACTION_UP or ACTION_CANCEL in OPEN state
                // removes it.
                case MSG_EXPAND_SNAP:
                    stackView.setAlphaFading(false);
                    break;
                default:
                    break;
            }
        }
    }
}
