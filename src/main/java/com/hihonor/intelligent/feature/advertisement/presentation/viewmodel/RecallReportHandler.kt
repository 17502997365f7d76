/*
 * Reports the result of a recall match. A failed match reports the recall record with "1", and for
 * type "3" items carrying a recall tag it also deletes the card id from the view model's resource
 * repository. A successful match reports "0".
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import com.hihonor.intelligent.contract.recommend.IRecommendPermanent
import com.hihonor.servicecore.utils.LogUtils
import recall.StatReporter

/**
 * recall 结果上报
 */
private class RecallReportHandler(private
    val permanent: IRecommendPermanent,
    private val model: RecommendPermanentViewModel
) : (Boolean) -> Unit {
    override fun invoke(matchResult: Boolean) {
        if (!matchResult) {
            StatReporter.getInstance().reportRecall(permanent.recallOR(), "1")
            // Both checks must pass, so a type "3" item without a recall tag keeps its card id
            // after a failed match.
            if (permanent.recallTag() != null && permanent.type() == "3") {
                LogUtils.d("recall_recommendPermanent recallTag = ${permanent.recallTag()} ")
                model.resourceRepository.deleteCurrentCardId(permanent.cardId())
            }
        } else {
            StatReporter.getInstance().reportRecall(permanent.recallOR(), "0")
        }
    }
}
