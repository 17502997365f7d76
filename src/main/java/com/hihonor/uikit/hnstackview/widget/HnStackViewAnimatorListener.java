package com.hihonor.uikit.hnstackview.widget;

/**
 * 叠加卡片动画回调接口
 *
 */
public interface HnStackViewAnimatorListener {
    /**
     * 动画开始回调
     *
     * @param animatorType 动画id
     */
    public void onAnimationStart(int animatorType);

    /**
     * 动画结束回调
     *
     * @param animatorType 动画id
     */
    public void onAnimationEnd(int animatorType);
}
