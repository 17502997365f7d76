/*
 * Defers a LiveData subscription. Each invoke registers the observer under the owner's lifecycle,
 * so delivery follows that lifecycle.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

internal class ObserveDataAction<T>(
    private val data: LiveData<T>,
    private val owner: LifecycleOwner,
    private val observer: Observer<in T>
) : () -> Unit {
    override fun invoke() {
        data.observe(owner, observer)
    }
}
