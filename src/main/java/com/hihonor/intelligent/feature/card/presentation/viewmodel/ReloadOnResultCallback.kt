/*
 * Reloads the view model's recommended permanents whenever invoked, ignoring the boolean result.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

class ReloadOnResultCallback(private val viewModel: RecommendPermanentViewModel) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        viewModel.reloadRecommendPermanent()
    }
}
