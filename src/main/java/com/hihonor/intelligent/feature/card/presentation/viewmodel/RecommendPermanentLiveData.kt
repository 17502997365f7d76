/*
 * LiveData holding the recommended permanent or null. Observers count as active from CREATED, so
 * they still receive values while their owner is stopped.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle

import com.hihonor.intelligent.contract.card.recommend.IRecommendPermanent

internal class RecommendPermanentLiveData : ExternalLiveData<IRecommendPermanent?>() {

    public override fun observerActiveLevel(): Lifecycle.State {
        return Lifecycle.State.CREATED
    }
}
