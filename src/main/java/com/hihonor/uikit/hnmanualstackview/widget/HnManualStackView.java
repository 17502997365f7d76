/*
 * Shows a list of cards as a stack on top of RecyclerView, with a layout manager whose state is
 * OPEN, CLOSE, EXPAND or COLLAPSE. The constructor builds one layout manager plus a close-state
 * callback, touch helper and item animator, an open-state callback and touch helper, a snap helper
 * and an open-state item animator. refreshTouchHelper swaps which of these are attached to match
 * the current state. setAdapter and updateStackInfo push the same adapter and style info into
 * every helper. The open and close methods notify the listeners, clear the operation locks, set
 * pending flags on the layout manager and then change state. Touch hit-testing, child draw order
 * and a rounded outline clip change with the state, and up to two indicator views are kept on the
 * same selected dot.
 */
package com.hihonor.uikit.hnmanualstackview.widget;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmanualstackview.R;
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackInfo;
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackItem;
import com.hihonor.uikit.hnmanualstackview.widget.callback.DragViewCallback;
import com.hihonor.uikit.hnmanualstackview.widget.callback.StateChangeCallback;
import com.hihonor.uikit.hnmanualstackview.widget.listener.HnStackViewAnimatorCloseStateListener;
import com.hihonor.uikit.hnmanualstackview.widget.listener.HnStackViewCloseStateListener;
import com.hihonor.uikit.hnmanualstackview.widget.listener.HnStackViewIndicatorListener;
import com.hihonor.uikit.hnmanualstackview.widget.listener.HnStackViewItemsOpListener;
import com.hihonor.uikit.hnmanualstackview.widget.listener.HnStackViewOpenStateListener;
import com.hihonor.uikit.hnmanualstackview.widget.touchhelpercallback.HnStackViewCloseStateCallBack;
import com.hihonor.uikit.hnmanualstackview.widget.touchhelpercallback.HnStackViewOpenStateCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The helpers are public fields, so other classes can reach them directly; reassigning one of them
 * here does not re-wire the others, which were each given their partner objects in initStackView
 * or setAdapter.
 */
public class HnManualStackView extends RecyclerView {
    private static final String TAG = "HnManualStackView";

    private Context context;

    public HnStackViewCloseStateCallBack closeStateCallBack;

    /**
     * Item animator used in every state except OPEN; it wraps closeStateTouchHelper and holds the
     * close-state animation listener that clearTouchLock and clearAnimationLock fire.
     */
    public HnStackViewAnimator mCloseStateAnimator;

    public HnStackViewCloseStateTouchHelper closeStateTouchHelper;

    private HnStackViewCloseStateListener closeStateListener;

    public HnManualStackViewLayoutManager stackLayoutManager;

    public HnStackViewOpenStateCallBack openStateCallBack;

    private HnStackViewOpenStateListener openStateListener;

    public HnStackViewOpenStateTouchHelper openStateTouchHelper;

    public HnManualCardSnapHelper snapHelper;

    public boolean stateLocked;

    private HnManualStackViewAdapter stackAdapter;

    private boolean layoutPending;

    /**
     * First built while stackAdapter is still null; refreshTouchHelper builds a fresh one on every
     * switch to OPEN, so the attached animator holds whatever adapter is current then.
     */
    public HnStackViewOpenStateItemAnimator mOpenStateAnimator;

    public HnStackInfo stackInfo;

    /**
     * Index of the highlighted indicator dot; setIndicatorStatus wraps it into the range 0 to
     * dotsCount - 1, so callers may store negative or too-large values here first.
     */
    public int selectedPos = 0;

    /**
     * Kept in step with the layout manager by setLayoutType; assigning the field directly does not
     * reach the layout manager.
     */
    public int layoutType = 0;

    private HnStackViewIndicator stackViewIndicator;

    private HnStackViewMoveAnimationIndicator hnStackViewMoveIndicator;

    private boolean closeStateEnabled = true;

    private StateChangeCallback stateChangeCallback;

    private boolean scrollLocked;

    // animator property
    private float animatedValue;

    /**
     * Created lazily on the first onMeasure and installed again by applyOutlineClip on every
     * onDraw.
     */
    private ViewOutlineProvider outlineProvider;

    /**
     * The y value is where the card window starts or ends in the EXPAND and COLLAPSE outline
     * animation; the outline code does not read the x value.
     */
    private Point animationCenterPoint = new Point();

    private DragViewCallback dragOutCallback;

    /**
     * The two drag-out borders, the callback and the enable flag are only stored here and handed
     * out through getters.
     */
    private float dragOutStartBorder;

    private float dragOutEndBorder;

    private boolean dragOutEnabled;

    private boolean customDrag = false;

    private HnStackViewItemsOpListener itemsOpListener;

    /**
     * -1 means no custom radius, so getCornerRadius falls back to the large corner dimension
     * resource.
     */
    private int cornerRadius = -1;

    /**
     * Once set, it stays true until onTouchEvent sees an ACTION_UP or ACTION_CANCEL.
     */
    private boolean disabledTouch = false;

    /**
     * 该变量用于在close状态下是否可以打开堆叠列表，true:不能打开，false:可以被打开
     */
    private boolean forbiddenOpen = false;

    public HnManualStackView(@NonNull Context context) {
        this(context, null);
    }

    public HnManualStackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is kept so that getStackViewMaskAlpha can read the current night-mode flag from
     * its resources.
     */
    public HnManualStackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initStackView();
    }

    /**
     * The layout manager must exist first because the snap helper and the open-state animator take
     * it. The close-state touch helper must come before the animator that wraps it.
     * refreshTouchHelper runs last, once all the helpers exist.
     */
    private void initStackView() {
        stackLayoutManager = new HnManualStackViewLayoutManager(getContext());
        // The overridden setLayoutManager reassigns stackLayoutManager to the same object and
        // passes it the adapter, which is still null here.
        setLayoutManager(stackLayoutManager);
        stackLayoutManager.setRecyclerView(this);

        closeStateCallBack = new HnStackViewCloseStateCallBack();
        closeStateTouchHelper = new HnStackViewCloseStateTouchHelper(closeStateCallBack);
        mCloseStateAnimator = new HnStackViewAnimator(closeStateTouchHelper);

        openStateCallBack = new HnStackViewOpenStateCallBack();
        openStateTouchHelper = new HnStackViewOpenStateTouchHelper(openStateCallBack);
        snapHelper = new HnManualCardSnapHelper(stackLayoutManager, getContext());

        mOpenStateAnimator = new HnStackViewOpenStateItemAnimator(stackLayoutManager, stackAdapter, this);

        refreshTouchHelper();
        // Enabling drawing order is what makes the ViewGroup ask getChildDrawingOrder below;
        // without it, the OPEN-state reordering is never used.
        setStaticTransformationsEnabled(true);
        // Turning off padding clipping lets cards draw into the padding area; the outline clip
        // from onMeasure then sets the visible shape.
        setClipToPadding(false);
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * Only OPEN attaches the open-state touch helper, the snap helper and a new open-state item
     * animator. Every other state (CLOSE, EXPAND, COLLAPSE) unhooks the open-state helper and the
     * snap helper, attaches the close-state touch helper and switches back to the shared
     * close-state animator.
     */
    private void refreshTouchHelper() {
        HnLogger.info(TAG, "refreshTouchHelper: state = " + stackLayoutManager.getState());
        if (stackLayoutManager.getState() == HnManualStackViewLayoutManager.State.OPEN) {
            openStateTouchHelper.attachToRecyclerView(this);
            snapHelper.attachToRecyclerView(this);
            mOpenStateAnimator = new HnStackViewOpenStateItemAnimator(stackLayoutManager, stackAdapter, this);
            setItemAnimator(mOpenStateAnimator);
        } else {
            // Passing null unhooks the open-state helper so its gestures no longer compete with
            // the close-state helper attached on the next line.
            openStateTouchHelper.attachToRecyclerView(null);
            closeStateTouchHelper.attachToStackView(this);
            setItemAnimator(mCloseStateAnimator);
            snapHelper.attachToRecyclerView(null);
        }
    }

    /**
     * Both listeners are kept here because the open and close methods call them directly. They are
     * also forwarded to the two callbacks, and the open listener goes to the open-state touch
     * helper.
     */
    public void registerStackViewListener(HnStackViewCloseStateListener mCloseListener,
                                          HnStackViewOpenStateListener mOpenListener) {
        closeStateCallBack.setCloseStateListener(mCloseListener);
        openStateCallBack.setOpenStateListener(mOpenListener);
        closeStateListener = mCloseListener;
        openStateListener = mOpenListener;
        openStateTouchHelper.setOpenStateListener(mOpenListener);
    }

    public void resetViewStatus() {
        if (closeStateTouchHelper == null) {
            HnLogger.error(TAG, "resetViewStatus: mCloseStateTouchHelper is null");
            return;
        }
        closeStateTouchHelper.resetTouchState();
    }

    /**
     * Returns 0 until updateStackInfo has supplied style info; otherwise it picks the dark or
     * light alpha by masking uiMode with UI_MODE_NIGHT_MASK.
     */
    public float getStackViewMaskAlpha() {
        if (stackInfo == null) {
            return 0;
        }
        int uiMode = context.getResources().getConfiguration().uiMode;
        if ((uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            return stackInfo.getDarkStackViewMaskAlpha();
        } else {
            return stackInfo.getLightStackViewMaskAlpha();
        }
    }

    /**
     * Both indicator types get the same colors; either one may be absent, and then it is skipped.
     */
    public void setHnStackViewIndicatorColor(int selectedColor, int normalColor) {
        if (stackViewIndicator != null) {
            stackViewIndicator.setDotColors(selectedColor, normalColor);
        }
        if (hnStackViewMoveIndicator != null) {
            hnStackViewMoveIndicator.setColors(selectedColor, normalColor);
        }
    }

    /**
     * 功能描述:禁用触摸，直到手指抬起或取消.
     *
     * @param mDisabledTouch true 禁用触摸
     */
    public void setDisabledTouch(boolean mDisabledTouch) {
        // Only the flag is set; onTouchEvent clears it on the next release or cancel, so the block
        // lasts for at most the rest of the current gesture.
        disabledTouch = mDisabledTouch;
    }

    /**
     * 功能描述:设置禁用水平对齐滑动.
     *
     * @param mIsForbiddenOpen true 禁用水平滑动
     */
    public void setForbiddenMoveHorizontal(boolean mIsForbiddenOpen) {
        if (closeStateTouchHelper == null) {
            HnLogger.info(TAG, "setForbiddenMoveHorizontal: mCloseStateTouchHelper is null");
            return;
        }
        // The horizontal block is stored in the close-state touch helper's isAnimating flag, so it
        // shares that flag with whatever else sets or reads it there.
        closeStateTouchHelper.isAnimating = mIsForbiddenOpen;
    }

    /**
     * 功能描述:禁用从close状态，打开stack list.
     *
     * @param mIsForbiddenOpen true 禁止打开
     */
    public void setForbiddenOpen(boolean mIsForbiddenOpen) {
        // Only the one-argument openManualStack and openManualStackNoAnim check this flag; the
        // overloads taking isLongSlide or pending animators open regardless.
        forbiddenOpen = mIsForbiddenOpen;
        if (closeStateTouchHelper != null) {
            closeStateTouchHelper.setForbiddenOpen(mIsForbiddenOpen);
        }
    }

    /**
     * 功能描述:刷新stack adapter.
     */
    public void refreshStackAdapter() {
        // Completes a pending removal in the adapter; without an adapter it does nothing.
        if (stackAdapter != null) {
            stackAdapter.finishPendingRemove();
        }
    }

    /**
     * 功能描述:设置stack view的内容.
     *
     * @param stackViews stack view的内容
     */
    public void updateStackViews(List<HnStackItem> stackViews) {
        if (stackViews == null) {
            HnLogger.error(TAG, "updateStackViews: itemList is null");
            return;
        }
        // Unlike the getters, this method does not check for a null adapter, so setAdapter must
        // have been called before it.
        stackAdapter.updateStackViews(stackViews);
    }

    /**
     * 功能描述:不展示更新动画，更新item.
     *
     * @param itemList 新的item
     */
    public void updateWithOutAnimation(List<HnStackItem> itemList) {
        // Delegates with position 0, so the stack lands on the first item afterwards.
        updateWithOutAnimation(itemList, 0);
    }

    /**
     * 功能描述:不展示更新动画，更新item.
     *
     * @param itemList 新的item
     * @param pos 更新完成后，定位到的位置
     */
    public void updateWithOutAnimation(List<HnStackItem> itemList, int pos) {
        if (itemList == null) {
            HnLogger.error(TAG, "updateWithOutAnimation: itemList is null");
            return;
        }
        HnLogger.info(TAG, "updateWithOutAnimation size = " + itemList.size());
        // The adapter is updated first so that getStackViews below already returns the new list
        // when the indicator dot count is recomputed.
        stackAdapter.updateWithOutAnimation(itemList, pos);
        selectedPos = pos;
        if (getStackViews() != null) {
            // setIndicatorStatus also wraps selectedPos into range: with pos 5 and 3 items, the
            // selected dot becomes 5 % 3 = 2.
            setIndicatorStatus(getStackViews().size());
        }
    }

    /**
     * 功能描述:获取stack view中所有的item.
     *
     * @return 返回所有的item
     */
    public List<HnStackItem> getStackViews() {
        if (stackAdapter == null) {
            return null;
        }
        return stackAdapter.getStackViews();
    }

    /**
     * 功能描述:获取stack view中初始的item.
     *
     * @return 返回初始的item（从this界面、item为接口传入的List顺序展示）
     */
    public List<HnStackItem> getOriginStackViews() {
        if (stackAdapter == null) {
            return null;
        }
        return stackAdapter.getOriginStackViews();
    }

    /**
     * 功能描述:获取this在contract时的初始数据源.
     * 若getStackViews()返回顺序从0~N（从左滑进行分析），则pendingItems返回的则为两种状态视图正常显示下处于
     * 打开状态的顺序（收起时处于0的位置在最上面），eg：[3,2,1,0,7,6,5,4]-->[7,6,5,4,3,2,1,0]
     *
     * @return 返回close时，按显示层级排列的list
     */
    public List<HnStackItem> getOriginStackViewsIfClose() {
        // Rotates the adapter's layers so that the expand current layer comes first: with 8 layers
        // and current layer 4, the loop yields layers 4,5,6,7,0,1,2,3. It returns an empty list
        // when there is no adapter, the item list is null or empty, or the current layer is -1.
        // The loop runs over getLayerCount, not over the item list size.
        List<HnStackItem> items = new ArrayList<>();
        if (getAdapter() == null
                || getAdapter().getStackViews() == null
                || getAdapter().getStackViews().size() == 0
                || getAdapter().getExpandCurLayer() == -1) {
            return items;
        }

        int allLayer = getAdapter().getLayerCount();
        for (int i = 0; i < allLayer; i++) {
            // Adding allLayer before subtracting keeps the operand non-negative as long as the
            // current layer is no larger than the layer count, because Java's % would return a
            // negative result for a negative operand.
            int curLayer = (i + allLayer - getAdapter().getExpandCurLayer()) % allLayer;
            items.add(getAdapter().getStackItem(curLayer));
        }
        return items;
    }

    /**
     * Reports the close-state touch helper's lock, and false when no helper exists.
     */
    public boolean isCloseStateMove() {
        if (closeStateTouchHelper != null) {
            return closeStateTouchHelper.isLocked();
        }
        return false;
    }

    /**
     * True while the adapter still has a removal pending; false when no adapter is set.
     */
    public boolean isAdapterLocked() {
        if (stackAdapter != null) {
            return stackAdapter.isRemovePending();
        }
        return false;
    }

    // 重置两种状态操作锁
    public void clearTouchLock() {
        // Resets the adapter's locked operation type to -1 and its zero-operation counter to 0,
        // then reports an animation end with code 4 to the close-state listener. It returns early
        // with only the log when the adapter or animator is missing. The open and close methods
        // below call it before changing state.
        if (stackAdapter == null || mCloseStateAnimator == null) {
            HnLogger.error(TAG, "clearTouchLock: mAdapter or mCloseStateAnimator is null");
            return;
        }
        HnLogger.info(TAG, "clearTouchLock");
        stackAdapter.mLockedOpType = -1;
        stackAdapter.mZeroOpCount = 0;
        HnStackViewAnimatorCloseStateListener animatorCloseStateListener = mCloseStateAnimator.listener;
        if (animatorCloseStateListener == null) {
            HnLogger.error(TAG, "clearTouchLock: mCloseStateAnimator.listener is null");
            return;
        }
        // If no listener is set, the counters are still reset above, but no end notification is
        // sent.
        animatorCloseStateListener.onAnimationEnd(4);
    }

    /**
     * 功能描述:重置所有操作锁.
     */
    public void clearAnimationLock() {
        // Does what clearTouchLock does, and also finishes a running close-state executor at once.
        // The end notification here uses code 2 instead of 4.
        if (stackAdapter == null || mCloseStateAnimator == null) {
            HnLogger.error(TAG, "clearAnimationLock: mAdapter or mCloseStateAnimator is null");
            return;
        }
        HnLogger.info(TAG, "clearAnimationLock and post onAnimationEnd! curExecutor="
                + mCloseStateAnimator.currentExecutor);
        stackAdapter.mLockedOpType = -1;
        stackAdapter.mZeroOpCount = 0;
        if (mCloseStateAnimator.currentExecutor != null && mCloseStateAnimator.currentExecutor.running) {
            HnLogger.info(TAG, "clearAnimationLock: removeCallbacks and doAfterAnimator");
            // The executor's queued postRunnable is removed first, so it cannot run later on top
            // of the onAfter call made at once on the next line.
            removeCallbacks(mCloseStateAnimator.currentExecutor.postRunnable);
            mCloseStateAnimator.currentExecutor.onAfter();
        }
        HnStackViewAnimatorCloseStateListener animatorCloseStateListener = mCloseStateAnimator.listener;
        if (animatorCloseStateListener == null) {
            HnLogger.error(TAG, "clearAnimationLock: mCloseStateAnimator.listener is null");
            return;
        }
        animatorCloseStateListener.onAnimationEnd(2);
    }

    /**
     * 功能描述:单击事件坐标是否位于卡片区域.
     *
     * @param ev 事件
     * @return true 位于卡片区域，false 不在卡片区域
     */
    public boolean isSingleTapInCardArea(MotionEvent ev) {
        // Without the open-state helper, no tap counts as inside a card.
        if (openStateTouchHelper != null) {
            return openStateTouchHelper.isTapInCardArea(ev);
        }
        return false;
    }

    /**
     * 功能描述:更新堆叠布局的状态.
     *
     * @param state 状态
     */
    public void updateStateInfo(HnManualStackViewLayoutManager.State state) {
        // 设置当前uiState
        stackLayoutManager.setState(state);
        // setState must come first, because refreshTouchHelper reads the state back from the
        // layout manager to decide which helpers to attach.
        refreshTouchHelper();
    }

    /**
     * 功能描述:当前的状态，关闭|展开.
     *
     * @return 状态
     */
    public HnManualStackViewLayoutManager.State getState() {
        // With no layout manager, the view reports CLOSE, which is also the branch the outline and
        // touch code treat as the default.
        if (stackLayoutManager == null) {
            return HnManualStackViewLayoutManager.State.CLOSE;
        }
        return stackLayoutManager.getState();
    }

    /**
     * 功能描述:关闭堆叠.
     */
    public void closeManualStack() {
        // Passes no pending animators.
        closeManualStack(null);
    }

    /**
     * 功能描述:无动画关闭堆叠.
     */
    public void closeManualStackNoAnim() {
        closeManualStackNoAnim(null);
    }

    /**
     * 功能描述:无动画关闭堆叠.
     *
     * @param pendingAnimators 动画
     */
    public void closeManualStackNoAnim(List<Animator> pendingAnimators) {
        // Unlike closeManualStack, it tells the listener false and clears the layout manager's
        // pending-start flag. Both move to COLLAPSE, not straight to CLOSE, and refreshTouchHelper
        // then attaches the close-state helpers.
        HnLogger.info(TAG, "closeManualStackNoAnim");

        if (openStateListener != null) {
            openStateListener.onCloseManualStack(false);
        }
        stackLayoutManager.setIsPendingStart(false);
        stackLayoutManager.setPendingAnimators(pendingAnimators);
        // The open-state current layer is adjusted before the state leaves OPEN, while the
        // open-state layout is still in place.
        stackLayoutManager.adjustOpenStateCurrentLayer();
        clearTouchLock();
        updateStateInfo(HnManualStackViewLayoutManager.State.COLLAPSE);
    }

    /**
     * 功能描述:关闭堆叠.
     *
     * @param pendingAnimators 动画
     */
    public void closeManualStack(List<Animator> pendingAnimators) {
        // Same sequence as closeManualStackNoAnim, except that it tells the listener true and
        // leaves the layout manager's pending-start flag as it was.
        HnLogger.info(TAG, "closeManualStack");
        if (openStateListener != null) {
            openStateListener.onCloseManualStack(true);
        }
        stackLayoutManager.setPendingAnimators(pendingAnimators);
        stackLayoutManager.adjustOpenStateCurrentLayer();
        clearTouchLock();
        updateStateInfo(HnManualStackViewLayoutManager.State.COLLAPSE);
    }

    /**
     * 功能描述:打开堆叠.
     *
     * @param scrollDown 是否是向下展开的
     */
    public void openManualStack(boolean scrollDown) {
        // The forbiddenOpen check lives only in this overload; the two-argument call below skips
        // it.
        if (forbiddenOpen) {
            HnLogger.info(TAG, "openManualStack: mIsForbiddenOpen is true");
            return;
        }
        openManualStack(scrollDown, true);
    }

    /**
     * 功能描述:删除指定对象.
     *
     * @param item 被删除的stack item
     */
    public void deleteStackView(HnStackItem item) {
        // Deletes through the close-state touch helper without the delete animation; nothing
        // happens when the helper is absent.
        if (closeStateTouchHelper != null) {
            closeStateTouchHelper.deleteStackItem(item,false);
        }
    }

    /**
     * 功能描述:打开堆叠.
     *
     * @param scrollDown 是否是向下展开的
     * @param isLongSlide 是否长滑，即一次打开到顶。true：长滑，false：短滑
     */
    public void openManualStack(boolean scrollDown, boolean isLongSlide) {
        // Passes no pending animators, so a previously set list is replaced with null.
        openManualStack(scrollDown, isLongSlide, null);
    }

    /**
     * 功能描述:删除指定对象.
     *
     * @param  item 被删除的stack item
     * @param  animate 是否需要删除动画
     */
    public void deleteStackView(HnStackItem item, boolean animate) {
        // Same as the one-argument form, but the caller chooses whether the delete is animated.
        if (closeStateTouchHelper != null) {
            closeStateTouchHelper.deleteStackItem(item, animate);
        }
    }

    /**
     * 功能描述:打开堆叠.
     *
     * @param scrollDown 是否是向下展开的
     * @param pendingAnimators 动画
     */
    public void openManualStack(boolean scrollDown, List<Animator> pendingAnimators) {
        // Always opens as a long slide, meaning a single open to the top.
        openManualStack(scrollDown, true, pendingAnimators);
    }

    /**
     * 功能描述: 进行展开相关处理.
     *
     * @param scrollDown 是否是向下展开的
     * @param isLongSlide 是否进行长滑，即一次打开到顶。true：长滑，false：短滑
     * @param pendingAnimators 动画
     */
    public void openManualStack(boolean scrollDown, boolean isLongSlide, List<Animator> pendingAnimators) {
        // Tells the close listener the open is animated, clears the locks, records pending start,
        // the animators, the slide length and the direction on the layout manager, and only then
        // switches to EXPAND.
        HnLogger.info(TAG, "openManualStack: isScrollDown: " + scrollDown + " isLongSlide " + isLongSlide);
        if (closeStateListener != null) {
            closeStateListener.onOpenManualStack(scrollDown, true);
        }
        clearTouchLock();
        stackLayoutManager.setIsPendingStart(true);
        stackLayoutManager.setPendingAnimators(pendingAnimators);
        stackLayoutManager.setIsLongSlide(isLongSlide);
        stackLayoutManager.setIsScrollDown(scrollDown);
        // The state change comes last so that every pending flag set above is already on the
        // layout manager when it enters EXPAND.
        updateStateInfo(HnManualStackViewLayoutManager.State.EXPAND);
    }

    /**
     * 功能描述:无动画打开堆叠.
     *
     * @param scrollDown 是否是向下展开的
     */
    public void openManualStackNoAnim(boolean scrollDown) {
        // It honours forbiddenOpen, reports a non-animated open, and forces a short slide with no
        // pending start. It does not touch the pending animator list, so whatever an earlier call
        // stored there stays.
        if (forbiddenOpen) {
            HnLogger.info(TAG, "openManualStackNoAnim: mIsForbiddenOpen is true");
            return;
        }
        HnLogger.info(TAG, "openManualStackNoAnim: isScrollDown: " + scrollDown);
        if (closeStateListener != null) {
            closeStateListener.onOpenManualStack(scrollDown, false);
        }
        clearTouchLock();
        stackLayoutManager.setIsPendingStart(false);
        stackLayoutManager.setIsLongSlide(false);
        stackLayoutManager.setIsScrollDown(scrollDown);
        updateStateInfo(HnManualStackViewLayoutManager.State.EXPAND);
    }

    /**
     * 功能描述:销毁stack adapter.
     */
    public void destroyStackView() {
        // Does nothing when no adapter is set.
        if (stackAdapter == null) {
            return;
        }
        stackAdapter.destroyStackView();
    }

    /**
     * 功能描述:删除当前对象.
     */
    public void deleteStackView() {
        // Passes a null item to the close-state helper, which by the doc above means the current
        // item; no delete animation runs.
        if (closeStateTouchHelper != null) {
            closeStateTouchHelper.deleteStackItem(null,false);
        }
    }

    /**
     * 功能描述:按指定高度重新计算位置.
     *
     * @param height 高度
     */
    public void reCalculatePosition(int height) {
        // Lays out the collapsed stack vertically against the given height instead of the view's
        // own height.
        stackLayoutManager.fillVerticalCollapseState(height);
    }

    /**
     * 功能描述:计算高度，rv高度降低时用到.
     */
    public void reCalculatePosition() {
        // Uses the current measured height; before the first layout, getHeight returns 0.
        stackLayoutManager.fillVerticalCollapseState(getHeight());
    }

    /**
     * 功能描述:设置最新的选择位置.
     *
     * @param curLayer 当前位置
     */
    public void setExpandCurLayer(int curLayer) {
        // Logs and ignores the call when no adapter is set.
        if (stackAdapter == null) {
            HnLogger.error(TAG, "setExpandCurLayer: mAdapter is null");
            return;
        }
        stackAdapter.setExpandCurLayer(curLayer);
    }

    /**
     * 功能 : 设置堆叠列表对象.
     *
     * @param adapter adapter
     */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The cast throws ClassCastException for any adapter that is not an
        // HnManualStackViewAdapter; null passes through and clears the adapter in every helper.
        // The open-state item animator is not updated here; it gets the adapter when
        // refreshTouchHelper next rebuilds it in OPEN.
        super.setAdapter(adapter);
        stackAdapter = (HnManualStackViewAdapter) adapter;
        closeStateCallBack.setAdapter(stackAdapter);
        closeStateTouchHelper.setAdapter(stackAdapter);
        if (mCloseStateAnimator != null) {
            mCloseStateAnimator.setAdapter(stackAdapter);
        }
        openStateCallBack.setAdapter(stackAdapter);
        openStateCallBack.setStackLayoutManager(stackLayoutManager);
        stackLayoutManager.setAdapter(stackAdapter);
        if (stackAdapter != null) {
            stackAdapter.setHnStackView(this);
        }
        // Re-sending stackInfo here lets updateStackInfo be called before or after setAdapter with
        // the same result for the adapter.
        if (stackAdapter != null && stackInfo != null) {
            stackAdapter.updateStackInfo(stackInfo);
        }
    }

    @Override
    public HnManualStackViewAdapter getAdapter() {
        return stackAdapter;
    }

    /**
     * 功能 : 设置堆叠列表对象.
     *
     * @param layoutManager layout manager
     */
    @Override
    public void setLayoutManager(@Nullable LayoutManager layoutManager) {
        // Only an HnManualStackViewLayoutManager replaces stackLayoutManager. With any other
        // manager, the field keeps the old one, and the overrides below fall back to
        // RecyclerView's default behaviour because they test getLayoutManager.
        super.setLayoutManager(layoutManager);
        if (layoutManager instanceof HnManualStackViewLayoutManager) {
            stackLayoutManager = (HnManualStackViewLayoutManager) layoutManager;
            stackLayoutManager.setAdapter(stackAdapter);
        }
    }

    /**
     * 功能 : 设置指示器的位置.
     *
     * @param selectedPos 点的位置
     */
    public void setIndicatorSelectedPos(int selectedPos) {
        // Both indicators are moved to the same page; the value is not range-checked here.
        this.selectedPos = selectedPos;
        if (stackViewIndicator != null) {
            stackViewIndicator.setSelectedPage(selectedPos);
        }
        if (hnStackViewMoveIndicator != null) {
            hnStackViewMoveIndicator.setSelectedPage(selectedPos);
        }
    }

    /**
     * 功能 : 设置指示器显示、隐藏状态.
     *
     * @param type 0:显示指示器，其他值:隐藏指示器
     */
    public void changeIndicatorStatus(final int type) {
        // Type 0 shows both indicators, re-reads the selected dot from the adapter's current
        // layer, wraps it through setIndicatorStatus and plays showIndicator. Any other type hides
        // them with INVISIBLE, so they keep their layout space.
        if (type == 0) {
            if (stackViewIndicator != null) {
                stackViewIndicator.setVisibility(VISIBLE);
            }
            if (hnStackViewMoveIndicator != null) {
                hnStackViewMoveIndicator.setVisibility(VISIBLE);
            }

            if (getStackViews() != null && stackAdapter != null) {
                selectedPos = stackAdapter.getCurrentLayer();
                setIndicatorStatus(getStackViews().size());
            }
            showIndicator();
        } else {
            if (stackViewIndicator != null) {
                stackViewIndicator.setVisibility(INVISIBLE);
            }
            if (hnStackViewMoveIndicator != null) {
                hnStackViewMoveIndicator.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 功能 : 动画状态开始.
     */
    public void showSwitchAnimation() {
        // Starts each indicator's own switch effect: a turn animation on one, a toggle on the
        // other.
        if (stackViewIndicator != null) {
            stackViewIndicator.startTurnedAnimation();
        }
        if (hnStackViewMoveIndicator != null) {
            hnStackViewMoveIndicator.toggle();
        }
    }

    /**
     * 功能 : 显示指示器.
     */
    public void showIndicator() {
        // Makes each indicator that is present appear.
        if (stackViewIndicator != null) {
            stackViewIndicator.showIndicator();
        }
        if (hnStackViewMoveIndicator != null) {
            hnStackViewMoveIndicator.appear();
        }
    }

    /**
     * 功能 : 清除指示器.
     */
    public void clearIndicator() {
        // Makes each indicator that is present hide.
        if (stackViewIndicator != null) {
            stackViewIndicator.hideIndicator();
        }
        if (hnStackViewMoveIndicator != null) {
            hnStackViewMoveIndicator.hide();
        }
    }

    /**
     * 功能 : 设置指示器显示状态.
     *
     * @param displayState 显示状态
     */
    public void setIndicatorDisplayState(boolean displayState) {
        // Passes the same display state to both indicators.
        if (stackViewIndicator != null) {
            stackViewIndicator.setDisplayState(displayState);
        }
        if (hnStackViewMoveIndicator != null) {
            hnStackViewMoveIndicator.setDisplayState(displayState);
        }
    }

    /**
     * 功能 : 设置指示器点的状态.
     *
     * @param dotsCount 点的数量
     */
    public void setIndicatorStatus(int dotsCount) {
        // The dotsCount > 0 guard keeps the modulo away from zero. A negative position is raised
        // by whole counts, then reduced: -1 with 3 dots gives 2, and 7 with 3 dots gives 1. The
        // second block repeats this for the other indicator; if the first block already ran, its
        // loop does not repeat.
        if (stackViewIndicator != null && dotsCount > 0) {
            stackViewIndicator.setIndicatorDotsCount(dotsCount);
            while (selectedPos < 0) {
                selectedPos = selectedPos + dotsCount;
            }
            selectedPos = selectedPos % dotsCount;
            stackViewIndicator.setSelectedPage(selectedPos);
        }
        if (hnStackViewMoveIndicator != null && dotsCount > 0) {
            hnStackViewMoveIndicator.setIndicatorDotsCount(dotsCount);
            while (selectedPos < 0) {
                selectedPos = selectedPos + dotsCount;
            }
            selectedPos = selectedPos % dotsCount;
            hnStackViewMoveIndicator.setSelectedPage(selectedPos);
        }
    }

    /**
     * 功能 : 设置指示器点点击监听.
     *
     * @param indicatorListener 点的点击监听
     */
    public void setIndicatorListener(HnStackViewIndicatorListener indicatorListener) {
        // Both indicators share one dot-click listener.
        if (stackViewIndicator != null) {
            stackViewIndicator.setIndicatorListener(indicatorListener);
        }
        if (hnStackViewMoveIndicator != null) {
            hnStackViewMoveIndicator.setIndicatorListener(indicatorListener);
        }
    }

    /**
     * 功能 : 获取经过一次完整滑动，Adapter处于的层.
     *
     * @param position 布局对应的position
     * @return int adapter对应的position
     */
    public int genPosition2LayerInAdapter(int position) {
        // The layout manager maps the layout position to the adapter layer after one complete
        // slide.
        return stackLayoutManager.getAdapterPosition(position);
    }

    /**
     * 功能 : 根据点的位置获取item.
     *
     * @param position 点的位置
     * @return item的view
     */
    public HnStackItemContainerView getContainerViewAtIndex(int position) {
        // Null when that layout position has no view holder, or when its holder is not a
        // StackViewHolder.
        RecyclerView.ViewHolder holder = findViewHolderForLayoutPosition(position);
        if (holder instanceof HnManualStackViewAdapter.StackViewHolder) {
            return ((HnManualStackViewAdapter.StackViewHolder) holder).getContainerView();
        }
        return null;
    }

    /**
     *  对外接口，当前处于stack view 顶部的item.
     *
     * @return HnStackViewItem
     */
    public HnStackItem getCurrentLayerStackItem() {
        // Null, after a log, when no adapter is set.
        if (stackAdapter == null) {
            HnLogger.info(TAG, "getCurrentLayerStackItem: mAdapter is null");
            return null;
        }
        return stackAdapter.getCurrentLayerStackItem();
    }

    @Override
    @Nullable
    public View findChildViewUnder(float x, float y) {
        // Outside OPEN, or with a foreign layout manager, this uses RecyclerView's own lookup. In
        // OPEN, only children whose layer position lies from completeSlidePos up to lastVisiPos -
        // maxLayerCount + 1 + extraCount are hit-tested, so cards outside that range cannot be
        // touched.
        if (!(getLayoutManager() instanceof HnManualStackViewLayoutManager)) {
            return super.findChildViewUnder(x, y);
        }
        HnManualStackViewLayoutManager mLayoutManager = stackLayoutManager;
        if (mLayoutManager.getState() != HnManualStackViewLayoutManager.State.OPEN) {
            return super.findChildViewUnder(x, y);
        }
        // OPEN状态下只在可交互的卡片范围内查找
        int completeSlidePos = mLayoutManager.getCompleteSlidePos();
        // Example: 5 items fit on screen, 3 layers, 10 items, completeSlidePos 8, so 5 - 3 + 1 -
        // (10 - 8) = 1 extra card is allowed past the last visible layer. The max clamps negative
        // results to 0.
        int extraCount = Math.max(mLayoutManager.getMaxItemCountInScreen() - mLayoutManager.getMaxLayerCount() + 1
                - (mLayoutManager.getItemCount() - completeSlidePos), 0);
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            // Child index is added to the layer position of the first visible item, so this code
            // relies on children being kept in position order.
            int layerPos = mLayoutManager.getLayerPosition(mLayoutManager.findFirstVisibleItemPosition()) + index;
            if (layerPos >= completeSlidePos
                    && layerPos <= mLayoutManager.getLastVisiPos() - mLayoutManager.getMaxLayerCount() + 1 + extraCount) {
                View child = getChildAt(index);
                float translationX = child.getTranslationX();
                float translationY = child.getTranslationY();
                // Bounds are shifted by the child's translation, so a card that is being animated
                // is found where it is drawn; scale and rotation are not taken into account.
                if (x >= child.getLeft() + translationX && x <= child.getRight() + translationX
                        && y >= child.getTop() + translationY && y <= child.getBottom() + translationY) {
                    return child;
                }
            }
        }
        return null;
    }

    @Override
    public int getChildDrawingOrder(int childCount, int index) {
        // In OPEN, returns the child drawn at each step so that the slide target card is drawn
        // last, on top. With 5 children and target 2, steps 0 to 4 draw children 0,1,4,3,2, so the
        // children after the target are drawn in reverse.
        if (!(getLayoutManager() instanceof HnManualStackViewLayoutManager)) {
            return super.getChildDrawingOrder(childCount, index);
        }
        HnManualStackViewLayoutManager mLayoutManager = stackLayoutManager;
        HnManualStackViewLayoutManager.State currentState = mLayoutManager.getState();
        if (currentState != HnManualStackViewLayoutManager.State.OPEN) {
            return super.getChildDrawingOrder(childCount, index);
        }
        int move = 1;

        // The target child index is one past the slide target position, measured from the layer
        // position of the first visible item.
        move = mLayoutManager.getSlideTargetPos() + move - mLayoutManager
            .getLayerPosition(mLayoutManager.findFirstVisibleItemPosition());
        int drawIndex = Math.min(move, childCount - 1);
        // Together with the min above, this clamps the target into 0 to childCount - 1, even when
        // the target has scrolled off either end.
        if (drawIndex < 0) {
            drawIndex = 0;
        }
        int i = drawIndex;
        if (index == i) {
            // 把目标item改为最后绘制
            return childCount - 1;
        } else if (index >= i) {
            return i + childCount - 1 - index;
        }
        return index;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The layout manager sees every event before normal dispatch, including events that a
        // child or onInterceptTouchEvent later consumes.
        if (getStackViewLayoutManager() != null) {
            getStackViewLayoutManager().handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public StateChangeCallback getStateChangeCallback() {
        return stateChangeCallback;
    }

    public void setStateChangeCallback(StateChangeCallback callback) {
        this.stateChangeCallback = callback;
    }

    /**
     * Static accessors that let the anonymous outline provider in onMeasure read this view's
     * animation fields.
     */
    private static float getAnimatedValue(HnManualStackView v) {
        return v.animatedValue;
    }

    private static Point getCenterPointOf(HnManualStackView v) {
        return v.animationCenterPoint;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Each new gesture in OPEN starts from a clean open-state touch state before RecyclerView
        // decides whether to intercept.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (getState() == HnManualStackViewLayoutManager.State.OPEN) {
                openStateTouchHelper.resetOpenTouchState();
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        HnLogger.info(TAG, "onVisibilityChanged: visibility=" + visibility);
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        HnLogger.info(TAG, "onWindowVisibilityChanged: visibility=" + visibility);
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The horizontal pivot is moved to the child's centre before every draw, so scaling or
        // rotating a card stays horizontally centred; the vertical pivot is left as it was.
        if (child != null) {
            child.setPivotX(child.getWidth()/2f);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * The provider exists only after the first onMeasure, so a call before that installs null.
     */
    public void applyOutlineClip() {
        setOutlineProvider(outlineProvider);
        setClipToOutline(true);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        applyOutlineClip();
    }

    @Override
    public void onDetachedFromWindow() {
        HnLogger.info(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (outlineProvider == null) {
            outlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (getState() == HnManualStackViewLayoutManager.State.OPEN ||
                        getState() == HnManualStackViewLayoutManager.State.CLOSE) {
                        outline.setRoundRect(new Rect(getPaddingLeft(), 0,
                            getWidth() - getPaddingRight(),
                            getHeight()), getCornerRadius());
                        return;
                    }
                    HnLogger.info(TAG, "getOutline: " + getState() +
                        " mAnimatedValue " + getAnimatedValue(HnManualStackView.this));
                    boolean isExpand =
                        getState() == HnManualStackViewLayoutManager.State.EXPAND;

                    int startTop = isExpand ? getCenterPointOf(HnManualStackView.this).y : 0;
                    int endTop = !isExpand ? getCenterPointOf(HnManualStackView.this).y : 0;

                    // The card window's height includes the vertical padding, because the window
                    // is measured from the centre y without padding offsets.
                    int cardHeight = stackInfo.getCloseStateCardHeight()
                        + getPaddingTop() + getPaddingBottom();
                    int startBottom = isExpand ?
                        getCenterPointOf(HnManualStackView.this).y + cardHeight : getHeight();
                    int endBottom = isExpand ?
                        getHeight() : getCenterPointOf(HnManualStackView.this).y + cardHeight;

                    HnLogger.info(TAG, "getOutline: startTop " + startTop + " endTop " + endTop
                        + " startBottom " + startBottom + " endBottom " + endBottom);
                    // Linear interpolation, truncated by the int cast. Example in EXPAND: height
                    // 1000, centre y 300, window 200, value 0.5 gives top 300 + (0 - 300) * 0.5 =
                    // 150 and bottom 500 + (1000 - 500) * 0.5 = 750.
                    outline.setRoundRect(
                        new Rect(
                        getPaddingLeft(),
                        (int) (startTop + (endTop - startTop) * getAnimatedValue(HnManualStackView.this)),
                        getWidth() - getPaddingRight(),
                        (int) (startBottom + (endBottom - startBottom) * getAnimatedValue(HnManualStackView.this))),
                        getCornerRadius());
                }
            };
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The flag is cleared before the check below, so the release or cancel that ends a blocked
        // gesture still reaches RecyclerView.
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            HnLogger.info(TAG, "onTouchEvent: up or cancel");
            disabledTouch = false;
        }
        if (disabledTouch) {
            // While blocked, events count as handled without reaching RecyclerView's scrolling.
            return true;
        }
        return super.onTouchEvent(e);
    }

    /**
     * 功能 : 获取当前stack animation listener.
     *
     * @return animation listener
     */
    public HnStackViewAnimatorCloseStateListener getAnimationListener() {
        // Null when the close-state animator does not exist.
        if (mCloseStateAnimator == null) {
            return null;
        }
        return mCloseStateAnimator.getListener();
    }

    /**
     * 功能 : 设置stack animation listener.
     *
     * @param listener animation listener
     */
    public void setAnimationListener(HnStackViewAnimatorCloseStateListener listener) {
        // Ignored when the close-state animator does not exist.
        if (mCloseStateAnimator != null) {
            mCloseStateAnimator.setListener(listener);
        }
    }

    /**
     * 功能: 获取被拖动的item的偏移量.
     *
     * @param selectedPosition 被拖动的item
     * @return OpenStateItem向下的偏移量
     */
    public float getInitStartY(int selectedPosition) {
        // Returns 0 when there is no layout manager; otherwise the layout manager's getInitStartY2
        // gives the offset.
        if (stackLayoutManager == null) {
            return 0;
        }
        return stackLayoutManager.getInitStartY2(selectedPosition);
    }

    /**
     * 功能 : 获取圆角大小，未设置时采用magic标准值.
     *
     * @return 圆角像素
     */
    public int getCornerRadius() {
        // The -1 sentinel selects the large corner dimension, truncated to whole pixels.
        if (cornerRadius == -1) {
            return (int) getResources().getDimension(R.dimen.magic_corner_radius_large);
        }
        return cornerRadius;
    }

    /**
     * 功能 : 设置圆角大小，-1时采用magic标准值.
     *
     * @param mCornerRadius 圆角像素
     */
    public void setCornerRadius(int mCornerRadius) {
        // Any value other than -1 is used as given, including 0; the outline picks it up the next
        // time it is computed.
        cornerRadius = mCornerRadius;
    }

    /**
     * 功能 : 更新asv的样式配置.
     *
     * @param info 样式
     */
    public void updateStackInfo(HnStackInfo info) {
        // A null info is logged and ignored, and the previous style stays. Otherwise every
        // existing helper and the adapter get the new info. The field is also kept, so that a
        // later setAdapter can pass the info on.
        if (info == null) {
            HnLogger.error(TAG, " stackInfo is null");
            return;
        }

        if (stackLayoutManager != null) {
            stackLayoutManager.updateStackInfo(info);
        }
        stackInfo = info;

        if (mCloseStateAnimator != null) {
            mCloseStateAnimator.updateStackInfo(info);
        }
        if (stackAdapter != null) {
            // 更新adapter中的info信息
            stackAdapter.updateStackInfo(info);
        }
        if (openStateTouchHelper != null) {
            openStateTouchHelper.setHnStackInfo(stackInfo);
        }
        if (closeStateTouchHelper != null) {
            closeStateTouchHelper.setHnStackInfo(stackInfo);
        }
        // The view cannot be measured narrower than one closed card plus the horizontal padding.
        setMinimumWidth(info.getCloseStateCardWidth() + getPaddingLeft() + getPaddingRight());
    }

    /**
     * 功能 : 更新stack layout状态动画时的值.
     *
     * @param value 需要设置动画值
     */
    public void updateAnimationValue(float value) {
        // invalidateOutline makes the provider run getOutline again, so each animation frame moves
        // the clip window.
        animatedValue = value;
        invalidateOutline();
    }

    /**
     * 功能 : 获取stack layout状态动画的值.
     *
     * @return 动画值
     */
    public float getStateChangeAnimatedValue() {
        return animatedValue;
    }

    public Point getAnimationCenterPoint() {
        return animationCenterPoint;
    }

    /**
     * 功能 : 设置中心点.
     *
     * @param x x坐标
     * @param y y坐标
     */
    public void setAnimationCenterPoint(int x, int y) {
        // Mutates the shared Point in place, so the Point returned by getAnimationCenterPoint
        // reflects this change too.
        this.animationCenterPoint.x = x;
        this.animationCenterPoint.y = y;
    }

    public int getAnimationCenterPointY() {
        return animationCenterPoint.y;
    }

    public int getAnimationCenterPointX() {
        return animationCenterPoint.x;
    }

    /**
     * 功能 : 设置layout type.
     *
     * @param type 需要设置的type
     */
    public void setLayoutType(int type) {
        // The field and the layout manager are set together so that they stay the same.
        layoutType = type;
        if (stackLayoutManager != null) {
            stackLayoutManager.setLayoutType(type);
        }
    }

    /**
     * 功能 : 设置move type.
     *
     * @param type 需要设置的moveType
     */
    public void setMoveType(int type) {
        // Only forwarded; nothing is stored on the view.
        if (stackLayoutManager != null) {
            stackLayoutManager.setMoveType(type);
        }
    }

    /**
     * 功能 : 设置缓存禁用.
     */
    public void setCacheDisabled() {
        // The pool limit of 0 applies to view type 0 only; the item view cache is emptied for
        // every type.
        getRecycledViewPool().setMaxRecycledViews(0, 0);
        setItemViewCacheSize(0);
    }

    public HnStackViewIndicator getStackViewIndicator() {
        return stackViewIndicator;
    }

    /**
     * Assigning an indicator does not send it the dot count, colors or selected page; those come
     * from later calls such as setIndicatorStatus.
     */
    public void setStackViewIndicator(HnStackViewIndicator indicator) {
        stackViewIndicator = indicator;
    }

    public HnStackViewMoveAnimationIndicator getHnStackViewMoveIndicator() {
        return hnStackViewMoveIndicator;
    }

    /**
     * Same as setStackViewIndicator: the indicator gets its dots and colors only from later calls.
     */
    public void setHnStackViewMoveAnimationIndicator(HnStackViewMoveAnimationIndicator indicator) {
        hnStackViewMoveIndicator = indicator;
    }

    public String getHonorWidgetName() {
        return HnManualStackView.class.getName();
    }

    public HnStackInfo getHnStackInfo() {
        return stackInfo;
    }

    /**
     * 功能 : 启动第一个item的透明动画.
     */
    public void startFirstItemDragAlpha() {
        stackLayoutManager.startFirstItemDragAlpha();
    }

    public HnManualStackViewLayoutManager getStackViewLayoutManager() {
        return stackLayoutManager;
    }

    public HnStackViewOpenStateTouchHelper getOpenStateTouchHelper() {
        return openStateTouchHelper;
    }

    public HnStackViewCloseStateListener getCloseStateListener() {
        return closeStateListener;
    }

    public HnStackViewOpenStateListener getOpenStateListener() {
        return openStateListener;
    }

    public DragViewCallback getDragOutCallBack() {
        return dragOutCallback;
    }

    public float getDragOutStartBorder() {
        return dragOutStartBorder;
    }

    public float getDragOutEndBorder() {
        return dragOutEndBorder;
    }

    public boolean getIsDragOutEnabled() {
        return dragOutEnabled;
    }

    public void setDragOutCallBack(DragViewCallback callback) {
        this.dragOutCallback = callback;
    }

    public void setDragOutStartBorder(float startBorder) {
        this.dragOutStartBorder = startBorder;
    }

    public void setDragOutEndBorder(float endBorder) {
        this.dragOutEndBorder = endBorder;
    }

    public void setIsDragOutEnabled(boolean enableDrag) {
        dragOutEnabled = enableDrag;
    }

    /**
     * Returns false for every position in this class.
     */
    public boolean canDragAt(int position) {
        return false;
    }

    /**
     * Kept here for isCustomDrag and forwarded to the open-state touch helper, which applies it.
     */
    public void setCustomDrag(boolean isCustomDrag) {
        customDrag = isCustomDrag;
        if (getOpenStateTouchHelper() != null) {
            getOpenStateTouchHelper().setCustomDrag(isCustomDrag);
        }
    }

    public boolean isCustomDrag() {
        return customDrag;
    }

    public void registerStackViewItemsOpListener(
        HnStackViewItemsOpListener itemsListener) {
        itemsOpListener = itemsListener;
    }

    public HnStackViewItemsOpListener getItemsOpListener() {
        return itemsOpListener;
    }

    public void deleteStackViewOpenState(boolean deleteItems, HnStackItem item) {
        // Removes through the adapter directly, bypassing the close-state touch helper; setAdapter
        // must have been called first.
        stackAdapter.removeStackItem(deleteItems, item);
    }

    public HnManualCardSnapHelper getSnapHelper() {
        return snapHelper;
    }

    /**
     * Uses the snap helper's distance for the view it would snap to and returns the y part, index
     * 1 of the x, y pair. It returns 0 whenever the helper, layout manager, snap view or a
     * two-element result is missing.
     */
    public int getSnapDistanceY() {
        if (snapHelper != null && stackLayoutManager != null) {
            View snapView = snapHelper.findSnapView(stackLayoutManager);
            if (snapView == null) {
                HnLogger.error(TAG, "getSnapDistanceY: snapView is null");
                return 0;
            }
            int[] snapDistance = snapHelper
                    .calculateDistanceToFinalSnap(stackLayoutManager, snapView);
            if (snapDistance == null || snapDistance.length < 2) {
                HnLogger.error(TAG, "getSnapDistanceY: snapDistance error");
                return 0;
            }
            return snapDistance[1];
        }
        HnLogger.error(TAG, "getSnapDistanceY: snapHelper or layoutManager is null");
        return 0;
    }

    /**
     * 功能: 结束展开动画.
     */
    public void endExpandAnim() {
        // A static call with no reference to this view; it ends whatever expand animation the
        // animator class holds.
        HnStackViewStateChangeAnimator.endExpandAnimation();
    }

    /**
     * 功能: 结束收起动画.
     */
    public void endCollapseAnim() {
        // A static call like endExpandAnim, here ending the collapse animation.
        HnStackViewStateChangeAnimator.endCollapseAnimation();
    }

    /**
     * 功能: 获取open状态第一个item的顶部位置.
     *
     * @return 第一个item的顶部位置
     */
    public float getOpenStateFirstItemTop() {
        // Delegates to the layout manager with no null check, unlike getInitStartY.
        return stackLayoutManager.getInitStartYValue();
    }


    /**
     * 功能: 获取蒙层结束透明度.
     *
     * @return 蒙层结束透明度
     */
    public float getStackViewMaskEndAlpha() {
        // Returns 0 until updateStackInfo has supplied style info, matching getStackViewMaskAlpha.
        if (stackInfo == null) {
            return 0;
        }
        return stackInfo.getStackViewMaskEndAlpha();
    }
}
