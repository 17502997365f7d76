/*
 * Runs an account-rule check every time the activity resumes and publishes the outcome as
 * accountRuleState and accountRuleFailReason for subclasses. onResume either hands an
 * AccountCheckCallback to AccountDialogDispatchHelper, or, when checking is disabled by the intent
 * extra or isNeedCheckChild, sets RULE_NO_NEED_CHECK directly. The callback moves to the main
 * thread, maps the result and reason into state, and then calls the onAccountCheckResult hook.
 * channel and sessionStartMode are read from the launching intent once and then cached.
 */
package com.hihonor.feed.ui.base

import android.content.Intent
import android.os.Bundle

import androidx.annotation.VisibleForTesting

import com.hihonor.feed.dispatch.api.RuleCheckCallBck
import com.hihonor.feed.dispatch.presenter.AccountRuleFailReason
import com.hihonor.feed.dispatch.presenter.AccountRuleState
import com.hihonor.servicecore.utils.Logger

import unnamed.AccountDialogDispatchHelper
import unnamed.MainThreadExecutor

open class BaseDialogActivity : BaseUIActivity() {

    /**
     * Read once on first access; an absent extra becomes the empty string, and a later setIntent
     * does not change the cached value.
     */
    val channel by lazy {
        intent.getStringExtra("channel") ?: ""
    }

    val sessionStartMode by lazy {
        intent.extras?.getString("sessionStartMode") ?: ""
    }

    /**
     * True only between onResume and onPause. Its JVM getter is named apart from the framework's
     * own Activity.isResumed(), which is final.
     */
    @get:JvmName("isPageResumed")
    var isResumed = false
        private set

    /**
     * Set to RULE_CHECKING in onResume and later replaced by the callback's result, or set
     * directly to RULE_NO_NEED_CHECK when no check runs.
     */
    var accountRuleState = AccountRuleState.RULE_UN_KNOW
        private set

    /**
     * Cleared only by a successful check result; the no-check path leaves any previous value in
     * place.
     */
    var accountRuleFailReason: AccountRuleFailReason? = null
        private set

    /**
     * Gets checkAccount = 1 in onCreate; subclasses may use this prepared intent.
     */
    protected val accountCheckIntent = Intent()

    open fun isAllowCheckAccount(): Boolean {
        // When the extra is missing, the check is allowed.
        return intent.getBooleanExtra("allow_check_account", true)
    }

    open fun isNeedCheckChild(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accountCheckIntent.putExtra("checkAccount", 1)
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        // A check starts only if both hooks return true; either one can turn it off.
        if (isAllowCheckAccount() && isNeedCheckChild()) {
            accountRuleState = AccountRuleState.RULE_CHECKING
            // The dialog is suppressed for the "calendarApp" channel (exact match) and for the
            // weather page class; the rule check still runs for them.
            val needShowDialog = shouldShowAccountDialog()
            Logger.i("$this@BaseDialogActivity", "needShowDialog =$needShowDialog")
            // Each resume starts a new asynchronous check with a new callback, so if several are
            // pending, the last one to finish sets the final state.
            AccountDialogDispatchHelper
                .dispatch(this, AccountCheckCallback(this), needShowDialog)
        } else {
            Logger.i("$this@BaseDialogActivity", "onResume RULE_NO_NEED_CHECK")
            accountRuleState = AccountRuleState.RULE_NO_NEED_CHECK
            // On the no-check path the hook runs synchronously inside onResume.
            onAccountCheckResult()
        }
    }

    private fun shouldShowAccountDialog(): Boolean {
        return channel != "calendarApp" &&
            // The weather page is a final class out of the build: its name stands for the is-check.
            javaClass.name != "com.hihonor.feed.ui.weather.nested.NestedWeatherDetailActivity"
    }

    override fun initLayout() {
    }

    open fun onAccountCheckResult(){
        Logger.i("$this@BaseDialogActivity", " onAccountCheckResult : $accountRuleState")
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    @VisibleForTesting
    class AccountCheckCallback(private val activity: BaseDialogActivity) : RuleCheckCallBck {
        override fun onCheckRuleFinished(result: Boolean, reason: Int) {
            // State updates and the hook always run on the main thread, whatever thread reports
            // the result.
            MainThreadExecutor.execute {
                Logger.i("$this@BaseDialogActivity", " onCheckRuleFinished result: $result,reason:$reason")
                if (result) {
                    activity.accountRuleFailReason = null
                }
                // A failure whose reason equals REASON_UN_LOGIN still counts as RULE_SUCCESS, yet
                // accountRuleFailReason keeps the mapped reason; any other failure gives
                // RULE_FAIL.
                val ruleState: AccountRuleState =
                    if (result) AccountRuleState.RULE_SUCCESS else {
                        activity.accountRuleFailReason = AccountRuleFailReason.getReason(reason)
                        if (reason == AccountRuleFailReason.REASON_UN_LOGIN.reason) {
                            AccountRuleState.RULE_SUCCESS
                        } else {
                            AccountRuleState.RULE_FAIL
                        }
                    }
                activity.accountRuleState = ruleState
                // The callback calls the hook without checking whether the activity is still
                // resumed.
                activity.onAccountCheckResult()
            }
        }
    }
}
