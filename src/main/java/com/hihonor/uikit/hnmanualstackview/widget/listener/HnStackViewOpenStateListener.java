/*
 * Declares callbacks for the open stack. HnStackViewOpenStateTouchHelper sends the long-press
 * start, move and cancel, the swipe start and the swipe bounce-back end. The other callbacks cover
 * notify and delete queries, lists of shown cards when idle, closing the stack, and
 * recommendToManualStack with an item view.
 */
package com.hihonor.uikit.hnmanualstackview.widget.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnmanualstackview.widget.HnStackViewItemView;
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackItem;

import java.util.List;

/**
 * 手动叠加展开状态的监听接口
 */
public interface HnStackViewOpenStateListener {
    boolean isShowNotify(HnStackItem stackItem);

    void onCardSwipeBounceBackEnd(RecyclerView.ViewHolder viewHolder);

    void onCardSwipeStart(RecyclerView.ViewHolder viewHolder);

    void onLongPressCardStart(RecyclerView.ViewHolder viewHolder);

    void onLongPressCardCancel();

    void onLongPressCardMove(HnStackItem longPressCard);

    void onStackIdleShowCards(List<RecyclerView.ViewHolder> showItems);

    boolean swipeDeleteCard(HnStackItem removeItem);

    void onCloseManualStack(boolean shouldSkipUnfocus);

    void recommendToManualStack(HnStackViewItemView itemView);
}
