/*
 * Holds an insert result code with its recommendation, permanent card and two callbacks, and when
 * invoked logs the code and hands everything to the view model's addCardToPermanent.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.intelligent.contract.recommend.IRecommendPermanent
import com.hihonor.servicecore.utils.LogUtils

/**
 * insertRecommendPermanent 结果回调
 */
private class InsertResultCallback(
    private val resultCode: Int,
    private val model: RecommendPermanentViewModel,
    private val recommend: IRecommendPermanent,
    private val permanentCard:  IPermanent,
    private val onResult: (IRecommendPermanent, Boolean) -> Unit,
    private val onFinished: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        LogUtils.i("RecommendPermanent addCardToPermanent insertRecommendPermanent resultCode $resultCode")
        // onResult and onFinished pass through unchanged, and this class never calls either of
        // them itself.
        model.addCardToPermanent(resultCode, recommend, permanentCard, onResult, onFinished)
    }
}
