/*
 * Runs dispatch rules one at a time as a chain, where each rule reports back through a callback.
 * On success the index advances and checkRule calls itself for the next rule. The first failure
 * passes false and its reason to the caller, and running past the last rule passes true. The
 * shared index marks the position, with 0 meaning a fresh run and a negative value meaning an
 * abort in progress. The chain is itself an IDispatchRule, so one chain can be nested inside
 * another.
 */
package com.hihonor.feed.dispatch.api

import android.app.Activity
import android.content.Intent
import com.hihonor.servicecore.utils.Logger
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * 检测规则链【责任链模式】
 *
 * @property ruleChainI List<IDispatchRule>
 * @property index Int
 * @property mActivity WeakReference<Activity>?
 */
data class DispatchRuleChain(val ruleChainI: List<IDispatchRule>) : IDispatchRule {
    /**
     * One run per instance; a failed run leaves index on the failing rule, so calling checkRule
     * again without abort resumes there instead of at the start.
     */
    private var index: Int = 0 //当前规则
    /**
     * Weak, so a pending chain does not keep the starting activity alive.
     */
    private var mActivity: WeakReference<Activity>? = null
    private var chainStartTime: Long = 0L

    init {

        // Logs the rules in order, e.g. two rules print as "1. aliasA" and "2. aliasB".
        val sb =
            StringBuilder("\n-------------------------------DispatchRuleChain-------------------------------")
        ruleChainI.forEachIndexed { index, it ->
            sb.append("\n").append("\t${index + 1}. ${it.ruleAlias()}")
        }
        sb.append("\n").append("-------------------------------end-------------------------------")

        Logger.d(TAG, sb.toString())
    }

    companion object {
        private const val TAG = "FEED_DISPATCH:DispatchRuleChain"
    }

    override fun abort(activity: Activity?) {
        // While the rules abort, a negative index makes any callback that re-enters checkRule
        // return at once; index++ on Int.MIN_VALUE stays negative.
        index = Int.MIN_VALUE
        ruleChainI.onEach {
            it.abort()
        }
        // Reset only after all rules have aborted, so the next checkRule starts a new run from the
        // first rule.
        index = 0
        chainStartTime = 0L
        val currentName = activity?.localClassName
        val waitingName = mActivity?.get()?.localClassName
        // Finishes the activity that started the run only when both names are known and differ
        // from the current one; the same activity or a collected reference finishes nothing.
        if (currentName != null && waitingName != null && currentName != waitingName) {
            Logger.d(TAG, "abort finish = %s", mActivity?.get())
            mActivity?.get()?.run {
                // The weather page is a final class out of the build: its name stands for the is-check.
                if (javaClass.name == "com.hihonor.feed.ui.weather.nested.NestedWeatherDetailActivity") {
                    Logger.i(TAG, "abort: WeatherDetailActivity not finish")
                } else {
                    finish()
                }
            }
        }
    }

    override fun checkRule(
        activity: Activity?,
        intent: Intent?,
        ruleCallBack: RuleCheckCallBck,
        needPrompt: Boolean
    ) {
        Logger.d(TAG, "checkRule ruleChain size is ${ruleChainI.size}")

        //index为负数时规则链正在中止，直接返回
        if (index < 0) {
            return
        }
        val rule: IDispatchRule
        val startTime: Long

        // Only the first step records the activity, so later steps keep the one from the call that
        // started the run.
        if (index == 0) {
            chainStartTime = System.nanoTime()
            mActivity = WeakReference(activity)
        }

        // With an empty rule list, index 0 is already at the end and the chain passes at once.
        if (index >= ruleChainI.size) {
            ruleCallBack.onCheckRuleFinished(true)
        } else {
            rule = ruleChainI[index]
            Logger.d(TAG, "current dispatch rule:${rule.ruleAlias()}")
            startTime = System.nanoTime()
            // The callback captures this rule and its start time; a rule that calls back
            // synchronously makes the chain recurse once for each rule.
            rule.checkRule(activity, intent, object : RuleCheckCallBck {
                override fun onCheckRuleFinished(success: Boolean, reason: Int) {
                    val costTime = System.nanoTime() - startTime
                    Logger.d(TAG, "${rule.ruleAlias()} cost ${TimeUnit.NANOSECONDS.toMillis(costTime)}ms")
                    if (success) {
                        index++
                        checkRule(activity, intent, ruleCallBack, needPrompt)
                    } else {
                        ruleCallBack.onCheckRuleFinished(false, reason)
                    }
                }
            }, needPrompt)
        }
    }

    /**
     * Gives the alias of the rule at the current index rather than a name for the whole chain.
     */
    override fun ruleAlias(): String {
        return ruleChainI[index].ruleAlias()
    }

    /**
     * Keeps the interface default of null, so the chain itself declares no dependencies.
     */
    override fun dependencies(): List<String>? {
        return super.dependencies()
    }
}
