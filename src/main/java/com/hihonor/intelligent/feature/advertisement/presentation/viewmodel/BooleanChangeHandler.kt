/*
 * Ignores the nullable Boolean it receives, even null, and always calls refresh on the view model.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

/**
 * 刷新卡片
 */
private class BooleanChangeHandler(private val model: RecommendPermanentViewModel) :
    (Boolean?) -> Unit {
    override fun invoke(recommendSwitch: Boolean?) {
        model.refresh()
    }
}
