/*
 * Same as LiveDataValueSetter: invoke() reads target.element at call time and sets its value to
 * the captured one.
 */
package com.hihonor.intelligent.feature

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Ref

class LiveDataValueSetterFourth(
    private val target: Ref.ObjectRef<MutableLiveData<Any?>>,
    private val value: Any?
) : Function0<Unit> {

    override fun invoke() {
        target.element.value = value
    }
}
