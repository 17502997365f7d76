/*
 * RecyclerView item animator for a card stack that leaves RecyclerView's per-holder callbacks
 * empty and drives its own queue of AnimationTask objects instead. Each public animate method
 * wraps its change in a task, appends it to pendingAnimations and calls executePendingAnimations,
 * which runs one task at a time while holding adapter lock type 0. runAnimation calls a task's
 * onBeforeAnimation, builds its AnimatorSet in a later handler message and calls onAfterAnimation
 * when the set ends. Each task's last after step releases the lock and pulls the next task.
 * animateUpdateStackView picks quiet, notify, add or roll by comparing card references, and caches
 * the request while the lock is busy.
 */
package com.hihonor.uikit.hnstackview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnstackviewitempattern.widget.HnStackViewItemView;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class HnStackAnimator extends SimpleItemAnimator {
    /**
     * Durations are in milliseconds; CARD_MOVE_DURATION also spaces the swap animator's translate
     * segments apart.
     */
    private static final long CARD_FADE_DURATION = 500L;
    private static final int CARD_MOVE_DURATION = 250;
    private static final int ENTER_START_DELAY = 100;
    /**
     * Icon cross-fade scales: the overlay shrinks from SCALE_FULL to SCALE_SMALL while the icon
     * grows from SCALE_ENTER_START to SCALE_FULL.
     */
    private static final float SCALE_SMALL = 0.85f;
    private static final float SCALE_FULL = 1f;
    private static final float SCALE_ENTER_START = 0.9f;
    /**
     * Image alpha uses the 0 to 255 range of ImageView.setImageAlpha and the icon alpha animators.
     */
    private static final int ALPHA_OPAQUE = 255;
    private static final int ICON_ANIMATION_DURATION = 200;
    private static final int ICON_FADE_DELAY = 600;
    private static final int DELAY_NONE = 0;
    private static final String LOG_TAG = "HnStackAnimator";
    private static final int ALPHA_TRANSPARENT = 0;
    private static final int STEP_ONE = 1;

    /**
     * Read by every task and builder, including executePendingAnimations, so setAdapter must be
     * called before any animate method.
     */
    private HnStackViewAdapter adapter;
    /**
     * Latest update request that arrived while the lock was held; each new one replaces the
     * previous, so only the last survives until the queue empties.
     */
    private List<View> cachedViews = new ArrayList<>();
    private HnStackViewDelTopListener delTopListener;
    /**
     * FIFO of tasks waiting for the lock; executePendingAnimations always takes index 0.
     */
    public List<AnimationTask> pendingAnimations = new ArrayList<>();
    /**
     * True while cachedViews holds an update still to be replayed; cleared once
     * animateUpdateStackView has dispatched it.
     */
    public boolean pendingUpdate = false;
    /**
     * Receiver of start and end events; while null, dispatchStateChange sends nothing.
     */
    public HnStackViewAnimatorListener listener;

    /**
     * Static bridges that let the task and runnable classes in this package reach private state
     * and methods.
     */
    public static void logAnimatorEvent(HnStackAnimator animator, Object obj, String str) {
        animator.logMessage(obj, str);
    }

    public static HnStackViewDelTopListener getDelTopListener(HnStackAnimator animator) {
        return animator.delTopListener;
    }

    public static HnStackViewAdapter getAdapter(HnStackAnimator animator) {
        return animator.adapter;
    }

    public static void runAnimatorStep(HnStackAnimator animator, AnimationTask task,
        HnStackViewAdapter adapter) {
        animator.runAnimation(task, adapter);
    }

    public static void playTitleIconAnimation(HnStackAnimator animator, ImageView imageView,
        HnStackViewItemView itemView) {
        animator.animateTitleIcon(imageView, itemView);
    }

    public void setAdapter(HnStackViewAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Compares by reference and checks every pair once, so the cost grows with the square of the
     * size; for [a, b, a] it returns true at i 0, j 2.
     */
    public boolean hasDuplicateViews(List<View> views) {
        for (int i = 0; i < views.size(); i++) {
            for (int j = i + STEP_ONE; j < views.size(); j++) {
                if (views.get(i) == views.get(j)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Used when the top card stays and the second card changes. The input is copied so later
     * changes by the caller do not reach the queued task.
     */
    public void animateNotifyAndUpdate(final List<View> views) {
        final List<View> notifyViews = new ArrayList<>(views);
        // Reference check of the second cards; both lists need at least two entries. When false,
        // createAnimator returns null and the after step just installs the list.
        final boolean needUpdate = views.get(STEP_ONE) != adapter.viewList.get(STEP_ONE);
        AnimationTask task = new AnimationTask() {
            @Override
            public void onBeforeAnimation() {
                logMessage(this, "notifyAndUpdate before");
                dispatchStateChange(2, 0);
                adapter.stackView.currentIndex = 0;
                adapter.stackView.setIndicatorStatus(adapter.getViewList().size());
                adapter.stackView.showIndicator();
                // Inserting the new second at index 2 puts it under the current second card, the
                // slot the swap animator fades in.
                adapter.getViewList().add(2, notifyViews.get(STEP_ONE));
                adapter.notifyDataSetChanged();
                adapter.stackView.prepareExitAnimation();
            }

            @Override
            public AnimatorSet createAnimator(HnStackViewAdapter adapter) {
                if (!needUpdate) {
                    return null;
                }
                return createFrictionSwapAnimator();
            }

            @Override
            public void onAfterAnimation() {
                logMessage(this, "notifyAndUpdate after");
                dispatchStateChange(2, 1);
                // Replacing the list drops the extra card inserted in onBeforeAnimation.
                adapter.viewList.clear();
                adapter.viewList.addAll(notifyViews);
                adapter.notifyDataSetChanged();
                adapter.stackView.setIndicatorStatus(adapter.getViewList().size());
                adapter.stackView.showIndicator();
                adapter.releaseType(0);
                executePendingAnimations();
            }
        };
        logMessage(task, "notifyAndUpdate isNeedUpdate:" + needUpdate);
        task.actionType = 2;
        pendingAnimations.add(task);
        executePendingAnimations();
    }

    /**
     * The holder-level methods do no work: each animate method returns true and
     * runPendingAnimations is empty, because all stack motion comes from the task queue.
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
    public boolean animateMove(@NonNull RecyclerView.ViewHolder viewHolder, int fromX, int fromY,
        int toX, int toY) {
        return true;
    }

    @Override
    public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder,
        RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        return true;
    }

    @Override
    public void runPendingAnimations() {

    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder item) {

    }

    @Override
    public void endAnimations() {
        // isRunning always returns false, so this branch never calls dispatchAnimationsFinished.
        if (isRunning()) {
            notifyAnimationsFinished();
        }
    }

    private void notifyAnimationsFinished() {
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,
        @NonNull List<Object> payloads) {
        // Keeps the same holder whenever a payload is supplied, so a partial update rebinds in
        // place; with no payloads the base class decides.
        return !payloads.isEmpty() || super.canReuseUpdatedViewHolder(viewHolder, payloads);
    }

    /**
     * Hides the title icon and shows the frame drawable in its place. After 500 ms an
     * IconAnimationRunnable plays the frames for 600 ms, and the icon cross-fade follows. The
     * Handler binds to the calling thread's looper, so this must run on a looper thread.
     */
    public void exposedIconAnimation(HnStackViewItemView itemView, AnimationDrawable drawable) {
        final Handler handler = new Handler();
        ImageView imageView = itemView.getTitleIconView();
        itemView.setAnimationIcon(drawable);
        imageView.setImageAlpha(ALPHA_TRANSPARENT);
        itemView.postDelayed(
            new IconAnimationRunnable(this, drawable, handler, imageView, itemView), 500L);
    }

    /**
     * Slides the deleted top card out while the middle card moves up into the top slot. If the top
     * or middle view is missing, the set comes back empty and runAnimation still starts it.
     */
    public AnimatorSet createDelTopAnimator() {
        AnimatorSet toAnimations = new AnimatorSet();
        final View topView = adapter.findItemView(0);
        final View middleView = adapter.findItemView(1);
        final View bottomView = adapter.findItemView(2);
        if ((topView == null) || (middleView == null)) {
            return toAnimations;
        }
        toAnimations.playTogether(HnStackViewAnimationUtils.getDelOneTopItemAnimator(topView));
        toAnimations.playTogether(HnStackViewAnimationUtils.getMiddleToTopAnimator(middleView));
        toAnimations.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // At the start, the three cards get the first, second and third card values from
                // the layout manager. The bottom card's vertical offset is cleared; it is the only
                // view null-checked here.
                StackViewTouchHelper.TransBuilder.setTrans(topView,
                    HnStackViewLayoutManager.initFirstCard);
                StackViewTouchHelper.TransBuilder.setTrans(middleView,
                    HnStackViewLayoutManager.initSecondCard);
                StackViewTouchHelper.TransBuilder.setTrans(bottomView,
                    HnStackViewLayoutManager.initThirdCard);
                if (bottomView != null) {
                    bottomView.setTranslationY(0.0f);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the positions are looked up again, so whichever views now sit in
                // slots 0 to 2 get the resting values.
                StackViewTouchHelper.TransBuilder.setTrans(
                    adapter.findItemView(0), HnStackViewLayoutManager.initFirstCard);
                StackViewTouchHelper.TransBuilder.setTrans(
                    adapter.findItemView(STEP_ONE), HnStackViewLayoutManager.initSecondCard);
                StackViewTouchHelper.TransBuilder.setTrans(
                    adapter.findItemView(2), HnStackViewLayoutManager.initThirdCard);
            }
        });
        return toAnimations;
    }

    /**
     * Fades position 2 from 0 to 0.6 and position 1 from 0.6 to 0 over 500 ms. Meanwhile four
     * back-to-back 250 ms segments, at delays 0, 250, 500 and 750 ms, move the top card up by
     * delTopY and back twice. The second and third cards move down and back the same way, for 1000
     * ms in total.
     */
    public AnimatorSet createFrictionSwapAnimator() {
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        Interpolator frictionInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        // 10 dp in pixels for the current display; at a density of 3.0 this is 30 px.
        float delTopY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f,
            adapter.getHnStackView().getContext().getResources().getDisplayMetrics());
        AnimatorSet toAnimations = new AnimatorSet();
        long transparencyStart = 0L;
        toAnimations.playTogether(HnStackViewAnimationUtils.getCardTranparencyAnimator(
            adapter.findItemView(2), 0, 0.6f, CARD_FADE_DURATION, transparencyStart, linearInterpolator));
        toAnimations.playTogether(HnStackViewAnimationUtils.getCardTranparencyAnimator(
            adapter.findItemView(STEP_ONE), 0.6f, 0, CARD_FADE_DURATION, transparencyStart,
            linearInterpolator));
        toAnimations.playTogether(HnStackViewAnimationUtils.getCardTranslateYAnimator(
            adapter.findItemView(0), 0, -delTopY, CARD_MOVE_DURATION, 0L, frictionInterpolator));
        toAnimations.playTogether(HnStackViewAnimationUtils.getCardTranslateYAnimator(
            adapter.findItemView(0), -delTopY, 0, CARD_MOVE_DURATION,
            (long) CARD_MOVE_DURATION, frictionInterpolator));
        toAnimations.playTogether(HnStackViewAnimationUtils.getCardTranslateYAnimator(
            adapter.findItemView(0), 0, -delTopY, CARD_MOVE_DURATION,
            CARD_MOVE_DURATION * 2L, frictionInterpolator));
        toAnimations.playTogether(HnStackViewAnimationUtils.getCardTranslateYAnimator(
            adapter.findItemView(0), -delTopY, 0, CARD_MOVE_DURATION,
            CARD_MOVE_DURATION * 3L, frictionInterpolator));
        toAnimations.playTogether(HnStackViewAnimationUtils.getCardTranslateYAnimator(
            adapter.findItemView(STEP_ONE), 0, delTopY, CARD_MOVE_DURATION, 0L, frictionInterpolator));
        toAnimations.playTogether(HnStackViewAnimationUtils.getCardTranslateYAnimator(
            adapter.findItemView(STEP_ONE), delTopY, 0, CARD_MOVE_DURATION,
            (long) CARD_MOVE_DURATION, frictionInterpolator));
        toAnimations.playTogether(HnStackViewAnimationUtils.getCardTranslateYAnimator(
            adapter.findItemView(STEP_ONE), 0, delTopY, CARD_MOVE_DURATION,
            CARD_MOVE_DURATION * 2L, frictionInterpolator));
        toAnimations.playTogether(HnStackViewAnimationUtils.getCardTranslateYAnimator(
            adapter.findItemView(STEP_ONE), delTopY, 0, CARD_MOVE_DURATION,
            CARD_MOVE_DURATION * 3L, frictionInterpolator));
        toAnimations.playTogether(HnStackViewAnimationUtils.getCardTranslateYAnimator(
            adapter.findItemView(2), 0, delTopY, CARD_MOVE_DURATION, 0L, frictionInterpolator));
        toAnimations.playTogether(HnStackViewAnimationUtils.getCardTranslateYAnimator(
            adapter.findItemView(2), delTopY, 0, CARD_MOVE_DURATION,
            (long) CARD_MOVE_DURATION, frictionInterpolator));
        toAnimations.playTogether(HnStackViewAnimationUtils.getCardTranslateYAnimator(
            adapter.findItemView(2), 0, delTopY, CARD_MOVE_DURATION,
            CARD_MOVE_DURATION * 2L, frictionInterpolator));
        toAnimations.playTogether(HnStackViewAnimationUtils.getCardTranslateYAnimator(
            adapter.findItemView(2), delTopY, 0, CARD_MOVE_DURATION,
            CARD_MOVE_DURATION * 3L, frictionInterpolator));
        return toAnimations;
    }

    /**
     * Scales and fades the top and middle cards together; the set is empty if either view is
     * missing.
     */
    public AnimatorSet createExitAnimator(HnStackViewAdapter adapter) {
        AnimatorSet toAnimations = new AnimatorSet();
        View topView = adapter.findItemView(0);
        View middleView = adapter.findItemView(1);
        if ((topView != null) && (middleView != null)) {
            toAnimations.playTogether(HnStackViewAnimationUtils.getTopItemExitScaleAnimator(topView),
                HnStackViewAnimationUtils.getTopItemExitTransparencyAnimator(topView),
                HnStackViewAnimationUtils.getMiddleItemExitScaleAnimator(middleView),
                HnStackViewAnimationUtils.getMiddleItemExitTransparencyAnimator(middleView));
        }
        return toAnimations;
    }

    /**
     * Queues the first fill of the stack; a null list is ignored, and the rest is copied so later
     * changes by the caller do not reach the task.
     */
    public void animateCreateStackView(List<View> views) {
        if (views == null) {
            return;
        }
        final List<View> createViews = new ArrayList<>(views);
        AnimationTask task = new AnimationTask() {
            @Override
            public void onBeforeAnimation() {
                // Setup is skipped when fewer than two cards are given or the adapter already
                // holds cards, but the enter animator and after step still run on the current
                // list.
                if (createViews.size() < 2 || adapter.viewList.size() > 0) {
                    return;
                }
                adapter.stackView.currentIndex = 0;
                adapter.viewList.addAll(createViews);
                // Layout type 2 lasts only for the entrance; onAfterAnimation resets it to 0.
                adapter.stackView.setLayoutType(2);
                logMessage(this, "createStackView before");
                adapter.notifyDataSetChanged();
                dispatchStateChange(0, 0);
                adapter.stackView.prepareEnterAnimation();
            }

            @Override
            public AnimatorSet createAnimator(HnStackViewAdapter adapter) {
                return createEnterAnimator(adapter);
            }

            @Override
            public void onAfterAnimation() {
                logMessage(this, "createStackView after");
                dispatchStateChange(0, 1);
                adapter.stackView.setIndicatorStatus(adapter.getViewList().size());
                adapter.stackView.showIndicator();
                adapter.stackView.setLayoutType(0);
                adapter.notifyDataSetChanged();
                adapter.releaseType(0);
                executePendingAnimations();
            }
        };
        logMessage(task, "createStackView");
        task.actionType = 0;
        pendingAnimations.add(task);
        executePendingAnimations();
    }

    /**
     * Runs queued tasks one at a time. If tryAcquireType(0) fails, a task is in flight, and its
     * after step calls back here, so queued work is picked up later. With the lock free and the
     * queue empty, the lock is released again and any cached update is replayed. Otherwise the
     * oldest task runs while the lock stays held.
     */
    public void executePendingAnimations() {
        if (!adapter.tryAcquireType(0)) {
            logMessage(this, "executeAnimatePendingList !adapter.getAnimateTouchLock(LOCK_TYPE_ANIMATE)");
            return;
        }
        if (pendingAnimations.size() == 0) {
            logMessage(this, "animation list empty, isPendingUpdate:" + pendingUpdate);
            adapter.releaseType(0);
            if (pendingUpdate) {
                // The replay goes back through animateUpdateStackView, so the variant is chosen
                // again against the list as it is now.
                animateUpdateStackView(cachedViews);
            }
            return;
        }
        logMessage(this, "executeAnimatePendingList start");
        final AnimationTask dealAnimation = pendingAnimations.remove(0);
        runAnimation(dealAnimation, adapter);
    }

    /**
     * Empties the whole stack: the exit scale and fade play on the top two cards, then the adapter
     * list is cleared. Events are reported as action 1, while the task's own actionType is 4.
     */
    public void animateDelTwo() {
        AnimationTask task = new AnimationTask() {
            @Override
            public void onBeforeAnimation() {
                logMessage(this, "animateDelTwo before");
                dispatchStateChange(1, 0);
                adapter.stackView.showIndicator();
                // The indicator is shown and then cleared before the exit animation starts.
                adapter.stackView.clearIndicator();
                adapter.stackView.prepareExitAnimation();
            }

            @Override
            public AnimatorSet createAnimator(HnStackViewAdapter adapter) {
                return createExitAnimator(adapter);
            }

            @Override
            public void onAfterAnimation() {
                logMessage(this, "animateDelTwo after");
                adapter.viewList.clear();
                adapter.notifyDataSetChanged();
                dispatchStateChange(1, 1);
                adapter.releaseType(0);
                executePendingAnimations();
            }
        };
        logMessage(task, "animateDelTwo");
        task.actionType = 4;
        pendingAnimations.add(task);
        executePendingAnimations();
    }

    /**
     * heightIn is the stack view height minus its bottom padding, for example 600 - 40 = 560 px,
     * handed to the top card's animation. With no top or second view the set is empty.
     */
    public AnimatorSet createAddTopAnimator() {
        AnimatorSet toAnimations = new AnimatorSet();
        final View topView = adapter.findItemView(0);
        final View secondView = adapter.findItemView(STEP_ONE);
        adapter.findItemView(2);
        if ((topView == null) || (secondView == null)) {
            return toAnimations;
        }
        int heightIn = adapter.getHnStackView().getHeight() -
            adapter.getHnStackView().getPaddingBottom();
        toAnimations.playTogether(HnStackViewAnimationUtils.getAddOneTopItemAnimator(topView, heightIn));
        toAnimations.playTogether(HnStackViewAnimationUtils.getAddOneMiddleItemAnimator(secondView));
        toAnimations.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The top card is forced to full scale when the set starts, so any scale left on
                // that view does not carry into the add.
                topView.setScaleX(SCALE_FULL);
                topView.setScaleY(SCALE_FULL);
            }

            @Override
            public void onAnimationEnd(Animator animation) {}
        });
        return toAnimations;
    }

    /**
     * Installs a new order without motion: createAnimator returns null, so runAnimation calls the
     * after step in the same posted message.
     */
    public void animateQuietUpdate(List<View> views) {
        final List<View> quietViews = new ArrayList<>(views);
        AnimationTask task = new AnimationTask() {
            @Override
            public void onBeforeAnimation() {
                logMessage(this, "quietUpdate before");
                dispatchStateChange(2, 0);
            }

            @Override
            public AnimatorSet createAnimator(HnStackViewAdapter adapter) {
                return null;
            }

            @Override
            public void onAfterAnimation() {
                logMessage(this, "quietUpdate after");
                adapter.viewList.clear();
                adapter.viewList.addAll(quietViews);
                adapter.notifyDataSetChanged();
                adapter.stackView.setIndicatorStatus(adapter.getViewList().size());
                dispatchStateChange(2, 1);
                adapter.releaseType(0);
                executePendingAnimations();
            }
        };
        logMessage(task, "quiet Update");
        task.actionType = 2;
        pendingAnimations.add(task);
        executePendingAnimations();
    }

    /**
     * Adds one card on top with the add-top animation and keeps the rest of the list; this task
     * dispatches no start or end event.
     */
    public void animateAddViewAtTop(final View view) {
        AnimationTask task = new AnimationTask() {
            @Override
            public void onBeforeAnimation() {
                logMessage(this, "addViewAtTop before");
                // The indicator is set from the old size here and from the new size in
                // onAfterAnimation.
                adapter.stackView.setIndicatorStatus(adapter.getViewList().size());
                adapter.stackView.showIndicator();
                adapter.stackView.setLayoutType(1);
                adapter.viewList.add(0, view);
                adapter.notifyDataSetChanged();
                adapter.stackView.prepareEnterAnimation();
            }

            @Override
            public AnimatorSet createAnimator(HnStackViewAdapter adapter) {
                return createAddTopAnimator();
            }

            @Override
            public void onAfterAnimation() {
                logMessage(this, "addViewAtTop after");
                adapter.stackView.setIndicatorStatus(adapter.getViewList().size());
                adapter.stackView.showIndicator();
                adapter.stackView.setLayoutType(0);
                adapter.releaseType(0);
                executePendingAnimations();
            }
        };
        logMessage(task, "addViewAtTop");
        task.actionType = 3;
        pendingAnimations.add(task);
        executePendingAnimations();
    }

    public void animateDelViewAtTop() {
        AnimationTask task = new AnimationTask() {
            @Override
            public void onBeforeAnimation() {
                logMessage(this, "delViewAtTop before");
                // Deletion happens only when more than two cards remain. With two or fewer, the
                // task just calls prepareExitAnimation, builds no animator and releases the lock.
                if (adapter.viewList.size() > 2) {
                    adapter.stackView.showIndicator();
                    if (delTopListener != null) {
                        // The listener gets the card at index 0 before the animation and, in
                        // onDelTopFinish, the card actually removed after it.
                        delTopListener.onDelTopStart(adapter.viewList.get(0));
                    }
                }
                adapter.stackView.prepareExitAnimation();
            }

            @Override
            public AnimatorSet createAnimator(HnStackViewAdapter adapter) {
                if (adapter.viewList.size() > 2) {
                    return createDelTopAnimator();
                }
                return null;
            }

            @Override
            public void onAfterAnimation() {
                logMessage(this, "delViewAtTop after");
                if (adapter.viewList.size() > 2) {
                    View removeView = adapter.viewList.remove(0);
                    if (delTopListener != null) {
                        delTopListener.onDelTopFinish(removeView);
                    }
                    adapter.notifyDataSetChanged();
                    adapter.stackView.setIndicatorStatus(adapter.getViewList().size());
                    adapter.stackView.showIndicator();
                }
                adapter.releaseType(0);
                executePendingAnimations();
            }
        };
        logMessage(task, "delViewAtTop");
        task.actionType = 4;
        pendingAnimations.add(task);
        executePendingAnimations();
    }

    /**
     * needUpdate compares the new second with the current top, which becomes the second card once
     * the new top is inserted. For example, with current [X, Y], a new [A, X] gives false and one
     * stage, while [A, Y] gives true and the fade stage.
     */
    public void animateAddAndUpdate(List<View> views) {
        final ArrayList<View> notifyViews = new ArrayList<>(views);
        boolean needUpdate = views.get(STEP_ONE) != adapter.viewList.get(0);
        AnimationTask task = new AddAnimatorTask(this, notifyViews, needUpdate);
        logMessage(task, "addAndUpdate isNeedUpdate:" + needUpdate);
        task.actionType = 2;
        pendingAnimations.add(task);
        executePendingAnimations();
    }

    /**
     * Entry point for replacing the stack order. It reports the update start, and rejects lists
     * under two cards or with duplicates, reporting the end at once. It defers while the lock is
     * busy; otherwise it picks a variant by comparing the first two new cards with the first two
     * current ones by reference.
     */
    public void animateUpdateStackView(List<View> views) {
        dispatchStateChange(2, 0);
        if (views == null
            || views.size() < 2
            || adapter.viewList == null
            || adapter.viewList.size() < 2) {
            logMessage(this, "animateUpdateStackView fail: views less than 2");
            dispatchStateChange(2, 1);
            return;
        }
        if (hasDuplicateViews(views)) {
            logMessage(this, "animateUpdateStackView fail: views duplicate");
            dispatchStateChange(2, 1);
            return;
        }
        // The lock is only probed here and freed at once; the chosen animate method queues its own
        // task, which acquires the lock in executePendingAnimations.
        if (!adapter.tryAcquireType(0)) {
            logMessage(this, "animateUpdateStackView fail: currently locked");
            cachedViews.clear();
            cachedViews.addAll(views);
            // Only the latest deferred request is kept; executePendingAnimations replays it once
            // the queue is empty.
            pendingUpdate = true;
            return;
        }
        adapter.releaseType(0);
        // With current [X, Y, Z], a new [X, Y, ...] is quiet and [X, W, ...] is notify. [A, Y,
        // ...] is add, [Y, ...] is roll and anything else is add; the second-card test for add
        // runs before the roll test.
        if (views.get(0) == adapter.viewList.get(0)) {
            if (views.get(STEP_ONE) == adapter.viewList.get(STEP_ONE)) {
                animateQuietUpdate(views);
            } else {
                animateNotifyAndUpdate(views);
            }
        } else if (views.get(STEP_ONE) == adapter.viewList.get(STEP_ONE)) {
            animateAddAndUpdate(views);
        } else if (views.get(0) == adapter.viewList.get(STEP_ONE)) {
            animateRollAndUpdate(views);
        } else {
            animateAddAndUpdate(views);
        }
        // A deferred request has now been queued, so the cache is dropped.
        if (pendingUpdate) {
            pendingUpdate = false;
            cachedViews.clear();
        }
    }

    /**
     * Fades position 2 from 0 to 0.6 and position 1 from 0.6 to 0 over 250 ms with a sharp curve.
     */
    public AnimatorSet createFadeCardsAnimator(View topView) {
        AnimatorSet toAnimatorSet = new AnimatorSet();
        final Interpolator sharpCurveInterpolator = HnInterpolatorBuilder.createSharpCurveInterpolator();
        long transparencyStart = 0L;
        toAnimatorSet.playTogether(HnStackViewAnimationUtils.getCardTranparencyAnimator(
            adapter.findItemView(2), 0, 0.6f, CARD_MOVE_DURATION,
            transparencyStart, sharpCurveInterpolator));
        toAnimatorSet.playTogether(HnStackViewAnimationUtils.getCardTranparencyAnimator(
            adapter.findItemView(STEP_ONE), 0.6f, 0, CARD_MOVE_DURATION, transparencyStart,
            sharpCurveInterpolator));
        return toAnimatorSet;
    }

    /**
     * A roll moves the current top to the end, so [X, Y, Z] becomes [Y, Z, X]. needUpdate is false
     * when the new second is already the current third, for example new [Y, Z]. It is always false
     * when the list holds only two cards.
     */
    public void animateRollAndUpdate(List<View> views) {
        final ArrayList<View> notifyViews = new ArrayList<>(views);
        boolean needUpdate = adapter.viewList.size() > 2
            && views.get(STEP_ONE) != adapter.viewList.get(2);
        AnimationTask task = new RollAnimatorTask(this, needUpdate, notifyViews);
        logMessage(task, "rollAndUpdate isNeedUpdate:" + needUpdate);
        task.actionType = 2;
        pendingAnimations.add(task);
        executePendingAnimations();
    }

    /**
     * onBeforeAnimation runs at once on the caller's thread. The animator is built and started in
     * a message posted to that thread's looper, so it is created only after the current message,
     * which includes the notifyDataSetChanged from onBeforeAnimation, has finished. The after step
     * runs when the set ends, or inside the same message when createAnimator returns null.
     */
    private void runAnimation(final AnimationTask dealAnimation, final
    HnStackViewAdapter adapter) {
        dealAnimation.onBeforeAnimation();
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                final AnimatorSet animatorSet = dealAnimation.createAnimator(adapter);
                if (animatorSet != null) {
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation, boolean isReverse) {
                            dealAnimation.onAfterAnimation();
                        }
                    });
                    animatorSet.start();
                } else {
                    dealAnimation.onAfterAnimation();
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * Moves the top card out toward the bottom and restores the middle card; this builder does not
     * check for missing views.
     */
    public AnimatorSet createRollAnimator() {
        AnimatorSet toAnimations = new AnimatorSet();
        final View topView = adapter.findItemView(0);
        final View middleView = adapter.findItemView(STEP_ONE);
        toAnimations.playTogether(HnStackViewAnimationUtils.getDelBottomItemAnimator(topView, adapter));
        toAnimations.playTogether(HnStackViewAnimationUtils.getMiddleItemRecoverAnimator(middleView));
        return toAnimations;
    }

    public void setDelTopListener(HnStackViewDelTopListener delTopListener) {
        this.delTopListener = delTopListener;
    }

    /**
     * Cross-fades from the animation overlay to the title icon. The overlay's alpha drops from 255
     * to 0 and its scale from 1 to 0.85 over 200 ms. The icon's alpha reaches 255 at the midpoint
     * and holds, and its scale grows from 0.9 to 1, over 250 ms after a 100 ms delay, so it ends
     * at 350 ms.
     */
    private void animateTitleIcon(ImageView targetBackground, final HnStackViewItemView itemView) {
        ImageView sourceForeground = itemView.getTitleIconAnimationView();
        // Nothing animates if either image view is absent.
        if ((sourceForeground == null || targetBackground == null)) {
            return;
        }
        Interpolator standardInterpolator = HnInterpolatorBuilder.createFastOutSlowInInterpolator();
        Interpolator fadeInterpolator = HnInterpolatorBuilder.createSharpCurveInterpolator();

        //前层动画
        AnimatorSet frontAnimatorSet = new AnimatorSet();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofInt(sourceForeground, "alpha", ALPHA_OPAQUE,
            ALPHA_TRANSPARENT);
        alphaAnimator.setInterpolator(fadeInterpolator);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(sourceForeground, "scaleX", SCALE_FULL,
            SCALE_SMALL);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(sourceForeground, "scaleY", SCALE_FULL,
            SCALE_SMALL);
        scaleX.setInterpolator(standardInterpolator);
        scaleY.setInterpolator(standardInterpolator);
        frontAnimatorSet.playTogether(alphaAnimator, scaleX, scaleY);
        frontAnimatorSet.setDuration(ICON_ANIMATION_DURATION);
        frontAnimatorSet.start();

        //后层动画
        AnimatorSet backAnimatorSet = new AnimatorSet();
        ObjectAnimator alphaAnimator2 = ObjectAnimator.ofInt(targetBackground, "alpha", ALPHA_TRANSPARENT,
            ALPHA_OPAQUE, ALPHA_OPAQUE);
        alphaAnimator2.setInterpolator(fadeInterpolator);
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(targetBackground, "scaleX",
            SCALE_ENTER_START, SCALE_FULL);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(targetBackground, "scaleY",
            SCALE_ENTER_START,
            SCALE_FULL);
        scaleX2.setInterpolator(standardInterpolator);
        scaleY2.setInterpolator(standardInterpolator);
        backAnimatorSet.play(alphaAnimator2).with(scaleX2).with(scaleY2);
        backAnimatorSet.setStartDelay(ENTER_START_DELAY);
        backAnimatorSet.setDuration(CARD_MOVE_DURATION);
        backAnimatorSet.start();
        backAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When the icon set ends, the overlay is removed and the icon alpha is set to 255
                // explicitly.
                itemView.setAnimationIcon(null);
                targetBackground.setImageAlpha(ALPHA_OPAQUE);
            }
        });
    }

    /**
     * Brings in the first two cards with the enter animations, using the same heightIn rule as
     * createAddTopAnimator; the set is empty if either view is missing.
     */
    public AnimatorSet createEnterAnimator(HnStackViewAdapter adapter) {
        AnimatorSet toAnimations = new AnimatorSet();
        final View topView = adapter.findItemView(0);
        final View secondView = adapter.findItemView(STEP_ONE);
        int heightIn = adapter.getHnStackView().getHeight() -
            adapter.getHnStackView().getPaddingBottom();

        if ((topView == null) || (secondView == null)) {
            return toAnimations;
        }
        toAnimations.playTogether(HnStackViewAnimationUtils.getTopItemEnterAnimator(topView, heightIn));
        toAnimations.playTogether(HnStackViewAnimationUtils.getMiddleItemEnterAnimator(secondView));
        toAnimations.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                topView.setScaleX(SCALE_FULL);
                topView.setScaleY(SCALE_FULL);
            }

            @Override
            public void onAnimationEnd(Animator animation) {}
        });
        return toAnimations;
    }

    /**
     * One queued step: runAnimation calls onBeforeAnimation, then createAnimator in a later
     * message, then onAfterAnimation; a null AnimatorSet skips straight to the after step. In each
     * shown task, the final after step releases lock type 0 and calls executePendingAnimations,
     * which lets the next queued task start.
     */
    public abstract static class AnimationTask {
        public int actionType;

        public abstract AnimatorSet createAnimator(HnStackViewAdapter adapter);

        public abstract void onAfterAnimation();

        public abstract void onBeforeAnimation();
    }

    /**
     * Status 0 goes to onAnimationStart and 1 to onAnimationEnd; other values and a null listener
     * send nothing. actionType is passed through unchanged.
     */
    public void dispatchStateChange(int actionType, int status) {
        if (listener == null) {
            return;
        }
        if (status == 0) {
            listener.onAnimationStart(actionType);
        }
        if (status == 1) {
            listener.onAnimationEnd(actionType);
        }
    }

    /**
     * Each line is prefixed with the object's string form, so lines from the same task can be
     * matched.
     */
    private void logMessage(Object obj, String str) {
        HnLogger.debug(LOG_TAG, obj + " " + str);
    }
}
