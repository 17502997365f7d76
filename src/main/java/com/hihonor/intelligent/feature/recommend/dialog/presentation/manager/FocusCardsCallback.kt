/*
 * Handles the main page's focus result for newly added cards as the partner of
 * AllCardViewsCallback. Both share resultHolder and the two maps, and whichever arrives second
 * starts executeAddCardAnim. A failed focus resets the cards and collapses the sheet.
 */
package com.hihonor.intelligent.feature.recommend.dialog.presentation.manager

import android.view.View
import com.hihonor.servicecore.utils.LogUtils
import java.util.HashMap
import kotlin.jvm.internal.Ref

/**
 * 首页聚焦加卡结果回调，弹窗卡片View已就绪时执行加卡动画
 */
internal class FocusCardsCallback(
    private val cardViewsMap: HashMap<String, View>,
    private val manager: RecommendDialogManager,
    private val cardIds: List<String>,
    private val resultHolder: Ref.BooleanRef,
    private val addCardViewsMap: HashMap<String, View>
) : (Boolean, Map<String, View>) -> Unit {
    override fun invoke(isCompleteFocus: Boolean, cardViews: Map<String, View>) {
        LogUtils.i("RecommendDialog RecommendDialogManager executeFocusAndAddCardsAnim recommendDialogAddCard isCompleteFocus $isCompleteFocus cardViews $cardViews")
        if (isCompleteFocus) {
            // Non-empty means AllCardViewsCallback already stored the dialog views, so both sides
            // are ready now.
            if (cardViewsMap.size > 0) {
                manager.executeAddCardAnim(
                    cardViewsMap = cardViewsMap,
                    addCardViewsMap = cardViews,
                    cardIds = cardIds
                )
            } else {
                // Marks focus as done so a later AllCardViewsCallback runs the animation with
                // these stored views.
                resultHolder.element = true
                addCardViewsMap.putAll(cardViews)
            }
        } else {
            manager.resetCardIdsPermanentStatus(cardIds = cardIds)
            manager.layoutRecommendDialogBinding?.bottomSheet?.collapse()
        }
    }
}
