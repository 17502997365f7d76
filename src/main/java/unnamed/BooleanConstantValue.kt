/*
 * Wraps a Boolean constant whose type is the booleanType of the module's static scope.
 */
package unnamed

class BooleanConstantValue(value: Boolean) : TypedValue4<Boolean>(value) {
    override fun computeType(module: ClassDescriptorLike): FlexibleType2 = module.staticScope.booleanType
}
