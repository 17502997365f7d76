/*
 * Holds a LiveData, owner and observer; invoking the function subscribes the observer to updates
 * bound to the owner's lifecycle.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.page

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlin.jvm.internal.Lambda

class LiveDataObserveActionThree(
    private val data: LiveData<Any?>,
    private val owner: LifecycleOwner,
    private val observer: Observer<Any?>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Repeating with the same owner and observer is ignored.
        data.observe(owner, observer)
    }
}
