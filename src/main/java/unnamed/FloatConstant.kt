/*
 * Wraps a Float, printing it as Kotlin source and typing it as float.
 */
package unnamed

class FloatConstant(value: Float) : TypedValue4<Float>(value) {
    override fun toString() = "${value}.toFloat()"

    override fun computeType(module: ClassDescriptorLike) = module.builtIns.floatType
}
