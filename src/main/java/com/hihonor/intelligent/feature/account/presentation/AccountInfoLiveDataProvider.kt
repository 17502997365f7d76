package com.hihonor.intelligent.feature.account.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.hihonor.intelligent.contract.account.IAccountInfo

object AccountInfoLiveDataProvider : () -> LiveData<IAccountInfo> {
    override fun invoke(): LiveData<IAccountInfo> {
        return Transformations.distinctUntilChanged(AccountManager.innerLiveData)
    }
}
