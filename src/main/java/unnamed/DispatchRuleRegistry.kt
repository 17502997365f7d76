/*
 * Maps rule aliases to rule classes and keeps a dependency graph over the aliases; createRuleChain
 * sorts the branch for one alias topologically and instantiates each class in that order, while
 * addArc refuses edges that would make the graph cyclic.
 */
package unnamed

import android.util.AndroidRuntimeException
import com.hihonor.intelligent.base.dispatch.IDispatchRule
import com.hihonor.intelligent.dispatch.api.DispatchRuleChain
import com.hihonor.servicecore.utils.Logger
import java.util.Collections
import java.util.HashMap

internal object DispatchRuleRegistry {
    // 规则依赖关系（有向图）
    private val ruleGraph = DirectedGraph<String>()
    // 规则名->DispatchRule
    private val ruleMap = HashMap<String, Class<IDispatchRule>>()

    /**
     * 根据规则别名创建调度规则链
     */
    fun createRuleChain(rule: String): IDispatchRule {
        val ruleAliasList = ruleGraph.createBranch(rule).topologicalSort()
        Logger.d(
            "DispatchRuleFactory",
            "APP createDispatchRuleChain reverse ruleAlias is $ruleAliasList ruleMap is $ruleMap"
        )
        val rules = mutableListOf<IDispatchRule>()
        // A null sort result skips the loop and yields a chain with no rules.
        ruleAliasList?.forEach {
            try {
                Logger.d("DispatchRuleFactory", "APP createDispatchRuleChain  ruleMap[it] " +
                        "is ${ruleMap[it]}  it is $it")
                // Aliases with no registered class are skipped; newInstance needs an accessible
                // no-argument constructor, and any throw is caught below, so one broken rule is
                // dropped instead of failing the whole chain.
                ruleMap[it]?.newInstance()?.also { rule -> rules += rule }
            } catch (e: Throwable) {
                Logger.e(
                    "DispatchRuleFactory",
                    "APP createDispatchRuleChain $ruleAliasList:${e.message}"
                )
            }
        }
        Logger.d("DispatchRuleFactory", "APP createDispatchRuleChain rules is $rules")
        return DispatchRuleChain(Collections.unmodifiableList(rules))
    }

    /**
     * 注册规则到调度规则链
     */
    fun registerRule(ruleAlias: String, ruleClassI: Class<IDispatchRule>) {
        // Registering an alias again replaces its class.
        ruleMap[ruleAlias] = ruleClassI
        ruleGraph.addVertex(ruleAlias)
    }

    /**
     * 在两个调度规则之间添加依赖关系
     */
    fun addArc(arcTail: String, arcHead: String) {
        ruleGraph.addEdge(arcTail, arcHead)
        // The cycle check runs after the edge is inserted, so the exception names the pair that
        // closed the cycle.
        if (!ruleGraph.isAcyclic()) {
            throw AndroidRuntimeException("Circular dependency between $arcTail and $arcHead")
        }
    }
}
