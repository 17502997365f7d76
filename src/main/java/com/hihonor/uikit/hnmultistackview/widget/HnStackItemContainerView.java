/*
 * Wraps one stack card in a CardView and routes card operations to the HnStackViewItemView held as
 * its first child. Most public methods fetch that child through getStackItemView. When it is
 * missing they log an error and return a neutral value (false, null, REMOVE_NULL or nothing);
 * otherwise they forward to the child or to its stack strategy. The overloads without continueView
 * pass null for it, so both forms share one path. The partner card of a pair is found through the
 * child's other item view and that view's parent container.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;

/**
 * 堆叠项的Card容器
 *
 */
public class HnStackItemContainerView extends CardView {
    private static final String TAG = "HnStackItemContainer";

    /**
     * Constructors add no child, so getStackItemView finds nothing until an HnStackViewItemView
     * sits at index 0.
     */
    public HnStackItemContainerView(@NonNull Context context) {
        super(context);
    }

    public HnStackItemContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HnStackItemContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 用于初始化动效准备界面
     *
     * @param isSingleEvent 是否是单事件
     * @param originCard    当前Card
     * @param targetCard    另一个事件的Card
     * @param continueView  继续Card
     */
    public void initAnimViews2(boolean isSingleEvent,
                              HnStackItemContainerView originCard,
                              HnStackItemContainerView targetCard,
                              View continueView) {
        // Without an item view the call only logs, and the animation views are left as they are.
        if (getStackItemView() == null) {
            HnLogger.error(TAG, "initAnimViews getStackItemView is null!");
            return;
        }
        // Preparation belongs to the item's stack strategy, so all four arguments pass through
        // unchanged.
        getStackItemView().getStackStrategy().initAnimViews(isSingleEvent, originCard, targetCard,
                continueView);
    }

    /**
     * 是否需要等待变成大卡片后再变换另一个卡片
     *
     * @param disableAnim 是否无动画变成
     * @return 是否需要等待
     */
    public boolean needWaitBigCardToTransAnother(boolean disableAnim) {
        // With no child the answer is false, meaning no wait.
        if (getStackItemView() == null) {
            HnLogger.error(TAG, "needWaitBigCardToTransAnother getStackItemView is null!");
            return false;
        }
        // needTransAnotherToSingleEvent is called once for the log text and again for the return
        // value, so it runs twice per call.
        HnLogger.info(TAG, hashCode() + " needWaitBigCardToTransAnother " + getStackItemView().needTransAnotherToSingleEvent(disableAnim));
        return getStackItemView().needTransAnotherToSingleEvent(disableAnim);
    }

    /**
     * 变成单事件
     *
     * @param otherItemView 另一个事件的Card
     * @param animCallback  动画的回调
     * @param stackView     堆叠视图
     * @param targetAction  变成单事件的Action
     * @param isLeft        左右
     * @param animatorSet   动画集合
     * @param otherCard     另一个事件的Card
     * @param position      变成单事件的ActionPosition
     */
    public boolean changeToSingleEvent(HnStackViewItemView otherItemView, StackItemAnimCallback animCallback,
                                       HnMultiStackView stackView, final StackItem targetAction,
                                       boolean isLeft, AnimatorSet animatorSet,
                                       HnStackItemContainerView otherCard, int position) {
        // Same as the nine-argument form with continueView set to null.
        return changeToSingleEvent(otherItemView, animCallback, stackView, targetAction, isLeft, animatorSet, otherCard, position, null);
    }

    /**
     * 变成单事件
     *
     * @param otherItemView 另一个事件的Card
     * @param animCallback  动画的回调
     * @param stackView     堆叠视图
     * @param targetAction  变成单事件的Action
     * @param isLeft        左右
     * @param animatorSet   动画集合
     * @param otherCard     另一个事件的Card
     * @param position      变成单事件的ActionPosition
     */
    public boolean changeToSingleEvent(HnStackViewItemView otherItemView, StackItemAnimCallback animCallback,
                                       HnMultiStackView stackView, final StackItem targetAction,
                                       boolean isLeft, AnimatorSet animatorSet,
                                       HnStackItemContainerView otherCard, int position, View continueView) {
        // The child is fetched once and kept here, while most other methods look it up twice.
        HnStackViewItemView itemView = getStackItemView();
        if (itemView == null) {
            HnLogger.error(TAG, "changeToSingleEvent originItemView is null!");
            return false;
        }
        // The boolean comes straight from the stack strategy; a missing child also gives false.
        return itemView.getStackStrategy().changeToSingleEvent(otherItemView, animCallback, stackView,
                targetAction, isLeft, animatorSet, otherCard, position, continueView);
    }

    /**
     * 用于获取删除的类型
     *
     * @return 删除类型
     */
    public HnMultiStackView.DeleteCardType getDeleteCardType() {
        if (getStackItemView() == null) {
            HnLogger.error(TAG, "getDeleteCardType getStackItemView is null!");
            // With no item view, the delete type reported is REMOVE_NULL.
            return HnMultiStackView.DeleteCardType.REMOVE_NULL;
        }
        return getStackItemView().getDeleteCardType();
    }

    /**
     * 用于获取开放状态的删除动效
     *
     * @param otherItemView     另一个事件的Card
     * @param animCallback      动画的回调
     * @param stackView         堆叠视图
     * @param targetAction      变成单事件的Action
     * @param isLeft            左右
     * @param animatorSet       动画集合
     * @param otherCard         另一个事件的Card
     * @param position          变成单事件的ActionPosition
     * @return 删除动画集合
     */
    @Nullable
    public AnimatorSet getOpenStateDeleteAnimatorInner(HnStackViewItemView otherItemView,
                                                            StackItemAnimCallback animCallback,
                                                            HnMultiStackView stackView,
                                                            StackItem targetAction,
                                                            boolean isLeft, AnimatorSet animatorSet,
                                                            HnStackItemContainerView otherCard, int position) {
        // Delegates with continueView null; a null result from the full form passes back
        // unchanged.
        return getOpenStateDeleteAnimatorInner(otherItemView, animCallback, stackView,
                targetAction, isLeft, animatorSet, otherCard, position, null);
    }

    /**
     * 用于获取开放状态的删除动效
     *
     * @param otherItemView     另一个事件的Card
     * @param animCallback      动画的回调
     * @param stackView         堆叠视图
     * @param targetAction      变成单事件的Action
     * @param isLeft            左右
     * @param animatorSet       动画集合
     * @param otherCard         另一个事件的Card
     * @param position          变成单事件的ActionPosition
     * @param continueView      继续Card
     * @return 删除动画集合
     */
    @Nullable
    public AnimatorSet getOpenStateDeleteAnimatorInner(HnStackViewItemView otherItemView,
                                                       StackItemAnimCallback animCallback,
                                                       HnMultiStackView stackView,
                                                       StackItem targetAction,
                                                       boolean isLeft, AnimatorSet animatorSet,
                                                       HnStackItemContainerView otherCard, int position, View continueView) {
        HnStackViewItemView itemView = getStackItemView();
        if (itemView == null) {
            HnLogger.error(TAG, "changeToSingleEvent originItemView is null!");
            // Null here means no delete animator, which the @Nullable return tells callers to
            // check for.
            return null;
        }
        // The strategy receives every argument unchanged, including a null continueView from the
        // short overload.
        return itemView.getStackStrategy().getOpenStateDeleteAnimatorInner(otherItemView, animCallback, stackView,
                targetAction, isLeft, animatorSet, otherCard, position, continueView);
    }

    /**
     * Passes a left swipe to the item view after reshaping tmpPercent with
     * HnStackViewAnimationUtils.getAdjustRatio. swipePercent and the other arguments go through
     * unchanged.
     */
    public void onMovingLeft(final HnStackItemContainerView leftItemContainerView,
                             float swipePercent, float tmpPercent,
                             final HnStackItemContainerView itemContainerView,
                             View previousSibling, boolean didVariableAction,
                             HnMultiStackView stackView) {
        // The adjustment happens before the null check, so it is computed even when the call then
        // returns early.
        tmpPercent = HnStackViewAnimationUtils.getAdjustRatio(tmpPercent);
        if (getStackItemView() == null) {
            HnLogger.error(TAG, "onMovingLeft getStackItemView is null!");
            return;
        }
        // All seven arguments, including the adjusted tmpPercent, go to dispatchMovingLeft.
        getStackItemView().dispatchMovingLeft(leftItemContainerView, swipePercent, tmpPercent, itemContainerView, previousSibling, didVariableAction, stackView);
    }
    
    /**
     * Finds the card that holds this card's paired item. The child's other item view must exist
     * and sit directly inside an HnStackItemContainerView; otherwise the result is null.
     */
    @Nullable
    public HnStackItemContainerView getOtherContainerView() {
        if (getStackItemView() == null) {
            HnLogger.error(TAG, "getOtherContainerView getStackItemView is null!");
            return null;
        }
        View otherItemView = getStackItemView().getOtherItemView();
        // No parent, or a parent of any other type, counts as having no partner container.
        if (otherItemView == null || !(otherItemView.getParent() instanceof HnStackItemContainerView)) {
            return null;
        }
        return (HnStackItemContainerView) otherItemView.getParent();
    }

    /**
     * Looks only at index 0. getChildAt gives null when there are no children, which fails the
     * instanceof test and is logged here, so callers then log a second error of their own.
     */
    public HnStackViewItemView getStackItemView() {
        View view = getChildAt(0);
        if (view instanceof HnStackViewItemView) {
            return (HnStackViewItemView)view;
        }
        HnLogger.error(TAG, "getStackItemView is null!");
        return null;
    }

    /**
     * Forwards a left fling made while the big card is ready to the item view's
     * flingLeftWithBigCard. Returns false when there is no item view, and otherwise the item's own
     * result.
     */
    public boolean onFlingLeftWithBigCardReady(final HnStackViewItemView itemView,
                                                    final StackItemAnimCallback animCallback,
                                                    final HnMultiStackView stackView,
                                                    final StackItem currentAction,
                                                    boolean shouldDisappear, final int index,
                                                    float rawVelocityX) {
        if (getStackItemView() == null) {
            HnLogger.error(TAG, "onFlingLeftWithBigCardReady getStackItemView is null!");
            return false;
        }
        // rawVelocityX is handed on as received, without scaling.
        return getStackItemView().flingLeftWithBigCard(itemView, animCallback, stackView, currentAction, shouldDisappear, index, rawVelocityX);
    }

    /**
     * 用于向右移动时的动画
     *
     * @param itemContainerView 向右移动的卡片
     * @param swipePercent      移动的距离
     * @param pageWidth         页面宽
     * @param adapter           数据适配器
     * @param enableChangeAlpha 是否需要改变透明度
     */
    public void onMovingRight2(final HnStackItemContainerView itemContainerView,
                              float swipePercent, int pageWidth,
                              @NonNull HnStackViewAdapter adapter, boolean enableChangeAlpha) {
        if (getStackItemView() == null) {
            HnLogger.error(TAG, "onMovingRight getStackItemView is null!");
            // The log text uses the item-level name onMovingRight.
            return;
        }
        // The adapter is annotated non-null and is handed on as given.
        getStackItemView().onMovingRight(itemContainerView, swipePercent, pageWidth, adapter, enableChangeAlpha);
    }

    /**
     * 用于生成动画集合
     *
     * @param pageWidth     页面宽度
     * @param needMirrorChanged 是否需要镜像变化
     * @return 动画集合
     */
    public AnimatorSet genAnimatorSet(int pageWidth, boolean needMirrorChanged) {
        if (getStackItemView() == null) {
            HnLogger.error(TAG, "genAnimatorSet getStackItemView is null!");
            // Returns null without an item view even though the signature carries no @Nullable, so
            // callers need to check.
            return null;
        }
        // A start translation of 0.0f is used, matching the three-argument form called with 0.
        return getStackItemView().createAnimatorSet(pageWidth, needMirrorChanged, 0.0f);
    }

    /**
     * 用于生成动画集合
     *
     * @param pageWidth         页面宽度
     * @param needMirrorChanged 是否需要镜像变化
     * @param currentTranslationX 当前X轴偏移位置
     * @return 动画集合
     */
    public AnimatorSet genAnimatorSet(int pageWidth, boolean needMirrorChanged, float currentTranslationX) {
        if (getStackItemView() == null) {
            HnLogger.error(TAG, "genAnimatorSet getStackItemView is null!");
            return null;
        }
        return getStackItemView().createAnimatorSet(pageWidth, needMirrorChanged, currentTranslationX);
    }

    /**
     * 左滑动画结束时更新StackItemView的下标
     *
     * @param currentIndex 当前Index
     */
    public void onFlingLeftAnimEnd(int currentIndex) {
        if (getStackItemView() == null) {
            HnLogger.error(TAG, "onFlingLeftAnimEnd getStackItemView is null!");
            return;
        }
        // Sets the item view's card index to the index reached at the end of the left fling.
        getStackItemView().updateCardIndex(currentIndex);
    }

    /**
     * 是否需要将另一个卡片变成单事件
     *
     * @param disableAnim 是否无动画变成
     * @return 是否需要
     */
    public boolean needTransAnotherToSingleEvent2(boolean disableAnim) {
        if (getStackItemView() == null) {
            HnLogger.error(TAG, "needTransAnotherToSingleEvent getStackItemView is null!");
            return false;
        }
        // Same query as needWaitBigCardToTransAnother under its own log text; the item method is
        // evaluated twice here too.
        HnLogger.info(TAG, hashCode() + " needTransAnotherToSingleEvent " + getStackItemView().needTransAnotherToSingleEvent(disableAnim));
        return getStackItemView().needTransAnotherToSingleEvent(disableAnim);
    }

    /**
     * 用于获取开放状态的删除动效
     *
     * @param currentItemView 当前Card
     * @param animCallback    动画的回调
     * @param stackView       堆叠视图
     * @param targetAction    要删除的事件
     * @param showLeft        左边还是右边
     * @param currentIndex    当前下标
     * @param dampingRatio    阻尼比
     * @return 删除动画集合
     */
    public AnimatorSet getOpenStateDeleteAnimator(HnStackViewItemView currentItemView,
                                                  final StackItemAnimCallback animCallback,
                                                  final HnMultiStackView stackView,
                                                  final StackItem targetAction, boolean showLeft,
                                                  final int currentIndex, float dampingRatio) {
        if (getStackItemView() == null) {
            HnLogger.error(TAG, "getOpenStateDeleteAnimator getStackItemView is null!");
            return null;
        }
        // currentIndex and dampingRatio go unchanged to createOpenStateDeleteAnimator.
        return getStackItemView().createOpenStateDeleteAnimator(currentItemView, animCallback, stackView, targetAction, showLeft, currentIndex, dampingRatio);
    }

    /**
     * Whether a fling can delete this card at once: it holds a card, and no big card has to take
     * the other card's place first.
     */
    public boolean canFlingDelete(boolean isFoldLayout) {
        // The null check is needed for a correct answer. With no child,
        // needWaitBigCardToTransAnother returns false, so the second term alone would yield true.
        // The fold flag is passed as its disableAnim argument.
        return getStackItemView() != null && !needWaitBigCardToTransAnother(isFoldLayout);
    }

    /**
     * The container that a move back brings into place: the other card of this pair, or null.
     */
    @Nullable
    public HnStackItemContainerView getBackTarget(int touchState, boolean isFoldLayout) {
        // Neither touchState nor isFoldLayout affects the result, which equals
        // getOtherContainerView().
        return getOtherContainerView();
    }
}
