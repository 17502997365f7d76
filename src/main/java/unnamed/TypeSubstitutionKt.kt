/*
 * Maps each declared type parameter of from, by position, to the default type of the parameter at
 * the same index in to. When the counts differ, zip drops the extra parameters.
 */
package unnamed

fun createTypeSubstitution(from: ClassDescriptor, to: ClassDescriptor): TypeSubstitution {
    val fromParametersCount: Int = from.declaredTypeParameters.size
    val toParametersCount: Int = to.declaredTypeParameters.size

    val typeSubstitution = TypeSubstitution.createByConstructorsMap(
        from.declaredTypeParameters.map { it.typeConstructor }
            .zip(to.declaredTypeParameters.map { it.defaultType.toSimpleType() })
            .toMap()
    )

    return typeSubstitution
}
