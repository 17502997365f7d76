/*
 * Handles drag and swipe gestures on the stack while it is in its open state. A long-press drag
 * reorders cards through onMove, which has the layout manager record positions on both sides of
 * the adapter move so it can animate between them. Dragging past a horizontal border hands the
 * card to a drag-out callback. A horizontal swipe removes the card. dragView is shared between the
 * callbacks: onSelectedChanged sets it when a drag starts, onChildDraw passes it on, and the idle
 * state restores it and clears it. The adapter and the layout manager must both be set before any
 * gesture, since most callbacks use them without null checks.
 */
package com.hihonor.uikit.hnmanualstackview.widget.touchhelpercallback;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmanualstackview.widget.HnManualCardSnapHelper;
import com.hihonor.uikit.hnmanualstackview.widget.HnManualStackViewAdapter;
import com.hihonor.uikit.hnmanualstackview.widget.HnManualStackViewLayoutManager;
import com.hihonor.uikit.hnmanualstackview.widget.HnStackItemContainerView;
import com.hihonor.uikit.hnmanualstackview.widget.HnStackViewOpenStateTouchHelper;
import com.hihonor.uikit.hnmanualstackview.widget.callback.DragViewCallback;
import com.hihonor.uikit.hnmanualstackview.widget.listener.HnStackViewOpenStateListener;
import com.hihonor.uikit.hnstackview.widget.HnInterpolatorBuilder;

/**
 * HnStackViewOpenStateCallBack
 */
public class HnStackViewOpenStateCallBack extends HnStackViewOpenStateTouchHelper.Callback {
    private static final String TAG = "StackViewOpenStateCallB";

    private static final float DEFAULT_SCALE = 1.0F;

    /**
     * Duration in milliseconds of the alpha and scale animation that returns a released card to
     * its destination state.
     */
    private static long ANIM_DURATION = 200;

    private HnManualStackViewAdapter adapter;

    private HnStackViewOpenStateListener openStateListener;

    private HnManualStackViewLayoutManager stackLayoutManager;

    /**
     * Scale applied to the card at the start of a drag; nothing in this class changes it from
     * DEFAULT_SCALE.
     */
    private float dragScale = DEFAULT_SCALE;

    /**
     * Item view of the card being dragged, or null when no drag is in progress.
     */
    private View dragView;

    /**
     * HnStackViewOpenStateCallBack
     */
    public HnStackViewOpenStateCallBack() {
        this(null);
    }

    /**
     * HnStackViewOpenStateCallBack
     *
     * @param adapter HnManualStackViewAdapter
     */
    public HnStackViewOpenStateCallBack(HnManualStackViewAdapter adapter) {
        // A null argument leaves the field null, so setAdapter is then required.
        if (adapter != null) {
            this.adapter = adapter;
        }
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag is allowed in all four directions, but only a horizontal move counts as a swipe
        // that can remove a card.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                | ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // After a card is released, this scrolls so the card nearest the snap point settles back
        // into place. It returns early if the adapter, the stack view, the snap helper or a snap
        // view is missing.
        super.clearView(recyclerView, viewHolder);
        if (adapter == null || adapter.getHnStackView() == null) {
            return;
        }
        HnManualCardSnapHelper snapHelper = adapter.getHnStackView().getSnapHelper();
        if (snapHelper == null) {
            return;
        }
        View snapView = snapHelper.findSnapView(stackLayoutManager);
        if (snapView == null) {
            return;
        }
        int[] distance = snapHelper.calculateDistanceToFinalSnap(stackLayoutManager, snapView);
        // Scrolls only when there is a non-zero offset; for example {0, 35} scrolls 35 pixels
        // vertically, while {0, 0} does nothing.
        if (distance != null && distance.length >= 2 && (distance[0] != 0 || distance[1] != 0)) {
            recyclerView.smoothScrollBy(distance[0], distance[1]);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    /**
     * Sets the adapter.
     *
     * @param adapter the adapter
     */
    public void setAdapter(HnManualStackViewAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Set the open state listener
     *
     * @param openStateListener {@link HnStackViewOpenStateListener}
     */
    public void setOpenStateListener(HnStackViewOpenStateListener openStateListener) {
        this.openStateListener = openStateListener;
    }

    /**
     * Set stack view layout manager.
     *
     * @param stackLayoutManager the stack view layout manager
     */
    public void setStackLayoutManager(HnManualStackViewLayoutManager stackLayoutManager) {
        this.stackLayoutManager = stackLayoutManager;
    }

    @Override
    public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        HnLogger.info(TAG, "onChildDraw: dx " + dX + " dy " + dY
                + " actionState " + actionState);
        // Without a drag-out callback, the card is drawn in the default way and no border checks
        // are made.
        DragViewCallback dragOutCallBack = adapter.getHnStackView().getDragOutCallBack();
        if (dragOutCallBack == null) {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            return;
        }
        // Drag-out handling applies only while an actual drag is in progress and the stack is
        // open; swipes and closed states skip straight to the default drawing.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && adapter
                .isState(HnManualStackViewLayoutManager.State.OPEN)) {
            dragOutCallBack.onDragView(dX, dY, viewHolder.getAdapterPosition(), dragView);
            // With a start border of -300 and an end border of 300, dX 320 or -320 triggers
            // drag-out and dX 100 only reports onDragView. Because this runs on every frame,
            // onDragOut repeats for as long as the card stays past a border.
            if (dX > adapter.getHnStackView().getDragOutEndBorder()
                    || dX < adapter.getHnStackView().getDragOutStartBorder()) {
                if (adapter.getHnStackView().getIsDragOutEnabled()) {
                    int position = viewHolder.getAdapterPosition();
                    HnLogger.info(TAG, "onChildDraw: position " + position);
                    dragOutCallBack.onDragOut(dX, dY, position, dragView);
                    HnStackItemContainerView containerView =
                            adapter.getHnStackView().getContainerViewAtIndex(position);
                    if (containerView == null) {
                        HnLogger.error(TAG, "onChildDraw: containerView is null, position "
                                + position);
                    } else {
                        // Hides the card's contents once it has been dragged out.
                        containerView.setChildrenInvisible();
                    }
                }
            }
        }
        // The default drawing always runs afterwards, so the card keeps following the finger.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        HnLogger.info(TAG, "onMove");
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // A negative position means the holder is not bound to a current adapter item. The move is
        // skipped, but the method still returns true.
        if (fromPosition < 0 || toPosition < 0) {
            HnLogger.error(TAG, "onMove: fromPosition " + fromPosition + ", toPosition "
                    + toPosition);
            return true;
        }
        // The order matters: start positions are recorded before the data moves, then the adapter
        // reorders its items and notifies the RecyclerView, then end positions are recorded, so
        // the layout manager can animate between the two states.
        stackLayoutManager.createAnimStateStartPos(fromPosition, toPosition);
        adapter.onItemMoved(fromPosition, toPosition);
        adapter.notifyItemMoved(fromPosition, toPosition);
        stackLayoutManager.createAnimStateEndPos(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        HnLogger.info(TAG, "onSelectedChanged: actionState "
                + actionState + " viewHolder " + viewHolder);
        DragViewCallback dragOutCallBack = adapter.getHnStackView().getDragOutCallBack();
        // When a drag starts, any leftover translation is cleared, dragScale is applied, the
        // drag-out callback is told, and the adapter is flagged as being dragged.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            if (viewHolder != null) {
                dragView = viewHolder.itemView;
                dragView.setTranslationX(0.0F);
                dragView.setTranslationY(0.0F);
                dragView.setScaleX(dragScale);
                dragView.setScaleY(dragScale);
                HnLogger.info(TAG, "onSelectedChanged: actionState " + actionState
                        + " mDragView " + dragView.hashCode());
                if (dragOutCallBack != null) {
                    dragOutCallBack.onStateDrag(viewHolder);
                }
            }
            adapter.setIsBeingDragged(true);
        }

        // When gestures return to idle, the dragged card is reset to full scale and shown again,
        // because drag-out may have hidden its contents.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            if (dragView != null) {
                HnLogger.info(TAG, "onSelectedChanged: actionState " + actionState
                        + " mDragView " + dragView.hashCode());
                dragView.setScaleX(DEFAULT_SCALE);
                dragView.setScaleY(DEFAULT_SCALE);
                dragView.setVisibility(View.VISIBLE);
                if (dragView instanceof HnStackItemContainerView) {
                    HnStackItemContainerView containerView = (HnStackItemContainerView) dragView;
                    HnStackItemContainerView.ValueInOpenState animDragDestState =
                            containerView.getAnimDragDestState();
                    // If the container stored a destination state during the drag, the card
                    // animates from its current alpha and scale to those values over
                    // ANIM_DURATION.
                    if (animDragDestState != null) {
                        AnimatorSet set = new AnimatorSet();
                        float curAlpha = animDragDestState.getAlpha();
                        set.playTogether(ObjectAnimator.ofFloat(containerView, "alpha",
                                containerView.getAlpha(), curAlpha));
                        set.playTogether(ObjectAnimator.ofFloat(containerView, "scaleX",
                                containerView.getScaleX(), animDragDestState.getScaleX()));
                        set.playTogether(ObjectAnimator.ofFloat(containerView, "scaleY",
                                containerView.getScaleY(), animDragDestState.getScaleY()));
                        set.setDuration(ANIM_DURATION);
                        set.setInterpolator(HnInterpolatorBuilder.createCubicBezierInterpolator());
                        set.start();
                        // Clearing the stored state stops the same animation from running again on
                        // a later release.
                        containerView.setAnimDragDestState(null);
                    }
                }
                dragView = null;
            }
            if (dragOutCallBack != null) {
                dragOutCallBack.onStateIdle();
            }
            // The dragging flag is cleared before the layout manager is told the move has ended.
            adapter.setIsBeingDragged(false);
            stackLayoutManager.onMoveEnd();
        }
        // The base class is called for every action state, including swipes, after the local
        // handling.
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read before the layout manager and the adapter are told of the removal,
        // so both use the position the card had when it was swiped.
        int removePos = viewHolder.getAdapterPosition();
        HnLogger.info(TAG, "onSwiped direction = " + direction);
        stackLayoutManager.notifyRemoveCardOpenState(viewHolder);
        adapter.removeStackItemOpenStateByPosition(removePos);
    }
}
