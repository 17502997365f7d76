/*
 * Builds type-usage attributes with this usage as its kind; a given type parameter becomes a
 * one-element visited set, otherwise the set is null.
 */
package unnamed

public fun TypeUsage.createContentList(
    isForAnnotationParameter: Boolean = false,
    isRaw: Boolean = false,
    typeParameter: TypeParameterDescriptor? = null
): TypeUsageAttributes = TypeUsageAttributes(
    howThisTypeIsUsed = this,
    isForAnnotationParameter = isForAnnotationParameter,
    isRaw = isRaw,
    visitedTypeParameters = if (typeParameter != null) setOf(typeParameter) else null
)
