/*
 * Looks up classifiers, functions and variables by Name, with one name set per kind telling
 * callers which names they can query. Empty answers every name set with an empty set and every
 * lookup with null or an empty list, so it can stand in where a scope has no declarations.
 */
package unnamed

/**
 * 按名称查询声明的作用域
 */
interface DeclarationScope {
    fun getClassifierNames(): Set<Name>

    fun getContributedClassifier(name: Name): TypedConfigItem?

    fun getFunctionNames(): Set<Name>

    fun getContributedFunctions(name: Name): Collection<CallableMember>

    fun getVariableNames(): Set<Name>

    fun getContributedVariable(name: Name): JavaTypeHolder?

    /**
     * 空实现：名称集合与查询结果均为空
     */
    object Empty : DeclarationScope {
        override fun getFunctionNames(): Set<Name> {
            return emptySet()
        }

        override fun getContributedClassifier(name: Name): TypedConfigItem? {
            return null
        }

        override fun getClassifierNames(): Set<Name> {
            return emptySet()
        }

        override fun getVariableNames(): Set<Name> {
            return emptySet()
        }

        override fun getContributedVariable(name: Name): JavaTypeHolder? {
            return null
        }

        override fun getContributedFunctions(name: Name): List<CallableMember> {
            return emptyList()
        }
    }
}
