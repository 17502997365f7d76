/*
 * Declares the refiner key and refines a batch of types, preserving order.
 */
package unnamed

val refinerKey: NamedType<ValueHolder3<TypeRefinerSupport>> = NamedType("KotlinTypeRefiner")

fun TypeRefiner.refineTypes(types: Iterable<KotlinType>): List<KotlinType> {
    return types.map { refineType(it) }
}
