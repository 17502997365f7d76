/*
 * Runs a list of dispatch rules one after another, each of them asynchronously. A pass reported
 * through a rule's callback advances currentIndex and re-enters checkRule for the next rule. The
 * first failure reports false, and running past the last rule reports true. abort shares
 * currentIndex with checkRule: it aborts every rule, resets the index to 0, and may finish the
 * activity that was recorded when the run started.
 */
package com.hihonor.express.presentation.dispatch.api

import android.app.Activity
import android.content.Intent
import com.hihonor.servicecore.utils.LogUtils
import unnamed.AppLogger
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * 规则链
 */
data class DispatchRuleChain(
        private val ruleChainI: List<IDispatchRule>
) : IDispatchRule {

    private var currentIndex = 0

    // 各规则链开始执行时间,单位纳秒
    private var startTime: Long = 0

    private var activityRef: WeakReference<Activity?>? = null


    init {
        val sb = StringBuilder(
                "\n-------------------------------DispatchRuleChain-------------------------------")
        var index = 0
        ruleChainI.forEach {
            sb.append("\n").append("\t${++index}. ${it.ruleAlias()}")
        }
        sb.append("\n").append("-------------------------------end-------------------------------")
        AppLogger.debug(sb.toString())
    }


    override fun checkRule(
            activity: Activity?,
            intent: Intent?,
            ruleCallBack: RuleCheckCallBck
    ) {
        AppLogger.debug("checkRule ruleChain size is ${ruleChainI.size}")
        // A negative index marks an abort in progress, so callbacks that arrive during it are
        // ignored.
        if (currentIndex < 0) return
        if (currentIndex == 0) {
            startTime = System.nanoTime()
            activityRef = WeakReference(activity)
        }
        // An empty list passes at once. Example: with three rules, the third pass raises the index
        // to 3 and this branch reports true. The index stays there until abort resets it.
        if (currentIndex >= ruleChainI.size) {
            ruleCallBack.onCheckRuleFinished(true)
        } else {
            val rule = ruleChainI[currentIndex]
            AppLogger.debug("current dispatch rule:${rule.ruleAlias()}")
            val startTimeTmp = System.nanoTime()
            rule.checkRule(activity, intent, object : RuleCheckCallBck {
                override fun onCheckRuleFinished(isPassed: Boolean) {
                    AppLogger.debug(
                            "${rule.ruleAlias()} cost ${
                                TimeUnit.NANOSECONDS.toMillis(
                                        System.nanoTime() - startTimeTmp)
                            }ms")
                    if (isPassed) {
                        ++currentIndex
                        checkRule(activity, intent, ruleCallBack)
                    } else {
                        ruleCallBack.onCheckRuleFinished(false)
                    }
                }
            })
        }
    }

    override fun abort(activity: Activity?) {
        try {
            // Set very low so that a callback fired during rule.abort() still sees a negative
            // index, even after its ++currentIndex, and returns at the guard in checkRule.
            currentIndex = Int.MIN_VALUE
            for (rule in ruleChainI) {
                rule.abort()
            }
            currentIndex = 0
            startTime = 0

            val destActivityName = activity?.localClassName
            val currentActivityName = this.activityRef?.get()?.localClassName
            // The activity captured at the start is finished only when both names are known and
            // differ from the activity passed in.
            if (destActivityName == null || currentActivityName == null) return
            if (destActivityName == currentActivityName) return

            AppLogger.debug("abort finish = %s", this.activityRef?.get())
            this.activityRef?.get()?.finish()
        } catch (e: Exception) {
            LogUtils.e(e)
        }

    }

    /**
     * Reads the rule at currentIndex, so the index must lie inside the list.
     */
    override fun ruleAlias(): String {
        return ruleChainI[currentIndex].ruleAlias()
    }
}
