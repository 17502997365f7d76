/*
 * Keeps the card views of a multi-layer card stack for a RecyclerView. stackItems holds the layers
 * in order, and cardViews flattens them into one list where each layer's first card is followed by
 * its optional second card. Each StackItem's positionArray holds the indices of its cards in
 * cardViews. getItemCount reports cardViews, and onBindViewHolder moves each ready-made card view
 * into a recycled container instead of inflating content. currentLayer marks the layer on top and
 * baseCardPosition the layer whose first card is the base card. The add, remove, update and
 * combine methods edit both lists together and refresh baseCardPosition, then either give the
 * before and after layer orders to the stack animator when the layout manager is OPEN, or refresh
 * the whole adapter otherwise.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmultistackview.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for mHnStackViewItemViews
 *
 */
@NBSInstrumented
public class HnStackViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * ANIMATE_LOCK_TYPE_NONE
     */
    public static final int LOCK_TYPE_0 = 0;

    /**
     * ANIMATE_LOCK_TYPE_LOGIC
     */
    public static final int LOCK_TYPE_1 = 1;

    /**
     * current animate lock type, -1 when unlocked
     */
    public int animateLockType = -1;

    /**
     * times the animate lock has been acquired
     */
    public int animateLockTimes = 0;

    /**
     * Card views shown by the adapter
     */
    public List<View> cardViews = new ArrayList<>();

    /**
     * mStackItems
     */
    public List<StackItem> stackItems = new ArrayList<>();

    /**
     * Information about the stack
     */
    private StackInfo stackInfo;

    /**
     * The top card
     */
    private StackItemPosition topStackItemPosition;

    /**
     * Card counts of a layer: a positionArray has one entry for a single card and two entries for
     * a pair.
     */
    private static final int SIZE_TWO = 2;

    private static final int SIZE_ONE = 1;

    /**
     * Marks a missing index for currentLayer and baseCardPosition, and also serves as the shift of
     * minus one passed to offsetPosition when one card leaves.
     */
    private static final int DEFAULT_VALUE = -1;
    /**
     * true while the big-from-left animation runs
     */
    private boolean isDoingBigFromLeftAnim;

    /**
     * Cleared by updateStackViews before each update starts; otherwise changed only through
     * setDoingStretchAnim.
     */
    private boolean isDoingStretchAnim;

    /**
     * mHnMultiStackView
     */
    public HnMultiStackView mHnMultiStackView;

    /**
     * Index in stackItems of the layer whose first card reports isBaseCard, recomputed by
     * updateBaseCardPosition and initStackItemAndViews. When several layers match, the last one
     * wins, and DEFAULT_VALUE means none.
     */
    private int baseCardPosition = DEFAULT_VALUE;

    /**
     * Determine which view should be added to the screen
     */
    private int currentLayer = 0;

    /**
     * Public flag that rollNext clears after moving to the next layer.
     */
    public boolean isInMoveUp;

    /**
     * mNeedSlideDown
     */
    private boolean needSlideDown = false;

    /**
     * Public flag that this class reads only for the debug log.
     */
    public boolean isDoingRecoverAnim;

    /**
     * While set, a downward drag does not roll back to the previous layer.
     */
    public boolean mForbidMoveDown;

    /**
     * Used only to inflate the container layout in onCreateViewHolder.
     */
    private Context context;

    /**
     * View holder of HnStackViewAdapter
     */
    public static class StackViewHolder extends RecyclerView.ViewHolder {
        /**
         * The inflated container that is also this holder's itemView; the card view is placed
         * inside it on bind.
         */
        public HnStackItemContainerView containerView;

        /**
         * The card view currently placed in the container, or null after recycling.
         */
        public HnStackViewItemView itemCardView;

        /**
         * True once a card view has been added to the container. onBindViewHolder skips binding
         * while it is set, and onViewRecycled clears it.
         */
        private boolean isViewSet = false;

        /**
         * The container must be the holder's itemView, since bind and recycle cast itemView back
         * to HnStackItemContainerView.
         */
        public StackViewHolder(HnStackItemContainerView containerView) {
            super(containerView);
            this.containerView = containerView;
        }

        /**
         * get Container View
         *
         * @return containerView
         */
        public HnStackItemContainerView getContainerView() {
            return containerView;
        }

        /**
         * return isViewSet
         * @return boolean
         */
        public boolean getIsViewSet(){
            return isViewSet;
        }

        /**
         * get item CardView
         * @return itemCardView
         */

        public HnStackViewItemView getItemCardView() {
            return itemCardView;
        }

        /**
         * set Container View
         */

        public void setContainerView(HnStackItemContainerView containerView) {
            this.containerView = containerView;
        }

        /**
         * Set itemcard is View

         */
        public void setIsViewSet(boolean isViewSet) {
            this.isViewSet = isViewSet;
        }

        /**
         * set item CardView
         */
        public void setItemCardView(HnStackViewItemView itemCardView) {
            this.itemCardView = itemCardView;
        }
    }

    /**
     * HnStackViewAdapter
     */
    public HnStackViewAdapter(Context context) {
        // The stack view is attached later through setHnStackView, and most methods reach
        // mHnMultiStackView without checking it.
        this.context = context;
    }

    /**
     * Passes a change in layer count to the layout manager, but only when it is an
     * HnStackViewLayoutManager in OPEN state; in any other case the change is dropped.
     */
    private void updateStackSizeChanged(int changedSize) {
        RecyclerView.LayoutManager layoutManager = mHnMultiStackView.getLayoutManager();
        if (!(layoutManager instanceof HnStackViewLayoutManager)) {
            return;
        }
        HnStackViewLayoutManager manager = (HnStackViewLayoutManager) layoutManager;
        if (manager.getState() != HnStackViewLayoutManager.State.OPEN) {
            return;
        }
        manager.setStackSizeChangedSize(changedSize);
    }

    /**
     * removeStackItem
     */
    public void removeStackItemWithBase(StackItem oldItemStack, StackItem newItemStack) {
        // Removes oldItemStack and moves the base layer's content into newItemStack. The layer
        // whose first card has the same id as newItemStack's first card gets that card replaced,
        // and newItemStack's second card is inserted right after it.
        if (!stackItems.contains(oldItemStack)) {
            return;
        }
        // A layer using the big base layout is never removed here.
        if (oldItemStack.isBigBaseLayout()) {
            HnLogger.info(TAG, "removeStackItem: Big Base Card can not be deleted!");
            return;
        }
        if (!isState(HnStackViewLayoutManager.State.CLOSE) && !isState(HnStackViewLayoutManager.State.OPEN)) {
            HnLogger.error(TAG, "removeStackItem state error");
            return;
        }

        if (newItemStack == null) {
            HnLogger.error(TAG, "scheduleNewCombineBaseStackItem newBaseStackItem is null!");
            return;
        }

        // Tells an open layout manager that one layer goes away, before either list changes.
        updateStackSizeChanged(DEFAULT_VALUE);
        // Snapshot of the layer order before the edit, top layer first, used as the starting point
        // of the open-state animation.
        List<StackItem> lastStackItems = new ArrayList<>(getStackViews());
        int beIndex = stackItems.indexOf(oldItemStack);
        StackItem baseMainOldStackItem = null;
        // Minus the number of cards the removed layer owns, for example -2 for a pair, so later
        // layers' card indices close the gap.
        int negativeChanged = -oldItemStack.positionArray.length;
        // find base main stack item
        if (!isState(HnStackViewLayoutManager.State.OPEN)) {
            for (StackItem stackItem : stackItems) {
                if (stackItem.positionArray[0] > oldItemStack.positionArray[0]) {
                    stackItem.offsetPosition(negativeChanged);
                }
                if (TextUtils.equals(stackItem.getMasterCardView().getHnStackViewItemViewId(),
                    newItemStack.getMasterCardView().getHnStackViewItemViewId())) {
                    baseMainOldStackItem = stackItem;
                }
            }
        }

        // The cards are removed by object, so the result does not depend on the stored indices
        // that were just shifted.
        cardViews.remove(oldItemStack.getMasterCardView());
        cardViews.remove(oldItemStack.getSecondaryCardView());

        // Keeps the same layer on top where possible. Removing the top layer or one below it moves
        // currentLayer down one, so removing index 1 with currentLayer 3 gives 2; removing a layer
        // above it leaves currentLayer alone.
        if (beIndex == currentLayer) {
            stackItems.remove(currentLayer);
            currentLayer--;
        } else if (beIndex < currentLayer) {
            stackItems.remove(beIndex);
            currentLayer--;
        } else {
            stackItems.remove(beIndex);
        }

        // The removal shifted layer indices, so the base layer's index is recomputed before
        // currentLayer wraps.
        updateBaseCardPosition();
        // Removing the top layer at index 0 leaves -1, which wraps to the last remaining layer.
        if (currentLayer < 0) {
            currentLayer = stackItems.size() - SIZE_ONE;
        }
        // Replaces the old base layer's first card with newItemStack's first card and inserts its
        // second card right after it, so later layers move up one slot. With the base card at
        // cardViews index 4, newItemStack gets indices 4 and 5, and a layer formerly at 5 moves to
        // 6.
        if (baseMainOldStackItem != null) {
            if (!isState(HnStackViewLayoutManager.State.OPEN)) {
                for (StackItem stackItem : stackItems) {
                    if (stackItem.positionArray[0] > baseMainOldStackItem.positionArray[0]) {
                        stackItem.offsetPosition(SIZE_ONE);
                    }
                }
            }
            int mainOldPositionIndex = cardViews.indexOf(baseMainOldStackItem.getMasterCardView());
            // The old base first card is overwritten in place, so its slot index is reused for the
            // new first card.
            cardViews.set(mainOldPositionIndex, newItemStack.getMasterCardView());
            cardViews.add(mainOldPositionIndex + SIZE_ONE, newItemStack.getSecondaryCardView());
            newItemStack.positionArray[0] = baseMainOldStackItem.positionArray[0];
            if (newItemStack.positionArray.length > SIZE_ONE) {
                newItemStack.positionArray[1] = baseMainOldStackItem.positionArray[0] + SIZE_ONE;
            } else {
                HnLogger.error(TAG, "not expected! scheduleNewCombineBaseStackItem newBaseStackItem.mPositionArray.length < 2!");
            }
            // The new layer takes the old base layer's slot in stackItems, so the layer order
            // stays the same.
            stackItems.set(stackItems.indexOf(baseMainOldStackItem), newItemStack);
        }

        // Recomputed again because the layer just swapped in may or may not report a base card.
        updateBaseCardPosition();
        // In OPEN state the animator receives the before and after orders instead of a plain
        // refresh.
        if (isState(HnStackViewLayoutManager.State.OPEN)) {
            mHnMultiStackView.mHnStackAnimator.doOpenStateAnimation(lastStackItems, getStackViews(),
                false, false, true);
        } else {
            safeNotifyDataSetChanged();
        }
    }

    /**
     * addStackItem
     */
    public void addStackItem(StackItem stackItemNew) {
        // Appends stackItemNew as the new top layer, with its cards at the end of cardViews. If
        // the existing layers use cards 0 to 5, a new pair gets indices 6 and 7.
        if (!isState(HnStackViewLayoutManager.State.CLOSE) && !isState(HnStackViewLayoutManager.State.OPEN)) {
            HnLogger.error(TAG, "addStackItem state error");
            return;
        }
        // Tells an open layout manager that one layer is added. callInsertBack then runs on the
        // layout manager before the snapshot is taken.
        updateStackSizeChanged(SIZE_ONE);
        getHnStackViewLayoutManager().callInsertBack();
        List<StackItem> lastStackItems = new ArrayList<>(getStackViews());

        stackItems.add(stackItemNew);
        // The new layer always becomes the top one.
        currentLayer = stackItems.size() - SIZE_ONE;
        int position = cardViews.size();
        cardViews.add(stackItemNew.getMasterCardView());
        stackItemNew.positionArray[0] = position;
        // The second card is added only when the array has exactly two entries.
        if (stackItemNew.positionArray.length == SIZE_TWO) {
            cardViews.add(stackItemNew.getSecondaryCardView());
            stackItemNew.positionArray[1] = position + SIZE_ONE;
        }

        updateBaseCardPosition();
        // In OPEN state the animator runs with the before and after orders, and the adapter is
        // refreshed as well; otherwise only the refresh runs.
        if (isState(HnStackViewLayoutManager.State.OPEN)) {
            mHnMultiStackView.mHnStackAnimator.doAfterAnimationByLists(lastStackItems,
                getStackViews(), false, false, false);
            safeNotifyDataSetChanged();
        } else {
            safeNotifyDataSetChanged();
        }
    }

    /**
     * updateStackItem
     */
    public void updateStackItemWithBase(StackItem oldStackItem, StackItem newStackItem) {
        // Replaces oldStackItem with newStackItem in place. When the new layer's second card is a
        // base card, it takes the base-merging path below and afterwards removes a separate base
        // layer that the new layer now includes. Any other replacement goes straight to
        // updateStackItem.
        if (!stackItems.contains(oldStackItem)) {
            return;
        }
        if (oldStackItem == null || newStackItem == null) {
            return;
        }
        if (!isState(HnStackViewLayoutManager.State.CLOSE) && !isState(HnStackViewLayoutManager.State.OPEN)) {
            HnLogger.error(TAG, "updateStackItem state error");
            return;
        }
        // Taken only when the new layer pairs its first card with a base card as its second card.
        if (newStackItem.hasSecondaryCardView()
            && newStackItem.getSecondaryCardView().isBaseCard()) {//add base main card
            List<StackItem> lastStackItems = new ArrayList<>(getStackViews());
            int oldItemWidthViewPosition = DEFAULT_VALUE;
            int oldSubViewIndex = DEFAULT_VALUE;
            // With capsule support, the old second card's index is saved before the first card's
            // slot is overwritten.
            if (mHnMultiStackView.isSupportCapsule()) {//support big base card
                oldSubViewIndex = cardViews.indexOf(oldStackItem.getSecondaryCardView());
                boolean contains = false;
                // Checks whether the old first card also sits as the second card of some layer. If
                // it does, the slot to overwrite comes from the old layer's stored index; if not,
                // it comes from the first position of the old first card in cardViews.
                for (StackItem stackItem : stackItems) {
                    if (stackItem.getSecondaryCardView() != null
                        && oldStackItem.getMasterCardView().equals(stackItem.getSecondaryCardView())) {
                        contains = true;
                        break;
                    }
                }
                if (contains) {
                    Log.i(TAG, "replace base stack item: delete view" + oldStackItem.positionArray[0]);
                    cardViews.set(oldStackItem.positionArray[0], newStackItem.getMasterCardView());
                } else {
                    cardViews.set(cardViews.indexOf(oldStackItem.getMasterCardView()),
                        newStackItem.getMasterCardView());
                }
            } else {//not support big base card
                oldItemWidthViewPosition = cardViews.indexOf(oldStackItem.getMasterCardView());
                cardViews.set(oldItemWidthViewPosition, newStackItem.getMasterCardView());
            }

            // The new layer keeps the old first card's slot index.
            newStackItem.positionArray[0] = oldStackItem.positionArray[0];

            // There are three cases for the second card. When both layers have one, it is replaced
            // in place; a new second card is inserted after the first card and later layers shift
            // up one; a dropped second card is removed and later layers shift down one. These
            // shifts happen only outside OPEN.
            if (oldStackItem.hasSecondaryCardView() && newStackItem.hasSecondaryCardView()) {
                if (!mHnMultiStackView.isSupportCapsule()) {
                    cardViews.set(cardViews.indexOf(oldStackItem.getSecondaryCardView()),
                        newStackItem.getSecondaryCardView());
                } else if (oldSubViewIndex >= 0) {
                    cardViews.set(oldSubViewIndex, newStackItem.getSecondaryCardView());
                } else {
                    cardViews.set(cardViews.indexOf(oldStackItem.getSecondaryCardView()),
                        newStackItem.getSecondaryCardView());
                }
                newStackItem.positionArray[1] = oldStackItem.positionArray[1];
            } else if (!oldStackItem.hasSecondaryCardView() && newStackItem.hasSecondaryCardView()) {
                cardViews.add(cardViews.indexOf(newStackItem.getMasterCardView()) + SIZE_ONE,
                    newStackItem.getSecondaryCardView());
                // The inserted card sits directly after the first card, so a first card at index 3
                // gives a second card at 4.
                newStackItem.positionArray[1] = oldStackItem.positionArray[0] + SIZE_ONE;

                if (!isState(HnStackViewLayoutManager.State.OPEN)) {
                    for (StackItem stackItem : stackItems) {
                        if (stackItem.positionArray[0] > oldStackItem.positionArray[0]) {
                            stackItem.offsetPosition(SIZE_ONE);
                        }
                    }
                }
            } else if (oldStackItem.hasSecondaryCardView() && !newStackItem.hasSecondaryCardView()) {
                cardViews.remove(oldStackItem.getSecondaryCardView());

                if (!isState(HnStackViewLayoutManager.State.OPEN)) {
                    for (StackItem stackItem : stackItems) {
                        if (stackItem.positionArray[0] > oldStackItem.positionArray[0]) {
                            stackItem.offsetPosition(DEFAULT_VALUE);
                        }
                    }
                }
            }

            // newStackItem takes oldStackItem's slot, so the layer order stays the same until a
            // base layer is removed below.
            stackItems.set(stackItems.indexOf(oldStackItem), newStackItem);

            // Without capsule support, the first layer using the big base layout is the one the
            // new layer replaces. If there is no such layer, the update ends here.
            if (!mHnMultiStackView.isSupportCapsule()) {
                StackItem baseBigCardStackItem = null;
                for (StackItem stackItem : stackItems) {
                    if (stackItem.isBigBaseLayout()) {
                        baseBigCardStackItem = stackItem;
                        break;
                    }
                }
                if (baseBigCardStackItem == null) {
                    updateBaseCardPosition();
                    if (isState(HnStackViewLayoutManager.State.OPEN)) {
                        mHnMultiStackView.mHnStackAnimator.doOpenStateAnimation(lastStackItems, getStackViews(),
                            false, false, true);
                    } else {
                        safeNotifyDataSetChanged();
                    }
                    return;
                }
                // big to small base card
                if (!isState(HnStackViewLayoutManager.State.OPEN)) {
                    for (StackItem stackItem : stackItems) {
                        if (stackItem.positionArray[0] > baseBigCardStackItem.positionArray[0]) {
                            stackItem.offsetPosition(DEFAULT_VALUE);
                        }
                    }
                }
                cardViews.remove(baseBigCardStackItem.getMasterCardView());
                stackItems.remove(baseBigCardStackItem);
            } else {
                // With capsule support, the layer to remove is the base layer, found through the
                // baseCardPosition computed before this update.
                StackItem bigCardStackItem = getBaseCard();
                Log.i(TAG, "bigCardStackItem:" + bigCardStackItem);
                // The update ends without removing anything when there is no base layer, or when
                // that layer neither uses the big base layout nor has a weather card as its second
                // card.
                if (bigCardStackItem == null || (!bigCardStackItem.isBigBaseLayout() && (
                    !bigCardStackItem.hasSecondaryCardView()
                        || !bigCardStackItem.getSecondaryCardView().isWeatherCard()))) {
                    updateBaseCardPosition();
                    if (isState(HnStackViewLayoutManager.State.OPEN)) {
                        mHnMultiStackView.mHnStackAnimator.doOpenStateAnimation(lastStackItems, getStackViews(),
                            false, false, true);
                    } else {
                        safeNotifyDataSetChanged();
                    }
                    return;
                }
                // big to small base card
                int negativeChanged = bigCardStackItem.isBigBaseLayout() ? DEFAULT_VALUE : -SIZE_TWO;
                if (!isState(HnStackViewLayoutManager.State.OPEN)) {
                    for (StackItem stackItem : stackItems) {
                        if (stackItem.positionArray[0] > bigCardStackItem.positionArray[0]) {
                            stackItem.offsetPosition(negativeChanged);
                        }
                    }
                }

                removeView(bigCardStackItem.getMasterCardView());
                // Only a paired base layer has a second card to take out.
                if (!bigCardStackItem.isBigBaseLayout()) {
                    removeView(bigCardStackItem.getSecondaryCardView());
                }
                stackItems.remove(bigCardStackItem);
            }

            // There is one layer fewer, so currentLayer steps back one, wrapping from -1 to the
            // last layer.
            if (--currentLayer < 0) {
                currentLayer = getLayerCount() - SIZE_ONE;
            }

            updateBaseCardPosition();
            if (isState(HnStackViewLayoutManager.State.OPEN)) {
                mHnMultiStackView.mHnStackAnimator.doOpenStateAnimation(lastStackItems, getStackViews(),
                    false, false, true);
            } else {
                safeNotifyDataSetChanged();
            }
        } else {
            updateStackItem(oldStackItem, newStackItem);
        }
    }

    /**
     * getItemView
     *
     * @param position
     * @return HnStackViewItemView
     */
    public HnStackViewItemView getItemView(int position) {
        // Positions past the end of cardViews give null instead of an exception.
        if (position >= cardViews.size()) {
            return null;
        }
        return (HnStackViewItemView) cardViews.get(position);
    }

    /**
     * clearStackItemAndViews
     */
    public void clearStackItemAndViews() {
        // The lists are public fields and could have been replaced by lists that reject clear.
        // That failure is logged, and the indices below are reset anyway.
        try {
            stackItems.clear();
            cardViews.clear();
        } catch (UnsupportedOperationException e) {
            HnLogger.error(TAG, "clearStackItemAndViews, UnsupportedOperationException, clear List failed");
        }
        // With currentLayer at -1, getCurrentLayer reports the size minus one, which is -1 on an
        // empty stack.
        currentLayer = DEFAULT_VALUE;
        baseCardPosition = DEFAULT_VALUE;
    }

    /**
     * clearUpdateAnimType
     */
    public void clearUpdateAnimType() {
        // Sets every layer's update animation type back to 0.
        for (StackItem stackItem : stackItems) {
            stackItem.setCardUpdateAnimType(0);
        }
    }

    /**
     * is BaseCard Position
     *
     * @param position
     * @return boolean value
     */
    public boolean isBaseCardPosition(int position) {
        // Wraps one step either way before comparing. With 5 layers, position 5 is checked as 0
        // and -1 as 4; other out-of-range values are compared as given.
        int adjustPosition = position;
        if (position == stackItems.size()) {
            adjustPosition = 0;
        }
        if (adjustPosition < 0) {
            adjustPosition = stackItems.size() - SIZE_ONE;
        }
        return adjustPosition == baseCardPosition;
    }

    /**
     * The container of the base card's second (parallel) card, or null when the base card stands
     * alone or there is none.
     */
    public HnStackItemContainerView getBasedParallelView() {
        // Returns null when the base index is out of range or no stack view is attached. Otherwise
        // it looks up the container at the cardViews index of the base layer's second card.
        if (baseCardPosition < 0 || baseCardPosition >= stackItems.size() || mHnMultiStackView == null) {
            return null;
        }
        int[] positions = getStackItem(baseCardPosition).positionArray;
        return positions.length > SIZE_ONE ? mHnMultiStackView.getContainerViewAtIndex(positions[1]) : null;
    }

    /**
     * Whether the current layer holds two side-by-side cards that do not depend on each other.
     */
    public boolean isParallelLayout() {
        // A missing current layer, a single card, or two cards that depend on each other all give
        // false.
        StackItem item = getCurrentLayerStackItem();
        return item != null && item.positionArray.length > SIZE_ONE && !item.isDepend();
    }

    /**
     * Whether the animate lock could be taken as this type now: it is free or already this type.
     */
    public boolean isAnimateLockType(int lockType) {
        // Only checks the lock; unlike tryAcquireAnimateLock, it neither takes the lock nor
        // changes animateLockTimes.
        return animateLockType == -1 || animateLockType == lockType;
    }

    /**
     * Sets the lock type directly and leaves animateLockTimes as it is.
     */
    public void setAnimateLockType(int lockType) {
        this.animateLockType = lockType;
    }

    /**
     * destroyStackView
     */
    public void destroyStackView() {
        // Clears the indicator first, then empties both lists and refreshes, so the RecyclerView
        // ends with no items.
        mHnMultiStackView.clearIndicator(false);
        clearStackItemAndViews();
        safeNotifyDataSetChanged();
    }

    /**
     * has Visible Secondary Card
     *
     * @param position
     * @return boolean true
     */
    public boolean hasVisibleSecondaryCard(int position) {
        // Uses getStackItem, so the position wraps one step at either end; an empty stack gives
        // false.
        StackItem stackItem = getStackItem(position);
        if (stackItem == null) {
            return false;
        }
        return stackItem.hasSecondaryCardView()
            && stackItem.getSecondaryCardView().getVisibility() == View.VISIBLE;
    }

    /**
     * resetAnimateLock
     */
    public void resetAnimateLock(int animateLockType) {
        // Releasing with type 0 also sets animateLockTimes to zero, so the next
        // tryAcquireAnimateLock(0) succeeds again; releasing with type 1 only frees the type. Both
        // free the lock whatever type holds it, and any other value changes nothing.
        if (animateLockType == LOCK_TYPE_0) {
            this.animateLockType = -1;
            animateLockTimes = 0;
        }

        if (animateLockType == LOCK_TYPE_1) {
            this.animateLockType = -1;
        }

    }
    /**
     * getBaseCard
     *
     * @return StackItem
     */
    public StackItem getBaseCard() {
        // Null when no layer holds the base card.
        if (baseCardPosition == DEFAULT_VALUE) {
            return null;
        }
        return getStackItem(baseCardPosition);
    }
    /**
     * getBaseCardPositions
     *
     * @return positions
     */
    public int[] getBaseCardPositions() {
        // Unlike getBaseCard, an out-of-range index is logged and gives null instead of wrapping.
        if (baseCardPosition < 0 || baseCardPosition >= stackItems.size()) {
            HnLogger.error(TAG, "BaseCardPosition exception : " + baseCardPosition);
            return null;
        }
        return getStackItem(baseCardPosition).positionArray;
    }

    /**
     * getCurrentLayerStackItem
     *
     * @return StackItem
     */
    public StackItem getCurrentLayerStackItem() {
        // Range-checked without wrapping, so an empty stack or a currentLayer of -1 gives null.
        if (currentLayer < 0 || currentLayer >= stackItems.size()) {
            HnLogger.error(TAG, "getCurrentLayerStackItem is null!, mCurrentLayer is " + currentLayer);
            return null;
        }
        return stackItems.get(currentLayer);
    }

    /**
     * getHnStackViewLayoutManager
     *
     * @return HnStackViewLayoutManager
     */
    public HnStackViewLayoutManager getHnStackViewLayoutManager() {
        // Null when the RecyclerView has no layout manager or one of another type.
        RecyclerView.LayoutManager layoutManager = mHnMultiStackView.getLayoutManager();
        if (!(layoutManager instanceof HnStackViewLayoutManager)) {
            return null;
        }
        return (HnStackViewLayoutManager) layoutManager;
    }

    /**
     * getStackItem
     *
     * @param position
     * @return StackItem
     */
    public StackItem getStackItem(int position) {
        // Wraps by one step only. Any negative position maps to the last layer, and any position
        // at or past the end maps to layer 0; with 4 layers, -3 gives 3 and 9 gives 0.
        if (stackItems.size() == 0) {
            HnLogger.warning(TAG, "mStackItems size 0");
            return null;
        }
        int adjustPostion = position;
        if (adjustPostion < 0) {
            adjustPostion = getLayerCount() - SIZE_ONE;
        }
        if (adjustPostion >= stackItems.size()) {
            adjustPostion = 0;
        }
        return stackItems.get(adjustPostion);
    }

    /**
     * get stack item position
     *
     * @param stackItem
     * @return StackItemPosition
     */
    public StackItemPosition getStackItemPosition(StackItem stackItem) {
        // The position is the index in getStackViews order, where 0 is the top layer, not the
        // index in stackItems. A layer that is not in the stack gives null.
        if (stackItems.contains(stackItem)) {
            StackItemPosition stackItemPosition = new StackItemPosition();
            stackItemPosition.setPosition(getStackViews().indexOf(stackItem));
            stackItemPosition.setStackItem(stackItem);
            return stackItemPosition;
        }
        return null;
    }

    /**
     * getStackViews
     *
     * @return List<StackItem>
     */
    public List<StackItem> getStackViews() {
        // Lists the layers top first and then downward, wrapping at the start of stackItems. With
        // 4 layers and currentLayer 1, i from 1 to 4 picks 2, 3, 0 and 1, and each is put at the
        // front, giving the order 1, 0, 3, 2.
        if (stackItems == null || stackItems.size() == 0) {
            return new ArrayList<>();
        }
        List<StackItem> loopViews = new ArrayList<>();
        int position;
        for (int i = 1; i < getLayerCount() + SIZE_ONE; i++) {
            position = currentLayer + i;
            if (position > getLayerCount() - SIZE_ONE) {
                position = position - getLayerCount();
            }
            loopViews.add(0, getStackItem(position));
        }
        return loopViews;
    }

    /**
     * getState
     *
     * @return State
     */
    public HnStackViewLayoutManager.State getState() {
        // CLOSE is reported when the layout manager is not an HnStackViewLayoutManager.
        HnStackViewLayoutManager.State state = HnStackViewLayoutManager.State.CLOSE;
        RecyclerView.LayoutManager layoutManager = mHnMultiStackView.getLayoutManager();
        if (!(layoutManager instanceof HnStackViewLayoutManager)) {
            return state;
        }

        HnStackViewLayoutManager layoutManagerTmp = (HnStackViewLayoutManager) layoutManager;
        return layoutManagerTmp.getState();
    }

    /**
     * getTopStackItemPosition
     *
     * @return StackItemPosition
     */
    public StackItemPosition getTopStackItemPosition() {
        // One StackItemPosition is reused and refilled on every call, so a caller holding an
        // earlier result sees it change.
        if (topStackItemPosition == null) {
            topStackItemPosition = new StackItemPosition();
        }
        StackItem topStackItem = getStackItem(currentLayer);
        // For any currentLayer from -1 to the last index this position is 0, because getStackViews
        // starts with that same layer.
        topStackItemPosition.setPosition(getStackViews().indexOf(topStackItem));
        topStackItemPosition.setStackItem(topStackItem);
        return topStackItemPosition;
    }

    /**
     * initStackItemAndViews
     */
    public void initStackItemAndViews() {
        // Rebuilds cardViews from stackItems by laying out each layer's cards back to back. For
        // layers A with one card, B with two and C with one, cardViews becomes A, B1, B2, C, and
        // the indices are A [0], B [1, 2] and C [3]. The base index is found in the same pass, and
        // currentLayer is left unchanged.
        int position = 0;
        cardViews.clear();
        baseCardPosition = DEFAULT_VALUE;

        for (int i = 0; i < stackItems.size(); i++) {
            StackItem stackItem = stackItems.get(i);
            if (stackItem.masterCardView.isBaseCard()) {//base card
                baseCardPosition = i;
            }
            position = cardViews.size();
            cardViews.add(stackItem.getMasterCardView());
            stackItem.positionArray[0] = position;
            if (stackItem.positionArray.length == SIZE_TWO) {
                cardViews.add(stackItem.getSecondaryCardView());
                stackItem.positionArray[1] = position + SIZE_ONE;
            }
        }
    }

    /**
     * initStackItemsAndCurrentLayer
     */
    public void initStackItemsAndCurrentLayer(List<StackItem> stackItemsNew) {
        // Copies the given layers into the existing list instead of keeping the caller's list; a
        // null argument leaves the stack empty. The last layer becomes the top one, so an empty
        // list sets currentLayer to -1.
        if (stackItems == null) {
            stackItems = new ArrayList<>();
        } else {
            stackItems.clear();
        }
        if (stackItemsNew != null) {
            stackItems.addAll(stackItemsNew);
        }
        HnLogger.info(TAG, "initStackItemsAndCurrentLayer: mStackItems.size=" + stackItems.size());
        currentLayer = stackItems.size() - SIZE_ONE;
    }

    /**
     * isBigBaseLayout
     *
     * @return boolean true
     */
    public boolean isBigBaseLayout() {
        // False when there is no base layer or its first card is missing.
        StackItem baseStackItem = getBaseCard();
        if (baseStackItem == null || baseStackItem.getMasterCardView() == null) {
            HnLogger.warning(TAG, "isBaseBigLayout base stackItem null");
            return false;
        }
        return baseStackItem.isBigBaseLayout();
    }

    /**
     * isOnlyBaseCard
     *
     * @return boolean true
     */
    public boolean isOnlyBaseCard() {
        // True only for a stack of exactly one layer whose first card is the base card.
        if (stackItems == null) {
            HnLogger.error(TAG, "isOnlyBaseCard return false, mStackItems is null");
            return false;
        }
        if (stackItems.size() == SIZE_ONE) {
            HnStackViewItemView masterItemView = stackItems.get(0).masterCardView;
            if (masterItemView == null) {
                HnLogger.error(TAG, "isOnlyBaseCard return false, masterCard is null");
                return false;
            }
            return masterItemView.isBaseCard();
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Tags the holder for the instrumentation library before binding.
        NBSActionInstrumentation.setRowTagForList(holder,position);// NBS instrumentation
        if (holder instanceof StackViewHolder) {
            StackViewHolder vh = (StackViewHolder) holder;
            // Binds only once per holder; the holder keeps its card until onViewRecycled clears
            // the flag.
            if (!vh.getIsViewSet()) {
                HnStackViewItemView hnStackViewItemView = getItemView(position);
                // A card view can have only one parent, so it is first detached from its previous
                // container; removeAllViews empties that whole container, not just this view.
                if (hnStackViewItemView != null && hnStackViewItemView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) hnStackViewItemView.getParent()).removeAllViews();
                }
                ((HnStackItemContainerView) vh.itemView).addView(hnStackViewItemView);
                // Recording the card and the flag tells recycle and later binds what the container
                // holds; the layout manager is then told to recompute its stack info.
                vh.setItemCardView(hnStackViewItemView);
                vh.setIsViewSet(true);
                //update StackInfo,calculate StackCount
                getHnStackView().layoutManager.stackInfoUpdated = true;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // All items share one view type, so any holder can be reused for any card.
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the holder's view itself; the card
        // is added later on bind.
        HnStackItemContainerView containerView =
            (HnStackItemContainerView) LayoutInflater.from(context)
                .inflate(R.layout.stackitem, parent, false);
        return new StackViewHolder(containerView);
    }

    @Override
    public int getItemCount() {
        // There is one RecyclerView item per card, not per layer, so a paired layer takes two
        // adapter positions.
        return cardViews.size();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Empties the container and clears the holder, so the card view is free to go into another
        // container on its next bind.
        super.onViewRecycled(holder);
        ((HnStackItemContainerView) holder.itemView).removeAllViews();
        if (holder instanceof StackViewHolder) {
            StackViewHolder vh = (StackViewHolder) holder;
            vh.setIsViewSet(false);
            vh.setItemCardView(null);
        }
    }

    /**
     * rollNext
     */
    public void rollNext() {
        // Needs at least two layers. Moves the top down one layer, wrapping from 0 to the last,
        // then refreshes the adapter and clears isInMoveUp; with 3 layers, currentLayer goes from
        // 0 to 2.
        if (stackItems.size() < SIZE_TWO) {
            return;
        }
        if (--currentLayer == DEFAULT_VALUE) {
            currentLayer = stackItems.size() - SIZE_ONE;
        }
        safeNotifyDataSetChanged();
        isInMoveUp = false;
    }

    /**
     * rollPre
     */
    public void rollPre() {
        // Needs at least two layers; moves the top up one layer, wrapping from the last to 0,
        // without refreshing the adapter.
        if (stackItems.size() < SIZE_TWO) {
            return;
        }
        // wrap around to the first layer
        if (++currentLayer == stackItems.size()) {
            currentLayer = 0;
        }
    }

    /**
     * safeNotifyDataSetChanged
     */
    public void safeNotifyDataSetChanged() {
        // Skips the refresh when no stack view is attached or it is computing a layout, since
        // RecyclerView rejects change notifications during layout. Nothing here retries a skipped
        // refresh.
        if (mHnMultiStackView == null) {
            HnLogger.error(TAG, "safeNotifyDataSetChanged, mHnMultiStackView is null");
            return;
        }
        // With capsule support, every refresh first writes the full state to the log.
        if (mHnMultiStackView.isSupportCapsule()) {
            logDebugState();
        }
        if (mHnMultiStackView.isComputingLayout()) {
            HnLogger.error(TAG, "safeNotifyDataSetChanged, mHnMultiStackView is computing layout");
            return;
        }
        notifyDataSetChanged();
    }

    /**
     * setOpenStateAnimationData
     */
    public void setOpenStateAnimationData(List<StackItem> lastStackItems, List<StackItem> newStackItems,
                                          boolean reverse) {
        // Works only in OPEN state and only when both lists are given. The new order is copied
        // first, so reversing it leaves the caller's list unchanged.
        if (lastStackItems == null || newStackItems == null) {
            return;
        }
        if (!isState(HnStackViewLayoutManager.State.OPEN)) {
            return;
        }
        HnLogger.info(TAG, "setOpenStateAnimationData");
        List<StackItem> newList = new ArrayList<>(newStackItems);
        if (reverse) {
            HnLogger.info(TAG, "setOpenStateAnimationData, reverse new list");
            Collections.reverse(newList);
        }
        HnStackViewLayoutManager hnStackViewLayoutManager = getHnStackViewLayoutManager();
        if (hnStackViewLayoutManager != null) {
            hnStackViewLayoutManager.setOpenStateAnimationData(lastStackItems, newList);
        }
    }

    /**
     * updateStackItem
     */
    public void updateStackItem(StackItem oldStackItem, StackItem newStackItem) {
        // Replaces oldStackItem with newStackItem in the same layer slot and the same cardViews
        // slots. Gaining or losing a second card inserts or removes one card and, outside OPEN,
        // shifts later layers by one.
        if (!stackItems.contains(oldStackItem)) {
            return;
        }

        if ((oldStackItem == null) || (newStackItem == null)) {
            return;
        }

        Log.i(TAG, "updateStackItem old " + oldStackItem.toString() + " new " + newStackItem.toString());
        if (!isState(HnStackViewLayoutManager.State.CLOSE) && !isState(HnStackViewLayoutManager.State.OPEN)) {
            HnLogger.error(TAG, "updateStackItem state error");
            return;
        }

        List<StackItem> lastStackItems = new ArrayList<>(getStackViews());

        int oldSubViewIndex = DEFAULT_VALUE;
        // The old second card's index is saved only with capsule support and when the new layer
        // has a second card.
        if (mHnMultiStackView.isSupportCapsule() && newStackItem.hasSecondaryCardView()) {
            oldSubViewIndex = cardViews.indexOf(oldStackItem.getSecondaryCardView());
        }
        // The first card is replaced where the old first card first appears in cardViews.
        cardViews.set(cardViews.indexOf(oldStackItem.getMasterCardView()),
            newStackItem.getMasterCardView());

        newStackItem.positionArray[0] = oldStackItem.positionArray[0];

        if (oldStackItem.hasSecondaryCardView() && newStackItem.hasSecondaryCardView()) {
            if (!mHnMultiStackView.isSupportCapsule()) {
                cardViews.set(cardViews.indexOf(oldStackItem.getSecondaryCardView()),
                    newStackItem.getSecondaryCardView());
            } else if (oldSubViewIndex != DEFAULT_VALUE) {
                cardViews.set(oldSubViewIndex, newStackItem.getSecondaryCardView());
            } else {
                cardViews.set(cardViews.indexOf(oldStackItem.getSecondaryCardView()),
                    newStackItem.getSecondaryCardView());
            }
            newStackItem.positionArray[1] = oldStackItem.positionArray[1];
        } else if (!oldStackItem.hasSecondaryCardView() && newStackItem.hasSecondaryCardView()) {
            cardViews.add(cardViews.indexOf(newStackItem.getMasterCardView()) + SIZE_ONE,
                newStackItem.getSecondaryCardView());
            // The new second card follows its first card, so a first card at index 2 puts it at 3,
            // and later layers move up one.
            newStackItem.positionArray[1] = oldStackItem.positionArray[0] + SIZE_ONE;

            if (!isState(HnStackViewLayoutManager.State.OPEN)) {
                for (StackItem stackItem : stackItems) {
                    if (stackItem.positionArray[0] > oldStackItem.positionArray[0]) {
                        stackItem.offsetPosition(SIZE_ONE);
                    }
                }
            }
        } else if (oldStackItem.hasSecondaryCardView() && !newStackItem.hasSecondaryCardView()) {
            // Dropping the second card leaves later layers one slot lower.
            cardViews.remove(oldStackItem.getSecondaryCardView());

            if (!isState(HnStackViewLayoutManager.State.OPEN)) {
                for (StackItem stackItem : stackItems) {
                    if (stackItem.positionArray[0] > oldStackItem.positionArray[0]) {
                        stackItem.offsetPosition(DEFAULT_VALUE);
                    }
                }
            }
        }

        // The replacement keeps the same index in stackItems, so currentLayer still points at it.
        stackItems.set(stackItems.indexOf(oldStackItem), newStackItem);

        updateBaseCardPosition();
        if (isState(HnStackViewLayoutManager.State.OPEN)) {
            mHnMultiStackView.mHnStackAnimator.doOpenStateAnimation(lastStackItems, getStackViews(),
                false, false, true);
        } else {
            safeNotifyDataSetChanged();
        }
    }

    /**
     * updateStackViews
     */
    public void updateStackViews(List<StackItem> newStackItems, boolean withBaseCard) {
        // Gives a whole new layer list to the stack animator. On bad input, or in a state other
        // than CLOSE or OPEN, it ends the update with finishUpdate(2, 1) and returns.
        if ((newStackItems == null) || (newStackItems.size() < SIZE_ONE)
            || (stackItems == null) || (mHnMultiStackView == null)) {
            mHnMultiStackView.mHnStackAnimator.finishUpdate(2,
                1);
            HnLogger.info(TAG, "updateStackViews: some condition error");
            return;
        }
        if (!isState(HnStackViewLayoutManager.State.CLOSE) && !isState(HnStackViewLayoutManager.State.OPEN)) {
            mHnMultiStackView.mHnStackAnimator.finishUpdate(2,
                1);
            HnLogger.error(TAG, "updateStackViews state error");
            return;
        }
        // Passes the layer count change to an open layout manager, so 5 new layers replacing 3
        // gives +2.
        updateStackSizeChanged(newStackItems.size() - stackItems.size());
        // Both animation flags are cleared before the animator starts; the animator is told
        // whether the stack is open.
        isDoingBigFromLeftAnim = false;
        isDoingStretchAnim = false;
        mHnMultiStackView.mHnStackAnimator.setStateOpen(isState(HnStackViewLayoutManager.State.OPEN));
        mHnMultiStackView.mHnStackAnimator.startUpdate(newStackItems, withBaseCard);
    }

    /**
     * updateWithOutAnimation
     *
     * @param updateCardList
     */
    public void updateWithOutAnimation(List<StackItem> updateCardList) {
        // Replaces all layers at once: the list is copied in, the last layer goes on top,
        // cardViews and the base index are rebuilt, and the adapter refreshes without animation.
        if (updateCardList == null) {
            HnLogger.error(TAG, "updateWithOutAnimation: itemList is null");
            return;
        }
        initStackItemsAndCurrentLayer(updateCardList);
        initStackItemAndViews();
        safeNotifyDataSetChanged();
    }

    /**
     * Whether the current layer is the one right above the base card
     *
     * @return boolean value
     */
    public boolean isCurrentLayerAboveBase() {
        // True when currentLayer is the layer just after the base layer, wrapping at the end. With
        // 4 layers and the base at 3 that is layer 0, and with the base at 1 it is layer 2; with
        // no base layer, a baseCardPosition of -1 gives layer 0.
        return currentLayer == (baseCardPosition == stackItems.size() - 1 ? 0 : baseCardPosition + 1);
    }

    private void logDebugState() {
        // Logs the counters and sizes on one line, then each layer and each card view on its own
        // line with its index. indexOf returns the first match, so an object listed twice shows
        // the same index both times.
        StringBuilder builder = new StringBuilder("HnStackViewAdapter [ ");
        builder.append(" animateLockType ").append(animateLockType);
        builder.append(" animateLockTimes ").append(animateLockTimes);
        builder.append(" mIsInMoveUp ").append(isInMoveUp);
        builder.append(" mIsDoingRecoverAnim ").append(isDoingRecoverAnim);
        builder.append(" currentLayer ").append(currentLayer);
        builder.append(" baseCardPosition ").append(baseCardPosition);
        builder.append(" items size ").append(stackItems.size());
        builder.append(" views size ").append(cardViews.size());

        builder.append(stackInfo.toString());
        builder.append("]");
        Log.i(TAG, builder.toString());
        builder.setLength(0);

        StringBuilder finalBuilder = builder;
        stackItems.stream().forEach(hnStackViewItem -> {
            finalBuilder.append(" item ").append(stackItems.indexOf(hnStackViewItem)).append(" ")
                .append(hnStackViewItem.toString());
            Log.i(TAG, finalBuilder.toString());
            finalBuilder.setLength(0);
        });

        cardViews.stream().forEach(viewItem -> {
            // Only entries that are card views are logged; cardViews is typed as a list of plain
            // View.
            if (viewItem instanceof HnStackViewItemView) {
                finalBuilder.append(" view ").append(cardViews.indexOf(viewItem)).append(" ").append(viewItem);
                Log.i(TAG, finalBuilder.toString());
                finalBuilder.setLength(0);
            }
        });
    }

    private static final String TAG = "HnStackViewAdapter";

    /**
     * scheduleNewCombineBaseStackItem,
     * 1. delete oldStackItem
     * 2. find the base stack item for newBaseStackItem by masterCard id param of newBaseStackItem.
     * 3. newBaseStackItemLeft existing or not ,
     * then call updateStackItem method in the process of restoring big card to separate.
     *
     * @param oldStackItem         old stack item
     * @param baseAfterCombine     base card after combine
     * @param baseAfterSeparateM   base card master after separate
     */
    public void scheduleNewCombineBaseStackItem(StackItem oldStackItem, StackItem baseAfterCombine,
                                                StackItem baseAfterSeparateM) {
        // Removes or replaces oldStackItem while the base card is combined with or split from a
        // neighbouring card. It picks one of three cases by whether a layer matching the chosen id
        // is found and whether baseAfterSeparateM is given.
        Log.i(TAG, "scheduleNewCombineBaseStackItem: newBaseStackItem=" + baseAfterCombine + "; isBaseCard="
            + (baseAfterCombine == null ? false : baseAfterCombine.getMasterCardView().isBaseCard()));
        if (!stackItems.contains(oldStackItem)) {
            Log.e(TAG, "scheduleNewCombineBaseStackItem: oldStackItem not exist");
            return;
        }
        if (oldStackItem.isBigBaseLayout()) {
            HnLogger.info(TAG, "removeStackItem: Big Base Card can not be deleted!");
            return;
        }
        if (!isState(HnStackViewLayoutManager.State.CLOSE) && !isState(HnStackViewLayoutManager.State.OPEN)) {
            HnLogger.error(TAG, "removeStackItem state error");
            return;
        }

        if (baseAfterCombine == null) {
            HnLogger.error(TAG, "scheduleNewCombineBaseStackItem newBaseStackItem is null!");
            return;
        }

        String baseMainCombineMasterCardId = baseAfterCombine.getMasterCardView().getHnStackViewItemViewId();

        // When the old layer holds the combined layer's first card, the layer to match is looked
        // up by the combined layer's second card id instead.
        if (TextUtils.equals(oldStackItem.getMasterCardView().getHnStackViewItemViewId(),
            baseAfterCombine.getMasterCardView().getHnStackViewItemViewId())
            || (oldStackItem.getSecondaryCardView() != null
            && TextUtils.equals(oldStackItem.getSecondaryCardView().getHnStackViewItemViewId(),
            baseAfterCombine.getMasterCardView().getHnStackViewItemViewId()))) {
            // remove base left card from small to big.
            Log.i(TAG, "scheduleNewCombineBaseStackItem: delete base left");
            baseMainCombineMasterCardId = baseAfterCombine.getSecondaryCardView().getHnStackViewItemViewId();
        }

        // needSlideDown is raised when the old layer's second card is the combined layer's first
        // card; clearSlideDown resets it.
        if (oldStackItem.getSecondaryCardView() != null && TextUtils.equals(
            oldStackItem.getSecondaryCardView().getHnStackViewItemViewId(),
            baseAfterCombine.getMasterCardView().getHnStackViewItemViewId())) {
            needSlideDown = true;
        }

        Log.i(TAG, "match id=" + baseMainCombineMasterCardId);

        updateStackSizeChanged(DEFAULT_VALUE);
        List<StackItem> lastStackItems = new ArrayList<>(getStackViews());
        int beIndex = stackItems.indexOf(oldStackItem);
        StackItem baseMainCombineStackItem = null;
        // Minus the old layer's card count, applied outside OPEN to every layer that comes after
        // it.
        int negativeChanged = -oldStackItem.positionArray.length;
        // find base main stack item
        if (!isState(HnStackViewLayoutManager.State.OPEN)) {
            for (StackItem stackItem : stackItems) {
                if (stackItem.positionArray[0] > oldStackItem.positionArray[0]) {
                    stackItem.offsetPosition(negativeChanged);
                }
                Log.i(TAG, "stackItem master view id=" + stackItem.getMasterCardView().getHnStackViewItemViewId()
                    + "; sub view id=" + (stackItem.getSecondaryCardView() == null ? null :
                    stackItem.getSecondaryCardView().getHnStackViewItemViewId()));
                if (TextUtils.equals(stackItem.getMasterCardView().getHnStackViewItemViewId(),
                    baseMainCombineMasterCardId)) {
                    baseMainCombineStackItem = stackItem;
                }
            }
        }
        Log.i(TAG, "baseMainOldStackItem=" + baseMainCombineStackItem);
        // In case 1, the old layer's two card slots take the combined pair, and the matched layer
        // keeps only a first card, replaced by baseAfterSeparateM's. The matched layer's second
        // card is removed and later layers shift down one. The old layer must be a pair, since
        // both index + 1 and positionArray[1] are written.
        if (baseAfterSeparateM != null && baseMainCombineStackItem != null) {
            // case 1: small to big, combine left base
            int baseMainOldMasterCardIndex = cardViews.indexOf(oldStackItem.getMasterCardView());
            int oldStackItemIndex = stackItems.indexOf(oldStackItem);
            cardViews.set(baseMainOldMasterCardIndex, baseAfterCombine.getMasterCardView());
            cardViews.set(baseMainOldMasterCardIndex + SIZE_ONE, baseAfterCombine.getSecondaryCardView());
            baseAfterCombine.positionArray[0] = oldStackItem.positionArray[0];
            baseAfterCombine.positionArray[1] = oldStackItem.positionArray[1];
            stackItems.set(oldStackItemIndex, baseAfterCombine);

            int baseMainNewMasterCardIndex = cardViews.indexOf(baseMainCombineStackItem.getMasterCardView());
            int baseMainCombineStackItemIndex = stackItems.indexOf(baseMainCombineStackItem);
            cardViews.set(baseMainNewMasterCardIndex, baseAfterSeparateM.getMasterCardView());
            baseAfterSeparateM.positionArray[0] = baseMainCombineStackItem.positionArray[0];
            stackItems.set(baseMainCombineStackItemIndex, baseAfterSeparateM);
            removeView(baseMainCombineStackItem.getSecondaryCardView());
            if (!isState(HnStackViewLayoutManager.State.OPEN)) {
                for (StackItem stackItem : stackItems) {
                    if (stackItem.positionArray[0] > baseMainCombineStackItem.positionArray[0]) {
                        stackItem.offsetPosition(DEFAULT_VALUE);
                    }
                }
            }

            updateBaseCardPosition();
            if (isState(HnStackViewLayoutManager.State.OPEN)) {
                mHnMultiStackView.mHnStackAnimator.doOpenStateAnimation(lastStackItems, getStackViews(),
                    false, false, true);
            } else {
                safeNotifyDataSetChanged();
            }
            return;
        }

        if (baseMainCombineStackItem == null) {
            // case 2: base left combine reserved base left, retain original logic
            // combine base1 and base2, update ui.
            updateStackItem(oldStackItem, baseAfterCombine);
            return;
        }
        // case 3: big to small, delete base left
        removeView(oldStackItem.getMasterCardView());
        removeView(oldStackItem.getSecondaryCardView());
        if (beIndex == currentLayer) {
            stackItems.remove(currentLayer);
            currentLayer--;
        } else if (beIndex < currentLayer) {
            stackItems.remove(beIndex);
            currentLayer--;
        } else {
            stackItems.remove(beIndex);
        }

        updateBaseCardPosition();
        if (currentLayer < 0) {
            currentLayer = stackItems.size() - SIZE_ONE;
        }
        if (!isState(HnStackViewLayoutManager.State.OPEN)) {
            for (StackItem stackItem : stackItems) {
                if (stackItem.positionArray[0] > baseMainCombineStackItem.positionArray[0]) {
                    stackItem.offsetPosition(SIZE_ONE);
                }
            }
        }
        Log.i(TAG, "scheduleNewCombineBaseStackItem view=" + (baseMainCombineStackItem.getMasterCardView() == null ?
            null : baseMainCombineStackItem.getMasterCardView().getHnStackViewItemViewId()));
        // For a matched first card at index 1, the combined pair takes indices 1 and 2.
        int mainOldPositionIndex = cardViews.indexOf(baseMainCombineStackItem.getMasterCardView());
        cardViews.set(mainOldPositionIndex, baseAfterCombine.getMasterCardView());
        cardViews.add(mainOldPositionIndex + SIZE_ONE, baseAfterCombine.getSecondaryCardView());
        baseAfterCombine.positionArray[0] = baseMainCombineStackItem.positionArray[0];
        if (baseAfterCombine.positionArray.length > SIZE_ONE) {
            baseAfterCombine.positionArray[1] = baseMainCombineStackItem.positionArray[0] + SIZE_ONE;
        } else {
            HnLogger.error(TAG, "not expected! scheduleNewCombineBaseStackItem newBaseStackItem.mPositionArray.length < 2!");
        }
        stackItems.set(stackItems.indexOf(baseMainCombineStackItem), baseAfterCombine);

        updateBaseCardPosition();
        Log.i(TAG, "scheduleNewCombineBaseStackItem after adjustBasePosition: " + baseCardPosition);
        if (isState(HnStackViewLayoutManager.State.OPEN)) {
            mHnMultiStackView.mHnStackAnimator.doOpenStateAnimation(lastStackItems, getStackViews(),
                false, false, true);
        } else {
            safeNotifyDataSetChanged();
        }
    }

    /**
     * getBaseStartView,return index1 layout if has base card .
     *
     * @return StackItemContainerView
     */
    public HnStackItemContainerView getBaseStartView() {
        // Null when there is no valid base layer or it holds only one card; otherwise it returns
        // the container at the index of the base layer's second card.
        int[] baseBardPositions = getBaseCardPositions();
        if (HnStackViewUtils.isArrayEmpty(baseBardPositions)) {
            HnLogger.error(TAG, "getBaseStartView: getBaseCardPositions is null array");
            return null;
        }
        if (baseBardPositions.length > SIZE_ONE && mHnMultiStackView != null) {
            return mHnMultiStackView.getContainerViewAtIndex(baseBardPositions[1]);
        }
        return null;
    }

    /**
     * determine the length of positionArray
     *
     * @param position input parm
     * @return length of positionArray
     */
    public int getPositionCount(int position) {
        // Uses getStackItem, so positions wrap one step; the result is 1 for a single card and 2
        // for a pair.
        StackItem stackItem = getStackItem(position);
        return stackItem.positionArray.length;
    }

    /**
     * Remove the child view from container
     *
     * @param view view to be removed
     */
    private void removeView(HnStackViewItemView view) {
        // Logs the removed card's id together with a new exception so the log carries the current
        // call stack; nothing is thrown, and the card is removed by object.
        Log.i(TAG, "removeView view=" + (view == null ? null : view.getHnStackViewItemViewId()), new RuntimeException());
        cardViews.remove(view);

    }

    /**
     * removeStackItem
     */
    public void removeStackItemAndView(StackItem stackItem) {
        // Removes one layer and its cards. Outside OPEN, layers whose first card lies after the
        // removed layer's move down by its card count, so with cards A [0], B [1, 2] and C [3],
        // removing B turns C into [1]. currentLayer stays on the same layer where possible and
        // wraps to the last layer when it drops below 0.
        if (!stackItems.contains(stackItem)) {
            return;
        }
        if (stackItem.isBigBaseLayout()) {
            HnLogger.info(TAG, "removeStackItem: Big Base Card can not be deleted!");
            return;
        }
        if (!isState(HnStackViewLayoutManager.State.CLOSE) && !isState(HnStackViewLayoutManager.State.OPEN)) {
            HnLogger.error(TAG, "removeStackItem state error");
            return;
        }

        updateStackSizeChanged(DEFAULT_VALUE);

        List<StackItem> lastStackItems = new ArrayList<>(getStackViews());
        int beIndex = stackItems.indexOf(stackItem);
        int negativeChanged = -stackItem.positionArray.length;
        if (!isState(HnStackViewLayoutManager.State.OPEN)) {
            for (StackItem item : stackItems) {
                if (item.positionArray[0] > stackItem.positionArray[0]) {
                    item.offsetPosition(negativeChanged);
                }
            }
        }
        cardViews.remove(stackItem.getMasterCardView());
        cardViews.remove(stackItem.getSecondaryCardView());

        if (beIndex == currentLayer) {
            stackItems.remove(currentLayer);
            currentLayer--;
        } else if (beIndex < currentLayer) {
            stackItems.remove(beIndex);
            currentLayer--;
        } else {
            stackItems.remove(beIndex);
        }

        updateBaseCardPosition();
        if (currentLayer < 0) {
            currentLayer = getLayerCount() - SIZE_ONE;
        }
        if (isState(HnStackViewLayoutManager.State.OPEN)) {
            mHnMultiStackView.mHnStackAnimator.doOpenStateAnimation(lastStackItems, getStackViews(),
                false, false, true);
        } else {
            safeNotifyDataSetChanged();
        }
    }

    private void updateBaseCardPosition() {
        // Scans every layer; the last layer whose first card is a base card wins, and -1 remains
        // when there is none.
        baseCardPosition = DEFAULT_VALUE;
        for (int i = 0; i < stackItems.size(); i++) {
            StackItem stackItem = stackItems.get(i);
            if (stackItem.masterCardView.isBaseCard()) {//base card
                baseCardPosition = i;
            }
        }
    }

    /**
     * tryAcquireAnimateLock
     *
     * @param animateLockType
     * @return boolean value
     */
    public boolean tryAcquireAnimateLock(int animateLockType) {
        // A free lock is always taken. Type 0 counts each acquisition from free in
        // animateLockTimes, and while type 0 is held, a further type 0 request succeeds only when
        // that count is 0. Type 1 can be re-acquired any number of times, and a request of the
        // other type fails. For example, tryAcquireAnimateLock(0) on a free lock returns true and
        // sets the count to 1, and a second call returns false until resetAnimateLock(0).
        if (this.animateLockType == -1) {
            this.animateLockType = animateLockType;
            if (animateLockType == LOCK_TYPE_0) {
                animateLockTimes++;
            }
            return true;
        }
        if (this.animateLockType == animateLockType) {
            if (this.animateLockType == LOCK_TYPE_1) {
                return true;
            }
            if (this.animateLockType == LOCK_TYPE_0) {
                return animateLockTimes == 0;
            }
        }
        return false;
    }

    /**
     * clearSlideDown
     */
    public void clearSlideDown() {
        needSlideDown = false;
    }

    /**
     * delete Stack View, does nothing
     */
    public void deleteStackView(StackItemPosition stackItemPosition, boolean closeStack) {
    }

    /**
     * get AnimateLockType
     *
     * @return int value
     */
    public int getAnimateLockType() {
        return animateLockType;
    }

    /**
     * getBaseCardLayer
     *
     * @return int value
     */
    public int getBaseCardLayer() {
        // An index into stackItems, the same value as baseCardPosition, or -1 when there is no
        // base layer.
        return baseCardPosition;
    }

    /**
     * getCurrentLayer
     *
     * @return int value
     */
    public int getCurrentLayer() {
        // A cleared layer of -1 reads as the last layer, which is also -1 on an empty stack.
        return currentLayer == DEFAULT_VALUE ? stackItems.size() - SIZE_ONE : currentLayer;
    }

    /**
     * getCurrentLayerPositions
     *
     * @return positions
     */
    public int[] getCurrentLayerPositions() {
        // Requires at least one layer, since the index is used without a range check.
        return stackItems.get(getCurrentLayer()).positionArray;
    }

    /**
     * getHnStackView
     *
     * @return HnMultiStackView
     */
    public HnMultiStackView getHnStackView() {
        return mHnMultiStackView;
    }

    /**
     * get DoingBigFrom Left Anim
     *
     * @return boolean true
     */
    public boolean getIsDoingBigFromLeftAnim() {
        return isDoingBigFromLeftAnim;
    }

    /**
     * getLayerCount
     *
     * @return int value
     */
    public int getLayerCount() {
        // Counts layers, not cards; getItemCount counts cards.
        return stackItems == null ? 0 : stackItems.size();
    }

    /**
     * get the original stack views
     *
     * @return List<StackItem>
     */
    public List<StackItem> getOriginStackViews() {
        // Returns the live list, not a copy, so changes made through it bypass cardViews and the
        // index bookkeeping.
        return stackItems;
    }

    /**
     * getPreviousLayer
     *
     * @return int value
     */
    public int getPreviousLayer() {
        // The layer below the top, wrapping to the last layer; a currentLayer of 0 or -1 both give
        // the last index.
        return currentLayer > 0 ? currentLayer - SIZE_ONE : stackItems.size() - SIZE_ONE;
    }

    /**
     * get StackInfo
     *
     * @return stackInfo
     */
    public StackInfo getStackInfo() {
        return stackInfo;
    }

    /**
     * getUpLayer
     *
     * @return int value
     */
    public int getUpLayer() {
        // The layer above the top, wrapping from the last layer back to 0.
        return currentLayer >= getLayerCount() - 1 ? 0 : currentLayer + SIZE_ONE;
    }

    /**
     * isDoingStretchAnim
     *
     * @return boolean true
     */
    public boolean isDoingStretchAnim() {
        return isDoingStretchAnim;
    }

    /**
     * is NeedSlideDown
     *
     * @return boolean true
     */
    public boolean isNeedSlideDown() {
        return needSlideDown;
    }

    /**
     * is State
     *
     * @param state
     * @return boolean true
     */
    public boolean isState(HnStackViewLayoutManager.State state) {
        // Compares with getState, which gives CLOSE for a layout manager of another type, so
        // isState(CLOSE) is true in that case.
        return getState() == state;
    }

    /**
     * remove Stack Item
     *
     * @param stackItem stackItem
     * @param changes   changes
     */
    public void removeStackItem(StackItem stackItem, int changes) {
        removeStackItemAndView(stackItem);
    }

    /**
     * replace Stack Item
     *
     * @param stackItemPosition
     * @param stackItemNew
     */
    public void replaceStackItem(StackItemPosition stackItemPosition, StackItem stackItemNew) {
        // Replaces the layer carried by stackItemPosition through updateStackItem.
        updateStackItem(stackItemPosition.getStackItem(), stackItemNew);
    }

    /**
     * set is DoingStretchAnim
     *
     * @param isDoingStretchAnim
     */
    public void setDoingStretchAnim(boolean isDoingStretchAnim) {
        this.isDoingStretchAnim = isDoingStretchAnim;
    }

    /**
     * set HnStackView
     * @param hnStackView
     */
    public void setHnStackView(HnMultiStackView hnStackView) {
        // Must be set before the editing, refresh and state methods run.
        this.mHnMultiStackView = hnStackView;
    }

    /**
     * set is DoingBigFromLeftAnim
     *
     * @param isDoingBigFromLeftAnim
     */
    public void setIsDoingBigFromLeftAnim(boolean isDoingBigFromLeftAnim) {
        this.isDoingBigFromLeftAnim = isDoingBigFromLeftAnim;
    }

    /**
     * update Stack Info
     *
     * @param stackInfo
     */
    public void updateStackInfo(StackInfo stackInfo) {
        // Only stored here; it is read back by getStackInfo and written into the debug log.
        this.stackInfo = stackInfo;
    }
}
