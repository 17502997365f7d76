package com.hihonor.uikit.hnmultistackview.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmultistackview.R;
import com.hihonor.uikit.hnmultistackview.widget.capsule.HnStackViewCapsule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * HnMultiStackView is a RecyclerView that stacks cards on top of each other.
 */
public class HnMultiStackView extends RecyclerView {
    private static final int LAYER_COUNT_LIMIT = 2;
    private static final String TAG = "HnMultiStackView";

    /**
     * The types of operations to be performed on the top card.
     *
     */
    public enum DeleteCardType {
        /**
         * kill master card
         */
        REMOVE_MASTER_CARD,

        /**
         * Remove relevant cards
         */
        REMOVE_DEPENDENT_CARD,

        /**
         * Remove parallel cards
         */
        REMOVE_PARALLEL_CARD,

        /**
         * Delete invalid cards
         */
        REMOVE_NULL
    }

    public StackInfo stackInfo;

    // Horizontal touch transformation callback
    public StackViewHorizontalCallBack horizontalCallBack;

    // Vertical cycle transformation callback
    public StackViewVerticalCallBack verticalCallBack;

    // Drag touch compatibility helper
    public StackViewTouchHelper touchHelper;

    // Rounded outline used to clip this view
    private ViewOutlineProvider outlineProvider;

    private HnStackViewListener stackViewListener;

    public HnStackAnimator mHnStackAnimator;

    public SimpleItemAnimator mHnStackOpenAnimator;

    private HnStackViewAdapter adapter;

    private HnStackViewCapsule capsule;

    private boolean cardViewBackgroundApplied;

    /**
     * Whether to use the vague background
     *
     */
    public boolean blurBackgroundEnabled;

    private boolean forbiddenBackgroundApplied;

    // Page indicator
    private HnStackViewIndicator stackViewIndicator;

    // Customize indicator
    private HnCustomizeIndicatorInterface customizeIndicator;

    // The position indicated by the current page indicator
    public int indicatorPosition = 0;

    public HnStackViewLayoutManager layoutManager;

    public int layoutType = 0;

    private boolean approachAnimationEnabled = true;

    private List<HnStackViewDelTopListener> delTopListeners = new ArrayList<>();

    private HnStackViewDelTopListener delTopListener;

    private Context context;

    public HnMultiStackView(@NonNull Context context) {
        this(context, null);
    }

    public HnMultiStackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HnMultiStackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initStackView();
    }

    /**
     * Order matters here. The callbacks must exist before the touch helper that takes them. The
     * touch helper must be attached before the animator that wraps it. The delete-top dispatcher
     * is installed last because it needs the touch helper.
     */
    private void initStackView() {
        layoutManager = new HnStackViewLayoutManager(getContext());
        setLayoutManager(layoutManager);
        verticalCallBack = new StackViewVerticalCallBack();
        horizontalCallBack = new StackViewHorizontalCallBack();
        touchHelper = new StackViewTouchHelper(horizontalCallBack, verticalCallBack);
        touchHelper.attachToStackView(this);
        // Lets getChildStaticTransformation be consulted for each child, and
        // setClipToPadding(false) lets cards draw into the padding. The outline clip below then
        // limits drawing horizontally to the padded area.
        setStaticTransformationsEnabled(true);
        setClipToPadding(false);
        mHnStackAnimator = new HnStackAnimator(touchHelper);
        setItemAnimator(mHnStackAnimator);
        initDelTopDispatcher();
    }

    /**
     * Obtain the theme color of the system based on the specified {@code int[] colorAttrs}.
     *
     * @param context The system context.
     * @param colorAttrs The color resource ID.
     * @return static int The specific color value.
     */
    public static int getThemeColorAttr(Context context, int[] colorAttrs) {
        if (context == null) {
            return 0;
        }
        // Only the first attribute in colorAttrs is read. An unresolved attribute gives 0, the
        // same value returned for a null context. The TypedArray must be recycled after use.
        TypedArray typeArr = context.getTheme().obtainStyledAttributes(colorAttrs);
        int colorValue = typeArr.getColor(0, 0);
        typeArr.recycle();
        return colorValue;
    }

    /**
     * The capsule is created lazily and reused while enabled. Disabling drops the reference, so
     * enabling again creates a new capsule. createCapsule may return null; that case is only
     * logged.
     */
    private void setIsSupportCapsule(boolean isSupportCapsule) {
        HnLogger.debug(TAG, "setIsSupportCapsule: " + isSupportCapsule);
        if (isSupportCapsule) {
            if (capsule == null) {
                capsule = HnStackViewCapsule.createCapsule(getContext(), this);
            }
            if (capsule != null) {
                capsule.enable();
            } else {
                HnLogger.error(TAG, "setIsSupportCapsule capsule is null!");
            }
        } else {
            if (capsule != null) {
                capsule.disbale();
                capsule = null;
            }
        }
    }

    /**
     * Indicates the forward indicator position.
     *
     * @param delta The forward indicator position.
     */
    public void addIndicatorPos(int delta) {
        // The delta may be negative or push past the last card; setIndicatorStatus wraps the
        // result. The adapter must already be set, because its card count is read here.
        this.indicatorPosition += delta;
        // The card count comes from the adapter's current stack view list.
        setIndicatorStatus(adapter.getStackViews().size());
    }

    /**
     * Perform an automatic sliding animation.
     */
    public void autoSlideUp() {
        if (touchHelper == null) {
            HnLogger.error(TAG, "autoSlideUp: helper is null");
            return;
        }
        touchHelper.autoSlideUp();
    }

    /**
     * Clip this view to its rounded outline.
     */
    public void applyOutlineClip() {
        setOutlineProvider(outlineProvider);
        setClipToOutline(true);
    }

    /**
     * Clear the animation lock.
     */
    public void clearAnimationLock() {
        if (adapter == null || mHnStackAnimator == null) {
            HnLogger.error(TAG, "clearAnimationLock: HnStackViewAdapter or HnStackAnimator is null");
            return;
        }

        HnLogger.info(TAG, "clearAnimationLock and post onAnimationEnd! curExecutor="
                + mHnStackAnimator.currentExecutor);
        // Resets the adapter's lock to its idle values of type -1 and zero times.
        adapter.animateLockType = -1;
        adapter.animateLockTimes = 0;
        // A flagged executor still has its end runnable posted. The runnable is removed before
        // onAnimationFinished runs, so the finish step does not run a second time when the post
        // fires.
        if (mHnStackAnimator.currentExecutor != null
                && mHnStackAnimator.currentExecutor.isFlagged) {
            HnLogger.info(TAG, "clearAnimationLock: removeCallbacks and doAfterAnimator");
            removeCallbacks(mHnStackAnimator.currentExecutor.pendingRunnable);
            mHnStackAnimator.currentExecutor.onAnimationFinished();
        }
        if (mHnStackAnimator.animatorListener == null) {
            HnLogger.error(TAG, "clearAnimationLock: mHnStackAnimator.listener is null");
            return;
        }
        // Fires the end callback even when no executor was pending, so the listener is always told
        // the lock was cleared.
        mHnStackAnimator.animatorListener.onAnimationEnd(2);
    }

    /**
     * Clear IndicatorView Status.
     *
     * @param disWidget true Hidden false;Displayed.
     */
    public void clearIndicator(boolean disWidget) {
        if (stackViewIndicator != null) {
            stackViewIndicator.hideIndicator(disWidget);
        }
        if (customizeIndicator != null) {
            customizeIndicator.disappear();
        }
    }

    /**
     * Destroy the stack views held by the adapter.
     */
    public void destroyStackView() {
        if (adapter != null) {
            adapter.destroyStackView();
        }
    }

    /**
     * Obtains the background of the capsule.
     *
     * @return Capsule Background.
     */
    public StackItem getCapsuleBackground() {
        if (capsule == null) {
            return null;
        }
        return capsule.getBackgroundCard();
    }

    /**
     * Obtain the container view of the card at the specified position.
     *
     * @param position In the card item list, the position of the instance to be obtained.
     * @return The container view, or null if there is none.
     */
    public HnStackItemContainerView getContainerViewAtIndex(int position) {
        ViewHolder viewHolder = findViewHolderForLayoutPosition(position);
        if (viewHolder instanceof HnStackViewAdapter.StackViewHolder) {
            HnStackViewAdapter.StackViewHolder holder = (HnStackViewAdapter.StackViewHolder) viewHolder;
            return holder.getContainerView();
        }
        return null;
    }

    /**
     * Obtain the original card item list.
     *
     * @return List of original card items.
     */
    public List<StackItem> getOriginStackViews() {
        if (adapter == null) {
            return null;
        }
        return adapter.getOriginStackViews();
    }

    /**
     * Obtain card item list information.
     *
     * @return List of cards in the View field.
     */
    public List<StackItem> getStackViews() {
        if (adapter == null) {
            return null;
        }
        return adapter.getStackViews();
    }

    /**
     * Whether only the base card is present.
     *
     * @return true if only the base card is present, false otherwise or if there is no adapter.
     */
    public boolean isOnlyBaseCard() {
        if (adapter == null) {
            HnLogger.error(TAG, "isOnlyBaseCard return false, HnStackViewAdapter is null");
            return false;
        }
        return adapter.isOnlyBaseCard();
    }

    /**
     * Indicates whether the capsule is supported according to the stack info.
     *
     * @return true Supported. false Not supported or no stack info.
     */
    public boolean isSupportCapsule() {
        if (stackInfo != null) {
            return stackInfo.isSupportCapsule();
        }
        return false;
    }

    /**
     * Update capsule bubble.
     *
     * @param item Item to be updated.
     */
    public void notifyCapsuleDataChanged(HnStackViewItemView item) {
        if (adapter != null && capsule != null) {
            adapter.safeNotifyDataSetChanged();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        HnLogger.info(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outline clip is re-applied on every draw, after the children are drawn by super.
        applyOutlineClip();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        // Rounded outline inset by the horizontal padding.
        if (outlineProvider == null) {
            // Created once, on the first measure. Padding, width and height are read each time
            // getOutline runs, so later size or padding changes are still picked up. Until the
            // first measure, outlineProvider is null, so applyOutlineClip sets a null provider.
            outlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(new Rect(getPaddingLeft(), 0,
                            getWidth() - getPaddingRight(), getHeight()),
                            getResources().getDimension(R.dimen.magic_corner_radius_large));
                }
            };
        }

        // Keeps the capsule's layout params in step with each new measurement.
        if (capsule != null) {
            capsule.syncLayoutParams();
        }
    }

    /**
     * Called when a capsule view changes.
     */
    public void onTouchMove() {
        if (capsule != null) {
            capsule.setReturnToSubCapsule(false);
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        HnLogger.info(TAG, "onVisibilityChanged: visibility=" + visibility);
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        HnLogger.info(TAG, "onWindowVisibilityChanged: visibility=" + visibility);
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Register the callback interface.
     *
     * @param listener Callback interface.
     */
    public void registerStackViewListener(HnStackViewListener listener) {
        verticalCallBack.setStackViewListener(listener);
        horizontalCallBack.setStackViewListener(listener);
        stackViewListener = listener;
    }

    /**
     * Replace the card at the replacePos position.
     *
     * @param replacePos Position of the card to be replaced.
     * @param newItem New card item.
     */
    public void replaceStackItem(StackItemPosition replacePos, StackItem newItem) {
        // This overload always passes false for closeAnim.
        touchHelper.replaceStackItem(replacePos, newItem, false);
    }

    @Override
    public void setAdapter(@Nullable Adapter adpt) {
        super.setAdapter(adpt);
        // The adapter must be an HnStackViewAdapter, or the cast throws. Any stack info set
        // earlier is passed on after the adapter is wired, so the order of setAdapter and
        // updateStackInfo does not matter.
        adapter = (HnStackViewAdapter) adpt;

        verticalCallBack.setAdapter(adapter);
        horizontalCallBack.setAdapter(adapter);
        touchHelper.setAdapter(adapter);
        layoutManager.setAdapter(adapter);
        mHnStackAnimator.setAdapter(adapter);
        if (adapter != null) {
            adapter.setHnStackView(this);
        }

        if (adapter != null && stackInfo != null) {
            adapter.updateStackInfo(stackInfo);
        }
        if (capsule != null) {
            capsule.setAdapter(adapter);
        }
    }

    /**
     * Set the animation listener.
     *
     * @param animatorListener Animation listener.
     */
    public void setAnimationListener(HnStackViewAnimatorListener animatorListener) {
        if (mHnStackAnimator != null) {
            mHnStackAnimator.animatorListener = animatorListener;
        }
    }

    /**
     * Disable cache.
     */
    public void setCacheDisabled() {
        // Holders of view type 0 are not kept in the recycled pool and no offscreen holders are
        // cached, so views leaving the screen are not reused from a cache.
        getRecycledViewPool().setMaxRecycledViews(0, 0);
        setItemViewCacheSize(0);
    }

    /**
     * Set the background of a capsule.
     *
     * @param cardView Custom background data.
     */
    public void setCapsuleBackground(StackItem cardView) {
        if (capsule != null) {
            capsule.setBackgroundCard(cardView);
        }
    }

    /**
     * Set the vague background of a capsule.
     *
     * @param capsuleBackground Background of a capsule.
     * @param radius Blur Radius.
     */
    public void setCapsuleBlurBackground(Bitmap capsuleBackground, float radius) {
        HnLogger.info(TAG, "mCapsule.setBlurBackground");
        if (capsule != null) {
            capsule.setBlurBackground(capsuleBackground, radius);
            capsule.updateTextColor(getThemeColorAttr(getContext(),
                    new int[]{android.R.attr.textColorPrimary}));
        } else {
            HnLogger.warning(TAG,"mCapsule.setBlurBackground when isSupportCapsule "
                    + stackInfo + " mCapsule " + capsule);
        }
    }

    /**
     * Set capsule display/hide.
     *
     * @param visible Visible/Invisible.
     * @param animated Animation enabled.
     */
    public void setCapsuleStatus(boolean visible, boolean animated) {
        if (capsule != null) {
            capsule.show(visible, animated);
        }
    }

    /**
     * Register an del_top listener.
     *
     * @param delTopListener The listener.
     */
    public void setDelTopListener(HnStackViewDelTopListener delTopListener) {
        // The listener is also added to the dispatch list. A listener set earlier through this
        // method stays registered until unregisterDelTopListener removes it.
        this.delTopListener = delTopListener;
        registerDelTopListener(this.delTopListener);
    }

    /**
     * Set whether to affect the blur on the capsule in dragging scenarios.
     *
     * @param isMakeLessBlurring Blur.
     */
    public void setDraggingDynamicBlurEnable(boolean isMakeLessBlurring) {
        // getCapsuleStatus is true only when the capsule is non-null, so the call below cannot
        // reach a null capsule.
        if (isSupportCapsule() && getCapsuleStatus()) {
            capsule.setDynamicBlurEnable(isMakeLessBlurring);
        }
    }

    /**
     * Whether to disable the blur background of a card.
     *
     * @param isForbidden Forbidden.
     */
    public void setForBiddenUpdateBackground(boolean isForbidden) {
        if (!blurBackgroundEnabled) {
            HnLogger.info(TAG, "vague background not used when setForBiddenUpdateBackground");
            return;
        }
        if (adapter == null || adapter.getLayerCount() == 0) {
            HnLogger.error(TAG, "adapter is null when setForBiddenUpdateBackground " + adapter);
            return;
        }
        // Reset so the base-card fallback in setForbiddenBackground may run once per call. Layers
        // are visited as in updateCardViewBackground: current, then previous, then up when there
        // are more than LAYER_COUNT_LIMIT.
        forbiddenBackgroundApplied = false;
        setForbiddenBackground(isForbidden,
                adapter.getCurrentLayerPositions());
        if (adapter.getLayerCount() == 1) {
            return;
        }
        setForbiddenBackground(isForbidden,
                adapter.getStackItem(adapter.getPreviousLayer()).positionArray);
        if (adapter.getLayerCount() > LAYER_COUNT_LIMIT) {
            setForbiddenBackground(isForbidden,
                    adapter.getStackItem(adapter.getUpLayer()).positionArray);
        }
    }

    /**
     * Set whether horizontal moving is forbidden.
     *
     * @param isForbidden Whether to disable horizontal scrolling.
     */
    public void setForbiddenMoveHorizontal(boolean isForbidden) {
        if (touchHelper == null) {
            HnLogger.info(TAG, "setForbiddenMoveHorizontal: helper is null");
            return;
        }
        // The flag is stored in touchHelper.isRecovering.
        touchHelper.isRecovering = isForbidden;
    }

    /**
     * Set the page indicator point color.
     *
     * @param unselectColor Points color.
     * @param selectedColor Select Color.
     */
    public void setHnStackViewIndicatorColor(int unselectColor, int selectedColor) {
        if (stackViewIndicator != null) {
            stackViewIndicator.setDotColours(unselectColor, selectedColor);
        }
    }

    /**
     * Register an animation listener for the page indicator.
     *
     * @param listener Animation listener for the page indicator.
     */
    public void setIndicatorListener(HnStackViewIndicatorListener listener) {
        if (stackViewIndicator != null) {
            stackViewIndicator.setIndicatorListener(listener);
        }
    }

    /**
     * Set the Indicator position that has been selected.
     *
     * @param posIndex Index location.
     */
    public void setIndicatorSelectedPos(int posIndex) {
        if (stackViewIndicator != null) {
            stackViewIndicator.setSelectedPage(posIndex);
        }
        if (customizeIndicator != null) {
            customizeIndicator.setSelectedPage(posIndex);
        }
    }

    /**
     * Set the Indicator Status.
     *
     * @param cardCount The number of cards in the list.
     */
    public void setIndicatorStatus(int cardCount) {
        if (stackViewIndicator != null && cardCount > 0) {
            stackViewIndicator.setIndicatorDotsCount(cardCount);
            // Wraps a negative position into range before the modulo, because Java's % keeps the
            // sign of the dividend. With 3 cards, -4 becomes -1 and then 2. A position of 5
            // becomes 5 % 3 = 2. The cardCount > 0 check keeps this loop from running forever and
            // the modulo from dividing by zero.
            while (indicatorPosition < 0) {
                indicatorPosition += cardCount;
            }
            indicatorPosition = indicatorPosition % cardCount;
            stackViewIndicator.setSelectedPage(indicatorPosition);
        }
        if (customizeIndicator != null && cardCount > 0) {
            customizeIndicator.setIndicatorDotsCount(cardCount);
            // Same wrap as above. When the page indicator block already ran, the position is
            // already within 0..cardCount-1 and this changes nothing. It matters only when just
            // the customized indicator is set.
            while (indicatorPosition < 0) {
                indicatorPosition += cardCount;
            }
            indicatorPosition = indicatorPosition % cardCount;
            customizeIndicator.setSelectedPage(indicatorPosition);
        }
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        // Only an HnStackViewLayoutManager replaces the field. Any other layout manager is handed
        // to RecyclerView, but the field keeps the previous stack layout manager.
        if (layout instanceof HnStackViewLayoutManager) {
            layoutManager = (HnStackViewLayoutManager) layout;
            layoutManager.setAdapter(adapter);
        }
    }

    void setLayoutType(int type) {
        HnLogger.error(TAG, "setLayoutType " + type);
        this.layoutType = type;
        if (layoutManager != null) {
            layoutManager.layoutType = type;
        }
    }

    /**
     * Set the touchEvent profile moveType. You can define the moveType between the main card and the sub card.
     *
     * @param moveType The move type.
     */
    public void setMoveType(int moveType) {
        if (layoutManager != null) {
            layoutManager.moveType = moveType;
        }
    }

    /**
     * Display the indicator control view.
     */
    public void showIndicator() {
        // With capsule support, an INVISIBLE view keeps its indicators hidden. GONE is not caught
        // by this check.
        if (isSupportCapsule() && getVisibility() == INVISIBLE) {
            return;
        }
        if (stackViewIndicator != null) {
            stackViewIndicator.showIndicator();
        }
        if (customizeIndicator != null) {
            customizeIndicator.appear();
        }
    }

    /**
     * Enable the page flipping switch effect for the indicator.
     */
    public void showSwitchAnimation() {
        if (stackViewIndicator != null) {
            stackViewIndicator.startIndicatorAnimation();
        }
    }

    /**
     * Choose the item animator by the state of the layout manager.
     */
    public void updateAnimatorByState() {
        // Without a layout manager the state counts as CLOSE. The open-state animator is used only
        // when it is set and the state is OPEN; otherwise the default stack animator is restored.
        HnStackViewLayoutManager.State curState = HnStackViewLayoutManager.State.CLOSE;
        if (layoutManager != null) {
            curState = layoutManager.getState();
        }
        if (mHnStackOpenAnimator != null && (curState == HnStackViewLayoutManager.State.OPEN)) {
            setItemAnimator(mHnStackOpenAnimator);
        } else {
            setItemAnimator(mHnStackAnimator);
        }
    }

    /**
     * Configure the blur effect for a card.
     *
     * @param isDragging background non-blurring.
     * @param isOperate Background Blur operation.
     * @param enableBlurBackground Whether to blur the background color.
     */
    public void updateCardViewBackground(boolean isDragging, boolean isOperate, boolean enableBlurBackground) {
        if (!blurBackgroundEnabled) {
            HnLogger.info(TAG, "vague background not used when updateCardViewBackground");
            return;
        }

        if (adapter == null || adapter.getLayerCount() == 0) {
            HnLogger.error(TAG, "adapter is null when updateCardViewBackground" + adapter);
            return;
        }
        // Reset so that the base-card fallback in updateBackground may run once during this pass.
        cardViewBackgroundApplied = false;
        updateBackground(isDragging, isOperate, enableBlurBackground,
                adapter.getCurrentLayerPositions());
        // When the current layer is the base card, it was already updated just above, so the
        // fallback must not update it again for the other layers.
        if (adapter.isBaseCardPosition(adapter.getCurrentLayer())) {
            cardViewBackgroundApplied = true;
        }
        // One layer updates only the current one. Two layers add the previous layer. More than
        // LAYER_COUNT_LIMIT layers add the up layer as well, so at most three layers are touched.
        if (adapter.getLayerCount() == 1) {
            return;
        }
        updateBackground(isDragging, isOperate, enableBlurBackground,
                adapter.getStackItem(adapter.getPreviousLayer()).positionArray);
        if (adapter.getLayerCount() > LAYER_COUNT_LIMIT) {
            updateBackground(isDragging, isOperate, enableBlurBackground,
                    adapter.getStackItem(adapter.getUpLayer()).positionArray);
        }
    }

    /**
     * Update the HnMultiStackView configurations via StackInfo.
     */
    public void updateStackInfo(StackInfo info) {
        if (info == null) {
            HnLogger.error(TAG, " stackInfo is null");
            return;
        }
        if (layoutManager != null) {
            layoutManager.updateStackInfo(info);
        }
        // touchHelper is used without a null check; it is always set by the constructor.
        touchHelper.setStackOpen(info.isFoldFullScreen());
        stackInfo = info;
        if (mHnStackAnimator != null) {
            mHnStackAnimator.updateStackInfo(info);
        }
        if (adapter != null) {
            adapter.updateStackInfo(info);
        }
        // The minimum width fits the master card, the margin and the parallel card side by side,
        // plus both paddings. For example, 300 + 16 + 200 + 24 + 24 = 564.
        setMinimumWidth(info.getMasterWidth() + info.getMargin()
                + info.getParallelWidth() + getPaddingLeft() + getPaddingRight());
        // Runs last, so the capsule is created or disabled based on the info stored just above.
        setIsSupportCapsule(info.isSupportCapsule());
    }

    /**
     *  Refresh the list: the exposed interface is a card list.
     *
     * @param itemList  Sorted cards in the card list from top to bottom.
     * @param autoDraw Whether to display the card list upon refresh.
     */
    public void updateStackViews(List<StackItem> itemList, boolean autoDraw) {
        // A capsule-enabled view that receives an empty list skips the animated path. The null
        // check comes after this line, and this test guards size() with its own null check.
        if (isSupportCapsule() && itemList != null && itemList.size() == 0) {
            updateWithOutAnimation(itemList);
            return;
        }
        if (itemList == null) {
            HnLogger.error(TAG, "updateStackViews: itemList is null");
            return;
        }
        // While the capsule is visible, updates are applied without animation.
        if (isSupportCapsule() && getCapsuleStatus()) {
            updateWithOutAnimation(itemList);
            return;
        }
        // Brackets the adapter update: the capsule sees the incoming list while the update runs
        // and null once it is done.
        if (capsule != null) {
            capsule.setStackViewUpdating(itemList);
        }
        // The caller's list is reversed in place, so after this call it runs bottom to top; the
        // adapter expects that order. For example, [A, B, C] given top to bottom reaches the
        // adapter as [C, B, A].
        Collections.reverse(itemList);
        adapter.updateStackViews(itemList, autoDraw);
        if (capsule != null) {
            capsule.setStackViewUpdating(null);
        }
    }

    /**
     * Update card without animation.
     *
     * @param itemList Sorted cards in the card list from top to bottom.
     */
    public void updateWithOutAnimation(List<StackItem> itemList) {
        if (itemList == null) {
            HnLogger.error(TAG, "updateWithOutAnimation: itemList is null");
            return;
        }
        HnLogger.info(TAG, "updateWithOutAnimation size = "
                + itemList.size());
        Collections.reverse(itemList);
        adapter.updateWithOutAnimation(itemList);
        // A refresh without animation always restarts the indicator at the first dot.
        indicatorPosition = 0;
        setIndicatorStatus(adapter.getStackViews().size());
    }

    /**
     * pos must hold at least one entry, because pos[0] is always read. With two entries both cards
     * are updated. With one entry on a fold full screen layout, the first base card is updated
     * too, at most once per updateCardViewBackground call. That branch reads stackInfo, so
     * updateStackInfo must have been called first.
     */
    private void updateBackground(boolean isDragging, boolean isOperate, boolean enableBlurBackground, int[] pos) {
        HnStackViewUtils.updateCardViewBackground(isDragging, isOperate, enableBlurBackground,
                getContainerViewAtIndex(pos[0]));
        if (pos.length > 1) {
            HnStackViewUtils.updateCardViewBackground(isDragging, isOperate, enableBlurBackground,
                    getContainerViewAtIndex(pos[1]));
        } else if (!cardViewBackgroundApplied && stackInfo.isFoldFullScreen()) {
            if (adapter == null) {
                return;
            }
            if (HnStackViewUtils.isArrayEmpty(adapter.getBaseCardPositions())) {
                HnLogger.error(TAG, "updateBackground: getBaseCardPositions() is null array");
                return;
            }
            HnStackViewUtils.updateCardViewBackground(isDragging, isOperate, enableBlurBackground,
                    getContainerViewAtIndex(adapter.getBaseCardPositions()[0]));
            cardViewBackgroundApplied = true;
        }
    }

    /**
     * Same rules as updateBackground, but tracked with forbiddenBackgroundApplied. pos must be
     * non-empty, and stackInfo must be set when pos has a single entry.
     */
    private void setForbiddenBackground(boolean isForbidden, int[] pos) {
        HnStackViewUtils.setChildrenForbiddenUpdateBackground(isForbidden,
                getContainerViewAtIndex(pos[0]));
        if (pos.length > 1) {
            HnStackViewUtils.setChildrenForbiddenUpdateBackground(isForbidden,
                    getContainerViewAtIndex(pos[1]));
        } else if (!forbiddenBackgroundApplied && stackInfo.isFoldFullScreen()) {
            if (adapter == null) {
                return;
            }
            if (HnStackViewUtils.isArrayEmpty(adapter.getBaseCardPositions())) {
                HnLogger.error(TAG, "setForbiddenBackground: getBaseCardPositions() is null array");
                return;
            }
            HnStackViewUtils.setChildrenForbiddenUpdateBackground(isForbidden,
                    getContainerViewAtIndex(adapter.getBaseCardPositions()[0]));
            forbiddenBackgroundApplied = true;
        }
    }

    /**
     * Delete the view from top to bottom and play the animation.
     *
     * @param posType Position of the card to be deleted.
     * @param animatedValue Whether to carry the animation.
     */
    public void deleteStackView(StackItemPosition posType, boolean animatedValue) {
        deleteStackView(posType, animatedValue, null);
    }

    /**
     * Delete the view from top to bottom according to the posType dependencyType, and then perform the animation.
     *
     * @param posType Position of the card to be deleted.
     * @param animatedValue Whether to carry the animation.
     * @param deleteDependencyType A dependent type that is left behind after the card is deleted.
     */
    public void deleteStackView(StackItemPosition posType, boolean animatedValue,
                                StackItem deleteDependencyType) {
        // This overload always passes false for closeAnim.
        touchHelper.deleteStackItem(posType, animatedValue, false,
                deleteDependencyType);
    }

    /**
     * Obtain the HnStackViewAdapter object.
     *
     * @return The HnStackViewAdapter object.
     */
    @Override
    public HnStackViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * Replace the card at the dependencyType position.
     *
     * @param replacePos Position of the card to be replaced.
     * @param newItem New card item.
     * @param closeAnim Whether to close the animation.
     */
    public void replaceStackItem(StackItemPosition replacePos, StackItem newItem, boolean closeAnim) {
        touchHelper.replaceStackItem(replacePos, newItem, closeAnim);
    }

    /**
     * Delete the top card and select the position.
     *
     * @param posType Position of the card to be deleted.
     * @param animatedValue Whether to carry the animation.
     * @param deleteDependencyType The position of the card to be deleted.
     * @param newDependencyType Position of the new relevant subcard.
     */
    public void deleteStackView(StackItemPosition posType, boolean animatedValue,
                                StackItem deleteDependencyType, StackItem newDependencyType) {
        // This overload always passes false for closeAnim.
        touchHelper.deleteStackItem(posType, animatedValue, false,
                deleteDependencyType, newDependencyType);
    }

    public void deleteStackView(StackItemPosition posType, boolean animatedValue, boolean closeAnim) {
        touchHelper.deleteStackItem(posType, animatedValue, closeAnim);
    }

    public void deleteStackView(StackItemPosition posType, boolean animatedValue,
                                boolean closeAnim, StackItem newDependencyType) {
        touchHelper.deleteStackItem(posType, animatedValue, closeAnim,
                newDependencyType);
    }

    /**
     * Fans the touch helper's single callback out to every registered listener, in the order they
     * were registered. A listener added twice is called twice. Registering or unregistering from
     * inside a callback changes the ArrayList while it is being iterated, which throws
     * ConcurrentModificationException.
     */
    private void initDelTopDispatcher() {
        if (touchHelper != null) {
            touchHelper.setDelTopListener(new HnStackViewDelTopListener() {
                @Override
                public void onDelTopFinish(StackItem topCard) {
                    for (HnStackViewDelTopListener item : delTopListeners) {
                        item.onDelTopFinish(topCard);
                    }
                }

                @Override
                public void onDelTopStart(StackItem topCard) {
                    for (HnStackViewDelTopListener item : delTopListeners) {
                        item.onDelTopStart(topCard);
                    }
                }
            });
        }
    }

    /**
     * Whether the given position is supported; this implementation always returns false.
     *
     * @param position Position of the card.
     * @return Always false.
     */
    public boolean isSupportedPosition(int position) {
        return false;
    }

    /**
     * Obtain the listener of the current animation.
     *
     * @return Animation listener.
     */
    public HnStackViewAnimatorListener getAnimationListener() {
        return mHnStackAnimator.animatorListener;
    }

    /**
     * Obtain the background card.
     *
     * @return Background card.
     */
    public StackItem getBaseCard() {
        return adapter.getBaseCard();
    }

    /**
     * Whether the capsule exists and is visible.
     *
     * @return true Visible. false Not visible or no capsule.
     */
    public boolean getCapsuleStatus() {
        return capsule != null && capsule.isVisibility();
    }

    /**
     * Obtain the point indicator interface.
     *
     * @return Point indicator interface.
     */
    public HnCustomizeIndicatorInterface getHnCustomizeIndicatorInterface() {
        return customizeIndicator;
    }

    /**
     * Indicates whether the page switch animation of the indicator is enabled.
     *
     * @return true Startup. false Not enabled.
     */
    public boolean getIsApproachAnimationEnabled() {
        return approachAnimationEnabled;
    }

    /**
     * Obtain the callback interface
     *
     * @return Returns an instance of HnStackViewListener.
     */
    public HnStackViewListener getListener() {
        return stackViewListener;
    }

    /**
     * Obtain the delete animation of the card in the open state.
     *
     * @param deleteDependencyType A dependent type that is left after the card is deleted.
     * @param newDependencyType Subcard type after deletion.
     * @return Obtains an animation gather object.
     */
    public AnimatorSet getOpenStateDeleteAnimator(StackItem deleteDependencyType,
                                                  StackItem newDependencyType) {
        return touchHelper.getOpenStateDeleteAnimator(deleteDependencyType, newDependencyType);
    }

    /**
     * Obtain the position of the given card.
     *
     * @param deleteDependencyType The card whose position is requested.
     * @return The position of the card.
     */
    public StackItemPosition getStackItemPosition(StackItem deleteDependencyType) {
        return adapter.getStackItemPosition(deleteDependencyType);
    }

    /**
     * Obtain the point indicator interface.
     *
     * @return Point indicator interface.
     */
    public HnStackViewIndicator getStackViewIndicator() {
        return stackViewIndicator;
    }

    /**
     * Obtain the position of the top card.
     *
     * @return Top card position.
     */
    public StackItemPosition getTopStackItemPosition() {
        return adapter.getTopStackItemPosition();
    }

    /**
     * Register an del_top listener.
     *
     * @param listener The listener.
     */
    public void registerDelTopListener(HnStackViewDelTopListener listener) {
        if (listener != null) {
            delTopListeners.add(listener);
        }
    }

    /**
     * Set the customized indicator component.
     *
     * @param indicaterListener Customized indicator component.
     */
    public void setHnCustomizeIndicatorInterface(HnCustomizeIndicatorInterface indicaterListener) {
        this.customizeIndicator = indicaterListener;
    }

    /**
     * Set the item animator used in the open state.
     *
     * @param openAnimator Animator for the open state.
     */
    public void setHnStackOpenAnimator(SimpleItemAnimator openAnimator) {
        this.mHnStackOpenAnimator = openAnimator;
    }

    /**
     * Set whether to enable the page flipping switch effect for the indicator.
     *
     * @param approachAnimationEnabled Whether to enable the page flipping switch effect for the indicator.
     */
    public void setIsApproachAnimationEnabled(boolean approachAnimationEnabled) {
        this.approachAnimationEnabled = approachAnimationEnabled;
    }

    /**
     * Set the page indicator.
     *
     * @param indicator Indicator instance.
     */
    public void setStackViewIndicator(HnStackViewIndicator indicator) {
        this.stackViewIndicator = indicator;
    }

    /**
     * Unregister an del_top listener.
     *
     * @param listener The listener.
     */
    public void unregisterDelTopListener(HnStackViewDelTopListener listener) {
        if (listener != null) {
            delTopListeners.remove(listener);
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller affect dispatch.
     */
    public static List getDelTopListeners(HnMultiStackView hnMultiStackView) {
        return hnMultiStackView.delTopListeners;
    }
}
