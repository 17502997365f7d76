/*
 * Listens for account broadcasts and turns each one into a change of login state, followed by a
 * refresh or a logout. A sign-in or account-state change and a head-picture change both mark the
 * user as logged in and refresh, the first with the DEFAULT scene. Account removal marks the user
 * as logged out, logs out and posts ACCOUNT_LOGIN_OUT on the ACCOUNT_EVENT bus.
 */
package com.hihonor.intelligent.account.presentation.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.hihonor.intelligent.account.domain.AccountManager
import com.hihonor.intelligent.account.domain.AccountStateHolder
import com.hihonor.intelligent.account.domain.LoginScene
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.LogUtils

/**
 *  获取帐号系统SDK的广播
 */
class AccountBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Skips the sticky value replayed at registration, so only new events change state.
        if (intent.action == null || isInitialStickyBroadcast) return
        val action = intent.action
        LogUtils.d("AccountBroadcastReceiver.onReceive with action $action")
        try {
            when (action) {
                "com.hihonor.id.loginSuccess.anonymous",
                "com.hihonor.id.ACTION_ACCOUNT_STATE_CHANGE",
                -> {
                    AccountStateHolder.isLogin = true
                    // Every handled action resets state to 0 before it refreshes or logs out.
                    AccountManager.state = 0
                    AccountManager.refresh(scene = LoginScene.DEFAULT)
                }
                "com.hihonor.id.ACTION_REMOVE_ACCOUNT" -> {
                    AccountStateHolder.isLogin = false
                    AccountManager.state = 0
                    AccountManager.logout()
                    LiveEventBus.get("ACCOUNT_EVENT", String::class.java)
                        .post("ACCOUNT_LOGIN_OUT")
                }
                "com.hihonor.id.ACTION_HEAD_PIC_CHANGE" -> {
                    AccountStateHolder.isLogin = true
                    AccountManager.state = 0
                    AccountManager.refresh()
                }
            }
        } catch (e: Throwable) {
            LogUtils.e(e)
        }
    }
}
