/*
 * Applies a new list of stack items to a manual stack view by playing one animation for the top of
 * the stack, running each change through a FIFO queue of ExecutorTask objects. animateUpdateStack
 * checks the input and compares the new first item with the current top. It then queues one of
 * three tasks: top add, top disappear or quiet update. executePendingList takes the op lock and
 * pops one task. executeAnimateExecutor runs onBefore, then posts a runnable that builds and plays
 * the animator. Each task's onAfter installs the final list, releases the lock and calls
 * executePendingList again, so queued tasks run one after another until the queue is empty and
 * event 2 ends.
 */
package com.hihonor.uikit.hnmanualstackview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackInfo;
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackItem;
import com.hihonor.uikit.hnmanualstackview.widget.listener.HnStackViewAnimatorCloseStateListener;
import com.hihonor.uikit.hnmanualstackview.widget.listener.HnStackViewItemsOpListener;
import com.hihonor.uikit.hnstackview.widget.HnInterpolatorBuilder;
import com.hihonor.uikit.hnmanualstackview.widget.utils.HnStackViewAnimationUtils;
import com.hihonor.uikit.hnmanualstackview.widget.utils.HnStackViewUtils;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class HnStackViewAnimator extends SimpleItemAnimator {
    private static final String TAG = "StackViewAnimator";

    private static final int ANIMATION_TYPE_INVALID = -1;

    private static final int ANIMATION_TYPE_NONE = 0;

    private static final int ANIMATION_TYPE_ADD = 1;

    private static final int ANIMATION_TYPE_UPDATE = 2;

    /**
     * Not read by any method here.
     */
    private transient List<HnStackItem> stackItemList = new ArrayList<>();

    /**
     * Container view of the current top layer, set by the two animator builders each time they
     * run.
     */
    private transient HnStackItemContainerView currentLayerView;

    /**
     * Container view of the next layer below the top. The start listeners read it when the
     * animation starts, not when it is built.
     */
    private transient HnStackItemContainerView nextLayerView;

    /**
     * Task most recently popped from pendingExecutors. Set to null when executePendingList finds
     * the queue empty.
     */
    public transient ExecutorTask currentExecutor;

    private transient HnManualStackViewAdapter adapter;

    /**
     * One queued stack change. onBefore runs synchronously, createAnimator runs later on a posted
     * runnable, and onAfter runs when the returned set ends, or at once when it is null. onAfter
     * must call executePendingList, as every task built here does, or the queue stops.
     */
    public abstract static class ExecutorTask {
        /**
         * Set to the event type the task dispatches (21, 23 or 24).
         */
        public int operationType;

        /**
         * True from executeAnimateExecutor until the posted runnable starts.
         */
        public boolean running;

        /**
         * Runnable posted for this task, recorded by executeAnimateExecutor.
         */
        public Runnable postRunnable;

        public abstract AnimatorSet createAnimator(final HnManualStackViewAdapter adapter);

        public abstract void onBefore();

        public abstract void onAfter();
    }

    /**
     * Tasks waiting to run, taken from index 0 so they run in the order they were queued.
     */
    public List<ExecutorTask> pendingExecutors = new ArrayList<>();

    /**
     * Only logged here; nothing in this class sets it to true.
     */
    public boolean pendingUpdate = false;

    private HnStackViewCloseStateTouchHelper touchHelper;

    public HnStackViewAnimatorCloseStateListener listener;

    private HnStackInfo stackInfo;

    /**
     * 构造函数
     *
     * @param touchHelper 触摸处理器
     */
    public HnStackViewAnimator(HnStackViewCloseStateTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    /**
     * 构造函数
     */
    public HnStackViewAnimator() {
    }

    /**
     *  更新stackInfo
     */
    public void updateStackInfo(HnStackInfo stackInfo) {
        this.stackInfo = stackInfo;
    }

    /**
     * RecyclerView 删除动画
     *
     * @param holder ViewHolder
     * @return true 动画启动
     */
    @Override
    public boolean animateRemove(@NonNull RecyclerView.ViewHolder holder) {
        return true;
    }

    /**
     * RecyclerView 新增动画
     *
     * @param holder ViewHolder
     * @return true 动画启动
     */
    @Override
    public boolean animateAdd(@NonNull RecyclerView.ViewHolder holder) {
        return true;
    }

    /**
     * RecyclerView 移动动画
     *
     * @param holder    ViewHolder
     * @param fromLeft  x坐标起点
     * @param fromTop   y坐标起点
     * @param toLeft    x坐标终点
     * @param toTop     y坐标终点
     * @return true 动画启动
     */
    @Override
    public boolean animateMove(@NonNull RecyclerView.ViewHolder holder, int fromLeft, int fromTop,
                               int toLeft, int toTop) {
        return true;
    }

    /**
     * RecyclerView 改变动画
     *
     * @param oldHolder     旧的ViewHolder
     * @param newHolder     新的ViewHolder
     * @param fromLeft      x坐标起点
     * @param fromTop       y坐标起点
     * @param toLeft        x坐标终点
     * @param toTop         y坐标终点
     * @return true 动画启动
     */
    @Override
    public boolean animateChange(
            @NonNull RecyclerView.ViewHolder oldHolder,
            RecyclerView.ViewHolder newHolder,
            int fromLeft,
            int fromTop,
            int toLeft,
            int toTop) {
        return true;
    }

    /**
     * AnimatorSet  inserting交互4 : addNew过程默认动画
     */
    private AnimatorSet getAddAtTopAnimator() {
        int currentLayer = adapter.getCurrentLayer();
        int nextLayer = adapter.getNextLayer();
        HnManualStackView hnManualStackView = adapter.getHnStackView();
        HnStackItem curStackItem = adapter.getStackItem(currentLayer);
        HnStackItem nextStackItem = adapter.getStackItem(nextLayer);
        if (hnManualStackView == null || curStackItem == null || nextStackItem == null) {
            logMessage(this, "getAddAtTopAnimator: hnManualStackView or curStackItem "
                    + "or nextStackItem is null");
            return null;
        }

        int curStackItemPosition = curStackItem.getPosition();
        int nextStackItemPosition = nextStackItem.getPosition();
        this.currentLayerView = hnManualStackView.getContainerViewAtIndex(curStackItemPosition);
        this.nextLayerView = hnManualStackView.getContainerViewAtIndex(nextStackItemPosition);
        AnimatorSet animationSet = new AnimatorSet();
        // With only one layer there is no next card, so the middle animations are skipped.
        boolean isSingleItemAnimation = adapter.getLayerCount() == 1;
        int bottomY = hnManualStackView.getHeight() - hnManualStackView.getPaddingBottom();

        HnLogger.info(TAG, "chooseAnimatorForAdd: mCurrentLayerView=" + currentLayerView);
        if (currentLayerView != null) {
            animationSet.playTogether(
                    HnStackViewAnimationUtils.getAddOneTopItemAnimator(currentLayerView, bottomY));
            // The top card's mask fades from the stack mask alpha to 0 with timing values 200 and
            // 0, so the new card shows unmasked.
            animationSet.playTogether(HnStackViewAnimationUtils.getCardMaskAlphaAnimator(
                    currentLayerView,
                    hnManualStackView.getStackViewMaskAlpha(),
                    0.0F,
                    200L,
                    0L,
                    HnInterpolatorBuilder.createFrictionInterpolator()));
        }
        if (!isSingleItemAnimation && nextLayerView != null) {
            animationSet.playTogether(
                    HnStackViewAnimationUtils.getAddOneMiddleItemAnimator(nextLayerView));
            // The card pushed down to the next layer gets the stack mask, fading in from 0 with
            // timing values 500 and 0.
            animationSet.playTogether(HnStackViewAnimationUtils.getCardMaskAlphaAnimator(
                    nextLayerView,
                    0.0F,
                    hnManualStackView.getStackViewMaskAlpha(),
                    500L,
                    0L,
                    HnInterpolatorBuilder.createSharpCurveInterpolator()));
        }
        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Sets the pivots of the next layer view before its transforms play.
                if (nextLayerView != null && adapter != null) {
                    HnStackViewUtils.TransBuilder
                            .setPivots(adapter.getHnStackView(), nextLayerView, true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        return animationSet;
    }

    /**
     * Queues the top-add task. animatingList (new item, then the old top) is shown during the
     * animation, and finalList is installed afterwards. Both lists are copied, so later changes by
     * the caller do not affect the task. A null list queues nothing.
     */
    private void enqueueUpdateAtTop(List<HnStackItem> animatingList, List<HnStackItem> finalList) {
        if (animatingList == null || finalList == null) {
            return;
        }
        final List<HnStackItem> finalAnimatingList = new ArrayList<>(animatingList);
        final List<HnStackItem> finalFinalList = new ArrayList<>(finalList);
        ExecutorTask task = new ExecutorTask() {
            @Override
            public AnimatorSet createAnimator(HnManualStackViewAdapter adapter) {
                HnLogger.info(TAG, "updateViewAtTop doing");
                return getAddAtTopAnimator();
            }

            @Override
            public void onBefore() {
                HnLogger.info(TAG, "updateViewAtTop before");
                adapter.tryAcquireOpLock(0);
                // The start event is sent before the animating list is installed, so the listener
                // receives the old top item.
                dispatchAnimationEvent(21, 0);
                adapter.initStackItemsAndCurrentLayer(finalAnimatingList);
                adapter.initStackItemAndViews();
                // Layout type 1 is used only while this add animation plays; onAfter sets it back
                // to 0.
                adapter.getHnStackView().setLayoutType(1);
                adapter.safeNotifyDataSetChanged();
            }

            @Override
            public void onAfter() {
                HnLogger.info(TAG, "updateViewAtTop after");
                // Installs the final list and resets the selection and indicator before releasing
                // the lock.
                adapter.initStackItemsAndCurrentLayer(finalFinalList);
                adapter.initStackItemAndViews();
                adapter.getHnStackView().selectedPos = 0;
                adapter.getHnStackView().setIndicatorStatus(adapter.getStackViews().size());
                adapter.getHnStackView().showIndicator();
                adapter.getHnStackView().setLayoutType(0);
                adapter.clearUpdateAnimType();
                adapter.safeNotifyDataSetChanged();
                postItemOpListener(21);
                // The lock must be released before executePendingList, which needs to take it to
                // start the next task.
                adapter.resetOpLock(0);
                dispatchAnimationEvent(21, 1);
                executePendingList(false);
            }
        };
        logMessage(task, "updateViewAtTop");
        task.operationType = 21;
        pendingExecutors.add(task);
        executePendingList(false);
    }

    /**
     * Queues the task played when the old top card leaves and the new first card is already in the
     * stack. Its flow matches enqueueUpdateAtTop, except that event 24 is used and layout type 0
     * is kept throughout.
     */
    private void enqueueUpdateAtTopDisappear(List<HnStackItem> animatingList, List<HnStackItem> finalList) {
        if (animatingList == null || finalList == null) {
            return;
        }
        final List<HnStackItem> finalAnimatingList = new ArrayList<>(animatingList);
        final List<HnStackItem> finalFinalList = new ArrayList<>(finalList);
        ExecutorTask task = new ExecutorTask() {
            @Override
            public AnimatorSet createAnimator(HnManualStackViewAdapter adapter) {
                HnLogger.info(TAG, "updateViewAtTopDisappear doing");
                return getTopDisappearAnimator();
            }

            @Override
            public void onBefore() {
                HnLogger.info(TAG, "updateViewAtTopDisappear before");
                adapter.tryAcquireOpLock(0);
                dispatchAnimationEvent(24, 0);
                adapter.initStackItemsAndCurrentLayer(finalAnimatingList);
                adapter.initStackItemAndViews();
                adapter.getHnStackView().setLayoutType(0);
                adapter.safeNotifyDataSetChanged();
            }

            @Override
            public void onAfter() {
                HnLogger.info(TAG, "updateViewAtTopDisappear after");
                adapter.initStackItemsAndCurrentLayer(finalFinalList);
                adapter.initStackItemAndViews();
                adapter.getHnStackView().selectedPos = 0;
                adapter.getHnStackView().setIndicatorStatus(adapter.getStackViews().size());
                adapter.getHnStackView().showIndicator();
                adapter.getHnStackView().setLayoutType(0);
                adapter.clearUpdateAnimType();
                adapter.safeNotifyDataSetChanged();
                postItemOpListener(24);
                adapter.resetOpLock(0);
                dispatchAnimationEvent(24, 1);
                executePendingList(false);
            }
        };
        logMessage(task, "updateViewAtTopDisappear");
        task.operationType = 24;
        pendingExecutors.add(task);
        executePendingList(false);
    }

    /**
     * Queues a task that swaps in the new list with no animation. createAnimator returns null, so
     * onAfter runs straight from the posted runnable. onAfter does not install the list again,
     * because onBefore already installed the final list.
     */
    public void enqueueQuietUpdate(List<HnStackItem> animatingList) {
        if (animatingList == null) {
            return;
        }
        final List<HnStackItem> finalAnimatingList = new ArrayList<>(animatingList);
        ExecutorTask task = new ExecutorTask() {
            @Override
            public AnimatorSet createAnimator(HnManualStackViewAdapter adapter) {
                HnLogger.info(TAG, "quietUpdate doing");
                return null;
            }

            @Override
            public void onBefore() {
                HnLogger.info(TAG, "quietUpdate before");
                adapter.tryAcquireOpLock(0);
                dispatchAnimationEvent(23, 0);
                adapter.initStackItemsAndCurrentLayer(finalAnimatingList);
                adapter.initStackItemAndViews();
                adapter.safeNotifyDataSetChanged();
            }

            @Override
            public void onAfter() {
                HnLogger.info(TAG, "quietUpdate after");
                adapter.getHnStackView().selectedPos = 0;
                adapter.getHnStackView().setIndicatorStatus(adapter.getStackViews().size());
                postItemOpListener(23);
                adapter.resetOpLock(0);
                dispatchAnimationEvent(23, 1);
                executePendingList(false);
            }
        };
        logMessage(task, "quiet Update");
        task.operationType = 23;
        pendingExecutors.add(task);
        executePendingList(false);
    }

    /**
     * 通知所有动画完成
     */
    private void notifyAnimationsFinished() {
        dispatchAnimationsFinished();
    }

    /**
     * 设置 Adapter
     *
     * @param adapter HnManualStackViewAdapter
     */
    public void setAdapter(HnManualStackViewAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 是否有正在执行的动画
     *
     * @return 始终返回 false
     */
    @Override
    public boolean isRunning() {
        return false;
    }

    /**
     * 结束指定 ViewHolder 的动画，此处不做处理
     *
     * @param item ViewHolder
     */
    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder item) {
    }

    @Override
    public void runPendingAnimations() {
    }

    /**
     * Finishes only while isRunning reports true.
     */
    @Override
    public void endAnimations() {
        if (isRunning()) {
            notifyAnimationsFinished();
        }
    }

    /**
     * 获取动画监听
     *
     * @return HnStackViewAnimatorCloseStateListener
     */
    public HnStackViewAnimatorCloseStateListener getListener() {
        return listener;
    }

    /**
     * 设置动画监听
     *
     * @param listener HnStackViewAnimatorCloseStateListener
     */
    public void setListener(HnStackViewAnimatorCloseStateListener listener) {
        this.listener = listener;
    }

    /**
     * Matches by master card view id rather than by object identity. Null items in the list are
     * skipped, and a null item or list gives false.
     */
    private boolean containsMatchingItem(HnStackItem stack, List<HnStackItem> itemList) {
        if (stack == null || itemList == null) {
            return false;
        }
        for (HnStackItem item : itemList) {
            if (item == null) {
                continue;
            }
            if (item.isMasterCardViewIdEquals(stack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks a task by comparing the new first item with the adapter's current top. If the old top
     * is gone from the new list and the new first item is already in the adapter's stack views, it
     * queues a top disappear. If the top is the same card, or the new first item is null, it
     * queues a quiet update. Any other case queues a top add.
     */
    private void diffStackItems(List<HnStackItem> newItemList) {
        // Sends the start of event 2. Its end is sent by executePendingList when it finds the
        // queue empty.
        dispatchAnimationEvent(2, 0);
        int currentLayer = adapter.getCurrentLayer();
        int curStackIndex = ANIMATION_TYPE_NONE;
        HnStackItem newItem = newItemList.get(curStackIndex);
        HnStackItem currentItem = adapter.getStackItem(currentLayer);
        // 执行更新动画
        List<HnStackItem> animatingList = new ArrayList<>();
        // 判断是否只是删除
        if (currentItem != null && newItem != null
                && !containsMatchingItem(currentItem, newItemList)
                && containsMatchingItem(newItem, adapter.getStackViews())) {
            // Both inserts go to index 0, so the list ends up as [currentItem, newItem].
            animatingList.add(0, newItem);
            animatingList.add(0, currentItem);
            enqueueUpdateAtTopDisappear(animatingList, newItemList);
        } else if (newItem == null || newItem.isMasterCardViewIdEquals(currentItem)) {
            //静默更新
            enqueueQuietUpdate(newItemList);
        } else {
            // 替换和添加
            if (currentItem != null) {
                // Inserting newItem at index 0 after this gives [newItem, currentItem], or just
                // [newItem] when there is no current top.
                animatingList.add(ANIMATION_TYPE_NONE, currentItem);
            }
            animatingList.add(ANIMATION_TYPE_NONE, newItem);
            enqueueUpdateAtTop(animatingList, newItemList);
        }
    }

    /**
     * Compares by reference, so equal but distinct objects are not duplicates, while two nulls
     * are. Example: [a, b, a] returns true at i=0, j=2. The nested loop is quadratic in the list
     * size.
     */
    public boolean hasDuplicateItems(List<HnStackItem> newItemList) {
        for (int i = ANIMATION_TYPE_NONE; i < newItemList.size(); i++) {
            for (int j = i + 1; j < newItemList.size(); j++) {
                HnStackItem iThItem = newItemList.get(i);
                HnStackItem jThItem = newItemList.get(j);
                if (iThItem == jThItem) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 更新堆叠元素的动画
     *
     * @param newItemList 新渲染元素
     */
    public void animateUpdateStack(List<HnStackItem> newItemList) {
        // Null, empty or duplicate input ends event 2 at once without queuing anything.
        if (newItemList == null || adapter == null || newItemList.size() < 1) {
            logMessage(this, "animateUpdateStackView fail: null");
            dispatchAnimationEvent(2, 1);
            return;
        }

        if (hasDuplicateItems(newItemList)) {
            dispatchAnimationEvent(2, 1);
            logMessage(this, "animateUpdateStackView: isInputDuplicate");
            return;
        }

        // Takes the lock and releases it at once, only to check that no task holds it. The queued
        // task takes the lock again in executePendingList.
        if (!adapter.tryAcquireOpLock(0)) {
            dispatchAnimationEvent(2, 0);
            logMessage(this,
                    "animateUpdateStackView fail: currently locked  animateLockType=" + adapter
                            .mLockedOpType);
            return;
        }
        adapter.resetOpLock(0);

        HnLogger.info(TAG,
                "animateUpdateStackView: performDiffAnimations itemList.size="
                        + newItemList.size());
        diffStackItems(newItemList);
    }

    //执行向上删除的动画
    private AnimatorSet getTopDisappearAnimator() {
        int currentLayer = adapter.getCurrentLayer();
        int nextLayer = adapter.getNextLayer();
        HnManualStackView hnManualStackView = adapter.getHnStackView();
        HnStackItem curStackItem = adapter.getStackItem(currentLayer);
        HnStackItem nextStackItem = adapter.getStackItem(nextLayer);
        if (hnManualStackView == null || curStackItem == null || nextStackItem == null) {
            logMessage(this, "getAddAtTopAnimator: hnManualStackView or curStackItem "
                    + "or nextStackItem is null");
            return null;
        }

        int curStackItemPosition = curStackItem.getPosition();
        int nextStackItemPosition = nextStackItem.getPosition();
        this.currentLayerView = hnManualStackView.getContainerViewAtIndex(curStackItemPosition);
        this.nextLayerView = hnManualStackView.getContainerViewAtIndex(nextStackItemPosition);
        AnimatorSet animationSet = new AnimatorSet();
        boolean isSingleItemAnimation = adapter.getLayerCount() == 1;
        int layout = hnManualStackView.getHeight() - hnManualStackView.getPaddingBottom();

        HnLogger.info(TAG, "chooseAnimatorForAdd: mCurrentLayerView=" + currentLayerView);
        if (currentLayerView != null) {
            animationSet.playTogether(HnStackViewAnimationUtils.getTopItemDisappear(currentLayerView,
                    true));
            animationSet.playTogether(HnStackViewAnimationUtils.getCardMaskAlphaAnimator(
                    currentLayerView,
                    HnStackViewUtils.getMaskAlpha(currentLayerView),
                    hnManualStackView.getStackViewMaskAlpha(),
                    400L,
                    100L,
                    HnInterpolatorBuilder.createFrictionInterpolator()));
        }
        if (!isSingleItemAnimation && nextLayerView != null) {
            animationSet.playTogether(
                    HnStackViewAnimationUtils.getMidItemAppear(nextLayerView));
        }
        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (nextLayerView != null && adapter != null) {
                    HnStackViewUtils.TransBuilder.setPivots(adapter.getHnStackView(),
                            nextLayerView,
                            true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        return animationSet;
    }

    /**
     * 执行 ExecutorTask 标识的动画
     *
     * @param executor ExecutorTask
     */
    private void executeAnimateExecutor(ExecutorTask executor,
                                        final HnManualStackViewAdapter adapter) {
        if (executor == null) {
            HnLogger.info(TAG, "executeAnimateExecutor: executor is null");
            return;
        }
        // onBefore runs before posting, so the animating list and the data change request are in
        // place before createAnimator reads the adapter.
        executor.onBefore();
        // executePendingList assigned currentExecutor to this executor just before the call, so
        // this marks this task as running.
        setCurrentExecutorRunning(true);
        Runnable postRunnable = new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                HnLogger.info(TAG, "run: executeAnimateExecutor animatorSet");
                // 创建动画集合
                AnimatorSet animatorSet = executor.createAnimator(adapter);
                // running marks this posted runnable as pending, so it is cleared here on this
                // task, not on currentExecutor, which onAfter may already have moved on.
                executor.running = false;
                if (animatorSet == null) {
                    executor.onAfter();
                } else {
                    // onAfter runs from the set's end callback, which then moves the queue on.
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation, boolean isReverse) {
                            executor.onAfter();
                        }
                    });
                    // 播放动画
                    animatorSet.start();
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        };
        if (currentExecutor != null) {
            currentExecutor.postRunnable = postRunnable;
        }
        // Posting to the stack view defers animator creation until the calls made in onBefore have
        // been queued ahead of it.
        adapter.getHnStackView().post(postRunnable);
        HnLogger.info(TAG,
                "executeAnimateExecutor: mHnMultiStackView.isAttachedToWindow="
                        + adapter.getHnStackView().isAttachedToWindow());
    }

    /**
     * 执行待定动画集合
     *
     * @param triggerEvent true 不分发动画事件; false 分发动画事件
     */
    public void executePendingList(boolean triggerEvent) {
        if (adapter == null) {
            HnLogger.error(TAG, "executeAnimatePendingList: mAdapter is null");
            return;
        }
        if (!adapter.tryAcquireOpLock(0)) {
            if (!triggerEvent) {
                dispatchAnimationEvent(2, 0);
            }
            logMessage(this, "executeAnimatePendingList "
                    + "!adapter.getAnimateTouchLock(LOCK_TYPE_ANIMATE)");
            return;
        }
        if (pendingExecutors.size() == ANIMATION_TYPE_NONE) {
            logMessage(this,
                    "animation list empty, isPendingUpdate:" + pendingUpdate);
            currentExecutor = null;
            adapter.resetOpLock(0);
            if (!triggerEvent) {
                dispatchAnimationEvent(2, 1);
            }
            return;
        }
        logMessage(this, "executeAnimatePendingList start");
        currentExecutor = pendingExecutors.remove(ANIMATION_TYPE_NONE);
        executeAnimateExecutor(currentExecutor, adapter);
    }

    /**
     * Does nothing when no task is current.
     */
    private void setCurrentExecutorRunning(boolean isRunning) {
        if (currentExecutor != null) {
            currentExecutor.running = isRunning;
        }
    }

    /**
     * 动画事件分发
     *
     * @param type  Event 事件类型
     * @param state Status 当前支持开始 结束两个
     */
    public void dispatchAnimationEvent(int type, int state) {
        if (listener == null || adapter == null) {
            return;
        }
        int currentLayer = adapter.getCurrentLayer();
        if (state == 0) {
            listener.onAnimationStart(type, adapter.getStackItem(currentLayer));
        }

        if (state == 1) {
            listener.onAnimationEnd(type);
        }
    }

    /**
     * Prefixes the message with the object's string form and logs at debug level.
     */
    private void logMessage(Object clazz, String msg) {
        HnLogger.debug(TAG, clazz + " " + msg);
    }

    /**
     * post ItemsOpListener 回调
     *
     * @param type 事件类型
     */
    public void postItemOpListener(int type) {
        if (adapter == null || adapter.getHnStackView() == null) {
            return;
        }
        HnStackViewItemsOpListener hnCardViewItemsOpListener =
                adapter.getHnStackView().getItemsOpListener();
        if (hnCardViewItemsOpListener == null) {
            HnLogger.info(TAG, "postItemOpListener: " + "itemsOpListener is null");
            return;
        }
        if (type == 21) {
            hnCardViewItemsOpListener.onCardViewUpdateAdded();
        }
        if (type == 24) {
            hnCardViewItemsOpListener.onCardViewUpdateDeleted();
        }
        if (type == 23) {
            hnCardViewItemsOpListener.onCardQuitUpdate();
        }
    }

    @Override
    public boolean canReuseUpdatedViewHolder(
            @NonNull RecyclerView.ViewHolder viewHolder,
            @NonNull List<Object> payloads) {
        // A holder with a non-empty payload list is always reused in place; otherwise the base
        // class decides.
        return !payloads.isEmpty() || super.canReuseUpdatedViewHolder(viewHolder, payloads);
    }
}
