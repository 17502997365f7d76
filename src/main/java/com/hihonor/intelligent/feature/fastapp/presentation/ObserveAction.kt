/*
 * Wraps a LiveData, its lifecycle owner and an observer in a no-argument function, so registering
 * the observer can be passed around and run only when invoked.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class ObserveAction(
    private val data: LiveData<Any?>,
    private val owner: LifecycleOwner,
    private val observer: Observer<Any?>,
) :
    () -> Unit {
    override fun invoke() {
        data.observe(owner, observer)
    }
}
