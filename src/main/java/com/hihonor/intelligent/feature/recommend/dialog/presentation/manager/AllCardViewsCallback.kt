/*
 * Handles the dialog-side card views collected by getAllCardViews. These are one of two async
 * results that must both arrive before the add-card animation runs. An empty map resets the cards'
 * add status and collapses the sheet.
 */
package com.hihonor.intelligent.feature.recommend.dialog.presentation.manager

import android.view.View
import com.hihonor.servicecore.utils.LogUtils
import java.util.HashMap
import kotlin.jvm.internal.Ref

/**
 * 弹窗卡片View获取结果回调，首页聚焦已完成时执行加卡动画
 */
internal class AllCardViewsCallback(
    private val resultHolder: Ref.BooleanRef,
    private val manager: RecommendDialogManager,
    private val addCardViewsMap: HashMap<String, View>,
    private val cardIds: List<String>,
    private val cardViewsMap: HashMap<String, View>
) : (Map<String, View>) -> Unit {
    override fun invoke(cardViews: Map<String, View>) {
        LogUtils.i("RecommendDialog RecommendDialogManager executeFocusAndAddCardsAnim getAllCardViews addCardViews $cardViews")
        if (cardViews.size > 0) {
            // Set only by FocusCardsCallback when focusing finished first; otherwise these views
            // are parked in cardViewsMap for it to use.
            if (resultHolder.element) {
                manager.executeAddCardAnim(
                    addCardViewsMap = addCardViewsMap,
                    cardViewsMap = cardViews,
                    cardIds = cardIds
                )
            } else {
                cardViewsMap.putAll(cardViews)
            }
        } else {
            manager.resetCardIdsPermanentStatus(cardIds = cardIds)
            manager.layoutRecommendDialogBinding?.bottomSheet?.collapse()
        }
    }
}
