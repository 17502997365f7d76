/*
 * Declares animation start and end callbacks by type; only the start also receives the stack item.
 */
package com.hihonor.uikit.hnmanualstackview.widget.listener;

import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackItem;

/**
 * 手动叠加收起状态下动画开始与结束的监听接口
 */
public interface HnStackViewAnimatorCloseStateListener {
    void onAnimationStart(int animationType, HnStackItem stackItem);

    void onAnimationEnd(int animationType);
}
