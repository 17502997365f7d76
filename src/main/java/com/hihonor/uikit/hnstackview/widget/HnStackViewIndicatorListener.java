package com.hihonor.uikit.hnstackview.widget;

/**
 * Stack View通知组件的监听接口
 *
 */
public interface HnStackViewIndicatorListener {
    /**
     * 显示StackView的通知组件
     */
    void onShowIndicator();

    /**
     * 隐藏StackView的通知组件
     */
    void onHideIndicator();
}
