/*
 * Routes intents to registered presenters and forwards rule setup to DispatchRuleRegistry. The
 * presenters and the fallback presenter live in the companion object, so every DispatchManager
 * instance and the static findPresenter share one set. The instance methods only log and then
 * delegate to the companion functions or to the registry.
 */
package com.hihonor.intelligent.dispatch.presentation

import android.content.Intent
import com.hihonor.intelligent.base.dispatch.IDispatchManager
import com.hihonor.intelligent.base.dispatch.IDispatchPresenter
import com.hihonor.intelligent.base.dispatch.IDispatchRule
import com.hihonor.servicecore.utils.Logger
import unnamed.DispatchRuleRegistry

class DispatchManager : IDispatchManager {
    override fun registerDispatcher(dispatchPresenter: IDispatchPresenter) {
        Logger.d(TAG, "registerDispatcher:$dispatchPresenter")
        addPresenter(dispatchPresenter)
    }

    override fun registerRule(ruleAlias: String, ruleClassI: Class<IDispatchRule>) {
        Logger.d(TAG, "registerRule:$ruleAlias$ruleClassI")
        DispatchRuleRegistry.registerRule(ruleAlias, ruleClassI)
    }

    /**
     * The two names reach addArc in the same tail-then-head order they arrive in; only the log
     * lists the head first.
     */
    override fun ruleDependOn(arcTail: String, arcHead: String) {
        Logger.d(TAG, "ruleDependOn arcHead: $arcHead, arcTail:$arcTail")
        DispatchRuleRegistry.addArc(arcTail, arcHead)
    }

    override fun setDefaultDispatcher(dispatchPresenter: IDispatchPresenter) {
        Logger.d(TAG, "setDefaultDispatcher:$dispatchPresenter")
        setDefaultPresenter(dispatchPresenter)
    }

    companion object {
        private const val TAG = "DispatchManager"

        private var defaultIDispatchPresenter: IDispatchPresenter? = null

        /**
         * Because this is a HashSet, a presenter equal to one already present is stored once, and
         * findPresenter does not iterate in registration order.
         */
        private val dispatchPresenters = HashSet<IDispatchPresenter>()

        fun addPresenter(dispatchPresenter: IDispatchPresenter) {
            Logger.d(TAG, "registerDispatcher:$dispatchPresenter")
            dispatchPresenters.add(
                dispatchPresenter,
            )
        }

        /**
         * Returns the first presenter whose match accepts the intent, or else the default. The
         * result is null when nothing matches and no default was set.
         */
        fun findPresenter(intent: Intent): IDispatchPresenter? {
            Logger.d(TAG, "dispatcher iDispatchPresenter is $dispatchPresenters")
            return dispatchPresenters.firstOrNull {
                it.match(intent)
            } ?: defaultIDispatchPresenter
        }

        fun setDefaultPresenter(dispatchPresenter: IDispatchPresenter) {
            Logger.d(TAG, "setDefaultDispatcher:$dispatchPresenter")
            defaultIDispatchPresenter = dispatchPresenter
        }
    }
}
