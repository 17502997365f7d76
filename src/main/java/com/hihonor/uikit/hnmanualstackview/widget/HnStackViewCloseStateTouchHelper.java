package com.hihonor.uikit.hnmanualstackview.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackInfo;
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackItem;
import com.hihonor.uikit.hnstackview.widget.HnInterpolatorBuilder;
import com.hihonor.uikit.hnmanualstackview.widget.utils.HnStackViewAnimationUtils;
import com.hihonor.uikit.hnmanualstackview.widget.utils.HnStackViewUtils;

/**
 * Touch gesture helper for manual stack view in close state.
 */
public class HnStackViewCloseStateTouchHelper implements RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Idle state.
     */
    public static final int ACTION_STATE_IDLE = 0;
    /**
     * Swipe state.
     */
    public static final int ACTION_STATE_SWIPE = 1;
    /**
     * No status.
     */
    public static final int NO_STATUS = -1;
    private static final long DEFAULT_DURATION = 300L;
    /**
     * Swipe success animation type.
     */
    public static final int ANIMATION_TYPE_SWIPE_SUCCESS = 2;
    /**
     * Swipe cancel animation type.
     */
    public static final int ANIMATION_TYPE_SWIPE_CANCEL = 4;

    /**
     * Touch state idle.
     */
    public static final int TOUCH_STATE_IDLE = 0;
    /**
     * Touch state moving vertical.
     */
    public static final int TOUCH_STATE_MOVING_VERTICAL = 1;
    /**
     * Touch state moving horizontal.
     */
    public static final int TOUCH_STATE_MOVING_HORIZONTAL = 2;
    /**
     * Touch state fling up.
     */
    public static final int TOUCH_STATE_FLING_UP = 3;
    /**
     * Touch state fling down.
     */
    public static final int TOUCH_STATE_FLING_DOWN = 4;
    /**
     * Touch state fling left.
     */
    public static final int TOUCH_STATE_FLING_LEFT = 5;
    /**
     * Touch state fling right.
     */
    public static final int TOUCH_STATE_FLING_RIGHT = 6;
    /**
     * Touch state moving up.
     */
    public static final int TOUCH_STATE_MOVING_UP = 7;
    /**
     * Touch state moving down.
     */
    public static final int TOUCH_STATE_MOVING_DOWN = 8;
    /**
     * Touch state moving left.
     */
    public static final int TOUCH_STATE_MOVING_LEFT = 9;
    /**
     * Touch state moving spring back.
     */
    public static final int TOUCH_STATE_MOVING_SPRING_BACK = 10;
    /**
     * Touch state fling back from up.
     */
    public static final int TOUCH_STATE_FLING_BACK_FROM_UP = 11;
    /**
     * Touch state fling back from down.
     */
    public static final int TOUCH_STATE_FLING_BACK_FROM_DOWN = 12;
    /**
     * Touch state fling back from left.
     */
    public static final int TOUCH_STATE_FLING_BACK_FROM_LEFT = 13;
    /**
     * Touch state fling back from right.
     */
    public static final int TOUCH_STATE_FLING_BACK_FROM_RIGHT = 14;
    /**
     * Touch state wait for big card.
     */
    public static final int TOUCH_STATE_WAIT_FOR_BIG_CARD = 15;
    /**
     * Touch state fling left with big card ready.
     */
    public static final int TOUCH_STATE_FLING_LEFT_WITH_BIG_CARD_READY = 16;
    /**
     * Touch state fling left transform big card.
     */
    public static final int TOUCH_STATE_FLING_LEFT_TRANSFORM_BIG_CARD = 17;
    /**
     * Touch state direct fling left.
     */
    public static final int TOUCH_STATE_DIRECT_FLING_LEFT = 18;
    /**
     * Touch state fling left disappear.
     */
    public static final int TOUCH_STATE_FLING_LEFT_DISAPPEAR = 19;
    /**
     * Touch state update disappear.
     */
    public static final int TOUCH_STATE_UPDATE_DISAPPEAR = 20;
    /**
     * Touch state fling left disappear replace.
     */
    public static final int TOUCH_STATE_FLING_LEFT_DISAPPEAR_REPLACE = 21;

    /**
     * Swipe direction up.
     */
    public static final int UP = 1;
    /**
     * Swipe direction down.
     */
    public static final int DOWN = 1 << 1;
    /**
     * Swipe direction left.
     */
    public static final int LEFT = 1 << 2;
    /**
     * Swipe direction right.
     */
    public static final int RIGHT = 1 << 3;
    /**
     * Swipe direction start.
     */
    public static final int START = LEFT << 2;
    /**
     * Swipe direction end.
     */
    public static final int END = RIGHT << 2;
    /**
     * Bit number of each byte.
     */
    public static final int BITS_PER_BYTE = 8;
    /**
     * Second byte mask.
     */
    public static final int SECOND_BYTE_MASK = 0xFF00;
    /**
     * Byte mask.
     */
    public static final int BYTE_MASK = 0xFF;
    private static final int DEFAULT_ANIMATION_TYPE = 2;
    private static final String LOG_TAG = "HnStackViewTouchHelper";
    /**
     * Invalid index.
     */
    private static final int INVALID_INDEX = -1;
    private static final int DEFAULT_LAYER_LIMIT = 10;
    private static final int DEFAULT_STATE_FLAG = 1;
    /**
     * Factor applied to the velocity units for the swipe velocities.
     */
    private static final float SWIPE_VELOCITY_FACTOR = 1.5f;
    private static final int DEFAULT_STATE_COUNT = 2;
    /**
     * Unit for velocity computation.
     */
    private static final int VELOCITY_UNITS = 1000;
    /**
     * Ratio above which a move counts as horizontal.
     */
    private static final float HORIZONTAL_DIRECTION_RATIO = 1.6f;
    public HnManualStackView stackView;
    public CardAnimator currentAnimator;
    public HnStackItemContainerView topContainerView;
    public HnStackItemContainerView bottomContainerView;
    /**
     * Non-null while a card is selected for swiping. checkSelectForSwipe selects only when it is
     * null; resetSwipeState and clearTouchState clear it.
     */
    public RecyclerView.ViewHolder swipingHolder = null;
    public Callback callback;
    public int activePointerId = -1;
    /**
     * Direction bits from the swipe byte of swipingHolder, set by setSwipingHolder and cleared to
     * 0 by resetSwipeState.
     */
    public int swipeFlags;
    public VelocityTracker velocityTracker;
    public float downX;
    public float downY;
    public boolean isAnimating = false;
    /**
     * Horizontal offset of the current swipe.
     */
    public float deltaX;
    /**
     * Vertical offset of the current swipe.
     */
    public float deltaY;
    private boolean isTouchActive;
    private boolean isSwiping;
    private HnStackInfo stackInfo;
    private int rollingDirection;
    private HnStackItemContainerView touchedView;
    private int currentLayer;
    private int touchSlop;
    private HnManualStackViewAdapter adapter;
    private boolean isSwipeEnabled = true;
    /**
     * Touch-state constant of the animation in progress, or 0 when none.
     */
    private int pendingAnimationType = 0;
    private boolean isTouchDispatchEnabled = true;
    private float swipeEscapeVelocity;
    private float swipeVelocityBase;
    private float swipeOffset = 0;
    /**
     * Which byte of the movement flags is in use: ACTION_STATE_IDLE or ACTION_STATE_SWIPE.
     */
    private int swipeActionIndex = 0;
    private boolean canStartSwipe = true;
    private boolean isDirectDeleting = false;
    private int activeCount;
    private boolean isForbiddenOpen = false; // Forbidden cards open.
    private boolean isLocked = false;
    private Handler settleHandler = new MessageHandler(this);
    private final RecyclerView.OnItemTouchListener itemTouchListener = new SwipeAnimationDelegate(this);

    /**
     * Constructor.
     *
     * @param callback touch helper callback
     */
    public HnStackViewCloseStateTouchHelper(@NonNull Callback callback) {
        this.callback = callback;
    }

    /**
     * Updates the indicator.
     *
     * @param helper         touch helper
     * @param action         touch action
     * @param rollingForward rolling direction
     */
    public static void updateIndicatorFor(HnStackViewCloseStateTouchHelper helper, int action, int rollingForward) {
        // Static forwarders like this one expose private members through the helper argument and
        // add no logic.
        helper.updateIndicator(action, rollingForward);
    }

    /**
     * Returns the touch slop of the helper.
     *
     * @param helper touch helper
     * @return touch slop.
     */
    public static int getTouchSlop(HnStackViewCloseStateTouchHelper helper) {
        return helper.touchSlop;
    }

    /**
     * Returns the message handler of the helper.
     *
     * @param helper touch helper
     * @return message handler.
     */
    public static Handler getSettleHandler(HnStackViewCloseStateTouchHelper helper) {
        return helper.settleHandler;
    }

    /**
     * Returns whether directly delete or not.
     *
     * @param helper touch helper
     * @return whether directly delete or not.
     */
    public static boolean isDirectDeleting(HnStackViewCloseStateTouchHelper helper) {
        return helper.isDirectDeleting;
    }

    public static boolean isForbiddenOpen(HnStackViewCloseStateTouchHelper helper) {
        return helper.isForbiddenOpen;
    }

    public static boolean isSwiping(HnStackViewCloseStateTouchHelper helper) {
        return helper.isSwiping;
    }

    public static boolean isTouchActive(HnStackViewCloseStateTouchHelper helper) {
        return helper.isTouchActive;
    }

    /**
     * Release adapter lock.
     *
     * @param helper touch helper
     */
    public static void releaseAdapterLock(HnStackViewCloseStateTouchHelper helper) {
        helper.unlockAdapter();
    }

    public static boolean canStartSwipe(HnStackViewCloseStateTouchHelper helper) {
        return helper.canStartSwipe;
    }

    public static HnStackInfo getStackInfo(HnStackViewCloseStateTouchHelper helper) {
        return helper.stackInfo;
    }

    /**
     * Attaches the touch helper to the provided stack view. If the stack view is {@code null},
     * the helper will be detached.
     *
     * @param stackView the stack view to control; or null to remove from the current one
     */
    public void attachToStackView(@Nullable HnManualStackView stackView) {
        // If this HnStackView was already set, do nothing.
        if (this.stackView == stackView) {
            return;
        }
        // The old view's listeners are removed and its animator dropped before the new view is
        // taken.
        if (this.stackView != null) {
            detachFromStackView();
        }
        this.stackView = stackView;
        if (stackView != null) {
            // Both the fling threshold and the tracker's speed cap are 1000 * 1.5 = 1500 pixels
            // per second.
            swipeEscapeVelocity = VELOCITY_UNITS * SWIPE_VELOCITY_FACTOR;
            swipeVelocityBase = VELOCITY_UNITS * SWIPE_VELOCITY_FACTOR;
            registerTouchListeners();
        }
        // An adapter given earlier through setAdapter is kept; only a missing one is read from the
        // stack view.
        if (adapter == null && this.stackView != null) {
            adapter = this.stackView.getAdapter();
        }
    }

    /**
     * Sets is forbidden open currently.
     *
     * @param isForbiddenOpen is forbidden open currently
     */
    public void setForbiddenOpen(boolean isForbiddenOpen) {
        this.isForbiddenOpen = isForbiddenOpen;
    }

    /**
     * Sets data adapter.
     *
     * @param adapter the data adapter
     */
    public void setAdapter(HnManualStackViewAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Sets stack config info.
     *
     * @param stackInfo config info.
     */
    public void setHnStackInfo(HnStackInfo stackInfo) {
        this.stackInfo = stackInfo;
    }

    /**
     * Delete currently stack item.
     *
     * @param item  item to delete
     * @param isTop whether the direct fling animation is used
     */
    public void deleteStackItem(HnStackItem item, boolean isTop) {
        // A running animation is finished at once so its end callbacks run before the delete
        // starts. The field is cleared first, so the helper no longer treats it as current during
        // those callbacks.
        CardAnimator animator = currentAnimator;
        if (animator != null) {
            currentAnimator = null;
            animator.endAnimator();
        }
        HnLogger.info(LOG_TAG, "deleteStackView start");
        // The animated delete needs close state, more than one layer, and a target that is the top
        // item or null. Everything else removes directly.
        boolean isCloseState = stackView != null
                && stackView.getState() == HnManualStackViewLayoutManager.State.CLOSE;
        // A null item counts as the top item, so a null delete in close state with several layers
        // removes the current top.
        boolean isFirstItem = item == null || item == adapter.getCurrentLayerStackItem();
        if (isCloseState && adapter != null && adapter.getLayerCount() > 1 && isFirstItem) {
            // isTop picks the direct fling that slides the card out left. Otherwise the card grows
            // and fades in place.
            pendingAnimationType =
                    isTop ? TOUCH_STATE_DIRECT_FLING_LEFT : TOUCH_STATE_FLING_LEFT_DISAPPEAR;
            stackView.setLayoutType(0);
            currentAnimator = new CardAnimator(stackView, swipingHolder, 0, pendingAnimationType, adapter,
                    deltaY, deltaX) {
                @Override
                public void onAnimationEnd(Animator omitted) {
                    currentAnimator = null;
                    HnLogger.info(LOG_TAG, "deleteStackView: directDeleteWhenLeft");
                    // Removal waits for the animation to end. It removes the current layer's item,
                    // the one checked above, without notifying the close-state listener.
                    removeCurrentStackItem(false);
                    resetTouchState();
                    super.onAnimationEnd(omitted);
                }
            };
            currentAnimator.startAnimator();
        } else {
            HnLogger.info(LOG_TAG, "deleteStackView: directDeleteStackItem");
            // This path never animates. A null item or a single remaining layer only resets the
            // touch state.
            removeStackItemIfAllowed(item);
            pendingAnimationType = 0;
            if (stackView != null) {
                stackView.setLayoutType(0);
            }
        }
    }

    /**
     * Called when a child of RecyclerView detached from window.
     */
    @Override
    public void onChildViewDetachedFromWindow(@NonNull View childView) {
        RecyclerView.ViewHolder viewHolder = stackView.getChildViewHolder(childView);
        // Detaches are ignored while a swipe is running.
        if (isSwiping) {
            return;
        }
        if (viewHolder == null) {
            return;
        }
        // With nothing selected the swipe state is reset but the offsets are kept. Otherwise the
        // detached holder's animation ends without a recovery request and its translations reset.
        // This holder need not be swipingHolder.
        if (swipingHolder == null) { // no item swiped currently
            resetSwipeState(false);
        } else {
            endAnimationFor(viewHolder, false);
            callback.clearView(stackView, viewHolder);
        }
    }

    /**
     * Called when a child of RecyclerView is attached to window.
     */
    @Override
    public void onChildViewAttachedToWindow(@NonNull View childView) {
        // Do nothing.
    }

    /**
     * Resets swipe status.
     *
     * @param helper touch helper
     */
    public static void resetSwipeStatusFor(HnStackViewCloseStateTouchHelper helper) {
        helper.resetSwipeStatus();
    }

    /**
     * Resets swipe status.
     */
    private void resetSwipeStatus() {
        // Acts only when a swipe was running, so a repeated reset requests no further layout.
        if (isSwiping) {
            isSwiping = false;
            stackView.setLayoutType(0);
            stackView.setMoveType(0);
            stackView.requestLayout();
            HnLogger.info(LOG_TAG, "resetSwipeStatus success");
        }
    }

    /**
     * Sets swiping status.
     *
     * @param helper  touch helper
     * @param swiping swiping status.
     * @return the new status
     */
    public static boolean setSwiping(HnStackViewCloseStateTouchHelper helper, boolean swiping) {
        helper.isSwiping = swiping;
        return swiping;
    }

    /**
     * Sets canStartSwipe.
     *
     * @param helper        touch helper
     * @param canStartSwipe whether can start swipe.
     * @return the new value
     */
    public static boolean setCanStartSwipe(HnStackViewCloseStateTouchHelper helper, boolean canStartSwipe) {
        helper.canStartSwipe = canStartSwipe;
        return canStartSwipe;
    }

    /**
     * Removes the current layer's stack item.
     *
     * @param helper   touch helper
     * @param isNotify whether the close state listener is notified
     */
    public static void removeCurrentStackItemFor(HnStackViewCloseStateTouchHelper helper, boolean isNotify) {
        helper.removeCurrentStackItem(isNotify);
    }

    /**
     * Callback class that bridges {@link HnManualStackView} and a
     * user's swipe actions.
     */
    public abstract static class Callback {
        /**
         * START/END bits (16 and 32) in each of the three lowest bytes, one byte per action state.
         */
        public static final int RELATIVE_DIRECTION_MASK = 0x303030;
        private static final int ABSOLUTE_DIRECTION_MASK = 0x0C0C0C;
        private int defaultSwipeDirs;

        public Callback(int defaultSwipeDirs) {
            this.defaultSwipeDirs = defaultSwipeDirs;
        }

        /**
         * Returns the movement flags converted to absolute directions.
         *
         * @param recyclerView the RecyclerView
         * @param viewHolder   the view holder
         * @return absolute movement flags
         */
        public final int getAbsoluteMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return convertToAbsoluteDirection(getMovementFlags(recyclerView, viewHolder),
                    ViewCompat.getLayoutDirection(recyclerView));
        }

        /**
         * Converts absolute left/right flags to relative start/end flags.
         *
         * @param rawFlags the direction flag
         * @param layoutDirection layout direction
         * @return converted flags
         */
        public static int convertToRelativeDirection(int rawFlags, int layoutDirection) {
            int flags = rawFlags;

            // The mask picks LEFT (4) and RIGHT (8) in each of the three lowest bytes. All other
            // bits pass through unchanged, and with no such bit the flags return as given.
            int masked = flags & ABSOLUTE_DIRECTION_MASK;
            if (masked == 0) {
                return flags;
            }
            flags &= ~masked;
            if (layoutDirection == ViewCompat.LAYOUT_DIRECTION_LTR) {
                // In LTR each bit moves up two places: LEFT 4 becomes START 16 and RIGHT 8 becomes
                // END 32.
                flags |= masked << 2;
            } else {
                // Swap left and right
                flags |= (masked << 1) & ~ABSOLUTE_DIRECTION_MASK;
                // In RTL the previous line turns RIGHT 8 into 16 (START) and drops LEFT, whose
                // shifted 8 falls inside the mask. This line moves that 8 up to 32 (END). So RIGHT
                // maps to START and LEFT maps to END.
                flags |= ((masked << 1) & ABSOLUTE_DIRECTION_MASK) << 2;
            }
            return flags;
        }

        /**
         * Helper method to create movement flags.
         *
         * @param swipeFlags     action state whose byte is used
         * @param directionFlags direction flags
         * @return movement flags
         */
        public static int makeFlag(int swipeFlags, int directionFlags) {
            // Each action state owns one byte: state 0 uses bits 0-7 and state 1 uses bits 8-15.
            // Example: makeFlag(1, LEFT | RIGHT) = 0x0C << 8 = 0x0C00.
            return directionFlags << (BITS_PER_BYTE * swipeFlags);
        }

        /**
         * Helper method to create movement flags.
         *
         * @param swipeFlags swipe flags
         * @return movement flags
         */
        public static int makeMovementFlags(int swipeFlags) {
            // The same directions go into both the idle and the swipe byte, so LEFT | RIGHT gives
            // 0x0C0C.
            return makeFlag(ACTION_STATE_IDLE, swipeFlags)
                    | makeFlag(ACTION_STATE_SWIPE, swipeFlags);
        }

        /**
         * Switches the default swipe directions between horizontal and vertical.
         *
         * @param isStack whether horizontal directions are used
         */
        public void changeDefaultSwipeDirs(boolean isStack) {
            // This overwrites the default returned by getSwipeDirs, so it applies to every holder
            // until switched again. A subclass that overrides getSwipeDirs is not affected.
            defaultSwipeDirs = isStack
                    ? LEFT | RIGHT
                    : UP | DOWN;
        }

        /**
         * Converts relative start/end flags to absolute left/right flags.
         *
         * @param rawFlags the direction flag
         * @param layoutDirection layout direction
         * @return converted flags
         */
        public int convertToAbsoluteDirection(int rawFlags, int layoutDirection) {
            int flags = rawFlags;

            int masked = flags & RELATIVE_DIRECTION_MASK;
            if (masked == 0) {
                return flags;
            }
            flags &= ~masked;
            if (layoutDirection == ViewCompat.LAYOUT_DIRECTION_LTR) {
                // In LTR START 16 becomes LEFT 4 and END 32 becomes RIGHT 8.
                flags |= masked >> 2;
            } else {
                // Swap start and end
                flags |= (masked >> 1) & ~RELATIVE_DIRECTION_MASK;
                // In RTL the previous line turns START 16 into 8 (RIGHT) and drops END, whose
                // shifted 16 falls inside the mask. This line moves that 16 down to 4 (LEFT). So
                // START maps to RIGHT and END maps to LEFT.
                flags |= ((masked >> 1) & RELATIVE_DIRECTION_MASK) >> 2;
            }
            return flags;
        }

        /**
         * Should return a composite flag which defines the enabled move directions in each state
         * (idle, swiping).
         *
         * @param recyclerView The RecyclerView to which the helper is attached to.
         * @param viewHolder   The ViewHolder for which the movement information is necessary.
         * @return A composite
         */
        public int getMovementFlags(@NonNull RecyclerView recyclerView,
                @NonNull RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(getSwipeDirs(recyclerView, viewHolder));
        }

        /**
         * Should return a composite flag which defines the enabled swipe directions.
         *
         * @param recyclerView The RecyclerView to which the helper is attached to.
         * @param viewHolder   The ViewHolder for which the swipe direction is queried.
         * @return A composite.
         */
        public int getSwipeDirs(@NonNull RecyclerView recyclerView,
                @NonNull RecyclerView.ViewHolder viewHolder) {
            return defaultSwipeDirs;
        }

        /**
         * Returns threshold velocity to trigger an action on a swipe.
         *
         * @param defaultValue The value provided by the helper. You can use it as a base
         * @return The threshold velocity to start an action.
         */
        public float getSwipeEscapeVelocity(float defaultValue) {
            return defaultValue;
        }

        /**
         * Returns the maximum velocity used when computing the swipe velocity.
         *
         * @param defaultValue The value provided by the helper. You can use it as a base
         * @return The maximum swipe velocity.
         */
        public float getSwipeVelocityThreshold(float defaultValue) {
            return defaultValue;
        }

        /**
         * Resets the translations of the holder's views.
         *
         * @param recyclerView recyclerView provide target object
         * @param viewHolder view holder
         */
        public void clearView(@NonNull RecyclerView recyclerView,
                @NonNull RecyclerView.ViewHolder viewHolder) {
            // Only StackViewHolder instances are accepted; any other holder throws
            // ClassCastException. The container and the card view both return to zero translation
            // on all three axes.
            final HnManualStackViewAdapter.StackViewHolder stackViewHolder
                    = (HnManualStackViewAdapter.StackViewHolder) viewHolder;
            stackViewHolder.getContainerView().setTranslationX(0);
            stackViewHolder.getContainerView().setTranslationY(0);
            stackViewHolder.getContainerView().setTranslationZ(0);
            stackViewHolder.getItemCardView().setTranslationX(0);
            stackViewHolder.getItemCardView().setTranslationY(0);
            stackViewHolder.getItemCardView().setTranslationZ(0);
        }

        /**
         * Called when an item is swiped by the user.
         *
         * @param threadContext the stack view
         * @param viewHolder swiped object
         * @param direction it represents the direction
         */
        public abstract void onSwiped(HnManualStackView threadContext, @NonNull RecyclerView.ViewHolder viewHolder,
                int direction);
    }

    /**
     * Resets the swipe state.
     *
     * @param resetMotionEvent whether the offsets are reset too
     */
    public void resetSwipeState(boolean resetMotionEvent) {
        // Keeps touchedView and the touch flags; clearTouchState clears those.
        releaseVelocityTracker();
        swipingHolder = null;
        swipeActionIndex = 0;
        swipeFlags = 0;
        canStartSwipe = true;
        // Offsets survive unless asked, so callers can still read deltaX and deltaY.
        if (resetMotionEvent) {
            deltaX = 0;
            deltaY = 0;
        }
    }

    /**
     * Gets the swipe flags for a view holder.
     *
     * @param helper     touch helper
     * @param viewHolder the view holder
     * @return swipe direction
     */
    public static int getSwipeFlagsFor(HnStackViewCloseStateTouchHelper helper, RecyclerView.ViewHolder viewHolder) {
        return helper.computeSwipeFlags(viewHolder);
    }

    /**
     * Gets the swipe flags for view holder.
     *
     * @param viewHolder the view holder
     * @return the detected swipe direction, or 0 if none
     */
    private int computeSwipeFlags(RecyclerView.ViewHolder viewHolder) {
        final int movementFlags = callback.getMovementFlags(stackView, viewHolder);
        final int absoluteMovementFlags = callback.convertToAbsoluteDirection(
                movementFlags,
                ViewCompat.getLayoutDirection(stackView));
        // Only the swipe byte (bits 8-15) is used, so 0x0C00 gives LEFT | RIGHT.
        final int flags =
                (absoluteMovementFlags & SECOND_BYTE_MASK) >> BITS_PER_BYTE;
        // No swipe direction for this holder returns 0 without reading the offsets or the tracker.
        if (flags == 0) {
            return 0;
        }

        // The unconverted flags show whether the callback declared START/END rather than
        // LEFT/RIGHT.
        final int originalFlags = (movementFlags & SECOND_BYTE_MASK) >> BITS_PER_BYTE;
        int swipeFlags;
        // A mostly horizontal offset checks only horizontal directions. Otherwise vertical is
        // tried first and horizontal after, so equal offsets favour vertical.
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            // If the detected absolute direction is not in the original flags, it came from a
            // START/END declaration. It is then returned in relative form for the layout
            // direction.
            if ((swipeFlags = getHorizontalSwipeDirection(viewHolder, flags)) > ACTION_STATE_IDLE) {
                // if swipe dir is not in original flags, it should be the relative direction
                if ((originalFlags & swipeFlags) == 0) {
                    // convert absolute flags to relative flags
                    return Callback.convertToRelativeDirection(
                            swipeFlags,
                            ViewCompat.getLayoutDirection(stackView));
                }
                return swipeFlags;
            }
        } else {
            int swipeDirs;
            if ((swipeDirs = getVerticalSwipeDirection(flags)) > ACTION_STATE_IDLE) {
                return swipeDirs;
            }
            if ((swipeFlags = getHorizontalSwipeDirection(viewHolder, flags)) > ACTION_STATE_IDLE) {
                // if swipe dir is not in original flags, it should be the relative direction
                if ((originalFlags & swipeFlags) == 0) {
                    // convert absolute flags to relative flags
                    return Callback.convertToRelativeDirection(
                            swipeFlags,
                            ViewCompat.getLayoutDirection(stackView));
                }
                return swipeFlags;
            }
        }
        return 0;
    }

    /**
     * Gets horizontal swipe direction.
     *
     * @param viewHolder the view holder
     * @param flags      the direction flag
     * @return swipe direction
     */
    private int getHorizontalSwipeDirection(RecyclerView.ViewHolder viewHolder, int flags) {
        // No horizontal offset, or no horizontal direction allowed, gives 0 before the tracker is
        // read.
        if (deltaX == 0 || (flags & (LEFT | RIGHT)) == 0) {
            return 0;
        }
        final int dirFlag = deltaX > 0 ? RIGHT : LEFT;
        if (velocityTracker != null && callback != null) {
            // The tracker caps speed at getSwipeVelocityThreshold. With the defaults the cap and
            // the escape velocity are both 1500, so the fling test below passes only when the
            // speed reaches the cap.
            velocityTracker.computeCurrentVelocity(VELOCITY_UNITS,
                    callback.getSwipeVelocityThreshold(swipeVelocityBase));
            final float xVelocity = velocityTracker.getXVelocity();
            final int xDirFlag = xVelocity > 0 ? RIGHT : LEFT;
            final float absXVelocity = Math.abs(xVelocity);
            // A fling counts only when its direction is allowed and matches the drag direction. A
            // fling against the drag falls through to the distance test.
            if ((xDirFlag & flags) != 0 && dirFlag == xDirFlag
                    && absXVelocity >= callback.getSwipeEscapeVelocity(
                    swipeEscapeVelocity)) {
                return xDirFlag;
            }
        }
        final float threshold = getSwipeThreshold();
        if ((flags & dirFlag) != 0 && Math.abs(deltaX) > threshold) {
            return dirFlag;
        }
        return 0;
    }

    /**
     * Gets vertical swipe direction.
     *
     * @param flags the direction flag
     * @return swipe direction
     */
    private int getVerticalSwipeDirection(int flags) {
        if ((flags & (UP | DOWN)) == 0) {
            return 0;
        }
        // A zero deltaY counts as UP here. It can then only succeed through the velocity test,
        // since 0 never exceeds the distance threshold.
        final int dirFlag = deltaY > 0 ? DOWN : UP;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(VELOCITY_UNITS,
                    callback.getSwipeVelocityThreshold(swipeVelocityBase));
            final float yVelocity = velocityTracker.getYVelocity();
            final int yDirFlag = yVelocity > 0 ? DOWN : UP;
            final float absYVelocity = Math.abs(yVelocity);
            if ((yDirFlag & flags) != 0 && yDirFlag == dirFlag
                    && absYVelocity >= callback.getSwipeEscapeVelocity(swipeEscapeVelocity)) {
                return yDirFlag;
            }
        }
        final float threshold = getSwipeThreshold();
        if ((flags & dirFlag) != 0 && Math.abs(deltaY) > threshold) {
            return dirFlag;
        }
        return 0;
    }

    /**
     * Gets swipe distance threshold.
     *
     * @return swipe threshold
     */
    private float getSwipeThreshold() {
        // deltaX 0 means a vertical swipe. Down, or no offset, needs a third of the close-state
        // card height and up needs half: with height 300 that is 100 and 150. A horizontal swipe
        // needs two thirds of the touched view's content width: width 330 with 15 padding each
        // side gives 300 * 2 / 3 = 200. stackInfo must be set, and touchedView too for horizontal
        // swipes.
        if (deltaX == 0) {
            if (deltaY >= 0) {
                return stackInfo.getCloseStateCardHeight() * 1.0F / 3.0F;
            } else {
                return stackInfo.getCloseStateCardHeight() * 0.5F;
            }
        }
        return (float) (touchedView.getWidth() - touchedView.getPaddingLeft() - touchedView.getPaddingRight()) * 2
                / 3;
    }

    private void updateIndicator(int action, int rollingForward) {
        // Only action 2 changes the indicator. UP moves selectedPos forward by one; DOWN moves it
        // back only when layoutType is 1. The indicator and switch animation are shown for any
        // rolling value.
        if (action == 2) {
            if (rollingForward == UP) {
                adapter.getHnStackView().selectedPos += 1;
                adapter.getHnStackView().setIndicatorStatus(adapter.getStackViews().size());
            } else if (rollingForward == DOWN) {
                if (stackView.layoutType == 1) {
                    adapter.getHnStackView().selectedPos -= 1;
                    adapter.getHnStackView().setIndicatorStatus(adapter.getStackViews().size());
                }
            }
            adapter.getHnStackView().showIndicator();
            adapter.getHnStackView().showSwitchAnimation();
        }
    }

    private void removeCurrentStackItem(boolean isNotify) {
        HnStackItem mTopStackItem = adapter.getCurrentLayerStackItem();
        // The listener is told before removal, while the item is still in the adapter.
        if (isNotify && stackView.getCloseStateListener() != null) {
            stackView.getCloseStateListener().swipeDeleteCard(mTopStackItem);
        }
        adapter.removeStackItem(mTopStackItem);
        adapter.getHnStackView().setIndicatorStatus(adapter.getStackViews().size());
        resetTouchState();
        pendingAnimationType = 0;
        stackView.setLayoutType(0);
        // The adapter lock is released last, after the item is gone and the touch state is reset.
        unlockAdapter();
    }

    private void removeStackItemIfAllowed(HnStackItem item) {
        if (item == null) {
            resetTouchState();
            return;
        }
        // The last layer is never removed through this path.
        if (adapter.getLayerCount() <= 1) {
            resetTouchState();
            return;
        }
        adapter.removeStackItem(item);
    }

    private void dispatchRollingUp(int animation) {
        if (adapter == null || stackView == null) {
            HnLogger.error(LOG_TAG, "setVerticalRollingUpCallback: mAdapter or mHnStackView is null");
            return;
        }
        // A single layer has nothing to roll to, so the listener is not called and
        // rollingDirection is kept.
        if (adapter.getLayerCount() <= 1) {
            HnLogger.info(LOG_TAG, "setVerticalRollingUpCallback: getLayerCount is one");
            return;
        }
        // Without a rolling direction the current layer is reported. For DOWN a success reports
        // the current layer and any other type the next one. For UP a success reports the next
        // layer and any other type the current one.
        int currentLayer = adapter.getCurrentLayer();
        if (rollingDirection == DOWN) {
            int nextIndex = animation == ANIMATION_TYPE_SWIPE_SUCCESS
                    ? adapter.getCurrentLayer()
                    : adapter.getNextLayer();
            currentLayer = nextIndex;
        } else if (rollingDirection == UP) {
            int nextIndex = (animation == ANIMATION_TYPE_SWIPE_SUCCESS)
                    ? adapter.getNextLayer() : adapter.getCurrentLayer();
            currentLayer = nextIndex;
        }
        if (stackView.getCloseStateListener() != null) {
            stackView.getCloseStateListener().verticalRollingUp(currentLayer);
        }
        // Cleared after each report, so a later call without a new direction reports the current
        // layer.
        rollingDirection = 0;
    }

    /**
     * Finds the touched top view.
     *
     * @param helper touch helper
     * @param event  event
     * @return HnStackItemContainerView
     */
    public static HnStackItemContainerView findTopTouchViewFor(HnStackViewCloseStateTouchHelper helper,
            MotionEvent event) {
        return helper.findTopTouchView(event);
    }

    /**
     * Find top touch view.
     *
     * @param event event
     * @return HnStackItemContainerView
     */
    private HnStackItemContainerView findTopTouchView(MotionEvent event) {
        // Records the layer on top at the time of the touch.
        currentLayer = adapter.getCurrentLayer();
        final int positon = adapter.getCurrentLayerPositions();
        HnLogger.info(LOG_TAG, "findTopTouch layer = " + currentLayer);
        // A touch outside the top card still returns the top card's container, which is null if
        // that position has no child.
        HnStackItemContainerView mTopContainerView = findTopTouchContainerView(positon, event);
        if (mTopContainerView != null) {
            return mTopContainerView;
        }
        HnLogger.info(LOG_TAG, "findTopTouchContainerView: mIsTouchMargin is true");
        return stackView.getContainerViewAtIndex(positon);
    }

    /**
     * Returns the container view at the index if the event lies inside it.
     *
     * @param childIndex childIndex
     * @param event      event
     * @return HnStackItemContainerView
     */
    private HnStackItemContainerView findTopTouchContainerView(int childIndex, MotionEvent event) {
        HnStackItemContainerView mTopStackItemContainerView;
        mTopStackItemContainerView = stackView.getContainerViewAtIndex(childIndex);
        // Bounds are inclusive on all four sides, and a missing container counts as a touch
        // outside.
        boolean mIsTouchMargin = !(mTopStackItemContainerView != null)
                || !(event.getX() >= mTopStackItemContainerView.getLeft()
                && event.getX() <= mTopStackItemContainerView.getRight()
                && event.getY() <= mTopStackItemContainerView.getBottom()
                && event.getY() >= mTopStackItemContainerView.getTop());
        if (!mIsTouchMargin) {
            return mTopStackItemContainerView;
        }
        return null;
    }

    /**
     * Clear touch state.
     *
     * @param isReset whether the touched view and offset are reset too
     */
    private void clearTouchState(boolean isReset) {
        isTouchActive = false;
        swipingHolder = null;
        topContainerView = null;
        bottomContainerView = null;
        pendingAnimationType = 0;
        // A partial clear keeps touchedView and swipeOffset.
        if (isReset) {
            touchedView = null;
            swipeOffset = 0;
        }
    }

    /**
     * Reset touch state.
     */
    public void resetTouchState() {
        clearTouchState(true);
    }

    /**
     * Sets touch state cleared.
     *
     * @param helper touch helper
     * @param clear  clear
     */
    public static void setTouchStateCleared(HnStackViewCloseStateTouchHelper helper, boolean clear) {
        helper.clearTouchState(clear);
    }

    /**
     * Sets touch dispatch enabled.
     *
     * @param helper touch helper
     * @param on     on
     * @return the new value
     */
    public static boolean setTouchDispatchEnabled(HnStackViewCloseStateTouchHelper helper, boolean on) {
        helper.isTouchDispatchEnabled = on;
        return on;
    }

    /**
     * Sets whether swiping is enabled.
     *
     * @param helper  touch helper
     * @param enabled enabled
     * @return the new value
     */
    public static boolean setSwipeEnabled(HnStackViewCloseStateTouchHelper helper, boolean enabled) {
        helper.isSwipeEnabled = enabled;
        return enabled;
    }

    public static boolean setLocked(HnStackViewCloseStateTouchHelper helper, boolean isLock) {
        helper.isLocked = isLock;
        return isLock;
    }

    public boolean isLocked() {
        return isLocked;
    }

    /**
     * Sets is direct deleting.
     *
     * @param helper           touch helper
     * @param isDirectDeleting the is direct deleting
     * @return the boolean
     */
    public static boolean setDirectDeleting(HnStackViewCloseStateTouchHelper helper, boolean isDirectDeleting) {
        helper.isDirectDeleting = isDirectDeleting;
        return isDirectDeleting;
    }

    /**
     * Sets rolling direction.
     *
     * @param helper    touch helper
     * @param direction the direction
     * @return the direction
     */
    public static int setRollingDirection(HnStackViewCloseStateTouchHelper helper, int direction) {
        helper.rollingDirection = direction;
        return direction;
    }

    /**
     * Sets swipe action index.
     *
     * @param helper      touch helper
     * @param actionIndex the action index
     * @return the int
     */
    public static int setSwipeActionIndex(HnStackViewCloseStateTouchHelper helper, int actionIndex) {
        helper.swipeActionIndex = actionIndex;
        return actionIndex;
    }

    /**
     * Notifies the close state listener of a vertical rolling.
     *
     * @param helper    touch helper
     * @param animation animation type
     */
    public static void notifyVerticalRollingUp(HnStackViewCloseStateTouchHelper helper, int animation) {
        helper.dispatchRollingUp(animation);
    }

    /**
     * Sets pending animation type.
     *
     * @param helper               touch helper
     * @param pendingAnimationType the pending animation type
     * @return the int
     */
    public static int setPendingAnimationType(HnStackViewCloseStateTouchHelper helper, int pendingAnimationType) {
        helper.pendingAnimationType = pendingAnimationType;
        return pendingAnimationType;
    }

    /**
     * Sets the current layer.
     *
     * @param helper       touch helper
     * @param currentLayer the layer
     * @return the layer
     */
    public static int setCurrentLayer(HnStackViewCloseStateTouchHelper helper, int currentLayer) {
        helper.currentLayer = currentLayer;
        return currentLayer;
    }

    /**
     * Sets the touched view.
     *
     * @param helper      touch helper
     * @param touchedView the touched view
     * @return the touched view
     */
    public static HnStackItemContainerView setTouchedView(HnStackViewCloseStateTouchHelper helper,
            HnStackItemContainerView touchedView) {
        helper.touchedView = touchedView;
        return touchedView;
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            // Nulled after recycling so no code reads a recycled tracker.
            velocityTracker = null;
        }
    }

    private void releaseAdapterLockPlaceholder() {
        topContainerView = null;
        bottomContainerView = null;
        isTouchActive = false;
    }

    /**
     * Release adapter lock.
     */
    private void unlockAdapter() {
        // Releases what CardAnimator.onAnimationStart took and runs the close-state animations
        // queued meanwhile. Nothing happens without both adapter and stack view.
        if (adapter != null && stackView != null) {
            adapter.resetOpLock(1);
            stackView.mCloseStateAnimator.dispatchAnimationEvent(3, 1);
            stackView.mCloseStateAnimator.executePendingList(true);
            adapter.mNeedSkipAnimation = false;
            HnLogger.info(LOG_TAG, "executeAnimatePendingList: release LOCK and mIsDoingRecoverAnim is false");
        }
    }

    /**
     * Sets swiping holder.
     *
     * @param viewHolder we are swiping over
     * @param actionState state for this interaction
     */
    public void setSwipingHolder(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // Reselecting the same holder in the same state does nothing: no animation is ended and no
        // flags are recomputed.
        if (viewHolder == swipingHolder && actionState == swipeActionIndex) {
            return;
        }
        // Any animation on the incoming holder is cancelled with a recovery request before it is
        // taken over. currentAnimator is cleared even if it belonged to another holder.
        endAnimationFor(viewHolder, true);
        swipeActionIndex = actionState;
        // For actionState 1 the mask is (1 << 16) - 1 = 0xFFFF, which keeps the idle and swipe
        // bytes. The shift by 8 below then leaves only the swipe byte. For state 0 the mask is
        // 0xFF and the shift is 0.
        final int actionStateMask = (1 << (BITS_PER_BYTE * actionState + BITS_PER_BYTE)) - 1;
        // A null holder still updates swipeActionIndex but keeps the previous swipingHolder and
        // swipeFlags.
        if (viewHolder != null) {
            swipeFlags = (actionStateMask & callback.getAbsoluteMovementFlags(stackView, viewHolder))
                    >> (swipeActionIndex * BITS_PER_BYTE);
            swipingHolder = viewHolder;
        }
        stackView.invalidate();
    }

    private void registerTouchListeners() {
        final ViewConfiguration vc = ViewConfiguration.get(stackView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        stackView.addOnItemTouchListener(itemTouchListener);
        stackView.addOnChildAttachStateChangeListener(this);
    }

    /**
     * Detach swipe helper.
     */
    private void detachFromStackView() {
        stackView.removeOnItemTouchListener(itemTouchListener);
        stackView.removeOnChildAttachStateChangeListener(this);
        // The running animator's holder returns to zero translation, but the animator itself is
        // not cancelled here.
        if (currentAnimator != null && currentAnimator.holder != null) {
            callback.clearView(stackView, currentAnimator.holder);
        }
        currentAnimator = null;
        releaseVelocityTracker();
    }

    /**
     * Selects the touched view for swiping once the move exceeds the touch slop in an allowed direction.
     *
     * @param action touch action
     * @param event  That event.
     */
    public void checkSelectForSwipe(int action, MotionEvent event) {
        // Only a move while nothing is selected and the adapter has items can start a swipe. Once
        // swipingHolder is set, later moves skip selection.
        if (swipingHolder != null || action != MotionEvent.ACTION_MOVE
                || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        HnLogger.info(LOG_TAG, " checkSelectForSwipe start = " + event.getAction());
        // Same raw-coordinate rule as updateSwipeOffset, but the slop is not subtracted here.
        float newDeltaX = event.getRawX() - downX;
        float newDeltaY = event.getRawY() - downY;
        float absDeltaX = Math.abs(newDeltaX);
        float absDeltaY = Math.abs(newDeltaY);
        // The move is ignored only while both axes stay under the touch slop. Crossing it on
        // either axis continues.
        if (absDeltaX < touchSlop && absDeltaY < touchSlop) {
            return;
        }
        if (callback == null) {
            return;
        }
        // A move is horizontal only if it is more than 1.6 times as wide as tall: 30 by 15 is
        // horizontal (30 > 24), 20 by 15 is vertical. Horizontal also needs a touched view and
        // mIsRollNext unset. createSuccessUpAnimator sets that flag.
        if (absDeltaX > absDeltaY * HORIZONTAL_DIRECTION_RATIO) {
            if (touchedView == null || adapter.mIsRollNext) {
                return;
            }
            // The default directions chosen here feed getAbsoluteMovementFlags just below.
            callback.changeDefaultSwipeDirs(true);
        } else {
            callback.changeDefaultSwipeDirs(false);
        }
        if (touchedView == null) {
            return;
        }
        final RecyclerView.ViewHolder target = stackView.getChildViewHolder(touchedView);
        final int dirFlags = (callback.getAbsoluteMovementFlags(stackView, target) & SECOND_BYTE_MASK)
                >> BITS_PER_BYTE;

        if (dirFlags == 0) {
            return;
        }
        boolean canMoveOnThisDirection;
        // The same ratio test is repeated so this matches the branch above. A move whose sign
        // points to a disallowed direction selects nothing.
        if (absDeltaX > absDeltaY * HORIZONTAL_DIRECTION_RATIO) {
            canMoveOnThisDirection = !(newDeltaX < 0 && (dirFlags & LEFT) == 0);
            if (canMoveOnThisDirection) {
                canMoveOnThisDirection = !(newDeltaX > 0 && (dirFlags & RIGHT) == 0);
            }
        } else {
            canMoveOnThisDirection = !(newDeltaY < 0 && (dirFlags & UP) == 0);
            if (canMoveOnThisDirection) {
                canMoveOnThisDirection = !(newDeltaY > 0 && (dirFlags & DOWN) == 0);
            }
        }
        if (canMoveOnThisDirection) {
            // Offsets are cleared before selection. updateSwipeOffset later computes them again
            // from downX and downY.
            deltaX = 0;
            deltaY = 0;
            setSwipingHolder(target, ACTION_STATE_SWIPE);
        }
    }

    /**
     * Update swipe offset.
     *
     * @param event event
     * @param dirFlag  dirFlag
     */
    public void updateSwipeOffset(MotionEvent event, int dirFlag) {
        // downX and downY must hold raw screen coordinates, since they are compared with getRawX
        // and getRawY.
        deltaX = event.getRawX() - downX;
        deltaY = event.getRawY() - downY;
        // The touch slop is subtracted so the offset starts at 0 when the slop is crossed. With
        // slop 8, a raw delta of 20 becomes 12, -20 becomes -12, and 5 becomes 0.
        if (Math.abs(deltaX) < touchSlop) {
            deltaX = 0;
        } else if (deltaX > 0) {
            deltaX -= touchSlop;
        } else {
            deltaX += touchSlop;
        }
        if (Math.abs(deltaY) < touchSlop) {
            deltaY = 0;
        } else if (deltaY > 0) {
            deltaY -= touchSlop;
        } else {
            deltaY += touchSlop;
        }
        // Directions missing from dirFlag clamp the offset to the other side. Without LEFT, deltaX
        // never goes below 0; without RIGHT, never above 0; with neither it stays 0. UP and DOWN
        // clamp deltaY the same way.
        if ((dirFlag & LEFT) == 0) {
            deltaX = Math.max(0, deltaX);
        }
        if ((dirFlag & RIGHT) == 0) {
            deltaX = Math.min(0, deltaX);
        }
        if ((dirFlag & UP) == 0) {
            deltaY = Math.max(0, deltaY);
        }
        if ((dirFlag & DOWN) == 0) {
            deltaY = Math.min(0, deltaY);
        }
    }

    /**
     * Obtains a velocity tracker for detecting gesture velocity.
     */
    public void obtainVelocityTracker() {
        // A previous tracker is recycled first, so each gesture starts with an empty tracker.
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = VelocityTracker.obtain();
    }

    /**
     * Creates the recovery animator.
     *
     * @param helper          touch helper
     * @param viewHolder      the view holder
     * @param keepTouchedView whether the touched view is kept after the animation
     * @return the animator
     */
    public static CardAnimator createRecoveryAnimatorFor(HnStackViewCloseStateTouchHelper helper,
            RecyclerView.ViewHolder viewHolder, boolean keepTouchedView) {
        return helper.createRecoveryAnimator(viewHolder, keepTouchedView);
    }

    private CardAnimator createRecoveryAnimator(RecyclerView.ViewHolder viewHolder, final boolean keepTouchedView) {
        // FLING_BACK_FROM_LEFT maps to createBigCardTransformAnimator in CardAnimator. touchedView
        // must be set. The animator is returned unstarted.
        pendingAnimationType = TOUCH_STATE_FLING_BACK_FROM_LEFT;
        if (touchedView.getStackItemView() != null) {
            stackView.setLayoutType(0);
        }
        return new CardAnimator(stackView, viewHolder, 0, pendingAnimationType, adapter, deltaY, deltaX) {
            @Override
            public void onAnimationEnd(Animator omitted) {
                // The touched view and offset survive when keepTouchedView is true. The lock is
                // released here, and super.onAnimationEnd releases it a second time.
                clearTouchState(!keepTouchedView);
                currentAnimator = null;
                pendingAnimationType = 0;
                HnStackViewCloseStateTouchHelper.this.stackView.setLayoutType(0);
                unlockAdapter();
                super.onAnimationEnd(omitted);
                if (!isDoingRecoverAnim) {
                    HnLogger.info(LOG_TAG, "onAnimationEnd: mIsDoingRecoverAnim is false");
                    adapter.mNeedSkipAnimation = false;
                }
            }
        };
    }

    /**
     * End animation.
     *
     * @param viewHolder    The ViewHolder whose animation should be stopped.
     * @param isImmediately flag merged into the animator's recovery request
     */
    public void endAnimationFor(RecyclerView.ViewHolder viewHolder, boolean isImmediately) {
        CardAnimator animator = currentAnimator;
        // Only an animator on the same holder is cancelled. currentAnimator is cleared in every
        // case, so an animator on another holder keeps running untracked.
        if (animator != null && animator.holder == viewHolder) {
            // The recovery request is sticky: a later false does not undo an earlier true.
            animator.isRecoveryRequested |= isImmediately;
            // A finished animator is not cancelled again.
            if (!animator.isFinished) {
                animator.cancelAnimator();
            }
        }
        currentAnimator = null;
    }

    public static HnManualStackViewAdapter getAdapter(HnStackViewCloseStateTouchHelper helper) {
        return helper.adapter;
    }

    /**
     * Recycles the assigned velocity tracker.
     *
     * @param helper touch helper
     */
    public static void recycleVelocityTracker(HnStackViewCloseStateTouchHelper helper) {
        helper.releaseVelocityTracker();
    }

    /**
     * Clears the top and bottom container views and the touch flag.
     *
     * @param helper touch helper
     */
    public static void setLockedPlaceholder(HnStackViewCloseStateTouchHelper helper) {
        helper.releaseAdapterLockPlaceholder();
    }

    /**
     * Get the current count of active.
     *
     * @param helper touch helper
     * @return active count.
     */
    public static int getActiveCount(HnStackViewCloseStateTouchHelper helper) {
        return helper.activeCount;
    }

    public static int incrementActiveCount(HnStackViewCloseStateTouchHelper helper) {
        // Post-increment: returns the count before adding one.
        return helper.activeCount++;
    }

    public static int decrementActiveCount(HnStackViewCloseStateTouchHelper helper) {
        // Post-decrement: returns the count before subtracting one.
        return helper.activeCount--;
    }

    /**
     * Get the current type of animation.
     *
     * @param helper touch helper
     * @return animation type.
     */
    public static int getPendingAnimationType(HnStackViewCloseStateTouchHelper helper) {
        return helper.pendingAnimationType;
    }

    /**
     * Get whether touch dispatch is enabled.
     *
     * @param helper touch helper
     * @return touch dispatch status.
     */
    public static boolean isTouchDispatchEnabled(HnStackViewCloseStateTouchHelper helper) {
        return helper.isTouchDispatchEnabled;
    }

    /**
     * Get the current touch view.
     *
     * @param helper touch helper
     * @return touch view.
     */
    public static HnStackItemContainerView getTouchedView(HnStackViewCloseStateTouchHelper helper) {
        return helper.touchedView;
    }

    /**
     * Get the current status of swipe.
     *
     * @param helper touch helper
     * @return swipe status.
     */
    public static boolean isSwipeEnabled(HnStackViewCloseStateTouchHelper helper) {
        return helper.isSwipeEnabled;
    }

    /**
     * Card animator.
     */
    public static class CardAnimator implements Animator.AnimatorListener {
        private static final long FAST_DURATION = 150;

        private static final long MEDIUM_DURATION = 200;

        private static final long SHORT_DURATION = 150;

        private static final long LONG_DURATION = 400;
        public final int swipeDirection;
        public AnimatorSet animatorSet = new AnimatorSet();
        public RecyclerView.ViewHolder holder;
        public boolean isRecoveryRequested = false;
        public boolean isDoingRecoverAnim;
        /**
         * Set to true once the animation has been ended or canceled.
         */
        public boolean isFinished = false;

        public HnManualStackView stackView;
        public HnManualStackViewAdapter adapter;
        public float deltaX;
        public float deltaY;
        private View currentLayerView;

        /**
         * Constructor.
         *
         * @param stackView HnManualStackView
         * @param adapter   Adapter for HnManualStackView.
         */
        public CardAnimator(HnManualStackView stackView, HnManualStackViewAdapter adapter) {
            this.adapter = adapter;
            this.stackView = stackView;
            // This constructor builds no animation and sets no holder; swipeDirection is -1.
            this.swipeDirection = -1;
        }

        /**
         * Constructor.
         *
         * @param stackView    HnManualStackView
         * @param viewHolder   ViewHolder
         * @param movementFlag swipe direction
         * @param animatorName touch state selecting the animation
         * @param adapter      Adapter for HnManualStackView.
         * @param dX           first offset
         * @param dY           second offset
         */
        public CardAnimator(HnManualStackView stackView, RecyclerView.ViewHolder viewHolder, int movementFlag,
                int animatorName, HnManualStackViewAdapter adapter, float dX, float dY) {
            // Velocity defaults to 0, which createFlingLeftAnimator treats as a slow fling.
            this(stackView, viewHolder, movementFlag, animatorName, adapter, dX, dY, 0);
        }

        /**
         * Constructor.
         *
         * @param stackView    HnManualStackView
         * @param viewHolder   ViewHolder
         * @param movementFlag swipe direction
         * @param animatorName touch state selecting the animation
         * @param adapter      Adapter for HnManualStackView.
         * @param dX           first offset
         * @param dY           second offset
         * @param velocity     swipe velocity
         */
        public CardAnimator(HnManualStackView stackView, RecyclerView.ViewHolder viewHolder, int movementFlag,
                int animatorName, HnManualStackViewAdapter adapter, float dX, float dY, float velocity) {
            this.swipeDirection = movementFlag;
            this.adapter = adapter;
            this.stackView = stackView;
            this.holder = viewHolder;
            this.deltaX = dX;
            this.deltaY = dY;

            // These touch states get a dedicated animation and count as non-recovery. Any other
            // value goes through createSwipeAnimator and marks a recovery, so onAnimationStart and
            // onAnimationEnd leave mNeedSkipAnimation alone.
            if (animatorName == TOUCH_STATE_FLING_LEFT
                    || animatorName == TOUCH_STATE_FLING_BACK_FROM_LEFT
                    || animatorName == TOUCH_STATE_DIRECT_FLING_LEFT
                    || animatorName == TOUCH_STATE_FLING_LEFT_DISAPPEAR
                    || animatorName == TOUCH_STATE_FLING_LEFT_DISAPPEAR_REPLACE
                    || animatorName == TOUCH_STATE_UPDATE_DISAPPEAR
                    || animatorName == TOUCH_STATE_MOVING_SPRING_BACK) {
                isDoingRecoverAnim = false;
                animatorSet.playTogether(createAnimatorForType(animatorName, velocity));
            } else {
                isDoingRecoverAnim = true;
                animatorSet.playTogether(createSwipeAnimator());
            }
            // The animator listens to its own set, so starting and ending it drives the adapter
            // lock.
            animatorSet.addListener(this);
        }

        /**
         * Start animation.
         */
        public void startAnimator() {
            animatorSet.start();
        }

        /**
         * Cancel animation.
         */
        public void cancelAnimator() {
            // AnimatorSet.cancel on a started set also delivers onAnimationEnd, so a cancelled
            // animator still releases the lock.
            animatorSet.cancel();
            // isFinished is set only after cancel returns, so the end callbacks still see false.
            isFinished = true;
        }

        /**
         * The synchronous end, manually terminates the animation.
         */
        public void endAnimator() {
            // end() jumps every child to its final value and calls onAnimationEnd synchronously.
            animatorSet.end();
            isFinished = true;
        }

        /**
         * Animation executing.
         *
         * @return animation is executing?
         */
        public boolean isRunning() {
            return animatorSet.isRunning();
        }

        private float getMaskAlpha() {
            // Without a stack view the mask target is 0.
            if (stackView == null) {
                return 0f;
            }
            return stackView.getStackViewMaskAlpha();
        }

        /**
         * Creates the animation that moves the current card up and returns the next card.
         *
         * @return animation set
         */
        public AnimatorSet createCancelDownAnimator() {
            HnLogger.info(LOG_TAG, "getCancelDownAnimator mCurrentLayer = " + adapter.getCurrentLayer());
            AnimatorSet cancelSet = new AnimatorSet();
            // Only layoutType 1 has a cancel-down animation; other types get an empty set.
            if (stackView.layoutType != 1) {
                return cancelSet;
            }
            final int currentLayer = adapter.getCurrentLayerPositions();
            HnStackItemContainerView currentRightView = stackView.getContainerViewAtIndex(currentLayer);
            final int nextLayer = adapter.getStackItem(adapter.getNextLayer()).getPosition();
            HnStackItemContainerView bottomRightView = stackView.getContainerViewAtIndex(nextLayer);
            if (currentRightView == null || bottomRightView == null) {
                HnLogger.error(LOG_TAG, " cancel down return currentRightView = " + currentRightView);
                return cancelSet;
            }
            Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
            animateCardUp(interpolator, currentRightView, cancelSet);
            animateNextCardBack(interpolator, bottomRightView, cancelSet);
            return cancelSet;
        }

        /**
         * Specifies that the selection is incomplete and upward-swipe.
         * During this process, the foreground and background layers are returned to their original locations.
         *
         * @return animation set
         */
        public AnimatorSet createCancelUpAnimator() {
            HnLogger.info(LOG_TAG, "getCancelUpAnimator mCurrentLayer = " + adapter.getCurrentLayer());
            AnimatorSet set = new AnimatorSet();
            final int currentLayer = adapter.getCurrentLayer();
            final int currentPosition = adapter.getStackItem(currentLayer).getPosition();
            currentLayerView = stackView.getContainerViewAtIndex(currentPosition);
            final int nextLayer = adapter.getStackItem(adapter.getNextLayer()).getPosition();
            HnStackItemContainerView bottomLayerView = stackView.getContainerViewAtIndex(nextLayer);
            if (currentLayerView == null || bottomLayerView == null) {
                HnLogger.error(LOG_TAG,
                        "currentLayerView = " + currentLayerView + " bottomLayerView = " + bottomLayerView);
                return set;
            }
            Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
            playCancelUpCurrent(currentLayerView, set, SHORT_DURATION, interpolator);
            playCancelUpBottom(bottomLayerView, set, SHORT_DURATION, interpolator);
            return set;
        }

        /**
         * Specifies that the selection is complete and downward-swipe.
         *
         * @return animation set
         */
        public AnimatorSet createSuccessDownAnimator() {
            HnLogger.info(LOG_TAG, "getSuccessDownAnimator mCurrentLayer = " + adapter.getCurrentLayer());
            AnimatorSet set = new AnimatorSet();
            final int currentPosition = adapter.getCurrentLayerPositions();
            HnStackItemContainerView currentRightView = stackView.getContainerViewAtIndex(currentPosition);
            final int bottomPosition = adapter.getStackItem(adapter.getNextLayer()).getPosition();
            HnStackItemContainerView bottomRightView = stackView.getContainerViewAtIndex(bottomPosition);
            if (currentRightView == null || bottomRightView == null) {
                HnLogger.error(LOG_TAG, " success down return currentRightView = " + currentRightView);
                return set;
            }
            Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
            animateCurrentCardDown(interpolator, currentRightView, set);
            animateNextCardIn(interpolator, bottomRightView, set);
            return set;
        }

        /**
         * Specifies that the selection is complete and upward-swipe.
         * During this process, the foreground layer slides up and the back layer appears.
         *
         * @param duration animation duration
         * @return animation set
         */
        public AnimatorSet createSuccessUpAnimator(long duration) {
            HnLogger.info(LOG_TAG, "getSuccessUpAnimator mCurrentLayer = " + adapter.getCurrentLayer());
            // Set before the views are looked up, so it is set even when the returned set is
            // empty. checkSelectForSwipe refuses horizontal swipes while it is set.
            adapter.mIsRollNext = true;
            final int currentPosition = adapter.getStackItem(adapter.getCurrentLayer()).getPosition();
            currentLayerView = stackView.getContainerViewAtIndex(currentPosition);
            final int bottomPosition = adapter.getStackItem(adapter.getNextLayer()).getPosition();
            HnStackItemContainerView bottomLayerView = stackView.getContainerViewAtIndex(bottomPosition);
            AnimatorSet set = new AnimatorSet();
            if (currentLayerView == null || bottomLayerView == null) {
                HnLogger.error(LOG_TAG, " success up return = " + currentLayerView);
                return set;
            }
            Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
            // Moves the card fully above the top edge: height 400 with 20 top padding gives -420.
            // A card already translated at least that far is not moved again.
            int cardUpY = -(currentLayerView.getHeight() + stackView.getPaddingTop());
            if (Math.abs(currentLayerView.getTranslationY()) < Math.abs(cardUpY)) {
                set.playTogether(HnStackViewAnimationUtils.getCardTranslateYAnimator(currentLayerView,
                        currentLayerView.getTranslationY(),
                        cardUpY,
                        duration,
                        0L,
                        interpolator));
            }
            playRecovery(bottomLayerView, set, duration, interpolator);
            return set;
        }

        /**
         * The animation of sliding card.
         *
         * @return animation set
         */
        public AnimatorSet createSwipeAnimator() {
            // Nothing is played unless deltaY is 0. Then a positive deltaX picks the down pair and
            // any other the up pair. swipeDirection DOWN picks the success animation and LEFT the
            // cancel one; any other direction leaves the set empty.
            AnimatorSet set = new AnimatorSet();
            if (deltaY == 0) {
                if (deltaX > 0) {
                    if (swipeDirection == DOWN) {
                        set.playTogether(createSuccessDownAnimator());
                    }
                    if (swipeDirection == LEFT) {
                        set.playTogether(createCancelDownAnimator());
                    }
                } else {
                    if (swipeDirection == DOWN) {
                        set.playTogether(createSuccessUpAnimator(MEDIUM_DURATION));
                    }
                    if (swipeDirection == LEFT) {
                        set.playTogether(createCancelUpAnimator());
                    }
                }
            }
            return set;
        }

        /**
         * Creates the animation for the given touch state.
         *
         * @param animatorName touch state
         * @param velocity     swipe velocity
         * @return AnimatorSet animatorSet
         */
        public AnimatorSet createAnimatorForType(int animatorName, float velocity) {
            AnimatorSet animatorSet = new AnimatorSet();
            if (animatorName == TOUCH_STATE_FLING_LEFT || animatorName == TOUCH_STATE_DIRECT_FLING_LEFT) {
                animatorSet = createFlingLeftAnimator(animatorName, velocity);
            } else if (animatorName == TOUCH_STATE_FLING_LEFT_DISAPPEAR
                    || animatorName == TOUCH_STATE_FLING_LEFT_DISAPPEAR_REPLACE) {
                animatorSet = createFlingLeftDisappearAnimator(animatorName, velocity);
            } else if (animatorName == TOUCH_STATE_UPDATE_DISAPPEAR) {
                animatorSet = createUpdateDisappearAnimator(animatorName, velocity);
            } else if (animatorName == TOUCH_STATE_FLING_BACK_FROM_LEFT) {
                animatorSet = createBigCardTransformAnimator(animatorName, velocity);
            } else if (animatorName == TOUCH_STATE_MOVING_SPRING_BACK) {
                animatorSet = createSpringBackAnimator(animatorName, velocity);
            }
            return animatorSet;
        }

        /**
         * Moves the current card back horizontally and fades the next card out.
         *
         * @param animatorName touch state
         * @param velocity     swipe velocity
         * @return AnimatorSet
         */
        public AnimatorSet createBigCardTransformAnimator(int animatorName, float velocity) {
            AnimatorSet animatorSet = new AnimatorSet();
            final int currentPosition = adapter.getCurrentLayerPositions();
            View currentContainerView = stackView.getContainerViewAtIndex(currentPosition);
            final int bottomPosition = adapter.getStackItem(adapter.getNextLayer()).getPosition();
            View otherContainerView = stackView.getContainerViewAtIndex(bottomPosition);
            Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
            // The current container is used without a null check, so it must exist. It returns to
            // x 0 in 500 ms. Meanwhile the next card fades out, takes the stack mask alpha and
            // shrinks to 0.9.
            animatorSet.playTogether(HnStackViewAnimationUtils.getCardTranslateXAnimator(currentContainerView,
                    currentContainerView.getTranslationX(),
                    0.0F,
                    500L,
                    0L,
                    interpolator));
            if (otherContainerView != null) {
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardTransparencyAnimator(otherContainerView,
                        HnStackViewUtils.getViewAlpha(otherContainerView),
                        0.0F,
                        500L,
                        0L,
                        interpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardMaskAlphaAnimator(otherContainerView,
                        HnStackViewUtils.getMaskAlpha(otherContainerView),
                        getMaskAlpha(),
                        500L,
                        0L,
                        interpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardScaleAnimator(otherContainerView,
                        otherContainerView.getScaleX(),
                        0.9F,
                        500L,
                        0L,
                        interpolator));
            }
            return animatorSet;
        }

        /**
         * Creates the animation that flings the current card out to the left.
         *
         * @param animatorName touch state
         * @param velocity     swipe velocity
         * @return AnimatorSet
         */
        public AnimatorSet createFlingLeftAnimator(int animatorName, float velocity) {
            AnimatorSet animatorSet = new AnimatorSet();
            final int currentPosition = adapter.getCurrentLayerPositions();
            View currentContainerView = stackView.getContainerViewAtIndex(currentPosition);
            final int bottomPosition = adapter.getStackItem(adapter.getNextLayer()).getPosition();
            View bottomLayerView = stackView.getContainerViewAtIndex(bottomPosition);
            final boolean isFlingLeft = animatorName == TOUCH_STATE_DIRECT_FLING_LEFT;
            final float absVelocity = Math.abs(velocity);
            // A speed of 1500 or more in either direction counts as fast. Float.compare orders NaN
            // above every value, so a NaN speed takes the fast branch.
            final boolean isVelocityFaster = Float.compare(absVelocity, 1500.0F) >= 0;

            long duration;
            if (isVelocityFaster) {
                // Duration from the remaining distance and the velocity.
                float leftDistance = currentContainerView.getWidth()
                        + currentContainerView.getTranslationX();
                // Fast flings time the rest of the travel from the speed, treating velocity as per
                // second. Width 1000 with translationX -400 leaves 600 px, and at 2000 that is 600
                // / 2000 * 1000 = 300 ms. At 1500 a full 1000 px would need 666 ms, which the
                // clamp below cuts to 500.
                duration = (long) (leftDistance / absVelocity * 1000.0F);
            } else {
                // Duration from the distance already swiped.
                duration = 500L - (long) (-currentContainerView.getTranslationX()
                        / currentContainerView.getWidth() * 500.0F);
            }

            // Both branches are clamped to 0..500 ms. The slow branch gives less time the further
            // the card has already gone left: translationX -400 on width 1000 gives 500 - 200 =
            // 300 ms. A card moved right of its rest spot would get more than 500. A card already
            // past minus its width would get less than 0.
            duration = Math.max(duration, 0L);
            duration = Math.min(duration, 500L);

            Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
            // The card ends at minus its own width.
            float translationX = -currentContainerView.getWidth();
            animatorSet.playTogether(HnStackViewAnimationUtils.getCardTranslateXAnimator(currentContainerView,
                    currentContainerView.getTranslationX(),
                    translationX,
                    duration,
                    0L,
                    interpolator));
            if (bottomLayerView != null) {
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardTransparencyAnimator(bottomLayerView,
                        isFlingLeft
                                ? 0.6F
                                : HnStackViewUtils.getViewAlpha(bottomLayerView),
                        1.0F,
                        500L,
                        0L,
                        interpolator));
                // A direct fling starts the next card from fixed values: alpha 0.6, scale 0.85 and
                // about 0.4 of the stack mask alpha. A dragged fling starts it from its current
                // state. Either way it ends fully shown in 500 ms.
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardMaskAlphaAnimator(bottomLayerView,
                        isFlingLeft
                                ? getMaskAlpha() * 0.39999998F
                                : HnStackViewUtils.getMaskAlpha(bottomLayerView),
                        0.0F,
                        500L,
                        0L,
                        interpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardScaleAnimator(bottomLayerView,
                        isFlingLeft ? 0.85F : bottomLayerView.getScaleX(),
                        1.0F,
                        500L,
                        0L,
                        interpolator));
            }
            return animatorSet;
        }

        /**
         * Creates the disappear animation after a left fling.
         *
         * @param animatorName touch state
         * @param velocity     swipe velocity
         * @return AnimatorSet
         */
        public AnimatorSet createFlingLeftDisappearAnimator(int animatorName, float velocity) {
            AnimatorSet animatorSet = new AnimatorSet();
            final int currentPosition = adapter.getCurrentLayerPositions();
            View thisContainerView = stackView.getContainerViewAtIndex(currentPosition);
            final int bottomPosition = adapter.getStackItem(adapter.getNextLayer()).getPosition();
            View otherContainerView = stackView.getContainerViewAtIndex(bottomPosition);
            Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
            if (thisContainerView != null) {
                // The current card grows to 1.05 over 500 ms while fading to 0 over 400 ms after a
                // 100 ms delay, so both finish at 500 ms. The next card comes fully forward in the
                // same 500 ms.
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardScaleAnimator(thisContainerView,
                        thisContainerView.getScaleX(),
                        1.05F,
                        500L,
                        0L,
                        interpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardTransparencyAnimator(thisContainerView,
                        HnStackViewUtils.getViewAlpha(thisContainerView),
                        0.0F,
                        400L,
                        100L,
                        interpolator,
                        true));
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardMaskAlphaAnimator(thisContainerView,
                        HnStackViewUtils.getMaskAlpha(thisContainerView),
                        getMaskAlpha(),
                        400L,
                        100L,
                        interpolator));
            } else {
                HnLogger.error(LOG_TAG, "getFlingLeftDisappearAnimator, thisContainerView is null!!");
            }
            if (otherContainerView != null) {
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardTransparencyAnimator(otherContainerView,
                        HnStackViewUtils.getViewAlpha(otherContainerView),
                        1.0F,
                        500L,
                        0L,
                        interpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardMaskAlphaAnimator(otherContainerView,
                        HnStackViewUtils.getMaskAlpha(otherContainerView),
                        0f,
                        500L,
                        0L,
                        interpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardScaleAnimator(otherContainerView,
                        otherContainerView.getScaleX(),
                        1.0F,
                        500L,
                        0L,
                        interpolator));
            }
            return animatorSet;
        }

        /**
         * Creates the disappear animation used on update.
         *
         * @param animatorName touch state
         * @param velocity     swipe velocity
         * @return AnimatorSet
         */
        public AnimatorSet createUpdateDisappearAnimator(int animatorName, float velocity) {
            AnimatorSet animatorSet = new AnimatorSet();
            final int currentPosition = adapter.getCurrentLayerPositions();
            View thisContainerView = stackView.getContainerViewAtIndex(currentPosition);
            final int bottomPosition = adapter.getStackItem(adapter.getNextLayer()).getPosition();
            View otherContainerView = stackView.getContainerViewAtIndex(bottomPosition);
            Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
            if (thisContainerView != null) {
                // Same timing as the fling-left disappear: scale to 1.05 over 500 ms, fade over
                // 400 ms after 100 ms.
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardScaleAnimator(thisContainerView,
                        thisContainerView.getScaleX(),
                        1.05F,
                        500L,
                        0L,
                        interpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardTransparencyAnimator(thisContainerView,
                        HnStackViewUtils.getViewAlpha(thisContainerView),
                        0.0F,
                        400L,
                        100L,
                        interpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardMaskAlphaAnimator(thisContainerView,
                        HnStackViewUtils.getMaskAlpha(thisContainerView),
                        getMaskAlpha(),
                        400L,
                        100L,
                        interpolator));
            } else {
                HnLogger.error(LOG_TAG, "getUpdateDisappearAnimator, thisContainerView is null!!");
            }
            if (otherContainerView != null) {
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardTransparencyAnimator(otherContainerView,
                        HnStackViewUtils.getViewAlpha(otherContainerView),
                        1.0F,
                        500L,
                        0L,
                        interpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardMaskAlphaAnimator(otherContainerView,
                        HnStackViewUtils.getMaskAlpha(otherContainerView),
                        0f,
                        500L,
                        0L,
                        interpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardScaleAnimator(otherContainerView,
                        otherContainerView.getScaleX(),
                        1.0F,
                        500L,
                        0L,
                        interpolator));
            }
            return animatorSet;
        }

        /**
         * Springs the cards back after a too short left swipe.
         *
         * @param animatorName touch state
         * @param velocity     swipe velocity
         * @return AnimatorSet
         */
        public AnimatorSet createSpringBackAnimator(int animatorName, float velocity) {
            AnimatorSet animatorSet = new AnimatorSet();
            final int currentPosition = adapter.getCurrentLayerPositions();
            View thisContainerView = stackView.getContainerViewAtIndex(currentPosition);
            final int bottomPosition = adapter.getStackItem(adapter.getNextLayer()).getPosition();
            View otherContainerView = stackView.getContainerViewAtIndex(bottomPosition);
            Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
            if (thisContainerView != null) {
                // Spring back takes 150 ms. The current card returns to x 0 and scale 1. The next
                // card goes back behind it: y 0, alpha 0, stack mask alpha, scale 0.9.
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardTranslateXAnimator(thisContainerView,
                        thisContainerView.getTranslationX(),
                        0.0F,
                        150L,
                        0L,
                        interpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardScaleAnimator(thisContainerView,
                        thisContainerView.getScaleX(),
                        1.0F,
                        150L,
                        0L,
                        interpolator));
            }
            if (otherContainerView != null) {
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardTranslateYAnimator(otherContainerView,
                        otherContainerView.getTranslationY(),
                        0.0F,
                        150L,
                        0L,
                        interpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardTransparencyAnimator(otherContainerView,
                        HnStackViewUtils.getViewAlpha(otherContainerView),
                        0.0F,
                        150L,
                        0L,
                        interpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardMaskAlphaAnimator(otherContainerView,
                        HnStackViewUtils.getMaskAlpha(otherContainerView),
                        getMaskAlpha(),
                        150L,
                        0L,
                        interpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardScaleAnimator(otherContainerView,
                        otherContainerView.getScaleX(),
                        0.9F,
                        150L,
                        0L,
                        interpolator));
            }
            return animatorSet;
        }

        /**
         * Action triggered when the current animation is about to begin.
         *
         * @param omitted notification for animation is about to begin
         */
        @Override
        public void onAnimationStart(Animator omitted) {
            // Without a stack view or adapter the animator touches no locks, neither at start nor
            // at end.
            if (stackView == null || adapter == null) {
                return;
            }
            // Start and end are paired: state (3, 0) and op lock 1 are taken here and undone in
            // onAnimationEnd. An override that skips super.onAnimationEnd leaves them held.
            stackView.mCloseStateAnimator.dispatchAnimationEvent(3, 0);
            adapter.tryAcquireOpLock(1);
            // Only non-recovery animations set mNeedSkipAnimation, and onAnimationEnd clears it
            // under the same condition.
            if (!isDoingRecoverAnim) {
                HnLogger.info(LOG_TAG, "onAnimationStart: mIsDoingRecoverAnim is true");
                adapter.mNeedSkipAnimation = true;
            }
        }

        /**
         * Action triggered after the animation cancel.
         *
         * @param omitted cancel terminated sub-animation
         */
        @Override
        public void onAnimationCancel(Animator omitted) {
        }

        /**
         * Action triggered after the animation ends.
         *
         * @param omitted notified to all animation
         */
        @Override
        public void onAnimationEnd(Animator omitted) {
            if (stackView == null || adapter == null) {
                return;
            }
            adapter.resetOpLock(1);
            stackView.mCloseStateAnimator.dispatchAnimationEvent(3, 1);
            if (!isDoingRecoverAnim) {
                HnLogger.info(LOG_TAG, "onAnimationEnd: mIsDoingRecoverAnim is false");
                adapter.mNeedSkipAnimation = false;
            }
        }

        /**
         * Action triggered when the animation repeats.
         *
         * @param omitted notification for animation back to back
         */
        @Override
        public void onAnimationRepeat(Animator omitted) {
        }

        private void animateCurrentCardDown(Interpolator interpolator, View currentRightView, AnimatorSet currentSet) {
            playSuccessDownCurrent(currentRightView, currentSet, interpolator);
        }

        private void animateCardUp(Interpolator interpolator, View currentRightView, AnimatorSet currentSet) {
            // Same off-top target as createSuccessUpAnimator, but always played, over 400 ms.
            int cardUpY = -(currentRightView.getHeight() + stackView.getPaddingTop());
            currentSet.playTogether(HnStackViewAnimationUtils.getCardTranslateYAnimator(currentRightView,
                    currentRightView.getTranslationY(),
                    cardUpY,
                    LONG_DURATION,
                    0L,
                    interpolator));
        }

        private void animateNextCardIn(Interpolator interpolator, View bottomRightView, AnimatorSet bottomSet) {
            playNextCardAnimation(bottomRightView, bottomSet, FAST_DURATION, interpolator);
        }

        private void animateNextCardBack(Interpolator interpolator, View bottomRightView, AnimatorSet bottomSet) {
            playCancelDownNext(bottomRightView, bottomSet, LONG_DURATION, interpolator);
        }

        private void playCancelDownNext(View tempContainerView,
                AnimatorSet thisSet,
                long duration,
                Interpolator interpolator) {
            if (null == tempContainerView) {
                HnLogger.error(LOG_TAG, "cancelDownNextSet: view is null");
                return;
            }
            // Brings the next card fully forward over the given duration, the same targets as
            // playRecovery.
            thisSet.playTogether(HnStackViewAnimationUtils.getCardTranslateYAnimator(tempContainerView,
                    tempContainerView.getTranslationY(),
                    0.0F,
                    duration,
                    0L,
                    interpolator));
            thisSet.playTogether(HnStackViewAnimationUtils.getCardScaleAnimator(tempContainerView,
                    tempContainerView.getScaleX(),
                    1.0F,
                    duration,
                    0L,
                    interpolator));
            thisSet.playTogether(HnStackViewAnimationUtils.getCardTransparencyAnimator(tempContainerView,
                    HnStackViewUtils.getViewAlpha(tempContainerView),
                    1.0F,
                    duration,
                    0L,
                    interpolator));
            thisSet.playTogether(HnStackViewAnimationUtils.getCardMaskAlphaAnimator(tempContainerView,
                    HnStackViewUtils.getMaskAlpha(tempContainerView),
                    0.0F,
                    duration,
                    0L,
                    interpolator));
        }

        private void playNextCardAnimation(View tempContainerView,
                AnimatorSet bottomSet,
                long duration,
                Interpolator interpolator) {
            if (null == tempContainerView) {
                HnLogger.error(LOG_TAG, "successDownNextSet: view is null");
                return;
            }
            bottomSet.playTogether(HnStackViewAnimationUtils.getCardTranslateYAnimator(tempContainerView,
                    tempContainerView.getTranslationY(),
                    0.0F,
                    duration,
                    0L,
                    interpolator));
            // Sends a card behind the front: y 0, scale 0.9, alpha 0 and the stack mask alpha.
            bottomSet.playTogether(HnStackViewAnimationUtils.getCardScaleAnimator(tempContainerView,
                    tempContainerView.getScaleX(),
                    0.9F,
                    duration,
                    0L,
                    interpolator));
            bottomSet.playTogether(HnStackViewAnimationUtils.getCardTransparencyAnimator(tempContainerView,
                    HnStackViewUtils.getViewAlpha(tempContainerView),
                    0.0F,
                    duration,
                    0L,
                    interpolator));
            bottomSet.playTogether(HnStackViewAnimationUtils.getCardMaskAlphaAnimator(tempContainerView,
                    HnStackViewUtils.getMaskAlpha(tempContainerView),
                    getMaskAlpha(),
                    duration,
                    0L,
                    interpolator));
        }

        private void playCancelUpCurrent(View tempContainerView,
                AnimatorSet currentSet,
                long duration,
                Interpolator interpolator) {
            if (null == tempContainerView) {
                HnLogger.error(LOG_TAG, "cancelUpCurrentAnimator: view is null");
                return;
            }
            currentSet.playTogether(HnStackViewAnimationUtils.getCardTranslateYAnimator(tempContainerView,
                    tempContainerView.getTranslationY(),
                    0.0F,
                    duration,
                    0L,
                    interpolator));
            currentSet.playTogether(HnStackViewAnimationUtils.getCardScaleAnimator(tempContainerView,
                    tempContainerView.getScaleX(),
                    1.0F,
                    duration,
                    0L,
                    interpolator));
        }

        private void playCancelUpBottom(View tempContainerView,
                AnimatorSet bottomSet,
                long duration,
                Interpolator interpolator) {
            if (null == tempContainerView) {
                HnLogger.error(LOG_TAG, "cancelUpBottomAnimator: view is null");
                return;
            }
            bottomSet.playTogether(HnStackViewAnimationUtils.getCardTranslateYAnimator(tempContainerView,
                    tempContainerView.getTranslationY(),
                    0.0F,
                    duration,
                    0L,
                    interpolator));
            bottomSet.playTogether(HnStackViewAnimationUtils.getCardTransparencyAnimator(tempContainerView,
                    HnStackViewUtils.getViewAlpha(tempContainerView),
                    0.0F,
                    duration,
                    0L,
                    interpolator));
            bottomSet.playTogether(HnStackViewAnimationUtils.getCardMaskAlphaAnimator(tempContainerView,
                    HnStackViewUtils.getMaskAlpha(tempContainerView),
                    getMaskAlpha(),
                    duration,
                    0L,
                    interpolator));
            bottomSet.playTogether(HnStackViewAnimationUtils.getCardScaleAnimator(tempContainerView,
                    tempContainerView.getScaleX(),
                    0.9F,
                    duration,
                    0L,
                    interpolator));
        }

        private void playRecovery(View tempContainerView,
                AnimatorSet bottomSet,
                long duration,
                Interpolator interpolator) {
            if (null == tempContainerView) {
                HnLogger.error(LOG_TAG, "setRecoveryAnimator: view is null");
                return;
            }
            // Brings a card fully forward: y 0, alpha 1, no mask, scale 1.
            bottomSet.playTogether(HnStackViewAnimationUtils.getCardTranslateYAnimator(tempContainerView,
                    tempContainerView.getTranslationY(),
                    0.0F,
                    duration,
                    0L,
                    interpolator));
            bottomSet.playTogether(HnStackViewAnimationUtils.getCardTransparencyAnimator(tempContainerView,
                    HnStackViewUtils.getViewAlpha(tempContainerView),
                    1.0F,
                    duration,
                    0L,
                    interpolator));
            bottomSet.playTogether(HnStackViewAnimationUtils.getCardMaskAlphaAnimator(tempContainerView,
                    HnStackViewUtils.getMaskAlpha(tempContainerView),
                    0.0F,
                    duration,
                    0L,
                    interpolator));
            bottomSet.playTogether(HnStackViewAnimationUtils.getCardScaleAnimator(tempContainerView,
                    tempContainerView.getScaleX(),
                    1.0F,
                    duration,
                    0L,
                    interpolator));
        }

        private void playSuccessDownCurrent(View tempContainerView,
                AnimatorSet currentSet,
                Interpolator interpolator) {
            if (null == tempContainerView) {
                HnLogger.error(LOG_TAG, "successDownCurrentSet: view is null");
                return;
            }
            currentSet.playTogether(HnStackViewAnimationUtils.getCardTranslateYAnimator(tempContainerView,
                    tempContainerView.getTranslationY(),
                    0.0F,
                    FAST_DURATION,
                    0L,
                    interpolator));
            currentSet.playTogether(HnStackViewAnimationUtils.getCardScaleAnimator(tempContainerView,
                    tempContainerView.getScaleX(),
                    1.0F,
                    FAST_DURATION,
                    0L,
                    interpolator));
        }
    }

    /**
     * Settles a long slide: message 1 is posted once an upward slide has gone on long enough while
     * direct deleting, and then opens the stack as a long slide.
     */
    private static final class MessageHandler extends Handler {
        private final WeakReference<HnStackViewCloseStateTouchHelper> helperRef;

        MessageHandler(HnStackViewCloseStateTouchHelper helper) {
            super(Looper.getMainLooper());
            helperRef = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            HnStackViewCloseStateTouchHelper helper = helperRef.get();
            if (msg.what != 1 || helper == null || helper.stackView == null) {
                return;
            }
            helper.stackView.openManualStack(false, true);
            if (helper.stackView.getCloseStateListener() != null) {
                helper.stackView.getCloseStateListener().onUserSwipeOpenStack(true);
            }
        }
    }
}
