/*
 * Resolves its type as the module static scope's nullable Nothing type.
 */
package unnamed

class NullableNothingTypeProvider : TypedValue<Void?>(null) {
    override fun computeType(module: ClassDescriptorLike): ResolvedType {
        return module.getStaticScope().getNullableNothingType()
    }
}
