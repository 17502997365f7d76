/*
 * Lays out an adapter's items as stacked card layers, where each layer the adapter reports holds
 * one card or a side-by-side pair. In the CLOSE state onLayoutChildren builds a fixed stack: the
 * current layer in front, earlier layers behind it, and in fold full-screen mode the base cards,
 * each given a preset TransBuilder transform. In the other states calculateExpandView or
 * calculateCollapseView fill three index-aligned lists (tempViews, visibleRanges, scaleRatios),
 * and fillVertical reads them to place, fade and scale each card for the current scroll. An
 * adapter must be set before the first layout pass, since most paths read it without a null check.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmultistackview.widget.StackViewTouchHelper.TransBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * StackView的LayoutManager，目的是实现层级堆叠效果的布局
 */
public class HnStackViewLayoutManager extends LinearLayoutManager {
    /**
     * Alpha and scale starting values that handleCardView and handleMoreCardView interpolate from;
     * a card at visible position 0 starts at 1.0, and cards further back start lower and grow
     * toward 1.0 as the stack fraction approaches 1.
     */
    private static final float ZERO_ALPHA = 0.0f;
    private static final float DEFAULT_SCALE_OUT = 0.7f;
    private static final float DEFAULT_ALPHA_OUT = 0.8f;
    private static final float SECOND_SCALE = 0.7f;
    private static final float STEP_ALPHA_DELTA = 0.10f;
    private static final float STEP_SCALE_DELTA = 0.10f;
    private static final float MID_SCROLL_RATIO = 0.4f;
    private static final float FULL_ALPHA = 1.0f;
    private static final float FULL_SCALE = 1.0f;
    private static final float FULL_TRANSLATION = 1.0f;

    /**
     * Scale used by moveTrans and fadeTrans, the presets for cards one or more layers behind the
     * front card in the folded stack.
     */
    private static final float NEXT_SCALE_A = 0.9f;
    private static final float NEXT_SCALE_B = 0.9f;

    private static final float NEXT_SCALE_C = 0.9f;
    private static final float NEXT_SCALE_D = 0.9f;
    /**
     * Scale used by bottomTrans, whose vertical value is minus the content height.
     */
    private static final float BOTTOM_SCALE_A = 0.95f;
    private static final float BOTTOM_SCALE_B = 0.95f;
    private static final float MAX_SCALE_STEP = 2.0f;
    /**
     * Sentinel held in currentLayer until the first layout pass reads the adapter's current layer.
     */
    private static final int NO_LAYER = -1;

    /**
     * Visible layer positions counted from the front: 0 is the card on top and larger values sit
     * further back. addCardView, applyCardTrans and the alpha and scale tables branch on these.
     */
    private static final int LAYER_ZERO = 0;
    private static final int LAYER_ONE = 1;
    private static final int LAYER_TWO = 2;
    private static final int LAYER_THREE = 3;
    private static final int TYPE_TWO_CARDS = 2;
    private static final int TYPE_TWO_CARDS_B = 2;
    private static final String LOG_TAG = "HnStackLayoutManager";

    /**
     * Values of a StackItem's card update animation type; CARD_TYPE_TWO makes the right card of a
     * pair be measured and laid out from the left edge for one fill, after which fillVertical
     * resets it to CARD_TYPE_NONE.
     */
    private static final int CARD_TYPE_ONE = 1;
    private static final int CARD_TYPE_TWO = 2;
    private static final int CARD_TYPE_NONE = 0;

    /**
     * Used both as layer card counts (1 or 2 positions) and as layoutType values; in fold
     * full-screen mode layoutType 4 and 5 add the secondary base card after the current layer.
     */
    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;
    private static final int STATE_THREE = 3;
    private static final int STATE_FOUR = 4;

    private static final float ZERO_OFFSET_F = 0.0f;
    private static final float ZERO_OFFSET_G = 0.0f;
    private static final float FULL_ALPHA_B = 1.0f;
    private static final float FULL_SCALE_B = 1.0f;

    private static final float FULL_SCALE_C = 1.0f;

    private static final float FULL_SCALE_D = 1.0f;

    /**
     * These values double as handleCardView inputs: 0.8 is the scale and 0.3 the alpha for visible
     * position 2, 0.10 the alpha for position 3, and 0.9 the scale handleMoreCardView uses for
     * position 1.
     */
    private static final float MASTER_SCALE_FRONT = 0.8f;
    private static final float SECONDARY_SCALE = 0.9f;
    private static final float OFFSET_RATIO = 0.3f;
    private static final float TRANS_STEP = 0.10f;
    private static final float HIDDEN_ALPHA = 0.8f;

    /**
     * One-shot update animation type read from the current layer's StackItem; CARD_TYPE_TWO
     * selects the upgrade path in layoutLayer, updateSecondaryAlpha and calculateCollapseView.
     */
    private int cardUpdateAnimType;
    public int moveType;
    /**
     * Geometry copied from StackInfo by updateStackInfo: the two column widths, the gap between
     * them and the fixed card height. All are 0 until that call, so calcMasterBottomMargin returns
     * 0 and cards get the whole height inside the padding.
     */
    private boolean isFoldFullScreen;
    private int parallelWidth;
    private int masterWidth;
    private int cardMargin;
    private int cardHeight;
    private boolean hasStackInfo;
    /**
     * Set by updateStackInfo and cleared at the end of layoutFoldedStack, so applyCardTrans and
     * layoutFoldBasedMaster reapply their transforms only on the first folded layout after new
     * geometry, or when layoutType is 5.
     */
    public boolean stackInfoUpdated;

    // 主卡片
    private View masterView;
    // 副卡片
    private View secondaryView;

    /**
     * Public mode selectors read by applyCardTrans, updateSecondaryAlpha and layoutFoldedStack;
     * layoutType 1 puts the front card on bottomTrans, and layerType 1 sends visible position 2 to
     * fadeTrans.
     */
    public int layoutType = 0;
    public int layerType = 0;
    /**
     * Index and card count of the adapter's current layer, refreshed at the start of each folded
     * or internal layout pass.
     */
    private int currentLayer = NO_LAYER;
    private int currentLayerType;
    /**
     * Recycler saved while an open animation is pending, so setAnimationListenerEnd can refill the
     * stack later, outside a layout callback.
     */
    private RecyclerView.Recycler recycler;
    /**
     * Vertical gap between stacked cards; calSumViewTop adds it once per layer step and
     * calculateCollapseView adds it to the extra top layer's height.
     */
    private int stackItemMargin = 0;
    /**
     * Requests set through the setters; refreshAnimationState recomputes the matching data and
     * clears the flag. The OPEN state recomputes the expanded data regardless of these flags.
     */
    private boolean needCalculateExpandView = false;
    private boolean needCalculateCollapseView = false;

    /**
     * Index-aligned lists: entry i is a card view, the top and bottom limits it may move between,
     * and its movement ratio relative to entry 0. fillVertical consumes them in the same layer and
     * left-then-right order in which they were built, so the build and fill loops must stay in
     * step.
     */
    private List<View> tempViews = new ArrayList<>();
    private List<Pair<Integer, Integer>> visibleRanges = new ArrayList<>();
    /**
     * Scroll progress from 0 to 1 computed by computeScrollFraction from temp view 0;
     * handleCardView interpolates alpha and scale with it.
     */
    private float stackFraction = 0.0f;
    /**
     * Distance of temp view 0's top after the pending dy, clamped to the first visible range;
     * passed to the scroll callbacks.
     */
    private float scrollDistance = 0.0f;
    private List<ScrollUpdateCallback> scrollUpdateCallbacks = new ArrayList<>();
    /**
     * True when the collapse data appended the current layer after the visible layers, so
     * fillVertical lays it out last at visible position 0.
     */
    private boolean hasExtraTopLayer = false;
    private List<Float> scaleRatios = new ArrayList<>();
    private Rect cardRect = new Rect();
    /**
     * Starts as CLOSE, so the first layout pass builds the folded stack.
     */
    private State state = State.CLOSE;
    private HnStackViewAdapter adapter;
    /**
     * First and last layer walked by the fill loops; the walk wraps modulo the layer count, so
     * startLayer may be greater than endLayer.
     */
    private int startLayer = 0;
    private int endLayer = 0;
    /**
     * Scroll offset in the OPEN state, kept between 0 and scrollRange by consumeScrollOffset and
     * fillVertical; setState(CLOSE) resets it.
     */
    private int offset = 0;
    private AfterAnimationCallback afterAnimationCallback;
    /**
     * How many layers the expanded state shows; values below 0 or above the layer count, or any
     * value in the OPEN state, make calculateExpandView walk every layer.
     */
    private int expandLayerMaxCount = 0;
    /**
     * Largest value offset may take; computed from the expanded data in the OPEN state and never
     * negative.
     */
    private float scrollRange = 0.0f;
    /**
     * Height supplied by the owner; calculateExpandView subtracts it to get how far the open stack
     * can scroll.
     */
    private int containerHeight = 0;
    private Context context;
    // 通知层级变化的回调
    private StackSizeChangedCallback stackSizeChangedCallback;
    // 保存层级变化的数量，正数表示新增，负数表示删除
    private int stackSizeChangedSize = 0;

    // 用于标记onLayoutChildren是否已经完成，未完成时不进行布局
    private boolean isLayoutFinished = true;

    /**
     * Stack data before and after a change in the OPEN state; used to find cards that move or are
     * added, and, when exactly one new item exists, to decide on an open animation from the CLOSE
     * state.
     */
    private List<StackItem> oldStackItems;
    private List<StackItem> newStackItems;

    /**
     * Per-pass animation bookkeeping: moved items map to the distance they travel, and added items
     * start transparent with their views collected in alphaViews so handleCardView keeps them at
     * alpha 0. calculateExpandView sets the map and list to null unless the add animation is
     * enabled.
     */
    private HashMap<StackItem, Integer> moveItemMap = new HashMap<>();
    private List<StackItem> addItems = new ArrayList<>();
    private List<View> alphaViews = new ArrayList<>();

    /**
     * Animation switches set by the owner; setAnimationListenerEnd clears all four.
     */
    private boolean isRemoveAnimationEnabled = false;
    private boolean isAddAnimationEnabled = false;
    private boolean is1To2AnimationEnabled = false;
    private boolean isOpenAnimationEnabled = false;

    /**
     * True when the adapter reports a big base layout in fold full-screen mode; the master card
     * then spans both columns from the left padding.
     */
    private boolean isBigBaseLayout = false;

    /**
     * Preset transforms applied to card views with TransBuilder.setTrans; layoutFoldedStack and
     * applyCardTrans choose one per visible position and layoutType.
     */
    private TransBuilder defaultTrans;
    private TransBuilder moveTrans;
    private TransBuilder fadeTrans;
    private TransBuilder bottomTrans;
    private TransBuilder frontTrans;
    private TransBuilder secondaryParallelTrans;
    private TransBuilder layerTransA;
    private TransBuilder layerTransB;
    private TransBuilder layerTransC;
    private TransBuilder layerTransD;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public HnStackViewLayoutManager(Context context) {
        super(context);
        this.context = context;
        initTransBuilders();
    }

    /**
     * Lays out a layer holding two cards: index 1 is the left card, measured to at most
     * parallelWidth, and index 0 the right card, measured to at most masterWidth and placed after
     * the gap. During the upgrade animation outside fold full-screen mode the right card is
     * instead measured across both columns plus the gap and placed at the left edge. Both views
     * are added in the z-order slot chosen by layoutDirection.
     */
    private void layoutParallelPair(RecyclerView.Recycler recycler, int[] basePositionArray, int layoutDirection,
        boolean isAddAnimation) {
        // 处理平行的两项卡片，根据当前层的两个卡片位置，获取卡片View。
        View secondaryView = getViewSafely(recycler, basePositionArray[1]);
        View parallelView = getViewSafely(recycler, basePositionArray[0]);
        // If either view cannot be fetched nothing is added, so neither card of the pair appears.
        if (secondaryView == null || parallelView == null) {
            HnLogger.error(LOG_TAG, "getViewForPosition parallelView = " + secondaryView + " masterView = "
                + parallelView);
            return;
        }
        // 添加视图
        addCardView(secondaryView, layoutDirection);
        addCardView(parallelView, layoutDirection);

        int widthSpace = getPaddingLeft() + getPaddingRight();
        // measureChildWithMargins treats its second argument as width already used, so width minus
        // parallelWidth minus padding leaves parallelWidth for the child. Example: width 1200,
        // padding 24 and 24, parallelWidth 400 give 752 used and 400 left. The used height comes
        // from calcMasterBottomMargin.
        measureChildWithMargins(secondaryView, getWidth() - parallelWidth - widthSpace, calcMasterBottomMargin());
        // Upgrade case: the used width leaves out both columns and the gap, so the card may be as
        // wide as masterWidth plus cardMargin plus parallelWidth.
        if (isAddAnimation && !isFoldFullScreen) {
            measureChildWithMargins(parallelView, getWidth() - masterWidth - parallelWidth - cardMargin - widthSpace,
                calcMasterBottomMargin());
        } else {
            measureChildWithMargins(parallelView, getWidth() - masterWidth - widthSpace, calcMasterBottomMargin());
        }
        layoutViewAtLeft(secondaryView);
        // Passing false puts the right card after parallelWidth and the gap.
        layoutCardAt(parallelView, false);

        // Replaces the right-column position just set by layoutCardAt.
        if (isAddAnimation && !isFoldFullScreen) {
            // 非分体全屏，栈升级时，先把 parallelView 放到左侧起始位置
            layoutDecorated(parallelView, getPaddingLeft(), getPaddingTop(),
                getPaddingLeft() + getDecoratedMeasuredWidth(parallelView),
                getPaddingTop() + getDecoratedMeasuredHeight(parallelView));
        }
        applyCardTrans(secondaryView, layoutDirection);
        applyCardTrans(parallelView, layoutDirection);

        // In fold full-screen mode, when a two-card non-base layer is current and this call lays
        // out the previous layer, the field secondaryView (the base secondary card, not the local
        // variable of the same name) gets the position 2 transform.
        if (isFoldFullScreen && layoutDirection == LAYER_ONE && currentLayer != adapter.getBaseCardLayer()
            && currentLayerType == STATE_TWO) {
            applyCardTrans(this.secondaryView, LAYER_TWO);
        }

        // 升级动效时，顶层左侧卡片的初始位置移到容器左侧之外
        if (isAddAnimation && layoutDirection == LAYER_ZERO) {
            // Shifts left by the card's laid-out width minus its right padding, so the card starts
            // just outside the left edge. Example: width 400 with right padding 16 gives
            // translationX -384.
            secondaryView.setTranslationX((secondaryView.getWidth() - secondaryView.getPaddingRight()) * -1);
        }
    }

    /**
     * Lays out the second base card (index 1) in the left column at visible position 2. With one
     * base position or none there is no secondary card and the method returns after a warning.
     */
    private void layoutFoldBasedSecondary(RecyclerView.Recycler recycler) {
        int[] basePositionArray = adapter.getBaseCardPositions();
        if (HnStackViewUtils.isArrayEmpty(basePositionArray)) {
            HnLogger.warning(LOG_TAG, "layoutFoldBasedSecondary: getBaseCardPositions is null array");
            return;
        }
        if (basePositionArray.length == STATE_ONE) {
            HnLogger.warning(LOG_TAG, "layoutFoldBasedSecondary: getBaseCardPositions length == 1");
            return;
        }
        secondaryView = getViewSafely(recycler, basePositionArray[STATE_ONE]);
        if (secondaryView == null) {
            HnLogger.error(LOG_TAG, "getViewForPosition layoutFoldBasedSecondary exception");
            return;
        }
        // Inserted at index 0 of the child list, so it draws behind the cards added after it.
        addCardView(secondaryView, LAYER_TWO);

        int horizontalMargins = getPaddingLeft() + getPaddingRight();
        measureChildWithMargins(secondaryView, getWidth() - parallelWidth - horizontalMargins,
            calcMasterBottomMargin());

        int secondaryLeft = getPaddingLeft();
        int secondaryTop = getPaddingTop();
        int secondaryRight = secondaryLeft + getDecoratedMeasuredWidth(secondaryView);
        int secondaryBottom = secondaryTop + getDecoratedMeasuredHeight(secondaryView);
        layoutDecorated(secondaryView, secondaryLeft, secondaryTop, secondaryRight, secondaryBottom);

        // Order matters: applySecondaryTrans resets the transform first, then updateSecondaryAlpha
        // may override it and set the alpha.
        applySecondaryTrans();
        updateSecondaryAlpha();
    }

    /**
     * Runs when layoutType is 5: after the current layer, adds the second base card in the left
     * column at visible position 1, but only when the adapter reports a visible secondary card for
     * the current layer.
     */
    private void layoutFoldBasedSecondaryParallel(RecyclerView.Recycler recycler) {
        if (HnStackViewUtils.isArrayEmpty(adapter.getBaseCardPositions())) {
            HnLogger.error(LOG_TAG, "layoutFoldBasedSecondaryParallel: getBaseCardPositions is null array");
            return;
        }
        if (adapter.hasVisibleSecondaryCard(currentLayer)) {
            int[] basePositionArray = adapter.getBaseCardPositions();
            if (basePositionArray != null && basePositionArray.length > LAYER_ONE) {
                secondaryView = getViewSafely(recycler, basePositionArray[LAYER_ONE]);
                if (secondaryView == null) {
                    HnLogger.error(LOG_TAG, "getViewForPosition BasedSecondaryParallel exception");
                    return;
                }
                addCardView(secondaryView, LAYER_ONE);

                int rightLayoutRight = getPaddingLeft() + getPaddingRight();
                measureChildWithMargins(secondaryView, getWidth() - parallelWidth - rightLayoutRight,
                    calcMasterBottomMargin());

                int rightLayoutLeft = getPaddingLeft();
                int rightLayoutTop = getPaddingTop();
                int rightLayoutBottomRight = rightLayoutLeft + getDecoratedMeasuredWidth(secondaryView);
                int rightLayoutBottom = rightLayoutTop + getDecoratedMeasuredHeight(secondaryView);
                layoutDecorated(secondaryView, rightLayoutLeft, rightLayoutTop, rightLayoutBottomRight,
                    rightLayoutBottom);

                // Within layoutFoldedStack's layoutType 5 branch this check is true, so the card
                // is reset to secondaryParallelTrans there.
                if (needsSecondaryLayout()) {
                    TransBuilder.setTrans(secondaryView, secondaryParallelTrans);
                    HnLogger.warning(LOG_TAG, "layoutFoldBasedSecondaryBottom");
                }
            } else {
                HnLogger.info(LOG_TAG, "getViewForPosition basePositionArray short");
            }
        }
    }

    /**
     * Reads the current layer, its card count and animation type, and clears the view fields so
     * the folded steps below do not touch views from an earlier pass. Runs after the children are
     * scrapped and before any folded layout step.
     */
    private void refreshLayerState() {
        currentLayer = adapter.getCurrentLayer();
        currentLayerType = adapter.getPositionCount(currentLayer);
        cardUpdateAnimType = adapter.getStackItem(currentLayer).getCardUpdateAnimType();
        secondaryView = null;
        masterView = null;
        isBigBaseLayout = false;
    }

    private void initTransBuilders() {
        // 初始化Trans的参数
        defaultTrans = new TransBuilder(FULL_SCALE, FULL_SCALE, 0, 0, FULL_TRANSLATION);
        moveTrans = new TransBuilder(NEXT_SCALE_A, NEXT_SCALE_B, 0, 0, 0);
        fadeTrans = new TransBuilder(NEXT_SCALE_A, NEXT_SCALE_B, 0, 0, 0);
        secondaryParallelTrans = new TransBuilder(FULL_SCALE, FULL_SCALE, 0, 0, 0);
        // The vertical value is minus the content height; layoutFoldedStack writes it again into
        // bottomTrans.translationY because the manager has no height yet when the constructor
        // calls this.
        bottomTrans = new TransBuilder(BOTTOM_SCALE_A, BOTTOM_SCALE_B, 0, (getHeight() - getPaddingBottom()) * -1,
            FULL_TRANSLATION);
        // Aliases, not copies: frontTrans is the defaultTrans object and layerTransA, C and D
        // share fadeTrans, so changing one instance changes its aliases.
        frontTrans = defaultTrans;
        layerTransA = fadeTrans;
        layerTransB = bottomTrans;
        layerTransC = fadeTrans;
        layerTransD = fadeTrans;
    }

    /**
     * 设置HnStackViewAdapter适配器
     *
     * @param adapter 适配器
     */
    public void setAdapter(HnStackViewAdapter adapter) {
        // Must be set before any layout or scroll; most methods dereference it without a check.
        this.adapter = adapter;
    }

    /**
     * 执行插入后的动画结束回调
     */
    public void callInsertAnimationEndCallBack() {
        // Insert notifications go out only in the OPEN state with a callback set; animation type 0
        // marks insertion and 1 marks removal.
        if (state != State.OPEN) {
            return;
        }
        if (stackSizeChangedCallback == null) {
            return;
        }

        HnLogger.info(LOG_TAG, "callInsertAnimationEndCallBack");
        stackSizeChangedCallback.onAnimationEnd(0);
    }

    /**
     * 执行插入后的动画开始回调
     */
    public void callInsertAnimationStartCallBack() {
        if (state != State.OPEN) {
            return;
        }
        if (stackSizeChangedCallback == null) {
            return;
        }

        HnLogger.info(LOG_TAG, "callInsertAnimationStartCallBack");
        stackSizeChangedCallback.onAnimationStart(0);
    }

    /**
     * 执行插入回调
     */
    public void callInsertBack() {
        if (state != State.OPEN) {
            return;
        }
        if (stackSizeChangedCallback == null) {
            return;
        }
        // Fires only while a positive change count is pending and then clears it, so repeated
        // calls notify once per recorded change.
        if (stackSizeChangedSize > 0) {
            HnLogger.info(LOG_TAG, "callInsertBack");
            // 新增
            stackSizeChangedCallback.onInsert();
            // 重置
            stackSizeChangedSize = 0;
        }
    }

    /**
     * 执行移除后的动画结束回调
     */
    public void callRemoveAnimationEndCallBack() {
        // Unlike the other notifications, this one does not require the OPEN state.
        if (stackSizeChangedCallback == null) {
            return;
        }
        HnLogger.info(LOG_TAG, "callRemoveAnimationEndCallBack");
        stackSizeChangedCallback.onAnimationEnd(STATE_ONE);
    }

    /**
     * 执行移除后的动画开始回调
     */
    public void callRemoveAnimationStartCallBack() {
        if (state != State.OPEN) {
            return;
        }
        if (stackSizeChangedCallback == null) {
            return;
        }

        HnLogger.info(LOG_TAG, "callRemoveAnimationStartCallBack");
        stackSizeChangedCallback.onAnimationStart(STATE_ONE);
    }

    /**
     * 执行移除回调
     */
    public void callRemoveBack() {
        if (state != State.OPEN) {
            return;
        }
        if (stackSizeChangedCallback == null) {
            return;
        }
        // Mirror of callInsertBack for a negative pending count.
        if (stackSizeChangedSize < 0) {
            HnLogger.info(LOG_TAG, "callRemoveBack");
            // 删除
            stackSizeChangedCallback.onRemoved();
            // 重置
            stackSizeChangedSize = 0;
        }
    }

    /**
     * 查询第一个可见范围的底部位置
     *
     * @return 第一个可见范围的底部位置
     */
    public int getExpandEndY() {
        // Returns the bottom limit of the first visible range, which in the expanded data belongs
        // to the back-most walked layer and is the largest bottom; 0 when there is no range.
        if (visibleRanges == null) {
            return 0;
        }
        if (visibleRanges.size() > 0) {
            return visibleRanges.get(0).second;
        }
        return 0;
    }

    /**
     * 获取是否数据改变后结构布局完毕
     *
     * @return 数据改变后结构布局完毕标志位
     */
    public boolean getIsLayoutFinished() {
        HnLogger.info(LOG_TAG, "getIsLayoutFinished " + isLayoutFinished);
        return isLayoutFinished;
    }

    /**
     * 根据卡片索引位置Position，获取该位置卡片所在的层级信息
     *
     * @param position 卡片位置信息
     * @return 所在层级信息
     */
    public int getLayerByPosition(int position) {
        if (adapter == null) {
            HnLogger.error(LOG_TAG, "getLayerByPosition, mAdapter is null");
            return 0;
        }
        // Layers are read as consecutive position ranges: layer i covers its first position up to,
        // not including, the first position of layer i+1. Example: first positions 0, 1 and 3 put
        // position 2 in layer 1 and position 5 in layer 2.
        int layerCount = adapter.getLayerCount();

        // 获取position所在的层级
        for (int index = 0; index < layerCount - 1; index++) {
            int startPos = adapter.getStackItem(index).positionArray[0];
            int endPos = adapter.getStackItem(index + 1).positionArray[0];
            if (position >= startPos && position < endPos) {
                return index;
            }
        }
        // 如果position在最后一层或以后，则返回最后一层，否则默认为0
        if (position >= adapter.getStackItem(layerCount - 1).positionArray[0]) {
            return layerCount - 1; // 返回最后一层
        } else {
            return 0;
        }
    }

    /**
     * 根据卡片在堆叠层中的位置处理卡片显示效果
     *
     * @param itemView             需要进行位置变换的View信息
     * @param visibleLayerPosition view在栈层级中的位置
     * @param stackFraction        该layer的卡片总偏移量
     * @param layerCount           当前堆叠层数量
     */
    public final void handleCardView(View itemView, int visibleLayerPosition, float stackFraction, int layerCount) {
        // Stacks of more than four layers use handleMoreCardView's per-layer steps; four or fewer
        // use the fixed table below.
        if (layerCount > STATE_FOUR) {
            // 层数较多时使用逐层递减的效果
            handleMoreCardView(itemView, visibleLayerPosition, stackFraction);
        } else {
            // 设置基础值
            float viewAlpha;
            float baseScale = DEFAULT_SCALE_OUT;
            float baseAlpha = DEFAULT_ALPHA_OUT;
            // Base values per visible position: 0 gives scale 1.0 and alpha 1.0; 1 gives 0.9 and
            // 0.8; 2 gives 0.8 and 0.3; 3 gives 0.7 and 0.10; deeper positions give 0.7 and 0.
            switch (visibleLayerPosition) {
                case LAYER_ZERO:
                    baseScale = FULL_SCALE;
                    baseAlpha = FULL_ALPHA;
                    break;
                case LAYER_ONE:
                    baseScale = NEXT_SCALE_C;
                    break;
                case LAYER_TWO:
                    baseAlpha = OFFSET_RATIO;
                    baseScale = MASTER_SCALE_FRONT;
                    break;
                case LAYER_THREE:
                    baseAlpha = TRANS_STEP;
                    break;
                default:
                    baseAlpha = ZERO_ALPHA;
                    break;
            }
            // The front card fades linearly from its base to 1. Other cards stay hidden longer:
            // below fraction 0.4 alpha grows from 0 to the base value, then from the base to 1.
            // Example at position 1 (base 0.8): fraction 0.2 gives 0.4, and fraction 0.7 gives 0.8
            // + 0.2 x 0.3 / 0.6 = 0.9.
            if (visibleLayerPosition == LAYER_ZERO) {
                viewAlpha = baseAlpha + (FULL_ALPHA - baseAlpha) * stackFraction;
            } else {
                if (stackFraction < MID_SCROLL_RATIO) {
                    viewAlpha = baseAlpha * stackFraction / MID_SCROLL_RATIO;
                } else {
                    viewAlpha = baseAlpha + (FULL_ALPHA - baseAlpha) * (stackFraction - MID_SCROLL_RATIO)
                        / (FULL_ALPHA - MID_SCROLL_RATIO);
                }
            }
            // Scale grows linearly to 1; position 1 at fraction 0.2 gives 0.9 + 0.1 x 0.2 = 0.92.
            float viewScale = baseScale + (FULL_SCALE - baseScale) * stackFraction;
            // In the OPEN state the interpolation is discarded: newly added cards stay invisible
            // at full scale for their entry animation, and the rest are fully shown.
            if (this.state == State.OPEN && this.alphaViews != null && this.alphaViews.contains(itemView)) {
                viewAlpha = ZERO_ALPHA;
                viewScale = FULL_SCALE;
                HnLogger.info(LOG_TAG, "handleCardView mViewAlpha view " + itemView.hashCode());
            } else if (this.state == State.OPEN) {
                viewAlpha = FULL_ALPHA;
                viewScale = FULL_SCALE;
            }
            itemView.setAlpha(viewAlpha);
            itemView.setScaleX(viewScale);
            itemView.setScaleY(viewScale);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        HnLogger.debug(LOG_TAG, "onLayoutChildren state " + state.toString() + " mState " + this.state);
        // With no layers the plain linear layout of the superclass runs.
        if (adapter.getLayerCount() == 0) {
            super.onLayoutChildren(recycler, state);
            return;
        }

        // Each state other than CLOSE goes through the scroll-based fill.
        if (this.state != State.CLOSE) {
            layoutChildrenInternal(recycler, state);
            return;
        }

        // 折叠态时onLayoutChildren处理逻辑
        if (isOpenAnimationEnabled) {
            this.recycler = recycler;
            boolean hasSingleNewStackItem = newStackItems != null && newStackItems.size() == 1;
            boolean isInnerAnimation = isAddAnimationEnabled || is1To2AnimationEnabled;
            if (hasSingleNewStackItem && isInnerAnimation && afterAnimationCallback != null) {
                HnLogger.info(LOG_TAG, "onLayoutChildren, close state, do open animation");
                afterAnimationCallback.doAfterAnimation();
            } else {
                HnLogger.info(LOG_TAG, "onLayoutChildren, close state, no animation required after layout");
                setIsLayoutFinished(true);
                setAnimationListenerEnd();
            }
        }

        // 侧边升大卡片动画执行期间不进行布局
        if (adapter.getIsDoingBigFromLeftAnim()) {
            HnLogger.info(LOG_TAG, " onLayoutChildren is doing big from left animation, just return");
            return;
        }
        // 拉伸动画执行期间不进行布局
        if (adapter.isDoingStretchAnim()) {
            HnLogger.error(LOG_TAG, " onLayoutChildren isDoingBigFromParallelMainAnim, just return");
            return;
        }

        // 布局逻辑
        layoutFoldedStack(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Zero movement or an empty adapter consumes nothing.
        if (dy == 0 || state.getItemCount() == 0) {
            return 0;
        }
        // OPEN scrolls by shifting the laid-out children; offset runs opposite to dy, hence the
        // two negations, and the result reports dy as consumed unless offset already sits at the
        // limit in that direction.
        if (this.state == State.OPEN) {
            // 在OPEN状态时，需要对offset进行转换
            return -consumeScrollOffset(-dy);
        } else {
            // 填充View，回收不可视位置的View
            fillStackViews(recycler, dy, adapter);
            return dy;
        }
    }

    /**
     * 通知动画监听器动画结束，并重置动画开关
     */
    public void setAnimationListenerEnd() {
        if (adapter == null || adapter.getHnStackView() == null
            || adapter.getHnStackView().getAnimationListener() == null) {
            HnLogger.error(LOG_TAG, "setAnimationListenerEnd, param is null");
            return;
        }
        // Notifies with animation type 5, then clears all four switches before refilling, so a
        // refill that recomputes expanded data adds no move offsets and no transparent cards.
        adapter.getHnStackView().getAnimationListener().onAnimationEnd(5);
        setIsAddAnimationEnabled(false);
        setIsRemoveAnimationEnabled(false);
        setIs1To2AnimationEnabled(false);
        setIsOpenAnimationEnabled(false);
        // This is the recycler saved during the last layout with an open animation pending;
        // without it no refill happens.
        if (recycler != null) {
            fillStackViews(recycler, 0, adapter);
        }
    }

    /**
     * 设置是否数据改变后结构布局完毕
     *
     * @param isLayoutFinished 布局完毕标志位
     */
    public void setIsLayoutFinished(boolean isLayoutFinished) {
        HnLogger.info(LOG_TAG, "setIsLayoutFinished " + isLayoutFinished);
        this.isLayoutFinished = isLayoutFinished;
    }

    /**
     * 设置打开态动画所需的新旧数据
     *
     * @param oldStackItems 旧的堆叠数据
     * @param newStackItems 新的堆叠数据
     */
    public void setOpenStateAnimationData(List<StackItem> oldStackItems, List<StackItem> newStackItems) {
        this.oldStackItems = oldStackItems;
        this.newStackItems = newStackItems;
    }

    /**
     * 设置可以滚动的范围，负值按0处理
     *
     * @param scrollRange 可以滚动的范围
     */
    public void setScrollRange(float scrollRange) {
        if (scrollRange < 0.0f) {
            this.scrollRange = 0.0f;
            return;
        }
        this.scrollRange = scrollRange;
    }

    /**
     * 设置当前的State并刷新对应数据
     *
     * @param state State
     */
    public void setState(State state) {
        // The field is set before refreshStateData runs, so the adapter notification for OPEN
        // happens with the new state in place.
        this.state = state;
        refreshStateData(state);
    }

    /**
     * 更新StackInfo
     *
     * @param stackInfo 堆叠信息
     */
    public void updateStackInfo(StackInfo stackInfo) {
        isFoldFullScreen = stackInfo.isFoldFullScreen();
        parallelWidth = stackInfo.getParallelWidth();
        masterWidth = stackInfo.getMasterWidth();
        cardMargin = stackInfo.getMargin();
        cardHeight = stackInfo.getCardHeight();
        hasStackInfo = true;
        stackInfoUpdated = true;
    }

    private void layoutChildrenInternal(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // 动画未结束时，不进行任何View的移除或添加
        if (!getIsLayoutFinished()) {
            HnLogger.info(LOG_TAG, "onLayoutChildren, animation not finished");
            return;
        }
        if (state.getItemCount() == 0) {
            HnLogger.info(LOG_TAG, "onLayoutChildren, item count is 0");
            removeAndRecycleAllViews(recycler);
            return;
        }

        // All children are scrapped first; fillVertical re-adds the ones it uses and
        // recycleScrapViews recycles the rest.
        detachAndScrapAttachedViews(recycler);
        currentLayer = adapter.getCurrentLayer();
        currentLayerType = adapter.getPositionCount(currentLayer);
        cardUpdateAnimType = adapter.getStackItem(currentLayer).getCardUpdateAnimType();

        fillStackViews(recycler, 0, adapter);
        // After an OPEN fill, a pending add or 1-to-2 animation is started through the callback;
        // any other pending open animation is finished at once.
        if (isOpenAnimationEnabled && this.state == State.OPEN) {
            this.recycler = recycler;
            if ((isAddAnimationEnabled || is1To2AnimationEnabled) && afterAnimationCallback != null) {
                HnLogger.info(LOG_TAG, "onLayoutChildren, AddAnimationCallback.doAddAnimation()");
                afterAnimationCallback.doAfterAnimation();
            } else {
                HnLogger.info(LOG_TAG, "onLayoutChildren, no animation required after layout");
                setIsLayoutFinished(true);
                setAnimationListenerEnd();
            }
        }
    }

    /**
     * Runs when layoutType is 4: same placement as layoutFoldBasedSecondaryParallel, but the card
     * is added at visible position 0, at the end of the child list, so it draws above the layer
     * cards.
     */
    private void layoutParallelSecondary(RecyclerView.Recycler recycler) {
        if (HnStackViewUtils.isArrayEmpty(adapter.getBaseCardPositions())) {
            HnLogger.error(LOG_TAG, "layoutFoldBasedSecondaryParallel: getBaseCardPositions is null array");
            return;
        }
        if (adapter.hasVisibleSecondaryCard(currentLayer) && adapter.getBaseCardPositions().length > LAYER_ONE) {
            secondaryView = getViewSafely(recycler, adapter.getBaseCardPositions()[LAYER_ONE]);
            if (secondaryView == null) {
                HnLogger.error(LOG_TAG, "getViewForPosition BasedSecondaryParallel exception");
                return;
            }
            addCardView(secondaryView, LAYER_ZERO);

            int rightLayoutRight = getPaddingLeft() + getPaddingRight();
            measureChildWithMargins(secondaryView, getWidth() - parallelWidth - rightLayoutRight,
                calcMasterBottomMargin());

            int rightLayoutLeft = getPaddingLeft();
            int rightLayoutTop = getPaddingTop();
            int rightLayoutBottomRight = rightLayoutLeft + getDecoratedMeasuredWidth(secondaryView);
            int rightLayoutBottom = rightLayoutTop + getDecoratedMeasuredHeight(secondaryView);
            layoutDecorated(secondaryView, rightLayoutLeft, rightLayoutTop, rightLayoutBottomRight, rightLayoutBottom);

            if (needsSecondaryLayout()) {
                TransBuilder.setTrans(secondaryView, secondaryParallelTrans);
            }
        }
    }

    /**
     * removeAndRecycleView also takes the holder out of the scrap list, so each pass shrinks the
     * list by one view until it is empty.
     */
    private void recycleScrapViews(RecyclerView.Recycler recycler) {
        if (recycler.getScrapList().isEmpty()) {
            return;
        }
        int i = 0;
        while (!recycler.getScrapList().isEmpty()) {
            HnLogger.info(LOG_TAG, "try to recycle itemView " + i);
            View itemView = recycler.getScrapList().get(0).itemView;
            removeAndRecycleView(itemView, recycler);
            i++;
        }
    }

    /**
     * Resets the secondary card to defaultTrans when a geometry update or layoutType 4 or 5 calls
     * for it, and whenever the card is a container resets its inner stack item view to full scale,
     * no vertical offset and full alpha.
     */
    private void applySecondaryTrans() {
        if (needsSecondaryLayout()) {
            // 初始化副卡片
            TransBuilder.setTrans(secondaryView, defaultTrans);
        }

        if (secondaryView instanceof HnStackItemContainerView) {
            FrameLayout stackItemView = ((HnStackItemContainerView) secondaryView).getStackItemView();
            if (stackItemView != null) {
                stackItemView.setScaleX(FULL_SCALE);
                stackItemView.setScaleY(FULL_SCALE);
                stackItemView.setTranslationY(ZERO_OFFSET_F);
                stackItemView.setAlpha(FULL_SCALE);
            }
        }
    }

    /**
     * Two independent rules. First, the card gets the front transform when isBaseCardPosition
     * holds for the current layer, or the current layer has one card and it does not hold for the
     * previous layer, provided the previous layer had two cards or a big base layout. Second, for
     * layoutType 0 with a two-card current layer following a one-card or base layer, the card
     * shows only for the upgrade animation type.
     */
    private void updateSecondaryAlpha() {
        int previousLayer = adapter.getPreviousLayer();
        boolean isPreviousBaseCard = adapter.isBaseCardPosition(previousLayer);

        boolean isSingleCard = false;
        if (currentLayerType == STATE_ONE && !isPreviousBaseCard) {
            isSingleCard = true;
        }
        boolean nextIsFold = adapter.isBaseCardPosition(currentLayer);

        int leftLayerCount = adapter.getPositionCount(previousLayer);
        boolean isBigBasePreviousLayer = adapter.getStackItem(previousLayer).isBigBaseLayout();
        boolean boardAlphaVisibility = (nextIsFold || isSingleCard) && (leftLayerCount == STATE_TWO
            || isBigBasePreviousLayer);
        if (boardAlphaVisibility) {
            applyCardTrans(secondaryView, LAYER_ZERO);
        }

        boolean isDefaultLayout = layoutType == 0;
        if (needsSecondaryLayout() && isDefaultLayout && !nextIsFold && currentLayerType == STATE_TWO
            && (leftLayerCount == STATE_ONE || isPreviousBaseCard)) {
            secondaryView.setAlpha(cardUpdateAnimType == CARD_TYPE_TWO ? FULL_ALPHA : ZERO_ALPHA);
        }
    }

    private void layoutFoldedStack(RecyclerView.Recycler recycler) {
        // Cards are re-added from back to front: addCardView inserts non-front cards at index 0,
        // so each later one draws behind those added before it, while the front card goes to the
        // end and draws on top.
        detachAndScrapAttachedViews(recycler);
        refreshLayerState();

        // In fold full-screen mode the base cards come first: the left secondary unless the layout
        // is big or layoutType is 4 or 5 (those add it after the current layer), then the master.
        if (isFoldFullScreen) {
            isBigBaseLayout = adapter.isBigBaseLayout();
            if (!isBigBaseLayout) {
                if (layoutType != STATE_FOUR && layoutType != 5) {
                    layoutFoldBasedSecondary(recycler);
                }
            }
            // 处理master 项
            layoutFoldBasedMaster(recycler);
        }
        // A layer two steps back is drawn only when more than two layers exist.
        if (adapter.getLayerCount() > STATE_TWO) {
            layoutLayer(adapter.getUpLayer(), recycler, LAYER_TWO);
        }
        layoutLayer(adapter.getPreviousLayer(), recycler, LAYER_ONE);
        // Recomputed here because initTransBuilders ran before the manager had a height; it must
        // precede the front layer, which uses bottomTrans when layoutType is 1.
        bottomTrans.translationY = (getHeight() - getPaddingBottom()) * -1;
        layoutLayer(currentLayer, recycler, LAYER_ZERO);

        if (isFoldFullScreen) {
            if (layoutType == STATE_FOUR) {
                layoutParallelSecondary(recycler);
            } else if (layoutType == 5) {
                layoutFoldBasedSecondaryParallel(recycler);
            }
        }
        // Clearing the flag ends the one-pass window in which applyCardTrans reapplies transforms.
        stackInfoUpdated = false;
        updateAccessibility();
    }

    /**
     * Picks a preset by visible position: 0 gives bottomTrans for layoutType 1 and defaultTrans
     * otherwise; 1 gives frontTrans for layoutType 1 unless layerType is 1, and moveTrans
     * otherwise; 2 gives fadeTrans; 3 gives fadeTrans unless layoutType is 1. Accessibility
     * importance is set on every call, but these transforms apply only after updateStackInfo or
     * with layoutType 5.
     */
    private void applyCardTrans(View itemSecondaryView, int visibleLayerPosition) {
        if (itemSecondaryView == null) {
            return;
        }

        // This fade for position 2 with layerType 1 happens even outside the update window.
        if (visibleLayerPosition == LAYER_TWO && layerType == LAYER_ONE) {
            TransBuilder.setTrans(itemSecondaryView, fadeTrans);
        }

        setAccessibilityImportance(itemSecondaryView, visibleLayerPosition);
        if (!stackInfoUpdated && layoutType != 5) {
            return;
        }

        if (visibleLayerPosition == LAYER_ZERO) {
            // 当前堆叠层（用于展示的顶层）
            if (layoutType == STATE_ONE) {
                TransBuilder.setTrans(itemSecondaryView, bottomTrans);
            } else if (layoutType == STATE_THREE) {
                TransBuilder.setTrans(itemSecondaryView, defaultTrans);
            } else {
                TransBuilder.setTrans(itemSecondaryView, defaultTrans);
            }
        }

        if (visibleLayerPosition == LAYER_ONE) {
            // 上一堆叠层
            if (layoutType == STATE_ONE) {
                if (layerType != LAYER_ONE) {
                    TransBuilder.setTrans(itemSecondaryView, frontTrans);
                }
            } else if (layoutType == STATE_THREE) {
                TransBuilder.setTrans(itemSecondaryView, moveTrans);
            } else {
                TransBuilder.setTrans(itemSecondaryView, moveTrans);
            }
        }

        if (visibleLayerPosition == LAYER_TWO) {
            TransBuilder.setTrans(itemSecondaryView, fadeTrans);
        }

        if (visibleLayerPosition == LAYER_THREE && layoutType != STATE_ONE) {
            TransBuilder.setTrans(itemSecondaryView, fadeTrans);
        }

        // A container's inner stack item view is reset to defaultTrans whenever the outer card
        // passes the update check.
        if (itemSecondaryView instanceof HnStackItemContainerView) {
            HnStackItemContainerView stackItemContainerView = (HnStackItemContainerView) itemSecondaryView;
            TransBuilder.setTrans(stackItemContainerView.getStackItemView(), defaultTrans);
        }
    }

    /**
     * Places the first base card (index 0) at visible position 1: in the right column at most
     * masterWidth wide, or from the left edge across both columns and the gap for a big base
     * layout. Its transform then depends on the current layer: front if isBaseCardPosition holds
     * for it, position 1 if it shows a secondary card, otherwise position 3.
     */
    private void layoutFoldBasedMaster(RecyclerView.Recycler recycler) {
        if (HnStackViewUtils.isArrayEmpty(adapter.getBaseCardPositions())) {
            HnLogger.error(LOG_TAG, "layoutFoldBasedMaster: getBaseCardPositions is null array");
            return;
        }
        masterView = getViewSafely(recycler, adapter.getBaseCardPositions()[LAYER_ZERO]);
        if (masterView == null) {
            HnLogger.error(LOG_TAG, "getViewForPosition layoutFoldBasedMaster exception");
            return;
        }
        addCardView(masterView, LAYER_ONE);

        int horizontalMargins = getPaddingLeft() + getPaddingRight();
        if (isBigBaseLayout) {
            measureChildWithMargins(masterView, getWidth() - parallelWidth - masterWidth - cardMargin
                - horizontalMargins, calcMasterBottomMargin());
        } else {
            measureChildWithMargins(masterView, getWidth() - masterWidth - horizontalMargins,
                calcMasterBottomMargin());
        }
        layoutCardAt(masterView, isBigBaseLayout);

        // A geometry update resets the transform before applyCardTrans may set another one.
        if (stackInfoUpdated) {
            // 置master view位移和缩放为默认状态
            TransBuilder.setTrans(masterView, defaultTrans);
        }

        boolean containsLayer = adapter.isBaseCardPosition(currentLayer);
        boolean isSingleLayerWith2Types = adapter.hasVisibleSecondaryCard(currentLayer);

        if (containsLayer) {
            applyCardTrans(masterView, LAYER_ZERO);
        } else if (isSingleLayerWith2Types) {
            applyCardTrans(masterView, LAYER_ONE);
        } else {
            applyCardTrans(masterView, LAYER_THREE);
        }
    }

    private void layoutLayer(int currentLayerIndex, RecyclerView.Recycler recycler, int layerPosition) {
        // 非顶层位置不处理当前堆叠层，折叠屏不处理基础卡片层
        if (layerPosition != 0 && currentLayerIndex == adapter.getCurrentLayer()) {
            return;
        }

        if (currentLayerIndex == adapter.getBaseCardLayer() && isFoldFullScreen) {
            return;
        }

        boolean isUpgradeAnimation = cardUpdateAnimType == CARD_TYPE_TWO;
        StackItem stackItem = adapter.getStackItem(currentLayerIndex);
        int[] basePositionArray = stackItem.positionArray;
        // A layer with more than one position goes to layoutParallelPair; otherwise only index 0
        // is used.
        if (basePositionArray.length > LAYER_ONE) {
            // 处理平行的两项卡片
            layoutParallelPair(recycler, basePositionArray, layerPosition, isUpgradeAnimation);
        } else {
            // 处理单项卡片
            layoutSingleCard(recycler, basePositionArray, layerPosition, stackItem.isBigBaseLayout());
        }
        // Once the previous layer is placed and a non-base layer is current, the master card is
        // pushed back to the position 2 transform.
        if (isFoldFullScreen && layerPosition == LAYER_ONE && currentLayer != adapter.getBaseCardLayer()) {
            applyCardTrans(masterView, LAYER_TWO);
        }
    }

    /**
     * expectedOffset is the negated dy, and offset grows as content moves up. Requests past a
     * limit are clamped: offset 30 with expected 50 moves the children down 30 and sets offset 0;
     * offset 90 with scrollRange 100 and expected -50 moves them up 10 and sets offset 100.
     * Otherwise children move by the full request. The return value is the request itself, not the
     * clamped delta.
     */
    private int consumeScrollOffset(int expectedOffset) {
        // At a limit and pushing further, nothing moves and 0 is returned.
        if (atTop() && expectedOffset > 0) {
            return 0;
        } else if (atBottom() && expectedOffset < 0) {
            return 0;
        }

        int delta;
        if (offset >= 0 && offset - expectedOffset < 0) {
            delta = offset;
            offset = 0;
        } else if (offset <= scrollRange && offset - expectedOffset > scrollRange) {
            delta = (int) (offset - scrollRange);
            offset = (int) scrollRange;
        } else {
            delta = expectedOffset;
            offset -= expectedOffset;
        }
        offsetChildrenVertical(delta); // 平移整个内容容器
        return expectedOffset;
    }

    /**
     * Places the measured view at the top-left corner inside the padding.
     */
    private void layoutViewAtLeft(View view) {
        // 放到左侧
        int offsetLeft = getPaddingLeft();
        int left = offsetLeft;
        int top = getPaddingTop();
        int right = left + getDecoratedMeasuredWidth(view);
        int bottom = top + getDecoratedMeasuredHeight(view);
        layoutDecorated(view, left, top, right, bottom);
    }

    /**
     * Places a one-card layer. In fold full-screen mode it takes the right column at most
     * masterWidth wide, or for a big layer starts at the left edge across both columns; otherwise
     * it spans both columns and the gap from the left edge.
     */
    private void layoutSingleCard(RecyclerView.Recycler recycler, int[] basePositionArray, int layoutDirection,
        boolean isBig) {
        View parallelView = getViewSafely(recycler, basePositionArray[LAYER_ZERO]);
        if (parallelView == null) {
            HnLogger.error(LOG_TAG, "getViewForPosition exception");
            return;
        }
        addCardView(parallelView, layoutDirection);
        int horizontalMargins = getPaddingLeft() + getPaddingRight();
        if (isFoldFullScreen) {
            if (isBig) {
                measureChildWithMargins(parallelView, getWidth() - parallelWidth - masterWidth - cardMargin
                - horizontalMargins, calcMasterBottomMargin());
            } else {
                measureChildWithMargins(parallelView, getWidth() - masterWidth - horizontalMargins,
                calcMasterBottomMargin());
            }
            layoutCardAt(parallelView, isBig);
        } else {
            measureChildWithMargins(parallelView,getWidth() - parallelWidth - masterWidth - cardMargin
            - horizontalMargins, calcMasterBottomMargin());
            int left = getPaddingLeft();
            int top = getPaddingTop();
            int right = left + getDecoratedMeasuredWidth(parallelView);
            int bottom = top + getDecoratedMeasuredHeight(parallelView);
            layoutDecorated(parallelView, left, top, right, bottom);
        }
        applyCardTrans(parallelView, layoutDirection);
    }

    /**
     * In fold full-screen mode, exposes the secondary base card to accessibility when the current
     * layer has one card or isBaseCardPosition holds for it, overriding the hiding applyCardTrans
     * may have set for its back position.
     */
    private void updateAccessibility() {
        // 设置副卡片的无障碍属性
        if (isFoldFullScreen && secondaryView != null && (currentLayerType == STATE_ONE
            || adapter.isBaseCardPosition(currentLayer))) {
            secondaryView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    /**
     * The OPEN state recomputes expanded data on every fill. In other states the expanded or
     * collapsed data is recomputed only when exactly one of the two flags is set; with both or
     * neither set the previous lists are reused.
     */
    private void refreshAnimationState(RecyclerView.Recycler recycler, HnStackViewAdapter adapter) {
        if (needCalculateExpandView && !needCalculateCollapseView || this.state == State.OPEN) {
            calculateExpandView(recycler, adapter);
            // 数据更新了，重置标志位，等待下一次的setNeedCalculate
            needCalculateExpandView = false;
        } else if (needCalculateCollapseView && !needCalculateExpandView) {
            calculateCollapseView(recycler, adapter);
            // 数据更新了，重置标志位，等待下一次的setNeedCalculate
            needCalculateCollapseView = false;
        }
    }

    /**
     * Skipped when the adapter has no multi-stack view reference; otherwise only the front
     * position is reachable, and cards behind it hide themselves and their children.
     */
    private void setAccessibilityImportance(View itemView, int visibleLayerPosition) {
        if (adapter.mHnMultiStackView == null) {
            return;
        }
        if (visibleLayerPosition == LAYER_ZERO) {
            // 顶层可被无障碍访问
            itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        } else {
            // 其他层隐藏
            itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    private void fillVertical(RecyclerView.Recycler recycler, float dy, HnStackViewAdapter adapter) {
        HnLogger.info(LOG_TAG, "fillVertical");
        refreshAnimationState(recycler, adapter);
        // With no ranges there is nothing to position, and the reads of entry 0 below would fail.
        if (visibleRanges.size() <= 0) {
            HnLogger.error(LOG_TAG, "fillVertical, visibleViewCount error");
            return;
        }

        // The fraction comes from temp view 0 and drives alpha and scale for every card in this
        // fill.
        stackFraction = computeScrollFraction(0, dy);

        int distance = (int) scrollDistance;
        // Callbacks get the clamped scroll distance and what remains of the first range; with
        // range bottom 492 and distance 246 that is 246 and 246 at fraction 0.5.
        int range = visibleRanges.get(0).second - (int) scrollDistance;
        if (state == State.EXPAND || state == State.COLLAPSE) {
            // 传递当前状态回调情况
            for (ScrollUpdateCallback cb : scrollUpdateCallbacks) {
                cb.onUpdate(stackFraction, distance, range);
            }
        }

        final int layerCount = adapter.getLayerCount();
        // Visible position of startLayer: the number of layers from it to endLayer, wrapping.
        // Example: startLayer 4, endLayer 1 and 6 layers give 3, and the loop counts down to 0 at
        // endLayer, or to 1 when an extra top layer follows.
        int visibleLayerPosition = (endLayer - startLayer + layerCount) % layerCount;
        if (hasExtraTopLayer) {
            // 有额外顶层时，层级位置加一
            visibleLayerPosition++;
        }

        // 顶层View
        View topView = getTempView(LAYER_ZERO);
        if (endLayer < 0 || endLayer > layerCount - 1) {
            HnLogger.error(LOG_TAG, "fillVertical, mEndLayer error");
            return;
        }
        int tempViewPosition = 0;
        // 循环layer
        for (int layer = startLayer, isFirst = 1; isFirst != 0; layer = (layer + 1) % layerCount) {
            StackItem stackItem = this.adapter.getStackItem(layer);
            HnLogger.info(LOG_TAG, "fillVertical, layer " + layer + " stackItem " + stackItem.hashCode());
            int cardAnimType = stackItem.getCardUpdateAnimType();
            int[] positionArray = stackItem.positionArray;
            if (positionArray.length == 1) {
                dealOneCardView(getTempView(tempViewPosition), tempViewPosition, topView, dy, visibleLayerPosition);
                ++tempViewPosition;
            } else if (positionArray.length == 2) { // 2项卡片
                dealLeftCardView(getTempView(tempViewPosition), tempViewPosition, topView, dy, visibleLayerPosition);
                ++tempViewPosition;
                dealRightCardView(getTempView(tempViewPosition), tempViewPosition, topView, dy, visibleLayerPosition,
                    cardAnimType);
                ++tempViewPosition;
                // 卡片更新动画只播放一次，之后重置类型
                if (cardAnimType == CARD_TYPE_TWO) {
                    stackItem.setCardUpdateAnimType(CARD_TYPE_NONE);
                }
            } else {
                HnLogger.error(LOG_TAG, "fillVertical, num error");
            }
            if (layer == endLayer) {
                isFirst = 0;
            }
            visibleLayerPosition--;
        }
        // The extra top layer is the current layer appended by calculateCollapseView; it uses
        // visible position 0 and the temp views after the walked ones.
        if (hasExtraTopLayer) {
            StackItem stackItem = this.adapter.getStackItem(currentLayer);
            int cardAnimType = stackItem.getCardUpdateAnimType();
            // 有额外顶层，处理顶层的偏移
            int[] positionArray = stackItem.positionArray;
            if (positionArray.length == 1) { // 单项
                dealOneCardView(getTempView(tempViewPosition), tempViewPosition, topView, dy, LAYER_ZERO);
            } else if (positionArray.length == 2) { // 2项卡片
                dealLeftCardView(getTempView(tempViewPosition), tempViewPosition, topView, dy, LAYER_ZERO);
                ++tempViewPosition;
                dealRightCardView(getTempView(tempViewPosition), tempViewPosition, topView, dy, LAYER_ZERO,
                    cardAnimType);
                // 卡片更新动画只播放一次，之后重置类型
                if (cardAnimType == CARD_TYPE_TWO) {
                    stackItem.setCardUpdateAnimType(CARD_TYPE_NONE);
                }
            } else {
                HnLogger.error(LOG_TAG, "fillVertical, num error");
            }
        }

        // In the OPEN state each card was placed at its range bottom regardless of offset, so the
        // offset is clamped to the current range and reapplied by shifting all children up.
        if (state == State.OPEN) {
            float maxOffset = getScrollRange();
            HnLogger.info(LOG_TAG, "fillVertical, offsetChildrenVertical mOffset " + offset
                + " maxOffset " + maxOffset);
            // 不能超过卡片显示的range，最小为0
            offset = (int) Math.min(offset, maxOffset);
            offset = Math.max(offset, 0);
            offsetChildrenVertical(-offset);
        }

        // 回收剩余的scrap view
        recycleScrapViews(recycler);
    }

    /**
     * Front cards go to the end of the child list and draw last; any other position is inserted at
     * index 0 and draws behind the existing children.
     */
    private void addCardView(View itemView, int visibleLayerPosition) {
        if (visibleLayerPosition == LAYER_ZERO) {
            addView(itemView);
        } else {
            addView(itemView, LAYER_ZERO);
        }
    }

    /**
     * Non-big cards start in the right column at paddingLeft + parallelWidth + cardMargin, for
     * example 24 + 400 + 16 = 440; big cards start at the left padding.
     */
    private void layoutCardAt(View view, boolean isBig) {
        int offsetLeft = getPaddingLeft();
        int left = isBig ? offsetLeft : parallelWidth + cardMargin + offsetLeft;
        int top = getPaddingTop();
        int right = left + getDecoratedMeasuredWidth(view);
        int bottom = top + getDecoratedMeasuredHeight(view);
        layoutDecorated(view, left, top, right, bottom);
    }

    private void refreshStateData(State state) {
        HnLogger.info(LOG_TAG, "refreshStateData, state " + state);
        if (state == State.CLOSE) {
            // Closing resets the open scroll offset; opening asks the adapter to republish its
            // data through safeNotifyDataSetChanged.
            offset = 0;
        } else if (state == State.OPEN) {
            // 通知适配器更新
            adapter.safeNotifyDataSetChanged();
        } else {
            HnLogger.info(LOG_TAG, "refreshStateData, do nothing");
        }
    }

    /**
     * Returns null instead of throwing when there is no recycler or the position is outside the
     * item count, so callers log and skip the card.
     */
    private View getViewSafely(RecyclerView.Recycler recycler, int position) {
        if (recycler == null) {
            return null;
        }
        try {
            return recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            HnLogger.error(LOG_TAG,
                " getViewForPosition exception position = " + position + " count = "
                    + (adapter == null ? " " : adapter.getItemCount()));
            return null;
        }
    }

    private void fillStackViews(RecyclerView.Recycler recycler, float dy, HnStackViewAdapter adapter) {
        fillVertical(recycler, dy, adapter);
    }

    /**
     * Places the left card of a pair at the top computed by resetViewNewRect, starting at the left
     * padding; the pivot sits just past its right edge, so scaling pulls it toward the gap between
     * the pair.
     */
    private void dealLeftCardView(View tempView, int tempViewPosition, View topView, float dy, int visibleLayerPosition) {
        // A failure to add is logged, and the card is still positioned and styled.
        try {
            addView(tempView);
        } catch (IllegalArgumentException e) {
            HnLogger.error(LOG_TAG, "dealLeftCardView, IllegalArgumentException, add view failed");
        }
        // resetViewNewRect writes cardRect and only its top is read here; if it returns early,
        // cardRect keeps the previous card's top.
        resetViewNewRect(tempView, tempViewPosition, topView, visibleRanges.size(), dy);
        // 左边卡片
        int left = getPaddingLeft();
        int top = cardRect.top;
        int right = left + getDecoratedMeasuredWidth(tempView);
        int bottom = top + getDecoratedMeasuredHeight(tempView);
        layoutDecorated(tempView, left, top, right, bottom);

        // 获取当前的堆叠层数
        int expandViewCount = (endLayer - startLayer + adapter.getLayerCount()) % adapter.getLayerCount() + 1;
        if (hasExtraTopLayer) {
            ++expandViewCount;
        }

        // 左侧卡片的pivot放在右边缘附近
        tempView.setPivotX(tempView.getWidth() + getPaddingLeft() / 2.0f);
        tempView.setPivotY(tempView.getHeight() / 2.0f);
        handleCardView(tempView, visibleLayerPosition, stackFraction, expandViewCount);
    }

    private void dealRightCardView(View tempView, int tempViewPosition, View topView, float dy, int visibleLayerPosition,
        int currentLayerUpdateAnimType) {
        try {
            addView(tempView);
        } catch (IllegalArgumentException e) {
            HnLogger.error(LOG_TAG, "dealRightCardView, IllegalArgumentException, add view failed");
        }
        resetViewNewRect(tempView, tempViewPosition, topView, visibleRanges.size(), dy);
        HnLogger.info(LOG_TAG, "dealRightCardView, visibleLayerPosition " + visibleLayerPosition
            + " cardAnimType " + currentLayerUpdateAnimType);

        // Upgrade case outside fold full-screen mode: the card, measured across both columns,
        // starts at the left padding.
        if (currentLayerUpdateAnimType == CARD_TYPE_TWO && !isFoldFullScreen) {
            // 栈升级状态，从左侧布局
            int left = getPaddingLeft();
            int top = cardRect.top;
            int right = left + getDecoratedMeasuredWidth(tempView);
            int bottom = top + getDecoratedMeasuredHeight(tempView);
            layoutDecorated(tempView, left, top, right, bottom);
            HnLogger.info(LOG_TAG, "dealRightCardView, CARD_UPDATE_ADD_LEFT width " + getDecoratedMeasuredWidth(tempView));
        } else {
            // 正常流程，布局在右侧
            int left = getPaddingLeft() + parallelWidth + cardMargin;
            int top = cardRect.top;
            int right = left + getDecoratedMeasuredWidth(tempView);
            int bottom = top + getDecoratedMeasuredHeight(tempView);
            layoutDecorated(tempView, left, top, right, bottom);
            HnLogger.info(LOG_TAG, "dealRightCardView, normal width " + getDecoratedMeasuredWidth(tempView));
        }

        int expandViewCount = (endLayer - startLayer + adapter.getLayerCount()) % adapter.getLayerCount() + 1;
        if (hasExtraTopLayer) {
            ++expandViewCount;
        }
        // 右侧卡片的pivot放在左边缘附近
        tempView.setPivotX(0 - getPaddingLeft() / 2.0f);
        tempView.setPivotY(tempView.getHeight() / 2.0f);
        handleCardView(tempView, visibleLayerPosition, stackFraction, expandViewCount);
    }

    private void dealOneCardView(View tempView, int tempViewPosition, View topView, float dy, int visibleLayerPosition) {
        try {
            addView(tempView);
        } catch (IllegalArgumentException e) {
            HnLogger.error(LOG_TAG, "dealOneCardView, IllegalArgumentException, add view failed");
        }
        resetViewNewRect(tempView, tempViewPosition, topView, visibleRanges.size(), dy);
        // 分体全屏时左侧留出并排卡片宽度和间距
        int left = isFoldFullScreen ? parallelWidth + getPaddingLeft() + cardMargin : getPaddingLeft();
        int top = cardRect.top;
        int right = left + getDecoratedMeasuredWidth(tempView);
        int bottom = top + getDecoratedMeasuredHeight(tempView);
        layoutDecorated(tempView, left, top, right, bottom);

        // 获取当前的堆叠层数
        int expandViewCount = (endLayer - startLayer + adapter.getLayerCount()) % adapter.getLayerCount() + 1;
        if (hasExtraTopLayer) {
            ++expandViewCount;
        }

        // Single cards scale about their center.
        tempView.setPivotX(tempView.getWidth() / 2.0f);
        tempView.setPivotY(tempView.getHeight() / 2.0f);
        handleCardView(tempView, visibleLayerPosition, stackFraction, expandViewCount);
    }

    /**
     * Computes the top for the card at the given temp index and stores it in cardRect. Outside the
     * OPEN state the top follows temp view 0's top minus dy, scaled by this card's ratio and
     * clamped to its range; in the OPEN state it sits at the range bottom. The startLayer
     * parameter receives the number of ranges in each call here.
     */
    private void resetViewNewRect(View childView, int childViewPosition, View topView, int startLayer, float dy) {
        int topViewTop = topView.getTop();
        // A top of 0 is read as not yet laid out and replaced by the first range's top.
        if (topViewTop == 0) {
            topViewTop = visibleRanges.get(0).first;
        }
        if (childViewPosition < 0 || childViewPosition > visibleRanges.size() - 1) {
            HnLogger.error(LOG_TAG, "resetViewNewRect index error " + childViewPosition);
            return;
        }
        int rangeMin = visibleRanges.get(childViewPosition).first;
        int rangeMax = visibleRanges.get(childViewPosition).second;
        if (startLayer > visibleRanges.size()) {
            HnLogger.error(LOG_TAG, "resetViewNewRect num error");
            return;
        }
        // 按滑动距离和比例计算当前view的顶部位置
        int curBottom = rangeMin < getPaddingTop()
            ? (int) (rangeMax - (topViewTop - dy - visibleRanges.get(0).first) * scaleRatios.get(childViewPosition))
            : (int) ((topViewTop - dy - visibleRanges.get(0).first) * scaleRatios.get(childViewPosition) + rangeMin);
        // Clamping keeps the card between its range limits however far dy pushes.
        int clampedTop = Math.max(rangeMin, Math.min(curBottom, rangeMax));

        int top = rangeMax;
        if (state != State.OPEN) {
            top = clampedTop;
        }
        int bottom = top + childView.getMeasuredHeight();
        ViewGroup.LayoutParams childLayoutParams = childView.getLayoutParams();
        if (!(childLayoutParams instanceof ViewGroup.MarginLayoutParams)) {
            HnLogger.error(LOG_TAG, "resetViewNewRect MarginLayoutParams error");
            return;
        }
        int left = ((ViewGroup.MarginLayoutParams) childLayoutParams).getMarginStart();
        left += childView.getPaddingLeft();
        left += getPaddingLeft();
        int right = getWidth();
        cardRect.set(left, top, right, bottom);
    }

    /**
     * An index past the list end logs and reuses temp view 0.
     */
    private View getTempView(int currentIndex) {
        if (currentIndex > tempViews.size() - 1) {
            HnLogger.error(LOG_TAG, "getViewFromTempViewList index error");
            return tempViews.get(0);
        }
        return tempViews.get(currentIndex);
    }

   /**
     * 计算展开态的各项数据
     *
     * @param recycler recycler对象，用于获取临时view
     * @param adapter  适配器
     */
    private void calculateExpandView(RecyclerView.Recycler recycler, HnStackViewAdapter adapter) {
        // 在此函数中会重新计算这些变量，先清空
        tempViews.clear();
        visibleRanges.clear();
        scaleRatios.clear();
        startLayer = 0;
        endLayer = 0;
        hasExtraTopLayer = false;
        alphaViews = new ArrayList<>();
        HnLogger.info(LOG_TAG, "calculateExpandView, mIsAddAnimationEnabled " + isAddAnimationEnabled
            + " mIsRemoveAnimationEnabled " + isRemoveAnimationEnabled + " mIs1To2AnimationEnabled "
            + is1To2AnimationEnabled);

        // Move distances and added items are computed only with the add animation enabled;
        // otherwise both stay null and no card gets an entry offset or starts transparent.
        moveItemMap = isAddAnimationEnabled ? getMoveStackItemMap(oldStackItems, newStackItems) : null;
        addItems = isAddAnimationEnabled ? getAddStackItems(oldStackItems, newStackItems) : null;

        // Holds off layoutChildrenInternal until the animation reports the layout finished.
        if (this.state == State.OPEN && (isAddAnimationEnabled || is1To2AnimationEnabled)) {
            HnLogger.info(LOG_TAG, "calculateExpandView, setIsLayoutFinished false 2");
            setIsLayoutFinished(false);
        }
        detachAndScrapAttachedViews(recycler);

        int maxLayer = adapter.getLayerCount();
        // Number of layers to show: expandLayerMaxCount when it lies within 0 and the layer count
        // and the state is not OPEN, otherwise 0, which makes the walk below cover every layer.
        int tempStackCount = expandLayerMaxCount < 0 ? 0
            : (expandLayerMaxCount > maxLayer || this.state == State.OPEN ? 0 : expandLayerMaxCount);
        // startLayer
        startLayer = (currentLayer + 1 - tempStackCount + maxLayer) % maxLayer;
        // endLayer
        endLayer = currentLayer;

        if (endLayer < 0 || endLayer > maxLayer - 1) {
            HnLogger.error(LOG_TAG, "calculateExpandView, mEndLayer error");
            return;
        }
        // Starts at the walk length minus one and counts down to 0 at the current layer, which
        // becomes the front card.
        int visibleLayerPosition = (currentLayer - startLayer + maxLayer) % maxLayer;

        HnLogger.info(LOG_TAG, "calculateExpandView, mStartLayer " + startLayer + " mEndLayer " + endLayer);
        // 循环layer
        for (int layer = startLayer, isFirst = 1; isFirst != 0; layer = (layer + 1) % maxLayer) {
            StackItem stackItem = this.adapter.getStackItem(layer);
            int cardAnimType = stackItem.getCardUpdateAnimType();
            int[] positionArray = stackItem.positionArray;
            if (positionArray.length == 1) {
                calculateExpandOneView(recycler, stackItem, visibleLayerPosition);
            } else if (positionArray.length == 2) { // 2项卡片组成并列结构
                calculateExpandTwoView(recycler, stackItem, visibleLayerPosition, cardAnimType);
            } else {
                HnLogger.error(LOG_TAG, "length error");
            }
            --visibleLayerPosition;
            if (layer == endLayer) {
                isFirst = 0;
            }
        }

        int visibleViewCount = visibleRanges.size();
        if (visibleViewCount <= 0) {
            HnLogger.error(LOG_TAG, "calculateExpandView: visibleCardSize <= 0");
            return;
        }
        // Each ratio is a card's range bottom over the first card's; with top padding 20, gap 16
        // and card height 200, calSumViewTop gives bottoms 492, 256 and 20, so the ratios are 1.0,
        // about 0.52 and about 0.04.
        int height = visibleRanges.get(0).second;
        for (int index = 0; index < visibleViewCount; index++) {
            float scaleRatio = visibleRanges.get(index).second * 1.0f / height;
            scaleRatios.add(scaleRatio);
        }

        if (this.state == State.OPEN) {
            // 滑动范围为负值时由setScrollRange重置为0
            float scrollRange = getExpandEndY() + cardHeight + getPaddingBottom() - containerHeight;
            HnLogger.info(LOG_TAG, "calculateExpandView: getExpandEndY " + getExpandEndY() + " mContainerHeight "
                + containerHeight + " scrollRange " + scrollRange);
            setScrollRange(scrollRange);
        }
    }

    /**
     * Like handleCardView, but cards past position 1 lose 0.10 of scale from 0.7 and 0.10 of alpha
     * from 0.8 for each further layer; position 3 starts at scale 0.5 and alpha 0.6. Alpha timing
     * and the OPEN-state override follow the same rules.
     */
    private void handleMoreCardView(View itemSecondaryView, int visibleLayerPosition, float stackFraction) {
        // 设置基础值
        float viewAlpha;
        float baseAlpha = DEFAULT_ALPHA_OUT;
        float baseScale;
        switch (visibleLayerPosition) {
            case LAYER_ZERO:
                baseAlpha = FULL_ALPHA;
                baseScale = FULL_SCALE;
                break;
            case 1:
                baseScale = SECONDARY_SCALE;
                break;
            default:
                baseScale = SECOND_SCALE - (visibleLayerPosition - 1) * STEP_ALPHA_DELTA;
                baseAlpha = DEFAULT_ALPHA_OUT - (visibleLayerPosition - 1) * STEP_SCALE_DELTA; // 每层减少10%透明度
                break;
        }
        if (visibleLayerPosition == LAYER_ZERO) {
            viewAlpha = baseAlpha + (FULL_ALPHA - baseAlpha) * stackFraction;
        } else if (stackFraction < MID_SCROLL_RATIO) {
            viewAlpha = baseAlpha * stackFraction / MID_SCROLL_RATIO;
        } else {
            viewAlpha = baseAlpha + (FULL_ALPHA - baseAlpha) * (stackFraction - MID_SCROLL_RATIO) / (FULL_ALPHA
                - MID_SCROLL_RATIO);
        }
        float viewScale = baseScale + (FULL_SCALE - baseScale) * stackFraction;
        if (this.state == State.OPEN && this.alphaViews != null && this.alphaViews.contains(itemSecondaryView)) {
            viewAlpha = ZERO_ALPHA;
            viewScale = FULL_SCALE;
            HnLogger.info(LOG_TAG, "handleMoreCardView mViewAlpha view " + itemSecondaryView.hashCode());
        } else if (this.state == State.OPEN) {
            viewAlpha = FULL_ALPHA;
            viewScale = FULL_SCALE;
        }
        itemSecondaryView.setAlpha(viewAlpha);
        itemSecondaryView.setScaleX(viewScale);
        itemSecondaryView.setScaleY(viewScale);
    }

    /**
     * Fraction of the given range covered after dy, also stored in scrollDistance: top 300 minus
     * dy 50 gives 250, and with range bottom 500 the fraction is 0.5. The distance is clamped
     * first, so a range bottom of 0 yields 0 without dividing.
     */
    private float computeScrollFraction(int index, float dy) {
        scrollDistance = getTempView(index).getTop() - dy;
        // 限制在0到可见范围底部之间
        scrollDistance = Math.max(0.0f, Math.min(visibleRanges.get(index).second, scrollDistance));
        float resultFraction = Float.compare(scrollDistance, 0.0f) == 0 ? 0.0f
            : scrollDistance / visibleRanges.get(index).second;
        // 边界控制
        return Math.max(0.0f, Math.min(1.0f, resultFraction));
    }

    /**
     * Delegates to the stack animator; returns null when the adapter, its stack view or the
     * animator is missing, which setAddViewAlpha treats as no added items.
     */
    private List<StackItem> getAddStackItems(List<StackItem> oldStackItemList, List<StackItem> newStackItemList) {
        if (adapter == null || adapter.getHnStackView() == null || adapter.getHnStackView().mHnStackAnimator == null) {
            HnLogger.error(LOG_TAG, "getOpenStateAddStackItemsByLists, param error");
            return null;
        }
        return adapter.getHnStackView().mHnStackAnimator.getAddStackItemsByLists(oldStackItemList, newStackItemList,
            false);
    }

    private void calculateExpandOneView(RecyclerView.Recycler recycler, StackItem stackItem, int visibleLayerPosition) {
        HnLogger.info(LOG_TAG, "calculateExpandOneView masterView " + stackItem.positionArray[0]);
        View parallelView = getViewSafely(recycler, stackItem.positionArray[0]);
        if (parallelView == null) {
            HnLogger.error(LOG_TAG, "getViewForPosition calculateExpandOneView exception");
            return;
        }

        // 重置位置
        parallelView.setTop(0);
        // 清除上一次的位移
        clearTranslation(parallelView);
        // 设置移动动画的初始位移
        setViewTranslation(parallelView, stackItem);
        // 新增卡片初始设置为透明
        setAddViewAlpha(parallelView, stackItem);

        int horizontalMargins = getPaddingLeft() + getPaddingRight();
        // Outside fullscreen a single card is measured across both columns; in fullscreen it gets
        // masterWidth, matching its placement in dealOneCardView.
        int usedWidth = isFoldFullScreen ? getWidth() - masterWidth - horizontalMargins
            : getWidth() - masterWidth - parallelWidth - cardMargin - horizontalMargins;
        measureChildWithMargins(parallelView, usedWidth, calcMasterBottomMargin());

        // Cards with higher visible positions get a larger range bottom from calSumViewTop and so
        // sit lower once fully expanded.
        tempViews.add(parallelView);

        int top = getPaddingTop();
        int bottom = calSumViewTop(visibleLayerPosition);
        visibleRanges.add(new Pair<>(top, bottom));
    }

    /**
     * Turns the animator's (item, distance) pairs into a map, where a repeated item keeps the last
     * distance; null when the animator cannot be reached.
     */
    private HashMap<StackItem, Integer> getMoveStackItemMap(List<StackItem> oldStackItemList,
        List<StackItem> newStackItemList) {
        if (adapter == null || adapter.getHnStackView() == null || adapter.getHnStackView().mHnStackAnimator == null) {
            HnLogger.error(LOG_TAG, "getOpenStateMoveStackItemMapByLists, param error");
            return null;
        }
        List<Pair<StackItem, Integer>> moveStackItemPairs = adapter.getHnStackView().mHnStackAnimator
            .getMoveStackItemPairsByLists(oldStackItemList, newStackItemList, true);
        HashMap<StackItem, Integer> moveItemDistanceMap = new HashMap<StackItem, Integer>();
        for (Pair<StackItem, Integer> item : moveStackItemPairs) {
            moveItemDistanceMap.put(item.first, item.second);
        }
        return moveItemDistanceMap;
    }

    /**
     * Prepares both cards of a pair with the same range. The left card (index 1) is added to
     * tempViews before the right card (index 0), the order dealLeftCardView and dealRightCardView
     * consume them in. Left is measured to at most parallelWidth; right to masterWidth, or across
     * both columns plus the gap for the upgrade animation outside fold full-screen mode.
     */
    private void calculateExpandTwoView(RecyclerView.Recycler recycler, StackItem stackItem,
        int visibleLayerPosition, int cardAnimType) {
        HnLogger.info(LOG_TAG, "calculateExpandTwoView leftView " + stackItem.positionArray[1]);
        // 先计算左侧的View，再计算右侧的View
        View parallelView = getViewSafely(recycler, stackItem.positionArray[1]);
        if (parallelView == null) {
            HnLogger.error(LOG_TAG, "getViewForPosition calculateExpandTwoView leftView exception");
            return;
        }

        // 重置位置
        parallelView.setTop(0);
        // 清除上一次的位移
        clearTranslation(parallelView);
        // 设置移动动画的初始位移
        setViewTranslation(parallelView, stackItem);
        // 新增卡片初始设置为透明
        setAddViewAlpha(parallelView, stackItem);

        int horizontalMargins = getPaddingLeft() + getPaddingRight();
        measureChildWithMargins(parallelView, getWidth() - parallelWidth - horizontalMargins,
            calcMasterBottomMargin());

        tempViews.add(parallelView);

        int leftViewTop = getPaddingTop();
        int leftViewBottom = calSumViewTop(visibleLayerPosition);
        visibleRanges.add(new Pair<>(leftViewTop, leftViewBottom));

        HnLogger.info(LOG_TAG, "calculateExpandTwoView rightView " + stackItem.positionArray[0]);
        parallelView = getViewSafely(recycler, stackItem.positionArray[0]);
        if (parallelView == null) {
            HnLogger.error(LOG_TAG, "getViewForPosition calculateExpandTwoView rightView exception");
            return;
        }

        // 设置临时view的属性
        parallelView.setTop(0);
        // 清除上一次的位移
        clearTranslation(parallelView);
        // 设置移动动画的初始位移
        setViewTranslation(parallelView, stackItem);
        // 新增卡片初始设置为透明
        setAddViewAlpha(parallelView, stackItem);

        if (cardAnimType == CARD_TYPE_TWO && !isFoldFullScreen) {
            HnLogger.info(LOG_TAG, "calculateExpandTwoView, CARD_UPDATE_ADD_LEFT");
            measureChildWithMargins(parallelView,
                getWidth() - masterWidth - parallelWidth - cardMargin - horizontalMargins,
                calcMasterBottomMargin());
        } else {
            HnLogger.info(LOG_TAG, "calculateExpandTwoView, normal");
            measureChildWithMargins(parallelView, getWidth() - masterWidth - horizontalMargins,
                calcMasterBottomMargin());
        }

        tempViews.add(parallelView);

        int rightViewTop = getPaddingTop();
        int rightViewBottom = calSumViewTop(visibleLayerPosition);
        visibleRanges.add(new Pair<>(rightViewTop, rightViewBottom));
    }

    /**
     * A moving card starts displaced upward by its distance and raised to the highest z, so it
     * passes over other cards; clearTranslation undoes both on the next calculation. Example:
     * distance 300 gives translationY -300.
     */
    private void setViewTranslation(View view, StackItem stackItem) {
        if (view == null) {
            return;
        }
        if (moveItemMap != null && moveItemMap.keySet().contains(stackItem) && moveItemMap.get(stackItem) != null) {
            // 按移动距离向上平移，translation:正代表向下，负为向上
            int translation = (-1) * moveItemMap.get(stackItem);
            view.setTranslationY(translation);
            view.setTranslationZ(Integer.MAX_VALUE);
            HnLogger.info(LOG_TAG, "setViewTranslation, view " + view.hashCode() + " stackItem " + stackItem.hashCode()
                + " translation " + translation);
        }
    }

    /**
     * Matches by list membership of the StackItem; alphaViews is a new list on each expanded
     * calculation, so only views from the latest one stay hidden.
     */
    private void setAddViewAlpha(View view, StackItem item) {
        if (view != null && addItems != null && addItems.contains(item)) {
            view.setAlpha(ZERO_ALPHA);
            HnLogger.info(LOG_TAG, "setAddViewAlpha view " + view.hashCode());
            if (alphaViews != null) {
                HnLogger.info(LOG_TAG, "setAddViewAlpha, add view " + view.hashCode());
                alphaViews.add(view);
            }
        }
    }

    /**
     * Recycled views may still carry a move offset and raised z from an earlier animation.
     */
    private void clearTranslation(View view) {
        if (view == null) {
            return;
        }
        HnLogger.info(LOG_TAG, "clearTranslation");
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setTranslationZ(0);
    }

    /**
     * Builds the lists from the cards on screen: each range spans from the smaller to the larger
     * of the card's top and the top padding, and its ratio is its top distance over the first
     * visible card's. Example: first top -400 and this card's top -100 with padding 20 give range
     * (-100, 20) and ratio 0.25.
     */
    private void calculateCollapseView(RecyclerView.Recycler recycler, HnStackViewAdapter adapter) {
        int firstItemPosition = findFirstVisibleItemPosition();
        int lastItemPosition = findLastVisibleItemPosition();
        if (firstItemPosition < 0 || lastItemPosition < 0) {
            return;
        }
        // 此处需要重新计算这些变量，先全部进行清空的操作
        tempViews.clear();
        visibleRanges.clear();
        scaleRatios.clear();
        startLayer = 0;
        endLayer = 0;

        // 第一个可见卡片的顶部位置
        int lastViewSlideY = getPaddingTop();
        View itemView = findViewByPosition(firstItemPosition);
        if (itemView != null) {
            lastViewSlideY = Math.abs(itemView.getTop());
        }
        // A zero first top would divide by zero in the ratios, so the lists stay cleared and the
        // method stops.
        if (lastViewSlideY == 0) {
            HnLogger.error(LOG_TAG, "calculateCollapseView, lastViewSlideY is 0");
            return;
        }
        hasExtraTopLayer = false;
        detachAndScrapAttachedViews(recycler);
        // Start and end layers come from the adapter positions of the first and last visible
        // items.
        int startLayerIndex = getLayerByPosition(firstItemPosition);
        int endLayerIndex = getLayerByPosition(lastItemPosition);
        int maxLayers = adapter.getLayerCount();

        startLayer = startLayerIndex;
        endLayer = endLayerIndex;
        if (endLayer < 0 || endLayer > maxLayers - 1) {
            HnLogger.error(LOG_TAG, "calculateCollapseView, mEndLayer error");
            return;
        }

        // 循环layer
        for (int layer = startLayer, isFirst = 1; isFirst != 0; layer = (layer + 1) % maxLayers) {
            StackItem stackItem = this.adapter.getStackItem(layer);
            int[] positionArray = stackItem.positionArray;
            if (positionArray.length == 1) { // 1项卡片
                View tempView = getViewSafely(recycler, positionArray[0]);
                if (tempView == null) {
                    HnLogger.error(LOG_TAG, "getViewForPosition calculateCollapseView tmpView exception");
                    return;
                }
                // 清除上一次的位移
                clearTranslation(tempView);
                tempViews.add(tempView);

                int top = Math.min(tempView.getTop(), getPaddingTop());
                int bottom = Math.max(tempView.getTop(), getPaddingTop());
                visibleRanges.add(new Pair<>(top, bottom));
                float scaleRatio = Math.abs(tempView.getTop()) * 1.0f / lastViewSlideY;
                scaleRatios.add(scaleRatio);
            } else if (positionArray.length == 2) { // 2项卡片组成并列结构
                View tmpView = getViewSafely(recycler, positionArray[1]);
                if (tmpView == null) {
                    HnLogger.error(LOG_TAG, "getViewForPosition calculateCollapseView leftView exception");
                    return;
                }
                // 清除上一次的位移
                clearTranslation(tmpView);
                tempViews.add(tmpView);

                int top = Math.min(tmpView.getTop(), getPaddingTop());
                int bottom = Math.max(tmpView.getTop(), getPaddingTop());
                visibleRanges.add(new Pair<>(top, bottom));
                float scaleRatio = Math.abs(tmpView.getTop()) * 1.0f / lastViewSlideY;
                scaleRatios.add(scaleRatio);
                tmpView = getViewSafely(recycler, stackItem.positionArray[0]);
                if (tmpView == null) {
                    HnLogger.error(LOG_TAG, "getViewForPosition calculateCollapseView rightView exception");
                    return;
                }
                // 清除上一次的位移
                clearTranslation(tmpView);
                tempViews.add(tmpView);
                top = Math.min(tmpView.getTop(), getPaddingTop());
                bottom = Math.max(tmpView.getTop(), getPaddingTop());
                visibleRanges.add(new Pair<>(top, bottom));
                scaleRatio = Math.abs(tmpView.getTop()) * 1.0f / lastViewSlideY;
                scaleRatios.add(scaleRatio);
            } else {
                HnLogger.error(LOG_TAG, "calculateCollapseView, mPositionArray length error");
            }
            if (layer == endLayer) {
                isFirst = 0;
            }
        }
        // If the current layer is not the last visible one it is appended as an extra top layer
        // whose range starts above the container, at minus its card height plus padding and gap,
        // and ends at the top padding.
        if (endLayer != currentLayer) {
            HnLogger.info(LOG_TAG,
                "calculateCollapseView, mEndLayer " + endLayer + " mCurrentLayer " + currentLayer);
            // 最后可见层与当前层不同时，额外加入当前层作为顶层
            hasExtraTopLayer = true;
            StackItem stackItem = this.adapter.getStackItem(currentLayer);
            int horizontalMargins = getPaddingLeft() + getPaddingRight();
            int[] basePositionArray = stackItem.positionArray;
            if (basePositionArray.length == 1) {
                View tmpView = getViewSafely(recycler, basePositionArray[0]);
                if (tmpView == null) {
                    HnLogger.error(LOG_TAG, "getViewForPosition calculateCollapseView masterView exception");
                    return;
                }

                measureChildWithMargins(tmpView,
                    getWidth() - masterWidth - parallelWidth - cardMargin - horizontalMargins,
                    calcMasterBottomMargin());

                // The fixed card height is used when set, the measured height otherwise. Example:
                // height 600, padding 20 and gap 16 give range (-636, 20) and, with a first top of
                // 400, ratio 1.59.
                int cardHeight = this.cardHeight > 0 ? this.cardHeight : tmpView.getMeasuredHeight();
                int bottom = cardHeight + getPaddingTop() + stackItemMargin;
                tempViews.add(tmpView);
                visibleRanges.add(new Pair<>(-bottom, getPaddingTop()));

                float scaleRatio = (float) (bottom) / lastViewSlideY;
                scaleRatios.add(scaleRatio);
            } else if (basePositionArray.length == 2) { // 2项卡片组成并列结构
                View tmpView = getViewSafely(recycler, basePositionArray[1]);
                if (tmpView == null) {
                    HnLogger.error(LOG_TAG, "getViewForPosition calculateCollapseView leftView2 exception");
                    return;
                }

                measureChildWithMargins(tmpView, getWidth() - parallelWidth - horizontalMargins,
                    calcMasterBottomMargin());

                int cardHeight = this.cardHeight > 0 ? this.cardHeight : tmpView.getMeasuredHeight();
                int bottom = cardHeight + getPaddingTop() + stackItemMargin;
                tempViews.add(tmpView);
                visibleRanges.add(new Pair<>(-bottom, getPaddingTop()));

                float scaleRatio = bottom / (float) lastViewSlideY;
                scaleRatios.add(scaleRatio);
                tmpView = getViewSafely(recycler, stackItem.positionArray[0]);
                if (tmpView == null) {
                    HnLogger.error(LOG_TAG, "getViewForPosition calculateCollapseView rightView2 exception");
                    return;
                }
                if (cardUpdateAnimType == CARD_TYPE_TWO && !isFoldFullScreen) {
                    measureChildWithMargins(tmpView,
                        getWidth() - masterWidth - parallelWidth - cardMargin - horizontalMargins,
                        calcMasterBottomMargin());
                } else {
                    measureChildWithMargins(tmpView, getWidth() - masterWidth - horizontalMargins,
                        calcMasterBottomMargin());
                }

                cardHeight = this.cardHeight > 0 ? this.cardHeight : tmpView.getMeasuredHeight();
                bottom = cardHeight + getPaddingTop() + stackItemMargin;
                tempViews.add(tmpView);
                visibleRanges.add(new Pair<>(-bottom, getPaddingTop()));

                scaleRatio = bottom / (float) lastViewSlideY;
                scaleRatios.add(scaleRatio);
            } else {
                HnLogger.error(LOG_TAG, "calculateCollapseView, mPositionArray length error");
            }
        }
    }

    /**
     * Top padding for position 0 plus padding, gap and card height for each further position.
     * Example: padding 20, gap 16 and height 200 give 20, 256 and 492 for positions 0, 1 and 2; a
     * negative position gives 0.
     */
    private int calSumViewTop(int layer) {
        if (layer < 0) {
            return 0;
        }
        int top = 0;
        for (int i = 0; i <= layer; i++) {
            top += (i == 0) ? getPaddingTop() : (getPaddingTop() + stackItemMargin + cardHeight);
        }
        HnLogger.info(LOG_TAG, "calSumViewTop, position " + layer + " sumViewTop " + top);
        return top;
    }

    /**
     * Height handed to measureChildWithMargins as already used, so a card gets at most cardHeight
     * minus its margins. Example: height 1000, card height 600 and paddings 20 and 30 give 350,
     * leaving 1000 - 50 - 350 = 600.
     */
    private int calcMasterBottomMargin() {
        int paddingVertical = getPaddingTop() + getPaddingBottom();
        // 未设置卡片高度时不额外占用高度
        return cardHeight > 0 ? (getHeight() - cardHeight - paddingVertical) : 0;
    }

    /**
     * Inclusive limits checked by consumeScrollOffset before it moves anything.
     */
    private boolean atBottom() {
        return offset >= scrollRange;
    }

    private boolean atTop() {
        return offset <= 0;
    }

    /**
     * Secondary card transforms are reset after a geometry update, and for layoutType 4 and 5 on
     * every folded layout.
     */
    private boolean needsSecondaryLayout() {
        return stackInfoUpdated || (layoutType == STATE_FOUR || layoutType == 5);
    }

    /**
     * 添加卡片堆叠滑动更新数据的回调
     *
     * @param callback 滑动更新的回调事件
     */
    public void addUpdateCallback(ScrollUpdateCallback callback) {
        // Null is ignored; duplicates are kept, so a callback added twice is called twice per
        // update.
        if (callback != null) {
            scrollUpdateCallbacks.add(callback);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        // CLOSE refuses vertical scrolling, so the folded stack changes only through layout.
        return state == State.EXPAND || state == State.COLLAPSE || state == State.OPEN;
    }

    /**
     * 清除ScrollUpdateCallback回调
     */
    public final void clearUpdateCallback() {
        scrollUpdateCallbacks.clear();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Children default to wrapping their content; measurement limits come from the used width
        // and height passed to measureChildWithMargins.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 获取容器高度
     *
     * @return 容器高度
     */
    public int getContainerHeight() {
        return containerHeight;
    }

    /**
     * 获取展开动效最多展开多少层
     *
     * @return 展开最多层数
     */
    public int getExpandLayerMaxCount() {
        return expandLayerMaxCount;
    }

    /**
     * 获取是否开启卡片由一个变为两个的动画
     *
     * @return 是否开启
     */
    public boolean getIs1To2AnimationEnabled() {
        return is1To2AnimationEnabled;
    }

    /**
     * 获取是否需要计算折叠态数据
     * @return 是否需要计算
     */
    public boolean getNeedCalculateCollapseView() {
        return needCalculateCollapseView;
    }

    /**
     * 获取是否需要计算展开态数据
     * @return 是否需要计算
     */
    public boolean getNeedCalculateExpandView() {
        return needCalculateExpandView;
    }

    /**
     * 获取当前的偏移量
     *
     * @return 偏移量
     */
    public int getOffset() {
        return offset;
    }

    /**
     * 获取用于堆叠层级变化的回调
     *
     * @return 返回回调
     */
    public StackSizeChangedCallback getOpenStateStackUpdateCallback() {
        return stackSizeChangedCallback;
    }

    /**
     * 获取滚动距离
     *
     * @return 滚动距离
     */
    public float getScrollDistance() {
        return scrollDistance;
    }

    /**
     * 获取可以滚动的范围
     *
     * @return 可以滚动的范围
     */
    public float getScrollRange() {
        return scrollRange;
    }

    /**
     * 查询卡片间距
     *
     * @return 卡片间距
     */
    public int getStackItemMargin() {
        return stackItemMargin;
    }

    /**
     * 获取堆叠层级变化的数量，正数表示新增，负数表示减少
     *
     * @return 堆叠层级变化的数量
     */
    public int getStackSizeChangedSize() {
        return stackSizeChangedSize;
    }

    /**
     * 获取当前的StackState
     *
     * @return StackState
     */
    public State getState() {
        return state;
    }

    /**
     * Returning null means no new view is laid out or offered when focus search fails.
     */
    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler,
        RecyclerView.State state) {
        // 不处理焦点搜索
        return null;
    }

    /**
     * 按当前偏移量平移子View
     */
    public void resetChildrenOffset() {
        // Shifts children down by offset, the opposite of the shift fillVertical applies in the
        // OPEN state.
        offsetChildrenVertical(offset);
    }

    /**
     * 设置布局后执行动效的回调
     *
     * @param callback 回调
     */
    public void setAfterAnimationCallback(AfterAnimationCallback callback) {
        this.afterAnimationCallback = callback;
    }

    /**
     * 设置容器高度
     *
     * @param containerHeight 容器高度
     */
    public void setContainerHeight(int containerHeight) {
        this.containerHeight = containerHeight;
    }

    /**
     * 设置展开态叠层数量
     */
    public void setExpandLayerMaxCount(int expandLayerMaxCount) {
        this.expandLayerMaxCount = expandLayerMaxCount;
    }

    /**
     * 设置是否开启卡片由一个变为两个的动画
     */
    public void setIs1To2AnimationEnabled(boolean is1To2AnimationEnabled) {
        this.is1To2AnimationEnabled = is1To2AnimationEnabled;
    }

    /**
     * 设置是否开启新增卡片的动效
     */
    public void setIsAddAnimationEnabled(boolean addAnimationEnabled) {
        this.isAddAnimationEnabled = addAnimationEnabled;
    }

    /**
     * 设置用来标记是否需要在布局后执行动效的标志位
     */
    public void setIsOpenAnimationEnabled(boolean openAnimationEnabled) {
        this.isOpenAnimationEnabled = openAnimationEnabled;
    }

    /**
     * 设置是否开启卡片减少动画
     */
    public void setIsRemoveAnimationEnabled(boolean isRemoveAnimationEnabled) {
        this.isRemoveAnimationEnabled = isRemoveAnimationEnabled;
    }

    /**
     * 设置是否需要计算折叠态数据
     * @param needCalculateCollapseView 是否需要计算
     */
    public void setNeedCalculateCollapseView(boolean needCalculateCollapseView) {
        this.needCalculateCollapseView = needCalculateCollapseView;
    }

    /**
     * 设置是否需要计算展开态数据
     * @param needCalculateExpandView 是否需要计算
     */
    public void setNeedCalculateExpandView(boolean needCalculateExpandView) {
        this.needCalculateExpandView = needCalculateExpandView;
    }

    /**
     * 设置滚动的距离
     */
    public void setScrollDistance(float scrollDistance) {
        // fillVertical overwrites this through computeScrollFraction on its next run.
        this.scrollDistance = scrollDistance;
    }

    /**
     * 设置卡片之间的间距
     */
    public void setStackItemMargin(int stackItemMargin) {
        this.stackItemMargin = stackItemMargin;
    }

    /**
     * 设置堆叠层级更新回调
     *
     * @param stackSizeChangedCallback 回调
     */
    public void setStackSizeChangedCallback(StackSizeChangedCallback stackSizeChangedCallback) {
        this.stackSizeChangedCallback = stackSizeChangedCallback;
    }

    /**
     * 设置堆叠层级变化的数量, 正数表示新增, 负数表示减少
     *
     * @param stackSizeChangedSize 数量
     */
    public void setStackSizeChangedSize(int stackSizeChangedSize) {
        // The sign decides which of callInsertBack and callRemoveBack fires; each resets it to 0
        // after firing.
        this.stackSizeChangedSize = stackSizeChangedSize;
    }

    /**
     * 堆叠布局的状态
     */
    public enum State {

        /**
         * 关闭状态
         */
        CLOSE,
        /**
         * 折叠状态
         */
        COLLAPSE,
        /**
         * 展开状态
         */
        EXPAND,
        /**
         * 打开状态
         */
        OPEN,
    }

    /**
     * onLayoutChildren之后需要执行动画的回调接口
     */
    public interface AfterAnimationCallback {
        /**
         * 外部处理动画的回调
         */
        void doAfterAnimation();
    }

    /**
     * Stack Open状态数据发生改变时的回调
     */
    public interface StackSizeChangedCallback {
        /**
         * 动画结束回调
         *
         * @param animationType 动画类型
         */
        void onAnimationEnd(int animationType);

        /**
         * 动画开始回调
         *
         * @param animationType 动画类型
         */
        void onAnimationStart(int animationType);

        /**
         * 层级新增时执行的回调
         */
        void onInsert();

        /**
         * 层级移除后执行的回调
         */
        void onRemoved();
    }

    /**
     * 卡片堆叠滑动状态进行更新时的回调
     */
    public interface ScrollUpdateCallback {
        /**
         * 滑动更新数据的回调
         *
         * @param fraction  当前滑动的百分比，0.0-1.0
         * @param topDis    当前滑动距离
         * @param bottomDis 第一个可见范围底部与滑动距离之差
         */
        void onUpdate(float fraction, int topDis, int bottomDis);
    }
}
