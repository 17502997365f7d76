/*
 * Handles a long press on a card view. When the floor is either closed or opened, it asks the
 * adapter's card menu manager to start the long-press animation for that card and entity. Any
 * other floor state is only logged.
 */
package com.hihonor.intelligent.feature.scene.presentation.adapter

import com.hihonor.intelligent.feature.scene.presentation.view.CardItemView
import unnamed.CardEntity
import unnamed.AppLogger as Logger

/**
 * CardLongClickListener：用于处理卡片在长按时触发的行为，楼层打开或关闭时由卡片菜单管理器启动长按动画。
 * @param cardEntity: 要处理的card的item数据类型
 * @param cardView: 要处理的card的view对象
 * @param adapter: CardItemAdapter
 * @param cardEntityCopy: 与 cardEntity 相同的卡片数据
 */
class CardLongClickListener(
    private val cardEntity: CardEntity,
    private val cardView: CardItemView,
    private val adapter: CardItemAdapter,
    private val cardEntityCopy: CardEntity
) : CardItemView.LongPressListener {

    /**
     * 该方法由关联的 CardItemView 在长按时触发
     */
    override fun onLongPress() {
        // Checks both settled floor states; a floor in any other state does not start the
        // animation.
        if (adapter.floorManager.isFloorClosed() || adapter.floorManager.isFloorOpened()) {
            Logger.debug("cardItemAdapter startItemLongClickAnim")
            adapter.cardMenuManager.startItemLongClickAnim(cardView, cardEntity, false)
        } else {
            Logger.debug("cardItemAdapter startItemLongClickAnim cancel")
        }
    }
}
