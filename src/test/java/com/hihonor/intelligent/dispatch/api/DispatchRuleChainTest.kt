/*
 * Tests DispatchRuleChain, which runs a list of IDispatchRule in order and reports one overall
 * result to a RuleCheckCallBck. The fake rules answer synchronously through the callback and log
 * their alias, so the log shows which rules ran. The chain passes when all rules pass and stops at
 * the first failure. Abort reaches every rule, and an empty chain passes at once.
 */
package com.hihonor.intelligent.dispatch.api

import android.content.Intent
import com.hihonor.intelligent.base.dispatch.IDispatchRule
import com.hihonor.intelligent.base.dispatch.RuleCheckCallBck
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DispatchRuleChainTest {

    private class Rule(private val name: String, private val pass: Boolean, private val log: MutableList<String>) :
        IDispatchRule {
        override fun ruleAlias(): String = name

        /**
         * Answers inside checkRule itself, so the chain moves on within this call and the log is
         * complete when the chain's checkRule returns.
         */
        override fun checkRule(intent: Intent?, callBck: RuleCheckCallBck) {
            log.add(name)
            callBck.onCheckRuleFinished(pass)
        }

        override fun abort() {
            log.add("abort $name")
        }
    }

    private class Results : RuleCheckCallBck {
        val got = mutableListOf<Boolean>()
        override fun onCheckRuleFinished(passed: Boolean) {
            got.add(passed)
        }
    }

    @Test
    fun rulesRunInOrderAndTheChainPassesWhenAllPass() {
        val log = mutableListOf<String>()
        val chain = DispatchRuleChain(listOf(Rule("country", true, log), Rule("child", true, log)))
        val results = Results()
        chain.checkRule(Intent(), results)
        // Rules run in list order, and one true is reported for the whole chain.
        assertEquals(listOf("country", "child"), log)
        assertEquals(listOf(true), results.got)
    }

    @Test
    fun firstFailingRuleStopsTheChainAndAbortStartsItAgain() {
        val log = mutableListOf<String>()
        val chain = DispatchRuleChain(listOf(Rule("country", true, log), Rule("child", false, log), Rule("last", true, log)))
        val results = Results()
        // A null intent is accepted and handed on to the rules.
        chain.checkRule(null, results)
        // last never runs: the false from child ends the chain with a single false result.
        assertEquals(listOf("country", "child"), log)
        assertEquals(listOf(false), results.got)

        log.clear()
        chain.abort()
        // abort reaches all three rules in list order, including last, which never ran.
        assertEquals(listOf("abort country", "abort child", "abort last"), log)
        log.clear()
        // After abort, a new check starts again from the first rule and stops at child as before.
        chain.checkRule(null, results)
        assertEquals(listOf("country", "child"), log)
    }

    @Test
    fun emptyChainPasses() {
        val results = Results()
        // With no rules, the chain reports true exactly once.
        DispatchRuleChain(emptyList()).checkRule(null, results)
        assertEquals(listOf(true), results.got)
    }
}
