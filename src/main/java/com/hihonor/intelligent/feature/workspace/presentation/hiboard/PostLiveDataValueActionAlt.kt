/*
 * Sets the captured value on whatever MutableLiveData ref holds when invoked. LiveData requires
 * this on the main thread, and a wrong element type fails the cast.
 */
package com.hihonor.intelligent.feature.workspace.presentation.hiboard

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Ref

class PostLiveDataValueActionAlt(
    private val ref: Ref.ObjectRef<*>,
    private val value: Any
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (ref.element as MutableLiveData<Any>).value = value
    }
}
