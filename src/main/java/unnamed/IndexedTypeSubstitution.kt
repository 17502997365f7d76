/*
 * Substitutes type arguments for type parameters by position, arguments[i] belonging to
 * parameters[i]; get answers only for keys whose classifier is a ResolvedType.
 */
package unnamed

class IndexedTypeSubstitution(
    val parameters: Array<ResolvedType>,
    val arguments: Array<TypeArgument>,
    private val allowEmpty: Boolean = false
) : TypeSubstitutionBase() {

    constructor(parameters: List<ResolvedType>, argumentsList: List<TypeArgument>) :
            this(parameters.toTypedArray(), argumentsList.toTypedArray(), false)

    override fun get(key: KotlinType): TypeArgument? {
        val descriptor = key.constructorRef.classifier
        if (descriptor !is ResolvedType) return null
        val index = descriptor.index
        if (index >= parameters.size) return null
        // The index alone is not trusted: the parameter there must share the type constructor,
        // otherwise null.
        if (parameters[index].typeConstructor != descriptor.typeConstructor) return null

        return arguments[index]
    }

    override fun isEmpty(): Boolean = arguments.isEmpty()
    override fun isAllowEmpty(): Boolean = allowEmpty
}
