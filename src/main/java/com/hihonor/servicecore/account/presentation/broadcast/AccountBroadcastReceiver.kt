/*
 * Reacts to account broadcasts by updating login state, cached account data and live account data,
 * then posting events on the "ACCOUNT_EVENT" bus and, when the host package is
 * com.hihonor.hiboard, calling registered broadcast listeners with a type code. onReceive drops
 * intents with no action and initial sticky broadcasts. Login, anonymous login, account removal
 * and user-info changes run through AccountLauncher.execute, while head-picture changes start
 * their own IO coroutine. Listener codes are "0" for head or nickname change, "1" for login, "2"
 * for anonymous login, "3" for logout and "4" for user-info change.
 */
package com.hihonor.servicecore.account.presentation.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hihonor.servicecore.account.domain.model.AccountInfo
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AccountInfoManager
import unnamed.AccountLauncher
import unnamed.AccountLocalDataHelper
import unnamed.AccountStateManager
import unnamed.ServiceGlobals

/**
 * Handles broadcasts for the account management module,
 * including login, logout and user information changes.
 */
class AccountBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == null) {
            return
        }
        // Registering for a sticky action delivers the last cached intent at once; skipping it
        // keeps an old account state from being applied again at registration.
        if (isInitialStickyBroadcast) {
            return
        }
        val action: String? = intent.action
        Logger.i(TAG, "AccountBroadcastReceiver.onReceive with action $action")
        try {
            when (action) {
                "com.hihonor.id.ACTION_ACCOUNT_STATE_CHANGE" -> AccountLauncher.execute {
                    dealWithLoginIn()
                    notifyBroadcastListeners("1");
                }
                "com.hihonor.id.loginSuccess.anonymous" -> AccountLauncher.execute {
                    dealWithLoginIn()
                    notifyBroadcastListeners("2");
                }
                "com.hihonor.id.ACTION_REMOVE_ACCOUNT" -> AccountLauncher.execute { dealWithLoginOut() }
                "com.hihonor.id.ACTION_USERINFO_CHANGE" -> AccountLauncher.execute {
                    dealWithUserInfoChange(intent);
                }
                "com.hihonor.id.ACTION_HEAD_PIC_CHANGE" -> dealWithHeadChange(intent)
                else -> {
                }
            }
        } catch (ex: Throwable) {
            Logger.e(TAG, ex)
        }
    }

    private fun dealWithHeadChange(intent: Intent) {
        // A new scope is made on each call and is not tied to any lifecycle; the user is marked
        // logged in and the load state reset before the fields are patched.
        CoroutineScope(Dispatchers.IO).launch {
            AccountStateManager.setLoggedIn(true);
            AccountInfoManager.resetLoadState()
            initHeadOrNickName(intent);
            notifyBroadcastListeners("0");
        }
    }

    /** 登录 */
    private fun dealWithLoginIn() {
        AccountStateManager.setLoggedIn(true);
        AccountInfoManager.resetLoadState()
        // The login event is posted from the load callback, so subscribers hear it after loading
        // rather than right after the state flag changes.
        AccountInfoManager.loadAccountInfo {
            LiveEventBus.get("ACCOUNT_EVENT", String::class.java)
                    .post("ACCOUNT_LOGIN_IN")
        }
    }

    /** 登出，注销移除账号 */
    private fun dealWithLoginOut() {
        AccountStateManager.setLoginState(0)
        // The state is set to 0 and then queried again; if the answer is still logged in, the
        // removal is ignored and no cache is cleared.
        AccountStateManager.requestLoginState { isLoggedIn ->
            if (isLoggedIn) {
                return@requestLoginState
            }
            AccountStateManager.setLoggedIn(false)
            AccountInfoManager.resetLoadState()
            CoroutineScope(Dispatchers.IO).launch {
                // Listeners receive "3" only after the cache clear in this coroutine has returned.
                AccountInfoManager.clearAccountCache(true)
                notifyBroadcastListeners("3");
            }
        }
    }

    /**
     * 用户信息变更，目前只支持手机号变更
     */
    private fun dealWithUserInfoChange(intent: Intent) {
        try {
            // "4" is sent before the extras are checked, so listeners get it for every user-info
            // change, even one without extras or with another scene.
            notifyBroadcastListeners("4");
            val extras: Bundle? = intent.extras
            if (null == extras) {
                return
            }

            // getInt gives 0 for a missing key, so an intent without "scene" returns here; scene 2
            // is the only case handled.
            val scene = extras.getInt("scene")
            if (scene != 2) {
                return
            }
            dealWithPhoneNumberChange()
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    /** 手机号变更回调 */
    private fun dealWithPhoneNumberChange() {
        clearAccountCache()
        val packageName: String? = ServiceGlobals.appContext?.applicationInfo?.packageName
        // Both branches post the same event; hiboard uses fetchUserIdDirect and other hosts use
        // fetchUserIdAsync.
        if (!"com.hihonor.hiboard".equals(packageName)) {
            AccountInfoManager.fetchUserIdAsync {
                LiveEventBus.get("ACCOUNT_EVENT", String::class.java)
                    .post("ACCOUNT_PHONE_NUMBER_CHANGE_EVENT")
            }
        } else {
            AccountInfoManager.fetchUserIdDirect{
                LiveEventBus.get("ACCOUNT_EVENT", String::class.java)
                    .post("ACCOUNT_PHONE_NUMBER_CHANGE_EVENT")
            }
        }

    }

    /**
     * 清除本地缓存
     */
    private fun clearAccountCache() {
        AccountInfoManager.token = "";
        AccountLocalDataHelper.deletePhoneNumber();
    }

    private suspend fun initHeadOrNickName(intent: Intent) {
        try {
            val extras: Bundle = intent.extras ?: return
            // A missing flag reads as false, so the nickname path runs, and that path checks its
            // own "nickNameChange" flag.
            val isHeadPicChange: Boolean = extras.getBoolean("headPicChange")
            Logger.i(TAG, "is headPicChange : $isHeadPicChange")
            if (isHeadPicChange) {
                // Calls the Bundle overload, not the Intent one above.
                dealWithHeadChange(extras);
            } else {
                dealWithNickNameChange(extras);
            }
        } catch (ex: Exception) {
            Logger.e(TAG, ex)
        }

    }

    private suspend fun dealWithNickNameChange(extras: Bundle) {
        // 帐号昵称有改变
        val isNickNameChange: Boolean = extras.getBoolean("nickNameChange")
        Logger.i(TAG, "is nickNameChange : $isNickNameChange")
        if (isNickNameChange) {
            val nickName: String? = extras.getString("nickName")
            // 更新本地数据的昵称字段
            val accountInfo: AccountInfo? = AccountLocalDataHelper.getAccountInfo()
            if (accountInfo != null) {
                // A missing "nickName" extra stores null over the saved name; local storage is
                // written before the live data.
                accountInfo.displayName = nickName
                AccountLocalDataHelper.saveAccountInfo(accountInfo)
            }
            // 更新LiveData数据中的昵称字段
            withContext(Dispatchers.Main) {
                // The object held by the LiveData is changed in place without setting a new value,
                // so observers are not notified by LiveData itself; the bus event that follows
                // signals the change.
                AccountInfoManager.getAccountInfoLiveData().value?.apply {
                    displayName = nickName
                };
                LiveEventBus.get("ACCOUNT_EVENT", String::class.java)
                    .post("ACCOUNT_NICK_NAME_CHANGE_EVENT")
            }
        }
    }

    private suspend fun dealWithHeadChange(extras: Bundle) {
        // 帐号新头像地址
        val headPicChange: String? = extras.getString("fileUrlB")
        // 更新本地数据的头像字段
        val accountInfo: AccountInfo? = AccountLocalDataHelper.getAccountInfo()
        if (accountInfo != null) {
            accountInfo.headPictureURL = headPicChange
            AccountLocalDataHelper.saveAccountInfo(accountInfo)
        }
        // 更新LiveData数据中的头像字段
        withContext(Dispatchers.Main) {
            AccountInfoManager.getAccountInfoLiveData().value?.apply {
                this.headPictureURL = headPicChange
            };
            LiveEventBus.get("ACCOUNT_EVENT", String::class.java)
                .post("ACCOUNT_HEAD_URL_CHANGE_EVENT")
        }
    }

    fun notifyBroadcastListeners(type: String) {
        val packageName: String? = ServiceGlobals.appContext?.applicationInfo?.packageName
        // In any other package no listener is called, whatever the type code.
        if (!"com.hihonor.hiboard".equals(packageName)) {
            return
        }
        Logger.d(TAG, "trackAccountBroadcast : " + AccountLauncher.broadcastListeners)
        for (listener in AccountLauncher.broadcastListeners) {
            Logger.d(TAG, "receiveAccountBroadcast")
            // Listeners run on the caller's thread, which is an IO coroutine or whatever thread
            // AccountLauncher.execute uses.
            listener.onCallback(type)
        }
    }

    companion object {

        private const val TAG = "AccountBroadcastReceiver"

    }
}
