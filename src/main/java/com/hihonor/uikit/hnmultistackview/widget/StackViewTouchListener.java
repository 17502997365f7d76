/*
 * Turns RecyclerView touch events into card-stack gestures: vertical drags switch layers, and
 * horizontal drags act on the card under the finger. All gesture state lives on the shared
 * StackViewTouchHelper, which these methods read and write. onInterceptTouchEvent screens each
 * event and sets the animation lock. On DOWN it records the start point and touched view, and it
 * claims the gesture once the helper has a selected holder. onTouchEvent then feeds the velocity
 * tracker, updates mDx/mDy and routes moves to the vertical or horizontal handlers, which fill
 * TransBuilder values and apply them to container views. On UP or CANCEL, onChildTouchUp picks a
 * back, delete, move-right or swipe animation.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmultistackview.widget.StackViewTouchHelper.TransBuilder;
import com.hihonor.uikit.hnmultistackview.widget.strategy.HnStackBaseSecondaryStrategy;

/**
 * Keeps no gesture state of its own; every flag, offset, view and animation it touches is a field
 * of touchHelper or is reached through its static accessors.
 */
class StackViewTouchListener implements RecyclerView.OnItemTouchListener {
    /**
     * The tag is the helper's name, so log lines from this listener appear under the same tag as
     * StackViewTouchHelper's own.
     */
    private static final String TAG = "StackViewTouchHelper";

    /**
     * Shared owner of the drag state (initial touch point, mDx/mDy, selected holder, recover
     * animation, cached views); this listener both reads and mutates it.
     */
    final StackViewTouchHelper touchHelper;

    public StackViewTouchListener(StackViewTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView,
            @NonNull MotionEvent event) {
        // Clearing the animator-locked flag on every DOWN lets the lock block further down take
        // the animation lock again for the new gesture.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            StackViewTouchHelper.setAnimatorLocked(touchHelper, false);
        }
        // With no adapter or no layers nothing is intercepted, but a DOWN has still cleared the
        // locked flag above.
        if (StackViewTouchHelper.getAdapter(touchHelper) == null
                || StackViewTouchHelper.getAdapter(touchHelper).getLayerCount() < 1) {
            return false;
        }
        if (StackViewTouchHelper.getAdapter(touchHelper).getLayerCount() == 1
                && StackViewTouchHelper.getAdapter(touchHelper).isBigBaseLayout()) {
            //基础卡片在第一张且为大基础卡片，不响应滑动事件
            return false;
        }
        // The state check applies only when the layout manager is an HnStackViewLayoutManager; any
        // state other than CLOSE makes this method return false, and other layout managers skip
        // the check.
        if (touchHelper.mMultiStackView != null) {
            RecyclerView.LayoutManager layoutManager = touchHelper.mMultiStackView.getLayoutManager();
            if (layoutManager instanceof HnStackViewLayoutManager) {
                HnStackViewLayoutManager manager = (HnStackViewLayoutManager) layoutManager;
                if (manager.getState() != HnStackViewLayoutManager.State.CLOSE) {
                    return false;
                }
            }
        }

        // 若正在进行回弹动画，立即将动画结束掉
        if (touchHelper.mRecoverAnimation != null && touchHelper.mRecoverAnimation.isDoingRecoverAnim
                && touchHelper.mRecoverAnimation.isAnimationRunning()
                && StackViewTouchHelper.getDoingRecoverNum(touchHelper) > 0) {
            // Ending the running recover animation happens before the lock check below, so that
            // check reads the adapter's lock fields after the animation has been ended.
            HnLogger.info(TAG,
                "onInterceptTouchEvent: fast UpOrDown, mRecoverAnimation ends directly");
            touchHelper.mRecoverAnimation.endAnimation();
        }
        HnLogger.info(TAG, "onInterceptTouchEvent: animateLockType="
                + StackViewTouchHelper.getAdapter(touchHelper).animateLockType + ", mIsDoingRecoverAnim="
                + StackViewTouchHelper.getAdapter(touchHelper).isDoingRecoverAnim + ", mIsDoingRecoverNum="
                + StackViewTouchHelper.getDoingRecoverNum(touchHelper));
        // Events are refused unless the adapter lock type is 1 (the log text calls it
        // LOCK_TYPE_FREE) and no recover animation is flagged; the animator is then force-unlocked
        // so a later gesture can start.
        if (!StackViewTouchHelper.getAdapter(touchHelper).isAnimateLockType(1)
                || StackViewTouchHelper.getAdapter(touchHelper).isDoingRecoverAnim) {
            HnLogger.error(TAG,
                "onInterceptTouchEvent return false, animateLockType is not LOCK_TYPE_FREE!");
            touchHelper.mMultiStackView.mHnStackAnimator.forceUnlock(true);
            return false;
        }

        action = event.getActionMasked();
        // The locked flag makes setAnimationLock(4, 0) run once per gesture, on its first DOWN or
        // MOVE; UP and CANCEL clear the flag and resetAnimationLock applies the matching (4, 1).
        if (!StackViewTouchHelper.isAnimatorLocked(touchHelper)) {
            if (touchHelper.mMultiStackView != null && (action == MotionEvent.ACTION_DOWN
                    || action == MotionEvent.ACTION_MOVE)) {
                // DOWN时进行动画锁设置
                touchHelper.mMultiStackView.mHnStackAnimator.setAnimationLock(4, 0);
                StackViewTouchHelper.setAnimatorLocked(touchHelper, true);
            }
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A DOWN in any blocked touch state disables interception for the whole gesture;
                // MOVE then returns false while disabled, and the next UP re-enables it and
                // returns false.
                if (!isMoveAllowed()) {
                    HnLogger.info(TAG, "onInterceptTouchEvent return false, can't Move touchState = "
                            + StackViewTouchHelper.getTouchState(touchHelper));
                    StackViewTouchHelper.setInterceptEnabled(touchHelper, false);
                    return false;
                }
                // While a recover animation object exists, DOWN only records the start point and
                // intercepts at once, without looking up a touch view, so the rest of the gesture
                // goes to onTouchEvent.
                if (touchHelper.mRecoverAnimation != null) {
                    touchHelper.mInitialTouchX = event.getX();
                    touchHelper.mInitialTouchY = event.getY();
                    HnLogger.info(TAG, " ACTION_DOWN intercept mInitialTouchY = "
                            + touchHelper.mInitialTouchY);
                    return true;
                }
                touchHelper.mInitialTouchX = event.getX();
                touchHelper.mInitialTouchY = event.getY();
                // The touched container is resolved from the DOWN position; onTouchEvent resolves
                // it again on the first MOVE using the moved position.
                StackViewTouchHelper.setTouchView(touchHelper,
                    StackViewTouchHelper.findTouchView(touchHelper, event));

                // Without a touched view the animation lock is released and, for capsule layouts,
                // the adapter is notified; the locked flag stays set, so later MOVEs of this
                // gesture do not take the lock again.
                if (StackViewTouchHelper.getTouchView(touchHelper) == null) {
                    HnLogger.error(TAG, "ACTION_DOWN, mTouchView is null!");
                    resetAnimationLock();
                    if (touchHelper.mMultiStackView.isSupportCapsule()) {
                        StackViewTouchHelper.getAdapter(touchHelper).safeNotifyDataSetChanged();
                    }
                    return false;
                } else if (StackViewTouchHelper.getTouchView(touchHelper).getStackItemView() == null) {
                    HnLogger.error(TAG, "ACTION_DOWN, mTouchView.getStackItemView() is null!");
                } else {
                    HnLogger.info(TAG, "mTouchView.getStackItemView()"
                        + StackViewTouchHelper.getTouchView(touchHelper).getStackItemView()
                        + "mTouchView.getStackItemView().getHnStackViewItemViewId()"
                        + StackViewTouchHelper.getTouchView(touchHelper).getStackItemView()
                            .getHnStackViewItemViewId());
                }
                // The first pointer becomes the active one, and the first-move flag is raised for
                // onTouchEvent and handleMoveUp/handleMoveDown to consume.
                touchHelper.mActivePointerId = event.getPointerId(0);
                StackViewTouchHelper.setFirstMove(touchHelper, true);
                break;
            }
            case MotionEvent.ACTION_UP:
                // UP always gives back the flag and the lock, whatever else happens below.
                StackViewTouchHelper.setAnimatorLocked(touchHelper, false);
                resetAnimationLock();
                // A gesture that was refused at DOWN ends here: interception is re-armed for the
                // next gesture and this UP is not claimed.
                if (!StackViewTouchHelper.isInterceptEnabled(touchHelper)) {
                    StackViewTouchHelper.setInterceptEnabled(touchHelper, true);
                    return false;
                }
                if (touchHelper.mRecoverAnimation != null) {
                    return true;
                }
                // -1 marks that no pointer is being tracked.
                touchHelper.mActivePointerId = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                // CANCEL releases the lock like UP, but leaves the intercept-enabled flag as it is
                // and falls through to the selection check at the end.
                StackViewTouchHelper.setAnimatorLocked(touchHelper, false);
                resetAnimationLock();
                break;
            case MotionEvent.ACTION_MOVE: {
                if (!StackViewTouchHelper.isInterceptEnabled(touchHelper)) {
                    return false;
                }
                if (touchHelper.mRecoverAnimation != null) {
                    return true;
                }
                if (StackViewTouchHelper.getTouchView(touchHelper) == null) {
                    return false;
                }

                // The helper may select a view holder here; that selection alone decides the
                // return value below.
                touchHelper.checkSelectForSwipe(action, event);
                break;
            }
            default:
                break;
        }
        // The tracker is fed only if it already exists; onTouchEvent is the place that obtains it.
        if (touchHelper.mVelocityTracker != null) {
            touchHelper.mVelocityTracker.addMovement(event);
        }
        // Claiming the gesture once a holder is selected makes RecyclerView send the remaining
        // events to onTouchEvent.
        return touchHelper.mSelected != null;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView,
            @NonNull MotionEvent event) {
        // The same guards as in onInterceptTouchEvent are repeated because this method receives
        // events directly once the gesture is claimed; lock handling is not repeated here.
        if (StackViewTouchHelper.getAdapter(touchHelper) == null
                || StackViewTouchHelper.getAdapter(touchHelper).getLayerCount() < 1) {
            return;
        }
        if (StackViewTouchHelper.getAdapter(touchHelper).getLayerCount() == 1
            && StackViewTouchHelper.getAdapter(touchHelper).isBigBaseLayout()) {
            //基础卡片在第一张且为大基础卡片，不响应滑动事件
            return;
        }
        if (touchHelper.mMultiStackView != null) {
            RecyclerView.LayoutManager layoutManager = touchHelper.mMultiStackView.getLayoutManager();
            if (layoutManager instanceof HnStackViewLayoutManager) {
                HnStackViewLayoutManager manager = (HnStackViewLayoutManager) layoutManager;
                if (manager.getState() != HnStackViewLayoutManager.State.CLOSE) {
                    return;
                }
            }
        }

        HnLogger.info(TAG, "onTouchEvent " + event.getAction());
        // The tracker is obtained lazily on the first claimed event, because onChildTouchUp
        // releases it at the end of each gesture.
        if (touchHelper.mVelocityTracker == null) {
            touchHelper.obtainVelocityTracker();
        }
        if (touchHelper.mVelocityTracker != null) {
            touchHelper.mVelocityTracker.addMovement(event);
        }

        int action = event.getActionMasked();
        // Selection is re-evaluated on every event; without a selected holder even UP and CANCEL
        // are dropped, so onChildTouchUp runs only for a selected holder.
        touchHelper.checkSelectForSwipe(action, event);
        if (touchHelper.mSelected == null) {
            HnLogger.error(TAG, "onTouchEvent: viewHolder is null");
            return;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // When another pointer takes over, the initial point is moved back so the drag
                // keeps its offset plus one touch slop: with mDx 30, slop 8 and new x 200,
                // mInitialTouchX becomes 162; with mDx -30 it becomes 238.
                if (event.getPointerId(event.getActionIndex())
                        != touchHelper.mActivePointerId) {
                    touchHelper.mActivePointerId = event
                        .getPointerId(event.getActionIndex());
                    touchHelper.mInitialTouchX = event.getX()
                        - (touchHelper.mDx > 0
                        ? touchHelper.mDx + StackViewTouchHelper.getTouchSlop(touchHelper)
                        : touchHelper.mDx - StackViewTouchHelper.getTouchSlop(touchHelper));
                    touchHelper.mInitialTouchY = event.getY()
                        - (touchHelper.mDy > 0
                        ? touchHelper.mDy + StackViewTouchHelper.getTouchSlop(touchHelper)
                        : touchHelper.mDy - StackViewTouchHelper.getTouchSlop(touchHelper));
                }
                // mDx and mDy are recomputed from the initial point and the selected flags; every
                // handler below reads these two fields.
                touchHelper.updateDxDy(event, touchHelper.mSelectedFlags);
                // On the first move the touch view is looked up again at the moved position and
                // the first-move flag is cleared.
                if (StackViewTouchHelper.isFirstMove(touchHelper)) {
                    HnLogger.info(TAG,
                        "onTouchEvent: mIsFirstMove");
                    StackViewTouchHelper.setTouchView(touchHelper,
                        StackViewTouchHelper.findTouchView(touchHelper, event));
                    StackViewTouchHelper.setFirstMove(touchHelper, false);
                }
                onChildTouchMove(event);
                // A pure rightward move (mDy exactly 0, mDx above 0) returns before the indicator
                // update; vertical moves and leftward or zero dx reach it.
                if (touchHelper.mDy == 0.0f && !(touchHelper.mDx <= 0.0f)) {
                    return;
                }
                // Indicator status is sized from the adapter's stack view list and then shown, so
                // it needs that list to exist.
                if (StackViewTouchHelper.getAdapter(touchHelper).getStackViews() == null) {
                    return;
                }
                touchHelper.mMultiStackView.setIndicatorStatus(StackViewTouchHelper.getAdapter(touchHelper)
                    .getStackViews().size());
                touchHelper.mMultiStackView.showIndicator();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only CANCEL clears the tracker samples before onChildTouchUp reads the x
                // velocity; UP keeps them.
                if (action == MotionEvent.ACTION_CANCEL && touchHelper.mVelocityTracker != null) {
                    touchHelper.mVelocityTracker.clear();
                }
                // onChildTouchUp must run before endTouch, because it reads the touch state,
                // mDx/mDy, the touch view and the selected holder.
                onChildTouchUp();
                touchHelper.endTouch(true);
                touchHelper.mActivePointerId = -1;
                break;
            default:
                break;
        }
    }

    /**
     * Puts the adapter back on lock type 1, the value onInterceptTouchEvent requires, and applies
     * setAnimationLock(4, 1); this is skipped when the stack view or adapter is null.
     */
    private void resetAnimationLock() {
        if (touchHelper.mMultiStackView != null && StackViewTouchHelper.getAdapter(touchHelper) != null) {
            StackViewTouchHelper.getAdapter(touchHelper).setAnimateLockType(1);
            touchHelper.mMultiStackView.mHnStackAnimator.setAnimationLock(4, 1);
        }
    }

    private void onChildTouchMove(MotionEvent event) {
        // Once the finger moves, ancestors are asked not to take the gesture away from the stack
        // view.
        touchHelper.mMultiStackView.requestDisallowInterceptTouchEvent(true);
        HnLogger.info(TAG, "onChildTouchMove dy = " + touchHelper.mDy
                + " dx = " + touchHelper.mDx + " mTouchState = "
                + StackViewTouchHelper.getTouchState(touchHelper));
        touchHelper.mMultiStackView.onTouchMove();

        // The vertical handler needs mDx exactly 0 and the horizontal one needs mDy exactly 0 with
        // non-zero mDx, so at most one of them changes anything per event.
        handleVerticalMove();
        // Horizontal handling is skipped while the margin was touched, a recover animation object
        // exists or recover runs are still counted.
        if (!StackViewTouchHelper.isTouchMargin(touchHelper)
                && touchHelper.mRecoverAnimation == null
                && StackViewTouchHelper.getDoingRecoverNum(touchHelper) <= 0) {
            handleMoveHorizontal(event);
            return;
        }
        HnLogger.info(TAG, " onChildTouchMove mIsTouchMargin = "
                + StackViewTouchHelper.isTouchMargin(touchHelper) + " mIsDoingRecoverNum = "
                + StackViewTouchHelper.getDoingRecoverNum(touchHelper));

    }

    private void handleVerticalMove() {
        // The abs check holds for any non-NaN dy, so in effect this needs an interactive touch
        // state and a zero horizontal offset.
        if (isInteractiveState()
                && touchHelper.mDx == 0.0f && Math.abs(touchHelper.mDy) >= 0.0f) {
            // With a single layer there is nothing to switch to: pending animations run and no
            // vertical transform is applied.
            if (StackViewTouchHelper.getAdapter(touchHelper).getLayerCount() == 1) {
                StackViewTouchHelper.executeAnimatePendingList(touchHelper);
                HnLogger.error(TAG, "canMoveVertical() executeAnimatePendingList");
                return;
            }
            // Returning to the start line undoes any rollPre done by a downward drag.
            if (touchHelper.mDy == 0.0f) {
                resetCancelStatus();
            }
            // An upward move first undoes a rolled-back layer, so the card moved up is the layer
            // that was current before the drag went downward.
            if (touchHelper.mDy < 0.0f) {
                resetCancelStatus();
                handleMoveUp(touchHelper.mDy);
            }
            // Downward moves are applied unless the adapter forbids them.
            if (touchHelper.mDy > 0.0f && !StackViewTouchHelper.getAdapter(touchHelper).mForbidMoveDown) {
                handleMoveDown(touchHelper.mDy);
            }
        }
    }

    /**
     * Touch states 2, 9, 10, 5, 18 and 6 stop vertical handling; handleMoveLeft and
     * handleMoveRight set 9 and 10, so once a horizontal drag starts vertical moves are ignored
     * until the state changes.
     */
    private boolean isInteractiveState() {
        return StackViewTouchHelper.getTouchState(touchHelper) != 2
                && StackViewTouchHelper.getTouchState(touchHelper) != 9
                && StackViewTouchHelper.getTouchState(touchHelper) != 10
                && StackViewTouchHelper.getTouchState(touchHelper) != 5
                && StackViewTouchHelper.getTouchState(touchHelper) != 18
                && StackViewTouchHelper.getTouchState(touchHelper) != 6;
    }

    private void handleMoveHorizontal(MotionEvent event) {
        // The checks run in order: user switch, touch state, pure horizontal offset with a touch
        // view, optional touch-view refresh, then the margin flag.
        if (touchHelper.mForbidHorizontalSliding) {
            HnLogger.info(TAG, "handleMoveHorizontal: User set to forbidden horizontal sliding!");
            return;
        }
        if (!isHorizontalMoveAllowed()) {
            return;
        }
        // Any vertical component, a zero mDx or a missing touch view ends horizontal handling for
        // this event.
        if (touchHelper.mDy != 0.0f
                || Math.abs(touchHelper.mDx) <= 0.0f
                || StackViewTouchHelper.getTouchView(touchHelper) == null) {
            return;
        }
        // The helper can ask for the touch view to be looked up again; this happens once and then
        // the request is cleared.
        if (StackViewTouchHelper.isNeedUpdateTouchView(touchHelper)) {
            StackViewTouchHelper.setTouchView(touchHelper,
                StackViewTouchHelper.findTouchView(touchHelper, event));
            StackViewTouchHelper.setNeedUpdateTouchView(touchHelper, false);
        }
        // The margin flag is checked again after the refresh, since the lookup may have changed
        // it.
        if (StackViewTouchHelper.isTouchMargin(touchHelper)) {
            return;
        }
        if (StackViewTouchHelper.getTouchView(touchHelper) != null) {
            HnStackViewItemView itemView = StackViewTouchHelper.getTouchView(touchHelper).getStackItemView();
            // On a big base card every horizontal move, even a leftward one, goes to
            // handleMoveRight; for example dx -40 calls handleMoveRight(-40) and the left path is
            // skipped.
            boolean isBigBaseCardTouched = false;
            if (itemView != null && itemView.isBaseCard()
                    && StackViewTouchHelper.getAdapter(touchHelper).isBigBaseLayout()) {
                isBigBaseCardTouched = true;
            }
            if (touchHelper.mDx < 0.0f && !isBigBaseCardTouched) {
                HnLogger.info(TAG,
                    "handleMoveLeft: start");
                handleMoveLeft(touchHelper.mDx);
            }
            if (touchHelper.mDx > 0.0f || isBigBaseCardTouched) {
                HnLogger.info(TAG,
                    "handleMoveRight: start");
                handleMoveRight(touchHelper.mDx);
            }
        }
    }

    /**
     * Undoes initDownStatus: when a layer was rolled back, layout and move types return to 0, the
     * adapter rolls forward with rollNext and the rolled flag is cleared.
     */
    void resetCancelStatus() {
        if (StackViewTouchHelper.isRolledPre(touchHelper)) {
            touchHelper.mMultiStackView.setLayoutType(0);
            touchHelper.mMultiStackView.setMoveType(0);
            HnLogger.info(TAG, "resetCancelStatus rollNext");
            StackViewTouchHelper.getAdapter(touchHelper).rollNext();
            StackViewTouchHelper.setRolledPre(touchHelper, false);
        }
    }

    /**
     * Like resetCancelStatus it clears the rolled flag and resets layout and move types, but it
     * never calls rollNext, so the adapter stays on the layer rollPre moved to; it then refreshes
     * capsule data and requests layout.
     */
    void resetSwipeStatus() {
        if (StackViewTouchHelper.isRolledPre(touchHelper)) {
            StackViewTouchHelper.setRolledPre(touchHelper, false);
            touchHelper.mMultiStackView.setLayoutType(0);
            if (touchHelper.mMultiStackView.isSupportCapsule()) {
                StackViewTouchHelper.getAdapter(touchHelper).safeNotifyDataSetChanged();
            }
            touchHelper.mMultiStackView.setMoveType(0);
            touchHelper.mMultiStackView.requestLayout();
            HnLogger.info(TAG, "resetSwipeStatus success");
        }
    }

    private void initDownStatus() {
        // The rolled flag makes rollPre run once per downward drag, although handleMoveDown calls
        // this on every MOVE.
        if (!StackViewTouchHelper.isRolledPre(touchHelper)) {
            // The current layer is saved before rollPre changes it; handleFoldMoveDown and
            // isDownFoldCase read it later through getLastLayer.
            StackViewTouchHelper.setLastLayer(touchHelper,
                StackViewTouchHelper.getAdapter(touchHelper).getCurrentLayer());
            // Layout type 1 is the value handleMoveDown checks right after this call before it
            // applies any transform.
            touchHelper.mMultiStackView.setLayoutType(1);
            touchHelper.mMultiStackView.setMoveType(1);
            StackViewTouchHelper.getAdapter(touchHelper).rollPre();
            HnLogger.info(TAG, "initDownStatus rollPre");
            touchHelper.mMultiStackView.requestLayout();
            StackViewTouchHelper.setRolledPre(touchHelper, true);
            // The accessibility update runs after the roll, so it reads the adapter's layer after
            // rollPre.
            updateAccessibility();
        }
    }

    private void updateAccessibility() {
        // Only in fold layouts: when the current layer has more than one position and is not the
        // base card layer, the based parallel view and its children are hidden from accessibility;
        // nothing in this listener sets it back.
        if (StackViewTouchHelper.isFoldLayout(touchHelper)) {
            View bottomView = StackViewTouchHelper.getAdapter(touchHelper).getBasedParallelView();
            if (StackViewTouchHelper.getAdapter(touchHelper).getCurrentLayerPositions().length
                    > 1 && !StackViewTouchHelper.getAdapter(touchHelper)
                    .isBaseCardPosition(StackViewTouchHelper.getAdapter(touchHelper).getCurrentLayer())
                    && bottomView != null) {
                bottomView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        }
    }

    private boolean isHorizontalMoveAllowed() {
        // Touch states 1, 7, 8, 3 and 4 block horizontal moves; handleMoveUp and handleMoveDown
        // set state 1, so a vertical drag shuts out horizontal handling.
        return StackViewTouchHelper.getTouchState(touchHelper) != 1
                && StackViewTouchHelper.getTouchState(touchHelper) != 7
                && StackViewTouchHelper.getTouchState(touchHelper) != 8
                && StackViewTouchHelper.getTouchState(touchHelper) != 3
                && StackViewTouchHelper.getTouchState(touchHelper) != 4;
    }

    private boolean isMoveAllowed() {
        // Fourteen touch states, including 9 and 10 from horizontal drags and 5 and 13 set when a
        // left drag ends, refuse to start a new gesture at DOWN.
        return StackViewTouchHelper.getTouchState(touchHelper) != 6
                && StackViewTouchHelper.getTouchState(touchHelper) != 5
                && StackViewTouchHelper.getTouchState(touchHelper) != 18
                && StackViewTouchHelper.getTouchState(touchHelper) != 14
                && StackViewTouchHelper.getTouchState(touchHelper) != 13
                && StackViewTouchHelper.getTouchState(touchHelper) != 15
                && StackViewTouchHelper.getTouchState(touchHelper) != 16
                && StackViewTouchHelper.getTouchState(touchHelper) != 19
                && StackViewTouchHelper.getTouchState(touchHelper) != 21
                && StackViewTouchHelper.getTouchState(touchHelper) != 20
                && StackViewTouchHelper.getTouchState(touchHelper) != 17
                && StackViewTouchHelper.getTouchState(touchHelper) != 9
                && StackViewTouchHelper.getTouchState(touchHelper) != 10
                && StackViewTouchHelper.getTouchState(touchHelper) != 2;
    }

    private void onChildTouchUp() {
        // The drag state is reset before any branch, so it is 0 even when a branch below returns
        // early.
        StackViewTouchHelper.setDragState(touchHelper, 0);
        HnLogger.info(TAG, "onChildTouchUp selected = " + touchHelper.mSelected
                + " mTouchState = " + StackViewTouchHelper.getTouchState(touchHelper));
        RecyclerView.ViewHolder viewHolder = touchHelper.mSelected;
        if (viewHolder != null) {
            // With a single layer, swipe directions 1 to 3 are not acted on: the touch is reset
            // and the method returns without an animation and without reaching clearSelected.
            int swipeDirFlag = StackViewTouchHelper.getSwipeDirection(touchHelper, viewHolder);
            if ((StackViewTouchHelper.getAdapter(touchHelper).getLayerCount() == 1)
                && swipeDirFlag > 0
                && swipeDirFlag < 4) {
                HnLogger.info(TAG, "onChildTouchUp: invalid swipe return");
                StackViewTouchHelper.resetTouch(touchHelper);
                return;
            }

            // The x velocity is read before the tracker is released and is later passed to fling
            // delete or to DeleteRecoverAnimation.
            float xVelocity = touchHelper.mVelocityTracker.getXVelocity();
            StackViewTouchHelper.releaseVelocityTracker(touchHelper);
            // State 9 comes from handleMoveLeft. Direction 0 animates the card back (state 13);
            // any other direction is a delete attempt (state 5). This branch returns without
            // reaching clearSelected or invalidate.
            if (StackViewTouchHelper.getTouchState(touchHelper) == 9) {
                // 基础卡片左滑响应逻辑
                if (swipeDirFlag == 0) {
                    StackViewTouchHelper.setTouchState(touchHelper, 13);
                    if (StackViewTouchHelper.getTouchView(touchHelper).getStackItemView() == null) {
                        HnLogger.error(TAG,
                                "onChildTouchUp: mTouchView.getStackItemView() is null BACK_FROM_LEFT");
                        StackViewTouchHelper.resetTouch(touchHelper);
                        return;
                    }
                    touchHelper.mMultiStackView.setLayoutType(StackViewTouchHelper.getTouchView(touchHelper)
                        .getStackItemView().getAnimLeftLayoutType(
                            StackViewTouchHelper.isFoldLayout(touchHelper)));
                    touchHelper.mRecoverAnimation =
                            StackViewTouchHelper.createBackAnimation(touchHelper, viewHolder, false);
                    touchHelper.mRecoverAnimation.startAnimation();
                } else {
                    // Every null-item-view check in this method resets the touch and returns with
                    // no animation.
                    StackViewTouchHelper.setTouchState(touchHelper, 5);
                    if (StackViewTouchHelper.getTouchView(touchHelper).getStackItemView() == null) {
                        HnLogger.error(TAG, "onChildTouchUp: "
                                + "mTouchView.getStackItemView() is null TOUCH_STATE_FLING_LEFT");
                        StackViewTouchHelper.resetTouch(touchHelper);
                        return;
                    }
                    touchHelper.mMultiStackView.setLayoutType(StackViewTouchHelper.getTouchView(touchHelper)
                        .getStackItemView().getAnimLeftLayoutType(
                            StackViewTouchHelper.isFoldLayout(touchHelper)));
                    // No recover animation is kept from here on unless a branch below creates one;
                    // on the fling-delete path it stays null.
                    touchHelper.mRecoverAnimation = null;
                    // The item to delete defaults to the current layer's item. In capsule mode,
                    // touching a base card while the current layer's master is not a base card
                    // switches it to the adapter's base card, and a base-secondary strategy
                    // changes the type to REMOVE_DEPENDENT_CARD.
                    StackItem deleteItem = StackViewTouchHelper.getAdapter(touchHelper).getCurrentLayerStackItem();
                    HnMultiStackView.DeleteCardType deleteCardType =
                            StackViewTouchHelper.getTouchView(touchHelper).getDeleteCardType();
                    if (touchHelper.mMultiStackView.isSupportCapsule()) {
                        if (StackViewTouchHelper.getTouchView(touchHelper).getStackItemView().isBaseCard()
                                && !deleteItem.getMasterCardView().isBaseCard()
                                && StackViewTouchHelper.getAdapter(touchHelper).getBaseCard() != null) {
                            deleteItem = StackViewTouchHelper.getAdapter(touchHelper).getBaseCard();
                            Log.i(TAG, "change deleteItem to base card");
                        }
                        if (StackViewTouchHelper.getTouchView(touchHelper).getStackItemView().getStackStrategy()
                                instanceof HnStackBaseSecondaryStrategy) {
                            deleteCardType = HnMultiStackView.DeleteCardType.REMOVE_DEPENDENT_CARD;
                        }
                    }
                    // When the listener returns true, the delete is turned into a back animation
                    // (state 13, flag true) instead.
                    boolean isShowNotify = touchHelper.mMultiStackView.getListener()
                            .isShowNotify(deleteItem, deleteCardType);
                    if (isShowNotify) {
                        StackViewTouchHelper.setTouchState(touchHelper, 13);
                        if (StackViewTouchHelper.getTouchView(touchHelper).getStackItemView() == null) {
                            HnLogger.error(TAG,
                                    "onChildTouchUp: mTouchView.getStackItemView() is null isShowNotify");
                            StackViewTouchHelper.resetTouch(touchHelper);
                            return;
                        }
                        touchHelper.mMultiStackView.setLayoutType(StackViewTouchHelper.getTouchView(touchHelper)
                            .getStackItemView().getAnimLeftLayoutType(
                                StackViewTouchHelper.isFoldLayout(touchHelper)));
                        touchHelper.mRecoverAnimation =
                                StackViewTouchHelper.createBackAnimation(touchHelper, viewHolder, true);
                        touchHelper.mRecoverAnimation.startAnimation();
                    } else {
                        // Without the notify, the card is fling-deleted with the measured velocity
                        // when it allows it; otherwise a DeleteRecoverAnimation carries out the
                        // delete.
                        if (StackViewTouchHelper.getTouchView(touchHelper)
                                .canFlingDelete(StackViewTouchHelper.isFoldLayout(touchHelper))) {
                            StackViewTouchHelper.startFlingDelete(touchHelper, xVelocity);
                            StackViewTouchHelper.setFlingDeleting(touchHelper, true);
                        } else {
                            touchHelper.mRecoverAnimation = new DeleteRecoverAnimation(this,
                                    touchHelper.mMultiStackView, viewHolder, 0,
                                    StackViewTouchHelper.getTouchState(touchHelper),
                                    StackViewTouchHelper.getAdapter(touchHelper),
                                    touchHelper.mDy, touchHelper.mDx,
                                    StackViewTouchHelper.isFoldLayout(touchHelper),
                                    StackViewTouchHelper.getTouchView(touchHelper), xVelocity);
                            touchHelper.mRecoverAnimation.startAnimation();
                        }
                    }
                }
                return;
            }
            // State 10 comes from handleMoveRight. The move-right animation is built first, but
            // when the touch view has no back target the state and layout type return to 0 and
            // that animation is never stored or started.
            if (StackViewTouchHelper.getTouchState(touchHelper) == 10) {
                // 基础卡片右滑响应逻辑
                RecoverAnimation moveRightAnimation = new MoveRightRecoverAnimation(this,
                    touchHelper.mMultiStackView, viewHolder, 0,
                    StackViewTouchHelper.getTouchState(touchHelper),
                    StackViewTouchHelper.getAdapter(touchHelper),
                    touchHelper.mDy, touchHelper.mDx,
                    StackViewTouchHelper.isFoldLayout(touchHelper),
                    StackViewTouchHelper.getTouchView(touchHelper));
                if (StackViewTouchHelper.getTouchView(touchHelper)
                        .getBackTarget(StackViewTouchHelper.getTouchState(touchHelper),
                            StackViewTouchHelper.isFoldLayout(touchHelper)) == null) {
                    StackViewTouchHelper.setTouchState(touchHelper, 0);
                    touchHelper.mMultiStackView.setLayoutType(0);
                    return;
                }
                touchHelper.mRecoverAnimation = moveRightAnimation;
                moveRightAnimation.startAnimation();
                return;
            }
            //上下滑
            int animationType;
            // Direction bits 1 and 2 mean a vertical swipe (type 2); everything else, including 0,
            // gives type 4. For example, direction 2 gives 2 & 3 = 2, so type 2; direction 4 gives
            // 0, so type 4.
            if ((swipeDirFlag & 3) != 0) {
                animationType = 2;
            } else {
                animationType = 4;
            }
            if (animationType == 2) {
                // Direction 1 always advances the indicator. Direction 2 moves it back only when
                // layoutType is 1, the type initDownStatus set during a downward drag.
                if (swipeDirFlag == 1) {
                    StackViewTouchHelper.getAdapter(touchHelper).getHnStackView().indicatorPosition++;
                    StackViewTouchHelper.getAdapter(touchHelper).getHnStackView().setIndicatorStatus(
                        StackViewTouchHelper.getAdapter(touchHelper).getStackViews().size());
                } else if (swipeDirFlag == 2
                    && touchHelper.mMultiStackView.layoutType == 1) {
                    StackViewTouchHelper.getAdapter(touchHelper).getHnStackView().indicatorPosition--;
                    StackViewTouchHelper.getAdapter(touchHelper).getHnStackView().setIndicatorStatus(
                        StackViewTouchHelper.getAdapter(touchHelper).getStackViews().size());
                }
                StackViewTouchHelper.getAdapter(touchHelper).getHnStackView().showIndicator();
                StackViewTouchHelper.getAdapter(touchHelper).getHnStackView().showSwitchAnimation();
            }
            // The animation type is stored on the helper before the single-layer check, so it is
            // set even when no animation starts.
            StackViewTouchHelper.setAnimationType(touchHelper, animationType);
            // A single layer with direction 0 has nothing to recover: the selection is cleared and
            // no swipe animation starts.
            if (StackViewTouchHelper.getAdapter(touchHelper).getLayerCount() == 1
                    && swipeDirFlag == 0) {
                StackViewTouchHelper.clearSelected(touchHelper);
                return;
            }
            HnLogger.info(TAG, "RecoverAnimation start swipeDir = " + swipeDirFlag
                    + " animationType = " + animationType
                    + " mTouchState = " + StackViewTouchHelper.getTouchState(touchHelper)
                    + " lockType = " + StackViewTouchHelper.getAdapter(touchHelper).animateLockType);
            // The swipe recover animation gets the final touch state, offsets, fold flag and based
            // parallel view, and receives the view holder twice.
            touchHelper.mRecoverAnimation = new SwipeRecoverAnimation(this, touchHelper.mMultiStackView,
                viewHolder, animationType,
                StackViewTouchHelper.getTouchState(touchHelper),
                StackViewTouchHelper.getAdapter(touchHelper),
                touchHelper.mDy, touchHelper.mDx,
                StackViewTouchHelper.isFoldLayout(touchHelper),
                StackViewTouchHelper.getBasedParallelView(touchHelper), swipeDirFlag, viewHolder);
            touchHelper.mRecoverAnimation.startAnimation();
        }
        // Reached after the swipe path or when no holder was selected; the left and right branches
        // return before this.
        StackViewTouchHelper.clearSelected(touchHelper);
        touchHelper.mMultiStackView.invalidate();
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    // 透明度与纵向平移清零
    void clearAlphaAndTranslationY(TransBuilder builder) {
        // Only alpha and vertical translation are zeroed; horizontal translation and scale keep
        // whatever the builder held.
        builder.alpha = 0.0f;
        builder.translationY = 0.0f;
    }

    public void handleMoveUp(float dy) {
        HnLogger.info(TAG, "handleMoveUp mCurrentLayer = "
                + StackViewTouchHelper.getAdapter(touchHelper).getCurrentLayer());
        // With one layer an upward drag is not processed; the touch is reset instead.
        if (StackViewTouchHelper.getAdapter(touchHelper).getLayerCount() == 1) {
            StackViewTouchHelper.resetTouch(touchHelper);
            return;
        }
        // Direction 1 marks an upward drag. On the first move the current layer's item is recorded
        // and the listener's swipeCardStart is called.
        StackViewTouchHelper.setMoveDirection(touchHelper, 1);
        if (StackViewTouchHelper.isFirstMove(touchHelper)) {
            StackViewTouchHelper.setSwipeStackItem(touchHelper, StackViewTouchHelper.getAdapter(touchHelper)
                .getCurrentLayerStackItem());
            touchHelper.mMultiStackView.getListener().swipeCardStart(
                StackViewTouchHelper.getSwipeStackItem(touchHelper));
            StackViewTouchHelper.setFirstMove(touchHelper, false);
        }
        // State 1 is set again on every move, which keeps horizontal handling off for the rest of
        // the drag.
        StackViewTouchHelper.setTouchState(touchHelper, 1);

        StackViewTouchHelper.setLastLayer(touchHelper,
            StackViewTouchHelper.getAdapter(touchHelper).getCurrentLayer());

        // The current card follows the finger: the builder gets translationY = dy and alpha 1, and
        // it is applied to the current main view before being overwritten for other views.
        TransBuilder builder = new TransBuilder();
        applyVerticalTrans(dy, builder);
        int[] currentPositions = StackViewTouchHelper.getAdapter(touchHelper).getCurrentLayerPositions();
        HnStackItemContainerView currentMainView =
                touchHelper.mMultiStackView.getContainerViewAtIndex(currentPositions[0]);
        TransBuilder.setTrans(currentMainView, builder);
        HnStackItemContainerView currentParallelView = null;
        if (currentPositions.length > 1) {
            currentParallelView = touchHelper.mMultiStackView.getContainerViewAtIndex(currentPositions[1]);
        }
        // The previous layer is the one uncovered by an upward drag; its main container becomes
        // the bottom view.
        int[] positions = StackViewTouchHelper.getAdapter(touchHelper).getStackItem(
            StackViewTouchHelper.getAdapter(touchHelper).getPreviousLayer()).positionArray;
        touchHelper.mBottomMainView = touchHelper.mMultiStackView.getContainerViewAtIndex(positions[0]);
        // Missing views stop the method after the current main view has already been moved.
        if (touchHelper.mBottomMainView == null || currentMainView == null) {
            HnLogger.error(TAG, " handleMoveUp wrong mBottomMainView = "
                    + touchHelper.mBottomMainView);
            return;
        }
        if (StackViewTouchHelper.isFoldLayout(touchHelper)) {
            handleFoldMoveUp(dy, builder, positions, currentPositions, currentParallelView);
            return;
        }
        // In non-fold layouts the current parallel card moves with the main one, and then the
        // builder is rewritten with applyMoveTrans for both uncovered bottom views.
        if (currentParallelView != null) {
            TransBuilder.setTrans(currentParallelView, builder);
        }

        applyMoveTrans(dy, builder);
        TransBuilder.setTransWithPivots(touchHelper.mBottomMainView, builder, touchHelper.mMultiStackView);

        // A second position on the uncovered layer gets the same scale and alpha as its main view.
        if (positions.length > 1) {
            touchHelper.mBottomParallelView =
                    touchHelper.mMultiStackView.getContainerViewAtIndex(positions[1]);
            TransBuilder.setTransWithPivots(touchHelper.mBottomParallelView, builder,
                touchHelper.mMultiStackView);
        }
    }

    private void handleFoldMoveUp(float dy, TransBuilder builder,
            int[] hiddenPositions, int[] currentPositions, View currentParallelView) {
        // The based parallel view is read from the adapter on each call; a null value is logged
        // only, and the branches below still pass it on.
        StackViewTouchHelper.setBasedParallelView(touchHelper,
            StackViewTouchHelper.getAdapter(touchHelper).getBasedParallelView());
        if (StackViewTouchHelper.getBasedParallelView(touchHelper) == null) {
            HnLogger.warning(TAG, "handleFoldMoveUp: mBasedParallelView is null");
        }

        // The uncovered main view first gets the shrink-and-fade transform; the branches below
        // then handle the paired cards.
        applyMoveTrans(dy, builder);
        TransBuilder.setTransWithBackRefresh(touchHelper.mBottomMainView, builder,
            StackViewTouchHelper.getAdapter(touchHelper));

        // Big base layouts use only the pair handling and skip the position-shape cases.
        if (StackViewTouchHelper.getAdapter(touchHelper).isBigBaseLayout()) {
            applyPairTrans(dy, builder, hiddenPositions, currentPositions, currentParallelView);
            return;
        }
        // The branches are tested in order, so a case that matches isPairedLayout never reaches
        // the later ones; for example, one current position and one hidden position always take
        // the paired branch.
        if (hiddenPositions.length > 1
                && !StackViewTouchHelper.getAdapter(touchHelper).isParallelLayout()
                && currentPositions.length == 1) {
            touchHelper.mBottomParallelView =
                    touchHelper.mMultiStackView.getContainerViewAtIndex(hiddenPositions[1]);
            TransBuilder.setTransWithPivots(touchHelper.mBottomParallelView, builder,
                touchHelper.mMultiStackView);
            TransBuilder.setPivots(touchHelper.mMultiStackView, touchHelper.mBottomMainView, true);
            // The builder still holds the move transform used on the bottom cards;
            // applyParallelTrans replaces it so that the based parallel view follows the finger at
            // full scale.
            applyParallelTrans(dy, builder, StackViewTouchHelper.getBasedParallelView(touchHelper));
        } else if (isPairedLayout(hiddenPositions, currentPositions)) {
            // 当前层为基础层/邻接的层也有基础卡片情况下，进行卡片吸附在底层
            resetTransToDefault(builder);
            TransBuilder.setTransWithBackRefresh(StackViewTouchHelper.getBasedParallelView(touchHelper), builder,
                StackViewTouchHelper.getAdapter(touchHelper));
        } else if (currentPositions.length > 1 && hiddenPositions.length == 1) {
            // 当前层为面对面的叠放情况下，则向上划，只会出现当前卡片上移(无避让)
            TransBuilder.setTransWithPivots(StackViewTouchHelper.getBasedParallelView(touchHelper), builder,
                touchHelper.mMultiStackView);
            TransBuilder.setPivots(touchHelper.mMultiStackView, touchHelper.mBottomMainView, true);
            applyParallelTrans(dy, builder, currentParallelView);
        } else if (currentPositions.length > 1 && hiddenPositions.length > 1) {
            // 底卡为面对面叠放时，底层动画
            touchHelper.mBottomParallelView =
                    touchHelper.mMultiStackView.getContainerViewAtIndex(hiddenPositions[1]);
            TransBuilder.setTransWithPivots(touchHelper.mBottomParallelView, builder,
                touchHelper.mMultiStackView);
            TransBuilder.setPivots(touchHelper.mMultiStackView, touchHelper.mBottomMainView, true);
            // 将叠放卡片刷新到底层
            applyParallelTrans(dy, builder, currentParallelView);
        }
    }

    /**
     * When the uncovered layer has two positions its second card gets the move transform, and when
     * the current layer has two its second card follows the finger.
     */
    private void applyPairTrans(float dy, TransBuilder builder,
            int[] toPositions, int[] currentPositions, View currentParallelView) {
        if (toPositions.length > 1) {
            touchHelper.mBottomParallelView =
                    touchHelper.mMultiStackView.getContainerViewAtIndex(toPositions[1]);
            TransBuilder.setTransWithPivots(touchHelper.mBottomParallelView, builder,
                touchHelper.mMultiStackView);
            TransBuilder.setPivots(touchHelper.mMultiStackView, touchHelper.mBottomMainView, true);
        }

        if (currentPositions.length > 1) {
            applyParallelTrans(dy, builder, currentParallelView);
        }
    }

    private void applyParallelTrans(float dy, TransBuilder builder, View currentParallelView) {
        // Scale is forced to 1 after the vertical offset, so a builder still holding move scale
        // does not shrink the dragged parallel card.
        applyVerticalTrans(dy, builder);
        builder.scaleX = 1.0f;
        builder.scaleY = 1.0f;
        TransBuilder.setTransWithBackRefresh(currentParallelView, builder,
            StackViewTouchHelper.getAdapter(touchHelper));
    }

    /**
     * The passed parallel view gets the builder as it is, then for a two-position current layer
     * the last parallel view is reset and slid in with the move-up transform.
     */
    private void applyFoldUpCard(float dy, TransBuilder builder,
            int[] currentPositions, View currentParallelView) {
        if (currentParallelView != null) {
            TransBuilder.setTransWithPivots(currentParallelView, builder, touchHelper.mMultiStackView);
        }

        if (currentPositions.length > 1) {
            // The builder is reset first because applyMoveUpTrans leaves scale untouched within
            // one usable height.
            resetTransToDefault(builder);
            applyMoveUpTrans(dy, builder);
            // mLastParallelView is the view handleMoveDown stored, not one looked up here.
            TransBuilder.setTransWithBackRefresh(touchHelper.mLastParallelView, builder,
                StackViewTouchHelper.getAdapter(touchHelper));
        }
    }

    /**
     * True when the current layer is the base card layer over a single hidden position, when both
     * layers have one position, or when a one-position current layer sits over a base card layer.
     */
    private boolean isPairedLayout(int[] hiddenPositions, int[] currentPositions) {
        boolean isBaseMutiLayout =
                StackViewTouchHelper.getAdapter(touchHelper)
                    .isBaseCardPosition(StackViewTouchHelper.getAdapter(touchHelper).getCurrentLayer())
                && hiddenPositions.length == 1;
        boolean isBasePair = currentPositions.length == 1
                && hiddenPositions.length == 1;
        boolean isBasedPair = currentPositions.length == 1
                && StackViewTouchHelper.getAdapter(touchHelper)
                    .isBaseCardPosition(StackViewTouchHelper.getAdapter(touchHelper).getPreviousLayer());
        return isBaseMutiLayout || isBasePair || isBasedPair;
    }

    public void applyVerticalTrans(float dy, @NonNull TransBuilder builder) {
        // With no usable height (height minus bottom padding ≤ 0) the builder is left as it was.
        if (touchHelper.mMultiStackView.getHeight() - touchHelper.mMultiStackView.getPaddingBottom() <= 0) {
            return;
        }
        // Sets no horizontal offset, a vertical offset equal to dy and full alpha; scale is left
        // as the builder had it.
        builder.translationX = 0;
        builder.translationY = dy;
        builder.alpha = 1.0f;
    }

    public void applyHorizontalTrans(float translationX, @NonNull TransBuilder builder) {
        // Progress is the share of the view width dragged, capped at 1.
        float distance = Math.abs(translationX);
        float progress = Math.min(1.0f, distance / touchHelper.mMultiStackView.getWidth());
        // Rightward offsets are damped along a sine curve: width 1000 and offset 500 give sin(π/4)
        // × 300 ≈ 212, and 1000 or more gives 300. Leftward offsets pass through unchanged.
        if (translationX > 0.0f) {
            // 右滑时位移按正弦曲线衰减，最大为宽度的30%
            float maxDistance = touchHelper.mMultiStackView.getWidth() * 0.3f;
            if (distance >= touchHelper.mMultiStackView.getWidth()) {
                if (translationX > 0.0f) {
                    translationX = maxDistance;
                } else {
                    translationX = -maxDistance;
                }
            } else {
                translationX = (float) Math.sin(translationX / touchHelper.mMultiStackView.getWidth()
                        * (Math.PI / 2)) * maxDistance;
            }
        }
        builder.translationX = translationX;
        builder.translationY = 0;
        // Scale drops by about 0.05 over the first half width and then stays; progress 0.25 gives
        // 1 − 0.5 × 0.05 = 0.975.
        builder.scaleX = builder.scaleY = 1.0f - Math.min(1.0f, progress * 2.0f) * 0.050000012f;
        builder.alpha = 1.0f;
    }

    private void applyHorizontalScaleTrans(float dx, @NonNull TransBuilder builder) {
        // Scale goes from 0.9 down to about 0.85 and alpha from 0.6 up to about 0.8 as progress
        // reaches 1; half the width gives scale 0.875 and alpha 0.7.
        float progress = Math.min(1.0f, Math.abs(dx) / touchHelper.mMultiStackView.getWidth());
        builder.translationX = 0;
        builder.translationY = 0;
        builder.scaleX = builder.scaleY = 0.9f - 0.049999952f * progress;
        builder.alpha = progress * 0.19999999f + 0.6f;
    }

    private void applyMoveTrans(float dy, @NonNull TransBuilder builder) {
        if (touchHelper.mMultiStackView.getHeight() - touchHelper.mMultiStackView.getPaddingBottom() <= 0) {
            return;
        }
        // 最大缩放50%，50%到75%内容透明度从0到0.6f
        float progress = Math.min(0.5f, Math.abs(dy)
                / (touchHelper.mMultiStackView.getHeight() - touchHelper.mMultiStackView.getPaddingBottom()));
        builder.translationX = 0;
        builder.translationY = 0;
        builder.scaleX = builder.scaleY = 0.9f - 0.049999952f * progress;
        builder.alpha = progress / 0.5f * 0.6f;
    }

    private void applyMoveUpTrans(float dy, @NonNull TransBuilder builder) {
        if (touchHelper.mMultiStackView.getHeight() - touchHelper.mMultiStackView.getPaddingBottom() <= 0) {
            return;
        }

        // The overshoot limit is 3.5% of the view height.
        float maxYDist = touchHelper.mMultiStackView.getHeight() * 0.035f;
        float progress = Math.abs(dy);
        float screenH = touchHelper.mMultiStackView.getHeight() - touchHelper.mMultiStackView.getPaddingBottom();
        float progressRatio = progress / screenH;
        // Within one usable height the card sits that far above and comes down as the finger
        // drags: usable 2000 and |dy| 500 give translationY −1500; scale is left untouched.
        if (progressRatio <= 1.0f) {
            builder.translationX = 0;
            builder.translationY = Math.min(0, -(screenH - progress));
            builder.alpha = 1.0f;
            return;
        }
        // Past one usable height the extra distance is damped by a sine over the display height
        // and added to the builder's current translationY.
        float progressAboveH = progress - screenH;
        float newScreenH = touchHelper.mMultiStackView.getContext()
            .getResources().getDisplayMetrics().heightPixels;
        // Display height 2400 and view height 2000 (limit 70) with |dy| 2600 give the full 70 and
        // scale 1 − 0.075 = 0.925.
        float translationY = progress >= newScreenH ? maxYDist
            : (float) Math.sin((progressAboveH / newScreenH) * (Math.PI / 2)) * maxYDist;
        builder.translationY += translationY;
        builder.scaleX = builder.scaleY = 1.0f - translationY / maxYDist * 0.07499999f;
        builder.alpha = 1.0f;
    }

    public void handleMoveDown(float dy) {
        // With one layer a downward drag is not processed; the touch is reset instead.
        if (StackViewTouchHelper.getAdapter(touchHelper).getLayerCount() == 1) {
            StackViewTouchHelper.resetTouch(touchHelper);
            return;
        }
        HnLogger.info(TAG, "handleMoveDown mCurrentLayer = "
                + StackViewTouchHelper.getAdapter(touchHelper).getCurrentLayer());
        // Direction 2 marks a downward drag. The first-move handling and state 1 match
        // handleMoveUp.
        StackViewTouchHelper.setMoveDirection(touchHelper, 2);
        if (StackViewTouchHelper.isFirstMove(touchHelper)) {
            StackViewTouchHelper.setSwipeStackItem(touchHelper, StackViewTouchHelper.getAdapter(touchHelper)
                .getCurrentLayerStackItem());
            touchHelper.mMultiStackView.getListener().swipeCardStart(
                StackViewTouchHelper.getSwipeStackItem(touchHelper));
            StackViewTouchHelper.setFirstMove(touchHelper, false);
        }
        StackViewTouchHelper.setTouchState(touchHelper, 1);
        // initDownStatus rolls the adapter back one layer on the first downward move; the
        // positions below are read after that roll.
        initDownStatus();
        // Transforms are applied only when the stack view reports layout type 1, the type
        // initDownStatus asks for.
        if (touchHelper.mMultiStackView.layoutType == 1) {
            TransBuilder builder = new TransBuilder();
            int[] currentPositions = StackViewTouchHelper.getAdapter(
                touchHelper).getCurrentLayerPositions();
            // The card brought back is the adapter's current layer after rollPre; its main view is
            // stored on the helper for later use.
            touchHelper.mLastMainView =
                    touchHelper.mMultiStackView.getContainerViewAtIndex(currentPositions[0]);

            int[] positions = StackViewTouchHelper.getAdapter(touchHelper).getStackItem(
                    StackViewTouchHelper.getAdapter(touchHelper).getPreviousLayer()).positionArray;
            HnStackItemContainerView toMainView =
                    touchHelper.mMultiStackView.getContainerViewAtIndex(positions[0]);

            if (touchHelper.mLastMainView == null || toMainView == null) {
                HnLogger.error(TAG, " handleMoveDown wrong mLastMainView = "
                        + touchHelper.mLastMainView);
                return;
            }

            // The returning card slides down from above with the move-up transform.
            applyMoveUpTrans(dy, builder);
            TransBuilder.setTransWithBackRefresh(touchHelper.mLastMainView, builder,
                StackViewTouchHelper.getAdapter(touchHelper));

            // mLastParallelView is replaced only when the current layer has two positions;
            // otherwise it keeps its earlier value.
            if (currentPositions.length > 1) {
                touchHelper.mLastParallelView =
                        touchHelper.mMultiStackView.getContainerViewAtIndex(currentPositions[1]);
            }

            HnStackItemContainerView toParallelView = null;
            if (positions.length > 1) {
                toParallelView = touchHelper.mMultiStackView.getContainerViewAtIndex(positions[1]);
            }

            // In non-fold layouts the returning parallel card gets the same slide, and the builder
            // is then rewritten with applyMoveDownTrans for the covered layer's views.
            if (StackViewTouchHelper.isFoldLayout(touchHelper)) {
                handleFoldMoveDown(dy, builder, currentPositions, toParallelView, toMainView);
            } else {
                TransBuilder.setTransWithBackRefresh(touchHelper.mLastParallelView, builder,
                    StackViewTouchHelper.getAdapter(touchHelper));
                applyMoveDownTrans(dy, builder, 0.0f);
                TransBuilder.setTransWithPivots(toMainView, builder, touchHelper.mMultiStackView);
                TransBuilder.setTransWithPivots(toParallelView, builder, touchHelper.mMultiStackView);
            }
        }
    }

    private void handleFoldMoveDown(float dy, TransBuilder builder, int[] currentPositions,
            View toParallelView, View toMainView) {
        // As in handleFoldMoveUp, a null based parallel view is only logged.
        StackViewTouchHelper.setBasedParallelView(touchHelper,
            StackViewTouchHelper.getAdapter(touchHelper).getBasedParallelView());
        if (StackViewTouchHelper.getBasedParallelView(touchHelper) == null) {
            HnLogger.warning(TAG, "handleFoldMoveDown: mBasedParallelView is null");
        }

        // Delta 0 keeps the covered main card in place while it shrinks and fades.
        applyMoveDownTrans(dy, builder, 0.0f);
        TransBuilder.setTransWithPivots(toMainView, builder, touchHelper.mMultiStackView);

        // Big base layouts hand the parallel cards to applyFoldUpCard and skip the shape cases.
        if (StackViewTouchHelper.getAdapter(touchHelper).isBigBaseLayout()) {
            applyFoldUpCard(dy, builder, currentPositions, toParallelView);
            return;
        }
        // Cases that isDownFoldCase matches keep the based parallel view at identity and reset the
        // main card's pivots; the later branches are reached only when it does not match.
        if (isDownFoldCase(currentPositions, toParallelView)) {
            resetTransToDefault(builder);
            TransBuilder.setTransWithBackRefresh(StackViewTouchHelper.getBasedParallelView(touchHelper), builder,
                StackViewTouchHelper.getAdapter(touchHelper));
            TransBuilder.setPivots(null, toMainView, false);
        } else if (currentPositions.length == 1 && toParallelView != null) {
            TransBuilder.setTransWithPivots(toParallelView, builder, touchHelper.mMultiStackView);
            resetTransToDefault(builder);

            applyMoveUpTrans(dy, builder);
            TransBuilder.setTransWithBackRefresh(StackViewTouchHelper.getBasedParallelView(touchHelper), builder,
                StackViewTouchHelper.getAdapter(touchHelper));
        } else if (!StackViewTouchHelper.getAdapter(touchHelper)
                .isBaseCardPosition(StackViewTouchHelper.getLastLayer(touchHelper) + 1)
                && currentPositions.length > 1 && toParallelView == null) {
            // 底卡为面对面叠放时，底层动画
            TransBuilder.setTransWithPivots(StackViewTouchHelper.getBasedParallelView(touchHelper), builder,
                touchHelper.mMultiStackView);
            resetTransToDefault(builder);

            applyMoveUpTrans(dy, builder);
            TransBuilder.setTransWithBackRefresh(touchHelper.mLastParallelView, builder,
                StackViewTouchHelper.getAdapter(touchHelper));
        } else if (toParallelView != null && currentPositions.length > 1) {
            // 当前层为面对面叠放情况下，则向下划，叠放的卡片向下移，另外的卡片动画与一层上滑一致
            TransBuilder.setTransWithPivots(toParallelView, builder, touchHelper.mMultiStackView);
            resetTransToDefault(builder);

            applyMoveUpTrans(dy, builder);
            TransBuilder.setTransWithBackRefresh(touchHelper.mLastParallelView, builder,
                StackViewTouchHelper.getAdapter(touchHelper));
        }
    }

    /**
     * Matches when the layer after the saved one is the base card layer with no covered parallel
     * card, when a one-position current layer has no covered parallel card, or when the saved
     * layer is the base card layer and the current layer has one position.
     */
    private boolean isDownFoldCase(int[] currentPositions, View toParallelView) {
        boolean isBaseToMuti =
                StackViewTouchHelper.getAdapter(touchHelper)
                    .isBaseCardPosition(StackViewTouchHelper.getLastLayer(touchHelper) + 1)
                        && toParallelView == null;
        boolean isCurrentMutiHasWeather =
                currentPositions.length == 1 && toParallelView == null;
        boolean isCurrentIsBigBase =
                currentPositions.length == 1
                    && StackViewTouchHelper.getLastLayer(touchHelper)
                        == StackViewTouchHelper.getAdapter(touchHelper).getBaseCardLayer();
        return isBaseToMuti || isCurrentMutiHasWeather || isCurrentIsBigBase;
    }

    /**
     * Identity values: no offset, full scale and full alpha; callers reset between views so one
     * view's transform does not leak into the next.
     */
    public void resetTransToDefault(@NonNull TransBuilder builder) {
        builder.translationX = 0;
        builder.translationY = 0;
        builder.scaleX = 1.0f;
        builder.scaleY = 1.0f;
        builder.alpha = 1.0f;
    }

    private void applyMoveDownTrans(float dy, @NonNull TransBuilder builder, float delta) {
        if (touchHelper.mMultiStackView.getHeight() - touchHelper.mMultiStackView.getPaddingBottom() <= 0) {
            return;
        }

        // Progress is |dy| over the usable height, capped at 1. Scale goes from 1 to about 0.85
        // and alpha from 1 to 0; 2000 px usable and dy 500 give scale 0.9625 and alpha 0.75, and
        // no vertical offset while delta is 0.
        float progress = Math.min(1.0f, Math.abs(dy)
                / (touchHelper.mMultiStackView.getHeight() - touchHelper.mMultiStackView.getPaddingBottom()));
        // 平移
        builder.translationX = 0;
        builder.translationY = delta * progress;
        // 内容缩放
        builder.scaleX = builder.scaleY = 1.0f - 0.14999998f * progress;
        // 内容透明度
        builder.alpha = 1 - progress;
    }

    public void handleMoveLeft(float dx) {
        // The stack item view is needed for the layout type, so without it the touch is reset and
        // nothing moves.
        if (StackViewTouchHelper.getTouchView(touchHelper).getStackItemView() == null) {
            HnLogger.error(TAG, "handleMoveLeft: mTouchView.getStackItemView() is null");
            StackViewTouchHelper.resetTouch(touchHelper);
            return;
        }
        // State 9 is what onChildTouchUp takes as a finished left drag, and it also blocks
        // vertical handling.
        StackViewTouchHelper.setTouchState(touchHelper, 9);
        touchHelper.mMultiStackView.setLayoutType(StackViewTouchHelper.getTouchView(touchHelper)
            .getStackItemView().getAnimLeftLayoutType(
                StackViewTouchHelper.isFoldLayout(touchHelper)));
        // The bottom view is cleared each move and looked up again from the previous layer only
        // when there is more than one layer.
        touchHelper.mBottomMainView = null;
        if (StackViewTouchHelper.getAdapter(touchHelper).getLayerCount() > 1) {
            StackItem toItem = StackViewTouchHelper.getAdapter(touchHelper).getStackItem(
                StackViewTouchHelper.getAdapter(touchHelper).getPreviousLayer());
            if (toItem != null) {
                int[] toPositions = toItem.positionArray;
                touchHelper.mBottomMainView =
                        touchHelper.mMultiStackView.getContainerViewAtIndex(toPositions[0]);
            }
        }
        // Alpha falls linearly with the drag: a touch view 800 wide dragged 200 left gives 0.75; a
        // drag wider than the view gives a negative value.
        float alpha = Math.min(1.0f, 1.0f - Math.abs(dx)
            / StackViewTouchHelper.getTouchView(touchHelper).getWidth());

        HnStackItemContainerView parallelMultipleView = null;
        CardView parallelSingleView = null;
        // The base card's master container and either its secondary container or its small weather
        // card view are passed along; all stay null without a base card.
        if (StackViewTouchHelper.getAdapter(touchHelper).getBaseCard() != null) {
            if (StackViewTouchHelper.getAdapter(touchHelper).getBaseCard().getMasterCardView() != null) {
                parallelMultipleView = StackViewTouchHelper.getAdapter(touchHelper).getBaseCard()
                        .getMasterCardView().getParentContainerView();
            }
            if (StackViewTouchHelper.getAdapter(touchHelper).getBaseCard().getSecondaryCardView() != null) {
                parallelSingleView = StackViewTouchHelper.getAdapter(touchHelper).getBaseCard()
                        .getSecondaryCardView().getParentContainerView();
            } else {
                parallelSingleView = StackViewTouchHelper.getAdapter(touchHelper)
                        .getBaseCard().getSmallWeatherCardView();
            }
        }
        StackViewTouchHelper.getTouchView(touchHelper).onMovingLeft(touchHelper.mBottomMainView, dx, alpha,
                parallelMultipleView, parallelSingleView, StackViewTouchHelper.isFoldLayout(touchHelper),
                StackViewTouchHelper.getAdapter(touchHelper).mHnMultiStackView);
    }

    /**
     * For a big base card this also receives leftward drags, so dx can be negative here.
     */
    public void handleMoveRight(float dx) {
        if (StackViewTouchHelper.getTouchView(touchHelper).getStackItemView() == null) {
            HnLogger.error(TAG, "handleMoveRight: mTouchView.getStackItemView() is null");
            StackViewTouchHelper.resetTouch(touchHelper);
            return;
        }
        // State 10 is what onChildTouchUp takes as a finished right drag; the bottom view is
        // looked up the same way as in handleMoveLeft.
        StackViewTouchHelper.setTouchState(touchHelper, 10);
        touchHelper.mBottomMainView = null;

        if ((StackViewTouchHelper.getAdapter(touchHelper) != null
                && StackViewTouchHelper.getAdapter(touchHelper).getLayerCount() > 1)) {
            StackItem toItem = StackViewTouchHelper.getAdapter(touchHelper)
                .getStackItem(StackViewTouchHelper.getAdapter(touchHelper).getPreviousLayer());
            if (toItem != null) {
                int[] toPositions = toItem.positionArray;
                touchHelper.mBottomMainView = touchHelper.mMultiStackView.getContainerViewAtIndex(toPositions[0]);
            }
        }
        // The raw dx and the touch view width are passed on unchanged, so all damping happens
        // inside onMovingRight2.
        StackViewTouchHelper.getTouchView(touchHelper).onMovingRight2(touchHelper.mBottomMainView, dx,
                StackViewTouchHelper.getTouchView(touchHelper).getWidth(),
                StackViewTouchHelper.getAdapter(touchHelper),
                StackViewTouchHelper.isFoldLayout(touchHelper));
    }
}
