/*
 * Runs a list of rules as one rule, starting each only from the previous rule's callback. It tells
 * the caller true once all rules have passed, or false at the first failure. The index field is
 * the cursor that each recursive checkRule reads and advances, and abort cancels every rule and
 * resets it.
 */
package com.hihonor.intelligent.dispatch.api

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import com.hihonor.intelligent.base.dispatch.IDispatchRule
import com.hihonor.intelligent.base.dispatch.RuleCheckCallBck
import com.hihonor.servicecore.utils.Logger
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * [DispatchRuleChain]链，将[IDispatchRule]传入，它会遍历调用每一个传入的rule rootRule#checkRule(intent, ruleCallBack)。
 */
data class DispatchRuleChain(val ruleChainI: List<IDispatchRule>) : IDispatchRule {
    private var chainStartTime: Long = 0L
    private var index: Int = 0
    private var mActivity: WeakReference<Activity>? = null

    /**
     * Logs the chain as a one-based numbered list of rule aliases between two banner lines.
     */
    init {
        val ruleSb = StringBuilder("\n")
            .append("-------------------------------com.hihonor.intelligent.dispatch.api.DispatchRuleChain-------------------------------")
        ruleChainI.forEachIndexed { index, ruleChainI ->
            ruleSb.append("\n")
            ruleSb.append("\t" + (index + 1) + ". " + ruleChainI.ruleAlias())
        }
        ruleSb.append("\n")
            .append("-------------------------------end-------------------------------")

        Logger.d(TAG, ruleSb.toString())
    }

    @SuppressLint("ListDetector")
    override fun checkRule(intent: Intent?, ruleCallBack: RuleCheckCallBck) {
        Logger.d(TAG, "checkRule ruleChain size is ${ruleChainI.size}")
        // A negative index means abort is in progress, and the caller's callback is then never
        // invoked.
        if (index < 0) {
            return
        }
        if (index == 0) {
            chainStartTime = System.nanoTime()
            // checkRule is handed no Activity, so the chain holds none.
            mActivity = null
        }
        // Reached once the last rule has passed; with an empty list this happens on the first
        // call, so it reports true at once.
        if (index >= ruleChainI.size) {
            Logger.d(
                TAG,
                "dispatch rule end, total cost ${TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - chainStartTime)}ms"
            )
            ruleCallBack.onCheckRuleFinished(true)
            return
        }
        //获取当前rule
        val rule = ruleChainI[index]
        //计时
        val startTime = System.nanoTime()
        //调用当前rule#checkRule
        rule.checkRule(intent, object : RuleCheckCallBck {
            override fun onCheckRuleFinished(result: Boolean) {
                Logger.d(
                    TAG,
                    "${rule.ruleAlias()} cost ${
                        TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime)
                    }ms"
                )
                //dispatch 结束
                if (result) {
                    //前一个完成之后，向后移动，开始下一个
                    index++
                    checkRule(intent, ruleCallBack)
                } else {
                    // The failing rule ends the chain, and index stays on it, so a later checkRule
                    // on this instance starts again from that rule.
                    ruleCallBack.onCheckRuleFinished(false)
                }
            }
        })
    }

    /**
     * 停止整个链，并finish关联的Activity（checkRule 不带 Activity 时无可 finish）。
     */
    override fun abort() {
        index =
            Int.MIN_VALUE //标记当前DispatchChain已废弃，abort期间回调进入的checkRule会直接返回
        ruleChainI.forEach {
            it.abort()
        }
        // After every rule is aborted the cursor goes back to 0, so the next checkRule starts a
        // fresh run from the first rule.
        index = 0
        chainStartTime = 0L
        mActivity?.get()?.finish()
    }

    override fun dependencies(): List<String>? {
        return super.dependencies()
    }

    /**
     * Reports the alias of the rule at the current cursor, so the name changes as the chain
     * advances.
     */
    @SuppressLint("ListDetector")
    override fun ruleAlias(): String {
        return ruleChainI[index].ruleAlias()
    }

    companion object {
        private const val TAG = "DispatchRuleChain"
    }
}
