package com.hihonor.uikit.hnmanualstackview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnblurswitch.widget.HnBlurSwitch;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmanualstackview.R;
import com.hihonor.uikit.hnmanualstackview.widget.HnManualStackViewLayoutManager.State;
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackInfo;
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackItem;
import com.hihonor.uikit.hnstackview.widget.HnInterpolatorBuilder;
import com.hihonor.uikit.hnmanualstackview.widget.utils.HnStackViewAnimationUtils;
import com.hihonor.uikit.hnmanualstackview.widget.utils.HnStackViewUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Manual Acceleration Stacking Control Adapter
 */
@NBSInstrumented
public class HnManualStackViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The index of default invalid
     */
    public static final int DEFAULT_INVALID_INDEX = -1;

    /**
     * Animation type: partial update
     */
    private static final int ANIM_TYPE_PARTIAL_UPDATE = 1;

    /**
     * Animation type: full update
     */
    private static final int ANIM_TYPE_FULL_UPDATE = 2;

    private static final int INVALID_ANIM_TYPE = -1;


    private static final String TAG = "HnManualStackViewAdapter";

    /**
     * Shared by the disappear and slide-out animations.
     */
    private static final long ANIM_DURATION = 500L;

    /**
     * Mark the card is rolled next.
     */
    public boolean mIsRollNext;

    public boolean mNeedSkipAnimation;
    private Context mContext;
    /**
     * Current visible card layer.
     */
    private int mCurrentLayer;

    /**
     * Expanded layer index, -1 if none.
     */
    private int mExpandCurLayer;

    /**
     * Card blur background switch.
     */
    private boolean mIsBlurEnabled;
    /**
     * Held from an open-state removal until finishPendingRemove reports it.
     */
    private HnStackItem mPendingRemoveItem;

    /**
     * Stack card information.
     */
    private HnStackInfo mStackInfo;
    private Drawable mRecommendDrawable;
    private int mRecommendMargin;

    /**
     * HnManualStackView
     */
    public HnManualStackView mHnManualStackView;

    /**
     * Locked operation type, -1 if none.
     */
    public int mLockedOpType = -1;
    /**
     * Counts type-0 acquisitions; only resetOpLock(0) sets it back to 0.
     */
    public int mZeroOpCount = 0;
    /**
     * Kept index for index with mStackViewItems; getItemCount reads this list and getLayerCount
     * reads the other.
     */
    public List<View> mCardViews = new ArrayList<>();
    public List<HnStackItem> mStackViewItems = new ArrayList<>();
    private boolean mIsRemovePending = false;

    public void clearUpdateAnimType() {

    }

    /**
     * Whether touch event is on this manual stacking.
     */
    private boolean mIsBeingDragged;



    /**
     * Stack items saved before the temporary reorder in changeStackViewsTemp.
     */
    private List<HnStackItem> mOriginStackViewItems = new ArrayList<>();

    /**
     * The card stack view holder.
     *
     */
    public static class StackViewHolder extends RecyclerView.ViewHolder {
        /**
         * The container view
         */
        public HnStackItemContainerView containerView;

        /**
         * Set by onBindViewHolder, cleared by onViewRecycled.
         */
        private boolean isViewSet = false;

        /**
         * The item card view
         */
        public HnStackViewItemView itemCardView;

        /**
         * Create card container
         *
         * @param itemView view
         */
        public StackViewHolder(HnStackItemContainerView itemView) {
            super(itemView);
            this.containerView = itemView;
        }

        /**
         * Get card container
         *
         * @return HnStackItemContainerView
         */
        public HnStackItemContainerView getContainerView() {
            return containerView;
        }

        /**
         * Get whether the view is set or not.
         *
         * @return isViewSet boolean
         */
        public boolean getIsViewSet() {
            return this.isViewSet;
        }

        /**
         * Get item card view
         *
         * @return HnStackViewItemView
         */
        public HnStackViewItemView getItemCardView() {
            return this.itemCardView;
        }

        /**
         * Set container view
         *
         * @param containerView containerView
         */
        public void setContainerView(HnStackItemContainerView containerView) {
            this.containerView = containerView;
        }

        /**
         * Set whether the view is set or not.
         *
         * @param viewSet viewSet
         */
        public void setIsViewSet(boolean viewSet) {
            this.isViewSet = viewSet;
        }

        /**
         * Set item card view
         *
         * @param itemCardView itemCardView
         */
        public void setItemCardView(HnStackViewItemView itemCardView) {
            this.itemCardView = itemCardView;
        }
    }

    /**
     * Get stack card informations
     *
     * @return HnStackInfo
     */
    public HnStackInfo getStackInfo() {
        return mStackInfo;
    }

    /**
     * Constructor
     *
     * @param context
     */
    public HnManualStackViewAdapter(Context context) {
        mCurrentLayer = 0;
        mExpandCurLayer = -1;
        mIsBlurEnabled = false;
        mIsBeingDragged = false;
        mContext = context;
    }

    /**
     * Update card item list contents.
     *
     * @param hnStackViewInfos List
     */
    public void updateStackViews(List<HnStackItem> hnStackViewInfos) {
        if (mHnManualStackView == null) {
            return;
        }
        // Even on bad input the animator's update is finished with both types, closing the update
        // without applying anything.
        if ((hnStackViewInfos == null || hnStackViewInfos.size() < 1 || mStackViewItems == null)) {
            mHnManualStackView.mCloseStateAnimator.dispatchAnimationEvent(ANIM_TYPE_FULL_UPDATE,
                    ANIM_TYPE_PARTIAL_UPDATE);
            HnLogger.info(TAG, "updateStackViews: some condition error");
        } else {
            // An animated update starts only in the CLOSE or OPEN state.
            if (isState(State.CLOSE) || isState(State.OPEN)) {
                mHnManualStackView.mCloseStateAnimator.animateUpdateStack(hnStackViewInfos);
            } else {
                mHnManualStackView.mCloseStateAnimator.dispatchAnimationEvent(ANIM_TYPE_FULL_UPDATE,
                        ANIM_TYPE_PARTIAL_UPDATE);
                HnLogger.error(TAG, "updateStackViews state error");
            }
        }
    }

    /**
     * Update card item list contents.
     *
     * @param hnStackViewItems Target card item
     */
    public void updateWithOutAnimation(List<HnStackItem> hnStackViewItems, int firstPosition) {
        if (hnStackViewItems == null) {
            HnLogger.error(TAG, "updateWithOutAnimation: itemList is null");
            return;
        } else {
            //将列表赋值给mStackViewItems，并初始化当前层
            initStackItemsAndCurrentLayer(hnStackViewItems);
            //将RecyclerView.position指向初始位置进行展示
            setCurrentLayer(firstPosition);
            //实例化mCardViews
            initStackItemAndViews();
            // 全量数据更新
            safeNotifyDataSetChanged();
            // 防止未设置监听时触发空指针
            if (mHnManualStackView != null && mHnManualStackView.getItemsOpListener() != null) {
                mHnManualStackView.getItemsOpListener().onCardQuitUpdate();
            }
        }
    }

    /**
     * Get the default front view
     *
     * @return View
     */
    public HnStackViewItemView getStackItemView(int position) {
        // Past the end there is no card, so null is returned.
        if (position >= mCardViews.size()) {
            return null;
        }
        return (HnStackViewItemView) mCardViews.get(position);
    }

    /**
     * Delete all information in the current stack.
     */
    public void clearStackItemAndViews() {
        try {
            mStackViewItems.clear();
            mCardViews.clear();
        } catch (UnsupportedOperationException exception) {
            HnLogger.error(TAG, "clearStackItemAndViews, UnsupportedOperationException, clear List failed");
        }
        mCurrentLayer = -1;
    }

    /**
     * Set the currently stacked layer
     *
     * @param currentLayer current stack layer
     */
    public void setCurrentLayer(int currentLayer) {
        mCurrentLayer = currentLayer;
    }

    /**
     * Get the currently stacked layer
     *
     * @return mCurrentLayer
     */
    public int getCurrentLayer() {
        // -1, set when the stack is cleared, is reported as 0.
        if (mCurrentLayer == -1) {
            return 0;
        }
        return mCurrentLayer;
    }



    /**
     * Get the layer of the item at the bottom of the three
     *
     * @return int bottomThirdLayer
     */
    public int getBottomThirdLayer() {
        int bottomThirdLayer = -1;
        //当mStackViewItems的长度小于3时，没有第三个card，所以返回默认值-1。
        if (mStackViewItems == null || mStackViewItems.size() < 3 || mCurrentLayer < 0) {
            return bottomThirdLayer;
        }

        // Wraps around the stack: size 5 with layer 4 gives (4 + 2) % 5 = 1.
        bottomThirdLayer = (mCurrentLayer + 2) % mStackViewItems.size();
        return bottomThirdLayer;
    }

    /**
     * Get the position of the current layer item.
     *
     * @return the position, or -1 if the current layer is invalid.
     */
    public int getCurrentLayerPositions() {
        if (mCurrentLayer < 0 || mCurrentLayer >= mStackViewItems.size()) {
            HnLogger.error(TAG, "getCurrentLayerPositions is null!, mCurrentLayer is "
                    + mCurrentLayer);
            return -1;
        }
        // Returns the stored position, which matches the list index after initStackItemAndViews.
        return mStackViewItems.get(mCurrentLayer).getPosition();
    }

    /**
     * Get the top layer.
     *
     * @return the top layer item.
     */
    public HnStackItem getCurrentLayerStackItem() {
        if (mCurrentLayer < 0 || mCurrentLayer >= mStackViewItems.size()) {
            HnLogger.error(TAG, "getCurrentLayerStackItem is null!, mCurrentLayer is " + mCurrentLayer);
            return null;
        }
        return mStackViewItems.get(mCurrentLayer);
    }

    /**
     * Initialization card item list.
     *
     * @param hnStackViewItems Target card item
     */
    public void initStackItemsAndCurrentLayer(List<HnStackItem> hnStackViewItems) {
        if (mStackViewItems == null) {
            mStackViewItems = new ArrayList<>();
        } else {
            mStackViewItems.clear();
        }
        if (hnStackViewItems != null) {
            mStackViewItems.addAll(hnStackViewItems);
        }
        HnLogger.info(TAG, "initStackItemsAndCurrentLayer: mStackItems.size=" + mStackViewItems.size());

        // Always restarts at the first card; callers that need another layer set it afterwards.
        this.mCurrentLayer = 0;
    }

    /**
     * Initializing card item view list
     *
     */
    public void initStackItemAndViews() {
        // Rebuilds the views index for index with mStackViewItems, and resets each item's position
        // to its list index.
        mCardViews.clear();
        for (int index = 0; index < mStackViewItems.size(); index++) {
            HnStackItem item = mStackViewItems.get(index);
            int position = mCardViews.size();
            mCardViews.add(item.getManualCardView());
            item.setPosition(position);
        }
    }

    /**
     * Set whether or not to enable blur effects
     *
     * @param blurred boolean
     */
    public void setIsBlurEnabled(boolean blurred) {
        // The device's blur capability overrides the requested setting.
        if (!HnBlurSwitch.isDeviceBlurAbilityOn(mContext)) {
            HnLogger.info(TAG, "setIsBlurEnabled: isDeviceBlurAbilityOn false");
            this.mIsBlurEnabled = false;
            return;
        }
        this.mIsBlurEnabled = blurred;
    }

    /**
     * Set expand current layer.
     *
     * @param currentLayer int
     */
    public void setExpandCurLayer(int currentLayer) {
        this.mExpandCurLayer = currentLayer;
    }

    /**
     * Returns the number of view items.
     *
     * @return mCardViews size
     */
    @Override
    public int getItemCount() {
        return mCardViews.size();
    }

    /**
     * Get the unique identification of the card
     *
     * @param position optional card
     * @return Returns the type of card
     */
    @Override
    public int getItemViewType(int position) {
        // One view type, so any holder can host any card.
        return 0;
    }

    /**
     * Set the recyclerView for the specified upcoming location
     *
     */
    public void rollNext() {
        if (mStackViewItems.size() < 2) {
            return;
        }
        mCurrentLayer += 1;
        // Wraps from the last card to the first.
        if (mCurrentLayer == mStackViewItems.size()) {
            mCurrentLayer = 0;
        }
        safeNotifyDataSetChanged();
        mIsRollNext = false;
    }

    /**
     * Set the recyclerView position that comes after the specified
     *
     */
    public void rollPre() {
        // Fewer than two cards leave nothing to roll. Unlike rollNext, this neither refreshes the
        // adapter nor resets mIsRollNext.
        if (mStackViewItems.size() < 2) {
            return;
        }
        mCurrentLayer -= 1;
        if (mCurrentLayer == -1) {
            mCurrentLayer = (mStackViewItems.size() - 1);
        }
    }

    /**
     * Calculate the subscript of the previous card item
     *
     * @return Returns the index of the card up front
     */
    public int getPreLayer() {
        int preLayer = mCurrentLayer;
        // Layer 0 or -1 wraps to the last card; an empty stack yields -1.
        if (preLayer <= 0) {
            preLayer = mStackViewItems.size();
        }
        preLayer = preLayer - 1;
        return preLayer;
    }

    /**
     * Calculate the subscript of the next card item
     *
     * @return Returns the index of the card behind
     */
    public int getNextLayer() {
        int nextLayer = mCurrentLayer;
        // From the last card, or beyond it, this wraps to 0; an empty stack also yields 0.
        if (nextLayer >= mStackViewItems.size() - 1) {
            nextLayer = 0;
        } else {
            nextLayer++;
        }
        return nextLayer;
    }

    /**
     * Returns the number of layers of card items.
     *
     * @return card layers
     */
    public int getLayerCount() {
        if (mStackViewItems == null) {
            return 0;
        }
        return mStackViewItems.size();
    }

    /**
     * Get the contents of stack view.
     *
     * @return mStackViewItems
     */
    public List<HnStackItem> getOriginStackViews() {
        return this.mStackViewItems;
    }

    /**
     * Recover the previous stack view
     */
    public void recoverStackViews() {
        int shift;
        int num = 0;
        if (mStackViewItems == null || mStackViewItems.size() == 0 || mExpandCurLayer == -1) {
            return;
        }
        // Reads mOriginStackViewItems up to mExpandCurLayer, so the snapshot from
        // changeStackViewsTemp must hold at least that many entries.
        for (int i = 0; i < mExpandCurLayer; i++) {
            HnStackItem hnStackViewItem = mOriginStackViewItems.get(i);
            boolean isContain = this.mStackViewItems.contains(hnStackViewItem);
            if (!isContain) {
                num += 1;
            }
        }
        // Cards before the expanded index that were removed meanwhile no longer take part.
        // Example: mExpandCurLayer 3 with one of the first three cards gone gives num 1 and shift
        // 2.
        shift = Math.max(0, mExpandCurLayer - num);
        HnLogger.info(TAG, "recoverStackViews: shift=" + shift + ", mExpandCurLayer=" + mExpandCurLayer + ", num=" + num);
        // A positive shift rotates to the right: [A,B,C,D] rotated by 2 becomes [C,D,A,B].
        Collections.rotate(this.mStackViewItems, shift);
        // Keeps the top card in place across the rotation; getCurrentLayer maps -1 to 0, and the
        // size check above rules out a modulo by zero.
        mCurrentLayer = (getCurrentLayer() + shift) % getLayerCount();
        initStackItemAndViews();
        safeNotifyDataSetChanged();
        // Back to the not-expanded value, so the next changeStackViewsTemp takes a fresh snapshot.
        mExpandCurLayer = -1;
    }

    /**
     * 切换展开态时，临时将待替换的元素放到下方
     *
     * @param index 展开的元素下标
     */
    public void changeStackViewsTemp(int index) {
        // Only the first call after a recovery takes effect; later calls keep the first index and
        // snapshot until recoverStackViews resets it to -1.
        if (mExpandCurLayer == -1) {
            mExpandCurLayer = index;
            // The snapshot must be copied before initStackItemsAndCurrentLayer clears the live
            // list that getOriginStackViews returns.
            mOriginStackViewItems.clear();
            mOriginStackViewItems.addAll(getOriginStackViews());
            //临时换位置
            initStackItemsAndCurrentLayer(getStackViews());
            initStackItemAndViews();
            safeNotifyDataSetChanged();
            HnLogger.info(TAG, "changeStackViewsTemp: mExpandCurLayer=" + mExpandCurLayer);
        } else {
            HnLogger.info(TAG, "changeStackViewsTemp: mExpandCurLayer already have new index");
        }
    }

    /**
     * Get the stack items ordered starting from the current layer.
     *
     * @return List<HnStackItem>
     */
    public List<HnStackItem> getStackViews() {
        if (this.mStackViewItems == null || this.mStackViewItems.size() == 0) {
            return new ArrayList<HnStackItem>();
        }

        List<HnStackItem> layersInfo = new ArrayList<>();

        for (int i = 0; i < getLayerCount(); i++) {
            layersInfo.add(getStackItem((this.mCurrentLayer + i) % this.getLayerCount()));
        }
        return layersInfo;
    }


    /**
     * Get HnManualStackView
     *
     * @return HnManualStackView
     */
    public HnManualStackView getHnStackView() {
        return mHnManualStackView;
    }

    /**
     * Set HnManualStackView
     *
     * @param manualStackView
     */
    public void setHnStackView(HnManualStackView manualStackView) {
        this.mHnManualStackView = manualStackView;
    }

    /**
     * Get the layout manager of the stack view
     *
     * @return HnManualStackViewLayoutManager
     */
    public HnManualStackViewLayoutManager getHnStackViewLayoutManager() {
        if (mHnManualStackView != null) {
            return mHnManualStackView.getStackViewLayoutManager();
        }
        return null;
    }

    /**
     * Update StackView information.
     *
     * @param info HnStackInfo
     */
    public void updateStackInfo(HnStackInfo info) {
        this.mStackInfo = info;
        refreshRecommendResources();
    }

    /**
     * Create the index bar View Holder
     *
     * @param parent   ViewGroup
     * @param viewType int
     * @return viewHolder RecyclerView
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HnStackItemContainerView containerView = (HnStackItemContainerView) LayoutInflater.from(mContext)
                .inflate(R.layout.hnmanualstack_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new StackViewHolder(containerView);
        return viewHolder;
    }

    /**
     * Binds the given View with recycler_view of containerView
     *
     * @param holder   RecyclerView
     * @param position indicator current position
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        if (!(holder instanceof StackViewHolder)) {
            return;
        }
        //如果已经绑定了viewHolder，则return
        StackViewHolder viewHolder = (StackViewHolder) holder;
        // Once bound, a holder keeps its card until onViewRecycled clears this flag.
        if (viewHolder.getIsViewSet()) {
            return;
        }
        HnStackViewItemView itemView = getStackItemView(position);
        // A view can have only one parent, and addView throws if the card is still in an earlier
        // container. Clearing that container also drops any recommend button in it.
        if (itemView != null && itemView.getParent() instanceof ViewGroup) {
            ((ViewGroup) itemView.getParent()).removeAllViews();
        }
        if (itemView != null) {
            // Open state adds margins and the recommend button; otherwise the card fills the
            // container.
            if (isState(State.OPEN)) {
                bindCardToHolder(viewHolder, itemView, position);
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                ((HnStackItemContainerView) viewHolder.itemView).addView(itemView, params);
            }
        }
        applyBlurEnabled(itemView);
        viewHolder.setItemCardView(itemView);
        viewHolder.setIsViewSet(true);
        // Assumes the stack view is set whenever a bind happens.
        getHnStackView().getStackViewLayoutManager().needsRelayout = true;
    }

    /**
     * Binds the given View with recycle view of containerView with recommend button
     *
     * @param viewHolderStackView viewHolder
     * @param itemStackView       itemView
     * @param position            index
     */
    private void bindCardToHolder(StackViewHolder viewHolderStackView, HnStackViewItemView itemStackView, int position) {
        if (viewHolderStackView == null || itemStackView == null) {
            return;
        }
        //Set the layout style in the container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // No bottom margin is set, only left, top and right.
        params.rightMargin = mRecommendMargin;
        params.leftMargin = mRecommendMargin;
        params.topMargin = mRecommendMargin;
        ((HnStackItemContainerView) viewHolderStackView.itemView).addView(itemStackView, params);

        //recommend button
        if (itemStackView.isRecommend()) {
            // The button is created per bind and animated in as soon as it is added.
            ImageView recommendBtn = createRecommendButton(position);
            ((HnStackItemContainerView) viewHolderStackView.itemView).addView(recommendBtn);
            Animator showBtnAnimator = HnStackViewAnimationUtils.getRecommendBtnAppear(recommendBtn);
            showBtnAnimator.start();
        }
    }

    /**
     * Called when a view created by this adapter has been recycled.
     *
     * @param holder StackViewHolder
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        HnStackItemContainerView containerView = (HnStackItemContainerView) holder.itemView;
        // Detaches the card so the next bind can attach it to another holder.
        containerView.removeAllViews();
        if (holder instanceof StackViewHolder) {
            StackViewHolder viewHolder = (StackViewHolder) holder;
            viewHolder.setIsViewSet(false);
            viewHolder.setItemCardView(null);
        }
    }

    /**
     * Set whether the next card is sliding.
     *
     * @param beingDragged boolean
     */
    public void setIsBeingDragged(boolean beingDragged) {
        this.mIsBeingDragged = beingDragged;
    }

    /**
     * Returns whether the card is being dragged.
     *
     * @return mIsBeingDragged
     */
    public boolean getIsBeingDragged() {
        return mIsBeingDragged;
    }

    /**
     * Moves the item from one position to another and reinitializes the card views.
     *
     * @param fromPosition int
     * @param toPosition   int
     */
    public void onItemMoved(int fromPosition, int toPosition) {
        // Adjacent swaps move one card and shift the ones between by one: moving 1 to 3 turns
        // [A,B,C,D] into [A,C,D,B]. Positions are reassigned, but the adapter is not notified.
        if (fromPosition < toPosition) {
            for (int i = 0; i < toPosition - fromPosition; i++) {
                Collections.swap(this.mStackViewItems,
                        fromPosition + i, fromPosition + i + 1);
            }
        } else if (fromPosition > toPosition) {
            for (int i = 0; i < fromPosition - toPosition; i++) {
                Collections.swap(this.mStackViewItems,
                        fromPosition - i, fromPosition - i - 1);
            }
        }
        initStackItemAndViews();
    }

    /**
     * removed the item of oldHnStackItem in CloseState
     *
     * @param oldHnStackItem The item to be removed
     */
    private void removeStackItemCloseState(HnStackItem oldHnStackItem) {
        // At least two cards are required, so this removal never empties the stack.
        if ((mStackViewItems == null) || mStackViewItems.size() <= 1) {
            HnLogger.error(TAG, "removeStackItemCloseState: mHnStackItems.size <= 1");
            return;
        } else {
            // Unknown items are ignored before the state check, so nothing is logged for them.
            if (!mStackViewItems.contains(oldHnStackItem)) {
                return;
            }
            if (isState(State.CLOSE)) {
                //删除的是顶部卡片，或者卡片本身就为空，则标记为true
                boolean isRemoveTopItem = oldHnStackItem == null || oldHnStackItem == getCurrentLayerStackItem();
                //确定要移除的oldHnStackItem
                int indexTemp = mStackViewItems.indexOf(oldHnStackItem);
                mStackViewItems.remove(indexTemp);
                if (isRemoveTopItem) {
                    //若是移除顶部元素，当前层数执行循环
                    mCurrentLayer %= mStackViewItems.size();
                } else if (indexTemp < mCurrentLayer) {
                    mCurrentLayer -= 1;
                } else {
                    //otherwise，获取当前层数与移除后的最大层数的最小值
                    mCurrentLayer = Math.min(mCurrentLayer, mStackViewItems.size() - 1);
                }
                //重新实例化创建mCardViews
                initStackItemAndViews();
                //卡片移除后重新布局，刷新layout
                safeNotifyDataSetChanged();
                if (mHnManualStackView != null && mHnManualStackView.getItemsOpListener() != null) {
                    //同步选中位置和指示器，并通知卡片已删除
                    mHnManualStackView.selectedPos = mCurrentLayer;
                    mHnManualStackView.setIndicatorStatus(mStackViewItems.size());
                    mHnManualStackView.getItemsOpListener().onCardViewActiveDeleted(oldHnStackItem);
                }

            } else {
                HnLogger.error(TAG, "removeStackItemCloseState state error, getState() = " + getState());
                return;
            }
        }
    }

    /**
     * Notify the listener of the pending removed item and clear the pending state.
     */
    public void finishPendingRemove() {
        // Dereferences the view and its listener with no check, so this is only meant for after a
        // pending removal, when both were present.
        mHnManualStackView.getItemsOpListener().onCardViewActiveDeleted(mPendingRemoveItem);
        mIsRemovePending = false;
        mPendingRemoveItem = null;
    }

    /**
     * Destroy current stack view.
     */
    public void destroyStackView() {
        mHnManualStackView.clearIndicator();
        clearStackItemAndViews();
        // Needs the stack view set, since clearIndicator is called on it first.
        safeNotifyDataSetChanged();
    }

    /**
     * Get the current state
     *
     * @return State
     */
    public State getState() {
        if (mHnManualStackView != null) {
            return mHnManualStackView.getState();
        }
        // Without a stack view the adapter reports CLOSE.
        return State.CLOSE;
    }

    /**
     * condition judgment of the current state
     *
     * @param state State
     * @return boolean
     */
    public boolean isState(State state) {
        return this.getState() == state;
    }

    /**
     * Get the stack item at the given index
     *
     * @param index index
     * @return HnStackItem
     */
    public HnStackItem getStackItem(int index) {
        if (mStackViewItems.size() == 0) {
            HnLogger.warning(TAG, "mStackItems size 0");
            return null;
        }
        // Wraps one step only: any negative index maps to the last card and any index past the end
        // maps to the first.
        if (index < 0) {
            index = getLayerCount() - 1;
        }
        if (index >= mStackViewItems.size()) {
            index = 0;
        }
        return mStackViewItems.get(index);
    }

    /**
     * Limited safe update of the recyclerView call, removed the computing check by judging the current layout state.
     */
    public void safeNotifyDataSetChanged() {
        //判空
        if (null == mHnManualStackView) {
            HnLogger.error(TAG, "safeNotifyDataSetChanged, mHnMultiStackView is null");
            return;
        }
        //判断是否是计算布局状态
        if (mHnManualStackView.isComputingLayout()) {
            HnLogger.error(TAG, "safeNotifyDataSetChanged, mHnMultiStackView is computing layout");
            return;
        }
        notifyDataSetChanged();
    }

    /**
     * Get card item by holder
     *
     * @param viewHolder viewHolder
     * @return HnStackItem
     */
    public HnStackItem getStackItemByViewHolder(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        HnStackItem hnStackViewItem = this.mStackViewItems.get(position);
        return hnStackViewItem;
    }

    /**
     * Get card view holder
     *
     * @param hnStackViewItem card item
     * @return RecyclerView.ViewHolder
     */
    public RecyclerView.ViewHolder getStackItemVh(HnStackItem hnStackViewItem) {
        int position = mStackViewItems.indexOf(hnStackViewItem);
        RecyclerView recyclerView = mHnManualStackView;
        // The list index doubles as the adapter position.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        return viewHolder;
    }

    /**
     * Remove item from CloseState or OpenState according to the state
     *
     * @param oldHnStackItem item
     */
    public void removeStackItem(HnStackItem oldHnStackItem) {
        removeStackItem(true, oldHnStackItem);
    }

    /**
     * Remove item from CloseState or OpenState according to the state
     *
     * @param isAnimate Whether to perform animation
     * @param oldHnStackItem item
     */
    public void removeStackItem(boolean isAnimate, HnStackItem oldHnStackItem) {
        if (isState(State.CLOSE)) {
            removeStackItemCloseState(oldHnStackItem);
        } else if (isState(State.OPEN)) {
            removeStackItemOpenStateAnimated(isAnimate, oldHnStackItem);
        } else {
            HnLogger.error(TAG, "removeStackItem state error, getState() = " + getState());
        }
    }

    /**
     * Remove position item from OpenState
     *
     * @param index position
     */
    public void removeStackItemOpenStateByPosition(int index) {
        removeStackItemOpenState(getStackItem(index));
    }

    /**
     * removed the oldHnStackItem in OpenState
     *
     * @param oldHnStackItem item to be removed
     */
    private void removeStackItemOpenState(HnStackItem oldHnStackItem) {
        if (!mStackViewItems.contains(oldHnStackItem)) {
            return;
        }
        if (isState(State.OPEN)) {
            removeStackItemInternal(oldHnStackItem);
        } else {
            HnLogger.error(TAG, "removeStackItemOpenState state error, getState() = " + getState());
        }
    }

    /**
     * removed the item in OpenState with an animation
     *
     * @param isAnimate 是否需要动画
     * @param oldHnStackItem item
     */
    private void removeStackItemOpenStateAnimated(boolean isAnimate, HnStackItem oldHnStackItem) {

        if (!mStackViewItems.contains(oldHnStackItem)) {
            HnLogger.info(TAG, "removeStackItemOpenState mHnStackItems not contains oldHnStackItem");
            return;
        }

        if (isState(State.OPEN)) {
            // The layout manager is told before the exit animation; the data only changes when the
            // animation ends.
            if (getHnStackViewLayoutManager() != null) {
                getHnStackViewLayoutManager().notifyRemoveCardOpenState(oldHnStackItem);
            }
        } else {
            HnLogger.error(TAG, "removeStackItemOpenState state error, getState() = " + getState());
            return;
        }

        if (oldHnStackItem != null && oldHnStackItem.getManualCardView() != null
                && oldHnStackItem.getManualCardView().getParentContainerView() != null) {
            AnimatorSet translateOutAnim;
            // With animation the card slides out; without it the card scales up and fades out in
            // place.
            if (isAnimate) {
                translateOutAnim = getCardTranslateOutAnimator(oldHnStackItem.getManualCardView().getParentContainerView());
            } else {
                translateOutAnim = getUpdateDisappearAnimator(oldHnStackItem.getManualCardView().getParentContainerView());
            }
            translateOutAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    removeStackItemInternal(oldHnStackItem);
                }
            });
            translateOutAnim.start();
        } else {
            HnLogger.error(TAG, "oldHnStackItem or manualCardView is null when removeStackItemOpenState！");
            removeStackItemInternal(oldHnStackItem);
        }
    }

    /**
     * removed the oldHnStackItem with some animations
     *
     * @param oldHnStackItem item to be removed
     */
    private void removeStackItemInternal(HnStackItem oldHnStackItem) {
        if (oldHnStackItem == null) {
            return;
        }

        int indexTemp = mStackViewItems.indexOf(oldHnStackItem);
        if (indexTemp < 0) {
            return;
        }

        HnManualStackViewLayoutManager layoutManager = getHnStackViewLayoutManager();
        boolean isScrollDown = layoutManager != null && layoutManager.getIsScrollDown();

        //滚动后有可能会影响当前层数
        if (isScrollDown) {
            //将要被删除的位置刚好等于顶部位置,且是最后一个卡片被删除,则把顶部位置指到第一个卡片
            if (indexTemp < mCurrentLayer) {
                mCurrentLayer -= 1;
            } else if (indexTemp == mCurrentLayer && indexTemp == getItemCount() - 1) {
                mCurrentLayer = 0;
            }
        } else {
            //将要被删除的位置在顶部位置之上,则需要让顶部位置跟着移动,始终指向原有的顶部卡片
            if (indexTemp < mCurrentLayer) {
                mCurrentLayer -= 1;
            } else if (indexTemp == mCurrentLayer && indexTemp == getItemCount() - 1) {
                mCurrentLayer = 0;
            }
        }

        // Falls back to the last index, counted before the removal.
        if (mCurrentLayer < 0) {
            mCurrentLayer = getItemCount() - 1;
        }

        //移除view list
        int index = mStackViewItems.indexOf(oldHnStackItem);
        //更新之后卡片的position
        for (HnStackItem item : mStackViewItems) {
            if (item.getPosition() > oldHnStackItem.getPosition()) {
                item.notifyPositionChange(-1);
            }
        }
        // Views are removed by object and items by index, so both parallel lists drop the same
        // card.
        mCardViews.remove(oldHnStackItem.getManualCardView());
        mStackViewItems.remove(index);
        // A single-item notification instead of a full refresh, so RecyclerView can animate the
        // gap.
        notifyItemRemoved(indexTemp);
        if (mHnManualStackView != null && mHnManualStackView.getItemsOpListener() != null) {
            // The delete callback is deferred to finishPendingRemove; nothing is pending when no
            // listener is set.
            mIsRemovePending = true;
            mPendingRemoveItem = oldHnStackItem;
        }
    }

    /**
     * reset the locked op type
     *
     * @param lockedType the locked op type
     */
    public void resetOpLock(int lockedType) {
        // Type 0 also clears its acquire count; type 1 only frees the lock. Other values change
        // nothing.
        if (lockedType == 0) {
            mLockedOpType = DEFAULT_INVALID_INDEX;
            mZeroOpCount = 0;
        }
        if (lockedType == 1) {
            mLockedOpType = DEFAULT_INVALID_INDEX;
        }
    }

    public boolean tryAcquireOpLock(int type) {
        if (mLockedOpType == DEFAULT_INVALID_INDEX) {
            mLockedOpType = type;
            if (type == 0) {
                mZeroOpCount++;
            }
            return true;
        }
        // A different type is refused while the lock is held.
        if (mLockedOpType != type) {
            return false;
        }
        // Type 1 is re-entrant: the holder can acquire it again any number of times.
        if (mLockedOpType == 1) {
            return true;
        }
        // A second type-0 acquire succeeds only when mZeroOpCount is back to 0. The first acquire
        // raised it to 1, so this fails until the count is reset.
        return mLockedOpType == 0 && mZeroOpCount == 0;
    }


    public boolean isRemovePending() {
        return mIsRemovePending;
    }

    public int getExpandCurLayer() {
        return mExpandCurLayer;
    }

    private void applyBlurEnabled(HnStackViewItemView cardItemView) {
        if (cardItemView == null) {
            return;
        }
        // Blur is on only when both the adapter and the card enable it.
        cardItemView.setBlurEnable(mIsBlurEnabled && cardItemView.getIsBlurEnabled());
    }

    private void refreshRecommendResources() {
        if (mContext != null) {
            mRecommendDrawable = mContext.getDrawable(R.drawable.recommend_add);
        }
        // The margin keeps its previous value when no info is given.
        if (null != mStackInfo) {
            mRecommendMargin = mStackInfo.getRecommendMargin();
        }
    }

    private AnimatorSet getUpdateDisappearAnimator(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator friction = HnInterpolatorBuilder.createFrictionInterpolator();

        if (view != null) {
            // Scales to 1.05 over the full 500 ms.
            animatorSet.playTogether(HnStackViewAnimationUtils.getCardScaleAnimator(view, view.getScaleX(),
                    1.05F, ANIM_DURATION, 0, friction));

            // The fade starts 100 ms late and lasts 400 ms, so it ends together with the scale.
            animatorSet.playTogether(HnStackViewAnimationUtils.getCardTransparencyAnimator(view,
                    HnStackViewUtils.getViewAlpha(view), 0.0F, ANIM_DURATION - 100,
                    100, friction, true));

            // mHnManualStackView empty judgment.
            if (mHnManualStackView != null) {
                // 设置背景的Mask透明变化
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardMaskAlphaAnimator(view,
                        HnStackViewUtils.getMaskAlpha(view), mHnManualStackView.getStackViewMaskAlpha(),
                        ANIM_DURATION - 100, 100, friction));
            }
        } else {
            HnLogger.error(TAG, "getUpdateDisappearAnimator, view is null!!");
        }

        return animatorSet;
    }

    /**
     * Card disappears from sliding animation set
     *
     * @param taskContainer view
     * @return animatorSet
     */
    private AnimatorSet getCardTranslateOutAnimator(View taskContainer) {
        AnimatorSet animatorSet = new AnimatorSet();

        // Duration is the share of the slide still to go: with a width of 1000 and translationX
        // -400, 500 - 0.4 * 500 = 300 ms. The result is clamped to 0..500, so a card pushed right
        // gets the full 500 ms.
        long duration = Math.min(Math.max(ANIM_DURATION
                        - (long) ((-taskContainer.getTranslationX() / taskContainer.getWidth()) * ANIM_DURATION),
                0L), ANIM_DURATION);
        Interpolator frictionInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();

        // Slides left by the stack view width less spacing and right padding, measured from
        // wherever the card already sits.
        int targetTranslationX = -
                (mHnManualStackView.getWidth() - getStackInfo().getSpacing()
                        - mHnManualStackView.getPaddingRight());

        Animator translationX = HnStackViewAnimationUtils.getCardTranslateXAnimator(taskContainer,
                taskContainer.getTranslationX(), taskContainer.getTranslationX() + targetTranslationX,
                duration, 0, frictionInterpolator);

        animatorSet.playTogether(translationX);

        return animatorSet;
    }

    // Creates the recommend button shown at the top right of a card.
    private ImageView createRecommendButton(int position) {
        ImageView recommendBtn = new ImageView(mContext);
        FrameLayout.LayoutParams recommendParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        recommendParams.gravity = Gravity.TOP | Gravity.RIGHT;
        recommendBtn.setLayoutParams(recommendParams);
        recommendBtn.setImageDrawable(mRecommendDrawable);
        recommendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                // Icon动画
                AnimatorSet hideBtnAnimator = HnStackViewAnimationUtils.getRecommendBtnDisappear(recommendBtn);
                hideBtnAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        super.onAnimationEnd(animation);

                        //delete recommend function
                        HnStackViewItemView oldViewHolder
                                = getRecommendCardView(recommendBtn, position);
                        if (null != oldViewHolder) {
                            oldViewHolder.setRecommend(false);
                            HnLogger.info(TAG, "createRecommendBtn:onAnimationEnd HnStackViewItemView position="
                                    + position + " isRecommend=" + oldViewHolder.isRecommend());
                            // The button is only hidden here; it stays in the container until the
                            // holder is recycled or rebound.
                            recommendBtn.setVisibility(View.GONE);

                            if (mHnManualStackView != null && mHnManualStackView.getOpenStateListener() != null) {
                                mHnManualStackView.getOpenStateListener().recommendToManualStack(oldViewHolder);
                            }
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);

                        //add recommend function
                        HnStackViewItemView oldViewHolder
                                = getRecommendCardView(recommendBtn, position);
                        if (null != oldViewHolder) {
                            oldViewHolder.setRecommend(true);
                            HnLogger.info(TAG, "createRecommendBtn:onAnimationStart HnStackViewItemView position="
                                    + position + " isRecommend=" + oldViewHolder.isRecommend());
                        }
                    }
                });
                hideBtnAnimator.start();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return recommendBtn;
    }

    // Resolves the card currently held by the holder that contains the recommend button.
    private HnStackViewItemView getRecommendCardView(View recommendBtn, int position) {
        RecyclerView.ViewHolder holder = mHnManualStackView == null
                ? null : mHnManualStackView.findContainingViewHolder(recommendBtn);
        if (holder instanceof StackViewHolder) {
            return ((StackViewHolder) holder).getItemCardView();
        }
        return getStackItemView(position);
    }
}
