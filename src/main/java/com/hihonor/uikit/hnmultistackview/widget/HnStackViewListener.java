package com.hihonor.uikit.hnmultistackview.widget;

/**
 * hnstackview监听回调接口.
 */
public interface HnStackViewListener {
    /**
     * 是否能被删除.
     *
     * @param stackItem StackItem
     * @return boolean 是否能被删除
     */
    boolean canDelete(StackItem stackItem);

    /**
     * 做切换前的操作.
     */
    void doBeforeSwapUp();

    /**
     * 是否显示通知.
     *
     * @param stackItem           StackItem
     * @param deleteStackItemType 删除类型
     * @return boolean 是否显示通知
     */
    boolean isShowNotify(StackItem stackItem, HnMultiStackView.DeleteCardType deleteStackItemType);

    /**
     * 滑动取消.
     */
    void onSwipedCancel();

    /**
     * swipeCardEnd.
     *
     * @param stackItem StackItem
     */
    void swipeCardEnd(StackItem stackItem);

    /**
     * swipeCardStart.
     * @param stackItem StackItem
     */
    void swipeCardStart(StackItem stackItem);

    /**
     * 滑动删除卡片
     *
     * @param deleteStackItem     删除的StackItem
     * @param deleteStackItemType 删除类型
     * @return true 删除，false 不删除
     */
    boolean swipeDeleteCard(StackItem deleteStackItem, HnMultiStackView.DeleteCardType deleteStackItemType);

    /**
     * swipeSwitchCard.
     *
     * @param nextStackItemCardType int
     */
    void swipeSwitchCard(int nextStackItemCardType);

    /**
     * verticalRollingUp.
     *
     * @param nextStackItemCardType int
     */
    void verticalRollingUp(int nextStackItemCardType);
}
