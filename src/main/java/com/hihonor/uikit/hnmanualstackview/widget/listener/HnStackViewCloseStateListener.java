/*
 * Declares callbacks for the closed stack: opening by scroll or press and the end of its
 * animation, cards shown after opening, notify and swipe-delete queries that return booleans,
 * swipe switching by direction, and vertical roll-up by layer.
 */
package com.hihonor.uikit.hnmanualstackview.widget.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackItem;

import java.util.List;

/**
 * 手动叠加收起状态的监听接口
 */
public interface HnStackViewCloseStateListener {
    void onOpenManualStack(boolean scrollDown, boolean isPress);

    void onOpenManualStackAnimEnd(boolean scrollDown, boolean needAnim);

    void onOpenStackEndShowCards(List<RecyclerView.ViewHolder> viewHolders);

    boolean isShowNotify(HnStackItem stackItem);

    void onUserSwipeOpenStack(boolean openState);

    boolean swipeDeleteCard(HnStackItem stackItem);

    void swipeSwitchCard(int direction);

    void verticalRollingUp(int currentLayer);
}
