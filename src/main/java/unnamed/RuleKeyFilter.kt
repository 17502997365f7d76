/*
 * Picks the binding keys of a Tree to keep. The default filter keeps only keys whose first binding
 * has no tag.
 */
package unnamed

import org.kodein.di.DI

interface RuleKeyFilter {
    fun filterKeys(tree: Tree): Set<DI.Key<*, *, *>>

    object DefaultRuleKeyFilter : RuleKeyFilter {
        override fun filterKeys(tree: Tree): Set<DI.Key<*, *, *>> {
            return tree.bindings.filterValues { it.first().key.tag == null }.keys
        }
    }
}
