/*
 * Wraps a Double constant, typed by the module's static-scope double type.
 */
package unnamed

/**
 * 类是kotlin语言中的Double类型值
 * Double是一种64位浮点类型数值, 简单理解的话, 可以将其当成简单的数字.
 */
class DoubleConstant(value: Double) : TypedValue4<Double>(value) {

    override fun computeType(module: ClassDescriptorLike): FlexibleType2 {
        return module.getStaticScope().getDoubleType()
    }

    override fun toString() = "$value.toDouble()"
}
