/*
 * Defers a LiveData subscription: nothing is observed until invoke runs, and then the observer is
 * bound to the given owner's lifecycle.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.adapter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

internal class LiveDataObserveAction<T>(
    private val data: LiveData<T>,
    private val owner: LifecycleOwner,
    private val observer: Observer<T>
) : () -> Unit {
    override fun invoke() {
        data.observe(owner, observer)
    }
}
