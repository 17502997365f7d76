/*
 * Registers three recording rules with a dispatch manager, chains them by dependency and asks the
 * rule factory for the chain that ends at bind. Each rule logs its alias into a shared list and
 * passes unless its alias equals the one marked failing. The callback collects each verdict the
 * chain reports.
 */
package com.hihonor.express

import android.app.Activity
import android.content.Intent
import com.hihonor.express.presentation.dispatch.api.IDispatchRule
import com.hihonor.express.presentation.dispatch.api.RuleCheckCallBck
import com.hihonor.express.presentation.dispatch.presenter.DispatchManager
import com.hihonor.express.presentation.dispatch.api.DispatchRuleFactory
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DispatchRuleChainTest {
    /**
     * Rules are registered by class, so the instances that run reach the log and the failing alias
     * only through this shared state; setUp resets both because the companion outlives each test.
     */
    companion object {
        val ran = mutableListOf<String>()
        var failing = ""
    }

    abstract class RecordingRule(private val alias: String) : IDispatchRule {
        override fun checkRule(activity: Activity?, intent: Intent?, ruleCallBack: RuleCheckCallBck) {
            ran.add(alias)
            ruleCallBack.onCheckRuleFinished(alias != failing)
        }

        override fun abort(activity: Activity?) {}
        override fun ruleAlias() = alias
    }

    /**
     * One concrete subclass with a no-argument constructor per alias, so each can be registered as
     * its own class.
     */
    class PrivacyRule : RecordingRule("privacy")
    class AccountRule : RecordingRule("account")
    class BindRule : RecordingRule("bind")

    private val verdicts = mutableListOf<Boolean>()
    private val callback = object : RuleCheckCallBck {
        override fun onCheckRuleFinished(result: Boolean) {
            verdicts.add(result)
        }
    }

    /**
     * The unchecked casts turn each rule's class into Class<IDispatchRule>, the type that
     * registerRule takes.
     */
    @Suppress("UNCHECKED_CAST")
    @Before
    fun setUp() {
        ran.clear()
        failing = ""
        val manager = DispatchManager()
        manager.registerRule("privacy", PrivacyRule::class.java as Class<IDispatchRule>)
        manager.registerRule("account", AccountRule::class.java as Class<IDispatchRule>)
        manager.registerRule("bind", BindRule::class.java as Class<IDispatchRule>)
        // ruleDependOn(a, b) makes a wait for b, so asking for bind should run privacy, then
        // account, then bind.
        manager.ruleDependOn("account", "privacy")
        manager.ruleDependOn("bind", "account")
    }

    @Test
    fun aRuleRunsAfterTheRulesItDependsOn() {
        DispatchRuleFactory.createDispatchRuleChain("bind").checkRule(null, Intent(), callback)
        assertEquals(listOf("privacy", "account", "bind"), ran)
        assertEquals(listOf(true), verdicts)
    }

    @Test
    fun theFirstFailingRuleEndsTheChain() {
        // With account failing, bind never runs and the callback gets a single false.
        failing = "account"
        DispatchRuleFactory.createDispatchRuleChain("bind").checkRule(null, Intent(), callback)
        assertEquals(listOf("privacy", "account"), ran)
        assertEquals(listOf(false), verdicts)
    }
}
