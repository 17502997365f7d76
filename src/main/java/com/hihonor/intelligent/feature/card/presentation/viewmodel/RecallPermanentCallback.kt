/*
 * Reports the recall result for one recommended permanent with its recallOR value: "0" when
 * invoked with true, "1" when invoked with false. On false, it may also remove the permanent's
 * card id from the view model's permanent manager.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import com.hihonor.intelligent.contract.card.recommend.IRecommendPermanent
import com.hihonor.servicecore.utils.Logger
import unnamed.RecallReporter

class RecallPermanentCallback(val recommendPermanent: IRecommendPermanent, val viewModel: RecommendPermanentViewModel) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (!result) {
            RecallReporter.getInstance().reportRecallResult(recommendPermanent.recallOR(), "1")
            // The card id is deleted only for type "3" entries that carry a non-null recall tag.
            // Other failed entries are only reported.
            if ((recommendPermanent.recallTag() != null) && recommendPermanent.type() == "3") {
                Logger.d("RecommendPermanentViewModel", "recall_recommendPermanent recallTag = ${recommendPermanent.recallTag()} ")
                val permanentManager = viewModel.permanentManager
                permanentManager.deleteCurrentCardId(recommendPermanent.cardId())
            }
        } else {
            RecallReporter.getInstance().reportRecallResult(recommendPermanent.recallOR(), "0")
        }
    }
}
