/*
 * Groups a master card with at most one partner card into a single stack entry. During
 * construction, each card receives a stack strategy object chosen by card kind: single event, big
 * base, health base, combined base, dependent pair or parallel pair. The two cards can also be
 * linked to each other through setOtherItemView. positionArray holds one slot for a single card or
 * the big-base layout and two slots for a pair, and offsetPosition shifts all slots together.
 * equals and hashCode use only the master card id, while isSameCardStack also compares the
 * dependency flag and the partner id. When bigBaseLayout is set, the partner kept in
 * dependentCardView is reported only by getSmallWeatherCardView.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmultistackview.widget.strategy.HnStackBaseBigMainStrategy;
import com.hihonor.uikit.hnmultistackview.widget.strategy.HnStackBaseCombineMainStrategy;
import com.hihonor.uikit.hnmultistackview.widget.strategy.HnStackBaseMainStrategy;
import com.hihonor.uikit.hnmultistackview.widget.strategy.HnStackBaseSecondaryStrategy;
import com.hihonor.uikit.hnmultistackview.widget.strategy.HnStackDependentMainStrategy;
import com.hihonor.uikit.hnmultistackview.widget.strategy.HnStackDependentSecondaryStrategy;
import com.hihonor.uikit.hnmultistackview.widget.strategy.HnStackParallelMainStrategy;
import com.hihonor.uikit.hnmultistackview.widget.strategy.HnStackParallelSecondaryStrategy;
import com.hihonor.uikit.hnmultistackview.widget.strategy.HnStackSingleEventStrategy;

import java.util.Arrays;

/**
 * Strategies are assigned in the constructors, and again by setOtherCardView, so the card kinds
 * must already be known when an item is built.
 */
public class StackItem {
    private static final String TAG = "StackItem";
    /**
     * Slot count for a two-card item. The single-card and big-base paths allocate one slot
     * instead.
     */
    private static final int POSITION_ARRAY_SIZE = 2;

    /**
     * 卡片更新时的动画类型
     */
    private int cardUpdateAnimType = 0;

    /**
     * Set only on the non-big-base path of initCardStrategies. Compared by isSameCardStack.
     */
    public boolean depend;

    /**
     * When true, getSecondaryCardView, getDependentCardView and hasSecondaryCardView hide the card
     * stored in dependentCardView.
     */
    private boolean bigBaseLayout = false;

    /**
     * 主卡
     */
    public HnStackViewItemView masterCardView;

    /**
     * 依附卡
     */
    public HnStackViewItemView dependentCardView;

    /**
     * 平级卡
     */
    public HnStackViewItemView parallelCardView;

    /**
     * 记录item的位置
     */
    public int[] positionArray;

    /**
     * 堆卡单事件构造方法
     *
     * @param masterCardView masterCardView
     */
    public StackItem(HnStackViewItemView masterCardView) {
        // The master card must be non-null, since a strategy is set on it right away. A
        // single-card item has one position slot and no partner.
        this.masterCardView = masterCardView;
        positionArray = new int[1];
        masterCardView.setStackStrategy(new HnStackSingleEventStrategy());
    }

    /**
     * 此构造方法面向伙伴/父子卡，如果是base卡，则按照base的卡片来分配滑动策略;若不是，则按父子/平行卡进行策略的分配
     *
     * @param masterCardView 主卡
     * @param secondaryCardView 副卡
     * @param isDepend 是否是父子卡，若为true，是父子卡；为false，是平级卡
     */
    public StackItem(HnStackViewItemView masterCardView, HnStackViewItemView secondaryCardView,
        boolean isDepend) {
        // Links the master and secondary cards to each other by default.
        this(masterCardView, secondaryCardView, isDepend, true);
    }

    /**
     * 此构造方法面向伙伴/父子卡，如果是base卡，则按照base的卡片来分配滑动策略;若不是，则按父子/平行卡进行策略的分配
     *
     * @param masterCardView 主卡
     * @param secondaryCardView 副卡
     * @param isDepend 是否是父子卡，若为true，是父子卡；为false，是平级卡
     * @param isForSliding 是否让主副卡互相关联
     */
    public StackItem(HnStackViewItemView masterCardView, HnStackViewItemView secondaryCardView,
        boolean isDepend, boolean isForSliding) {
        // The master must be assigned first, because initCardStrategies reads its kind.
        this.masterCardView = masterCardView;
        initCardStrategies(secondaryCardView, isDepend, isForSliding);
    }

    private void initCardStrategies(HnStackViewItemView secondaryCardView, boolean isDepend,
        boolean isForSliding) {
        // Big base is checked before anything else. A null secondary is tolerated here with a log,
        // and both returns skip the mutual linking whatever isForSliding holds.
        if (masterCardView.isBigBaseLayout()) {
            bigBaseLayout = true;
            masterCardView.setStackStrategy(new HnStackBaseBigMainStrategy());
            positionArray = new int[1];
            dependentCardView = secondaryCardView;
            if (dependentCardView == null) {
                HnLogger.error(TAG, "mDependentCardView is null when isBigBaseLayout!");
                return;
            }
            dependentCardView.setStackStrategy(new HnStackBaseSecondaryStrategy());
            return;
        } else {
            // The two-slot array is allocated before the branch. depend is stored even for base
            // cards, which select their strategy without using it.
            positionArray = new int[POSITION_ARRAY_SIZE];
            depend = isDepend;
            // The base-card path dereferences secondaryCardView, so a base master needs a non-null
            // partner. The partner is always stored as the dependent card and marked
            // mIsLeftBaseCard.
            if (masterCardView.isBaseCard()) {
                if (masterCardView.isHealthCard()) {
                    dependentCardView = secondaryCardView;
                    masterCardView.setStackStrategy(new HnStackBaseMainStrategy());
                    dependentCardView.setStackStrategy(new HnStackBaseSecondaryStrategy());
                    dependentCardView.mIsLeftBaseCard = true;
                } else if (masterCardView.isBigBaseLayout()) {
                    positionArray = new int[1];
                    dependentCardView = secondaryCardView;
                    masterCardView.setStackStrategy(new HnStackBaseBigMainStrategy());
                    dependentCardView.setStackStrategy(new HnStackBaseSecondaryStrategy());
                    dependentCardView.mIsLeftBaseCard = true;
                    bigBaseLayout = true;
                    isForSliding = false;
                } else {
                    dependentCardView = secondaryCardView;
                    masterCardView.setStackStrategy(new HnStackBaseCombineMainStrategy());
                    dependentCardView.setStackStrategy(new HnStackBaseSecondaryStrategy());
                    dependentCardView.mIsLeftBaseCard = true;
                }
            } else {
                // isDepend selects which field receives the partner, dependentCardView or
                // parallelCardView, and the matching main and secondary strategy pair. Only the
                // field for the chosen kind is assigned.
                if (isDepend) {
                    dependentCardView = secondaryCardView;
                    masterCardView.setStackStrategy(new HnStackDependentMainStrategy());
                    dependentCardView.setStackStrategy(new HnStackDependentSecondaryStrategy());
                } else {
                    parallelCardView = secondaryCardView;
                    masterCardView.setStackStrategy(new HnStackParallelMainStrategy());
                    parallelCardView.setStackStrategy(new HnStackParallelSecondaryStrategy());
                }
            }
        }
        // 主副卡互相记录对方
        if (isForSliding) {
            // The master is linked even when the secondary is null. The back link is set only when
            // a secondary exists.
            masterCardView.setOtherItemView(secondaryCardView);
            if (secondaryCardView != null) {
                secondaryCardView.setOtherItemView(masterCardView);
            }
        }
    }

    /**
     * 判断两个StackItem中的主卡id是否相等
     *
     * @param other other
     * @return StackItem是否相等
     */
    @Override
    public boolean equals(@Nullable Object other) {
        // Compares master ids only; partners are ignored. If this item's master or id is null, the
        // result is false, even for the item itself.
        if (!(other instanceof StackItem)) {
            return false;
        }
        StackItem item = (StackItem) other;
        if (masterCardView == null || masterCardView.getHnStackViewItemViewId() == null
            || item.getMasterCardView() == null) {
            HnLogger.warning(TAG, "equals: mMasterCardView.getHnStackViewItemViewId() is null");
            return false;
        }
        return TextUtils.equals(masterCardView.getHnStackViewItemViewId(),
            item.getMasterCardView().getHnStackViewItemViewId());
    }

    /**
     * getSecondaryCardView
     *
     * @return ret
     */
    public HnStackViewItemView getSecondaryCardView() {
        // 返回不为null的副卡
        if (isBigBaseLayout()) {
            // In the big-base layout, the partner in dependentCardView is reported only by
            // getSmallWeatherCardView.
            return null;
        }
        // A parallel partner is returned ahead of a dependent one.
        if (parallelCardView != null) {
            return parallelCardView;
        }
        if (dependentCardView != null && !bigBaseLayout) {
            return dependentCardView;
        }
        return null;
    }

    /**
     * getSmallWeatherCardView
     *
     * @return ret
     */
    public HnStackViewItemView getSmallWeatherCardView() {
        // Returns the stored partner only in the big-base layout, and null in every other case.
        if (!isBigBaseLayout()) {
            return null;
        }
        return dependentCardView;
    }

    /**
     * hasSecondaryCardView
     *
     * @return ret
     */
    public boolean hasSecondaryCardView() {
        if (isBigBaseLayout()) {
            return false;
        }
        // Reports false in the big-base layout even when a partner card is stored.
        return getSecondaryCardView() != null;
    }

    /**
     * Kept consistent with equals: items with equal master ids hash alike. Without an id, it falls
     * back to the identity hash.
     */
    @Override
    public int hashCode() {
        if (masterCardView == null || masterCardView.getHnStackViewItemViewId() == null) {
            return super.hashCode();
        }
        return masterCardView.getHnStackViewItemViewId().hashCode();
    }

    /**
     * MasterCardViewId
     *
     * @param item item
     * @return ret
     */
    public boolean isMasterCardViewIdEquals(StackItem item) {
        // Same test as equals, but it accepts a null item and logs at info level.
        if (item == null) {
            return false;
        }
        if (masterCardView == null || masterCardView.getHnStackViewItemViewId() == null
            || item.getMasterCardView() == null) {
            HnLogger.info(TAG, "isMasterCardViewIdEquals: getHnStackViewItemViewId() may null");
            return false;
        }
        return TextUtils.equals(masterCardView.getHnStackViewItemViewId(),
            item.getMasterCardView().getHnStackViewItemViewId());
    }

    @NonNull
    @Override
    public String toString() {
        // The printed hash is the master id's hash when an id is present.
        return "StackItem [" + hashCode() + " mIsDepend "
            + depend
            + " mIsBigBaseLayout "
            + bigBaseLayout
            + " mPositionArray"
            + Arrays.toString(positionArray)
            + " Master "
            + ((masterCardView == null) ? "null" : masterCardView.toString())
            + " Dependent "
            + ((dependentCardView == null) ? "null" : dependentCardView.toString())
            + " Parallel "
            + ((parallelCardView == null) ? "null" : parallelCardView.toString())
            + " ]";
    }

    /**
     * offsetPosition
     *
     * @param offset offset
     */
    public void offsetPosition(int offset) {
        // Shifts every slot by the same amount: [3, 4] with an offset of 2 becomes [5, 6], and [3]
        // becomes [5].
        for (int i = 0; i < positionArray.length; i++) {
            positionArray[i] += offset;
        }
    }

    /**
     * isSameCardStack
     *
     * @param item item
     * @return ret
     */
    public boolean isSameCardStack(StackItem item) {
        // item must be non-null, since it is dereferenced here without a check.
        if (masterCardView == null || masterCardView.getHnStackViewItemViewId() == null
            || item.getMasterCardView() == null) {
            HnLogger.warning(TAG, "equals: mMasterCardView.getHnStackViewItemViewId() is null");
            return false;
        }
        if (!TextUtils.equals(masterCardView.getHnStackViewItemViewId(),
            item.getMasterCardView().getHnStackViewItemViewId())) {
            return false;
        }
        // Stricter than equals. The items must also agree on depend, on whether a partner exists
        // and, when both have one, on the partner id. For example, same master ids with different
        // partner ids return false.
        if (item.depend != this.depend) {
            return false;
        }
        if (item.hasSecondaryCardView() != this.hasSecondaryCardView()) {
            return false;
        }
        if (item.hasSecondaryCardView() && this.hasSecondaryCardView()) {
            if (item.getSecondaryCardView() == null || getSecondaryCardView() == null) {
                return false;
            }

            return TextUtils.equals(item.getSecondaryCardView().getHnStackViewItemViewId(),
                getSecondaryCardView().getHnStackViewItemViewId());
        }
        return true;
    }

    /**
     * getCardUpdateAnimType
     *
     * @return ret
     */
    public int getCardUpdateAnimType() {
        return cardUpdateAnimType;
    }

    /**
     * getDependentCardView
     *
     * @return ret
     */
    public HnStackViewItemView getDependentCardView() {
        // Hidden in the big-base layout, where the same card is reached through
        // getSmallWeatherCardView.
        if (bigBaseLayout) {
            return null;
        }
        return dependentCardView;
    }

    /**
     * getMasterCardView
     *
     * @return ret
     */
    public HnStackViewItemView getMasterCardView() {
        return masterCardView;
    }

    /**
     * getParallelCardView
     *
     * @return ret
     */
    public HnStackViewItemView getParallelCardView() {
        return parallelCardView;
    }

    /**
     * isBigBaseLayout
     *
     * @return ret
     */
    public boolean isBigBaseLayout() {
        return bigBaseLayout;
    }

    /**
     * isDepend
     *
     * @return ret
     */
    public boolean isDepend() {
        return depend;
    }

    /**
     * setBigBaseLayout
     *
     * @param bigBaseLayout bigBaseLayout
     */
    public void setBigBaseLayout(boolean bigBaseLayout) {
        // Changes only the flag. Strategies and positionArray are left as they are.
        this.bigBaseLayout = bigBaseLayout;
    }

    /**
     * setCardUpdateAnimType
     *
     * @param cardUpdateAnimType cardUpdateAnimType
     */
    public void setCardUpdateAnimType(int cardUpdateAnimType) {
        this.cardUpdateAnimType = cardUpdateAnimType;
    }

    /**
     * setOtherCardView
     *
     * @param cardView cardView
     * @param isDepend isDepend
     */
    public void setOtherCardView(HnStackViewItemView cardView, boolean isDepend) {
        // Reruns strategy assignment with the new partner and always links the two cards.
        // positionArray is reallocated, so every position resets to 0.
        initCardStrategies(cardView, isDepend, true);
    }
}
