/*
 * Picks a PropertyAccessor implementation from two facts: whether the property is a var, and how
 * many of getter and setter it has (0, 1 or 2).
 */
package unnamed

/**
 * A visitor that creates accessors for properties and functions.
 *
 * @param container The base container.
 * @see KDeclarationContainer
 */
open class PropertyVisitor(
    val container: KDeclarationContainer
) : AbstractVisitor<PropertyAccessor<*>, Unit>() {

    /**
     * Function descriptors seen as accessors are wrapped as SyntheticPropertyAccessor, with no
     * count check.
     */
    override fun visitPropertyAccessor(descriptor: FunctionDescriptor, data: Unit): PropertyAccessor<*> =
        SyntheticPropertyAccessor(container, descriptor)

    override fun visitProperty(descriptor: ContributedFunction, data: Unit): PropertyAccessor<*> {
        // For example, a var with only a getter counts 1 and gets ReflectiveMutableProperty, while
        // a val with both getter and setter counts 2 and gets AccessorProperty.
        var count = 0
        val getter = descriptor.getter
        val setter = descriptor.setter
        if (getter != null) count++
        if (setter != null) count++
        if (descriptor.isVar) {
            return when (count) {
                0 -> PropertySetter(container, descriptor)
                1 -> ReflectiveMutableProperty(container, descriptor)
                2 -> SetterProperty(container, descriptor)
                else -> throw UnsupportedPropertyException("Unsupported property: $descriptor")
            }
        } else {
            return when (count) {
                0 -> PropertyImpl(container, descriptor)
                1 -> MemberProperty(container, descriptor)
                2 -> AccessorProperty(container, descriptor)
                else -> throw UnsupportedPropertyException("Unsupported property: $descriptor")
            }
        }
    }
}
