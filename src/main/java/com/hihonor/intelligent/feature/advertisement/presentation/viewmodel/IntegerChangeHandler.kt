/*
 * Ignores the nullable Int it receives, even null, and always calls refresh on the view model.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

/**
 * 刷新卡片
 */
private class IntegerChangeHandler(private val model: RecommendPermanentViewModel) : (Int?) -> Unit {
    override fun invoke(recommendSwitchInt: Int?) {
        model.refresh()
    }
}
