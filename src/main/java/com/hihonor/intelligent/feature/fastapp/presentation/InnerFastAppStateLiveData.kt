/*
 * Live data for FastAppState whose observer active level is overridden to Lifecycle.State.CREATED
 * instead of the base class default.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle
import unnamed.FastAppState

internal class InnerFastAppStateLiveData : ExternalLiveData<FastAppState>() {
    override fun observerActiveLevel(): Lifecycle.State = Lifecycle.State.CREATED
}
