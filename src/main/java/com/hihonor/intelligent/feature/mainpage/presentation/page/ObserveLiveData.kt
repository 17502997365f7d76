/*
 * Holds a LiveData, a lifecycle owner and an observer, and registers the observer only when
 * invoked. LiveData.observe throws if it is called off the main thread.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.page

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

internal class ObserveLiveData(
    private val liveData: LiveData<Any>,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: Observer<Any>
) : Function0<Unit> {
    override fun invoke() {
        liveData.observe(lifecycleOwner, observer)
    }
}
