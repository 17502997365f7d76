/*
 * Defers handling of an insert result. The constructor captures the result code, the view model,
 * both permanents and both callbacks.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.recommend.IRecommendPermanent
import com.hihonor.servicecore.utils.Logger

internal class AddCardToPermanentAction(
    private val resultCode: Int,
    private val model: RecommendPermanentViewModel,
    private val permanent: IRecommendPermanent,
    private val cardPermanent: IPermanent,
    private val onRecommendResult: (IRecommendPermanent, Boolean) -> Unit,
    private val onCompleted: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        Logger.i("RecommendPermanentViewModel", "RecommendPermanent addCardToPermanent insertRecommendPermanent resultCode $resultCode")
        // The action adds no logic of its own. It passes every captured value unchanged to
        // handleInsertResult, so the view model decides the outcome.
        model.handleInsertResult(resultCode, permanent, cardPermanent, onRecommendResult, onCompleted)
    }
}
