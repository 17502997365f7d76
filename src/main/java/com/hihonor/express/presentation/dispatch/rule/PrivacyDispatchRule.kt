/*
 * Gates dispatch on the privacy agreement. If AndroidUtil reports a signed status, the callback
 * gets true at once; otherwise the privacy activity is launched and the verdict is awaited. The
 * answer arrives as a String on a LiveEventBus channel whose key depends on isHiboardProduct, and
 * register and unregister choose the key the same way. The shared observer reports true only for
 * "AGREEMENT_CONFIRM" and false for any other value, then detaches itself and drops the callback,
 * as abort also does.
 */
package com.hihonor.express.presentation.dispatch.rule

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import com.hihonor.express.presentation.dispatch.api.IDispatchRule
import com.hihonor.express.presentation.dispatch.api.RuleCheckCallBck
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.startActivitySafely
import unnamed.AppContextHolder
import unnamed.AppLogger

/**
 * 隐私协议拦截器
 *
 */
class PrivacyDispatchRule : IDispatchRule {
    private var callBack: RuleCheckCallBck? = null
    /**
     * Created lazily as one instance, so removeObserver receives the same object that
     * observeForever registered.
     */
    private val protocolObserver: Lazy<Observer<String>> = lazy {
        Observer {
            AppLogger.log("PrivacyDispatchRule protocol observe:${it}")
            if (it == "AGREEMENT_CONFIRM") {
                callBack?.onCheckRuleFinished(true)
                unregisterObserver()
            } else {
                callBack?.onCheckRuleFinished(false)
                unregisterObserver()
            }
            // Dropping the reference keeps the finished callback from being retained or called a
            // second time.
            callBack = null
        }
    }
    private val observer: Observer<String>
        get() = protocolObserver.value

    override fun checkRule(
        activity: Activity?,
        intent: Intent?,
        ruleCallBack: RuleCheckCallBck
    ) {
        super.prepareCheck()
        val signStatus: Boolean = AndroidUtil.querySignStatus()
        AppLogger.log("checkRule privacy status is $signStatus")
        if (signStatus) {
            ruleCallBack.onCheckRuleFinished(true)
        } else {
            val intent = android.content.Intent()
            // The callback is stored and the observer registered before launch, so an answer sent
            // as soon as the activity opens is not missed.
            callBack = ruleCallBack
            registerObserver()
            intent.action = "com.hihonor.intelligent.express.action.privacy"
            intent.setPackage("com.hihonor.hiboard")
            if (activity != null) {
                startActivitySafely(activity, intent)
            } else {
                // An activity started from the application context rather than an Activity needs
                // the new-task flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivitySafely(AppContextHolder.globalContext, intent)
            }
        }
    }

    override fun abort(activity: Activity?) {
        unregisterObserver()
        callBack = null
    }

    override fun ruleAlias(): String = "privacyDispatchRule"

    private fun registerObserver() {
        if (AndroidUtil.isHiboardProduct()) {
            LiveEventBus.get("EXPRESS_AGREEMENT_ACTIVITY_EVENT", String::class.java).observeForever(
                observer
            )
        } else {
            LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java).observeForever(
                observer
            )
        }
    }

    private fun unregisterObserver() {
        if (AndroidUtil.isHiboardProduct()) {
            LiveEventBus.get("EXPRESS_AGREEMENT_ACTIVITY_EVENT", String::class.java).removeObserver(
                observer
            )
        } else {
            LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java).removeObserver(
                observer
            )
        }
    }
}
