/*
 * Passes the permanent given at construction, with the success flag from onResult, on to an
 * optional callback.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import com.hihonor.intelligent.contract.card.recommend.IRecommendPermanent
import unnamed.BooleanCallback

class PermanentCallback(
    private val callback: ((IRecommendPermanent, Boolean) -> Unit)?,
    private val permanent: IRecommendPermanent
) : BooleanCallback {
    override fun onResult(success: Boolean) {
        // If callback is null, the result is dropped.
        callback?.invoke(permanent, success)
    }
}
