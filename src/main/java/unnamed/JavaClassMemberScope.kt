/*
 * Exposes a ClassDescriptor2's methods, supertypes and type parameters as a name-keyed scope. Each
 * source is filtered by memberFilter and indexed once at construction. Methods also drop any
 * member for which isBuiltinObjectOverride holds, and are grouped so that overloads share one
 * name. Supertypes back the classifier lookups and type parameters back the variable lookup.
 */
package unnamed

open class JavaClassMemberScope(
    private val jClass: ClassDescriptor2,
    private val memberFilter: UnaryFunction<in ContainerPresenter, Boolean>,
) : DeclarationScope {

    private val nameFilter: UnaryFunction<CallableMember, Boolean> = { m ->
        memberFilter(m) && !isBuiltinObjectOverride(m)
    }

    private val functionsByName = jClass.methods.asSequence()
        .filter(nameFilter)
        .groupBy { it.name }

    /**
     * associateBy keeps the last entry when two supertypes share a name.
     */
    private val propertiesByName = jClass.supertypes.asSequence()
        .filter(memberFilter)
        .associateBy { it.name }

    private val classifiersByName = jClass.typeParameters2
        .filter(memberFilter)
        .associateBy { it.name }

    override val functionNames: Set<Name>
        get() = jClass.methods.asSequence()
            .filter(nameFilter)
            .mapTo(LinkedHashSet()) { it.name }

    override val variableNames: Set<Name>
        get() = jClass.typeParameters2.asSequence()
            .filter(memberFilter)
            .mapTo(LinkedHashSet()) { it.name }

    override val classifierNames: Set<Name>
        get() = propertiesByName.keys

    override fun getContributedClassifier(name: Name): TypedConfigItem? = propertiesByName[name]

    override fun getContributedVariable(name: Name): JavaTypeHolder? = classifiersByName[name]

    override fun getContributedFunctions(name: Name): Collection<CallableMember> =
        functionsByName[name].orEmpty()
}
