/*
 * Bridges an account login to other listeners: onCreate starts AccountUtil.login, and the result
 * is posted across processes on "ACCOUNT_BRIDGE_ACTIVITY_EVENT" as "Login Succeed" or "Login
 * Canceled", after which the activity finishes. The flag loginPending is set only by onPause, and
 * it is read by three places: the login callback, onResume and onDestroy. Whichever of these reads
 * it first clears it and then acts. resultPosted stops the pause that follows finish() from
 * marking the result pending again.
 */
package com.hihonor.express.presentation.ui.activity

import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.hihonor.servicecore.account.domain.model.AccountInfo
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AccountFacade
import unnamed.AccountUtil
import unnamed.AppLogger

/**
 * 账号登录桥接Activity
 */
class AccountBridgeActivity : BaseActivity() {

    /**
     * True only after a pause with no result posted yet. A reader clears it before acting, so one
     * pause is not handled twice.
     */
    private var loginPending = false

    /**
     * Set once a result event has been posted and finish() called, so later pauses stay quiet.
     */
    private var resultPosted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.info("AccountBridgeActivity onCreate")

        // The window feature and flag are set before super.onCreate because BaseActivity.onCreate
        // calls initLayout, and requestWindowFeature must come before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        super.onCreate(savedInstanceState)
        AccountUtil.login(
            this@AccountBridgeActivity,
            { accountInfo: AccountInfo?, action: Int? ->
                AppLogger.info("loginCloudAccount hasLaunchedAccountActivity:$loginPending")
                // The callback acts only if the activity has been paused since it was last
                // cleared. Otherwise it does nothing here, and onResume or onDestroy handle the
                // result.
                if (loginPending) {
                    loginPending = false
                    // awaitLoginState is suspended on Dispatchers.Default, so the main thread is
                    // not held while the login state is awaited.
                    lifecycleScope.launch(Dispatchers.Default) {
                        val isLogin = AccountFacade.instance.awaitLoginState()
                        AppLogger.info("loginCloudAccount isLogin:$isLogin")
                        /**
                         * 切换到主线程更新UI
                         */
                        withContext(Dispatchers.Main) {
                            if (isLogin) {
                                LiveEventBus.get(
                                    "ACCOUNT_BRIDGE_ACTIVITY_EVENT",
                                    String::class.java
                                ).postAcrossProcess("Login Succeed")
                            } else {
                                LiveEventBus.get(
                                    "ACCOUNT_BRIDGE_ACTIVITY_EVENT",
                                    String::class.java
                                ).postAcrossProcess("Login Canceled")
                            }
                            // This is set before finish() on purpose. finish() leads to onPause
                            // and then onDestroy, and without this flag onPause would set
                            // loginPending again, so onDestroy would post "Login Canceled" after
                            // "Login Succeed".
                            resultPosted = true
                            finish()
                        }
                    }
                }
            }
        )
    }

    /**
     * If this activity is waiting, means login is canceled
     */
    override fun onDestroy() {
        super.onDestroy()
        // Being destroyed while a result is still pending is reported as a cancel.
        if (loginPending) {
            loginPending = false
            LiveEventBus.get(
                "ACCOUNT_BRIDGE_ACTIVITY_EVENT",
                String::class.java
            ).postAcrossProcess("Login Canceled")
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground marks a login result as pending, unless one was already posted.
        if (!resultPosted) {
            loginPending = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (loginPending) {
            loginPending = false
            // When the activity comes back to the foreground with a result pending, it waits for
            // the login state callback, posts the matching event and finishes.
            AccountFacade.instance.registerLoginStateCallback { isLogin: Boolean ->
                if (isLogin) {
                    LiveEventBus.get(
                        "ACCOUNT_BRIDGE_ACTIVITY_EVENT",
                        String::class.java
                    ).postAcrossProcess("Login Succeed")
                } else {
                    LiveEventBus.get(
                        "ACCOUNT_BRIDGE_ACTIVITY_EVENT",
                        String::class.java
                    ).postAcrossProcess("Login Canceled")
                }
                resultPosted = true
                finish()
            }
        }
    }

    /**
     * The bridge shows no layout of its own, so this only logs.
     */
    override fun initLayout() {
        AppLogger.info("don't need layout")
    }
}
