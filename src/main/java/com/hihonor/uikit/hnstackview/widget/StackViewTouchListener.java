/*
 * Turns raw touch events on the stack view into card transforms and release handling for the touch
 * helper. Interception claims a gesture only inside the top card, or always while a release
 * animation runs; once startDrag selects a card, each move updates slop-adjusted offsets and
 * reshapes the top and second cards. Dragging up pulls the top card away, dragging down enters a
 * preview that switches the layout and rolls the adapter back one card, and horizontal drags slide
 * or rubber-band the top card. On release or cancel finishSwipe asks the helper for a swipe
 * direction, updates the page indicator and starts a delete-or-recover animation.
 */
package com.hihonor.uikit.hnstackview.widget;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class StackViewTouchListener implements RecyclerView.OnItemTouchListener {
    public final StackViewTouchHelper touchHelper;

    public StackViewTouchListener(StackViewTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    public static void finishPreview(StackViewTouchListener listener) {
        listener.rollBackPreview();
    }

    public static void finishPreviewWithLayout(StackViewTouchListener listener) {
        listener.resetPreview();
    }

    /**
     * While a release animation runs every event is claimed and only its position recorded, so no
     * new drag can start mid-animation. Otherwise only events inside the top card's bounds are
     * considered, and the stream is taken once a card is selected.
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView,
                                         @NonNull MotionEvent event) {
        if (touchHelper.pendingAnimation != null) {
            touchHelper.startX = event.getX();
            touchHelper.startY = event.getY();
            return true;
        }

        View topView = StackViewTouchHelper.getAdapter(touchHelper).findItemView(0);

        boolean isPointInBounds = topView != null
                && event.getX() >= topView.getLeft() && event.getX() <= topView.getRight()
                && event.getY() <= topView.getBottom() && event.getY() >= topView.getTop();
        if (!isPointInBounds) {
            return false;
        }

        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchHelper.startX = event.getX();
                touchHelper.startY = event.getY();
                touchHelper.activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
                touchHelper.activePointerId = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                touchHelper.startDrag(action, event);
                break;
            default:
                break;
        }

        if (touchHelper.velocityTracker != null) {
            touchHelper.velocityTracker.addMovement(event);
        }

        return touchHelper.selectedViewHolder != null;
    }

    /**
     * Each event must first pass tryAcquireType(1); on false the stack animator is resumed and the
     * event dropped. The tracker is created lazily on the first consumed event, and the hold is
     * released again when startDrag has not selected a card.
     */
    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
        if (!touchHelper.stackView.adapter
                .tryAcquireType(1)) {
            touchHelper.stackView.animator.resume();
            return;
        }

        if (touchHelper.pendingAnimation != null) {
            return;
        }

        if (touchHelper.velocityTracker == null) {
            touchHelper.obtainVelocityTracker();
        }

        if (touchHelper.velocityTracker != null) {
            touchHelper.velocityTracker.addMovement(event);
        }

        final int action = event.getActionMasked();
        touchHelper.startDrag(action, event);
        final RecyclerView.ViewHolder selected = touchHelper.selectedViewHolder;
        if (selected == null) {
            touchHelper.stackView.adapter.releaseType(1);
            return;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                //归属不同,则切换
                if (event.getPointerId(event.getActionIndex()) != touchHelper.activePointerId) {
                    // Another pointer took over, so the start point is rebased to keep the offsets
                    // continuous. Example: dX -22 and slop 8 give startX = x + 30, and the next
                    // update again yields -22.
                    touchHelper.activePointerId = event.getPointerId(event.getActionIndex());
                    touchHelper.startX = event.getX() - (touchHelper.dX > 0
                            ? (touchHelper.dX + StackViewTouchHelper.getTouchSlop()) : (touchHelper.dX
                            - StackViewTouchHelper.getTouchSlop()));
                    touchHelper.startY = event.getY() - (touchHelper.dY > 0
                            ? (touchHelper.dY + StackViewTouchHelper.getTouchSlop()) : (touchHelper.dY
                            - StackViewTouchHelper.getTouchSlop()));
                }
                //getActionIndex是索引，getPointerId是id

                //获取偏移量
                touchHelper.updateDragOffset(event, touchHelper.selectedFlags);

                //处理move事件，产生移动
                handleMove(selected, event);
                // The indicator shows on any vertical offset or a non-positive horizontal one.
                if (touchHelper.dY != 0 || touchHelper.dX <= 0) {
                    touchHelper.stackView.showIndicator();
                }
                break;
            // Falls through to UP with no break; clearing the tracker first keeps a cancelled
            // gesture from counting as a fling.
            case MotionEvent.ACTION_CANCEL:
                if (touchHelper.velocityTracker != null) {
                    touchHelper.velocityTracker.clear();
                }
            case MotionEvent.ACTION_UP:
                finishSwipe();
                touchHelper.resetState();
                touchHelper.activePointerId = -1;
                break;
            default:
                break;
        }
    }

    /**
     * Vertical handling runs only with no horizontal offset and horizontal handling only with no
     * vertical offset, so both run when both are zero. Upward drags move the top card unless a
     * preview is active; downward drags drive the preview.
     */
    private void handleMove(RecyclerView.ViewHolder viewHolder, MotionEvent event) {
        touchHelper.stackView.requestDisallowInterceptTouchEvent(true);
        if (touchHelper.dX == 0f && Math.abs(touchHelper.dY) >= 0f) {
            if (touchHelper.dY < 0 && !touchHelper.isInDownState) {
                applyVerticalSwipe(touchHelper.dY);
            }

            if (touchHelper.dY > 0) {
                applyPreviewDrag(touchHelper.dY);
            }

            // Ends the preview when the finger comes back near its start after moving down, or
            // moves beyond the slop after moving up. Example: swipeDirection 1, raw offset 12 and
            // slop 8 give |2| - 8 < 0, so the preview is rolled back.
            if (touchHelper.swipeDirection * (Math.abs(event.getY() - touchHelper.startY - 10f)
                    - StackViewTouchHelper.getTouchSlop()) < 0) {
                rollBackPreview();
            }

            // Records the raw direction for the next move's check.
            touchHelper.swipeDirection = event.getY() - touchHelper.startY < 0 ? -1 : 1;
        }

        if (touchHelper.dY == 0f && Math.abs(touchHelper.dX) >= 0f) {
            applyHorizontalSwipe(touchHelper.dX);
        }
    }

    /**
     * Enters the preview first, then transforms cards only in layout type 1. The top card comes
     * down from above and the second recedes; one builder serves both because computePreviewTrans
     * overwrites every value the second card needs.
     */
    public void applyPreviewDrag(float dy) {
        touchHelper.stackView.enableOutlineClip();
        startPreview();
        if (touchHelper.stackView.getLayoutType() != 1) {
            return;
        }

        StackViewTouchHelper.TransBuilder transBuilder = new StackViewTouchHelper.TransBuilder();
        final View topView = StackViewTouchHelper.getAdapter(touchHelper).findItemView(0);
        if (topView != null) {
            computeVerticalDismissTrans(dy, transBuilder);
            StackViewTouchHelper.TransBuilder.setTransWithBakcRefresh(topView, transBuilder,
                    StackViewTouchHelper.getAdapter(touchHelper));
        }

        final View underView = StackViewTouchHelper.getAdapter(touchHelper).findItemView(1);
        if (underView != null) {
            computePreviewTrans(dy, transBuilder, 0f);
            StackViewTouchHelper.TransBuilder.setTransWithBakcRefresh(underView, transBuilder,
                    StackViewTouchHelper.getAdapter(touchHelper));
        }
    }

    /**
     * Within the content height the card hangs above by what is left: content height 1000 and dy
     * 300 give translationY -700. Past it, the extra travel is eased by a quarter sine of its
     * share of the screen height into a downward shift of up to 3.5% of the view height, and the
     * card shrinks by up to 7.5%.
     */
    private void computeVerticalDismissTrans(float dy, @NonNull StackViewTouchHelper.TransBuilder transBuilder) {
        if (touchHelper.stackView.getHeight() - touchHelper.stackView.getPaddingBottom() <= 0) {
            return;
        }

        final float scaleRatio = 0.035f;
        float maxScale = touchHelper.stackView.getHeight() * scaleRatio;

        float curMoveLength = Math.abs(dy);

        float defaultDy = touchHelper.stackView.getHeight() - touchHelper.stackView.getPaddingBottom();

        final float ratio = curMoveLength / defaultDy;
        if (ratio <= 1f) {
            transBuilder.translationX = 0;
            transBuilder.translationY = Math.min(0, -(defaultDy - curMoveLength));
            transBuilder.alpha = 1f;
        } else {
            float left = curMoveLength - defaultDy;
            float screenHeight = touchHelper.stackView.getContext().getResources().getDisplayMetrics().heightPixels;
            float outTransY = curMoveLength >= screenHeight ? maxScale : (float) Math.sin((left / screenHeight) * (Math.PI / 2)) * maxScale;
            transBuilder.translationY += outTransY;

            transBuilder.scaleY = transBuilder.scaleX = 1f - (outTransY / maxScale) * 0.07499999f;
        }
    }

    /**
     * Ratio is |dy| over the content height, capped at 1; example: ratio 0.5 gives scale 0.925 and
     * alpha 0.9.
     */
    private void computePreviewTrans(float dyValue, @NonNull StackViewTouchHelper.TransBuilder transBuilder,
                                     float transY) {
        if (touchHelper.stackView.getHeight() - touchHelper.stackView.getPaddingBottom() <= 0) {
            return;
        }

        float ratio = Math.min(1f, Math.abs(dyValue) / (touchHelper.stackView.getHeight()
                - touchHelper.stackView.getPaddingBottom()));
        transBuilder.translationX = 0;
        transBuilder.translationY = transY * ratio;
        transBuilder.scaleY = transBuilder.scaleX = 1f - 0.14999998f * ratio;
        transBuilder.alpha = 1f - ratio * 0.19999999f;
    }

    /**
     * Runs once per preview because of the flag; rollBackPreview undoes rollPre with rollNext,
     * while resetPreview keeps the order and only relayouts.
     */
    private void startPreview() {
        if (touchHelper.isInDownState) {
            return;
        }
        touchHelper.stackView.setLayoutType(1);
        StackViewTouchHelper.getAdapter(touchHelper).rollPre();
        touchHelper.isInDownState = true;
    }

    /**
     * Restores layout type 0 and the adapter order; does nothing when no preview is active.
     */
    private void rollBackPreview() {
        if (touchHelper.isInDownState) {
            touchHelper.stackView.setLayoutType(0);
            StackViewTouchHelper.getAdapter(touchHelper).rollNext();
            touchHelper.swipeDirection = StackViewTouchHelper.ACTION_STATE_SWIPE;
            touchHelper.isInDownState = false;
        }
    }

    /**
     * One builder serves both cards: the top card's values are applied before
     * applyHorizontalPreviewTrans overwrites them for the second card.
     */
    public void applyHorizontalSwipe(float dXValue) {
        touchHelper.stackView.disableOutlineClip();
        StackViewTouchHelper.TransBuilder topTransBuilder = new StackViewTouchHelper.TransBuilder();
        final View topView = StackViewTouchHelper.getAdapter(touchHelper).findItemView(0);
        if (topView != null) {
            computeHorizontalSwipeTrans(dXValue, topTransBuilder);
            StackViewTouchHelper.TransBuilder.setTransWithBakcRefresh(topView, topTransBuilder,
                    StackViewTouchHelper.getAdapter(touchHelper));
        }

        final View underView = StackViewTouchHelper.getAdapter(touchHelper).findItemView(1);
        if (underView != null) {
            applyHorizontalPreviewTrans(dXValue, topTransBuilder);
            StackViewTouchHelper.TransBuilder.setTransWithBakcRefresh(underView, topTransBuilder,
                    StackViewTouchHelper.getAdapter(touchHelper));
        }
    }

    /**
     * The second card grows from its resting 0.9 scale and 0.6 alpha toward about 0.95 and 0.8 as
     * the drag reaches the full width.
     */
    private void applyHorizontalPreviewTrans(float dx, @NonNull StackViewTouchHelper.TransBuilder transBuilder) {
        float ratio = Math.min(1f, Math.abs(dx) / touchHelper.stackView.getWidth());
        transBuilder.translationX = 0;
        transBuilder.translationY = 0;
        transBuilder.scaleY = transBuilder.scaleX = 0.9f + 0.049999952f * ratio;
        transBuilder.alpha = ratio * 0.19999999f + 0.6f;
    }

    public void applyVerticalSwipe(float dyValue) {
        touchHelper.stackView.enableOutlineClip();
        StackViewTouchHelper.TransBuilder topTransBuilder = new StackViewTouchHelper.TransBuilder();
        final View topView = StackViewTouchHelper.getAdapter(touchHelper).findItemView(0);
        if (topView != null) {
            computeVerticalSwipeTrans(dyValue, topTransBuilder);
            StackViewTouchHelper.TransBuilder.setTransWithBakcRefresh(topView, topTransBuilder,
                    StackViewTouchHelper.getAdapter(touchHelper));
        }

        final View underView = StackViewTouchHelper.getAdapter(touchHelper).findItemView(1);
        if (underView != null) {
            applyVerticalPreviewTrans(dyValue, topTransBuilder);
            StackViewTouchHelper.TransBuilder.setTransWithBakcRefresh(underView, topTransBuilder,
                    StackViewTouchHelper.getAdapter(touchHelper));
        }
    }

    /**
     * Same growth as the horizontal case, measured against the content height.
     */
    private void applyVerticalPreviewTrans(float dyValue, @NonNull StackViewTouchHelper.TransBuilder transBuilder) {
        if (touchHelper.stackView.getHeight() - touchHelper.stackView.getPaddingBottom() <= 0) {
            return;
        }
        float ratio = Math.min(1f, Math.abs(dyValue) / (touchHelper.stackView.getHeight()
                - touchHelper.stackView.getPaddingBottom()));
        transBuilder.translationX = 0;
        transBuilder.translationY = 0;
        transBuilder.scaleY = transBuilder.scaleX = 0.9f + 0.049999952f * ratio;
        transBuilder.alpha = ratio * 0.19999999f + 0.6f;
    }

    /**
     * The top card follows the finger exactly on the vertical axis at full opacity.
     */
    public void computeVerticalSwipeTrans(float dyValue, @NonNull StackViewTouchHelper.TransBuilder transBuilder) {
        if (touchHelper.stackView.getHeight() - touchHelper.stackView.getPaddingBottom() <= 0) {
            return;
        }

        float ratio = Math.min(1f, Math.abs(dyValue) / (touchHelper.stackView.getHeight()
                - touchHelper.stackView.getPaddingBottom()));
        transBuilder.translationX = 0;
        transBuilder.translationY = dyValue;
        transBuilder.alpha = 1f;
    }

    /**
     * A deletable card dragged left follows the finger. A card that cannot be deleted, or any
     * rightward drag, is rubber-banded: a quarter sine maps the drag onto at most 30% of the
     * width; example: width 1000 and dx 500 give about 212. Scale dips to 0.95 by half the width.
     */
    public void computeHorizontalSwipeTrans(float dxValue, @NonNull StackViewTouchHelper.TransBuilder transBuilder) {
        float absDx = Math.abs(dxValue);
        float ratio = Math.min(1f, absDx / touchHelper.stackView.getWidth());

        if (!touchHelper.stackView.canDeleteAt(0) || dxValue > 0) {
            final float rangeRatio = 0.3f;
            float maxTransRange = touchHelper.stackView.getWidth() * rangeRatio;
            if (absDx >= touchHelper.stackView.getWidth()) {
                dxValue = dxValue > 0 ? maxTransRange : -maxTransRange;
            } else {
                dxValue = ((float) Math.sin((dxValue / touchHelper.stackView.getWidth()) * (Math.PI / 2)) * maxTransRange);
            }
        }

        transBuilder.translationX = dxValue;
        transBuilder.translationY = 0;

        transBuilder.scaleY = transBuilder.scaleX = 1f - Math.min(1f, ratio * 2f) * 0.050000012f;
        transBuilder.alpha = 1f;
    }

    /**
     * Ends the preview without rollNext, keeping the adapter order, and requests a layout.
     */
    private void resetPreview() {
        if (touchHelper.isInDownState) {
            touchHelper.isInDownState = false;
            touchHelper.swipeDirection = StackViewTouchHelper.ACTION_STATE_SWIPE;
            touchHelper.stackView.setLayoutType(0);
            touchHelper.stackView.requestLayout();
        }
    }

    /**
     * The direction is read before the tracker is recycled, because the fling checks need it. A
     * positive result animates as success, anything else as cancel. The compared constants equal
     * UP, DOWN and LEFT: UP advances the page, DOWN steps back, LEFT sets the indicator to one
     * card fewer; other positive values only animate. The animation gets the direction and
     * finishes the gesture when it ends.
     */
    private void finishSwipe() {
        StackViewTouchHelper.setActionState(touchHelper, StackViewTouchHelper.ACTION_STATE_IDLE);
        final RecyclerView.ViewHolder viewHolder = touchHelper.selectedViewHolder;
        if (viewHolder != null) {
            int swipeFlag = StackViewTouchHelper.getSwipeFlags(touchHelper, viewHolder);
            StackViewTouchHelper.recycleVelocityTracker(touchHelper);
            int animationType = swipeFlag > 0 ? StackViewTouchHelper.ANIMATION_TYPE_SWIPE_SUCCESS
                    : StackViewTouchHelper.ANIMATION_TYPE_SWIPE_CANCEL;
            if (animationType == StackViewTouchHelper.ANIMATION_TYPE_SWIPE_SUCCESS) {
                if (swipeFlag == StackViewTouchHelper.ACTION_STATE_SWIPE) {
                    StackViewTouchHelper.getAdapter(touchHelper).stackView.currentPage++;
                    StackViewTouchHelper.getAdapter(touchHelper).stackView.setIndicatorStatus(
                            StackViewTouchHelper.getAdapter(touchHelper).viewList.size());
                    StackViewTouchHelper.getAdapter(touchHelper).stackView.showIndicator();
                    // 下一个过渡动画
                    StackViewTouchHelper.getAdapter(touchHelper).stackView.showSwitchAnimation();
                } else if (swipeFlag == StackViewTouchHelper.ANIMATION_TYPE_SWIPE_SUCCESS) {
                    StackViewTouchHelper.getAdapter(touchHelper).stackView.currentPage--;
                    StackViewTouchHelper.getAdapter(touchHelper).stackView.setIndicatorStatus(
                            StackViewTouchHelper.getAdapter(touchHelper).viewList.size());
                    StackViewTouchHelper.getAdapter(touchHelper).stackView.showIndicator();
                    // 上一个过渡动画
                    StackViewTouchHelper.getAdapter(touchHelper).stackView.showSwitchAnimation();
                } else if (swipeFlag == StackViewTouchHelper.ANIMATION_TYPE_SWIPE_CANCEL) {
                    StackViewTouchHelper.getAdapter(touchHelper).stackView.setIndicatorStatus(
                            StackViewTouchHelper.getAdapter(touchHelper).viewList.size() - 1);
                    StackViewTouchHelper.getAdapter(touchHelper).stackView.showIndicator();
                }
            }

            touchHelper.pendingAnimation = new DeleteRecoverAnimation(this, touchHelper.stackView, viewHolder, animationType,
                    StackViewTouchHelper.getAdapter(touchHelper),
                    touchHelper.dY,
                    touchHelper.dX, swipeFlag, viewHolder);
            touchHelper.pendingAnimation.start();
        }

        // Cleared at once so the listener stops consuming moves; the animation keeps its own
        // holder reference.
        touchHelper.selectedViewHolder = null;
        touchHelper.stackView.invalidate();
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
