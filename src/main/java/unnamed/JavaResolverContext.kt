/*
 * Bundles the resolver components, a type-parameter resolver and lazily computed default type
 * qualifiers. It also builds a bound resolver that gets this context.
 */
package unnamed

internal class JavaResolverContext(
    val components: JavaResolverComponents,
    val typeParameterResolver: TypeParameterResolver,
    val delegateForDefaultTypeQualifiers: Lazy<DefaultQualifiers>
) {
    /**
     * The lazy delegate runs only on the first read.
     */
    val defaultTypeQualifiers: DefaultQualifiers? by delegateForDefaultTypeQualifiers
    val typeBoundResolver: JavaTypeBoundResolver = JavaTypeBoundResolver(this, typeParameterResolver)

    val module: ClassDescriptorLike get() = components.module

    val languageSettings: CacheFactory get() = components.languageSettings
}
