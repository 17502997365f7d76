/*
 * Scope contract that looks up functions and properties by Name and location, and lists function,
 * variable and classifier names.
 */
package unnamed

interface AdScope : BaseScope {
    fun getFunctionNames(): Set<Name>

    fun getFunctions(name: Name, location: PayloadProvider): Collection<out ContributedFunction>

    fun getProperties(name: Name, location: PayloadProvider): Collection<out NamedDescriptor>

    fun getVariableNames(): Set<Name>

    fun getClassifiers(): Set<Name>?

    object EmptyAdScope:EmptyMemberScope(){
        // Each override here returns an empty set, so this object reports no names of any kind.
        override fun getClassifiers(): Set<Name> {
            return emptySet()
        }

        override fun getFunctionNames(): Set<Name> {
            return emptySet()
        }

        override fun getVariableNames(): Set<Name> {
            return emptySet()
        }
    }

    companion object {
        /**
         * Name filter that accepts every name.
         */
        val acceptAll: (Name) -> Boolean = { true }
    }
}
