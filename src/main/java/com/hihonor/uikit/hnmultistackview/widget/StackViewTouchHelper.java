/*
 * Holds the touch state of one multi stack view and the operations its touch listener drives
 * through static accessors. attachToStackView stores the view, reads the scaled touch slop and
 * registers a StackViewTouchListener bound to this helper. During a gesture, setInitialPoint
 * records the down point, checkSelectForSwipe picks the holder and the callback once the slop is
 * passed, updateDxDy tracks the allowed offsets, and getSwipeDirection turns offsets and velocity
 * into a direction. A gesture can end in a callback's onSwiped, a spring-back RecoverAnimation or
 * a fling delete, and resetTouch clears the state for the next touch. Deletes go through the
 * adapter, and the delete-top listener is told when the current layer's item is the one removed.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;

/**
 * The touch state of the multi stack view: the touched container, the gesture's offsets and
 * velocity, the recover animation and the flags that StackViewTouchListener (its touch listener)
 * reads and sets through the static accessors. Swipes end in the horizontal or vertical callback.
 */
public class StackViewTouchHelper {
    private static final String TAG = "StackViewTouchHelper";

    /**
     * Swipe directions, as the callbacks and getSwipeDirection give them.
     */
    public static final int UP = 1;
    public static final int DOWN = 2;
    /**
     * LEFT and RIGHT are separate bits, so they combine into one mask, as LEFT | RIGHT = 12 in
     * checkSelectForSwipe, and updateDxDy tests each bit by masking.
     */
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    /**
     * Values of dragState: resetDragState sets IDLE and checkSelectForSwipe sets SWIPE.
     */
    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;

    /**
     * A swipe counts once it covers this share of the stack's size, or flings faster than
     * SWIPE_VELOCITY px/s.
     */
    private static final float SWIPE_THRESHOLD = 0.25f;
    private static final float SWIPE_VELOCITY = 1000f;

    /**
     * Static, so every helper shares it. Each attachToStackView with a non-null view overwrites it
     * with that view's scaled slop.
     */
    private static int touchSlop = 8;

    final Callback horizontalCallback;

    /**
     * autoSlideUp checks this for null before it swipes.
     */
    final Callback verticalCallback;

    /**
     * The callback of the gesture in progress (vertical unless the touch moved sideways).
     */
    Callback callback;

    /**
     * attachToStackView sets this and stackView to the same view. The methods here read only this
     * field.
     */
    HnMultiStackView mMultiStackView;

    HnMultiStackView stackView;

    HnStackViewAdapter adapter;

    /**
     * startFlingDelete stores its animation here, and resetTouch nulls it.
     */
    RecoverAnimation mRecoverAnimation;

    /**
     * Set back to null when a back or fling animation ends.
     */
    Animator activeAnimator;

    /**
     * obtainVelocityTracker replaces it, and releaseVelocityTracker recycles it and nulls it.
     * While it is null, getSwipeDirection uses zero velocity.
     */
    VelocityTracker mVelocityTracker;

    /**
     * Set together with selectedViewHolder in checkSelectForSwipe. While it is non-null, no new
     * holder is chosen. clearSelected nulls only this field.
     */
    RecyclerView.ViewHolder mSelected;

    RecyclerView.ViewHolder selectedViewHolder;

    /**
     * The direction mask of the current swipe: 12 (LEFT | RIGHT) for a sideways one, otherwise the
     * vertical callback's swipeDirs.
     */
    int mSelectedFlags;

    int mActivePointerId = -1;

    /**
     * checkSelectForSwipe and updateDxDy both measure the finger's offset from this point.
     */
    float mInitialTouchX;

    float mInitialTouchY;

    /**
     * Offsets after masking by direction. getSwipeDirection reads them, the recover animations
     * receive them, and resetDragState zeroes them.
     */
    float mDx;

    float mDy;

    /**
     * When true, every move past the slop selects the vertical callback, however sideways it is.
     */
    boolean mForbidHorizontalSliding;

    boolean isRecovering;

    HnStackItemContainerView mBottomMainView;

    HnStackItemContainerView mBottomParallelView;

    HnStackItemContainerView mLastMainView;

    HnStackItemContainerView mLastParallelView;

    /**
     * This field and the three below are cleared by every resetDragState call, whatever
     * keepSelection is.
     */
    HnStackItemContainerView upperContainerView;

    HnStackItemContainerView lowerContainerView;

    HnStackItemContainerView extraUpperContainerView;

    HnStackItemContainerView extraLowerContainerView;

    /**
     * Set through setTouchView and nulled by resetTouch. checkSelectForSwipe does nothing until it
     * is set.
     */
    private HnStackItemContainerView touchView;

    private HnStackItemContainerView basedParallelView;

    /**
     * getSwipeStackItem and getTouchedStackItem both return this field. resetTouch clears it.
     */
    private StackItem swipeStackItem;

    private HnStackViewDelTopListener delTopListener;

    /**
     * Passed into each RecoverAnimation. resetTouch puts it back to 0.
     */
    private int touchState;

    private int dragState;

    private int animationType;

    private int lastLayer;

    private int moveDirection;

    /**
     * decrementPendingAnimationCount never takes it below zero.
     */
    private int doingRecoverNum;

    /**
     * True until the listener clears it. resetTouch sets it back to true.
     */
    private boolean firstMove = true;

    private boolean animatorLocked;

    private boolean rolledPre;

    private boolean interceptEnabled = true;

    private boolean needUpdateTouchView;

    private boolean flingDeleting;

    private boolean stackOpen;

    /**
     * Recomputed by each findTouchView call.
     */
    private boolean touchMargin;

    /**
     * The vertical callback is current until checkSelectForSwipe picks one by direction.
     */
    public StackViewTouchHelper(@NonNull Callback horizontalCallback, Callback verticalCallback) {
        this.horizontalCallback = horizontalCallback;
        this.verticalCallback = verticalCallback;
        this.callback = verticalCallback;
    }

    /**
     * A null view clears both stored views and returns before the slop is read or a listener is
     * added. Each call with a non-null view adds a new StackViewTouchListener.
     */
    public void attachToStackView(HnMultiStackView view) {
        mMultiStackView = view;
        stackView = view;
        if (view == null) {
            return;
        }
        touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        view.addOnItemTouchListener(new StackViewTouchListener(this));
    }

    public void setAdapter(HnStackViewAdapter adapter) {
        this.adapter = adapter;
    }

    public void setDelTopListener(HnStackViewDelTopListener delTopListener) {
        this.delTopListener = delTopListener;
    }

    public void setStackOpen(boolean stackOpen) {
        this.stackOpen = stackOpen;
    }

    /**
     * The old tracker is recycled before a new one is obtained, so it goes back to the pool
     * instead of being dropped.
     */
    public void obtainVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
        }
        mVelocityTracker = VelocityTracker.obtain();
    }

    /**
     * Takes the touched container as the selected holder once the finger has moved past the
     * touch slop; a sideways move selects the horizontal callback, any other the vertical one.
     */
    public void checkSelectForSwipe(int action, MotionEvent event) {
        // A holder is chosen once per gesture. A holder already chosen, an action other than move,
        // no touched container or no attached view leaves everything as it is.
        if (mSelected != null || action != MotionEvent.ACTION_MOVE || touchView == null || mMultiStackView == null) {
            return;
        }
        float dx = event.getX() - mInitialTouchX;
        float dy = event.getY() - mInitialTouchY;
        // The code waits only while both offsets are under the slop. With a slop of 8, a move of
        // dx=3, dy=9 goes on, because dy has reached it.
        if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
            return;
        }
        RecyclerView.ViewHolder holder = mMultiStackView.getChildViewHolder(touchView);
        if (holder == null) {
            return;
        }
        // The move is sideways only when the horizontal distance strictly exceeds the vertical
        // one. A move of dx=10, dy=10 counts as vertical.
        boolean isHorizontal = Math.abs(dx) > Math.abs(dy) && !mForbidHorizontalSliding;
        callback = isHorizontal ? horizontalCallback : verticalCallback;
        // A sideways swipe always gets LEFT | RIGHT, whatever the horizontal callback's swipeDirs
        // are. A vertical swipe uses the vertical callback's own mask.
        mSelectedFlags = isHorizontal ? (LEFT | RIGHT) : callback.getSwipeDirs();
        mSelected = holder;
        selectedViewHolder = holder;
        dragState = ACTION_STATE_SWIPE;
    }

    /**
     * The offsets from the first touch, each kept to the directions that the flags allow.
     */
    public void updateDxDy(MotionEvent event, int flags) {
        // Example: with flags = UP (1), a move of dx=-20, dy=+30 gives mDx=0 and mDy=0, because
        // neither LEFT nor DOWN is set. A move of dy=-30 would keep mDy at -30.
        float dx = event.getX() - mInitialTouchX;
        float dy = event.getY() - mInitialTouchY;
        if ((dx < 0 && (flags & LEFT) == 0) || (dx > 0 && (flags & RIGHT) == 0)) {
            dx = 0;
        }
        if ((dy < 0 && (flags & UP) == 0) || (dy > 0 && (flags & DOWN) == 0)) {
            dy = 0;
        }
        mDx = dx;
        mDy = dy;
    }

    public void setInitialPoint(float x, float y) {
        mInitialTouchX = x;
        mInitialTouchY = y;
    }

    /**
     * Ends the gesture: with cancel, the touched container goes back to its slot first.
     */
    public void endTouch(boolean cancel) {
        // On cancel the identity transform is applied while touchView is still set. resetTouch
        // nulls the reference afterwards, so this must come first.
        if (cancel && touchView != null) {
            TransBuilder.setTrans(touchView, new TransBuilder());
        }
        releaseVelocityTracker(this);
        resetTouch(this);
    }

    /**
     * With keepSelection true, mSelected and selectedViewHolder stay. The offsets are still
     * zeroed, the drag state goes idle and the four neighbour containers are dropped.
     */
    public void resetDragState(boolean keepSelection) {
        mDx = 0;
        mDy = 0;
        dragState = ACTION_STATE_IDLE;
        if (!keepSelection) {
            mSelected = null;
            selectedViewHolder = null;
        }
        upperContainerView = null;
        lowerContainerView = null;
        extraUpperContainerView = null;
        extraLowerContainerView = null;
    }

    /**
     * Swipes the current layer up, as a finished upward swipe does.
     */
    public void autoSlideUp() {
        // Fewer than two layers, or no view, adapter or vertical callback, only logs and returns.
        if (mMultiStackView == null || adapter == null || adapter.getLayerCount() < 2 || verticalCallback == null) {
            HnLogger.error(TAG, "autoSlideUp: nothing to slide");
            return;
        }
        // The top card is the container at the first position of the current layer. If that
        // container or its holder is missing, the method returns without logging.
        HnStackItemContainerView top = getTopCardContainerView(this);
        RecyclerView.ViewHolder holder = top == null ? null : mMultiStackView.getChildViewHolder(top);
        if (holder == null) {
            return;
        }
        // onSwiped is called directly with UP, so the distance and velocity test of
        // getSwipeDirection is skipped. The stack animator's pending list then runs.
        verticalCallback.onSwiped(mMultiStackView, holder, UP);
        executePendingAnimations(this);
    }

    /**
     * Both dependency items are null here, so the item and its views are removed.
     */
    public void deleteStackItem(StackItemPosition posType, boolean animated, boolean closeAnim) {
        deleteStackItem(posType, animated, closeAnim, null, null);
    }

    /**
     * A non-null newDependencyType replaces the item at posType. A null one falls back to removal.
     */
    public void deleteStackItem(StackItemPosition posType, boolean animated, boolean closeAnim,
        StackItem newDependencyType) {
        deleteStackItem(posType, animated, closeAnim, null, newDependencyType);
    }

    /**
     * Removes the item at posType. A dependency item left behind takes its place; without one the
     * item and its views go.
     */
    public void deleteStackItem(StackItemPosition posType, boolean animated, boolean closeAnim,
        StackItem deleteDependencyType, StackItem newDependencyType) {
        if (adapter == null || posType == null || posType.getStackItem() == null) {
            HnLogger.error(TAG, "deleteStackItem: no adapter or item");
            return;
        }
        StackItem item = posType.getStackItem();
        // isTop compares by reference with the current layer's item and is computed before the
        // adapter changes anything. Both listener calls therefore report the same item.
        boolean isTop = item == adapter.getCurrentLayerStackItem();
        if (delTopListener != null && isTop) {
            delTopListener.onDelTopStart(item);
        }
        // The item is either replaced or removed, and then deleteStackView runs for the position
        // in both cases, with closeAnim passed through.
        if (newDependencyType != null) {
            adapter.replaceStackItem(posType, newDependencyType);
        } else {
            adapter.removeStackItemAndView(item);
        }
        adapter.deleteStackView(posType, closeAnim);
        // Finish fires after deleteStackView returns and passes the original item, even when that
        // item was replaced.
        if (delTopListener != null && isTop) {
            delTopListener.onDelTopFinish(item);
        }
    }

    public void replaceStackItem(StackItemPosition replacePos, StackItem newItem, boolean closeAnim) {
        // A missing adapter, position or new item makes this do nothing.
        if (adapter == null || replacePos == null || newItem == null) {
            return;
        }
        adapter.replaceStackItem(replacePos, newItem);
    }

    /**
     * The old top item's containers fade out; the new top shows as it is laid out.
     */
    public AnimatorSet getDisappearAnimator(StackItem oldTopItem, StackItem newTopItem) {
        AnimatorSet set = new AnimatorSet();
        // This never returns null: missing input gives an empty set. Each position in
        // positionArray that has a container adds that container's exit transparency animator
        // through playTogether. Positions without a container are skipped.
        if (oldTopItem == null || mMultiStackView == null || oldTopItem.positionArray == null) {
            return set;
        }
        for (int position : oldTopItem.positionArray) {
            View view = mMultiStackView.getContainerViewAtIndex(position);
            if (view != null) {
                set.playTogether(HnStackViewAnimationUtils.getTopItemExitTransparencyAnimator(view));
            }
        }
        return set;
    }

    /**
     * In the open stack, the deleted item's container hands its place to the new dependency item.
     */
    public AnimatorSet getOpenStateDeleteAnimator(StackItem deleteItem, StackItem newItem) {
        HnStackItemContainerView top = getTopCardContainerView(this);
        // This returns null, not an empty set, when there is no top container or delete item, so
        // callers must check. A null newItem passes a null item view on, and without an adapter
        // the layer passed is 0.
        if (top == null || deleteItem == null) {
            return null;
        }
        HnStackViewItemView itemView = newItem != null ? newItem.getMasterCardView() : null;
        return top.getOpenStateDeleteAnimator(itemView, null, mMultiStackView, deleteItem, true,
            adapter == null ? 0 : adapter.getCurrentLayer(), 1.0f);
    }

    /**
     * These static accessors let StackViewTouchListener read and set the private state of the
     * helper it was built with.
     */
    public static HnStackViewAdapter getAdapter(StackViewTouchHelper helper) {
        return helper.adapter;
    }

    public static int getTouchState(StackViewTouchHelper helper) {
        return helper.touchState;
    }

    public static void setTouchState(StackViewTouchHelper helper, int touchState) {
        helper.touchState = touchState;
    }

    public static HnStackItemContainerView getTouchView(StackViewTouchHelper helper) {
        return helper.touchView;
    }

    public static void setTouchView(StackViewTouchHelper helper, HnStackItemContainerView touchView) {
        helper.touchView = touchView;
    }

    /**
     * Returns the same field as getTouchView.
     */
    public static HnStackItemContainerView getTouchContainerView(StackViewTouchHelper helper) {
        return helper.touchView;
    }

    /**
     * The container under the event, topmost first; a touch within the stack's side padding is
     * marked as a margin touch.
     */
    public static HnStackItemContainerView findTouchView(StackViewTouchHelper helper, MotionEvent event) {
        HnMultiStackView view = helper.mMultiStackView;
        if (view == null) {
            return null;
        }
        float x = event.getX();
        // touchMargin is updated before the hit test, so it matches this event even when no
        // container is found. Example: with width 400 and side paddings of 16, x=10 and x=390 are
        // margin touches, but x=16 is not.
        helper.touchMargin = x < view.getPaddingLeft() || x > view.getWidth() - view.getPaddingRight();
        View child = view.findChildViewUnder(x, event.getY());
        // A child that is not a container gives null.
        return child instanceof HnStackItemContainerView ? (HnStackItemContainerView) child : null;
    }

    public static HnStackItemContainerView getTopCardContainerView(StackViewTouchHelper helper) {
        if (helper.adapter == null || helper.mMultiStackView == null) {
            return null;
        }
        // Only the first position of the current layer counts. A null or empty array gives null.
        int[] positions = helper.adapter.getCurrentLayerPositions();
        if (positions == null || positions.length == 0) {
            return null;
        }
        return helper.mMultiStackView.getContainerViewAtIndex(positions[0]);
    }

    /**
     * Reads the same flag as isStackOpen, which setStackOpen sets.
     */
    public static boolean isFoldLayout(StackViewTouchHelper helper) {
        return helper.stackOpen;
    }

    public static boolean isStackOpen(StackViewTouchHelper helper) {
        return helper.stackOpen;
    }

    /**
     * Back to no gesture: the state, the selection, the offsets and the recover animation go.
     */
    public static void resetTouch(StackViewTouchHelper helper) {
        // The velocity tracker is left alone here, because endTouch releases it first. Counters
        // and flags such as doingRecoverNum, animatorLocked and lastLayer keep their values.
        helper.touchState = 0;
        helper.touchView = null;
        helper.swipeStackItem = null;
        helper.mRecoverAnimation = null;
        helper.firstMove = true;
        helper.flingDeleting = false;
        helper.animationType = 0;
        // The argument false also drops the selection, so the next gesture chooses a holder again.
        helper.resetDragState(false);
        if (helper.mMultiStackView != null) {
            helper.mMultiStackView.setLayoutType(0);
            helper.mMultiStackView.invalidate();
        }
    }

    /**
     * Only mSelected is cleared. selectedViewHolder keeps its holder.
     */
    public static void clearSelected(StackViewTouchHelper helper) {
        helper.mSelected = null;
    }

    /**
     * UP or DOWN for a vertical swipe, LEFT or RIGHT for a sideways one, 0 when the move was too
     * short and too slow.
     */
    public static int getSwipeDirection(StackViewTouchHelper helper, RecyclerView.ViewHolder holder) {
        HnMultiStackView view = helper.mMultiStackView;
        if (view == null || holder == null) {
            return 0;
        }
        float xVelocity = 0f;
        float yVelocity = 0f;
        if (helper.mVelocityTracker != null) {
            helper.mVelocityTracker.computeCurrentVelocity(1000);
            xVelocity = helper.mVelocityTracker.getXVelocity();
            yVelocity = helper.mVelocityTracker.getYVelocity();
        }
        // The larger offset picks the axis, and a tie goes to the vertical axis. The sign of the
        // offset, not of the velocity, sets the direction. On a 1080-wide view, mDx=-300 passes
        // the 270 threshold and gives LEFT. mDx=-100 at 1500 px/s also gives LEFT, but mDx=-100 at
        // 500 px/s gives 0.
        if (Math.abs(helper.mDx) > Math.abs(helper.mDy)) {
            if (Math.abs(helper.mDx) > view.getWidth() * SWIPE_THRESHOLD || Math.abs(xVelocity) > SWIPE_VELOCITY) {
                return helper.mDx < 0 ? LEFT : RIGHT;
            }
            return 0;
        }
        if (Math.abs(helper.mDy) > view.getHeight() * SWIPE_THRESHOLD || Math.abs(yVelocity) > SWIPE_VELOCITY) {
            return helper.mDy < 0 ? UP : DOWN;
        }
        return 0;
    }

    /**
     * The touched container springs back to its slot; the touch is reset once it is there.
     */
    public static RecoverAnimation createBackAnimation(final StackViewTouchHelper helper,
        RecyclerView.ViewHolder holder, boolean notify) {
        // This method neither stores nor starts the animation, so the caller must do both. On end,
        // the animation clears activeAnimator, resets the touch and runs the pending animations,
        // and only then calls the superclass's end handling.
        RecoverAnimation animation = new RecoverAnimation(helper.mMultiStackView, holder, 0, helper.touchState,
            helper.adapter, helper.mDy, helper.mDx, isFoldLayout(helper), helper.touchView) {
            @Override
            public void onAnimationEnd(Animator animator) {
                helper.activeAnimator = null;
                resetTouch(helper);
                executePendingAnimations(helper);
                super.onAnimationEnd(animator);
            }
        };
        // onSwipedCancel fires now, when the animation is built, not when it ends.
        if (notify && helper.mMultiStackView != null && helper.mMultiStackView.getListener() != null) {
            helper.mMultiStackView.getListener().onSwipedCancel();
        }
        return animation;
    }

    /**
     * A fling deletes the current layer's item: the container leaves at the fling's speed, then
     * the item goes.
     */
    public static void startFlingDelete(final StackViewTouchHelper helper, float xVelocity) {
        // Unlike createBackAnimation, this stores the animation in mRecoverAnimation, starts it at
        // once and also passes the fling velocity. On end, the current layer's item is deleted,
        // and the touch reset that follows nulls mRecoverAnimation again.
        RecoverAnimation animation = new RecoverAnimation(helper.mMultiStackView, helper.mSelected, 0,
            helper.touchState, helper.adapter, helper.mDy, helper.mDx, isFoldLayout(helper), helper.touchView,
            xVelocity) {
            @Override
            public void onAnimationEnd(Animator animator) {
                helper.activeAnimator = null;
                triggerDirectDeleteNoItem(helper, true);
                super.onAnimationEnd(animator);
            }
        };
        helper.mRecoverAnimation = animation;
        animation.startAnimation();
    }

    /**
     * Deletes the current layer's item without a swipe animation of its own, then resets the touch.
     */
    public static void triggerDirectDeleteNoItem(StackViewTouchHelper helper, boolean animated) {
        // The touch is reset even when there is no adapter or no current item. closeAnim is always
        // false on this path.
        if (helper.adapter != null) {
            StackItem item = helper.adapter.getCurrentLayerStackItem();
            if (item != null) {
                helper.deleteStackItem(helper.adapter.getStackItemPosition(item), animated, false);
            }
        }
        resetTouch(helper);
    }

    public static void executePendingAnimations(StackViewTouchHelper helper) {
        // Does nothing until a view with a stack animator is attached. It passes false to
        // executeAnimatePendingList.
        if (helper.mMultiStackView != null && helper.mMultiStackView.mHnStackAnimator != null) {
            helper.mMultiStackView.mHnStackAnimator.executeAnimatePendingList(false);
        }
    }

    /**
     * Same as executePendingAnimations.
     */
    public static void executeAnimatePendingList(StackViewTouchHelper helper) {
        executePendingAnimations(helper);
    }

    public static void incrementPendingAnimationCount(StackViewTouchHelper helper) {
        helper.doingRecoverNum++;
    }

    public static void decrementPendingAnimationCount(StackViewTouchHelper helper) {
        // The count stops at zero, so an extra decrement cannot make it negative.
        if (helper.doingRecoverNum > 0) {
            helper.doingRecoverNum--;
        }
    }

    public static int getDoingRecoverNum(StackViewTouchHelper helper) {
        return helper.doingRecoverNum;
    }

    public static void releaseVelocityTracker(StackViewTouchHelper helper) {
        if (helper.mVelocityTracker != null) {
            helper.mVelocityTracker.recycle();
            // The field is nulled after recycling, so a second release does nothing and
            // getSwipeDirection then uses zero velocity.
            helper.mVelocityTracker = null;
        }
    }

    public static int getTouchSlop(StackViewTouchHelper helper) {
        return touchSlop;
    }

    public static HnStackItemContainerView getBasedParallelView(StackViewTouchHelper helper) {
        return helper.basedParallelView;
    }

    public static void setBasedParallelView(StackViewTouchHelper helper, HnStackItemContainerView view) {
        helper.basedParallelView = view;
    }

    public static StackItem getSwipeStackItem(StackViewTouchHelper helper) {
        return helper.swipeStackItem;
    }

    /**
     * Returns the same field as getSwipeStackItem.
     */
    public static StackItem getTouchedStackItem(StackViewTouchHelper helper) {
        return helper.swipeStackItem;
    }

    public static void setSwipeStackItem(StackViewTouchHelper helper, StackItem item) {
        helper.swipeStackItem = item;
    }

    public static HnStackViewDelTopListener getDelTopListener(StackViewTouchHelper helper) {
        return helper.delTopListener;
    }

    public static boolean isFirstMove(StackViewTouchHelper helper) {
        return helper.firstMove;
    }

    public static void setFirstMove(StackViewTouchHelper helper, boolean firstMove) {
        helper.firstMove = firstMove;
    }

    public static boolean isAnimatorLocked(StackViewTouchHelper helper) {
        return helper.animatorLocked;
    }

    public static void setAnimatorLocked(StackViewTouchHelper helper, boolean locked) {
        helper.animatorLocked = locked;
    }

    public static boolean isRolledPre(StackViewTouchHelper helper) {
        return helper.rolledPre;
    }

    public static void setRolledPre(StackViewTouchHelper helper, boolean rolledPre) {
        helper.rolledPre = rolledPre;
    }

    public static boolean isInterceptEnabled(StackViewTouchHelper helper) {
        return helper.interceptEnabled;
    }

    public static void setInterceptEnabled(StackViewTouchHelper helper, boolean enabled) {
        helper.interceptEnabled = enabled;
    }

    public static boolean isNeedUpdateTouchView(StackViewTouchHelper helper) {
        return helper.needUpdateTouchView;
    }

    public static void setNeedUpdateTouchView(StackViewTouchHelper helper, boolean need) {
        helper.needUpdateTouchView = need;
    }

    public static boolean isTouchMargin(StackViewTouchHelper helper) {
        return helper.touchMargin;
    }

    public static int getLastLayer(StackViewTouchHelper helper) {
        return helper.lastLayer;
    }

    public static void setLastLayer(StackViewTouchHelper helper, int lastLayer) {
        helper.lastLayer = lastLayer;
    }

    public static void setAnimationType(StackViewTouchHelper helper, int animationType) {
        helper.animationType = animationType;
    }

    public static void setMoveDirection(StackViewTouchHelper helper, int moveDirection) {
        helper.moveDirection = moveDirection;
    }

    public static void setFlingDeleting(StackViewTouchHelper helper, boolean flingDeleting) {
        helper.flingDeleting = flingDeleting;
    }

    public static void setDragState(StackViewTouchHelper helper, int dragState) {
        helper.dragState = dragState;
    }

    /**
     * A container's transform: scale, translation and alpha.
     */
    public static class TransBuilder {
        /**
         * The defaults form the identity transform: scale 1, no translation and full alpha.
         * endTouch applies them to put a container back in place.
         */
        public float scaleX = 1.0f;
        public float scaleY = 1.0f;
        public float translationX = 0.0f;
        public float translationY = 0.0f;
        public float alpha = 1.0f;

        public TransBuilder() {
        }

        public TransBuilder(float scaleX, float scaleY, float translationX, float translationY, float alpha) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.translationX = translationX;
            this.translationY = translationY;
            this.alpha = alpha;
        }

        public static void setTrans(View view, TransBuilder builder, HnMultiStackView stackView, boolean resetPivot) {
            // The transform is applied first, then the pivot moves to the view's centre.
            setTrans(view, builder);
            setPivots(stackView, view, resetPivot);
        }

        public static void setTrans(View view, TransBuilder builder) {
            // A null view or builder changes nothing.
            if (view == null || builder == null) {
                return;
            }
            view.setScaleX(builder.scaleX);
            view.setScaleY(builder.scaleY);
            view.setTranslationX(builder.translationX);
            view.setTranslationY(builder.translationY);
            HnStackViewUtils.setViewAlpha(view, builder.alpha);
        }

        /**
         * Scales about the view's centre.
         */
        public static void setPivots(HnMultiStackView stackView, View target, boolean resetPivots) {
            if (target == null) {
                return;
            }
            // Width and height are read at call time. A 300 by 200 view gets pivot (150, 100), and
            // before layout both are 0, which puts the pivot at the top-left corner.
            target.setPivotX(target.getWidth() / 2f);
            target.setPivotY(target.getHeight() / 2f);
        }

        /**
         * Same as the four-argument setTrans with resetPivot true.
         */
        public static void setTransWithPivots(View view, TransBuilder builder, HnMultiStackView stackView) {
            setTrans(view, builder);
            setPivots(stackView, view, true);
        }

        /**
         * A card behind the top one: its transform, then its background drawn for the new size.
         */
        public static void setTransWithBackRefresh(View view, TransBuilder builder, HnStackViewAdapter adapter) {
            setTrans(view, builder);
            // The background is refreshed only for a non-null view. The three false flags go to
            // updateCardViewBackground as they are.
            if (view != null) {
                HnStackViewUtils.updateCardViewBackground(false, false, false, view);
            }
        }
    }

    /**
     * What a finished swipe does, and the directions it may take.
     */
    public abstract static class Callback {
        /**
         * Fixed at construction. checkSelectForSwipe uses it as the vertical callback's direction
         * mask.
         */
        private final int swipeDirs;

        public Callback(int swipeDirs) {
            this.swipeDirs = swipeDirs;
        }

        public int getSwipeDirs() {
            return swipeDirs;
        }

        /**
         * direction is UP, DOWN, LEFT or RIGHT. autoSlideUp always passes UP.
         */
        public abstract void onSwiped(HnMultiStackView stackView, @NonNull RecyclerView.ViewHolder viewHolder,
            int direction);
    }
}
