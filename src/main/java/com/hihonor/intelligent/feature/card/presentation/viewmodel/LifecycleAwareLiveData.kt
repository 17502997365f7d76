/*
 * LiveData for the expand entry, whose observer activity threshold follows the card style.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle
import unnamed.AppContext
import unnamed.FeedSettings

class LifecycleAwareLiveData: ExternalLiveData<Boolean>() {
    /**
     * Observers count as active from CREATED outside info-flow style, otherwise only once RESUMED.
     */
    public override fun observerActiveLevel(): Lifecycle.State {
        if (!FeedSettings.isCardStyleInfoFlow(AppContext.getGlobalContext())) {
            return Lifecycle.State.CREATED
        }
        return Lifecycle.State.RESUMED
    }
}
