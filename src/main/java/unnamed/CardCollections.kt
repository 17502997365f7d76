/*
 * Gathers the four static-scope types of a descriptor into one list, in fixed order.
 */
package unnamed

fun ClassDescriptorLike.collectCards(): Collection<AbstractTypeDescriptor> {
    return listOf(
        staticScope.primaryType(),
        staticScope.secondaryType(),
        staticScope.tertiaryType(),
        staticScope.quaternaryType()
    )
}
