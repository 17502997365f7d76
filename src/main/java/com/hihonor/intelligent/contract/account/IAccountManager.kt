/*
 * Contract for login, account state and the access token. Account info and the privacy, child and
 * teenage states are published as LiveData so they can be observed, while isChild and isTeenage
 * give the current mode directly. getAuthCodeAndSaveSync is a suspend call, so it must run inside
 * a coroutine.
 */
package com.hihonor.intelligent.contract.account

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

interface IAccountManager {

    fun login()

    fun login(context: Context)

    fun isLoading(): Boolean

    fun isLogin(): Boolean

    fun setLastAccountId(accountId: String)

    fun getLastAccountId(): String

    fun initAccountState(
            accountInfo: IAccountInfo,
            onFinish: (Boolean) -> Unit
    )

    fun getAT(autoLogin: Boolean): String?

    fun clearAccountCache()

    fun loadAccountInfo()

    fun onDestroy()

    fun accountInfo(): LiveData<IAccountInfo?>

    fun checkPrivacy(): MutableLiveData<Boolean>

    fun childState(): MutableLiveData<Boolean>

    fun teenageState(): MutableLiveData<Boolean>

    suspend fun getAuthCodeAndSaveSync(): String?

    /** 是否为儿童模式 true 儿童模式 false 不是儿童模式 */
    val isChild: Boolean

    /** 是否为青少年模式 true 青少年模式 false 不是青少年模式 */
    val isTeenage: Boolean
}
