/*
 * Sets a value on the MutableLiveData held in a Kotlin Ref.ObjectRef when invoked; the element
 * must be a MutableLiveData, or the cast throws.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Ref

class SetLiveDataValueAction(
    private val ref: Ref.ObjectRef<*>,
    private val value: Any?,
) :
    () -> Unit {
    override fun invoke() {
        (ref.element as MutableLiveData<Any?>).value = value
    }
}
