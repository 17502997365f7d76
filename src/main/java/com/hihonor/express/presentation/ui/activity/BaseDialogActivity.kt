/*
 * Adds account handling on top of BaseActivity: the activity is registered with AccountSession
 * from create to destroy, and resumed follows the foreground state. Each resume runs the dialog
 * account check when both isAccountCheckAllowed and isNeedCheckChild allow it.
 */
package com.hihonor.express.presentation.ui.activity

import android.content.Intent
import android.os.Bundle
import unnamed.AccountDialogDispatchHelper2
import unnamed.AccountSession

/**
 * BaseDialogActivity
 *
 */
open class BaseDialogActivity : BaseActivity() {
    var resumed = false
    val accountIntent: Intent = Intent()

    open fun isNeedCheckChild(): Boolean = true

    protected open fun isAccountCheckAllowed(): Boolean {
        // The check is allowed unless the launching intent sets "allow_check_account" to false.
        return intent.getBooleanExtra("allow_check_account", true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AccountSession.register(this)
        // accountIntent is only filled here, with "checkAccount" set to 1.
        accountIntent.putExtra("checkAccount", 1)
    }

    override fun onDestroy() {
        super.onDestroy()
        AccountSession.unregister(this)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        if (isAccountCheckAllowed() && isNeedCheckChild()) {
            AccountDialogDispatchHelper2.launchDialogCheck(this)
        }
    }

    override fun initLayout() {}
}
