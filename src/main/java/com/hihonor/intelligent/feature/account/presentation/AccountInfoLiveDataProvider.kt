/*
 * Wraps AccountManager's inner account stream so that observers get a value only when it differs
 * from the previous one by equals.
 */
package com.hihonor.intelligent.feature.account.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import com.hihonor.intelligent.contract.account.IAccountInfo

object AccountInfoLiveDataProvider : () -> LiveData<IAccountInfo?> {
    override fun invoke(): LiveData<IAccountInfo?> {
        return AccountManager.innerLiveData.distinctUntilChanged()
    }
}
