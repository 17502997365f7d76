/*
 * Handles close-state touch gestures on the stack as a RecyclerView item-touch listener.
 * onInterceptTouchEvent decides, for each gesture, whether to take the touch stream, and
 * onTouchEvent then passes every event through the shared HnStackViewCloseStateTouchHelper. On
 * MOVE, the helper's deltaX and deltaY choose between a vertical roll (handleMoveUp,
 * handleMoveDown) and a horizontal drag (handleMoveLeft, handleMoveRight). Each of these fills
 * TransBuilder objects with translation, scale, alpha and mask values and applies them to the
 * touched card and the cards below it. On UP or CANCEL, onChildTouchUp uses the pending animation
 * type recorded by the move handlers to pick a dismiss, reset or recover CardAnimator. Each
 * animator's onAnimationEnd clears currentAnimator and resets the helper, and the adapter op lock
 * taken during interception is released through finishTouch.
 */
package com.hihonor.uikit.hnmanualstackview.widget;

import android.animation.Animator;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackItem;
import com.hihonor.uikit.hnmanualstackview.widget.utils.HnStackViewUtils;

/**
 * Keeps no gesture state of its own: every delta, flag, view, pointer id and animator it reads or
 * writes lives on touchHelper, so other code holding that helper sees the same values.
 */
class SwipeAnimationDelegate implements RecyclerView.OnItemTouchListener {
    /**
     * Used as full opacity, as the identity scale in resetTransBuilder, and as the upper clamp for
     * every progress value computed with Math.min.
     */
    private static final float CARD_ALPHA_FULL = 1.0f;
    /**
     * Fixed scale that applyLongSlideTrans gives the third card during a long downward slide.
     */
    private static final float LONG_SLIDE_CARD_SCALE_DATA = 0.8f;
    /**
     * Scale of the next card at zero progress; applyMoveTrans and handleMoveRight shrink it by
     * 0.05 as progress reaches 1, so it ends near 0.85.
     */
    private static final float MIDDLE_CARD_SCALE_START = 0.9f;
    /**
     * Caps the downward offset in applyMoveDownTrans at 1.5 card heights; applyMoveDownPivotTrans
     * caps it at 0.9 of that, which is 1.35 card heights.
     */
    private static final float THRESHOLD_FOR_SIN_IS_ONE = 1.5f;
    /**
     * Fraction of the close-state card height past which an upward drag also moves the third card;
     * with a 600 px card this is 400 px.
     */
    private static final float TWO_THIRDS = 0.6666667f;
    /**
     * Assigned once in the constructor and dereferenced by every method without a null check.
     */
    private final HnStackViewCloseStateTouchHelper touchHelper;

    /**
     * Requests from children to stop interception are ignored; only onInterceptTouchEvent decides
     * whether to intercept.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * The helper is stored as given and not checked for null.
     */
    public SwipeAnimationDelegate(HnStackViewCloseStateTouchHelper helper) {
        this.touchHelper = helper;
    }

    /**
     * Undoes initDownStatus: it returns the layout and move types to 0, rolls the adapter forward
     * with rollNext and clears the swiping flag. The guard on that flag means only the first call
     * after a rollPre rolls forward, so repeated MOVE events with deltaY <= 0 do not keep
     * advancing layers.
     */
    private void resetCancelStatus() {
        if (!HnStackViewCloseStateTouchHelper.isSwiping(this.touchHelper)) {
            return;
        }
        this.touchHelper.stackView.setLayoutType(0);
        this.touchHelper.stackView.setMoveType(0);
        HnLogger.info("HnStackViewTouchHelper", "resetCancelStatus rollNext");
        HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).rollNext();
        HnStackViewCloseStateTouchHelper.setSwiping(this.touchHelper, false);
    }

    /**
     * Runs on a downward move. Because of the swiping-flag guard, the current layer is recorded
     * and rollPre is called only once per down phase, however many MOVE events arrive.
     * resetCancelStatus is its counterpart and clears the flag again.
     */
    private void initDownStatus() {
        if (HnStackViewCloseStateTouchHelper.isSwiping(this.touchHelper)) {
            return;
        }
        HnStackViewCloseStateTouchHelper helper = this.touchHelper;
        HnStackViewCloseStateTouchHelper.setCurrentLayer(helper, HnStackViewCloseStateTouchHelper.getAdapter(helper).getCurrentLayer());
        // Layout type 1 is what handleMoveDown checks before applying any transforms, so that
        // method moves cards only after this switch.
        this.touchHelper.stackView.setLayoutType(1);
        this.touchHelper.stackView.setMoveType(1);
        HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).rollPre();
        HnLogger.info("HnStackViewTouchHelper", "initDownStatus rollPre");
        // Requests a new layout pass after rollPre has changed the adapter's layer order.
        this.touchHelper.stackView.requestLayout();
        HnStackViewCloseStateTouchHelper.setSwiping(this.touchHelper, true);
    }

    /**
     * Returns true only when a CardAnimator is already running, or when checkSelectForSwipe has
     * produced a swipingHolder. Every refusal path returns false, leaving the events to the
     * RecyclerView.
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
        // Needs an adapter with at least two layers. A null adapter, zero layers or one layer all
        // fall through to the final return false.
        if (!(HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper) == null || HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getLayerCount() < 1 || HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getLayerCount() == 1)) {
            if (this.touchHelper.isAnimating) {
                float rawX = motionEvent.getRawX() - this.touchHelper.downX;
                // While isAnimating is set, a gesture whose horizontal travel from the down point
                // beats its vertical travel is declined. DOWN is exempt.
                if (Math.abs(rawX) > Math.abs(motionEvent.getRawY() - this.touchHelper.downY) && motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
            }
            // Continues only when stackView is null or the stack is in CLOSE state; in any other
            // state nothing is intercepted.
            if (this.touchHelper.stackView == null || this.touchHelper.stackView.getState() == HnManualStackViewLayoutManager.State.CLOSE) {
                HnStackViewCloseStateTouchHelper.CardAnimator cardAnimator = this.touchHelper.currentAnimator;
                // If a recovery animation (isDoingRecoverAnim) is still running and the helper's
                // active count is above zero, endAnimator is called on it before the op lock is
                // tried.
                if (!(cardAnimator == null || !cardAnimator.isDoingRecoverAnim || !this.touchHelper.currentAnimator.isRunning() || HnStackViewCloseStateTouchHelper.getActiveCount(this.touchHelper) <= 0)) {
                    HnLogger.info("HnStackViewTouchHelper", "onInterceptTouchEvent: fast UpOrDown, mRecoverAnimation ends directly");
                    this.touchHelper.currentAnimator.endAnimator();
                }
                HnLogger.info("HnStackViewTouchHelper", "onInterceptTouchEvent: animateLockType=" + HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).mLockedOpType + ", mIsDoingRecoverAnim=" + HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).mNeedSkipAnimation + ", mIsDoingRecoverNum=" + HnStackViewCloseStateTouchHelper.getActiveCount(this.touchHelper));
                // The op lock of type 1 is tried on every event that reaches here, not only on
                // DOWN. It is released by finishTouch on UP or CANCEL. If it cannot be taken, or
                // the adapter asks to skip animation, the close-state animator is marked
                // pendingUpdate and the event is declined.
                if (!HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).tryAcquireOpLock(1) || HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).mNeedSkipAnimation) {
                    HnLogger.error("HnStackViewTouchHelper", "onInterceptTouchEvent return false, animateLockType is not LOCK_TYPE_FREE!");
                    this.touchHelper.stackView.mCloseStateAnimator.pendingUpdate = true;
                    return false;
                }
                int actionMasked = motionEvent.getActionMasked();
                if (actionMasked != MotionEvent.ACTION_DOWN) {
                    if (actionMasked != MotionEvent.ACTION_UP) {
                        if (actionMasked != MotionEvent.ACTION_MOVE) {
                            // CANCEL releases the op lock and then falls through to velocity
                            // tracking and the swipingHolder test at the end.
                            if (actionMasked == MotionEvent.ACTION_CANCEL) {
                                finishTouch();
                            }
                        } else if (!HnStackViewCloseStateTouchHelper.isTouchDispatchEnabled(this.touchHelper)) {
                            return false;
                        } else {
                            // A running animator takes over the rest of the gesture, so later
                            // events go to onTouchEvent.
                            if (this.touchHelper.currentAnimator != null) {
                                return true;
                            }
                            // No card was found under the finger on DOWN, so this MOVE is not
                            // taken.
                            if (HnStackViewCloseStateTouchHelper.getTouchedView(this.touchHelper) == null) {
                                return false;
                            }
                            // May select swipingHolder; once that happens, the return at the end
                            // becomes true and the gesture is taken.
                            this.touchHelper.checkSelectForSwipe(actionMasked, motionEvent);
                        }
                    } else {
                        // The lock is released before any other check, so every UP frees it
                        // whatever is returned.
                        finishTouch();
                        if (!HnStackViewCloseStateTouchHelper.isTouchDispatchEnabled(this.touchHelper)) {
                            // Turns dispatch back on so that the next gesture starts unblocked;
                            // this is the only place a refusal made on DOWN is undone.
                            HnStackViewCloseStateTouchHelper.setTouchDispatchEnabled(this.touchHelper, true);
                            return false;
                        } else if (this.touchHelper.currentAnimator != null) {
                            return true;
                        } else {
                            // No animator is running, so the pointer id is cleared and the next
                            // DOWN records a fresh one.
                            this.touchHelper.activePointerId = -1;
                        }
                    }
                } else {
                    if (this.touchHelper.stackView != null) {
                        // Sends event 4 with argument 0 at the start of the gesture; finishTouch
                        // sends the same event with argument 1 when the gesture ends.
                        this.touchHelper.stackView.mCloseStateAnimator.dispatchAnimationEvent(4, 0);
                    }
                    // When canMove refuses, dispatch is switched off for the whole gesture. MOVE
                    // events are then declined at the branch above, and UP switches dispatch on
                    // again.
                    if (!canMove()) {
                        HnLogger.info("HnStackViewTouchHelper", "onInterceptTouchEvent return false, can't Move touchState = " + HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper));
                        HnStackViewCloseStateTouchHelper.setTouchDispatchEnabled(this.touchHelper, false);
                        return false;
                    } else if (this.touchHelper.currentAnimator != null) {
                        // Records the down point even while an animator runs, because the
                        // isAnimating check at the top and onTouchEvent's re-anchoring measure
                        // from downX and downY.
                        this.touchHelper.downX = motionEvent.getRawX();
                        this.touchHelper.downY = motionEvent.getRawY();
                        HnLogger.info("HnStackViewTouchHelper", " ACTION_DOWN intercept mInitialTouchY = " + this.touchHelper.downY);
                        return true;
                    } else {
                        this.touchHelper.downX = motionEvent.getRawX();
                        this.touchHelper.downY = motionEvent.getRawY();
                        HnStackViewCloseStateTouchHelper helper = this.touchHelper;
                        // Takes the topmost card under the touch point. When there is none, the
                        // lock is released, the adapter is refreshed and the gesture is declined.
                        HnStackViewCloseStateTouchHelper.setTouchedView(helper, HnStackViewCloseStateTouchHelper.findTopTouchViewFor(helper, motionEvent));
                        if (HnStackViewCloseStateTouchHelper.getTouchedView(this.touchHelper) == null) {
                            HnLogger.error("HnStackViewTouchHelper", "ACTION_DOWN, mTouchView is null!");
                            finishTouch();
                            HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).safeNotifyDataSetChanged();
                            return false;
                        }
                        if (HnStackViewCloseStateTouchHelper.getTouchedView(this.touchHelper).getStackItemView() == null) {
                            HnLogger.error("HnStackViewTouchHelper", "ACTION_DOWN, mTouchView.getStackItemView() is null!");
                        } else {
                            HnLogger.info("HnStackViewTouchHelper", "mTouchView.getStackItemView()" + HnStackViewCloseStateTouchHelper.getTouchedView(this.touchHelper).getStackItemView() + "mTouchView.getStackItemView().getHnStackViewItemViewId()" + HnStackViewCloseStateTouchHelper.getTouchedView(this.touchHelper).getStackItemView().getHnStackViewItemViewId());
                        }
                        // onTouchEvent compares each MOVE's pointer id with this one to detect
                        // that another pointer has taken over.
                        this.touchHelper.activePointerId = motionEvent.getPointerId(0);
                        // Makes the first MOVE in onTouchEvent look up the touched view again and
                        // then clear this flag.
                        HnStackViewCloseStateTouchHelper.setSwipeEnabled(this.touchHelper, true);
                    }
                }
                // The tracker is only fed if it already exists; onTouchEvent creates it lazily.
                VelocityTracker velocityTracker = this.touchHelper.velocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(motionEvent);
                }
                return this.touchHelper.swipingHolder != null;
            }
        }
        return false;
    }

    /**
     * Refuses a new gesture while the pending animation type is one of 2, 5, 6, 9, 10, 13, 14, 18,
     * 19, 20 or 21. Types 9 and 10 are set by the horizontal handlers, and 5 and 13 by
     * onChildTouchUp, so a card still in one of those states blocks a new touch.
     */
    private boolean canMove() {
        return !(HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) == 6 || HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) == 5 || HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) == 18 || HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) == 14 || HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) == 13 || HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) == 19 || HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) == 21 || HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) == 20 || HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) == 9 || HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) == 10 || HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) == 2);
    }

    /**
     * Refuses horizontal handling for types 1, 3, 4, 7 and 8. handleMoveUp and handleMoveDown both
     * set type 1, so while it stays 1 a drag that began vertically cannot turn into a horizontal
     * one.
     */
    private boolean canMoveHorizontal() {
        return !(HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) == 1 || HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) == 7 || HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) == 8 || HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) == 3 || HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) == 4);
    }

    /**
     * Does nothing when either stackView or the adapter is null. Otherwise it releases op lock 1
     * and sends the end-of-gesture event 4 with argument 1.
     */
    private void finishTouch() {
        if (this.touchHelper.stackView != null && HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper) != null) {
            HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).resetOpLock(1);
            this.touchHelper.stackView.mCloseStateAnimator.dispatchAnimationEvent(4, 1);
        }
    }

    /**
     * Uses the same layer-count and CLOSE-state guards as onInterceptTouchEvent. On each event it
     * feeds the velocity tracker and runs checkSelectForSwipe; without a swipingHolder it returns.
     * MOVE applies transforms and returns, while UP, and CANCEL in most cases, reach the shared
     * release block at the end.
     */
    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
        if (!(HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper) == null || HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getLayerCount() < 1 || HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getLayerCount() == 1)) {
            if (this.touchHelper.stackView == null || this.touchHelper.stackView.getState() == HnManualStackViewLayoutManager.State.CLOSE) {
                HnLogger.info("HnStackViewTouchHelper", "onTouchEvent " + motionEvent.getAction());
                // Created lazily because onChildTouchUp recycles the tracker after reading the X
                // velocity, so each gesture needs a new one.
                if (this.touchHelper.velocityTracker == null) {
                    this.touchHelper.obtainVelocityTracker();
                }
                if (this.touchHelper.velocityTracker != null) {
                    this.touchHelper.velocityTracker.addMovement(motionEvent);
                }
                int actionMasked = motionEvent.getActionMasked();
                // Runs before the holder test, so a holder can be selected by this very event and
                // used at once.
                this.touchHelper.checkSelectForSwipe(actionMasked, motionEvent);
                if (this.touchHelper.swipingHolder == null) {
                    HnLogger.error("HnStackViewTouchHelper", "onTouchEvent: viewHolder is null");
                    return;
                }
                // Any action other than UP, MOVE or CANCEL returns here without further effect.
                if (actionMasked != MotionEvent.ACTION_UP) {
                    if (actionMasked != MotionEvent.ACTION_MOVE) {
                        if (actionMasked != MotionEvent.ACTION_CANCEL) {
                            return;
                        }
                        // CANCEL unlocks and drops settle messages 1 and 2, which handleMoveUp and
                        // handleMoveDown post after 300 ms, so neither fires after the gesture has
                        // ended.
                        HnStackViewCloseStateTouchHelper.setLocked(this.touchHelper, false);
                        HnStackViewCloseStateTouchHelper.getSettleHandler(this.touchHelper).removeMessages(1);
                        HnStackViewCloseStateTouchHelper.getSettleHandler(this.touchHelper).removeMessages(2);
                        VelocityTracker velocityTracker = this.touchHelper.velocityTracker;
                        if (velocityTracker != null) {
                            velocityTracker.clear();
                        }
                        // When the drag passed the direct-delete distance and opening is allowed,
                        // the gesture is released right here through onChildTouchUp and the swipe
                        // state is reset.
                        if (HnStackViewCloseStateTouchHelper.isDirectDeleting(this.touchHelper) && !HnStackViewCloseStateTouchHelper.isForbiddenOpen(this.touchHelper)) {
                            HnLogger.info("HnStackViewTouchHelper", "onTouchEvent mIsLongSlide2OpenState is true and mIsForbiddenOpen is false");
                            onChildTouchUp(true);
                            this.touchHelper.resetSwipeState(true);
                            this.touchHelper.activePointerId = -1;
                            return;
                        }
                    } else {
                        // Stays locked while the finger moves; the UP and CANCEL paths set it back
                        // to false.
                        HnStackViewCloseStateTouchHelper.setLocked(this.touchHelper, true);
                        int pointerId = motionEvent.getPointerId(motionEvent.getActionIndex());
                        int lastPointerId = this.touchHelper.activePointerId;
                        // A new pointer took over: re-anchor the initial touch point so the offset stays continuous
                        if (pointerId != lastPointerId) {
                            this.touchHelper.activePointerId = motionEvent.getPointerId(motionEvent.getActionIndex());
                            HnStackViewCloseStateTouchHelper helper = this.touchHelper;
                            float rawX = motionEvent.getRawX();
                            HnStackViewCloseStateTouchHelper helper2 = this.touchHelper;
                            float deltaX = helper2.deltaX;
                            float touchSlop = HnStackViewCloseStateTouchHelper.getTouchSlop(helper2);
                            // Keeps rawX minus downX equal to deltaX plus the touch slop in the
                            // drag's direction. With rawX 500, deltaX 40 and slop 8, downX becomes
                            // 452; with deltaX -40 it becomes 548. A deltaX of exactly 0 takes the
                            // second form, so downX becomes rawX plus the slop.
                            helper.downX = rawX - (deltaX > 0.0f ? deltaX + touchSlop : deltaX - touchSlop);
                            HnStackViewCloseStateTouchHelper helper3 = this.touchHelper;
                            float rawY = motionEvent.getRawY();
                            HnStackViewCloseStateTouchHelper helper4 = this.touchHelper;
                            float deltaY = helper4.deltaY;
                            float touchSlop2 = HnStackViewCloseStateTouchHelper.getTouchSlop(helper4);
                            helper3.downY = rawY - (deltaY > 0.0f ? deltaY + touchSlop2 : deltaY - touchSlop2);
                        }
                        HnStackViewCloseStateTouchHelper helper5 = this.touchHelper;
                        // Recomputes deltaX and deltaY from this event; it must run before
                        // onChildTouchMove, which reads both values.
                        helper5.updateSwipeOffset(motionEvent, helper5.swipeFlags);
                        // Only the first MOVE after DOWN looks up the touched view again, because
                        // the flag is cleared straight after.
                        if (HnStackViewCloseStateTouchHelper.isSwipeEnabled(this.touchHelper)) {
                            HnLogger.info("HnStackViewTouchHelper", "onTouchEvent: mIsFirstMove");
                            HnStackViewCloseStateTouchHelper helper6 = this.touchHelper;
                            HnStackViewCloseStateTouchHelper.setTouchedView(helper6, HnStackViewCloseStateTouchHelper.findTopTouchViewFor(helper6, motionEvent));
                            HnStackViewCloseStateTouchHelper.setSwipeEnabled(this.touchHelper, false);
                        }
                        onChildTouchMove(motionEvent);
                        // Shows the indicator, sized to the number of stack views, on every MOVE
                        // except a purely rightward one (deltaY 0 with deltaX > 0). It is also
                        // skipped when the adapter has no stack views.
                        if ((this.touchHelper.deltaY != 0.0f || this.touchHelper.deltaX <= 0.0f) && HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getStackViews() != null) {
                            this.touchHelper.stackView.setIndicatorStatus(HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getStackViews().size());
                            this.touchHelper.stackView.showIndicator();
                            return;
                        }
                        return;
                    }
                }
                // Shared release for UP, and for CANCEL when it does not finish early. Settle
                // messages are removed before onChildTouchUp, so a delayed settle cannot run after
                // the release animator has started.
                HnStackViewCloseStateTouchHelper.setLocked(this.touchHelper, false);
                HnStackViewCloseStateTouchHelper.getSettleHandler(this.touchHelper).removeMessages(1);
                HnStackViewCloseStateTouchHelper.getSettleHandler(this.touchHelper).removeMessages(2);
                onChildTouchUp(true);
                this.touchHelper.resetSwipeState(true);
                // Clears the pointer so the next MOVE is not compared with a finger that has
                // lifted.
                this.touchHelper.activePointerId = -1;
            }
        }
    }

    /**
     * Acts only when the pending type allows it and deltaX is exactly 0, so any horizontal offset
     * disables vertical handling. With one layer, the adapter lock is released and nothing moves.
     */
    private void handleVerticalMove() {
        if (isNotAnimatingState() && this.touchHelper.deltaX == 0.0f && Math.abs(this.touchHelper.deltaY) >= 0.0f) {
            if (HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getLayerCount() == 1) {
                HnStackViewCloseStateTouchHelper.releaseAdapterLock(this.touchHelper);
                HnLogger.error("HnStackViewTouchHelper", "canMoveVertical() executeAnimatePendingList");
                return;
            }
            // A drag back to its start point undoes an earlier rollPre, leaving the layers as they
            // were before the gesture.
            if (this.touchHelper.deltaY == 0.0f) {
                resetCancelStatus();
            }
            // An upward drag first undoes any rollPre from a downward phase of the same gesture,
            // so handleMoveUp always starts from the forward layer order.
            if (this.touchHelper.deltaY < 0.0f) {
                resetCancelStatus();
                handleMoveUp(this.touchHelper.deltaY);
            }
            // Downward movement is skipped while the adapter has a removal pending.
            if (this.touchHelper.deltaY > 0.0f && !HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).isRemovePending()) {
                handleMoveDown(this.touchHelper.deltaY);
            }
        }
    }

    /**
     * The same as !(type in {2, 9, 10, 5, 18, 6}). Because types 9 and 10 are included, vertical
     * handling stops once a horizontal drag has recorded its type.
     */
    private boolean isNotAnimatingState() {
        return true ^ (HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) == 2 || HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) == 9 || HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) == 10 || HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) == 5 || HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) == 18 || HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) == 6);
    }

    /**
     * At most one handler changes the cards per event: vertical handling needs deltaX == 0, and
     * horizontal handling needs deltaY == 0 with a non-zero deltaX. Horizontal handling is also
     * skipped while an animator exists or the active count is above zero.
     */
    private void onChildTouchMove(MotionEvent motionEvent) {
        HnLogger.info("HnStackViewTouchHelper", "onChildTouchMove dy = " + this.touchHelper.deltaY + " dx = " + this.touchHelper.deltaX + " mTouchState = " + HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper));
        handleVerticalMove();
        if (this.touchHelper.currentAnimator != null || HnStackViewCloseStateTouchHelper.getActiveCount(this.touchHelper) > 0) {
            HnLogger.info("HnStackViewTouchHelper", " onChildTouchMove mIsTouchMargin = " + HnStackViewCloseStateTouchHelper.isTouchActive(this.touchHelper) + " mIsDoingRecoverNum = " + HnStackViewCloseStateTouchHelper.getActiveCount(this.touchHelper));
        } else {
            handleMoveHorizontal(motionEvent);
        }
    }

    private void handleMoveHorizontal(MotionEvent motionEvent) {
        // isAnimating blocks horizontal dragging completely and only logs.
        if (this.touchHelper.isAnimating) {
            HnLogger.info("HnStackViewTouchHelper", "handleMoveHorizontal: User set to forbidden horizontal sliding!");
        } else if (canMoveHorizontal() && this.touchHelper.deltaY == 0.0f && Math.abs(this.touchHelper.deltaX) > 0.0f && HnStackViewCloseStateTouchHelper.getTouchedView(this.touchHelper) != null) {
            // The first horizontal move looks up the touched view again and clears canStartSwipe,
            // so the lookup happens once per swipe.
            if (HnStackViewCloseStateTouchHelper.canStartSwipe(this.touchHelper)) {
                HnStackViewCloseStateTouchHelper helper = this.touchHelper;
                HnStackViewCloseStateTouchHelper.setTouchedView(helper, HnStackViewCloseStateTouchHelper.findTopTouchViewFor(helper, motionEvent));
                HnStackViewCloseStateTouchHelper.setCanStartSwipe(this.touchHelper, false);
            }
            if (HnStackViewCloseStateTouchHelper.getTouchedView(this.touchHelper) != null) {
                // Exactly one of the two direction branches runs, because deltaX is already known
                // to be non-zero.
                if (this.touchHelper.deltaX < 0.0f) {
                    HnLogger.info("HnStackViewTouchHelper", "handleMoveLeft: start");
                    handleMoveLeft(this.touchHelper.deltaX);
                }
                if (this.touchHelper.deltaX > 0.0f) {
                    HnLogger.info("HnStackViewTouchHelper", "handleMoveRight: start");
                    handleMoveRight(this.touchHelper.deltaX);
                }
            }
        }
    }

    /**
     * A left drag records pending type 9, which onChildTouchUp later reads to choose between
     * recovering and dismissing. The touched card follows the finger at full opacity, and the next
     * layer's card changes scale, alpha and mask as the drag grows.
     */
    public void handleMoveLeft(float translationX) {
        if (HnStackViewCloseStateTouchHelper.getTouchedView(this.touchHelper).getStackItemView() == null) {
            HnLogger.error("HnStackViewTouchHelper", "handleMoveLeft: mTouchView.getStackItemView() is null");
            this.touchHelper.resetTouchState();
            return;
        }
        HnStackViewCloseStateTouchHelper.setPendingAnimationType(this.touchHelper, 9);
        this.touchHelper.stackView.setLayoutType(0);
        // Cleared first so that, when there is no next item, a container left over from an earlier
        // move is not transformed.
        this.touchHelper.topContainerView = null;
        if (HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getLayerCount() > 1) {
            HnStackItem stackItem = HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getStackItem(HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getNextLayer());
            if (stackItem != null) {
                this.touchHelper.topContainerView = this.touchHelper.stackView.getContainerViewAtIndex(stackItem.getPosition());
            }
        }
        if (HnStackViewCloseStateTouchHelper.getTouchedView(this.touchHelper) != null) {
            HnStackViewUtils.TransBuilder transBuilder = new HnStackViewUtils.TransBuilder();
            transBuilder.translationX = translationX;
            transBuilder.translationY = 0.0f;
            transBuilder.alpha = CARD_ALPHA_FULL;
            transBuilder.maskAlpha = 0.0f;
            HnStackViewUtils.TransBuilder.setTrans(HnStackViewCloseStateTouchHelper.getTouchedView(this.touchHelper), transBuilder);
        }
        if (this.touchHelper.topContainerView != null && HnStackViewCloseStateTouchHelper.getTouchedView(this.touchHelper) != null) {
            HnStackViewUtils.TransBuilder transBuilder2 = new HnStackViewUtils.TransBuilder();
            // progress = 1 - |translationX| / width, with no lower clamp. For a 1000 px card
            // dragged -250, progress is 0.75, giving scale 0.85 + 0.05*0.75 = 0.8875, alpha 0.15
            // and mask end + (start - end)*0.75. A drag of -1500 gives progress -0.5, scale 0.825
            // and alpha 0.9.
            float min = Math.min(CARD_ALPHA_FULL, CARD_ALPHA_FULL - (Math.abs(translationX) / ((float) HnStackViewCloseStateTouchHelper.getTouchedView(this.touchHelper).getWidth())));
            transBuilder2.translationX = 0.0f;
            transBuilder2.translationY = 0.0f;
            // Subtracting a negative step makes the scale 0.85 + 0.05*progress, so it runs from
            // 0.9 at rest down to 0.85 after a full card width.
            transBuilder2.scaleY = 0.85f - (-0.049999952f * min);
            transBuilder2.scaleX = 0.85f - (-0.049999952f * min);
            transBuilder2.alpha = 0.6f - (min * 0.6f);
            transBuilder2.maskAlpha = ((getMaskAlpha() - getMaskEndAlpha()) * min) + getMaskEndAlpha();
            HnStackViewUtils.TransBuilder.setTrans(this.touchHelper.topContainerView, transBuilder2);
        }
    }

    /**
     * A right drag records pending type 10, which onChildTouchUp always answers with a spring
     * back. A positive offset moves the touched card by a damped amount, and the next card fades
     * in as the offset grows.
     */
    public void handleMoveRight(float offset) {
        if (HnStackViewCloseStateTouchHelper.getTouchedView(this.touchHelper).getStackItemView() == null) {
            HnLogger.error("HnStackViewTouchHelper", "handleMoveRight: mTouchView.getStackItemView() is null");
            this.touchHelper.resetTouchState();
            return;
        }
        HnStackViewCloseStateTouchHelper.setPendingAnimationType(this.touchHelper, 10);
        this.touchHelper.topContainerView = null;
        // Unlike handleMoveLeft, this method checks the adapter for null before looking up the
        // next layer.
        if (HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper) != null && HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getLayerCount() > 1) {
            HnStackItem stackItem = HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getStackItem(HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getNextLayer());
            if (stackItem != null) {
                this.touchHelper.topContainerView = this.touchHelper.stackView.getContainerViewAtIndex(stackItem.getPosition());
            }
        }
        if (HnStackViewCloseStateTouchHelper.getTouchedView(this.touchHelper) != null) {
            HnStackViewUtils.TransBuilder transBuilder = new HnStackViewUtils.TransBuilder();
            float abs = Math.abs(offset);
            float translationX;
            // A positive offset moves the card by at most 30% of its width. For a 1000 px card
            // dragged 500, the result is 300 * sin(0.5 * pi/2), about 212 px; from 1000 px onward
            // it stays at 300.
            if (offset > 0.0f) {
                translationX = HnStackViewCloseStateTouchHelper.getTouchedView(this.touchHelper).getWidth() * 0.3f;
                if (abs >= HnStackViewCloseStateTouchHelper.getTouchedView(this.touchHelper).getWidth()) {
                    if (!(offset > 0.0f)) {
                        translationX = -translationX;
                    }
                } else {
                    // Damp the rightward drag along a quarter sine wave
                    translationX *= (float) Math.sin(offset / HnStackViewCloseStateTouchHelper.getTouchedView(this.touchHelper).getWidth() * 1.5707963267948966);
                }
            } else {
                // A zero or negative offset is applied as it is, with no damping.
                translationX = offset;
            }
            transBuilder.translationX = translationX;
            transBuilder.translationY = 0.0f;
            HnStackViewUtils.TransBuilder.setTrans(HnStackViewCloseStateTouchHelper.getTouchedView(this.touchHelper), transBuilder);
        }
        if (this.touchHelper.topContainerView != null && HnStackViewCloseStateTouchHelper.getTouchedView(this.touchHelper) != null) {
            HnStackViewUtils.TransBuilder transBuilder2 = new HnStackViewUtils.TransBuilder();
            // progress = |offset| / width, clamped at 1. For a 1000 px card dragged 500, progress
            // is 0.5, giving scale 0.875, alpha 0.3 and mask end + (start - end)*0.5. Full
            // progress gives 0.85, 0.6 and the end mask.
            float min = Math.min(CARD_ALPHA_FULL, Math.abs(offset) / ((float) HnStackViewCloseStateTouchHelper.getTouchedView(this.touchHelper).getWidth()));
            transBuilder2.translationX = 0.0f;
            transBuilder2.translationY = 0.0f;
            transBuilder2.scaleY = MIDDLE_CARD_SCALE_START - (0.049999952f * min);
            transBuilder2.scaleX = MIDDLE_CARD_SCALE_START - (0.049999952f * min);
            transBuilder2.alpha = 0.6f * min;
            transBuilder2.maskAlpha = ((getMaskAlpha() - getMaskEndAlpha()) * (CARD_ALPHA_FULL - min)) + getMaskEndAlpha();
            HnStackViewUtils.TransBuilder.setTrans(this.touchHelper.topContainerView, transBuilder2);
        }
    }

    /**
     * Starting mask alpha of the stack view, or 0 when there is no stack view; all mask
     * interpolations start from this value.
     */
    private float getMaskAlpha() {
        HnManualStackView hnManualStackView = this.touchHelper.stackView;
        if (hnManualStackView == null) {
            return 0.0f;
        }
        return hnManualStackView.getStackViewMaskAlpha();
    }

    /**
     * Ending mask alpha of the stack view, or 0 when there is no stack view.
     */
    private float getMaskEndAlpha() {
        HnManualStackView hnManualStackView = this.touchHelper.stackView;
        if (hnManualStackView == null) {
            return 0.0f;
        }
        return hnManualStackView.getStackViewMaskEndAlpha();
    }

    /**
     * Moves the current card up by the offset and brings the next layer's card forward. Beyond two
     * thirds of a card height, the third card is moved as well. Past the long-slide threshold,
     * direct deleting is set and settle message 1 is posted after 300 ms.
     */
    public void handleMoveUp(float offset) {
        HnLogger.info("HnStackViewTouchHelper", "handleMoveUp mCurrentLayer = " + HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getCurrentLayer());
        // Resets the touch state when there is one layer or no stack info.
        if (HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getLayerCount() == 1 || HnStackViewCloseStateTouchHelper.getStackInfo(this.touchHelper) == null) {
            this.touchHelper.resetTouchState();
            return;
        }
        float closeStateCardHeight = (float) HnStackViewCloseStateTouchHelper.getStackInfo(this.touchHelper).getCloseStateCardHeight();
        // Example: with a 600 px card and a threshold factor of 0.5, the threshold is 300 px. An
        // offset of -420 sets direct deleting and is clamped to -300, so the card never moves past
        // the threshold.
        float longSlideUpThreshold = closeStateCardHeight * HnStackViewCloseStateTouchHelper.getStackInfo(this.touchHelper).getLongSlideUpThreshold();
        HnStackViewCloseStateTouchHelper helper = this.touchHelper;
        boolean moveBottomThird = false;
        HnStackViewCloseStateTouchHelper.setDirectDeleting(helper, Math.abs(offset) >= longSlideUpThreshold);
        if (HnStackViewCloseStateTouchHelper.isDirectDeleting(this.touchHelper)) {
            offset = offset > 0.0f ? longSlideUpThreshold : -longSlideUpThreshold;
        }
        // Records rolling direction 1 and pending type 1; type 1 is one of the types
        // canMoveHorizontal refuses.
        HnStackViewCloseStateTouchHelper.setRollingDirection(this.touchHelper, 1);
        HnStackViewCloseStateTouchHelper.setPendingAnimationType(this.touchHelper, 1);
        HnStackViewCloseStateTouchHelper helper2 = this.touchHelper;
        HnStackViewCloseStateTouchHelper.setCurrentLayer(helper2, HnStackViewCloseStateTouchHelper.getAdapter(helper2).getCurrentLayer());
        HnStackViewUtils.TransBuilder transBuilder = new HnStackViewUtils.TransBuilder();
        // Sets translationY to the offset only when the card height is positive; otherwise the
        // builder keeps the values it was created with.
        applyCardTrans(offset, transBuilder);
        HnStackItemContainerView containerViewAtIndex = this.touchHelper.stackView.getContainerViewAtIndex(HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getCurrentLayerPositions());
        HnStackViewUtils.TransBuilder.setTrans(containerViewAtIndex, transBuilder);
        // The next layer's stack item is used without a null check. Its container is what
        // applyMoveTrans changes below.
        this.touchHelper.topContainerView = this.touchHelper.stackView.getContainerViewAtIndex(HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getStackItem(HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getNextLayer()).getPosition());
        // Returns when either container is missing, before the lower cards are transformed and
        // before any settle message is posted.
        if (this.touchHelper.topContainerView == null || containerViewAtIndex == null) {
            HnLogger.error("HnStackViewTouchHelper", " handleMoveUp wrong mBottomMainView = " + this.touchHelper.topContainerView);
            return;
        }
        int bottomThirdLayer = HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getBottomThirdLayer();
        // The third card moves only when one exists, the drag exceeds two thirds of the card
        // height (400 px for a 600 px card) and opening is not forbidden.
        if (bottomThirdLayer != -1 && Math.abs(offset) > TWO_THIRDS * closeStateCardHeight && !HnStackViewCloseStateTouchHelper.isForbiddenOpen(this.touchHelper)) {
            moveBottomThird = true;
        }
        // The same builder is reused; applyMoveTrans overwrites every field it sets, and the
        // result is applied with pivots taken from the stack view.
        applyMoveTrans(offset, transBuilder, moveBottomThird);
        HnStackViewUtils.TransBuilder.setTransWithPivots(this.touchHelper.topContainerView, transBuilder, this.touchHelper.stackView);
        if (moveBottomThird) {
            HnStackItem stackItem = HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getStackItem(bottomThirdLayer);
            HnStackItemContainerView containerViewAtIndex2 = this.touchHelper.stackView.getContainerViewAtIndex(stackItem.getPosition());
            applyMoveUpTrans(offset, transBuilder);
            HnStackViewUtils.TransBuilder.setTrans(containerViewAtIndex2, transBuilder);
        }
        // Message 1 is posted at most once, because hasMessages prevents duplicates. It is removed
        // as soon as the drag falls back below the threshold or opening is forbidden, so the drag
        // must be held past the threshold for 300 ms to trigger it.
        if (HnStackViewCloseStateTouchHelper.isDirectDeleting(this.touchHelper) && !HnStackViewCloseStateTouchHelper.isForbiddenOpen(this.touchHelper)) {
            if (!HnStackViewCloseStateTouchHelper.getSettleHandler(this.touchHelper).hasMessages(1)) {
                HnStackViewCloseStateTouchHelper.getSettleHandler(this.touchHelper).sendEmptyMessageDelayed(1, 300);
            }
        } else {
            HnStackViewCloseStateTouchHelper.getSettleHandler(this.touchHelper).removeMessages(1);
        }
    }

    /**
     * Rolls back one layer through initDownStatus, then moves the current-position container down
     * and changes the next layer's card. Beyond one card height, the third card is changed as
     * well. Past the long-slide-down distance, settle message 2 is posted after 300 ms.
     */
    public void handleMoveDown(float offset) {
        if (HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getLayerCount() == 1 || HnStackViewCloseStateTouchHelper.getStackInfo(this.touchHelper) == null) {
            this.touchHelper.resetTouchState();
            return;
        }
        HnLogger.info("HnStackViewTouchHelper", "handleMoveDown mCurrentLayer = " + HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getCurrentLayer());
        HnStackViewCloseStateTouchHelper.setRollingDirection(this.touchHelper, 2);
        HnStackViewCloseStateTouchHelper.setPendingAnimationType(this.touchHelper, 1);
        initDownStatus();
        // Transforms are applied only while the layout type is 1, the type initDownStatus sets.
        if (this.touchHelper.stackView.layoutType == 1) {
            HnStackViewUtils.TransBuilder transBuilder = new HnStackViewUtils.TransBuilder();
            this.touchHelper.bottomContainerView = this.touchHelper.stackView.getContainerViewAtIndex(HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getCurrentLayerPositions());
            HnStackItemContainerView containerViewAtIndex = this.touchHelper.stackView.getContainerViewAtIndex(HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getStackItem(HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getNextLayer()).getPosition());
            if (this.touchHelper.bottomContainerView == null || containerViewAtIndex == null) {
                HnLogger.error("HnStackViewTouchHelper", " handleMoveDown wrong mLastMainView = " + this.touchHelper.bottomContainerView);
                return;
            }
            int bottomThirdLayer = HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getBottomThirdLayer();
            boolean hasBottomThird = bottomThirdLayer != -1;
            float closeStateCardHeight = (float) HnStackViewCloseStateTouchHelper.getStackInfo(this.touchHelper).getCloseStateCardHeight();
            // How far the drag has gone past one card height; for a 600 px card dragged 750, this
            // is 150.
            float overDistance = Math.abs(offset) - closeStateCardHeight;
            boolean moveBottomThird = hasBottomThird && overDistance > 0.0f && !HnStackViewCloseStateTouchHelper.isForbiddenOpen(this.touchHelper);
            applyMoveDownTrans(offset, transBuilder, moveBottomThird);
            // The bottom container is changed first, through the adapter-aware setter. The same
            // builder is then refilled for the next layer's card, with a base translation of 0.
            HnStackViewUtils.TransBuilder.setTransWithBackRefresh(this.touchHelper.bottomContainerView, transBuilder, HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper));
            applyMoveDownPivotTrans(offset, transBuilder, 0.0f, moveBottomThird);
            HnStackViewUtils.TransBuilder.setTransWithPivots(containerViewAtIndex, transBuilder, this.touchHelper.stackView);
            if (moveBottomThird) {
                HnStackItem stackItem = HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getStackItem(bottomThirdLayer);
                HnStackItemContainerView containerViewAtIndex2 = this.touchHelper.stackView.getContainerViewAtIndex(stackItem.getPosition());
                applyLongSlideTrans(offset, transBuilder);
                HnStackViewUtils.TransBuilder.setTrans(containerViewAtIndex2, transBuilder);
            }
            // Direct deleting becomes true when overDistance exceeds threshold * height. With a
            // factor of 0.3 and a 600 px card, that means more than 180 px past one card, so an
            // offset above 780. Message 2 then follows the same post-once and remove rules as
            // message 1 in handleMoveUp.
            HnStackViewCloseStateTouchHelper.setDirectDeleting(this.touchHelper, overDistance > HnStackViewCloseStateTouchHelper.getStackInfo(this.touchHelper).getLongSlideDownThreshold() * closeStateCardHeight);
            if (HnStackViewCloseStateTouchHelper.isDirectDeleting(this.touchHelper) && !HnStackViewCloseStateTouchHelper.isForbiddenOpen(this.touchHelper)) {
                if (!HnStackViewCloseStateTouchHelper.getSettleHandler(this.touchHelper).hasMessages(2)) {
                    HnStackViewCloseStateTouchHelper.getSettleHandler(this.touchHelper).sendEmptyMessageDelayed(2, 300);
                }
            } else {
                HnStackViewCloseStateTouchHelper.getSettleHandler(this.touchHelper).removeMessages(2);
            }
        }
    }

    /**
     * Does nothing unless the close-state card height is positive; scale is never touched.
     */
    public void applyCardTrans(float translationY, @NonNull HnStackViewUtils.TransBuilder transBuilder) {
        if (HnStackViewCloseStateTouchHelper.getStackInfo(this.touchHelper).getCloseStateCardHeight() > 0) {
            transBuilder.translationX = 0.0f;
            transBuilder.translationY = translationY;
            transBuilder.alpha = CARD_ALPHA_FULL;
            transBuilder.maskAlpha = 0.0f;
        }
    }

    /**
     * Fills the builder with identity values: no translation, scale 1, full alpha and no mask.
     */
    public void resetTransBuilder(@NonNull HnStackViewUtils.TransBuilder transBuilder) {
        transBuilder.translationX = 0.0f;
        transBuilder.translationY = 0.0f;
        transBuilder.scaleX = CARD_ALPHA_FULL;
        transBuilder.scaleY = CARD_ALPHA_FULL;
        transBuilder.alpha = CARD_ALPHA_FULL;
        transBuilder.maskAlpha = 0.0f;
    }

    /**
     * Progress runs from two thirds of the card height up to one full card height. For a 600 px
     * card at |offset| 500, progress is (500 - 400) / 200 = 0.5, giving scale 0.825, alpha 0.5 and
     * mask 2*end + (2*start - 2*end)*0.5 = start + end. It is only called once |offset| exceeds
     * two thirds of the card height, so progress is above 0.
     */
    private void applyMoveUpTrans(float offset, @NonNull HnStackViewUtils.TransBuilder transBuilder) {
        if (HnStackViewCloseStateTouchHelper.getStackInfo(this.touchHelper).getCloseStateCardHeight() > 0) {
            float closeStateCardHeight = (float) HnStackViewCloseStateTouchHelper.getStackInfo(this.touchHelper).getCloseStateCardHeight();
            float min = Math.min(CARD_ALPHA_FULL, (Math.abs(offset) - (TWO_THIRDS * closeStateCardHeight)) / (closeStateCardHeight - (TWO_THIRDS * closeStateCardHeight)));
            transBuilder.translationX = 0.0f;
            transBuilder.translationY = 0.0f;
            transBuilder.scaleY = 0.85f - (0.050000012f * min);
            transBuilder.scaleX = 0.85f - (0.050000012f * min);
            transBuilder.alpha = min;
            transBuilder.maskAlpha = (getMaskEndAlpha() * 2.0f) + (((getMaskAlpha() * 2.0f) - (getMaskEndAlpha() * 2.0f)) * (CARD_ALPHA_FULL - min));
        }
    }

    /**
     * progress = |offset| / card height, clamped at 1. For a 600 px card at 300, this gives scale
     * 0.875, alpha 0.5 and mask end + (start - end)*0.5.
     */
    private void applyMoveTrans(float offset, @NonNull HnStackViewUtils.TransBuilder transBuilder, boolean moveBottomThird) {
        if (HnStackViewCloseStateTouchHelper.getStackInfo(this.touchHelper).getCloseStateCardHeight() > 0) {
            float min = Math.min(CARD_ALPHA_FULL, Math.abs(offset) / ((float) HnStackViewCloseStateTouchHelper.getStackInfo(this.touchHelper).getCloseStateCardHeight()));
            transBuilder.translationX = 0.0f;
            transBuilder.translationY = 0.0f;
            transBuilder.scaleY = MIDDLE_CARD_SCALE_START - (0.049999952f * min);
            transBuilder.scaleX = MIDDLE_CARD_SCALE_START - (0.049999952f * min);
            transBuilder.alpha = min;
            transBuilder.maskAlpha = getMaskEndAlpha() + ((getMaskAlpha() - getMaskEndAlpha()) * (CARD_ALPHA_FULL - min));
            if (moveBottomThird) {
                // The local named closeStateCardHeight holds two thirds of the card height. Past
                // it the card is lifted by the excess, up to that same amount: |offset| 500 on a
                // 600 px card gives translationY -100, and 900 gives -400.
                float closeStateCardHeight = TWO_THIRDS * ((float) HnStackViewCloseStateTouchHelper.getStackInfo(this.touchHelper).getCloseStateCardHeight());
                if (Math.abs(offset) > closeStateCardHeight) {
                    transBuilder.translationY = -Math.min(Math.abs(offset) - closeStateCardHeight, closeStateCardHeight);
                }
            }
        }
    }

    /**
     * The offset is capped at 1.5 card heights, and one of three bands is chosen. Up to one card
     * height, the card slides from one height above down to 0; 200 of 600 gives -400. In the
     * middle band it moves by the excess beyond one height. Otherwise it moves by the threshold
     * distance plus a sine-damped extra of up to 3.5% of the stack height, and shrinks slightly as
     * that extra grows.
     */
    private void applyMoveDownTrans(float offset, @NonNull HnStackViewUtils.TransBuilder transBuilder, boolean moveBottomThird) {
        if (HnStackViewCloseStateTouchHelper.getStackInfo(this.touchHelper).getCloseStateCardHeight() > 0) {
            float height = 0.035f * ((float) this.touchHelper.stackView.getHeight());
            float abs = Math.abs(offset);
            float closeStateCardHeight = (float) HnStackViewCloseStateTouchHelper.getStackInfo(this.touchHelper).getCloseStateCardHeight();
            float min = Math.min(abs, THRESHOLD_FOR_SIN_IS_ONE * closeStateCardHeight);
            float overDistance = min - closeStateCardHeight;
            if (Float.compare(min / closeStateCardHeight, CARD_ALPHA_FULL) <= 0) {
                transBuilder.translationX = 0.0f;
                transBuilder.translationY = Math.min(0.0f, -(closeStateCardHeight - min));
                transBuilder.alpha = CARD_ALPHA_FULL;
                transBuilder.maskAlpha = 0.0f;
            } else if (Float.compare(overDistance / HnStackViewCloseStateTouchHelper.getStackInfo(this.touchHelper).getLongSlideDownThreshold(), closeStateCardHeight) <= 0) {
                transBuilder.translationX = 0.0f;
                transBuilder.translationY = -(closeStateCardHeight - min);
                transBuilder.alpha = CARD_ALPHA_FULL;
                transBuilder.maskAlpha = 0.0f;
            } else {
                int screenHeight = this.touchHelper.stackView.getContext().getResources().getDisplayMetrics().heightPixels;
                // Example: stack height 2000 gives a 70 px limit; screen 2400, card 600, offset
                // 900 gives an excess of 300. The extra is then 70 * sin(300 / 2400 * pi/2), about
                // 13.7, so translationY is about 193.7 and scale about 0.985. Once the capped
                // offset reaches the screen height, the full 70 px is used.
                float sin = min >= ((float) screenHeight) ? height : ((float) Math.sin((overDistance / ((float) screenHeight)) * 1.5707963267948966)) * height;
                transBuilder.translationY = sin + (HnStackViewCloseStateTouchHelper.getStackInfo(this.touchHelper).getLongSlideDownThreshold() * closeStateCardHeight);
                transBuilder.scaleY = CARD_ALPHA_FULL - ((sin / height) * 0.07499999f);
                transBuilder.scaleX = CARD_ALPHA_FULL - ((sin / height) * 0.07499999f);
                transBuilder.alpha = CARD_ALPHA_FULL;
                transBuilder.maskAlpha = 0.0f;
            }
        }
    }

    /**
     * progress = min(1, offset capped at 1.35 card heights / card height). At 300 of 600, progress
     * 0.5 gives scale 0.95, alpha 0.8 and mask 0.7*start; full progress gives 0.9, 0.6 and
     * 0.4*start. Beyond one height, when the third card moves, a second phase takes over.
     */
    private void applyMoveDownPivotTrans(float offset, @NonNull HnStackViewUtils.TransBuilder transBuilder, float baseTranslationY, boolean moveBottomThird) {
        if (HnStackViewCloseStateTouchHelper.getStackInfo(this.touchHelper).getCloseStateCardHeight() > 0) {
            float abs = Math.abs(offset);
            float closeStateCardHeight = (float) HnStackViewCloseStateTouchHelper.getStackInfo(this.touchHelper).getCloseStateCardHeight();
            float min = Math.min(abs, (THRESHOLD_FOR_SIN_IS_ONE * closeStateCardHeight) * 0.9f);
            float progress = Math.min(CARD_ALPHA_FULL, min / closeStateCardHeight);
            transBuilder.translationX = 0.0f;
            transBuilder.translationY = baseTranslationY * progress;
            transBuilder.scaleY = CARD_ALPHA_FULL - (0.100000024f * progress);
            transBuilder.scaleX = CARD_ALPHA_FULL - (0.100000024f * progress);
            transBuilder.alpha = CARD_ALPHA_FULL - (0.39999998f * progress);
            transBuilder.maskAlpha = getMaskAlpha() - ((getMaskAlpha() * 0.6f) * progress);
            float overDistance = min - closeStateCardHeight;
            if (overDistance > 0.0f && moveBottomThird) {
                // Second phase: ratio = excess / (height * factor), with no clamp. For 750 of 600
                // with a factor of 0.3, the excess is 150 and the ratio about 0.833, giving
                // translationY 75, alpha 0.6 + 0.2*0.833, about 0.767, and mask 0.4*start*0.167 +
                // end.
                transBuilder.translationY = overDistance / ((float) 2);
                transBuilder.scaleX = 0.9f;
                transBuilder.scaleY = 0.9f;
                float longSlideDownThreshold = overDistance / (closeStateCardHeight * HnStackViewCloseStateTouchHelper.getStackInfo(this.touchHelper).getLongSlideDownThreshold());
                transBuilder.alpha = 0.6f - (-0.19999999f * longSlideDownThreshold);
                transBuilder.maskAlpha = ((getMaskAlpha() * 0.39999998f) * (CARD_ALPHA_FULL - longSlideDownThreshold)) + getMaskEndAlpha();
            }
        }
    }

    /**
     * ratio = (|offset| - height) / (height * factor), using the uncapped offset and no clamp. For
     * 690 of 600 with a factor of 0.3, the ratio is 0.5, giving alpha 0.3 and mask 2*end +
     * (2*start - 2*end)*0.5 = start + end, at a fixed scale of 0.8.
     */
    private void applyLongSlideTrans(float offset, @NonNull HnStackViewUtils.TransBuilder transBuilder) {
        if (HnStackViewCloseStateTouchHelper.getStackInfo(this.touchHelper).getCloseStateCardHeight() > 0) {
            float abs = Math.abs(offset);
            float closeStateCardHeight = (float) HnStackViewCloseStateTouchHelper.getStackInfo(this.touchHelper).getCloseStateCardHeight();
            transBuilder.translationX = 0.0f;
            transBuilder.translationY = 0.0f;
            transBuilder.scaleX = LONG_SLIDE_CARD_SCALE_DATA;
            transBuilder.scaleY = LONG_SLIDE_CARD_SCALE_DATA;
            float longSlideDownThreshold = (abs - closeStateCardHeight) / (closeStateCardHeight * HnStackViewCloseStateTouchHelper.getStackInfo(this.touchHelper).getLongSlideDownThreshold());
            transBuilder.alpha = 0.6f * longSlideDownThreshold;
            transBuilder.maskAlpha = (getMaskEndAlpha() * 2.0f) + (((getMaskAlpha() * 2.0f) - (getMaskEndAlpha() * 2.0f)) * (CARD_ALPHA_FULL - longSlideDownThreshold));
        }
    }

    /**
     * Chooses the release animation from the pending type set during the drag. Type 9 (left)
     * either recovers or dismisses the card, type 10 (right) always springs back, and any other
     * type runs a vertical recover. Paths that return early skip the final flag clear and
     * invalidate at the end.
     */
    private void onChildTouchUp(boolean handleRelease) {
        HnStackViewCloseStateTouchHelper.setSwipeActionIndex(this.touchHelper, 0);
        HnLogger.info("HnStackViewTouchHelper", "onChildTouchUp selected = " + this.touchHelper.swipingHolder + " mTouchState = " + HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper));
        RecyclerView.ViewHolder viewHolder = this.touchHelper.swipingHolder;
        if (handleRelease && viewHolder != null) {
            int swipeFlags = HnStackViewCloseStateTouchHelper.getSwipeFlagsFor(this.touchHelper, viewHolder);
            // With one layer, swipe flags 1 to 3 are treated as invalid: the state is reset and no
            // animation runs.
            if (HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getLayerCount() == 1 && swipeFlags > 0 && swipeFlags < 4) {
                HnLogger.info("HnStackViewTouchHelper", "onChildTouchUp: invalid swipe return");
                this.touchHelper.resetTouchState();
                return;
            }
            // The X velocity is read before the tracker is recycled; only the dismiss animator
            // uses it.
            float xVelocity = this.touchHelper.velocityTracker.getXVelocity();
            HnStackViewCloseStateTouchHelper.recycleVelocityTracker(this.touchHelper);
            if (HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) == 9) {
                // A left drag with swipe flags 0 springs the card back through a recovery animator
                // created with false, recording pending type 13.
                if (swipeFlags == 0) {
                    HnStackViewCloseStateTouchHelper.setPendingAnimationType(this.touchHelper, 13);
                    if (HnStackViewCloseStateTouchHelper.getTouchedView(this.touchHelper).getStackItemView() == null) {
                        HnLogger.error("HnStackViewTouchHelper", "onChildTouchUp: mTouchView.getStackItemView() is null BACK_FROM_LEFT");
                        this.touchHelper.resetTouchState();
                        return;
                    }
                    this.touchHelper.stackView.setLayoutType(0);
                    this.touchHelper.currentAnimator = HnStackViewCloseStateTouchHelper.createRecoveryAnimatorFor(this.touchHelper, viewHolder, false);
                    this.touchHelper.currentAnimator.startAnimator();
                } else {
                    // A left drag with non-zero swipe flags records type 5 and clears
                    // currentAnimator, then either recovers or dismisses.
                    HnStackViewCloseStateTouchHelper.setPendingAnimationType(this.touchHelper, 5);
                    if (HnStackViewCloseStateTouchHelper.getTouchedView(this.touchHelper).getStackItemView() == null) {
                        HnLogger.error("HnStackViewTouchHelper", "onChildTouchUp: mTouchView.getStackItemView() is null TOUCH_STATE_FLING_LEFT");
                        this.touchHelper.resetTouchState();
                        return;
                    }
                    this.touchHelper.stackView.setLayoutType(0);
                    HnStackViewCloseStateTouchHelper helper = this.touchHelper;
                    helper.currentAnimator = null;
                    // When the close-state listener says a notification should show for the
                    // current item, the card springs back with a recovery animator created with
                    // true, instead of being dismissed.
                    if (helper.stackView.getCloseStateListener().isShowNotify(HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getCurrentLayerStackItem())) {
                        HnStackViewCloseStateTouchHelper.setPendingAnimationType(this.touchHelper, 13);
                        if (HnStackViewCloseStateTouchHelper.getTouchedView(this.touchHelper).getStackItemView() == null) {
                            HnLogger.error("HnStackViewTouchHelper", "onChildTouchUp: mTouchView.getStackItemView() is null isShowNotify");
                            this.touchHelper.resetTouchState();
                            return;
                        }
                        this.touchHelper.stackView.setLayoutType(0);
                        HnStackViewCloseStateTouchHelper helper2 = this.touchHelper;
                        helper2.currentAnimator = HnStackViewCloseStateTouchHelper.createRecoveryAnimatorFor(helper2, viewHolder, true);
                        this.touchHelper.currentAnimator.startAnimator();
                        return;
                    }
                    HnStackViewCloseStateTouchHelper helper3 = this.touchHelper;
                    SwipeAnimationDelegate swipeAnimationDelegate = this;
                    HnManualStackView hnManualStackView = helper3.stackView;
                    int pendingAnimationType = HnStackViewCloseStateTouchHelper.getPendingAnimationType(helper3);
                    HnStackViewCloseStateTouchHelper helper4 = this.touchHelper;
                    // Flings the card out with the captured X velocity; the dismiss listener
                    // removes the current item when the animation ends.
                    this.touchHelper.currentAnimator = new DismissAnimationListener(swipeAnimationDelegate, hnManualStackView, viewHolder, 0, pendingAnimationType, HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper), helper4.deltaY, helper4.deltaX, xVelocity);
                    this.touchHelper.currentAnimator.startAnimator();
                    return;
                }
                return;
            } else if (HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) == 10) {
                HnStackViewCloseStateTouchHelper helper5 = this.touchHelper;
                SwipeAnimationDelegate swipeAnimationDelegate2 = this;
                HnManualStackView hnManualStackView = helper5.stackView;
                int pendingAnimationType = HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper);
                HnStackViewCloseStateTouchHelper helper6 = this.touchHelper;
                // A right drag always returns to place, whatever the swipe flags; the listener
                // undoes any rollPre when it ends.
                this.touchHelper.currentAnimator = new ResetAnimationListener(swipeAnimationDelegate2, hnManualStackView, viewHolder, 0, pendingAnimationType, HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper), helper6.deltaY, helper6.deltaX);
                this.touchHelper.currentAnimator.startAnimator();
                return;
            } else {
                // Example: swipe flags 1 or 2 choose animation type 2, while flags 0 or 4 choose
                // type 4. The indicator and the rolling-up notification are updated before any
                // animator starts.
                int animationType = (swipeFlags & 3) != 0 ? 2 : 4;
                HnStackViewCloseStateTouchHelper.updateIndicatorFor(this.touchHelper, animationType, swipeFlags);
                HnStackViewCloseStateTouchHelper.notifyVerticalRollingUp(this.touchHelper, animationType);
                // With one layer and swipe flags 0 there is nothing to roll, so only the
                // touch-state flag is cleared and the method returns.
                if (HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).getLayerCount() != 1 || swipeFlags != 0) {
                    HnLogger.info("HnStackViewTouchHelper", "RecoverAnimation start swipeDir = " + swipeFlags + " animationType = " + animationType + " mTouchState = " + HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper) + " lockType = " + HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper).mLockedOpType);
                    HnStackViewCloseStateTouchHelper helper7 = this.touchHelper;
                    SwipeAnimationDelegate swipeAnimationDelegate3 = this;
                    HnManualStackView hnManualStackView2 = helper7.stackView;
                    int pendingAnimationType2 = HnStackViewCloseStateTouchHelper.getPendingAnimationType(this.touchHelper);
                    HnStackViewCloseStateTouchHelper helper8 = this.touchHelper;
                    this.touchHelper.currentAnimator = new SwipeRecoverAnimationListener(swipeAnimationDelegate3, hnManualStackView2, viewHolder, animationType, pendingAnimationType2, HnStackViewCloseStateTouchHelper.getAdapter(this.touchHelper), helper8.deltaY, helper8.deltaX, swipeFlags, viewHolder);
                    this.touchHelper.currentAnimator.startAnimator();
                } else {
                    HnStackViewCloseStateTouchHelper.setTouchStateCleared(this.touchHelper, false);
                    return;
                }
            }
        }
        // Reached after a vertical recover has started, or when handleRelease is false or there is
        // no holder; it clears the touch-state flag and redraws the stack.
        HnStackViewCloseStateTouchHelper.setTouchStateCleared(this.touchHelper, false);
        this.touchHelper.stackView.invalidate();
    }

    /**
     * Static entry point that lets other classes trigger resetCancelStatus.
     */
    public static void resetCancelStatusOf(SwipeAnimationDelegate swipeAnimationDelegate) {
        swipeAnimationDelegate.resetCancelStatus();
    }

    /**
     * Hides a card by zeroing its alpha, mask and vertical translation; horizontal translation and
     * scale keep the values they had.
     */
    private void hideTransBuilder(HnStackViewUtils.TransBuilder transBuilder) {
        transBuilder.alpha = 0.0f;
        transBuilder.maskAlpha = 0.0f;
        transBuilder.translationY = 0.0f;
    }

    /**
     * Static entry point to hideTransBuilder for callers outside this class.
     */
    public static void hideTrans(SwipeAnimationDelegate swipeAnimationDelegate, HnStackViewUtils.TransBuilder transBuilder) {
        swipeAnimationDelegate.hideTransBuilder(transBuilder);
    }

    /**
     * Flings the touched card out; at the end the current item is removed and the close-state
     * listener is told of the swipe delete.
     */
    static class DismissAnimationListener extends HnStackViewCloseStateTouchHelper.CardAnimator {
        /**
         * Lets the end callback reach the shared helper through the delegate.
         */
        private final SwipeAnimationDelegate delegate;

        /**
         * The velocity is passed on to the CardAnimator constructor overload that accepts it.
         */
        DismissAnimationListener(SwipeAnimationDelegate delegate, HnManualStackView stackView,
                RecyclerView.ViewHolder holder, int movementFlag, int animatorName, HnManualStackViewAdapter adapter,
                float dX, float dY, float velocity) {
            super(stackView, holder, movementFlag, animatorName, adapter, dX, dY, velocity);
            this.delegate = delegate;
        }

        /**
         * currentAnimator is cleared before the item is removed, then the base class finishes the
         * end handling.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            delegate.touchHelper.currentAnimator = null;
            HnStackViewCloseStateTouchHelper.removeCurrentStackItemFor(delegate.touchHelper, true);
            super.onAnimationEnd(animation);
        }
    }

    /**
     * Springs a card moved back into place; at the end a downward swipe is undone and the touch
     * state reset.
     */
    static class ResetAnimationListener extends HnStackViewCloseStateTouchHelper.CardAnimator {
        /**
         * Lets the end callback reach the shared helper and resetCancelStatus.
         */
        private final SwipeAnimationDelegate delegate;

        /**
         * Uses the CardAnimator constructor without a velocity argument.
         */
        ResetAnimationListener(SwipeAnimationDelegate delegate, HnManualStackView stackView,
                RecyclerView.ViewHolder holder, int movementFlag, int animatorName, HnManualStackViewAdapter adapter,
                float dX, float dY) {
            super(stackView, holder, movementFlag, animatorName, adapter, dX, dY);
            this.delegate = delegate;
        }

        /**
         * Undoes any rollPre from a downward phase before resetting the touch state;
         * resetCancelStatus does nothing if no roll-back is in effect.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            delegate.touchHelper.currentAnimator = null;
            delegate.resetCancelStatus();
            delegate.touchHelper.resetTouchState();
            super.onAnimationEnd(animation);
        }
    }

    /**
     * Finishes a vertical roll of the stack; at the end the swipe status and touch state are
     * reset.
     */
    static class SwipeRecoverAnimationListener extends HnStackViewCloseStateTouchHelper.CardAnimator {
        /**
         * Lets the end callback reach the shared helper.
         */
        private final SwipeAnimationDelegate delegate;

        /**
         * Only the common CardAnimator arguments are passed to the superclass; the swipe flags and
         * swiped holder are not stored.
         */
        SwipeRecoverAnimationListener(SwipeAnimationDelegate delegate, HnManualStackView stackView,
                RecyclerView.ViewHolder holder, int movementFlag, int animatorName, HnManualStackViewAdapter adapter,
                float dX, float dY, int swipeFlags, RecyclerView.ViewHolder swipedHolder) {
            super(stackView, holder, movementFlag, animatorName, adapter, dX, dY);
            this.delegate = delegate;
        }

        /**
         * currentAnimator is cleared, then the swipe status and touch state are reset, and the
         * base class finishes the end handling.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            delegate.touchHelper.currentAnimator = null;
            HnStackViewCloseStateTouchHelper.resetSwipeStatusFor(delegate.touchHelper);
            delegate.touchHelper.resetTouchState();
            super.onAnimationEnd(animation);
        }
    }
}
