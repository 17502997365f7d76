/*
 * Adds the view model's current permanent to its card repository, but only when that permanent's
 * resource type is non-standard.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

/**
 * [model] ViewModel instance.
 */
class AddServiceIdCardHandler(private val model : RecommendPermanentViewModel) {
    /**
     * 当前推荐卡片为非标准卡片时，添加该卡片
     */
    suspend fun run() {
        model.currentPermanent()?.run {
            if (resourceType() == "non_standard_card") {
                // The permanent is fetched again here rather than reusing the checked receiver,
                // and a null result skips the add.
                model.currentPermanent()?.let {
                    model.cardRepository().addCard(it)
                }
            }
        }
    }
}
