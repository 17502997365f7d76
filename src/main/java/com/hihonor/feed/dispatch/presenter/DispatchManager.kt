/*
 * Keeps process-wide dispatch state in its companion: the registered presenters, a default
 * presenter and the last presenter chosen. Rule registration and rule dependencies are passed
 * straight to DispatchRuleFactory. dispatcher() returns the first presenter whose match() accepts
 * the intent, resetting the previously chosen one when the choice changes. If no presenter
 * matches, it returns the default.
 */
package com.hihonor.feed.dispatch.presenter

import android.content.Intent
import com.hihonor.feed.dispatch.api.DispatchRuleFactory
import com.hihonor.feed.dispatch.api.IDispatchManager
import com.hihonor.feed.dispatch.api.IDispatchPresenter
import com.hihonor.feed.dispatch.api.IDispatchRule
import com.hihonor.servicecore.utils.Logger

class DispatchManager : IDispatchManager {
    override fun registerDispatcher(dispatchPresenter: IDispatchPresenter) {
        Logger.d("registerDispatcher:$dispatchPresenter")
        // A HashSet ignores a presenter already registered (by equals). Its iteration order is
        // unspecified, so if several presenters match one intent, which one wins is not fixed.
        dispatchPresenters.add(dispatchPresenter)
    }

    override fun registerRule(ruleAlias: String, ruleClassI: Class<IDispatchRule>) {
        Logger.d("registerRule:$ruleAlias$ruleClassI")
        DispatchRuleFactory.registerRule(ruleAlias, ruleClassI)
    }

    override fun ruleDependOn(arcTail: String, arcHead: String) {
        Logger.d("ruleDependOn arcHead: $arcHead, arcTail:$arcTail")
        DispatchRuleFactory.ruleDependOn(arcTail, arcHead)
    }

    override fun setDefaultDispatcher(dispatchPresenter: IDispatchPresenter) {
        Logger.d("setDefaultDispatcher:$dispatchPresenter")
        defaultIDispatchPresenter = dispatchPresenter
    }

    companion object {
        private val dispatchPresenters = HashSet<IDispatchPresenter>()
        private var preDispatchPresenter: IDispatchPresenter? = null
        private var defaultIDispatchPresenter: IDispatchPresenter? = null

        fun dispatcher(intent: Intent): IDispatchPresenter? {
            Logger.d("dispatcher iDispatchPresenter is $dispatchPresenters")
            dispatchPresenters.forEach {
                if (it.match(intent)) {
                    if (it != preDispatchPresenter) {
                        preDispatchPresenter?.reset()
                        preDispatchPresenter = it
                    }
                    return it
                }
            }
            // Falling back to the default leaves preDispatchPresenter unchanged and not reset. The
            // default may be null.
            return defaultIDispatchPresenter
        }
    }
}
