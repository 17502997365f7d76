/*
 * Implements IAccountManager with fixed answers: isLogin is always true, and isLoading, isChild
 * and isTeenage are always false. getAT and getAuthCodeAndSaveSync always return null, and every
 * action method does nothing. Each LiveData getter builds a new instance on every call, so nothing
 * a caller posts is seen by a later caller.
 */
package com.hihonor.intelligent.contract.account

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class MockAccountManager: IAccountManager {
    override fun login() {
    }

    override fun login(context: Context) {
    }

    override fun isLoading(): Boolean {
        return false
    }

    override fun isLogin(): Boolean {
        return true
    }

    override fun setLastAccountId(accountId: String) {

    }

    /**
     * Returns an empty id whatever setLastAccountId was given, since nothing is stored.
     */
    override fun getLastAccountId(): String {
       return  ""
    }

    override fun initAccountState(accountInfo: IAccountInfo, onFinish: (Boolean) -> Unit) {

    }

    override fun getAT(autoLogin: Boolean): String? {
        return null
    }

    override fun clearAccountCache() {

    }

    override fun loadAccountInfo() {

    }

    override fun onDestroy() {
    }

    /**
     * Each call wraps mockAccountInfo in a fresh MutableLiveData, so observers receive that object
     * at once.
     */
    override fun accountInfo(): LiveData<IAccountInfo?> = MutableLiveData<IAccountInfo?>(mockAccountInfo)

    /**
     * A new LiveData with no value is returned on each call, so observers get nothing until a
     * caller sets one.
     */
    override fun checkPrivacy(): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>()
    }

    override fun childState(): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>()
    }

    override fun teenageState(): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>()
    }

    override suspend fun getAuthCodeAndSaveSync(): String? {
        return null
    }

    override val isChild: Boolean
        get() = false
    override val isTeenage: Boolean
        get() = false

}
