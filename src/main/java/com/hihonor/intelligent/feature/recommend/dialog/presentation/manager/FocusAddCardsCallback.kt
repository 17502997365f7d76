/*
 * Forwards the add-cards result, a success flag plus the card ids, to executeFocusAndAddCardsAnim.
 */
package com.hihonor.intelligent.feature.recommend.dialog.presentation.manager

/**
 * 加卡请求结果回调
 */
internal class FocusAddCardsCallback(
    private val manager: RecommendDialogManager
) : (Boolean, List<String>) -> Unit {
    override fun invoke(isScrollHorizontally: Boolean, cardIds: List<String>) {
        manager.executeFocusAndAddCardsAnim(isScrollHorizontally, cardIds)
    }
}
