/*
 * Drives the card animations of a multi-card stack view that is built on RecyclerView. Each public
 * update entry point wraps its change in an AnimateExecutor and appends it to pendingExecutors.
 * executeAnimatePendingList runs one executor at a time: it waits while a touch lock is held and
 * needs the adapter's animate lock. The executor's onBeforeAnimate installs the starting data, a
 * runnable posted to the stack view builds and starts its AnimatorSet, and onAnimationFinished
 * commits the new data, releases the lock and runs the next executor. In the open state,
 * doOpenStateAnimation runs removal and two-to-one animations before layout and addition and
 * one-to-two animations from a layout-manager callback. postAnimatorListener reports start and end
 * events to the listener.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmultistackview.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Extends SimpleItemAnimator but does no per-holder work: every animate* callback returns true and
 * runPendingAnimations is empty. All visible motion comes from the AnimatorSets built here and
 * started by executors or by the open-state before and after passes.
 */
public class HnStackAnimator extends SimpleItemAnimator {
    /**
     * animate state start
     */
    private static final int ANIMATE_STATE_START = 0;

    /**
     * animate state end
     */
    private static final int ANIMATE_STATE_END = 1;

    /**
     * Duration in milliseconds of the scale and translation animators built for list removals and
     * additions. Both use the friction interpolator. The alpha animators run for the shorter
     * ALPHA_DURATION, so a fade of 250 ms finishes halfway through a 500 ms scale or move.
     */
    private static final long FRICTION_DURATION = 500;

    /**
     * default scale animate delay
     */
    private static final long SCALE_START_DELAY = 100;

    /**
     * 默认动画时间
     */
    private static final long DEFAULT_ANIMATION_DURATION = 500;

    /**
     * 透明度动画时间
     */
    private static final long ALPHA_DURATION = 250;

    private static final String LOG_TAG = "HnStackAnimator";

    /**
     * Returned by getStackItemIndexByPosition when no stack item covers the adapter position, so
     * an unmatched position counts as layer 0.
     */
    private static final int INITIAL_LAYER = 0;

    private static final int NO_POSITION = -1;

    /**
     * Used as the delete listener type in animateDelList, as updateType 1 for updateViewAtTop (the
     * disappear animator) and as a card update animation type on StackItem.
     */
    private static final int ANIMATE_TYPE_DELETE = 1;

    /**
     * Event type reported for whole-list updates by executeAnimatePendingList and
     * animateUpdateStackView. It is also set as the card update animation type on items that grow
     * from one card to two.
     */
    private static final int ANIMATE_TYPE_UPDATE = 2;

    /**
     * Passed as updateType by updateTopLayerWithRemovedItems. Its value 2 equals
     * ANIMATE_TYPE_UPDATE, and in updateViewAtTop both 2 and 3 build the touch helper's disappear
     * animator.
     */
    private static final int ANIMATE_TYPE_ADD = 2;

    /**
     * Passed as updateType by updateTopLayerWithAddedItems. updateViewAtTop builds the same
     * touch-helper animator for it as for type 2.
     */
    private static final int ANIMATE_TYPE_REPLACE = 3;

    /**
     * 动画状态监听
     */
    public HnStackViewAnimatorListener animatorListener;

    /**
     * currentExecutor
     */
    public AnimateExecutor currentExecutor;

    /**
     * 待执行的AnimateExecutor
     */
    public List<AnimateExecutor> pendingExecutors = new ArrayList<>();

    /**
     * Read only in the log message that executeAnimatePendingList writes when the queue is empty.
     */
    public boolean isPendingUpdate = false;
    /**
     * Set through setAdapter. Most methods dereference it without a check, so it must be set
     * before any update is queued. executeAnimatePendingList, animateDelList,
     * animateUpdateStackView and postAnimatorListener treat null as "do nothing".
     */
    private HnStackViewAdapter adapter = null;

    /**
     * Container views of the current top layer and the layer behind it, with their left halves
     * when an item holds two cards. getTopLayerAnimator and getUpdateLeftAnimator refresh them,
     * and chooseAnimatorForAdd, chooseAnimatorForAddDisappear and animation listeners read them
     * later. The values therefore belong to the most recent build.
     */
    private HnStackItemContainerView currentLayerView = null;

    private HnStackItemContainerView currentLayerLeftView = null;

    private HnStackItemContainerView previousLayerView = null;

    private HnStackItemContainerView previousLayerLeftView = null;

    /**
     * Supplies the disappear animator for updateType 2 and 3. The no-argument constructor leaves
     * it null, and then those updates log an error and finish without animating.
     */
    private StackViewTouchHelper touchHelper;

    /**
     * Copied from StackInfo in updateStackInfo. When true, the base card item joins the top-layer,
     * destroy and diff logic as a substitute left card.
     */
    private boolean isFoldFullScreen;

    /**
     * Set in getDestroyStackViewAnimator when the base card container receives the top-layer exit
     * animation. It keeps the same container from also getting the middle-layer exit in the same
     * set.
     */
    private boolean isBaseCardHidden;

    /**
     * Width used to place a left card beside the main card: the target left edge is the current
     * left plus parallelWidth plus margin.
     */
    private int parallelWidth;

    /**
     * Stored from StackInfo by updateStackInfo.
     */
    private int masterWidth;

    /**
     * Gap added with parallelWidth when computing the target left edge. Example: left 0,
     * parallelWidth 500 and margin 20 give 520.
     */
    private int margin;

    /**
     * True when the current top item spans two positions, or in fold full screen when the base
     * card's secondary view stands in as its left half. Computed by getTopLayerAnimator and read
     * by chooseAnimatorForAdd.
     */
    private boolean isCurPositionDouble;

    /**
     * When true, updateViewAtTop neither notifies the adapter before animating nor builds an
     * animator. The executor then only swaps the data.
     */
    private boolean isStateOpen;

    /**
     * Same as isCurPositionDouble, for the layer behind the top. It is not substituted when that
     * layer uses the big base layout.
     */
    private boolean isPrePositionDouble;

    /**
     * True only in fold full screen when the current and previous layers show the same left card
     * by id. That shared card then gets no separate entry or middle animation.
     */
    private boolean isCurPreLeftEqual;

    /**
     * Cleared by updateViewAtTop when approach animation is disabled and the stack goes from empty
     * to filled. getTopLayerAnimator then returns an empty set. It is restored when that executor
     * finishes.
     */
    private boolean isAnimationEnabled = true;

    /**
     * Holds the most recently started icon task. Each executeYoYoIconAnimation call replaces it.
     */
    private IconAnimationTask iconAnimationTask;

    /**
     * First and last visible layers, found in doOpenStateAnimation from the layout manager's
     * visible positions and logged there.
     */
    private int firstVisibleLayer;

    private int lastVisibleLayer;

    private List<StackItem> stackItems = new ArrayList<>();

    /**
     * With this constructor touchHelper stays null, so the removed-items and added-items top
     * updates run without an animation.
     */
    public HnStackAnimator() {
    }

    /**
     * @param touchHelper 拖动助手
     */
    public HnStackAnimator(StackViewTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    /**
     * Logs at debug level, prefixed by the object's toString, which identifies which executor or
     * this animator wrote the line.
     */
    private void logAnimatorMessage(Object object, String msg) {
        HnLogger.debug(LOG_TAG, object + " " + msg);
    }

    /**
     * Dispatches the finished callback only when isRunning reports true. The isRunning of this
     * class returns false.
     */
    @Override
    public void endAnimations() {
        if (isRunning()) {
            notifyAnimationsFinished();
        }
    }

    /**
     * Queues an updateViewAtTop executor with updateType 0. It builds the appear animator, uses
     * layout type 1 during the animation and reports animate type 21.
     */
    public void updateTopLayerType0(List<StackItem> oldList, List<StackItem> newList) {
        updateViewAtTop(oldList, newList, null, null, 0);
    }

    /**
     * Queues updateType 1. It builds the disappear animator, uses layout type 0 and reports
     * animate type 24.
     */
    public void updateTopLayerType1(List<StackItem> oldList, List<StackItem> newList) {
        updateViewAtTop(oldList, newList, null, null, ANIMATE_TYPE_DELETE);
    }

    /**
     * Queues updateType 2. The touch helper animates from oldTopItem to newTopItem.
     */
    public void updateTopLayerWithRemovedItems(List<StackItem> oldList, List<StackItem> newList,
                                               StackItem oldTopItem, StackItem newTopItem) {
        updateViewAtTop(oldList, newList, oldTopItem, newTopItem, ANIMATE_TYPE_ADD);
    }

    /**
     * Queues updateType 3. It takes the same touch-helper branch as type 2 but keeps its own
     * updateType for logging.
     */
    public void updateTopLayerWithAddedItems(List<StackItem> oldList, List<StackItem> newList,
                                             StackItem oldTopItem, StackItem newTopItem) {
        updateViewAtTop(oldList, newList, oldTopItem, newTopItem, ANIMATE_TYPE_REPLACE);
    }

    /**
     * 更新卡片尺寸参数
     *
     * @param stackInfo 常规参数
     */
    public void updateStackInfo(StackInfo stackInfo) {
        // These values feed the left-position arithmetic and the fold-screen branches. Call this
        // before queueing animations, or the math uses zeros and the default flag.
        isFoldFullScreen = stackInfo.isFoldFullScreen();
        parallelWidth = stackInfo.getParallelWidth();
        masterWidth = stackInfo.getMasterWidth();
        margin = stackInfo.getMargin();
    }

    /**
     * Maps each (item, distance) pair to container views. A one-card item gives one pair and a
     * two-card item gives two pairs with the same distance, so both halves move together. Items
     * whose containers are missing, or whose position arrays have another length, are logged and
     * skipped. A null adapter or empty input gives an empty list, which makes
     * getTranslationAnimator return null.
     */
    private List<Pair<View, Integer>> getMoveViewPairs(List<Pair<StackItem, Integer>> moveStackItemsPairs) {
        if (adapter == null || moveStackItemsPairs == null || moveStackItemsPairs.size() == 0) {
            HnLogger.info(LOG_TAG, "getMoveViewPairsByStackItemsPairs, mAdapter or stackItemsPair is null");
            return new ArrayList<>();
        }
        HnLogger.info(LOG_TAG, "getMoveViewPairsByStackItemsPairs");
        HnMultiStackView hnStackView = adapter.getHnStackView();
        List<Pair<View, Integer>> moveViewPairs = new ArrayList<>();

        for (int i = 0; i < moveStackItemsPairs.size(); i++) {
            // positionArray holds the adapter positions of the item's cards: one entry for a
            // single card, two for a pair.
            int[] positions = moveStackItemsPairs.get(i).first.positionArray;
            if (positions.length == 1) {
                HnStackItemContainerView view = hnStackView.getContainerViewAtIndex(positions[0]);
                if (view == null) {
                    HnLogger.error(LOG_TAG, "getMoveViewPairsByStackItemsPairs null");
                } else {
                    moveViewPairs.add(new Pair<View, Integer>(view, moveStackItemsPairs.get(i).second));
                }
            } else if (positions.length == 2) {
                HnStackItemContainerView leftView = hnStackView.getContainerViewAtIndex(positions[0]);
                HnStackItemContainerView rightView = hnStackView.getContainerViewAtIndex(positions[1]);
                if (leftView == null || rightView == null) {
                    HnLogger.error(LOG_TAG, "getMoveViewPairsByStackItemsPairs, left or right view is null");
                } else {
                    moveViewPairs.add(new Pair<View, Integer>(leftView, moveStackItemsPairs.get(i).second));
                    moveViewPairs.add(new Pair<View, Integer>(rightView, moveStackItemsPairs.get(i).second));
                }
            } else {
                HnLogger.error(LOG_TAG, "getMoveViewPairsByStackItemsPairs, length error");
            }
        }
        return moveViewPairs;
    }

    /**
     * 获取渐隐动画组合
     *
     * @return AnimatorSet
     */
    public AnimatorSet getDisappearAnimator2() {
        // Runs getTopLayerAnimator in removal mode. That refreshes the cached layer views and
        // delegates to chooseAnimatorForAddDisappear.
        return getTopLayerAnimator(true);
    }

    /**
     * getAppearAnimator
     *
     * @return AnimatorSet
     */
    public AnimatorSet getAppearAnimator() {
        // Runs getTopLayerAnimator in add mode, which animates the current layer in from below and
        // pushes the previous layer back.
        return getTopLayerAnimator(false);
    }

    /**
     * 从左侧推入一张卡
     */
    public void animateOneAtTopFromLeft(List<StackItem> oldList, List<StackItem> newList) {
        // Queues an executor that shows oldList, slides a new card in from the left, and then
        // commits newList. Null lists queue nothing.
        if (oldList == null || newList == null) {
            return;
        }
        // Copies are captured by the executor, so later changes to the caller's lists do not
        // affect data that is installed when the executor runs.
        List<StackItem> oldItems = new ArrayList<>(oldList);
        List<StackItem> newItems = new ArrayList<>(newList);
        AnimateExecutor executor = new AnimateExecutor() {
            @Override
            public void onBeforeAnimate() {
                HnLogger.info(LOG_TAG, "updateOneAtTopFromLeft before");
                // Takes the animate lock for the executor's life. resetAnimateLock in
                // onAnimationFinished releases it before the queue moves on.
                adapter.tryAcquireAnimateLock(0);
                postAnimatorListener(22, ANIMATE_STATE_START);
                // Installs the transitional list first, so the views exist in their starting
                // arrangement when the posted runnable builds the animator.
                adapter.initStackItemsAndCurrentLayer(oldItems);
                adapter.initStackItemAndViews();
                adapter.getHnStackView().setLayoutType(0);
                adapter.safeNotifyDataSetChanged();
            }

            @Override
            public AnimatorSet createAnimatorSet(HnStackViewAdapter adap) {
                HnLogger.info(LOG_TAG, "updateOneAtTopFromLeft doing");
                // A null result, for example when the current item has no left half, makes
                // executeAnimateExecutor call onAnimationFinished at once, so the data still
                // switches to newItems.
                return getUpdateLeftAnimator(newItems);
            }

            @Override
            public void onAnimationFinished() {
                HnLogger.info(LOG_TAG, "updateOneAtTopFromLeft after");
                // Commits the final list and refreshes the indicator from the new stack size, then
                // clears per-item update types set during the transition.
                adapter.initStackItemsAndCurrentLayer(newItems);
                adapter.initStackItemAndViews();
                adapter.getHnStackView().setIndicatorStatus(adapter.getStackViews().size());
                adapter.getHnStackView().showIndicator();
                adapter.getHnStackView().setLayoutType(0);
                adapter.clearUpdateAnimType();
                adapter.safeNotifyDataSetChanged();
                // The lock must be released before executeAnimatePendingList is called. Otherwise
                // tryAcquireAnimateLock fails there and the next executor never starts.
                adapter.resetAnimateLock(0);
                postAnimatorListener(22, ANIMATE_STATE_END);

                executeAnimatePendingList(false);
            }
        };
        logAnimatorMessage(executor, "updateOneAtTopFromLeft");
        // Animate type 22 is what the listener receives at start and end of this executor.
        executor.animateType = 22;
        pendingExecutors.add(executor);
        executeAnimatePendingList(false);
    }

    /**
     * @param newList newList
     */
    public void quietUpdateStackItems(List<StackItem> newList) {
        // Queues an executor that installs newList without animating. It still takes its turn in
        // the queue, so it runs only after earlier executors finish.
        if (newList == null) {
            return;
        }
        // The copy holds the target list. It is installed in onBeforeAnimate, not after an
        // animation.
        List<StackItem> oldItems = new ArrayList<>(newList);
        AnimateExecutor executor = new AnimateExecutor() {
            @Override
            public void onBeforeAnimate() {
                HnLogger.info(LOG_TAG, "quietUpdate before");
                adapter.tryAcquireAnimateLock(0);
                postAnimatorListener(23, ANIMATE_STATE_START);
                adapter.initStackItemsAndCurrentLayer(oldItems);
                adapter.initStackItemAndViews();
                adapter.safeNotifyDataSetChanged();
            }

            @Override
            public AnimatorSet createAnimatorSet(HnStackViewAdapter adap) {
                HnLogger.info(LOG_TAG, "quietUpdate doing");
                // 该Executor仅用于占用动画队列并构成事件链，本身并不直接执行动画
                return null;
            }

            @Override
            public void onAnimationFinished() {
                HnLogger.info(LOG_TAG, "quietUpdate after");
                // Resets the indicator to position 0 before recomputing its status from the
                // installed stack size.
                adapter.getHnStackView().indicatorPosition = 0;
                adapter.getHnStackView().setIndicatorStatus(adapter.getStackViews().size());
                adapter.resetAnimateLock(0);
                postAnimatorListener(23, ANIMATE_STATE_END);

                executeAnimatePendingList(false);
            }
        };
        logAnimatorMessage(executor, "quiet Update");
        // Animate type 23 is reported for this executor's start and end events.
        executor.animateType = 23;
        pendingExecutors.add(executor);
        executeAnimatePendingList(false);
    }

    /**
     * 获取从左侧推入新卡的动画组合
     *
     * @param newList newList
     * @return AnimatorSet
     */
    public AnimatorSet getUpdateLeftAnimator(List<StackItem> newList) {
        // Builds the slide-from-left set for the current top item. Its main container is at
        // positionArray[0] and its left half at positionArray[1]. The new top card comes from the
        // last element of newList. Returns null when the stack view or current item is missing, or
        // when either half's container is missing.
        AnimatorSet animatorSet = new AnimatorSet();
        int curLayer = adapter.getCurrentLayer();
        HnMultiStackView hnStackView = adapter.getHnStackView();
        StackItem curStackItem = adapter.getStackItem(curLayer);
        if (hnStackView == null || curStackItem == null) {
            logAnimatorMessage(this, "getAddAtTopAnimator: hnMultiStackView or curStackItem is null");
            return null;
        }

        // In fold full screen the current item's update animation type is reset to 0 before the
        // left-only animator is chosen below.
        if (isFoldFullScreen) {
            curStackItem.setCardUpdateAnimType(0);
        }
        int[] curPositions = curStackItem.positionArray;
        // currentLayerLeftView is assigned only when there are two positions, so with a single
        // card it keeps whatever an earlier build left in it.
        currentLayerView = hnStackView.getContainerViewAtIndex(curPositions[0]);
        if (curPositions.length > 1) {
            currentLayerLeftView = hnStackView.getContainerViewAtIndex(curPositions[1]);
        }
        // 使用新stackItems的topOne
        StackItem topOneStackItem = newList.get(newList.size() - 1);
        HnStackViewItemView topOneView = null;
        if (topOneStackItem != null) {
            // The new top card view that fades in while the current card's view fades out.
            topOneView = topOneStackItem.getMasterCardView();
        }
        HnStackViewItemView removeView = null;
        if (currentLayerView != null) {
            removeView = currentLayerView.getStackItemView();
        }
        int master2Pos;

        // Without a left view the start edge defaults to 0. Example: parallelWidth 500 and margin
        // 20 then give addedLeftPos 520.
        if (currentLayerLeftView != null) {
            master2Pos = currentLayerLeftView.getLeft();
        } else {
            master2Pos = 0;
        }
        int addedLeftPos = master2Pos + parallelWidth + margin;
        int addedRightPos = 0;
        if (currentLayerView != null) {
            // The right edge stays where the main container currently ends, so only the left card
            // changes its horizontal span.
            addedRightPos = currentLayerView.getRight();
        }
        HnLogger.info(LOG_TAG, "getUpdateLeftAnimator: "
            + "mCurrentLayerLeftView=" + currentLayerLeftView + ", mCurrentLayerView=" + currentLayerView);
        if (currentLayerLeftView != null && currentLayerView != null) {
            // Fold full screen animates only the left container. Otherwise both containers move to
            // their new edges and removeView crossfades to topOneView.
            if (isFoldFullScreen) {
                animatorSet.playTogether(
                    HnStackViewAnimationUtils.getAddFromLeftAnimator(currentLayerLeftView));
            } else {
                animatorSet.playTogether(
                    HnStackViewAnimationUtils.getAddFromLeftAndRightAnimator(
                        currentLayerLeftView, currentLayerView, addedLeftPos, addedRightPos));
                animatorSet.playTogether(
                    HnStackViewAnimationUtils.getTopAndMiddleTransparencyAnimator(removeView, topOneView));
            }
            HnStackViewItemView addView = topOneView;
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The new card is attached into the current container when the set starts, and
                    // only if it has no parent container yet, so a view already in place is not
                    // added twice.
                    if (addView != null && currentLayerView != null) {
                        if (addView.getParentContainerView() == null) {
                            currentLayerView.addView(addView);
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }
            });
            return animatorSet;
        }
        // Reached when either half is missing. The caller treats null as "finish immediately".
        return null;
    }

    /**
     * 执行布局前的删除及2变1动画
     *
     * @param oldList  oldList
     * @param newList  newList
     * @param isReverse isReverse
     * @param isUpdateData isUpdateData
     */
    public void doBeforeAnimationByLists(List<StackItem> oldList, List<StackItem> newList, boolean isReverse,
                                         boolean isUpdateData) {
        // Runs only in the OPEN state. Otherwise it logs and returns without touching data, and
        // the caller's update flow continues without a before-layout pass.
        if (oldList == null || newList == null) {
            HnLogger.info(LOG_TAG, "doBeforeAnimation, old list or new list is null");
            return;
        }

        if (!adapter.isState(HnStackViewLayoutManager.State.OPEN)) {
            HnLogger.info(LOG_TAG, "doBeforeAnimation, status error");
            return;
        }

        HnLogger.info(LOG_TAG, "doBeforeAnimation");
        // Works on copies, reversing only the new copy when isReverse is set, so the diff compares
        // old and new lists in the same order.
        List<StackItem> oldStackItems = new ArrayList<>(oldList);
        List<StackItem> newStackItems = new ArrayList<>(newList);

        if (isReverse) {
            HnLogger.info(LOG_TAG, "doBeforeAnimation, reverse new list");
            Collections.reverse(newStackItems);
        }
        logStackItemList(oldStackItems, "doBeforeAnimation oldList");
        logStackItemList(newStackItems, "doBeforeAnimation newList");

        HnStackViewLayoutManager layoutManager =
                adapter.getHnStackViewLayoutManager();
        final List<Animator> beforeAnimatorSetList = new ArrayList<>();

        List<Animator> itemChange2to1AnimatorList = new ArrayList<>();
        // With isAfterLayout false this collects pairs that go from two cards to one and asks the
        // stack view for their delete animators.
        AnimatorSet itemChange2To1AnimatorSet =
                getItemChangedAnimatorSetByStacks(oldStackItems, newStackItems, false, false);
        if (itemChange2To1AnimatorSet != null) {
            HnLogger.info(LOG_TAG, "Size 2 to 1 Animator");
            itemChange2to1AnimatorList.add(itemChange2To1AnimatorSet);
        }

        if (itemChange2to1AnimatorList.size() > 0) {
            HnLogger.info(LOG_TAG, "stack Item Size change Animator");
            AnimatorSet itemChangeAnimatorSet = new AnimatorSet();
            itemChangeAnimatorSet.playTogether(itemChange2to1AnimatorList);
            beforeAnimatorSetList.add(itemChangeAnimatorSet);
        }

        // Removal animators: scale to 0.9 and fade out for items missing from the new list, plus
        // translation of the surviving items that move up.
        List<Animator> removeAnimatorList = getRemoveAnimatorListByStacks(oldStackItems, newStackItems);
        if (removeAnimatorList.size() != 0) {
            HnLogger.info(LOG_TAG, "doBeforeAnimation, removeAnimatorList != 0");
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(removeAnimatorList);
            beforeAnimatorSetList.add(animatorSet);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // The two-to-one set plays first and the removal set second, so a pair has collapsed
        // before neighbouring removals start.
        animatorSet.playSequentially(beforeAnimatorSetList);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                HnLogger.info(LOG_TAG, "doBeforeAnimation");
                // setIsLayoutFinished(false) makes doOpenStateAnimation and animateUpdateStackView
                // refuse new open-state updates until onAnimationEnd sets it back to true.
                layoutManager.setIsLayoutFinished(false);
                layoutManager.callRemoveAnimationStartCallBack();
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                HnLogger.info(LOG_TAG, "doBeforeAnimation, onAnimationEnd");
                layoutManager.callRemoveAnimationEndCallBack();
                layoutManager.setIsLayoutFinished(true);
                // The adapter receives the caller's list, reversed only when isReverse is false.
                // With isReverse true, as animateUpdateStackView passes, the list is installed in
                // its given order while the diff above used the reversed copy.
                if (isUpdateData) {
                    HnLogger.info(LOG_TAG, "doBeforeAnimation, updateData isReverse " + isReverse);
                    updateData(newList, !isReverse);
                } else {
                    HnLogger.info(LOG_TAG, "doBeforeAnimation, safeNotifyDataSetChanged");
                    adapter.safeNotifyDataSetChanged();
                }
            }
        });
        // Started directly, not through pendingExecutors, so it does not wait for or hold the
        // animate lock.
        animatorSet.start();
    }

    /**
     * 执行animateExecutor：先做准备工作，再post到HnMultiStackView中创建并启动动画集合
     *
     * @param animateExecutor animateExecutor
     * @param stackAdapter stackAdapter
     */
    private void executeAnimateExecutor(final AnimateExecutor animateExecutor, final HnStackViewAdapter stackAdapter) {
        // The before step runs synchronously. Building and starting the set is deferred to a
        // runnable posted on the stack view, so it happens after the current call returns and
        // onBeforeAnimate's data changes have reached the view.
        if (animateExecutor == null) {
            HnLogger.info(LOG_TAG, "executeAnimateExecutor: executor is null");
            return;
        }
        animateExecutor.onBeforeAnimate();
        // Marks currentExecutor as having a posted runnable in flight. From
        // executeAnimatePendingList that is the same executor being run.
        setExecutorFlag(true);
        Runnable runnable = new Runnable() {
            // Instrumentation hooks wrap run. They do not affect the animation logic.
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                HnLogger.info(LOG_TAG, "run: executeAnimateExecutor animatorSet");
                // Container views are looked up here, after onBeforeAnimate installed the
                // transitional data, not when the update was queued.
                AnimatorSet animatorSet = animateExecutor.createAnimatorSet(stackAdapter);
                // The flag marks this posted runnable as pending, so it is cleared on this
                // executor, not on currentExecutor, which onAnimationFinished may have moved on.
                animateExecutor.isFlagged = false;
                if (animatorSet != null) {
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation, boolean isReverse) {
                            if (stackAdapter != null) {
                                stackAdapter.setDoingStretchAnim(false);
                            }
                            animateExecutor.onAnimationFinished();
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The adapter is told a stretch animation is running for the whole
                            // span of the set.
                            if (stackAdapter != null) {
                                stackAdapter.setDoingStretchAnim(true);
                            }
                        }
                    });
                    animatorSet.start();
                } else {
                    // A null set, as from quietUpdateStackItems or an open-state updateViewAtTop,
                    // finishes the executor inside the same posted run, so the queue keeps moving.
                    animateExecutor.onAnimationFinished();
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        };
        if (currentExecutor != null) {
            // Keeps a handle to the posted runnable on the current executor.
            currentExecutor.pendingRunnable = runnable;
        }
        stackAdapter.getHnStackView().post(runnable);
        HnLogger.info(LOG_TAG,
            "executeAnimateExecutor: mHnMultiStackView.isAttachedToWindow="
                + stackAdapter.getHnStackView().isAttachedToWindow());
    }

    /**
     * 取出并执行下一个待执行的AnimateExecutor
     *
     * @param isAsync isAsync
     */
    public void executeAnimatePendingList(boolean isAsync) {
        // Drains pendingExecutors one at a time. Executors call it again from onAnimationFinished,
        // so the queue advances only as each animation completes.
        if (adapter == null) {
            HnLogger.error(LOG_TAG, "executeAnimatePendingList: mAdapter is null");
            return;
        }
        // A held touch lock leaves everything queued. setAnimationLock or forceUnlock calls back
        // in with isAsync true once locks are released.
        if (isAnimationLocked()) {
            logAnimatorMessage(this, "executeAnimatePendingList: touch locked");
            return;
        }
        // When the animate lock is taken, an executor is running and will call back here when
        // done. Non-async callers still get a type-2 start event.
        if (!adapter.tryAcquireAnimateLock(0)) {
            if (!isAsync) {
                postAnimatorListener(ANIMATE_TYPE_UPDATE, ANIMATE_STATE_START);
            }
            logAnimatorMessage(this, "executeAnimatePendingList"
                + " !adapter.getAnimateTouchLock(LOCK_TYPE_ANIMATE)");
            return;
        }
        // An empty queue clears currentExecutor and releases the lock just acquired. A chain of
        // executors therefore ends with an extra type-2 end event after each executor's own end
        // event.
        if (pendingExecutors.size() == 0) {
            logAnimatorMessage(this, "animation list empty, isPendingUpdate:" + isPendingUpdate);
            currentExecutor = null;
            adapter.resetAnimateLock(0);
            if (!isAsync) {
                postAnimatorListener(ANIMATE_TYPE_UPDATE, ANIMATE_STATE_END);
            }
            return;
        }
        logAnimatorMessage(this, "executeAnimatePendingList start");
        // First in, first out: the oldest queued executor runs next.
        currentExecutor = pendingExecutors.remove(0);
        executeAnimateExecutor(currentExecutor, adapter);
    }


    /**
     * 非打开状态下，根据新旧顶层卡片选择更新方式
     */
    private void performDiffAnimations(List<StackItem> newItems, boolean isOpenStateUpdate) {
        // Closed-state update. It compares the last element of newItems, the new top, with the
        // current top layer and queues one top-layer executor. newDisplayList is the transitional
        // list shown during that animation: optionally the base card, then the old top, then the
        // new top.
        postAnimatorListener(ANIMATE_TYPE_UPDATE, ANIMATE_STATE_START);
        int currentLayerPosition = adapter.getCurrentLayer();
        // animateUpdateStackView guarantees at least one item, so this index is valid.
        StackItem topItem = newItems.get(newItems.size() - 1);
        StackItem curTopItem = adapter.getStackItem(currentLayerPosition);
        StackItem oriBaseCardItem = adapter.getBaseCard();
        List<StackItem> newDisplayList = new ArrayList<>();
        boolean isBaseCardTriggerByOldTopItem = false;
        if (curTopItem != null) {
            isBaseCardTriggerByOldTopItem = curTopItem.isBigBaseLayout();
        }
        boolean isOp = false;
        if (curTopItem != null && topItem != null) {
            // condition1: the top shrinks from a pair to a single card. condition2: a single card
            // that is not in big base layout becomes a pair.
            boolean condition1 = (curTopItem.hasSecondaryCardView() && !topItem.hasSecondaryCardView());

            boolean condition2 = (!curTopItem.hasSecondaryCardView()
                && !isBaseCardTriggerByOldTopItem && topItem.hasSecondaryCardView());
            if (condition1) {
                String card1Id = topItem.getMasterCardView().getHnStackViewItemViewId();
                String card2Id = curTopItem.getMasterCardView().getHnStackViewItemViewId();
                // The new single top is the old pair's main card, so the touch helper animates the
                // left card away from curTopItem to topItem.
                if (TextUtils.equals(card1Id, card2Id)) {
                    if (isFoldFullScreen && oriBaseCardItem != null) {
                        newDisplayList.add(oriBaseCardItem);
                    }
                    newDisplayList.add(curTopItem);
                    updateTopLayerWithRemovedItems(newDisplayList, newItems, curTopItem, topItem);
                    isOp = true;
                } else if (TextUtils.equals(card1Id,
                    curTopItem.getSecondaryCardView().getHnStackViewItemViewId())) {
                    if (isFoldFullScreen && oriBaseCardItem != null) {
                        newDisplayList.add(oriBaseCardItem);
                    }
                    newDisplayList.add(curTopItem);
                    if (topItem.isBigBaseLayout() && isFoldFullScreen) {
                        topItem.setCardUpdateAnimType(ANIMATE_TYPE_DELETE);
                        newDisplayList.add(topItem);
                        updateTopLayerType0(newDisplayList, newItems);
                    } else {
                        updateTopLayerWithAddedItems(newDisplayList, newItems, curTopItem, topItem);
                    }
                    isOp = true;
                }
            } else if (condition2) {
                //card1Id是相同的主卡
                String card1Id = curTopItem.getMasterCardView().getHnStackViewItemViewId();
                String card2Id = topItem.getMasterCardView().getHnStackViewItemViewId();
                // Same main card gaining a left partner. A pair of the old main card view and the
                // new secondary view slides in from the left. This branch returns here and skips
                // the isOp handling below.
                if (TextUtils.equals(card1Id, card2Id)) {
                    HnStackViewItemView masterCardView = curTopItem.getMasterCardView();
                    HnStackViewItemView secondaryCardView = topItem.getSecondaryCardView();
                    if (masterCardView != null && topItem.getMasterCardView() != null) {
                        // The reused main view takes the base-card flag of the new item's main
                        // card, since it now stands for that card.
                        masterCardView.setBaseCard(topItem.getMasterCardView().isBaseCard());
                    }
                    // 构造需要更新的双卡，主卡是旧的topOne, 副卡是新的topOne
                    StackItem addTopOne;
                    // In fold full screen with a base card, that card leads the display list,
                    // marked for update, in place of the old top.
                    if (isFoldFullScreen && oriBaseCardItem != null) {
                        oriBaseCardItem.setCardUpdateAnimType(ANIMATE_TYPE_UPDATE);
                        newDisplayList.add(oriBaseCardItem);
                    } else {
                        newDisplayList.add(curTopItem);
                    }
                    addTopOne = new StackItem(masterCardView, secondaryCardView, topItem.depend, false);
                    addTopOne.setCardUpdateAnimType(ANIMATE_TYPE_UPDATE);
                    newDisplayList.add(addTopOne);
                    animateOneAtTopFromLeft(newDisplayList, newItems);
                    // isOpenStateUpdate carries the caller's isUpdateData. When set, the reused
                    // main card is marked done and the icon animation plays on the new pair.
                    if (isOpenStateUpdate) {
                        masterCardView.setAnimationDone(true);
                        executeYoYoIconAnimation(addTopOne);
                    }
                    return;
                } else if (!isFoldFullScreen) {
                    TextUtils.equals(card1Id, topItem.getSecondaryCardView().getHnStackViewItemViewId());
                }
            }

            // The old top is gone from the new list but the new top already exists in the current
            // stack. The display list shows the new top under the old one, and the disappear
            // animation reveals it.
            if (!isOp && !isContainsStackItemCard(curTopItem, newItems)
                && isContainsStackItemCard(topItem, adapter.getStackViews())) {
                // The base card is prepended only when neither top card is the base card itself,
                // so it is not listed twice.
                if (oriBaseCardItem != null && !curTopItem.getMasterCardView().isBaseCard()
                    && !topItem.getMasterCardView().isBaseCard()) {
                    newDisplayList.add(oriBaseCardItem);
                }
                newDisplayList.add(topItem);
                newDisplayList.add(curTopItem);
                updateTopLayerType1(newDisplayList, newItems);
                isOp = true;
            }
        }

        if (isOp) {
            if (isOpenStateUpdate) {
                executeYoYoIconAnimation(topItem);
            }
            return;
        } else { //否则认为是全换了
            // The main card changed, so treat it as a full replacement: the new top, marked delete
            // type, is appended and animated in with the appear animator.
            if (!topItem.isMasterCardViewIdEquals(curTopItem)) {
                if (curTopItem != null && oriBaseCardItem != null
                    && !curTopItem.getMasterCardView().isBaseCard()
                    && !topItem.getMasterCardView().isBaseCard()) {
                    newDisplayList.add(oriBaseCardItem);
                }
                if (curTopItem != null) {
                    newDisplayList.add(curTopItem);
                }
                // Fold full screen with an empty stack, a single new top and no base card yet: the
                // base card is looked up in newItems. The loop does not break, so the last
                // matching item wins.
                if (isFoldFullScreen && adapter.getStackViews().size() == 0 && !topItem.hasSecondaryCardView()
                    && !adapter.isBigBaseLayout() && oriBaseCardItem == null) {
                    for (StackItem item : newItems) {
                        if (item.getMasterCardView() != null && item.getMasterCardView().isBaseCard()) {
                            oriBaseCardItem = item;
                        }
                    }
                    if (oriBaseCardItem != null) {
                        // The new top is re-paired with the base card's small weather card view in
                        // big base layout, otherwise with its secondary view, so it shows as a
                        // pair.
                        if (oriBaseCardItem.isBigBaseLayout()) {
                            topItem = new StackItem(topItem.getMasterCardView(),
                                    oriBaseCardItem.getSmallWeatherCardView(), topItem.depend, false);
                        } else {
                            topItem = new StackItem(topItem.getMasterCardView(),
                                    oriBaseCardItem.getSecondaryCardView(), topItem.depend, false);
                        }
                    }
                }

                topItem.setCardUpdateAnimType(ANIMATE_TYPE_DELETE);
                newDisplayList.add(topItem);
                updateTopLayerType0(newDisplayList, newItems);
                if (isOpenStateUpdate) {
                    executeYoYoIconAnimation(topItem);
                }
            } else {
                // Same main card and no structural change: the type is reset to 0 and newItems is
                // installed through the queue without an animation.
                topItem = newItems.get(newItems.size() - 1);
                topItem.setCardUpdateAnimType(0);
                quietUpdateStackItems(newItems);
            }
        }
    }

    /**
     * 1变2时，将与旧卡相同的新卡标记为动画已完成
     *
     * @param stackItemPairs 旧卡与新卡的配对
     */
    private void markOldViewsAnimationDone(List<Pair<StackItem, StackItem>> stackItemPairs) {
        // For pairs that grew from one card to two, finds which new card (main or secondary)
        // carries the old card's id and marks it animation-done. The newly joined card stays
        // unmarked. Example: old single card A becoming pair (A, B) flags A's view. Pairs of any
        // other shape, null views or a null old id are logged and skipped.
        for (Pair<StackItem, StackItem> stackItemPair : stackItemPairs) {
            StackItem oldItemPair = stackItemPair.first;
            StackItem newItemPair = stackItemPair.second;
            if (oldItemPair.positionArray.length == 1 && newItemPair.positionArray.length == 2) {
                HnStackViewItemView oldCard = oldItemPair.getMasterCardView();
                HnStackViewItemView newMasterCard = newItemPair.getMasterCardView();
                HnStackViewItemView newSecondaryCard = newItemPair.getSecondaryCardView();
                if (oldCard == null || newMasterCard == null || newSecondaryCard == null) {
                    HnLogger.error(LOG_TAG, "setOldViewAnimationDone, card view error");
                    continue;
                }
                String oldCardId = oldCard.getHnStackViewItemViewId();
                String newMasterCardId = newMasterCard.getHnStackViewItemViewId();
                String newSecondaryCardId = newSecondaryCard.getHnStackViewItemViewId();
                if (oldCardId == null) {
                    HnLogger.error(LOG_TAG, "setOldViewAnimationDone, old card id error");
                    continue;
                }
                if (oldCardId.equals(newMasterCardId)) {
                    newMasterCard.setAnimationDone(true);
                } else if (oldCardId.equals(newSecondaryCardId)) {
                    newSecondaryCard.setAnimationDone(true);
                } else {
                    HnLogger.error(LOG_TAG, "setOldViewAnimationDone, id does not match");
                }
            } else {
                HnLogger.error(LOG_TAG, "setOldViewAnimationDone, length error");
            }
        }
    }

    /**
     * 删除全部卡片的动画
     *
     * @param stackAdapter stackAdapter
     * @return AnimatorSet
     */
    public AnimatorSet getDestroyStackViewAnimator(HnStackViewAdapter stackAdapter) {
        // An empty stack returns null, so animateDelList's executor clears data without animating.
        if (stackAdapter.getStackViews().size() == 0) {
            return null;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // positionArray[0] of the current and previous layers is the main container and [1] is the
        // left half.
        int[] curPositions = stackAdapter.getCurrentLayerPositions();
        HnMultiStackView hnStackView = stackAdapter.getHnStackView();
        //当前层的卡片（前台）
        HnStackItemContainerView curContainerView = hnStackView.getContainerViewAtIndex(curPositions[0]);
        HnStackItemContainerView curContainerViewLeft = null;
        if (curPositions.length == 2) {
            curContainerViewLeft = hnStackView.getContainerViewAtIndex(curPositions[1]);
        }
        //前一层的卡片（背后的）
        int previousLayer = stackAdapter.getPreviousLayer();
        // Reads the previous layer's stack item without a null check, so the adapter must have a
        // previous layer whenever the stack is non-empty.
        int[] prePositions = stackAdapter.getStackItem(previousLayer).positionArray;
        HnStackItemContainerView preContainerView = hnStackView.getContainerViewAtIndex(prePositions[0]);
        HnStackItemContainerView preContainerViewLeft = null;
        if (prePositions.length == 2) {
            preContainerViewLeft = hnStackView.getContainerViewAtIndex(prePositions[1]);
        }
        // A missing main container gives an empty, non-null set. The executor still starts it and
        // finishes through its end listener.
        if (curContainerView == null || preContainerView == null) {
            return animatorSet;
        }

        //只剩一层时全部删除
        boolean isDeleteAll = (stackAdapter.getLayerCount() == 1);
        // The current layer scales and fades out as the top item. The previous layer gets the
        // middle-item exit only when more than one layer exists.
        animatorSet.playTogether(HnStackViewAnimationUtils.getTopItemExitScaleAnimator(curContainerView),
            HnStackViewAnimationUtils.getTopItemExitTransparencyAnimator(curContainerView));
        if (!isDeleteAll) {
            animatorSet.playTogether(HnStackViewAnimationUtils.getMiddleItemExitScaleAnimator(preContainerView),
                HnStackViewAnimationUtils.getMiddleItemExitTransparencyAnimator(preContainerView));
        }
        HnStackItemContainerView baseContainerView = null;
        isBaseCardHidden = false;
        // In fold full screen with a base card, its position array needs at least two entries and
        // [1] is its container. A shorter array returns null, which skips the animation.
        if (isFoldFullScreen && stackAdapter.getBaseCard() != null) {
            if (HnStackViewUtils.isArrayEmpty(stackAdapter.getBaseCardPositions())
                || stackAdapter.getBaseCardPositions().length <= 1) {
                HnLogger.error(LOG_TAG, "getDestroyStackViewAnimator: getBaseCardPositions is null array");
                return null;
            }
            baseContainerView = hnStackView.getContainerViewAtIndex(
                stackAdapter.getBaseCardPositions()[1]);
        }
        // Without a left half of its own, the current layer in fold full screen uses the base card
        // container as its left part. isBaseCardHidden records that.
        if (curContainerViewLeft != null) {
            animatorSet.playTogether(HnStackViewAnimationUtils.getTopItemExitScaleAnimator(curContainerViewLeft),
                HnStackViewAnimationUtils.getTopItemExitTransparencyAnimator(curContainerViewLeft));
        } else if (isFoldFullScreen) {
            isBaseCardHidden = true;
            animatorSet.playTogether(HnStackViewAnimationUtils.getTopItemExitScaleAnimator(baseContainerView),
                HnStackViewAnimationUtils.getTopItemExitTransparencyAnimator(baseContainerView));
        }
        // The previous layer's left half, or otherwise the base card when not already animated as
        // top, gets the middle exit. This too applies only when more than one layer exists.
        if (preContainerViewLeft != null && !isDeleteAll) {
            animatorSet.playTogether(
                HnStackViewAnimationUtils.getMiddleItemExitScaleAnimator(preContainerViewLeft),
                HnStackViewAnimationUtils.getMiddleItemExitTransparencyAnimator(preContainerViewLeft));
        } else if (isFoldFullScreen && !isBaseCardHidden && !isDeleteAll) {
            animatorSet.playTogether(
                HnStackViewAnimationUtils.getMiddleItemExitScaleAnimator(baseContainerView),
                HnStackViewAnimationUtils.getMiddleItemExitTransparencyAnimator(baseContainerView));
        }
        return animatorSet;
    }

    /**
     * Returning true asks RecyclerView to call runPendingAnimations, which does nothing here. The
     * holder is left as is.
     */
    @Override
    public boolean animateRemove(@NonNull RecyclerView.ViewHolder holder) {
        return true;
    }

    @Override
    public boolean animateAdd(@NonNull RecyclerView.ViewHolder holder) {
        return true;
    }

    @Override
    public boolean animateMove(@NonNull RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        return true;
    }

    @Override
    public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        return true;
    }

    /**
     * Intentionally empty: queued executors and the open-state passes drive all movement.
     */
    @Override
    public void runPendingAnimations() {
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder item) {
    }

    /**
     * Reports no running animations to RecyclerView, so endAnimations does not dispatch.
     */
    @Override
    public boolean isRunning() {
        return false;
    }

    /**
     * Non-empty payloads let RecyclerView rebind into the same holder. Otherwise
     * SimpleItemAnimator decides, which reuses the holder when change animations are disabled or
     * the holder is invalid.
     */
    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,
                                             @NonNull List<Object> payloads) {
        return !payloads.isEmpty() || super.canReuseUpdatedViewHolder(viewHolder, payloads);
    }

    /**
     * Must be called before any update. The queue and most builders read the adapter's stack view,
     * layout manager and items.
     */
    public void setAdapter(HnStackViewAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Consulted by updateViewAtTop executors when they run, not when they are queued.
     */
    public void setStateOpen(boolean isStateOpen) {
        this.isStateOpen = isStateOpen;
    }

    /**
     * Tells RecyclerView's listeners that item animations finished.
     */
    private void notifyAnimationsFinished() {
        dispatchAnimationsFinished();
    }

    /**
     * Only currentExecutor is flagged. The posted runnable later clears the flag on the executor
     * it belongs to.
     */
    private void setExecutorFlag(boolean flag) {
        if (currentExecutor != null) {
            currentExecutor.isFlagged = flag;
        }
    }

    /**
     * True as soon as any old item has no match in the new list. Matching uses getStackItemIndex,
     * so a single card that became the secondary half of a pair still counts as present.
     */
    private boolean isNeedRemoveAnimation(List<StackItem> oldList, List<StackItem> newList) {
        HnLogger.info(LOG_TAG, "isNeedRemoveAnimation");
        for (int i = 0; i < oldList.size(); i++) {
            StackItem oldStackItem = oldList.get(i);
            int index = getStackItemIndex(newList, oldStackItem);
            if (index < 0) {
                HnLogger.info(LOG_TAG, "isNeedRemoveAnimation, isNeedAddAnimation true");
                return true;
            }
        }
        HnLogger.info(LOG_TAG, "isNeedRemoveAnimation, return false");
        return false;
    }

    /**
     * Mirror of isNeedRemoveAnimation: true when any new item has no match among the old items.
     */
    private boolean getIsNeedAddAnimation(List<StackItem> oldList, List<StackItem> newList) {
        boolean isNeedAddAnimation = false;

        //是否存在添加
        for (int i = 0; i < newList.size(); i++) {
            StackItem newStackItem = newList.get(i);
            int index = getStackItemIndex(oldList, newStackItem);
            if (index < 0) {
                isNeedAddAnimation = true;
                break;
            }
        }

        if (isNeedAddAnimation) {
            HnLogger.info(LOG_TAG, "getIsNeedAddAnimation, isNeedAddAnimation true");
        } else {
            HnLogger.info(LOG_TAG, "getIsNeedAddAnimation, isNeedAddAnimation false");
        }

        return isNeedAddAnimation;
    }

    /**
     * Collects old items with no match in the new list. These are the views that scale down and
     * fade out before layout.
     */
    private List<StackItem> getRemoveStackItemsByLists(List<StackItem> oldList, List<StackItem> newList) {
        HnLogger.info(LOG_TAG, "getRemoveStackItemsByLists");
        List<StackItem> removeStackItems = new ArrayList<>();
        for (int i = 0; i < oldList.size(); i++) {
            StackItem oldStackItem = oldList.get(i);
            int index = getStackItemIndex(newList, oldStackItem);
            if (index < 0) {
                HnLogger.info(LOG_TAG, "getRemoveStackItemsByLists, index " + i
                    + " oldStackItem " + oldStackItem.hashCode());
                removeStackItems.add(oldStackItem);
            }
        }
        return removeStackItems;
    }

    /**
     * Collects new items with no old match. With isYoYoIconAnimation each one also starts its icon
     * animation right away, before any add animator is built.
     */
    public List<StackItem> getAddStackItemsByLists(List<StackItem> oldList, List<StackItem> newList,
                                                   boolean isYoYoIconAnimation) {
        HnLogger.info(LOG_TAG, "getAddStackItemsByLists");
        List<StackItem> addStackItems = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            StackItem newStackItem = newList.get(i);
            int index = getStackItemIndex(oldList, newStackItem);
            if (index < 0) {
                HnLogger.info(LOG_TAG, "getRemoveStackItemsByLists, index " + i
                    + " newStackItem " + newStackItem.hashCode());
                addStackItems.add(newStackItem);

                if (isYoYoIconAnimation) {
                    executeYoYoIconAnimation(newStackItem);
                }
            }
        }
        return addStackItems;
    }

    /**
     * For each item present in both lists, compares its offset before and after. Before layout
     * (isAfterLayout false) it keeps upward moves, or all moves when nothing is added, keyed by
     * the old item. After layout it keeps downward moves, or all moves when nothing is removed,
     * keyed by the new item, because views are looked up by that list's positions. Example: old
     * offset 660 and new offset 330 give distance -330, an upward move kept before layout.
     */
    public List<Pair<StackItem, Integer>> getMoveStackItemPairsByLists(List<StackItem> oldList,
                                                                       List<StackItem> newList,
                                                                       boolean isAfterLayout) {
        List<Pair<StackItem, Integer>> moveStackItemPairs = new ArrayList<>();

        for (int i = 0; i < oldList.size(); i++) {
            StackItem oldStackItem = oldList.get(i);
            int newStackItemPosition = getStackItemIndex(newList, oldStackItem);
            if (newStackItemPosition >= 0) {
                int oldIndex = i;
                int newIndex = newStackItemPosition;
                int oldItemOffset = getOffsetByPosition(oldList, oldIndex, true);
                int newItemOffset = getOffsetByPosition(newList, newIndex, false);
                if (newItemOffset != oldItemOffset) {
                    StackItem newStackItem = newList.get(newStackItemPosition);
                    int distance = newItemOffset - oldItemOffset;
                    HnLogger.info(LOG_TAG,
                        "getMoveStackItemPairsByLists stackItem " + (isAfterLayout ? newStackItem.hashCode()
                            : oldStackItem.hashCode()) + " oldIndex " + oldIndex + " newIndex " + newIndex
                            + " oldItemOffset " + oldItemOffset + " newItemOffset "
                            + newItemOffset + " distance: " + distance + " isAfterLayout " + isAfterLayout);
                    if (isAfterLayout && (distance > 0 || !isNeedRemoveAnimation(oldList, newList))) {
                        moveStackItemPairs.add(new Pair<StackItem, Integer>(newStackItem, distance));
                    } else if (!isAfterLayout && (distance < 0 || !getIsNeedAddAnimation(oldList, newList))) {
                        moveStackItemPairs.add(new Pair<StackItem, Integer>(oldStackItem, distance));
                    }
                }
            }
        }

        return moveStackItemPairs;
    }

    /**
     * Builds the before-layout removal animators from views still laid out for the old list. An
     * empty result tells doBeforeAnimationByLists to skip the removal stage.
     */
    private List<Animator> getRemoveAnimatorListByStacks(List<StackItem> oldList, List<StackItem> newList) {
        if (oldList == null || newList == null) {
            HnLogger.info(LOG_TAG, "getRemoveAnimatorListByStacks, oldList or newList is null");
            return new ArrayList<>();
        }

        logStackItemList(oldList, "oldList");
        logStackItemList(newList, "newList");

        List<StackItem> removeStackItems = getRemoveStackItemsByLists(oldList, newList);
        if (removeStackItems.size() == 0) {
            HnLogger.info(LOG_TAG,
                "getRemoveAnimatorListByStacks, removeStackItems is null, no need do rm animation");
            return new ArrayList<>();
        }

        // Moves are measured now, before layout, so surviving views slide into the gaps left by
        // removed items.
        List<Pair<StackItem, Integer>> moveStackItemPairs = getMoveStackItemPairsByLists(oldList, newList, false);
        List<View> removeViews = getContainerViewByStackItems(removeStackItems);
        List<Pair<View, Integer>> moveViewPairs = getMoveViewPairs(moveStackItemPairs);
        return getRemoveAnimatorByViews(removeViews, moveViewPairs);
    }

    /**
     * After-layout addition animators. Added views scale from 0.9 and fade in, and moved views
     * slide back from their old offset to the new layout position.
     */
    private List<Animator> getAddAnimatorListByStacks(List<StackItem> oldList, List<StackItem> newList,
                                                      boolean isNeedRemove, boolean isYoYoIconAnimation) {
        HnLogger.info(LOG_TAG, "getAddAnimatorListByStacks");

        logStackItemList(oldList, "oldList");
        logStackItemList(newList, "newList");

        List<Pair<StackItem, Integer>> moveStackItemPairs = getMoveStackItemPairsByLists(oldList, newList, true);

        List<StackItem> addStackItems = getAddStackItemsByLists(oldList, newList, isYoYoIconAnimation);
        List<View> addViews = getContainerViewByStackItems(addStackItems);
        List<Pair<View, Integer>> moveViewPairs = getMoveViewPairs(moveStackItemPairs);
        return getAddAnimatorListByViews(moveViewPairs, addViews, isNeedRemove);
    }

    /**
     * 卡片更新动画
     *
     * @param oldList oldList
     * @param newList newList
     * @param isAdd   true为1变2，false为2变1
     * @return boolean
     */
    private boolean getIsNeedItemUpdateAnimation(List<StackItem> oldList, List<StackItem> newList, boolean isAdd) {
        if (oldList == null || newList == null) {
            HnLogger.error(LOG_TAG, "getIsNeedItemUpdateAnimation, list null");
            return false;
        }
        // Defaults describe two cards becoming one. With isAdd the lengths swap. Example: old pair
        // (A, B) matched to new single A returns true only when isAdd is false.
        int oldCardLength = 2;
        int newCardLength = 1;
        if (isAdd) {
            oldCardLength = 1;
            newCardLength = 2;
        }
        for (int i = 0; i < oldList.size(); i++) {
            StackItem oldStackItem = oldList.get(i);
            int index = getStackItemIndex(newList, oldStackItem);
            if (index >= 0) {
                StackItem newStackItem = newList.get(index);
                if (oldStackItem.positionArray.length == oldCardLength && newStackItem.positionArray.length == newCardLength) {
                    HnLogger.info(LOG_TAG, "getIsNeedItemUpdateAnimation true isAdd " + isAdd);
                    return true;
                }
            }
        }
        HnLogger.info(LOG_TAG, "getIsNeedItemUpdateAnimation false isAdd " + isAdd);
        return false;
    }

    /**
     * Returns (old, new) pairs whose card count changes in the direction set by isAdd. The shape
     * tests match getIsNeedItemUpdateAnimation, so it is non-empty exactly when that method
     * returns true.
     */
    private List<Pair<StackItem, StackItem>> getItemChangeStackList(List<StackItem> oldList,
                                                                    List<StackItem> newList,
                                                                    boolean isAdd,
                                                                    final boolean isOpenStateAnimation) {
        HnLogger.info(LOG_TAG, "getItemChangeStackList isAdd " + isAdd);
        List<Pair<StackItem, StackItem>> stackItemList = new ArrayList<>();
        int oldCardLength = 2;
        int newCardLength = 1;
        if (isAdd) {
            oldCardLength = 1;
            newCardLength = 2;
        }
        for (int i = 0; i < oldList.size(); i++) {
            StackItem oldStackItem = oldList.get(i);
            int index = getStackItemIndex(newList, oldStackItem);
            if (index >= 0) {
                StackItem newStackItem = newList.get(index);
                if (oldStackItem.positionArray.length == oldCardLength && newStackItem.positionArray.length == newCardLength) {
                    stackItemList.add(new Pair<StackItem, StackItem>(oldStackItem, newStackItem));
                }
            }
        }
        printStackPairsList(stackItemList, "getItemChangeStackList stackItemList");
        return stackItemList;
    }

    /**
     * isAfterLayout selects the direction: after layout the pairs are one-to-two and slide apart,
     * before layout they are two-to-one and use the stack view's delete animator.
     */
    private AnimatorSet getSizeChangedAnimatorSet(List<Pair<StackItem, StackItem>> stackItemList,
                                                  boolean isAfterLayout) {
        if (stackItemList == null || stackItemList.size() == 0) {
            HnLogger.info(LOG_TAG, "getSize1to2AnimatorSet, stackItemList is null");
            return null;
        }
        HnLogger.info(LOG_TAG, "getSizeChangedAnimatorSet isAfterLayout " + isAfterLayout);
        if (isAfterLayout) {
            return getItemSize1to2AnimatorSetByPairs(stackItemList);
        } else {
            return getItemSize2to1AnimatorSet(stackItemList);
        }
    }

    /**
     * Pairs for which the stack view returns no animator are dropped. If none remain the result is
     * null and the two-to-one stage is skipped.
     */
    private AnimatorSet getItemSize2to1AnimatorSet(List<Pair<StackItem, StackItem>> stackItemList) {
        List<Animator> animatorList = new ArrayList<>();
        printStackPairsList(stackItemList, "getItemSize2to1AnimatorSet stackItemList");
        for (int i = 0; i < stackItemList.size(); i++) {
            StackItem oldStackItem = stackItemList.get(i).first;
            StackItem newStackItem = stackItemList.get(i).second;
            AnimatorSet openStateDeleteAnimator =
                adapter.getHnStackView().getOpenStateDeleteAnimator(oldStackItem, newStackItem);
            if (openStateDeleteAnimator != null) {
                animatorList.add(openStateDeleteAnimator);
            }
        }

        if (animatorList.size() == 0) {
            HnLogger.info(LOG_TAG, "getItemSize2to1AnimatorSet, the size of animatorList is 0");
            return null;
        }
        AnimatorSet itemSize2to1AnimatorSet = new AnimatorSet();
        itemSize2to1AnimatorSet.playTogether(animatorList);
        return itemSize2to1AnimatorSet;
    }

    /**
     * 卡片条目变化的动画集合，适用于open动画
     *
     * @param oldList oldList
     * @param newList newList
     * @param isAfterLayout isAfterLayout
     * @param isOpenStateAnimation isOpenStateAnimation
     * @return AnimatorSet itemChangedAnimatorSet
     */
    private AnimatorSet getItemChangedAnimatorSetByStacks(List<StackItem> oldList, List<StackItem> newList,
                                                          boolean isAfterLayout, final boolean isOpenStateAnimation) {
        if (oldList == null || newList == null) {
            HnLogger.error(LOG_TAG, "getItemChangedAnimatorSetByStacks list null");
            return null;
        }

        // isAfterLayout is passed as isAdd, so the after-layout pass collects one-to-two pairs and
        // the before-layout pass collects two-to-one pairs.
        List<Pair<StackItem, StackItem>> stackItemList = getItemChangeStackList(oldList, newList, isAfterLayout,
            isOpenStateAnimation);
        logStackItemList(oldList, "getItemChangedAnimatorSetByStacks, oldList");
        logStackItemList(newList, "getItemChangedAnimatorSetByStacks, newList");
        printStackPairsList(stackItemList, "stackItemListPair");

        if (stackItemList.size() == 0) {
            HnLogger.info(LOG_TAG, "getItemChangedAnimatorSetByStacks, no stackItemList");
            return null;
        }

        return getSizeChangedAnimatorSet(stackItemList, isAfterLayout);
    }

    /**
     * All removed views share one scale and one alpha animator, and all moved views share one
     * translation animator. Any part whose input is empty is left out.
     */
    private List<Animator> getRemoveAnimatorByViews(List<View> removeViews, List<Pair<View, Integer>> moveViewsPairs) {
        HnLogger.info(LOG_TAG, "getRemoveAnimatorByViews");
        List<Animator> removeAnimatorList = new ArrayList<>();
        ValueAnimator scaleAnimator = getScaleAnimator(removeViews, 1.0f, 0.9f);
        if (scaleAnimator != null) {
            HnLogger.info(LOG_TAG, "getRemoveAnimatorListByViews, add scaleAnimator");
            removeAnimatorList.add(scaleAnimator);
        }
        ValueAnimator alphaAnimatorForRemove = getAlphaAnimator(removeViews, 1.0f, 0.0f);
        if (alphaAnimatorForRemove != null) {
            HnLogger.info(LOG_TAG, "getRemoveAnimatorListByViews, add alphaAnimator");
            removeAnimatorList.add(alphaAnimatorForRemove);
        }
        ValueAnimator translationAnimator = getTranslationAnimator(moveViewsPairs, true);
        if (translationAnimator != null) {
            HnLogger.info(LOG_TAG, "getRemoveAnimatorListByViews, add translationAnimator");
            removeAnimatorList.add(translationAnimator);
        }
        return removeAnimatorList;
    }

    /**
     * Translation starts at once while scale and alpha start 100 ms later, so moved cards begin
     * making room before added cards appear.
     */
    private List<Animator> getAddAnimatorListByViews(List<Pair<View, Integer>> moveViewPairs,
                                                     List<View> addViews, boolean isNeedRemove) {
        HnLogger.info(LOG_TAG, "getAddAnimator isNeedRemove " + isNeedRemove);

        List<Animator> addAnimatorList = new ArrayList<>();

        ValueAnimator translationAnimator = getTranslationAnimator(moveViewPairs, false);
        if (translationAnimator != null) {
            HnLogger.info(LOG_TAG, "getAddAnimatorListByViews, add translationAnimator");
            addAnimatorList.add(translationAnimator);
        }
        ValueAnimator scaleAnimatorForAdd = getScaleAnimator(addViews, 0.9f, 1.0f);
        if (scaleAnimatorForAdd != null) {
            HnLogger.info(LOG_TAG, "getAddAnimatorListByViews, add scaleAnimator");
            scaleAnimatorForAdd.setStartDelay(SCALE_START_DELAY);
            addAnimatorList.add(scaleAnimatorForAdd);
        }
        ValueAnimator alphaAnimatorForAdd = getAlphaAnimator(addViews, 0.0f, 1.0f);
        if (alphaAnimatorForAdd != null) {
            HnLogger.info(LOG_TAG, "getAddAnimatorListByViews, add alphaAnimator");
            alphaAnimatorForAdd.setStartDelay(100);
            addAnimatorList.add(alphaAnimatorForAdd);
        }
        return addAnimatorList;
    }


    /**
     * getAddAtTopAnimator
     *
     * @param isRemovedTopItem isRemovedTopItem
     * @return AnimatorSet
     */
    private AnimatorSet getTopLayerAnimator(boolean isRemovedTopItem) {
        // Looks up the current and previous stack items and caches their containers and left
        // halves in fields for the chooser methods and listeners. A missing stack view or layer
        // returns null.
        int currentLayerPosition = adapter.getCurrentLayer();
        int previousLayerPosition = adapter.getPreviousLayer();

        HnMultiStackView hnStackView = adapter.getHnStackView();
        StackItem curStackItem = adapter.getStackItem(currentLayerPosition);
        StackItem preStackItem = adapter.getStackItem(previousLayerPosition);
        if (hnStackView == null || curStackItem == null || preStackItem == null) {
            logAnimatorMessage(this,
                "getAddAtTopAnimator: hnMultiStackView or curStackItem or preStackItem is null, "
                    + "isDisappear = " + isRemovedTopItem);
            return null;
        }
        int[] curPositions = curStackItem.positionArray;
        int[] prePositions = preStackItem.positionArray;
        currentLayerView = hnStackView.getContainerViewAtIndex(curPositions[0]);
        previousLayerView = hnStackView.getContainerViewAtIndex(prePositions[0]);

        // A layer is double when its position array has a second entry, which is its left
        // container.
        isCurPositionDouble = curPositions.length > 1;
        isPrePositionDouble = prePositions.length > 1;
        logAnimatorMessage(this,
            "getAddAtTopAnimator size : curPositionDouble=" + isCurPositionDouble
                + ", prePositionDouble=" + isPrePositionDouble + ", isDisappear = " + isRemovedTopItem);

        if (isCurPositionDouble) {
            currentLayerLeftView = hnStackView.getContainerViewAtIndex(curPositions[1]);
        } else {
            currentLayerLeftView = null;
        }

        if (isPrePositionDouble) {
            previousLayerLeftView = hnStackView.getContainerViewAtIndex(prePositions[1]);
        } else {
            previousLayerLeftView = null;
        }

        StackItem baseCardStackItem = adapter.getBaseCard();
        // In fold full screen the base card's secondary view stands in as the left half of a
        // single-card layer. The previous layer is excluded when it uses the big base layout.
        if (isFoldFullScreen && baseCardStackItem != null) {
            HnStackViewItemView hnStackViewItemView = baseCardStackItem.getSecondaryCardView();
            if (!isCurPositionDouble && hnStackViewItemView != null) {
                currentLayerLeftView = hnStackViewItemView.getParentContainerView();
                isCurPositionDouble = true;
            }

            if (!isPrePositionDouble && !preStackItem.isBigBaseLayout()
                && hnStackViewItemView != null) {
                previousLayerLeftView = hnStackViewItemView.getParentContainerView();
                isPrePositionDouble = true;
            }
        }
        logAnimatorMessage(this,
            "getAddAtTopAnimator mIsFoldFullScreen: currentLayerViewLeft = "
                + currentLayerLeftView
                + ", previousLayerLeftView = " + previousLayerLeftView
                + ", isDisappear = " + isRemovedTopItem);

        // 当前层与前一层的左侧卡片是否相同
        isCurPreLeftEqual = false;
        // Compares the left cards of both layers by id. When they match, the choosers animate only
        // the main containers, since the left card does not change.
        if (isFoldFullScreen && currentLayerLeftView != null
            && previousLayerLeftView != null) {
            HnStackViewItemView curStackViewItemView = currentLayerLeftView.getStackItemView();
            HnStackViewItemView preStackViewItemView = previousLayerLeftView.getStackItemView();
            if (curStackViewItemView != null && preStackViewItemView != null) {
                isCurPreLeftEqual = TextUtils.equals(currentLayerLeftView.getStackItemView()
                    .getHnStackViewItemViewId(), previousLayerLeftView.getStackItemView()
                    .getHnStackViewItemViewId());
            }
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // With animation disabled the layer fields are still refreshed, but an empty set is
        // returned. It starts and ends at once, so the executor finishes promptly.
        if (!isAnimationEnabled) {
            return animatorSet;
        }
        if (isRemovedTopItem) {
            // A single remaining layer is treated as deleting all, and the single-layer case of
            // the add animation animates both halves.
            boolean isDeleteAll = (adapter.getLayerCount() == 1);
            chooseAnimatorForAddDisappear(animatorSet, hnStackView, isDeleteAll, baseCardStackItem);
        } else {
            boolean isOnlyOneLayer = (adapter.getLayerCount() == 1);
            chooseAnimatorForAdd(animatorSet, hnStackView, isOnlyOneLayer);
        }

        return animatorSet;
    }

    /**
     * Scales both axes of every listed view from startSize to endSize over 500 ms with the
     * friction curve. Null entries are skipped on each frame instead of stopping the animation.
     */
    private ValueAnimator getScaleAnimator(List<View> removeViews, float startSize, float endSize) {
        if (removeViews == null || removeViews.size() == 0) {
            HnLogger.error(LOG_TAG, "getScaleAnimator, there is no view in removeViews");
            return null;
        }
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(startSize, endSize);
        scaleAnimator.setDuration(FRICTION_DURATION);
        scaleAnimator.setInterpolator(interpolator);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (View v : removeViews) {
                    if (v == null) {
                        HnLogger.error(LOG_TAG, "getScaleAnimator view is null");
                        continue;
                    }
                    v.setScaleX((float) animation.getAnimatedValue());
                    v.setScaleY((float) animation.getAnimatedValue());
                }
            }
        });
        return scaleAnimator;
    }

    /**
     * Same shape as getScaleAnimator but sets alpha over 250 ms with the sharp-curve interpolator.
     */
    private ValueAnimator getAlphaAnimator(List<View> removeViews, float startSize, float endSize) {
        if (removeViews == null || removeViews.size() == 0) {
            HnLogger.error(LOG_TAG, "getAlphaAnimator, there is no view in removeViews");
            return null;
        }
        Interpolator interpolator = HnInterpolatorBuilder.createSharpCurveInterpolator();
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(startSize, endSize);
        alphaAnimator.setDuration(ALPHA_DURATION);
        alphaAnimator.setInterpolator(interpolator);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (View v : removeViews) {
                    if (v == null) {
                        HnLogger.error(LOG_TAG, "getScaleAnimator view is null");
                        continue;
                    }
                    v.setAlpha((float) animation.getAnimatedValue());
                }
            }
        });
        return alphaAnimator;
    }

    /**
     * @param moveViewsPairs 需要移动的View及其移动距离
     * @param isRemove       是否是移除View;移除时从原位置移动到目标位置，添加时从反向偏移处移回原位置
     */
    private ValueAnimator getTranslationAnimator(final List<Pair<View, Integer>> moveViewsPairs,
                                                 final boolean isRemove) {
        // A missing layout manager returns null, the same as having nothing to move.
        if (moveViewsPairs == null || moveViewsPairs.size() == 0) {
            HnLogger.error(LOG_TAG, "getTranslationAnimator, there is no view in moveViewsPairs");
            return null;
        }
        if (adapter.getHnStackViewLayoutManager() == null) {
            HnLogger.info(LOG_TAG, "getTranslationAnimator, hnStackViewLayoutManager is null");
            return null;
        }

        // Runs a 0-to-1 fraction and scales each view's distance by it. Example for distance 320
        // at fraction 0.5: removal gives 160 (moving toward the target), addition gives
        // 0.5*320-320 = -160 (coming back from the old spot). Both reach their end value at
        // fraction 1.
        ValueAnimator translationAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        translationAnimator.setDuration(FRICTION_DURATION);
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        translationAnimator.setInterpolator(interpolator);
        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (int i = 0; i < moveViewsPairs.size(); i++) {
                    View moveView = moveViewsPairs.get(i).first;
                    float distance = moveViewsPairs.get(i).second;
                    float mFinalTranslation;
                    if (isRemove) {
                        mFinalTranslation = (float) animation.getAnimatedValue() * distance;
                    } else {
                        mFinalTranslation = (float) animation.getAnimatedValue() * distance
                            - distance;
                    }
                    // Raises each moving view above its siblings so it is drawn on top while it
                    // passes over them.
                    moveView.setTranslationZ(Integer.MAX_VALUE);
                    moveView.setTranslationY(mFinalTranslation);
                }
            }
        });
        return translationAnimator;
    }

    /**
     * 刷新卡片数据
     *
     * @param itemList       itemList
     * @param isReverse isReverse
     */
    private void updateData(List<StackItem> itemList, boolean isReverse) {
        // Installs a copy of itemList, reversed when isReverse is set, rebuilds the items and
        // views, refreshes and shows the indicator, then notifies the adapter.
        HnLogger.info(LOG_TAG, "updateData isReverse " + isReverse);
        List<StackItem> newList = new ArrayList<>(itemList);
        if (isReverse) {
            Collections.reverse(newList);
        }
        logStackItemList(newList, "updateData");
        adapter.initStackItemsAndCurrentLayer(newList);
        adapter.initStackItemAndViews();
        adapter.getHnStackView().setIndicatorStatus(adapter.getStackViews().size());
        adapter.getHnStackView().showIndicator();
        adapter.safeNotifyDataSetChanged();
    }

    /**
     * 删除全部卡片
     */
    public void animateDelList() {
        // Queues an executor that plays the destroy animation and then clears all items and views.
        if (adapter == null) {
            HnLogger.error(LOG_TAG, "animateDelList: mAdapter is null");
            return;
        }
        AnimateExecutor executor = new AnimateExecutor() {
            @Override
            public void onBeforeAnimate() {
                HnLogger.info(LOG_TAG, "animateDelList before");
                adapter.tryAcquireAnimateLock(0);
                postAnimatorListener(ANIMATE_TYPE_DELETE, ANIMATE_STATE_START);
                // The indicator is shown and then cleared before the exit animation starts.
                adapter.getHnStackView().showIndicator();
                adapter.getHnStackView().clearIndicator(false);
            }

            @Override
            public AnimatorSet createAnimatorSet(HnStackViewAdapter adap) {
                HnLogger.info(LOG_TAG, "animateDelList doing");
                return getDestroyStackViewAnimator(adap);
            }

            @Override
            public void onAnimationFinished() {
                HnLogger.info(LOG_TAG, "animateDelList after");
                // Clears the data only after the exit animation has ended, or at once when there
                // was nothing to animate.
                adapter.clearStackItemAndViews();
                adapter.safeNotifyDataSetChanged();
                adapter.resetAnimateLock(0);
                postAnimatorListener(ANIMATE_TYPE_DELETE, ANIMATE_STATE_END);

                executeAnimatePendingList(false);
            }
        };
        logAnimatorMessage(executor, "animateDelList");
        executor.animateType = ANIMATE_TYPE_DELETE;
        pendingExecutors.add(executor);
        executeAnimatePendingList(false);
    }

    /**
     * Shared body of the four top-layer updates. updateType picks the animator, the layout type
     * used during the animation and the reported animate type. Null lists queue nothing.
     */
    private void updateViewAtTop(List<StackItem> oldList, List<StackItem> newList, StackItem oldTopItem,
                                 StackItem newTopItem, int updateType) {
        if (oldList == null || newList == null) {
            return;
        }
        List<StackItem> oldItems = new ArrayList<>(oldList);
        List<StackItem> newItems = new ArrayList<>(newList);
        AnimateExecutor executor = new AnimateExecutor() {
            @Override
            public void onBeforeAnimate() {
                HnLogger.info(LOG_TAG, "updateViewAtTop before, updateType = " + updateType);
                // Turning from empty to non-empty with approach animation disabled:
                // isAnimationEnabled is cleared, so getTopLayerAnimator returns an empty set and
                // the data simply switches.
                if (!adapter.getHnStackView().getIsApproachAnimationEnabled()
                    && adapter.getLayerCount() == 0 && newItems.size() > 0) {
                    isAnimationEnabled = false;
                }
                adapter.tryAcquireAnimateLock(0);
                postAnimatorListener(getAnimateType(updateType), ANIMATE_STATE_START);
                adapter.initStackItemsAndCurrentLayer(oldItems);
                adapter.initStackItemAndViews();
                adapter.getHnStackView().setLayoutType(getLayoutType(updateType));
                // In the open state the adapter is not notified here, and createAnimatorSet
                // returns null, so only the final commit in onAnimationFinished refreshes the
                // view.
                if (!isStateOpen) {
                    adapter.safeNotifyDataSetChanged();
                }
            }

            @Override
            public AnimatorSet createAnimatorSet(HnStackViewAdapter adap) {
                if (isStateOpen) {
                    logAnimatorMessage(this, "mIsStateOpen is true, updateType = " + updateType);
                    return null;
                }
                HnLogger.info(LOG_TAG, "updateViewAtTop doing");
                // 1 builds the disappear animator, 2 and 3 use the touch helper from oldTopItem to
                // newTopItem, and any other value builds the appear animator.
                switch (updateType) {
                    case 1:
                        return getDisappearAnimator2();
                    case 2:
                    case 3:
                        if (touchHelper == null) {
                            HnLogger.error(LOG_TAG, "mTouchHelper is null!! updateType = " + updateType);
                            return null;
                        }
                        return touchHelper.getDisappearAnimator(oldTopItem, newTopItem);
                    default:
                        return getAppearAnimator();
                }
            }

            @Override
            public void onAnimationFinished() {
                HnLogger.info(LOG_TAG, "updateViewAtTop after, updateType = " + updateType);
                // Re-enabled here so a suppressed animation affects only this one executor.
                isAnimationEnabled = true;
                adapter.initStackItemsAndCurrentLayer(newItems);
                adapter.initStackItemAndViews();
                adapter.getHnStackView().indicatorPosition = 0;
                adapter.getHnStackView().setIndicatorStatus(adapter.getStackViews().size());
                adapter.getHnStackView().showIndicator();
                adapter.getHnStackView().setLayoutType(0);
                adapter.clearUpdateAnimType();
                adapter.safeNotifyDataSetChanged();
                adapter.resetAnimateLock(0);
                postAnimatorListener(getAnimateType(updateType), ANIMATE_STATE_END);
                executeAnimatePendingList(false);
            }
        };
        logAnimatorMessage(executor, "updateViewAtTop, updateType = " + updateType);
        executor.animateType = getAnimateType(updateType);
        pendingExecutors.add(executor);
        executeAnimatePendingList(false);
    }

    /**
     * Maps updateType 1, 2 or 3 to event type 24 and any other value, such as 0, to 21.
     */
    private int getAnimateType(int updateType) {
        if (updateType != 1 && updateType != 2 && updateType != 3) {
            return 21;
        }
        return 24;
    }

    /**
     * Layout type during the animation: 0 for updateType 1 to 3 and 1 otherwise.
     * onAnimationFinished always restores 0.
     */
    private int getLayoutType(int updateType) {
        if (updateType != 1 && updateType != 2 && updateType != 3) {
            return 1;
        }
        return 0;
    }

    /**
     * Main update entry. Null, empty or duplicate input reports a type-2 end and stops. A busy
     * animate lock reports a type-2 start and drops the update without queueing it. In the open
     * state the diff runs through doOpenStateAnimation, otherwise through performDiffAnimations.
     */
    public void animateUpdateStackView(List<StackItem> newItemList, boolean isUpdateData) {
        if (newItemList == null || adapter == null || newItemList.size() < 1) {
            logAnimatorMessage(this, "animateUpdateStackView fail: null");
            postAnimatorListener(ANIMATE_TYPE_UPDATE, ANIMATE_STATE_END);
            return;
        }
        // Duplicates are checked by object identity, so the same StackItem instance twice is
        // rejected.
        if (hasDuplicateStackItems(newItemList)) {
            postAnimatorListener(ANIMATE_TYPE_UPDATE, ANIMATE_STATE_END);
            logAnimatorMessage(this, "animateUpdateStackView: isInputDuplicate");
            return;
        }
        // Acquire and immediate reset only test that no executor currently holds the lock. The
        // executors queued below take it again themselves.
        boolean isLock = adapter.tryAcquireAnimateLock(0);
        if (!isLock) {
            postAnimatorListener(ANIMATE_TYPE_UPDATE, ANIMATE_STATE_START);
            logAnimatorMessage(this, "animateUpdateStackView fail: currently locked "
                + " animateLockType=" + adapter.animateLockType);
            return;
        }
        adapter.resetAnimateLock(0);

        if (adapter.isState(HnStackViewLayoutManager.State.OPEN)) {
            // A previous open-state pass that has not finished makes this update return without
            // any listener event.
            if (!adapter.getHnStackViewLayoutManager().getIsLayoutFinished()) {
                HnLogger.error(LOG_TAG, "IsAnimationFinished false");
                return;
            }

            List<StackItem> oldList = new ArrayList<>(adapter.getStackViews());
            HnLogger.info(LOG_TAG, "animateUpdateStackView: doOpenStateAnimation itemList.size="
                + newItemList.size());
            // Old list is a copy of the adapter's current items. isReverse is true, and
            // isUpdateData travels as curAddItemAndSupportShotCutTab.
            doOpenStateAnimation(oldList, newItemList, isUpdateData, true, true);
        } else {
            HnLogger.info(LOG_TAG, "animateUpdateStackView: performDiffAnimations itemList.size="
                + newItemList.size());
            performDiffAnimations(newItemList, isUpdateData);
        }
    }

    /**
     * Plays the icon frame animation on the card at positionArray[0] and, for pairs, at [1]. A
     * card qualifies only when it has both an animation icon view and an app icon view. With no
     * qualifying card it returns. Otherwise an AsyncTask loads the drawables and starts them on
     * the main thread.
     */
    private void executeYoYoIconAnimation(StackItem stackItem) {
        if (adapter == null || stackItem == null) {
            HnLogger.warning(LOG_TAG,
                "executeYoYoIconAnimation adapter = " + adapter + " stackItem = " + stackItem);
            return;
        }
        boolean containTopOne = false;
        boolean containTopTwo = false;
        HnStackViewItemView cardView = adapter.getItemView(stackItem.positionArray[0]);
        if (cardView != null
            && cardView.getAnimationIconView() != null
            && cardView.getAppIconView() != null) {
            containTopOne = true;
        }
        HnStackViewItemView secondCardView = null;
        if (stackItem.positionArray.length > 1) {
            secondCardView = adapter.getItemView(stackItem.positionArray[1]);
            if (secondCardView != null
                && secondCardView.getAnimationIconView() != null
                && secondCardView.getAppIconView() != null) {
                containTopTwo = true;
            }
        }
        if (!containTopOne && !containTopTwo) {
            return;
        }
        // Either card supplies the context. It is non-null here because at least one card
        // qualified.
        HnStackViewItemView contextView = cardView != null ? cardView : secondCardView;
        iconAnimationTask = new IconAnimationTask(contextView.getContext());
        if (containTopOne && containTopTwo) {
            iconAnimationTask.execute(new HnStackViewItemView[]{cardView, secondCardView});
        } else {
            HnStackViewItemView execView;
            // When only the second card qualifies it is passed alone, so the task treats it as the
            // first card.
            if (!containTopOne) {
                execView = secondCardView;
            } else {
                execView = cardView;
            }
            iconAnimationTask.execute(new HnStackViewItemView[]{execView});
        }
    }

    /**
     * Loads one frame-animation drawable per card off the main thread and starts them in
     * onPostExecute. The context is held weakly. onPreExecute takes a strong reference for the
     * task's run, and a cleared reference loads nothing.
     */
    @NBSInstrumented
    public class IconAnimationTask extends AsyncTask<HnStackViewItemView, Void, String> {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        private WeakReference<Context> contextRef;
        /**
         * Set from contextRef in onPreExecute on the main thread and read by the background load.
         */
        private Context context;

        private AnimationDrawable cardDrawable;

        private AnimationDrawable secondCardDrawable;

        private HnStackViewItemView cardView;

        private HnStackViewItemView secondCardView;

        public IconAnimationTask(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        /**
         * 加载图标动画资源
         *
         * @param params 需要播放动画的卡片
         * @return String
         */
        public String loadAnimationDrawables(HnStackViewItemView... params) {
            // Calls getDrawable separately for each card, so each card gets its own
            // AnimationDrawable instance and runs its own frames.
            if (context != null) {
                Drawable drawableTop = context.getResources().getDrawable(R.drawable.hnstackview_card_animation);
                if (drawableTop instanceof AnimationDrawable) {
                    cardDrawable = (AnimationDrawable) drawableTop;
                }
                cardView = params[0];
                if (params.length > 1) {
                    Drawable drawableLeft = context.getResources().getDrawable(R.drawable.hnstackview_card_animation);
                    if (drawableLeft instanceof AnimationDrawable) {
                        secondCardDrawable = (AnimationDrawable) drawableLeft;
                    }
                    secondCardView = params[1];
                }
            }
            return "";
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            context = contextRef.get();
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Without a first drawable nothing starts. A missing second drawable or view is
            // handled by the null check in startIconAnimation.
            if (cardDrawable == null) {
                return;
            }
            if (cardView != null || secondCardView != null) {
                startIconAnimation(cardView, cardDrawable);
                startIconAnimation(secondCardView, secondCardDrawable);
            }
        }

        /**
         * The instrumentation calls wrap the load and do not change the result, which is always an
         * empty string.
         */
        @Override
        public String doInBackground(HnStackViewItemView... params) {
            NBSRunnableInstrumentation.preRunMethod(this);
            String result = loadAnimationDrawables(params);
            NBSRunnableInstrumentation.sufRunMethod(this);
            return result;
        }
    }

    /**
     * Installs the frame drawable as the card's animation icon and hides the app icon by setting
     * image alpha to 0. After DEFAULT_ANIMATION_DURATION (500 ms) AnimationStarter runs the frames
     * and restores the icon. The Handler binds to the calling thread's looper, which is the main
     * thread when called from onPostExecute.
     */
    private void startIconAnimation(HnStackViewItemView cardView, AnimationDrawable cardDrawable) {
        if (cardView == null || cardDrawable == null) {
            return;
        }
        Handler handler = new Handler();
        cardView.setAnimationIcon(cardDrawable);
        ImageView appIconView = cardView.getAppIconView();
        appIconView.setImageAlpha(0);
        cardView.postDelayed(new AnimationStarter(this, cardDrawable,
            handler, appIconView, cardView), DEFAULT_ANIMATION_DURATION);
    }

    /**
     * 分发动画开始或结束的回调
     *
     * @param animateType  动画类型
     * @param animateState 动画状态
     */
    public void postAnimatorListener(int animateType, int animateState) {
        // Start events carry the adapter's current top item, so callers should post them after the
        // relevant data is installed. End events carry only the type. Nothing is sent without both
        // a listener and an adapter.
        logAnimatorMessage(this, "postAnimatorListener"
            + " animateType " + animateType + " animateState " + animateState);
        if (animatorListener != null
            && adapter != null) {
            int currentLayer = adapter.getCurrentLayer();
            if (animateState == ANIMATE_STATE_START) {
                animatorListener.onAnimationStart(animateType, adapter.getStackItem(currentLayer));
            }
            if (animateState == ANIMATE_STATE_END) {
                animatorListener.onAnimationEnd(animateType);
            }
        }
    }

    /**
     * Vertical offset of the item at index. Each slot is cardHeight + stackItemMargin +
     * paddingTop. Example with 300, 20 and 10: slot 330, and isStart gives index*330. For the
     * target layout of 3 items, totalHeight = 3*330-20 = 970. With containerOffset 100 and
     * containerHeight 900 the end is 1000, 970 falls between the two, so diff 30 gives
     * index*330+30. Missing collaborators return 0.
     */
    private int getOffsetByPosition(List<StackItem> list, int index, boolean isStart) {
        if (adapter == null
            || adapter.getHnStackViewLayoutManager() == null
            || adapter.getStackInfo() == null
            || adapter.getHnStackView() == null) {
            HnLogger.error(LOG_TAG, "getOffsetByPosition, param error");
            return 0;
        }
        HnStackViewLayoutManager hnStackViewLayoutManager = adapter.getHnStackViewLayoutManager();
        int cardHeight = adapter.getStackInfo().getCardHeight();
        int stackItemMargin = hnStackViewLayoutManager.getStackItemMargin();
        int paddingTop = adapter.getHnStackView().getPaddingTop();
        int itemOffset = cardHeight + stackItemMargin + paddingTop;
        if (isStart) {
            int oldItemOffset = index * itemOffset;
            HnLogger.info(LOG_TAG,
                "getOffsetByPosition: old: index " + index + " oldItemOffset " + oldItemOffset);
            return oldItemOffset;
        } else {
            int newItemOffset;
            int containerOffset = adapter.getHnStackViewLayoutManager().getOffset();

            int containerHeight = adapter.getHnStackViewLayoutManager().getContainerHeight();
            int containerEndOffset = containerOffset + containerHeight;
            int totalHeight = list.size() * itemOffset - hnStackViewLayoutManager.getStackItemMargin();
            // Short lists sit below the container offset, long lists start at 0, and lists in
            // between are aligned to the container end.
            if (totalHeight < containerHeight) {
                newItemOffset = index * itemOffset + containerOffset;
            } else if (totalHeight > containerEndOffset) {
                newItemOffset = index * itemOffset;
            } else {
                int diff = containerEndOffset - totalHeight;
                newItemOffset = index * itemOffset + diff;
            }
            return newItemOffset;
        }
    }

    /**
     * Returns the index of the item whose one or two positions include position. No match returns
     * 0.
     */
    private int getStackItemIndexByPosition(int position, List<StackItem> stackItemList) {
        for (int i = 0; i < stackItemList.size(); i++) {
            int[] positions = stackItemList.get(i).positionArray;
            if (positions.length == 1) {
                if (positions[0] == position) {
                    return i;
                }
            } else if (positions.length == 2) {
                if (positions[0] == position || positions[1] == position) {
                    return i;
                }
            }
        }
        return INITIAL_LAYER;
    }

    /**
     * Logs each item's index, hash code and card count, for example "0 => 1234(2)".
     */
    private void logStackItemList(List<StackItem> list, String msg) {
        if (list == null) {
            HnLogger.error(LOG_TAG, "printStackItemList, list is null");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < list.size(); index++) {
            sb.append(index).append(" => ").append(list.get(index).hashCode()).append("(")
                .append(list.get(index).positionArray.length).append(")").append(" ");
        }
        HnLogger.info(LOG_TAG, "printStackItemList: " + msg + " " + sb);
    }

    /**
     * Always matches with the secondary-card check, so one card and a pair containing that card as
     * its secondary count as the same item.
     */
    private int getStackItemIndex(List<StackItem> stackItems, StackItem stackItem) {
        return getContainItemIndex(stackItems, stackItem, true);
    }

    /**
     * Returns the first index whose main card id matches. With isCheckSecondId it also matches a
     * single card against the secondary card of a non-depend pair, in either direction. Example:
     * single B matches pair (A, B) unless that pair is depend. A null item returns -1.
     */
    private int getContainItemIndex(List<StackItem> stackItems, StackItem stackItem, boolean isCheckSecondId) {
        if (stackItem == null) {
            return -1;
        }
        for (int i = 0; i < stackItems.size(); i++) {
            StackItem tmpStackItem = stackItems.get(i);
            if (stackItem.isMasterCardViewIdEquals(tmpStackItem)) {
                return i;
            }
            if (isCheckSecondId) {
                // 单卡的主卡与双卡的副卡是否相同
                if (!stackItem.isDepend() && tmpStackItem.positionArray.length == 1 && stackItem.positionArray.length == 2
                    && TextUtils.equals(tmpStackItem.getMasterCardView().getHnStackViewItemViewId(),
                    stackItem.getSecondaryCardView().getHnStackViewItemViewId())) {
                    HnLogger.info(LOG_TAG, "getContainItemIndex, tmpStackItem id == stackItem 2rd id");
                    return i;
                }
                if (!tmpStackItem.isDepend() && stackItem.positionArray.length == 1 && tmpStackItem.positionArray.length == 2
                    && TextUtils.equals(stackItem.getMasterCardView().getHnStackViewItemViewId(),
                    tmpStackItem.getSecondaryCardView().getHnStackViewItemViewId())) {
                    HnLogger.info(LOG_TAG, "getContainItemIndex, stackItem id == tmpStackItem 2rd id");
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Plays the icon animation on the new item of each pair, the one that now holds two cards.
     */
    private void executeYoYoIconAnimations(List<Pair<StackItem, StackItem>> stackItemList) {
        if (stackItemList == null || stackItemList.size() == 0) {
            return;
        }
        for (int i = 0; i < stackItemList.size(); i++) {
            StackItem stackItem = stackItemList.get(i).second;
            if (stackItem != null) {
                executeYoYoIconAnimation(stackItem);
            }
        }
    }

    /**
     * 打开状态下的更新动画
     *
     * @param oldList oldList
     * @param newList newList
     * @param curAddItemAndSupportShotCutTab curAddItemAndSupportShotCutTab
     * @param isReverse isReverse
     * @param isUpdateData isUpdateData
     */
    public void doOpenStateAnimation(List<StackItem> oldList, List<StackItem> newList,
                                     boolean curAddItemAndSupportShotCutTab, boolean isReverse,
                                     boolean isUpdateData) {
        // Open-state update. Before layout it runs removal and two-to-one animations. After layout
        // it runs addition and one-to-two animations through a layout-manager callback. Flags set
        // on the layout manager here tell that layout what to animate. Returns early outside OPEN
        // or while a previous pass is unfinished.
        if (!adapter.isState(HnStackViewLayoutManager.State.OPEN)) {
            HnLogger.info(LOG_TAG, "doOpenStateAnimation, state error");
            return;
        }

        if (!adapter.getHnStackViewLayoutManager().getIsLayoutFinished()) {
            HnLogger.error(LOG_TAG, "IsAnimationFinished false");
            return;
        }
        // A positive size change triggers the layout manager's insert callback and a negative one
        // its remove callback, before any animation is prepared.
        int sizeChanged = adapter.getHnStackViewLayoutManager().getStackSizeChangedSize();
        if (sizeChanged > 0) {
            adapter.getHnStackViewLayoutManager().callInsertBack();
        } else if (sizeChanged < 0) {
            adapter.getHnStackViewLayoutManager().callRemoveBack();
        } else {
            HnLogger.info(LOG_TAG, "doOpenStateAnimation, sizeChanged == 0");
        }

        // The start event goes straight to the listener with type 5 and no item, bypassing
        // postAnimatorListener.
        if (animatorListener != null) {
            animatorListener.onAnimationStart(5, null);
        }

        // 设置动画中需要使用的数据
        adapter.setOpenStateAnimationData(oldList, newList, isReverse);


        // Lets the layout manager animate the coming layout instead of jumping straight to it.
        adapter.getHnStackViewLayoutManager().setIsOpenAnimationEnabled(true);

        int firstPosition = adapter.getHnStackViewLayoutManager().findLastVisibleItemPosition();
        int lastPosition = adapter.getHnStackViewLayoutManager().findFirstVisibleItemPosition();

        // Layer indices are taken from the old list, since the visible positions still reflect it.
        firstVisibleLayer = getStackItemIndexByPosition(firstPosition, oldList);
        lastVisibleLayer = getStackItemIndexByPosition(lastPosition, oldList);
        HnLogger.info(LOG_TAG, "doOpenStateAnimation, firstPosition " + firstPosition
            + " mFirstVisibleLayer " + firstVisibleLayer
            + " lastPosition " + lastPosition + " mLastVisibleLayer " + lastVisibleLayer);

        boolean isNeedRemoveAnimation = isNeedRemoveAnimation(oldList, newList);
        boolean isNeed1to2AnimationList = getIsNeedItemUpdateAnimation(oldList, newList, true);
        boolean isNeed2to1AnimationList = getIsNeedItemUpdateAnimation(oldList, newList, false);

        // Items that will grow to pairs get update type 2 before layout, and the layout manager is
        // told to expect one-to-two changes.
        if (isNeed1to2AnimationList) {
            doPreDeal1To2AnimationList(oldList, newList);
            adapter.getHnStackViewLayoutManager().setIs1To2AnimationEnabled(true);
        } else {
            adapter.getHnStackViewLayoutManager().setIs1To2AnimationEnabled(false);
        }

        boolean isNeedBeforeAnimation = false;

        // Removals and two-to-one changes both need the before-layout pass, which also installs
        // the new data when it ends.
        if (isNeedRemoveAnimation || isNeed2to1AnimationList) {
            isNeedBeforeAnimation = true;
        }
        HnLogger.info(LOG_TAG, "animateUpdateStackView, " + "isNeedRemoveAnimation "
            + isNeedRemoveAnimation + " isNeed2to1Animation " + isNeed2to1AnimationList
            + " isNeed1to2Animation " + isNeed1to2AnimationList);

        if (isNeedBeforeAnimation) {
            doBeforeAnimationByLists(oldList, newList, isReverse, isUpdateData);
        }

        //设置删除动画标志位
        if (isNeedRemoveAnimation) {
            // Tells the coming layout whether removals happened. The add pass also uses it to
            // decide which moves to keep.
            adapter.getHnStackViewLayoutManager().setIsRemoveAnimationEnabled(true);
        } else {
            adapter.getHnStackViewLayoutManager().setIsRemoveAnimationEnabled(false);
        }

        boolean isNeedAfterAnimation = false;
        if (getIsNeedAddAnimation(oldList, newList)) {
            adapter.getHnStackViewLayoutManager().setIsAddAnimationEnabled(true);
            isNeedAfterAnimation = true;
        } else {
            adapter.getHnStackViewLayoutManager().setIsAddAnimationEnabled(false);
        }

        if (isNeed1to2AnimationList) {
            isNeedAfterAnimation = true;
        }

        if (isNeedAfterAnimation) {
            // The after pass always receives true for isReverse, so it diffs against the reversed
            // new list whatever the caller passed.
            doAfterAnimationByLists(oldList, newList, curAddItemAndSupportShotCutTab, true, isNeedRemoveAnimation);
        }

        if (!isNeedBeforeAnimation) {
            // Without a before pass the data is installed at once. The caller's list is reversed
            // only when isReverse is false, the same as at the end of the before pass.
            updateData(newList, !isReverse);
        }
    }

    /**
     * 标记从1变到2的卡片
     */
    private void doPreDeal1To2AnimationList(List<StackItem> oldList, List<StackItem> newList) {
        // Marks each new pair that replaces a single card with update type 2, so the layout
        // manager can treat it as growing when it lays out.
        if (oldList == null || newList == null) {
            HnLogger.info(LOG_TAG, "doPreDeal1To2AnimationList, old list or new list is null");
            return;
        }
        for (int i = 0; i < oldList.size(); i++) {
            StackItem oldStackItem = oldList.get(i);
            int index = getStackItemIndex(newList, oldStackItem);
            if (index >= 0) {
                StackItem newStackItem = newList.get(index);
                if (oldStackItem.positionArray.length == 1 && newStackItem.positionArray.length == 2) {
                    HnLogger.info(LOG_TAG,
                        "doPreDeal1To2AnimationList, stackItem " + newStackItem.hashCode());
                    newStackItem.setCardUpdateAnimType(ANIMATE_TYPE_UPDATE);
                }
            }
        }
    }

    /**
     * 批量更新后，在LayoutManager布局完成时执行的动画
     *
     * @param oldItemList oldItemList
     * @param newItemList newItemList
     */
    public void doAfterAnimationByLists(final List<StackItem> oldItemList, final List<StackItem> newItemList,
                                        final boolean curAddItemAndSupportShotCutTab,
                                        final boolean isReverse, final boolean isNeedRemoveAnimation) {
        // Registers a callback that the layout manager runs after its layout. Everything inside
        // reads views at their new positions. The arguments are captured now.
        if (oldItemList == null || newItemList == null) {
            HnLogger.info(LOG_TAG, "doAfterAnimationByLists, params error");
            return;
        }

        if (!adapter.isState(HnStackViewLayoutManager.State.OPEN)) {
            HnLogger.info(LOG_TAG, "doAfterAnimationByLists, status error");
            return;
        }

        HnLogger.info(LOG_TAG, "doAfterAnimationByLists");
        // The reversed copy drives the one-to-two and add diffs, while the shortcut branch below
        // pairs items from the unreversed newItemList.
        final List<StackItem> newStackItems = new ArrayList<>(newItemList);
        if (isReverse) {
            HnLogger.info(LOG_TAG, "doAfterAnimationByLists, Reverse new list");
            Collections.reverse(newStackItems);
        }
        // The insertion-start callback fires at registration. The matching end callback fires
        // either when the add set ends or at once when there is nothing to add.
        if (getIsNeedAddAnimation(oldItemList, newItemList)) {
            adapter.getHnStackViewLayoutManager().callInsertAnimationStartCallBack();
        }
        adapter.getHnStackViewLayoutManager().setAfterAnimationCallback(new HnStackViewLayoutManager
            .AfterAnimationCallback() {
            @Override
            public void doAfterAnimation() {
                final List<Animator> afterAnimatorSetList = new ArrayList<>();
                // Reads the one-to-two flag set by doOpenStateAnimation when the callback runs,
                // not when it was registered.
                if (adapter.getHnStackViewLayoutManager().getIs1To2AnimationEnabled()) {
                    AnimatorSet itemChange1to2AnimatorSet = null;
                    if (curAddItemAndSupportShotCutTab) {
                        //执行Yoyo动画
                        List<Pair<StackItem, StackItem>> stackItemList = getItemChangeStackList(
                            oldItemList, newItemList, true, true);
                        // Carried-over cards are marked done and the icon animation plays before
                        // the slide-apart set is built.
                        markOldViewsAnimationDone(stackItemList);
                        executeYoYoIconAnimations(stackItemList);
                        itemChange1to2AnimatorSet = getItemChangedAnimatorSetByStacks(oldItemList,
                            newStackItems, true, true);
                    } else {
                        itemChange1to2AnimatorSet = getItemChangedAnimatorSetByStacks(oldItemList,
                            newStackItems, true, false);
                    }

                    HnLogger.info(LOG_TAG, "doAfterAnimation, itemChange1to2AnimatorSet "
                        + itemChange1to2AnimatorSet);

                    if (itemChange1to2AnimatorSet != null) {
                        itemChange1to2AnimatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
                        HnLogger.info(LOG_TAG, "doAfterAnimation, add itemChange1to2AnimatorSet");
                        afterAnimatorSetList.add(itemChange1to2AnimatorSet);
                    }
                }

                // isYoYoIconAnimation follows the shortcut flag, so added items start their icon
                // animation while their animators are being built.
                List<Animator> addAnimatorList = getAddAnimatorListByStacks(oldItemList, newStackItems,
                    isNeedRemoveAnimation, curAddItemAndSupportShotCutTab);

                if (addAnimatorList.size() > 0) {
                    AnimatorSet addAnimatorSet = new AnimatorSet();
                    addAnimatorSet.playTogether(addAnimatorList);
                    addAnimatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            HnLogger.info(LOG_TAG, "addAnimatorSet, onAnimationEnd");
                            adapter.getHnStackViewLayoutManager().callInsertAnimationEndCallBack();
                        }
                    });
                    HnLogger.info(LOG_TAG, "doAfterAnimation, add addAnimatorSet");
                    afterAnimatorSetList.add(addAnimatorSet);
                } else {
                    HnLogger.info(LOG_TAG, "doAfterAnimation, no addAnimatorSet");
                    adapter.getHnStackViewLayoutManager().callInsertAnimationEndCallBack();
                }

                if (afterAnimatorSetList.size() > 0) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    // One-to-two changes play first, then additions. When the whole sequence ends,
                    // the layout is marked finished and the layout manager's end listener fires.
                    animatorSet.playSequentially(afterAnimatorSetList);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            HnLogger.info(LOG_TAG, "doAfterAnimation, onAnimationStart");
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            HnLogger.info(LOG_TAG, "doAfterAnimation, onAnimationEnd");
                            adapter.getHnStackViewLayoutManager().setIsLayoutFinished(true);
                            adapter.getHnStackViewLayoutManager().setAnimationListenerEnd();
                        }
                    });
                    animatorSet.start();
                } else {
                    // With nothing to animate the layout is marked finished at once, so the next
                    // open-state update is not blocked.
                    adapter.getHnStackViewLayoutManager().setIsLayoutFinished(true);
                    adapter.getHnStackViewLayoutManager().setAnimationListenerEnd();
                }
            }
        });
    }

    /**
     * isContainsStackItemCard
     *
     * @param topItem       topItem
     * @param oldStackItems oldStackItems
     * @return boolean
     */
    private boolean isContainsStackItemCard(StackItem topItem, List<StackItem> oldStackItems) {
        // True when any item has the same main card id as topItem, or has a secondary card whose
        // id equals topItem's main card id. Null arguments or no match give false.
        if (topItem == null || oldStackItems == null) {
            return false;
        }

        for (StackItem stackItem : oldStackItems) {
            if (stackItem == null) {
                continue;
            }
            if (stackItem.isMasterCardViewIdEquals(topItem)) {
                return true;
            }
            if (stackItem.hasSecondaryCardView() && stackItem.getSecondaryCardView() != null
                && topItem.getMasterCardView() != null) {
                String secondaryCardId = stackItem.getSecondaryCardView().getHnStackViewItemViewId();
                String masterCardId = topItem.getMasterCardView().getHnStackViewItemViewId();
                if (TextUtils.equals(secondaryCardId, masterCardId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * hasDuplicateStackItems
     *
     * @param stackItems stackItems
     * @return boolean
     */
    public boolean hasDuplicateStackItems(List<StackItem> stackItems) {
        // Compares every pair by reference in O(n²) time. Distinct objects that carry the same
        // card ids are not reported.
        for (int i = 0; i < stackItems.size(); i++) {
            for (int j = i + 1; j < stackItems.size(); j++) {
                if (stackItems.get(i) == stackItems.get(j)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Logs each pair's old hash code and card counts, for example "0 => 1234(1->2)".
     */
    private void printStackPairsList(List<Pair<StackItem, StackItem>> list, String msg) {
        if (list == null) {
            HnLogger.error(LOG_TAG, "printStackPairsList, list is null");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < list.size(); index++) {
            sb.append(index).append(" => ").append(list.get(index).first.hashCode()).append("(")
                .append((list.get(index).first).positionArray.length)
                .append("->").append((list.get(index).second).positionArray.length).append(")").append(" ");
        }
        HnLogger.info(LOG_TAG, "printStackPairsList: " + msg + " " + sb);
    }

    /**
     * Prepares the current top card's stack strategy with the previous layer and the base card's
     * containers, then adds the current layer's animator set built with type 20. A missing current
     * container, item view or strategy adds nothing, so the set stays empty. isDeleteAll is only
     * logged.
     */
    private void chooseAnimatorForAddDisappear(AnimatorSet animatorSet, HnMultiStackView hnStackView,
                                               boolean isDeleteAll, StackItem baseCardStackItem) {
        HnLogger.info(LOG_TAG, "chooseAnimatorForAddDisappear: "
            + "mIsCurPositionDouble="
            + isCurPositionDouble
            + ", mIsCurPreLeftEqual=" + isCurPreLeftEqual + ", isOnlyOneLayer =" + isDeleteAll);
        HnLogger.info(LOG_TAG, "chooseAnimatorForAddDisappear: "
            + "mCurrentLayerView="
            + currentLayerView
            + ", mCurrentLayerLeftView=" + currentLayerLeftView);

        if (currentLayerView == null) {
            HnLogger.error(LOG_TAG, "chooseAnimatorForAddDisappear, mCurrentLayerView is null!");
            return;
        }
        if (currentLayerView.getStackItemView() == null) {
            HnLogger.error(LOG_TAG,
                "chooseAnimatorForAddDisappear, mCurrentLayerView.getStackItemView() is null!");
            return;
        }

        if (currentLayerView.getStackItemView().getStackStrategy() == null) {
            HnLogger.error(LOG_TAG, "chooseAnimatorForAddDisappear, "
                + "mCurrentLayerView.getStackItemView().getStackStrategy() is null!");
            return;
        }

        if (baseCardStackItem == null) {
            HnLogger.error(LOG_TAG, "chooseAnimatorForAddDisappear, base card is null!!");
            currentLayerView.getStackItemView().getStackStrategy().initAnimViews(isFoldFullScreen,
                previousLayerView, null, null, true);
        } else {
            // The base card's second view is its secondary container, or its small weather card
            // view in big base layout. Otherwise it stays null.
            HnStackItemContainerView baseMasterCardView = baseCardStackItem.getMasterCardView() != null
                ? baseCardStackItem.getMasterCardView().getParentContainerView() : null;
            CardView baseSecondCardView = null;
            if (baseCardStackItem.getSecondaryCardView() != null) {
                baseSecondCardView = baseCardStackItem.getSecondaryCardView().getParentContainerView();
            } else if (baseCardStackItem.isBigBaseLayout()) {
                baseSecondCardView = baseCardStackItem.getSmallWeatherCardView();
            }

            currentLayerView.getStackItemView().getStackStrategy().initAnimViews(isFoldFullScreen,
                previousLayerView, baseMasterCardView, baseSecondCardView, true);
        }

        animatorSet.playTogether(currentLayerView.genAnimatorSet(20, isFoldFullScreen));
    }

    private void chooseAnimatorForAdd(AnimatorSet animatorSet, HnMultiStackView hnStackView, boolean isOnlyOneLayer) {
        // contentBottom is the lowest visible point inside the padding. Example: height 2000 and
        // padding bottom 100 give 1900, where the entering cards start from.
        int contentBottom = hnStackView.getHeight() - hnStackView.getPaddingBottom();
        HnLogger.info(LOG_TAG, "chooseAnimatorForAdd: "
            + "mIsCurPositionDouble="
            + isCurPositionDouble
            + ", mIsCurPreLeftEqual=" + isCurPreLeftEqual + ", isOnlyOneLayer =" + isOnlyOneLayer);
        HnLogger.info(LOG_TAG, "chooseAnimatorForAdd: "
            + "mCurrentLayerView="
            + currentLayerView
            + ", mCurrentLayerLeftView=" + currentLayerLeftView);

        // Both current halves enter when the layer is double and its left card differs from the
        // previous layer's, or when it is the only layer. Otherwise only the main container
        // enters.
        if ((isCurPositionDouble && !isCurPreLeftEqual)
            || isOnlyOneLayer) {
            animatorSet.playTogether(
                HnStackViewAnimationUtils.getAddOneTopItemAnimator(currentLayerView, contentBottom),
                HnStackViewAnimationUtils.getAddOneTopItemAnimator(currentLayerLeftView, contentBottom));
        } else {
            animatorSet.playTogether(
                HnStackViewAnimationUtils.getAddOneTopItemAnimator(currentLayerView, contentBottom));
        }

        if (!isOnlyOneLayer) {
            // The previous layer's left half is pushed back with it only when that half exists and
            // is not the same card as the current left one.
            if (isPrePositionDouble && previousLayerLeftView != null && !isCurPreLeftEqual) {
                animatorSet.playTogether(
                    HnStackViewAnimationUtils.getAddOneMiddleItemAnimator(previousLayerView),
                    HnStackViewAnimationUtils.getAddOneMiddleItemAnimator(previousLayerLeftView));
            } else {
                animatorSet.playTogether(
                    HnStackViewAnimationUtils.getAddOneMiddleItemAnimator(previousLayerView));
            }
        }

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Pivots are set when the set starts, using the cached previous-layer views, so
                // the push-back scales around the pivot that TransBuilder chooses.
                if (previousLayerView != null
                    && adapter != null) {
                    StackViewTouchHelper.TransBuilder.setPivots(adapter.getHnStackView(), previousLayerView, true);
                }
                if (previousLayerLeftView != null
                    && adapter != null) {
                    StackViewTouchHelper.TransBuilder.setPivots(adapter.getHnStackView(), previousLayerLeftView,
                        true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
    }

    /**
     * Builds one slide-apart animator per pair and plays them together. Returns null when none
     * could be built.
     */
    public AnimatorSet getItemSize1to2AnimatorSetByPairs(List<Pair<StackItem, StackItem>> itemZeroList) {
        List<Animator> animatorList = new ArrayList<>();
        printStackPairsList(itemZeroList, "getItemSize1to2AnimatorSetByPairs stackItemList");
        for (int i = 0; i < itemZeroList.size(); i++) {
            Animator animator =
                getItemSize1to2AnimatorSetByStackItem(itemZeroList.get(i).first, itemZeroList.get(i).second);

            if (animator != null) {
                animatorList.add(animator);
            }
        }

        if (animatorList.size() == 0) {
            HnLogger.info(LOG_TAG, "getItemSize1to2AnimatorSetByPairs, the size of animatorList is 0");
            return null;
        }
        AnimatorSet itemSize1to2AnimatorSet = new AnimatorSet();
        itemSize1to2AnimatorSet.playTogether(animatorList);
        return itemSize1to2AnimatorSet;
    }

    /**
     * 从1到2的动画
     *
     * @param oldStackItem old
     * @param newStackItem new
     * @return AnimatorSet
     */
    private Animator getItemSize1to2AnimatorSetByStackItem(StackItem oldStackItem, StackItem newStackItem) {
        // Uses the new item's positions: [0] is the main container and [1] the left one. The left
        // card moves to its left edge plus parallelWidth plus margin, and the main card keeps its
        // right edge. Example: left 0, 500 and 20 give 520. Single-card new items return null.
        if (oldStackItem == null || newStackItem == null) {
            HnLogger.info(LOG_TAG, "getItemSize1to2AnimatorSetByStackItem, null");
            return null;
        }
        int[] curPositions = newStackItem.positionArray;
        View viewTop1 = adapter.getHnStackView().getContainerViewAtIndex(curPositions[0]);
        if (curPositions.length > 1) {
            View viewTop2 = adapter.getHnStackView().getContainerViewAtIndex(curPositions[1]);
            int leftPos = viewTop2.getLeft();
            int endLeftPos = leftPos + parallelWidth + margin;
            int endRightPos = viewTop1.getRight();
            HnLogger.info(LOG_TAG,
                "getItemSize1to2AnimatorSetByStackItem leftPos " + leftPos + " endLeftPos "
                    + endLeftPos + ", endRightPos = " + endRightPos);
            return HnStackViewAnimationUtils.getAddFromLeftAndRightAnimator(viewTop2, viewTop1, endLeftPos,
                endRightPos);
        }
        return null;
    }

    /**
     * Resolves items to their containers: one view for a single card and both views for a pair. A
     * pair with any missing view contributes nothing, and other array lengths are logged and
     * skipped.
     */
    private List<View> getContainerViewByStackItems(List<StackItem> removeStackItems) {
        HnMultiStackView hnStackView = adapter.getHnStackView();
        List<View> removeViews = new ArrayList<>();
        for (int i = 0; i < removeStackItems.size(); i++) {
            StackItem stackItem = removeStackItems.get(i);
            HnLogger.info(LOG_TAG,
                "getContainerViewByStackItems, index " + i + " stackItem " + stackItem.hashCode());
            int[] oldPositions = stackItem.positionArray;

            if (oldPositions.length == 1) {
                HnStackItemContainerView masterContainerView =
                    hnStackView.getContainerViewAtIndex(oldPositions[0]);
                if (masterContainerView == null) {
                    HnLogger.info(LOG_TAG, "getContainerViewByStackItems, masterContainerView is null");
                } else {
                    removeViews.add(masterContainerView);
                }
            } else if (oldPositions.length == 2) {
                HnStackItemContainerView leftView = hnStackView.getContainerViewAtIndex(oldPositions[0]);
                HnStackItemContainerView rightView = hnStackView.getContainerViewAtIndex(oldPositions[1]);
                if (leftView == null || rightView == null) {
                    HnLogger.info(LOG_TAG, "getContainerViewByStackItems, left or right view is null"
                        + " positions[0] " + oldPositions[0]);
                } else {
                    removeViews.add(leftView);
                    removeViews.add(rightView);
                }
            } else {
                HnLogger.error(LOG_TAG, "getContainerViewByStackItems, length error");
            }
        }
        return removeViews;
    }

    /**
     * 播放卡片图标的帧动画，结束后恢复应用图标
     */
    private static class AnimationStarter implements Runnable {
        private AnimationDrawable drawable;

        private Handler handler;

        private ImageView appIcon;

        private HnStackViewItemView cardView;

        /**
         * Stores the drawable, handler, app icon view and card view that run uses to play the
         * frames and restore the icon.
         */
        AnimationStarter(HnStackAnimator animator, AnimationDrawable drawable,
                         Handler handler, ImageView appIcon, HnStackViewItemView cardView) {
            this.drawable = drawable;
            this.handler = handler;
            this.appIcon = appIcon;
            this.cardView = cardView;
        }

        @Override
        public void run() {
            // Missing pieces skip the animation, leaving the app icon hidden at alpha 0.
            if (drawable == null || handler == null || cardView == null) {
                return;
            }
            drawable.start();
            // Sums every frame's duration to get one pass of the animation. Example: 10 frames of
            // 40 ms give 400 ms before the frames stop and the app icon returns to full alpha.
            int totalDuration = 0;
            for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
                totalDuration += drawable.getDuration(i);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawable.stop();
                    if (appIcon != null) {
                        appIcon.setImageAlpha(255);
                    }
                }
            }, totalDuration);
        }
    }

    /**
     * Touch locks by type: 0 while held (a finger is down), 1 once released. Pending animations
     * wait while any is held.
     */
    private final android.util.SparseIntArray animationLocks = new android.util.SparseIntArray();

    /**
     * State 0 holds the lock for lockType and any other value releases it. A release that leaves
     * no lock held drains the queue asynchronously, without the type-2 start and end events.
     */
    public void setAnimationLock(int lockType, int state) {
        animationLocks.put(lockType, state);
        if (state != 0 && !isAnimationLocked()) {
            executeAnimatePendingList(true);
        }
    }

    /**
     * True when any lock type is currently held with state 0. An empty map means unlocked.
     */
    public boolean isAnimationLocked() {
        for (int i = 0; i < animationLocks.size(); i++) {
            if (animationLocks.valueAt(i) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops every touch lock; with runPending the waiting animations run.
     */
    public void forceUnlock(boolean runPending) {
        // Clears all lock types at once. Without runPending, queued executors wait for the next
        // queue drain.
        animationLocks.clear();
        if (runPending) {
            executeAnimatePendingList(true);
        }
    }

    /**
     * Same as animateUpdateStackView with the same arguments.
     */
    public void startUpdate(List<StackItem> newItemList, boolean isUpdateData) {
        animateUpdateStackView(newItemList, isUpdateData);
    }

    /**
     * Lets callers report a start or end event through the same path as internal events.
     */
    public void finishUpdate(int animateType, int animateState) {
        postAnimatorListener(animateType, animateState);
    }

    /**
     * One queued animation step. onBeforeAnimate runs synchronously when dequeued,
     * createAnimatorSet runs in the posted runnable, and onAnimationFinished runs when the set
     * ends or when it is null. Implementations must release the animate lock and call
     * executeAnimatePendingList there, or the queue stops.
     */
    public abstract static class AnimateExecutor {

        /**
         * 动画类型
         */
        public int animateType;

        /**
         * Set by executeAnimateExecutor on the executor that was current when a runnable was
         * posted.
         */
        public Runnable pendingRunnable;

        /**
         * True from just before the runnable is posted until the runnable starts building its set.
         */
        public boolean isFlagged;

        /**
         * May return null for "nothing to animate". Container views are resolved against the data
         * that onBeforeAnimate installed.
         */
        public abstract AnimatorSet createAnimatorSet(HnStackViewAdapter adapter);

        /**
         * Called once per run, after the set ends or at once when createAnimatorSet returned null.
         */
        public abstract void onAnimationFinished();

        /**
         * Runs before the set is built. It installs the starting data and posts the start event.
         */
        public abstract void onBeforeAnimate();
    }
}
