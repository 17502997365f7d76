/*
 * Returns CardNumberViewModel.instance rather than constructing a model; it is the lazy
 * initializer of CardNumberAdapter's viewModel.
 */
package com.hihonor.intelligent.feature.scene2.presentation.adapter

import unnamed.CardNumberViewModel

internal class ViewModelFactory : () -> CardNumberViewModel {

    override fun invoke(): CardNumberViewModel {
        return CardNumberViewModel.instance
    }

    companion object {
        val VIEW_MODEL_FACTORY = ViewModelFactory()
    }
}
