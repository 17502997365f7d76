/*
 * Handles the result of the silent auto-login. It first clears openTimeOut so that the pending
 * 15-second timeout no longer posts the mock account. It then runs LoadAccountBlock with the
 * result on the main thread: directly when already there, otherwise through a coroutine launched
 * in a new MainScope.
 */
package com.hihonor.intelligent.feature.account.presentation

import android.os.Looper
import com.hihonor.intelligent.contract.account.IAccountInfo
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.LoadAccountBlock
import com.hihonor.servicecore.utils.Logger.Companion.i

object LoadAccountCallback : (IAccountInfo?) -> Unit {
    override fun invoke(accountInfo: IAccountInfo?) {
        AccountManager.openTimeOut = false
        val launchInMainThreadBlock = LoadAccountBlock(accountInfo)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            i("MainThreadUtils launch in main looper")
            launchInMainThreadBlock.invoke()
        } else {
            i("MainThreadUtils launch in io thread, relaunch in main scope")
            MainScope().launch {
                launchInMainThreadBlock.invoke()
            }
        }
    }
}
