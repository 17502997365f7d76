package unnamed

/**
 * Describes a binding, in terms of context type, argument type, return type and scope.
 *
 * @param C the required context type for this binding.
 * @param A the binding's argument type.
 * @param T the binding's return type.
 */
interface Binding<in C, in A, out T> : FunctionBinder<C, A, T> {
    /**
     * The type of context required by this binding.
     */
    val contextType: TypeToken4<in C>

    /**
     * The scope of this binding, or `null`.
     */
    val scope: ContextFactory<C>?
        get() = null

    /**
     * The type of argument required by the binding.
     */
    val inputType: TypeToken4<in A>

    /**
     * The return type of the binding.
     */
    val outputType: TypeToken4<out T>

    /**
     * Defaults to describe(), so shortDescription shows the same text unless name is overridden.
     */
    val name: String
        get() = describe()

    val isSingleton: Boolean
        get() = false

    /**
     * Describes the binding.
     */
    val description: String
        get() {
            // The argument part is left out when the input type is Unit.
            val argSpec = if (inputType != TypeToken4.unitType) "${inputType.typeName} -> " else ""
            // A ScopedValueProvider scope is never printed. Without a printed scope, the context
            // type is shown unless it is Any.
            val chain = if (scope is ScopedValueProvider) null else scope
            val scopeAndContext = chain?.let { "scoped(${TypeTokenFactory.typeOf(it).typeName})." }
                    ?: if (contextType != TypeToken4.anyType) "contexted<${contextType.typeName}>()." else ""

            // With scope S, input A and output T this reads "scoped(S).<describe()> { A -> T }".
            // With no scope, Unit input and Any context it reads "<describe()> { T }".
            return "$scopeAndContext${describe()} { $argSpec${outputType.typeName} }"
        }

    /**
     * Describes the binding using the display names of its types and [name].
     */
    val shortDescription: String
        get() {
            // Same rules as description, but it uses display names and name instead of describe().
            val argSpec = if (inputType != TypeToken4.unitType) "${inputType.displayName} -> " else ""
            val chain = if (scope is ScopedValueProvider) null else scope
            val scopeAndContext = chain?.let { "scoped(${TypeTokenFactory.typeOf(it).displayName})." }
                    ?: if (contextType != TypeToken4.anyType) "contexted<${contextType.displayName}>()." else ""

            return "$scopeAndContext$name { $argSpec${outputType.displayName} }"
        }

    /**
     * Factory that recreates this binding from a builder, or `null`.
     */
    val factory: BindingFactory<C, A, T>?
        get() = null

    fun describe(): String

    fun interface BindingFactory<in C, in A, out T> {
        fun create(builder: BindingContainer.Builder): Binding<C, A, T>
        companion object {
            fun <C, A, T> of(f: (BindingContainer.Builder) -> Binding<C, A, T>): BindingFactory<C, A, T> {
                return LambdaBindingFactory(f)
            }
        }
    }
}
