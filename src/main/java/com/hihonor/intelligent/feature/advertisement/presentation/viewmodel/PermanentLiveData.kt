/*
 * Holds recommend-permanent items and returns CREATED as the lifecycle level its observers use, in
 * place of a stricter default.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle
import com.hihonor.intelligent.contract.recommend.IRecommendPermanent

private class PermanentLiveData : ExternalLiveData<IRecommendPermanent>() {

    /**
     * CREATED is reached before STARTED, the level that plain LiveData needs before it treats an
     * observer as active.
     */
    public override fun observerActiveLevel(): Lifecycle.State {
        return Lifecycle.State.CREATED
    }
}
