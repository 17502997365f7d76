/*
 * Registers three rule classes under aliases and links them with arcs from privacy to network to
 * account. createRuleChain then builds the rules in arc order starting from the chosen root, and a
 * chain rooted lower down holds only the rules after it. Two arcs that point at each other make
 * addArc throw AndroidRuntimeException.
 */
package unnamed

import android.content.Intent
import android.util.AndroidRuntimeException
import com.hihonor.intelligent.base.dispatch.IDispatchRule
import com.hihonor.intelligent.base.dispatch.RuleCheckCallBck
import com.hihonor.intelligent.dispatch.api.DispatchRuleChain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DispatchRuleRegistryTest {

    /**
     * This base rule only reports its alias. checkRule never calls its callback and abort does
     * nothing.
     */
    open class NamedRule(private val alias: String) : IDispatchRule {
        override fun ruleAlias() = alias
        override fun checkRule(intent: Intent?, callBck: RuleCheckCallBck) = Unit
        override fun abort() = Unit
    }

    class PrivacyRule : NamedRule("test_privacy")
    class NetworkRule : NamedRule("test_network")
    class AccountRule : NamedRule("test_account")

    /**
     * registerRule takes a Class of IDispatchRule, so each subclass's class is cast to it
     * unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    private fun register(alias: String, rule: Class<out IDispatchRule>) =
        DispatchRuleRegistry.registerRule(alias, rule as Class<IDispatchRule>)

    @Test
    fun chainRunsARuleBeforeTheRulesItLeadsTo() {
        register("test_privacy", PrivacyRule::class.java)
        register("test_network", NetworkRule::class.java)
        register("test_account", AccountRule::class.java)
        DispatchRuleRegistry.addArc("test_privacy", "test_network")
        DispatchRuleRegistry.addArc("test_network", "test_account")

        /**
         * The chain is cast to DispatchRuleChain to read its ordered ruleChainI list.
         */
        val chain = DispatchRuleRegistry.createRuleChain("test_privacy") as DispatchRuleChain
        assertEquals(
            listOf("test_privacy", "test_network", "test_account"),
            chain.ruleChainI.map { it.ruleAlias() }
        )
        // A branch holds only the rules reachable from its root.
        val tail = DispatchRuleRegistry.createRuleChain("test_network") as DispatchRuleChain
        assertEquals(listOf("test_network", "test_account"), tail.ruleChainI.map { it.ruleAlias() })
    }

    @Test(expected = AndroidRuntimeException::class)
    fun circularDependencyIsRefused() {
        DispatchRuleRegistry.addArc("test_cycle_a", "test_cycle_b")
        // The second arc closes the loop a to b to a, and this is where the exception is expected.
        DispatchRuleRegistry.addArc("test_cycle_b", "test_cycle_a")
    }
}
