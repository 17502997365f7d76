/*
 * Keeps a process-wide registry of rule classes by alias, together with a dependency graph of
 * those aliases. registerRule and ruleDependOn build the graph. createDispatchRuleChain takes the
 * branch from one alias, reverses its topSort order and instantiates each registered class into a
 * DispatchRuleChain.
 */
package com.hihonor.express.presentation.dispatch.api

import android.util.AndroidRuntimeException
import unnamed.AppLogger
import com.hihonor.feed.utils.DirectedGraph
import java.util.Collections

object DispatchRuleFactory {

    private val dependencyGraph: DirectedGraph<String> = DirectedGraph()

    private val ruleMap = HashMap<String, Class<IDispatchRule>>()

    fun registerRule(
            ruleAlias: String,
            ruleClassI: Class<IDispatchRule>
    ) {
        // A second registration under the same alias replaces the class.
        ruleMap[ruleAlias] = ruleClassI

        dependencyGraph.addVertex(ruleAlias)
    }

    /**
     * arcTail依赖于arcHead
     */
    fun ruleDependOn(arcTail: String, arcHead: String) {
        dependencyGraph.addArc(arcTail, arcHead)
        if (!dependencyGraph.isDAG()) {
            throw AndroidRuntimeException(
                    "Circular dependency between $arcTail and $arcHead")
        }
    }

    fun createDispatchRuleChain(rule: String): IDispatchRule {
        val reverse = dependencyGraph.branch(rule).topSort()?.asReversed()
        AppLogger.debug("APP createDispatchRuleChain reverse ruleAlias is $reverse ruleMap is " +
                "$ruleMap"
        )
        val rules = mutableListOf<IDispatchRule>()
        // If topSort returns null, no rule is added, and the resulting empty chain reports a pass
        // at once.
        reverse?.forEach {
            try {
                val ruleClass = ruleMap[it]
                AppLogger.debug("APP createDispatchRuleChain  ruleMap[it] is ${ruleMap[it]}  it is " +
                        "$it")
                if (ruleClass != null) {
                    // newInstance needs a no-argument constructor. Aliases without a class are
                    // left out, and construction errors are only logged.
                    rules.add(ruleClass.newInstance())
                }
            } catch (e: Throwable) {
                AppLogger.error("APP createDispatchRuleChain $reverse:${e.message}")

            }
        }
        AppLogger.debug("APP createDispatchRuleChain rules is $rules")

        return DispatchRuleChain(Collections.unmodifiableList(rules))
    }
}
