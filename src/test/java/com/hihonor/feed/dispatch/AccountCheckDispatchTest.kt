/*
 * Builds a dispatch manager with two stub rules, the child rule declaring the country rule as its
 * dependency, and checks that an account-check intent goes to the presenter, which runs the
 * dependency first and stops the chain when it fails. Both stubs write to one shared list and read
 * one pass flag, so the test can steer and observe the order of calls. Last, it checks that a
 * dependency in the reverse direction is refused as a cycle.
 */
package com.hihonor.feed.dispatch

import android.app.Activity
import android.content.Intent
import android.util.AndroidRuntimeException
import com.hihonor.feed.dispatch.api.IDispatchRule
import com.hihonor.feed.dispatch.api.RuleCheckCallBck
import com.hihonor.feed.dispatch.presenter.AccountCheckPresenter
import com.hihonor.feed.dispatch.presenter.DispatchManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rule the child-mode rule depends on; the factory makes it by its no-arg constructor. */
class CountryRule : IDispatchRule {
    /**
     * Records its run, then reports a pass, or a failure with reason 3 when countryPasses is
     * false.
     */
    override fun checkRule(activity: Activity?, intent: Intent?, ruleCallBack: RuleCheckCallBck, showPrompt: Boolean) {
        ran.add("country")
        if (countryPasses) ruleCallBack.onCheckRuleFinished(true) else ruleCallBack.onCheckRuleFinished(false, 3)
    }

    override fun abort(activity: Activity?) {}

    override fun ruleAlias() = "AccountCountryRule"

    companion object {
        /**
         * The factory builds rule instances by itself, so the state the test reads and sets lives
         * in the companion rather than in an instance.
         */
        val ran = mutableListOf<String>()
        var countryPasses = true
    }
}

class ChildRule : IDispatchRule {
    override fun checkRule(activity: Activity?, intent: Intent?, ruleCallBack: RuleCheckCallBck, showPrompt: Boolean) {
        CountryRule.ran.add("child")
        ruleCallBack.onCheckRuleFinished(true)
    }

    override fun abort(activity: Activity?) {}

    override fun ruleAlias() = "AccountChildModelDispatchRule"

    /**
     * Names the country rule by its alias; the test's registration loop hands this list to
     * ruleDependOn.
     */
    override fun dependencies() = listOf("AccountCountryRule")
}

@RunWith(RobolectricTestRunner::class)
class AccountCheckDispatchTest {

    @Suppress("UNCHECKED_CAST")
    @Test
    fun accountCheckRunsTheRulesDependenciesFirstAndStopsAtAFailure() {
        // Registered as HiboardFeedApi does from the app's meta-data.
        val manager = DispatchManager()
        val presenter = AccountCheckPresenter()
        manager.setDefaultDispatcher(presenter)
        // ChildRule is registered first, yet the run order checked below is country then child, so
        // dependencies rather than registration order decide the order.
        for (rule in listOf(ChildRule(), CountryRule())) {
            manager.registerRule(rule.ruleAlias(), rule.javaClass as Class<IDispatchRule>)
            rule.dependencies()?.forEach { manager.ruleDependOn(rule.ruleAlias(), it) }
        }
        // The "checkAccount" extra is what makes the presenter the dispatcher; the bare intent
        // below does not match.
        val intent = Intent().putExtra("checkAccount", 1)
        assertSame(presenter, DispatchManager.dispatcher(intent))
        assertFalse(presenter.match(Intent()))

        val results = mutableListOf<Pair<Boolean, Int>>()
        val callback = object : RuleCheckCallBck {
            override fun onCheckRuleFinished(result: Boolean, reason: Int) {
                results.add(result to reason)
            }
        }
        presenter.dispatch(null, intent, callback)
        assertEquals(listOf("country", "child"), CountryRule.ran)
        // A single result of true with reason 0 shows the presenter reports once after all rules
        // pass, not once per rule.
        assertEquals(listOf(true to 0), results)

        CountryRule.ran.clear()
        CountryRule.countryPasses = false
        presenter.dispatch(null, intent, callback)
        // With the country rule failing, the child rule never runs and the failure's reason 3
        // reaches the callback.
        assertEquals(listOf("country"), CountryRule.ran)
        assertEquals(false to 3, results.last())

        // A dependency back onto the rule would make a cycle: refused.
        var refused: AndroidRuntimeException? = null
        try {
            // The child rule already depends on the country rule, so this reverse edge would close
            // a loop.
            manager.ruleDependOn("AccountCountryRule", "AccountChildModelDispatchRule")
        } catch (e: AndroidRuntimeException) {
            refused = e
        }
        assertEquals("Circular dependency between AccountCountryRule and AccountChildModelDispatchRule", refused?.message)
    }
}
