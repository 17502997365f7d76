package com.hihonor.uikit.hnstackview.widget;

import android.view.View;

/**
 * Stack View根据不同的手势简单实现的Listener类
 *
 */
public interface HnStackViewListener {
    /**
     * 滑动清空Stack View时回调
     */
    void onSwipeClearStackView();

    /**
     * 卡片被滑动删除后回调
     * @param child  被删除的卡片View，可能为null
     */
    void swipeDeleteCard(View child);

    /**
     * 滑动切换卡片时回调
     * @param deltaX  切换参数
     */
    void swipeSwitchCard(int deltaX);

    /**
     * 判断卡片是否可以被删除
     * @param  child 本卡片界面View
     * @return true 可以被删除卡片
     */
    boolean canDelete(View child);

    /**
     * 判断卡片是否处于通知显示状态
     * @param  child 本卡片界面View
     * @return true:通知界面 ,false:详情界面
     */
    boolean isShowNotify(View child);
}
