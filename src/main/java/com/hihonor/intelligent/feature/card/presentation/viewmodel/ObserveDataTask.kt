/*
 * Wraps observe as an action. Invoking it subscribes the observer, bound to the owner's lifecycle,
 * which governs when values arrive.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

internal class ObserveDataTask<T>(
    private val data: LiveData<T>,
    private val owner: LifecycleOwner,
    private val observer: Observer<in T>
) : () -> Unit {
    override fun invoke() {
        data.observe(owner, observer)
    }
}
