/*
 * Creates an empty MutableLiveData for account info; AccountManager calls it once through lazy, so
 * a single shared stream exists.
 */
package com.hihonor.intelligent.feature.account.presentation

import androidx.lifecycle.MutableLiveData
import com.hihonor.intelligent.contract.account.IAccountInfo

object InnerLiveDataProvider : () -> MutableLiveData<IAccountInfo?> {
    override fun invoke(): MutableLiveData<IAccountInfo?> {
        return MutableLiveData()
    }
}
