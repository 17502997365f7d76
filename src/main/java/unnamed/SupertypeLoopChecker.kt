/*
 * Defines a hook that takes a type constructor, its direct supertypes, a neighbour function and a
 * loop reporter, and returns the supertypes to keep.
 */
package unnamed

interface SupertypeLoopChecker {
    fun findReachableSupertypes(
        currentTypeConstructor: TypeConstructor,
        superTypes: Collection<AbstractTypeDescriptor>,
        neighbors: UnaryFunction<
                in TypeConstructor,
                out Iterable<AbstractTypeDescriptor>
                >,
        reportLoop: UnaryFunction<in AbstractTypeDescriptor, UnitObject>,
    ): Collection<AbstractTypeDescriptor>

    object Default : SupertypeLoopChecker {
        override fun findReachableSupertypes(
            currentTypeConstructor: TypeConstructor,
            superTypes: Collection<AbstractTypeDescriptor>,
            neighbors: UnaryFunction<
                    in TypeConstructor,
                    out Iterable<AbstractTypeDescriptor>
                    >,
            reportLoop: UnaryFunction<in AbstractTypeDescriptor, UnitObject>,
        ): Collection<AbstractTypeDescriptor> {
            // Default does no traversal: it never calls neighbors or reportLoop and returns the
            // given supertypes unchanged.
            return superTypes
        }
    }
}
