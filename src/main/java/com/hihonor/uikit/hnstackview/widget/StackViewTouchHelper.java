/*
 * Drives swipe gestures on a RecyclerView-based stack of cards: it tracks the selected card, how
 * far and how fast the finger moved, and whether a release counts as a swipe. A touch listener
 * feeds events in. startDrag picks the horizontal or vertical callback and selects the top card,
 * updateDragOffset turns pointer positions into slop-adjusted dX and dY, and on release
 * getSwipeDirection decides the outcome from distance and fling speed. SwipeAnimation subclasses
 * then animate the top and next card and, through postSwipe, report a completed swipe to the
 * callback. Direction flags are packed one byte per action state, built and converted by the
 * Callback helpers.
 */
package com.hihonor.uikit.hnstackview.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnstackview.R;

public class StackViewTouchHelper implements RecyclerView.OnChildAttachStateChangeListener {
    private static final String TAG = "StackViewTouchHelper";

    /**
     * Action states index the byte of a packed flag word: idle directions sit in bits 0 to 7,
     * swipe directions in bits 8 to 15.
     */
    public static final int ACTION_STATE_IDLE = 0;

    public static final int ACTION_STATE_SWIPE = 1;

    /**
     * Direction bits, valid once a state's byte has been shifted down to the low byte. START and
     * END are layout-relative and map to LEFT or RIGHT through the Callback converters.
     */
    public static final int UP = 1;

    public static final int DOWN = 1 << 1;

    public static final int LEFT = 1 << 2;

    public static final int RIGHT = 1 << 3;

    public static final int START = 1 << 4;

    public static final int END = 1 << 5;

    /**
     * Static, so every helper shares it and it holds the slop of whichever stack view attached
     * last; it stays zero until addListeners runs.
     */
    private static int touchSlop;

    private static final int INVALID_POINTER_ID = -1;

    public static final int DIRECTION_FLAG_COUNT = 8;

    /**
     * Selects the swipe-state byte; callers shift the result right by 8 to get plain direction
     * bits.
     */
    public static final int SECOND_BYTE_MASK = 0x0000FF00;

    private static final int BYTE_MASK = 0x000000FF;

    private static final int VELOCITY_UNITS = 1000;

    /**
     * Loaded in attachToStackView; the minimum fling speed, in pixels per second, for a release to
     * count as a swipe before reaching the distance threshold.
     */
    private float swipeEscapeVelocity;

    /**
     * Upper limit passed to computeCurrentVelocity, so measured speeds are clamped to it.
     */
    private float swipeEscapeMaxVelocity;

    /**
     * Passed as a SwipeAnimation type; a released drag with no swipe direction uses CANCEL, any
     * positive direction SUCCESS.
     */
    public static final int ANIMATION_TYPE_SWIPE_CANCEL = 1 << 2;

    public static final int ANIMATION_TYPE_SWIPE_SUCCESS = 1 << 1;

    private HnStackViewAdapter adapter;

    /**
     * Set by startDrag to the horizontal or vertical callback of the current gesture; it stays
     * null until the first drag passes the slop.
     */
    public Callback selectedCallback;

    /**
     * Finger offsets from startX and startY with the touch slop removed and disallowed directions
     * clamped to zero by updateDragOffset.
     */
    public float dX;

    public float dY;

    /**
     * Where the gesture began; the listener rebases it when another pointer takes over.
     */
    public float startX;

    public float startY;

    public HnStackView stackView;

    /**
     * The card being dragged; while it is non-null the listener intercepts and consumes the
     * gesture.
     */
    public RecyclerView.ViewHolder selectedViewHolder = null;

    public VelocityTracker velocityTracker;

    /**
     * Sign of the last raw vertical offset, 1 or -1, which the listener uses to notice the finger
     * returning toward its start; reset to 1 whenever the preview ends.
     */
    public int swipeDirection = ACTION_STATE_SWIPE;


    private int actionState = ACTION_STATE_IDLE;

    /**
     * True while a downward drag shows the previous card as a preview; child detach events and
     * upward card moves are ignored meanwhile.
     */
    public boolean isInDownState = false;

    /**
     * Swipe-state direction bits of the selected card, extracted in setSelectedViewHolder and used
     * to clamp offsets.
     */
    public int selectedFlags;

    public int activePointerId = INVALID_POINTER_ID;

    /**
     * Release animation currently running; while it is set the listener swallows new touches.
     */
    public SwipeAnimation pendingAnimation;

    /**
     * Created once per helper and registered and removed together with this helper's attach
     * listener.
     */
    private final RecyclerView.OnItemTouchListener itemTouchListener = new StackViewTouchListener(this);

    public Callback horizontalCallback;

    public Callback verticalCallback;

    public StackViewTouchHelper(@NonNull Callback horizontalCallback, Callback verticalCallback) {
        this.horizontalCallback = horizontalCallback;
        this.verticalCallback = verticalCallback;
    }

    /**
     * Unregisters both listeners, clears the translation of a card still animating, then drops the
     * animation and the tracker.
     */
    private void removeListeners() {
        stackView.removeOnItemTouchListener(itemTouchListener);
        stackView.removeOnChildAttachStateChangeListener(this);
        if (pendingAnimation != null) {
            selectedCallback.clearView(stackView, pendingAnimation.viewHolder);
        }

        pendingAnimation = null;
        releaseVelocityTracker();
    }

    /**
     * Distance the finger must travel for a release to count as a swipe. With no horizontal offset
     * the gesture is vertical: a third of the height above the bottom padding when dragging down,
     * half of it when dragging up. Otherwise it is two thirds of the width inside the side
     * paddings. Example: height 1200 with no padding gives 400 down and 600 up; width 1080 gives
     * 720.
     */
    private float getSwipeThreshold() {
        if (dX == 0) {
            if (dY >= 0) {
                return (1 * (stackView.getHeight() - stackView.getPaddingBottom())) / 3f;
            }

            return (0.5f * (stackView.getHeight() - stackView.getPaddingBottom()));
        } else {
            return (2 * (stackView.getWidth() - stackView.getPaddingLeft() - stackView.getPaddingRight())) / 3f;
        }
    }

    /**
     * The tracker goes back to the platform pool and must not be used again, hence the null.
     */
    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * The slop is read from the view's context before any touch can arrive.
     */
    private void addListeners() {
        touchSlop = ViewConfiguration.get(stackView.getContext()).getScaledTouchSlop();
        stackView.addOnItemTouchListener(itemTouchListener);
        stackView.addOnChildAttachStateChangeListener(this);
    }

    /**
     * Re-attaching the same view does nothing; a different view first detaches the old one. Escape
     * velocities are reloaded from the new view's resources. The adapter is captured only on the
     * first attach; updateAdapter refreshes it later.
     */
    public void attachToStackView(@Nullable HnStackView stackView) {
        if (this.stackView == stackView) {
            return;
        }

        if (this.stackView != null) {
            removeListeners();
        }

        this.stackView = stackView;
        if (stackView != null) {
            final Resources resources = stackView.getResources();
            swipeEscapeVelocity = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
            swipeEscapeMaxVelocity = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
            addListeners();
        }

        if (adapter == null && this.stackView != null) {
            adapter = this.stackView.getAdapter();
        }
    }

    /**
     * False when no release animation exists; postSwipe keeps re-posting itself while this returns
     * true.
     */
    public boolean isSwipeAnimationCancelled() {
        if (pendingAnimation == null) {
            return false;
        }

        return pendingAnimation.cancelled;
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
    }

    /**
     * Always starts a fresh tracker, so velocity from an earlier gesture does not carry into this
     * one.
     */
    public void obtainVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }

        velocityTracker = VelocityTracker.obtain();
    }

    /**
     * Ignored during the pull-down preview, which reorders cards in the adapter and detaches
     * views. With no card selected the drag state is simply reset; otherwise a release animation
     * of the detached holder is cancelled without being marked handled, and the view's translation
     * is cleared.
     */
    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        RecyclerView.ViewHolder holder = stackView.getChildViewHolder(view);
        if (isInDownState) {
            return;
        }

        if (holder == null) {
            return;
        }

        if (selectedViewHolder == null) {
            resetState();
        } else {
            finishAnimation(holder, false);
            selectedCallback.clearView(stackView, holder);
        }
    }

    /**
     * Zero until a stack view has been attached.
     */
    public static int getTouchSlop() {
        return touchSlop;
    }

    /**
     * Clears per-gesture state only; pendingAnimation and the preview flag are left to their own
     * owners.
     */
    public void resetState() {
        releaseVelocityTracker();

        selectedViewHolder = null;

        dX = dY = 0f;

        actionState = ACTION_STATE_IDLE;

        selectedFlags = 0;
    }

    /**
     * Mutable transform for one card; the defaults are the identity transform with full opacity.
     */
    public static class TransBuilder {
        public float scaleX = 1f;

        public float scaleY = 1f;

        public float translationX = 0f;

        public float translationY = 0f;

        public float alpha = 1f;

        public TransBuilder() {
        }

        public TransBuilder(float scaleX, float scaleY, float translationX, float translationY, float alpha) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.translationX = translationX;
            this.translationY = translationY;
            this.alpha = alpha;
        }

        /**
         * Scale and translation are set directly, alpha through applyCardFade; a null view or
         * builder does nothing.
         */
        public static void setTrans(View view, StackViewTouchHelper.TransBuilder builder) {
            if (view == null) {
                return;
            }

            if (builder == null) {
                return;
            }

            view.setScaleX(builder.scaleX);
            view.setScaleY(builder.scaleY);
            view.setTranslationX(builder.translationX);
            view.setTranslationY(builder.translationY);
            HnStackViewUtils.applyCardFade(view, builder.alpha);
        }

        /**
         * Like setTrans but also needs an adapter, and resets the card background first when the
         * translation is about to change; reapplying the same translation skips that reset.
         */
        public static void setTransWithBakcRefresh(View view, StackViewTouchHelper.TransBuilder builder,
                                                   HnStackViewAdapter adapter) {
            if (view == null) {
                return;
            }

            if (builder == null) {
                return;
            }

            if (adapter == null) {
                return;
            }

            if (view.getTranslationY() != builder.translationY || view.getTranslationX() != builder.translationX) {
                HnStackViewUtils.resetCardBackground(view);
            }

            setTrans(view, builder);
        }
    }

    /**
     * Static accessor used by the listener; returns the state it stored.
     */
    public static int setActionState(StackViewTouchHelper helper, int actionState) {
        helper.actionState = actionState;
        return actionState;
    }

    /**
     * Exposes the private direction decision to the listener's release handling.
     */
    public static int getSwipeFlags(StackViewTouchHelper helper, RecyclerView.ViewHolder viewHolder) {
        return helper.getSwipeDirection(viewHolder);
    }

    /**
     * Release animation for the top card and the card beneath it. The constructor builds the whole
     * animator set at once from the given offsets and type, so the card views' transforms at that
     * moment become the start values. It listens to its own set, and subclasses override the empty
     * callbacks to act on completion.
     */
    public static class SwipeAnimation implements Animator.AnimatorListener {
        private static final long DURATION_FAST = 150;

        private static final long DURATION_MEDIUM = 200;

        private static final long DURATION_SLOW = 400;

        private static final long DURATION_FAST_CANCEL = 150;

        private static final long DURATION_SLOW_CANCEL = 400;

        private static final long DURATION_RECOVER = 150;

        public final int animationType;

        public RecyclerView.ViewHolder viewHolder;

        public float dX;

        public float dY;

        /**
         * Set through finishAnimation when a new selection replaces this animation; postSwipe then
         * drops the swipe.
         */
        public boolean handled = false;

        /**
         * Set by cancel(); postSwipe keeps waiting while the pending animation reports true.
         */
        public boolean cancelled = false;

        public AnimatorSet animatorSet;

        public HnStackView stackView;

        public HnStackViewAdapter adapter;

        public SwipeAnimation(HnStackView stackView, RecyclerView.ViewHolder viewHolder, int animationType,
                              HnStackViewAdapter adapter, float dX, float dY) {
            animatorSet = new AnimatorSet();
            this.animationType = animationType;
            this.adapter = adapter;
            this.stackView = stackView;
            this.viewHolder = viewHolder;
            this.dX = dX;
            this.dY = dY;
            animatorSet.playTogether(createSwipeAnimatorSet());
            animatorSet.addListener(this);
        }

        /**
         * On a running set Android delivers onAnimationEnd during cancel(), so subclass completion
         * code runs before cancelled becomes true.
         */
        public void cancel() {
            animatorSet.cancel();
            cancelled = true;
        }

        public void start() {
            animatorSet.start();
        }

        /**
         * Chooses a builder from the signs of dX and dY and the type. With dY zero, positive dX
         * uses recover-up on success and dismiss-up on cancel; otherwise success uses swipe-up and
         * cancel recover-down. With dX zero, positive dY restores for either type, negative dY
         * dismisses left on success or restores on cancel. When both are zero only the first
         * branch runs, through its else side. Any other type yields an empty set.
         */
        public AnimatorSet createSwipeAnimatorSet() {
            AnimatorSet swipeSet = new AnimatorSet();
            if (dY == 0) {
                if (dX > 0) {
                    if (animationType == ANIMATION_TYPE_SWIPE_SUCCESS) {
                        swipeSet.playTogether(createRecoverUpAnimator());
                    }

                    if (animationType == ANIMATION_TYPE_SWIPE_CANCEL) {
                        swipeSet.playTogether(createDismissUpAnimator());
                    }
                } else {
                    if (animationType == ANIMATION_TYPE_SWIPE_SUCCESS) {
                        swipeSet.playTogether(createSwipeUpAnimator());
                    }

                    if (animationType == ANIMATION_TYPE_SWIPE_CANCEL) {
                        swipeSet.playTogether(createRecoverDownAnimator());
                    }
                }
            }

            if (dX == 0) {
                if (dY > 0) {
                    swipeSet.playTogether(createRecoverRightAnimator());
                }

                if (dY < 0) {
                    if (animationType == ANIMATION_TYPE_SWIPE_SUCCESS) {
                        swipeSet.playTogether(createDismissLeftAnimator());
                        // With two cards or fewer, the stack's listener is told the stack is being
                        // cleared when this animation is built, not when it ends.
                        if (adapter.getViewList().size() <= 2) {
                            stackView.listener.onSwipeClearStackView();
                        }
                    }

                    if (animationType == ANIMATION_TYPE_SWIPE_CANCEL) {
                        swipeSet.playTogether(createRecoverLeftAnimator());
                    }
                }
            }

            return swipeSet;
        }

        /**
         * Every builder returns an empty set when the top or second card view is missing, so with
         * a single card nothing animates. This one brings the top card back to zero X offset and
         * full scale and returns the second card to its resting 0.9 scale and 0.6 alpha, in 150
         * ms.
         */
        public AnimatorSet createRestoreAnimator() {
            AnimatorSet restoreSet = new AnimatorSet();
            View topView = adapter.findItemView(0);
            View underView = adapter.findItemView(1);
            Interpolator recoverInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();
            if (topView == null || underView == null) {
                return restoreSet;
            }

            restoreSet.playTogether(
                    HnStackViewAnimationUtils.getCardTranslateXAnimator(topView, topView.getTranslationX(), 0, DURATION_FAST, 0,
                            recoverInterpolator));

            restoreSet.playTogether(
                    HnStackViewAnimationUtils.getCardScaleAnimator(topView, topView.getScaleX(), 1f, DURATION_FAST, 0,
                            recoverInterpolator));

            restoreSet.playTogether(
                    HnStackViewAnimationUtils.getCardTranslateYAnimator(underView, underView.getTranslationY(), 0, DURATION_FAST, 0,
                            recoverInterpolator));

            restoreSet.playTogether(
                    HnStackViewAnimationUtils.getCardTranparencyAnimator(underView, HnStackViewUtils.getCardAlpha(underView),
                            0.6f, DURATION_FAST, 0, recoverInterpolator));

            restoreSet.playTogether(
                    HnStackViewAnimationUtils.getCardScaleAnimator(underView, underView.getScaleX(),
                            0.9f,
                            DURATION_FAST, 0, recoverInterpolator));

            return restoreSet;
        }

        /**
         * Lifts the top card by its height plus the top padding, so it ends fully above the
         * content area, while the second card grows into the top slot at zero offset, full scale
         * and full opacity, over 400 ms.
         */
        public AnimatorSet createDismissUpAnimator() {
            AnimatorSet dismissSet = new AnimatorSet();
            View topView = adapter.findItemView(0);
            View underView = adapter.findItemView(1);
            Interpolator dismissInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();
            if (topView == null || underView == null) {
                return dismissSet;
            }

            int translationY = -(topView.getHeight() + stackView.getPaddingTop());

            dismissSet.playTogether(
                    HnStackViewAnimationUtils.getCardTranslateYAnimator(topView,
                            topView.getTranslationY(), translationY, DURATION_SLOW, 0,
                            dismissInterpolator));

            dismissSet.playTogether(
                    HnStackViewAnimationUtils.getCardTranslateYAnimator(underView, underView.getTranslationY(),
                            0, DURATION_SLOW, 0, dismissInterpolator));

            dismissSet.playTogether(
                    HnStackViewAnimationUtils.getCardScaleAnimator(underView, underView.getScaleX(), 1f, DURATION_SLOW, 0,
                            dismissInterpolator));

            dismissSet.playTogether(
                    HnStackViewAnimationUtils.getCardTranparencyAnimator(underView, HnStackViewUtils.getCardAlpha(underView),
                            1f, DURATION_SLOW, 0,
                            dismissInterpolator));

            return dismissSet;
        }

        /**
         * Returns both cards to zero vertical offset, the top card to full scale and the second to
         * 0.9 scale and 0.6 alpha, in 150 ms.
         */
        public AnimatorSet createRecoverDownAnimator() {
            AnimatorSet dismissSet = new AnimatorSet();
            View topView = adapter.findItemView(0);
            View underView = adapter.findItemView(1);
            Interpolator dismissInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();
            if (topView == null || underView == null) {
                return dismissSet;
            }

            dismissSet.playTogether(
                    HnStackViewAnimationUtils.getCardTranslateYAnimator(topView,
                            topView.getTranslationY(), 0, DURATION_FAST, 0,
                            dismissInterpolator));

            dismissSet.playTogether(
                    HnStackViewAnimationUtils.getCardTranslateYAnimator(underView, underView.getTranslationY(),
                            0, DURATION_FAST, 0, dismissInterpolator));

            dismissSet.playTogether(HnStackViewAnimationUtils.getCardScaleAnimator(topView, topView.getScaleX(), 1f,
                    DURATION_FAST, 0, dismissInterpolator));

            dismissSet.playTogether(
                    HnStackViewAnimationUtils.getCardScaleAnimator(underView, underView.getScaleX(),
                            0.9f,
                            DURATION_FAST, 0, dismissInterpolator));

            dismissSet.playTogether(
                    HnStackViewAnimationUtils.getCardTranparencyAnimator(underView, HnStackViewUtils.getCardAlpha(underView),
                            0.6f, DURATION_FAST, 0,
                            dismissInterpolator));

            return dismissSet;
        }

        /**
         * Same end values as the recover-down set: both cards back in place and the second card in
         * its 0.9 scale, 0.6 alpha resting pose.
         */
        public AnimatorSet createRecoverUpAnimator() {
            AnimatorSet dismissSet = new AnimatorSet();
            View topView = adapter.findItemView(0);
            View underView = adapter.findItemView(1);
            Interpolator recoverInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();
            if (topView == null || underView == null) {
                return dismissSet;
            }

            dismissSet.playTogether(
                    HnStackViewAnimationUtils.getCardTranslateYAnimator(topView,
                            topView.getTranslationY(), 0, DURATION_FAST, 0,
                            recoverInterpolator));

            dismissSet.playTogether(
                    HnStackViewAnimationUtils.getCardTranslateYAnimator(underView, underView.getTranslationY(),
                            0, DURATION_FAST, 0, recoverInterpolator));

            dismissSet.playTogether(HnStackViewAnimationUtils.getCardScaleAnimator(topView, topView.getScaleX(), 1, DURATION_FAST,
                    0, recoverInterpolator));

            dismissSet.playTogether(
                    HnStackViewAnimationUtils.getCardScaleAnimator(underView, underView.getScaleX(), 0.9f,
                            DURATION_FAST, 0, recoverInterpolator));

            dismissSet.playTogether(
                    HnStackViewAnimationUtils.getCardTranparencyAnimator(underView, HnStackViewUtils.getCardAlpha(underView),
                            0.6f, DURATION_FAST, 0,
                            recoverInterpolator));
            return dismissSet;
        }

        /**
         * Slides the top card left past the content edge; example: width 1000 and left padding 20
         * give a target of -1020. The slide is skipped if the card is already that far out.
         */
        public AnimatorSet createDismissLeftAnimator() {
            AnimatorSet dismissSet = new AnimatorSet();
            View topView = adapter.findItemView(0);
            View underView = adapter.findItemView(1);
            Interpolator dismissInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();
            Interpolator overInterpolator = HnInterpolatorBuilder.createSharpCurveInterpolator();
            if (topView == null || underView == null) {
                return dismissSet;
            }

            int translationX = -(topView.getWidth() + stackView.getPaddingLeft());

            if (Math.abs(topView.getTranslationX()) < Math.abs(translationX)) {
                dismissSet.playTogether(
                        HnStackViewAnimationUtils.getCardTranslateXAnimator(topView,
                                topView.getTranslationX(), translationX, DURATION_SLOW, 0,
                                dismissInterpolator));
            }

            // The constant sum is 2. With three or more cards the second card is promoted to full
            // size and opacity in 400 ms; with two or fewer it instead fades to zero over 500 ms
            // on the sharper curve while scaling up.
            if (adapter.getViewList().size() > ACTION_STATE_SWIPE + ACTION_STATE_SWIPE) {
                dismissSet.playTogether(
                        HnStackViewAnimationUtils.getCardTranslateYAnimator(underView, underView.getTranslationY(),
                                0, DURATION_SLOW, 0, dismissInterpolator));

                dismissSet.playTogether(
                        HnStackViewAnimationUtils.getCardTranparencyAnimator(underView, HnStackViewUtils.getCardAlpha(underView),
                                1f, DURATION_SLOW, 0,
                                dismissInterpolator));

                dismissSet.playTogether(
                        HnStackViewAnimationUtils.getCardScaleAnimator(underView, underView.getScaleX(),
                                1f,
                                DURATION_SLOW, 0, dismissInterpolator));
            } else {
                dismissSet.playTogether(
                        HnStackViewAnimationUtils.getCardTranslateYAnimator(underView, underView.getTranslationY(),
                                0, 500, 0, overInterpolator));

                dismissSet.playTogether(
                        HnStackViewAnimationUtils.getCardTranparencyAnimator(underView, HnStackViewUtils.getCardAlpha(underView),
                                0f, 500, 0, overInterpolator));

                dismissSet.playTogether(
                        HnStackViewAnimationUtils.getCardScaleAnimator(underView,
                                underView.getScaleX(), 1f,
                                500, 0, overInterpolator));
            }

            return dismissSet;
        }

        /**
         * Like dismiss-up but in 200 ms, and the top card moves only if it is not already past its
         * off-screen target.
         */
        public AnimatorSet createSwipeUpAnimator() {
            AnimatorSet swipeSet = new AnimatorSet();
            View topView = adapter.findItemView(0);
            View underView = adapter.findItemView(1);
            Interpolator swipeInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();
            if (topView == null || underView == null) {
                return swipeSet;
            }

            int translationY = -(topView.getHeight() + stackView.getPaddingTop());

            if (Math.abs(topView.getTranslationY()) < Math.abs(translationY)) {
                swipeSet.playTogether(
                        HnStackViewAnimationUtils.getCardTranslateYAnimator(topView,
                                topView.getTranslationY(), translationY, DURATION_MEDIUM, 0,
                                swipeInterpolator));
            }

            swipeSet.playTogether(
                    HnStackViewAnimationUtils.getCardTranslateYAnimator(underView, underView.getTranslationY(),
                            0, DURATION_MEDIUM, 0, swipeInterpolator));

            swipeSet.playTogether(
                    HnStackViewAnimationUtils.getCardTranparencyAnimator(underView, HnStackViewUtils.getCardAlpha(underView),
                            1f, DURATION_MEDIUM, 0,
                            swipeInterpolator));

            swipeSet.playTogether(
                    HnStackViewAnimationUtils.getCardScaleAnimator(underView,
                            underView.getScaleX(), 1f,
                            DURATION_MEDIUM, 0, swipeInterpolator));

            return swipeSet;
        }

        /**
         * Both recover directions share the restore pose.
         */
        public AnimatorSet createRecoverLeftAnimator() {
            return createRestoreAnimator();
        }

        public AnimatorSet createRecoverRightAnimator() {
            return createRestoreAnimator();
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

    }

    /**
     * Calls the callback's onSwiped on a later frame. The posted task gives up if the view is gone
     * or detached, the animation was handled, or its card has no adapter position. While item
     * animations run or the pending animation is cancelled it re-posts itself to retry. Each pass
     * that gets past those checks, including one that re-posts, releases the adapter's type-1 hold
     * and resumes the stack animator.
     */
    public void postSwipe(final SwipeAnimation animation, final int direction) {
        stackView.post(new Runnable() {
            @Override
            public void run() {
                if (stackView == null) {
                    return;
                }

                if (!stackView.isAttachedToWindow()) {
                    return;
                }

                if (animation == null) {
                    return;
                }

                if (animation.handled) {
                    return;
                }

                if (animation.viewHolder == null) {
                    return;
                }

                if (animation.viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }

                final RecyclerView.ItemAnimator itemAnimator = stackView.getItemAnimator();
                if (itemAnimator != null && itemAnimator.isRunning(null) || isSwipeAnimationCancelled()) {
                    stackView.post(this);
                } else {
                    //触发滑动删除，可以返回默认状态
                    selectedCallback.onSwiped(stackView, animation.viewHolder, direction);
                }
                getAdapter(StackViewTouchHelper.this).releaseType(1);
                getAdapter(StackViewTouchHelper.this).stackView.animator.resume();
            }
        });
    }

    /**
     * Only a pending animation of the same holder is cancelled; manucreate true marks it handled
     * so its deferred swipe will not fire. The pending reference is cleared in every case.
     */
    public void finishAnimation(RecyclerView.ViewHolder holder, boolean manucreate) {
        if (pendingAnimation != null && pendingAnimation.viewHolder == holder) {
            pendingAnimation.handled |= manucreate;
            if (!pendingAnimation.cancelled) {
                pendingAnimation.cancel();
            }
        }

        pendingAnimation = null;
    }

    /**
     * Returns at once if neither holder nor state changes. Otherwise it cancels any release
     * animation of the incoming holder, stores the state and extracts that state's direction byte.
     * Example: state 1 gives mask (1 << 16) - 1 = 0xFFFF, and shifting by 8 leaves the swipe
     * directions. A null holder keeps the current selection. The parent is told not to intercept
     * while a card is selected.
     */
    public void setSelectedViewHolder(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        if (viewHolder == selectedViewHolder && actionState == this.actionState) {
            return;
        }
        finishAnimation(viewHolder, true);
        this.actionState = actionState;

        final int mask = (1 << (DIRECTION_FLAG_COUNT * this.actionState + DIRECTION_FLAG_COUNT)) - 1;
        if (viewHolder != null) {
            selectedFlags = (mask & selectedCallback.getAbsoluteMovementFlags(stackView, viewHolder))
                    >> (this.actionState * DIRECTION_FLAG_COUNT);
            selectedViewHolder = viewHolder;
        }

        final ViewParent rvParent = stackView.getParent();
        if (rvParent != null) {
            rvParent.requestDisallowInterceptTouchEvent(selectedViewHolder != null);
        }

        stackView.invalidate();
    }

    /**
     * Returns UP, DOWN or 0. A fling in the drag's direction at or above the escape speed wins
     * first; otherwise the drag must pass the distance threshold, and both paths need the
     * direction allowed in swipeFlags. Example: dX 0, height 1200, dY -700 passes the 600
     * threshold and returns UP.
     */
    private int getVerticalSwipeFlag(RecyclerView.ViewHolder viewHolder, int swipeFlags) {
        final int verticalFlags = UP | DOWN;
        if ((swipeFlags & verticalFlags) == 0) {
            return 0;
        }

        final int dirFlag = dY > 0 ? DOWN : UP;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(VELOCITY_UNITS,
                    selectedCallback.getSwipeVelocityThreshold(swipeEscapeMaxVelocity));
            final float yVelocity = velocityTracker.getYVelocity();
            final int velDirFlag = yVelocity > 0.0f ? DOWN : UP;
            final float absYVelocity = Math.abs(yVelocity);
            if ((velDirFlag & swipeFlags) != 0 && velDirFlag == dirFlag && absYVelocity
                    >= selectedCallback.getSwipeEscapeVelocity(swipeEscapeVelocity)) {
                return velDirFlag;
            }
        }

        final float threshold = getSwipeThreshold();
        if ((swipeFlags & dirFlag) != 0 && Math.abs(dY) > threshold) {
            return dirFlag;
        }

        return 0;
    }

    /**
     * Acts only on a move with nothing selected and a non-empty adapter, once the finger leaves
     * the slop square. The move is horizontal if its horizontal part exceeds 1.6 times the
     * vertical; example: dx 50, dy 20 gives 50 > 32. The chosen callback stays set even if the
     * drag is refused. The top card, at layout position 0, is selected only if its swipe flags
     * allow the movement's direction.
     */
    public void startDrag(final int action, final MotionEvent event) {
        if (selectedViewHolder == null && action == MotionEvent.ACTION_MOVE) {
            final HnStackViewAdapter stackAdapter = stackView.getAdapter();
            if (stackAdapter == null || stackAdapter.getItemCount() == 0) {
                return;
            }

            final float x = event.getX();
            final float y = event.getY();

            final float dx = x - startX;
            final float dy = y - startY;

            float absDx = Math.abs(dx);
            float absDy = Math.abs(dy);

            if (absDx < touchSlop && absDy < touchSlop) {
                return;
            }

            final float tan = 16 / 10f;

            if (absDx > absDy * tan) {
                selectedCallback = horizontalCallback;
            } else {
                //滑动删除
                selectedCallback = verticalCallback;
            }

            if (selectedCallback == null) {
                return;
            }

            RecyclerView.ViewHolder selected = stackView.findViewHolderForLayoutPosition(0);
            int flags = selectedCallback.getAbsoluteMovementFlags(stackView, selected);
            // Keeps the swipe-state byte as plain direction bits.
            flags = (flags & SECOND_BYTE_MASK) >> 8;
            if (flags == 0) {
                return;
            }

            if (absDx > absDy * tan) {
                if (dx < 0 && (flags & LEFT) == 0) {
                    return;
                }

                if (dx > 0 && (flags & RIGHT) == 0) {
                    return;
                }
            } else {
                //方向不对，放弃滑动
                if (dy < 0 && (flags & UP) == 0) {
                    return;
                }

                if (dy > 0 && (flags & DOWN) == 0) {
                    return;
                }
            }

            // Offsets restart from zero; updateDragOffset recomputes them from startX and startY
            // on the next move.
            dX = dY = 0;

            setSelectedViewHolder(selected, ACTION_STATE_SWIPE);
        }
    }

    /**
     * The slop is subtracted so motion begins at zero instead of jumping. Example: slop 8 and raw
     * -30 give dX -22, raw 5 gives 0. Each axis is then clamped so a disallowed direction reads as
     * zero; without LEFT, -22 becomes 0.
     */
    public void updateDragOffset(MotionEvent event, int selectedFlags) {
        float x = event.getX();

        float y = event.getY();

        dX = x - startX;
        dY = y - startY;

        if (Math.abs(dX) < touchSlop) {
            dX = 0;
        } else {
            dX = dX > 0 ? dX - touchSlop : dX + touchSlop;
        }

        if (Math.abs(dY) < touchSlop) {
            dY = 0;
        } else {
            dY = dY > 0 ? dY - touchSlop : dY + touchSlop;
        }

        if ((selectedFlags & LEFT) == 0) {
            dX = Math.max(0, dX);
        }
        if ((selectedFlags & RIGHT) == 0) {
            dX = Math.min(0, dX);
        }

        if ((selectedFlags & UP) == 0) {
            dY = Math.max(0, dY);
        }

        if ((selectedFlags & DOWN) == 0) {
            dY = Math.min(0, dY);
        }
    }

    /**
     * Direction decision used on release. Flags are converted to absolute directions and no swipe
     * bits means 0. The dominant axis is tried first, then the other. A horizontal result is
     * turned back into START or END when the callback declared relative flags; example: START in
     * left-to-right resolves to LEFT and is returned as START.
     */
    private int getSwipeDirection(RecyclerView.ViewHolder selected) {
        int flags = selectedCallback.getMovementFlags(stackView, selected);
        final int absoluteFlags = selectedCallback.convertToAbsoluteDirection(flags, ViewCompat.getLayoutDirection(stackView));
        int fromSwipeFlags = (absoluteFlags & SECOND_BYTE_MASK) >> 8;
        if (fromSwipeFlags == 0) {
            return 0;
        }

        int flagsIncludeDirection = (flags & SECOND_BYTE_MASK) >> 8;
        if (Math.abs(dX) > Math.abs(dY)) {
            int swipeFlags = getHorizontalSwipeFlag(selected, fromSwipeFlags);
            if (swipeFlags > 0) {
                if ((flagsIncludeDirection & swipeFlags) == 0) {
                    return Callback.convertToRelativeDirection(swipeFlags, ViewCompat.getLayoutDirection(stackView));
                }
                return swipeFlags;
            }

            swipeFlags = getVerticalSwipeFlag(selected, fromSwipeFlags);
            if (swipeFlags > 0) {
                return swipeFlags;
            }
        } else {
            int swipeFlags = getVerticalSwipeFlag(selected, fromSwipeFlags);
            if (swipeFlags > 0) {
                return swipeFlags;
            }

            swipeFlags = getHorizontalSwipeFlag(selected, fromSwipeFlags);
            if (swipeFlags > 0) {
                return (flagsIncludeDirection & swipeFlags) == 0 ? Callback
                        .convertToRelativeDirection(swipeFlags, ViewCompat.getLayoutDirection(stackView)) : swipeFlags;
            }
        }
        return 0;
    }

    /**
     * Only leftward drags can succeed: positive dX returns 0 at once, so dirFlag is LEFT in
     * practice. The card must be deletable at its position. A fling counts if it is allowed,
     * leftward, at or above the escape speed and longer than 30% of the inner width; otherwise the
     * drag must exceed the two-thirds threshold. Either way a position for which shouldShow is
     * true returns 0.
     */
    private int getHorizontalSwipeFlag(RecyclerView.ViewHolder viewHolder, int flags) {
        if (dX > 0) {
            return 0;
        }
        final int horizontalFlags = LEFT | RIGHT;

        if ((flags & horizontalFlags) != 0) {
            final int dirFlag = dX > 0 ? RIGHT : LEFT;

            if (!stackView.canDeleteAt(stackView.getChildLayoutPosition(viewHolder.itemView))) {
                return 0;
            }

            if (velocityTracker != null) {
                if (selectedCallback != null) {
                    velocityTracker.computeCurrentVelocity(VELOCITY_UNITS,
                            selectedCallback.getSwipeVelocityThreshold(swipeEscapeMaxVelocity));
                    final float xVelocity = velocityTracker.getXVelocity();
                    final int velDirFlag = xVelocity > 0f ? RIGHT : LEFT;
                    final float absXVelocity = Math.abs(xVelocity);
                    if ((velDirFlag & flags) != 0 && dirFlag == velDirFlag && absXVelocity >= selectedCallback
                            .getSwipeEscapeVelocity(swipeEscapeVelocity) && Math.abs(dX)
                            > (stackView.getWidth() - stackView.getPaddingLeft() - stackView.getPaddingRight()) * 0.3f) {
                        int childPosition = stackView.getChildLayoutPosition(viewHolder.itemView);
                        if (stackView.shouldShow(childPosition)) {
                            return 0;
                        }
                        return velDirFlag;
                    }
                }
            }

            final float threshold = getSwipeThreshold();
            if ((flags & dirFlag) != 0 && Math.abs(dX) > threshold) {
                int childPosition = stackView.getChildLayoutPosition(viewHolder.itemView);
                if (stackView.shouldShow(childPosition)) {
                    return 0;
                }
                return dirFlag;
            }
        }
        return 0;
    }

    /**
     * Refreshes the cached adapter, which attachToStackView captures only once.
     */
    public void updateAdapter() {
        adapter = stackView.getAdapter();
    }

    /**
     * Static accessors used by the listener and the animations.
     */
    public static HnStackViewAdapter getAdapter(StackViewTouchHelper helper) {
        return helper.adapter;
    }

    public static void recycleVelocityTracker(StackViewTouchHelper helper) {
        helper.releaseVelocityTracker();
    }

    /**
     * Supplies movement flags and receives swipe results; flags are built with makeMovementFlags
     * and read back per action state.
     */
    public abstract static class Callback {
        /**
         * Covers START and END in each of the low three bytes; the relative mask covers LEFT and
         * RIGHT the same way.
         */
        public static final int ABSOLUTE_DIRECTION_MASK = 0x00303030;

        private static final int RELATIVE_DIRECTION_MASK = 0x000C0C0C;
        private final int swipeDirs;

        public Callback(int swipeDirs) {
            this.swipeDirs = swipeDirs;
        }

        /**
         * Puts the same directions in the idle and swipe bytes; example: LEFT gives 0x0404.
         */
        public static int makeMovementFlags(int swipeFlags) {
            return makeFlag(ACTION_STATE_IDLE, swipeFlags) | makeFlag(ACTION_STATE_SWIPE, swipeFlags);
        }

        /**
         * Movement flags with START and END resolved against the view's layout direction.
         */
        public final int getAbsoluteMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder selected) {
            final int flags = getMovementFlags(recyclerView, selected);
            return convertToAbsoluteDirection(flags, ViewCompat.getLayoutDirection(recyclerView));
        }

        public abstract void onSwiped(RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder viewHolder,
                                      int direction);

        /**
         * Only translation is reset; scale and alpha left by the gesture stay as they are.
         */
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            final View view = viewHolder.itemView;
            view.setTranslationX(0f);

            view.setTranslationY(0f);
        }

        /**
         * Rewrites LEFT and RIGHT as START and END per byte. In left-to-right, LEFT shifts up two
         * bits to START and RIGHT to END. In right-to-left, a one-bit shift sends RIGHT to START,
         * while LEFT lands on the RIGHT bit and shifts two more to END. Flags without LEFT or
         * RIGHT come back unchanged.
         */
        public static int convertToRelativeDirection(int flags, int layoutDirection) {
            int masked = flags & RELATIVE_DIRECTION_MASK;
            if (masked == 0) {
                return flags;
            }

            flags &= ~masked;
            if (layoutDirection == ViewCompat.LAYOUT_DIRECTION_LTR) {
                flags |= masked << 2;
            } else {
                flags |= (masked << 1) & ~RELATIVE_DIRECTION_MASK;
                flags |= ((masked << 1) & RELATIVE_DIRECTION_MASK) << 2;
            }
            return flags;
        }

        public static int makeFlag(int actionState, int directions) {
            return directions << (actionState * DIRECTION_FLAG_COUNT);
        }

        /**
         * Inverse of convertToRelativeDirection: in left-to-right START becomes LEFT and END
         * becomes RIGHT; in right-to-left START becomes RIGHT and END becomes LEFT.
         */
        public int convertToAbsoluteDirection(int flags, int layoutDirection) {
            int masked = flags & ABSOLUTE_DIRECTION_MASK;
            if (masked == 0) {
                return flags;
            }

            flags &= ~masked;
            if (layoutDirection == ViewCompat.LAYOUT_DIRECTION_LTR) {
                flags |= masked >> 2;
            } else {
                flags |= (masked >> 1) & ~ABSOLUTE_DIRECTION_MASK;
                flags |= ((masked >> 1) & ABSOLUTE_DIRECTION_MASK) >> 2;
            }
            return flags;
        }

        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(getSwipeDirs(recyclerView, viewHolder));
        }

        public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            return swipeDirs;
        }

        /**
         * Hooks for subclasses; the defaults keep the values loaded from resources.
         */
        public float getSwipeEscapeVelocity(float defaultValue) {
            return defaultValue;
        }

        public float getSwipeVelocityThreshold(float defaultValue) {
            return defaultValue;
        }
    }
}
