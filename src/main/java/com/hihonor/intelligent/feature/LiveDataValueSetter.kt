/*
 * Deferred assignment: invoke() writes the captured value into whatever MutableLiveData the ref
 * holds when it runs.
 */
package com.hihonor.intelligent.feature

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Ref

class LiveDataValueSetter(
    private val target: Ref.ObjectRef<MutableLiveData<Any?>>, 
    private val value: Any?
) : Function0<Unit> {

    override fun invoke() {
        target.element.value = value
    }
}
