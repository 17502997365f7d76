/*
 * Receives the result of the auth-code sign-in, copies the code into the current account value,
 * clears the timeout flag and resumes the waiting coroutine with that code.
 */
package com.hihonor.intelligent.feature.account.presentation

import com.hihonor.intelligent.contract.account.IAccountInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class AuthCodeCallback(private val continuation: Continuation<String?>) : (IAccountInfo?) -> Unit {
    override fun invoke(accountInfo: IAccountInfo?) {
        AccountManager.innerLiveData.value?.refreshAuthCode(accountInfo?.authCode())
        AccountManager.openTimeOut = false
        continuation.resume(accountInfo?.authCode())
    }
}
