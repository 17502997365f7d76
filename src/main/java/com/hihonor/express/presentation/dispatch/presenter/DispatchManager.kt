/*
 * Routes an incoming Intent to a presenter. findDispatcher scans a set of presenters kept in the
 * companion object and returns the first one whose match accepts the intent. If none matches, it
 * falls back to the default presenter. Because this state lives in the companion, every
 * DispatchManager instance shares the same presenters. Rule registration and rule dependencies are
 * passed straight on to DispatchRuleFactory.
 */
package com.hihonor.express.presentation.dispatch.presenter

import android.content.Intent
import com.hihonor.express.presentation.dispatch.api.DispatchRuleFactory
import com.hihonor.express.presentation.dispatch.api.IDispatchManager
import com.hihonor.express.presentation.dispatch.api.IDispatchPresenter
import com.hihonor.express.presentation.dispatch.api.IDispatchRule
import unnamed.AppLogger
import java.util.HashSet

/**
 * DispatcherManager
 */
class DispatchManager : IDispatchManager {
    override fun registerPresenter(dispatchPresenter: IDispatchPresenter) {
        AppLogger.log("setDefaultDispatcher:$dispatchPresenter")
        // Replaces any earlier default. findDispatcher returns the default only when no presenter
        // in the set matches, and the default is never stored as currentDispatcher.
        defaultDispatcher = dispatchPresenter
    }

    override fun unregisterPresenter(dispatchPresenter: IDispatchPresenter) {
        AppLogger.log("registerDispatcher:$dispatchPresenter")
        dispatchers.add(dispatchPresenter)
    }

    override fun registerRule(ruleAlias: String, ruleClassI: Class<IDispatchRule>) {
        AppLogger.log("registerRule:$ruleAlias$ruleClassI")
        DispatchRuleFactory.registerRule(ruleAlias, ruleClassI)
    }

    override fun ruleDependOn(arcTail: String, arcHead: String) {
        AppLogger.log("ruleDependOn arcHead: $arcHead, arcTail:$arcTail")
        DispatchRuleFactory.ruleDependOn(arcTail, arcHead)
    }

    companion object {
        /**
         * HashSet has no iteration order, so if two presenters match the same intent, which one
         * wins is not fixed. Adding the same presenter twice keeps a single entry.
         */
        private val dispatchers: MutableSet<IDispatchPresenter> = HashSet()
        private var currentDispatcher: IDispatchPresenter? = null
        private var defaultDispatcher: IDispatchPresenter? = null

        /**
         * 查找dispatcher
         */
        fun findDispatcher(intent: Intent): IDispatchPresenter? {
            AppLogger.log("dispatcher iDispatchPresenter is $dispatchers")
            for (iDispatchPresenter in dispatchers) {
                if (iDispatchPresenter.match(intent)) {
                    // Switching to a different presenter first resets the previous one so its
                    // pending rule chain is aborted. A repeat match of the same presenter leaves
                    // its state alone.
                    if (iDispatchPresenter != currentDispatcher) {
                        // 先重置上次解析状态
                        currentDispatcher?.reset()
                        currentDispatcher = iDispatchPresenter
                    }
                    return iDispatchPresenter
                }
            }
            // The fallback does not touch currentDispatcher, so the last matching presenter is not
            // reset here. The result is null when no default was set.
            return defaultDispatcher
        }
    }
}
