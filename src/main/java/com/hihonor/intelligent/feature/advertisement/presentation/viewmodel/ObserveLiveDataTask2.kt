/*
 * Defers a LiveData subscription: invoking it registers the stored observer on the stored
 * LiveData, tied to the given owner's lifecycle.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

private class ObserveLiveDataTask2(
    private val liveData: LiveData<Any?>,
    private val owner: LifecycleOwner,
    private val observer: Observer<Any?>
) : () -> Unit {
    override fun invoke() {
        liveData.observe(owner, observer)
    }
}
