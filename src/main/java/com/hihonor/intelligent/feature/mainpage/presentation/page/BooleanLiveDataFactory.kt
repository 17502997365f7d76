/*
 * Supplies a fresh MutableLiveData<Boolean> with no initial value each time it is invoked.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.page

import androidx.lifecycle.MutableLiveData

internal object BooleanLiveDataFactory : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
