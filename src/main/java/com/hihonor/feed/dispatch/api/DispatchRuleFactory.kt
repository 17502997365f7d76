package com.hihonor.feed.dispatch.api

import android.util.AndroidRuntimeException
import com.hihonor.feed.utils.DirectedGraph
import com.hihonor.servicecore.utils.Logger
import java.util.Collections

/**
 * 规则工厂【负责所有的dispatchRule的注册和实例化】
 */
object DispatchRuleFactory {

    private const val TAG: String = "DispatchRuleFactory"

    private val dependencyGraph: DirectedGraph<String> = DirectedGraph()

    /**
     * RULES key规则别名，value规则class类
     */
    private val RULE_MAP_I: MutableMap<String, Class<IDispatchRule>> = HashMap()

    /**
     * Rules come from the reversed topSort of the branch reached from rule (dependencies first). Unregistered aliases and failed
     * instantiations are skipped after logging, so the chain may be shorter, and a null sort gives
     * an empty chain that passes at once.
     */
    fun createDispatchRuleChain(rule: String): IDispatchRule {

        //拓扑排序后的规则别名
        val reverse: List<String>? = dependencyGraph.branch(rule).topSort()?.asReversed()
        Logger.d(TAG, "APP createDispatchRuleChain reverse ruleAlias is $reverse ruleMap is $RULE_MAP_I")

        val rules: MutableList<IDispatchRule> = mutableListOf()
        reverse?.forEach {
            try {
                val ruleClass: Class<IDispatchRule>? = RULE_MAP_I[it]
                Logger.d(TAG, "APP createDispatchRuleChain  ruleMap[it] is ${RULE_MAP_I[it]}  it is $it")
                if (ruleClass != null) {
                    // Needs an accessible no-arg constructor; each chain gets fresh instances, so
                    // rule state is not shared.
                    val clazz = ruleClass.newInstance()
                    rules.add(clazz)
                }
            } catch (e: Throwable) {
                Logger.e(TAG, "APP createDispatchRuleChain $reverse:${e.message}")
            }
        }
        Logger.d(TAG, "APP createDispatchRuleChain rules is $rules")
        return DispatchRuleChain(Collections.unmodifiableList(rules))
    }

    fun registerRule(ruleAlias: String, ruleClassI: Class<IDispatchRule>) {
        // Registering the same alias again replaces its class.
        RULE_MAP_I[ruleAlias] = ruleClassI
        dependencyGraph.addVertex(ruleAlias)
    }

    fun ruleDependOn(arcTail: String, arcHead: String) {
        dependencyGraph.addArc(arcTail, arcHead)
        // The arc is already in the graph when this throws.
        if (!dependencyGraph.isDAG()) {
            throw AndroidRuntimeException("Circular dependency between $arcTail and $arcHead")
        }
    }
}
