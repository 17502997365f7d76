/*
 * Provides type predicates on AbstractTypeDescriptor.
 */
package unnamed

val AbstractTypeDescriptor.isWrappedObjectType: Boolean
    /**
     * 是否为包装对象的类型。
     */
    get() = when (val specification = this.specification) {
        is ConstantValue -> {
            true
        }

        is FlexibleType -> {
            // Only one level is unwrapped here: a FlexibleType counts only when its delegate is
            // itself a ConstantValue.
            when (specification.delegate) {
                is ConstantValue -> {
                    true
                }

                else -> {
                    false
                }
            }
        }

        else -> {
            false
        }
    }

/**
 * Defers entirely to NullabilityUtils.
 */
val AbstractTypeDescriptor.isNullableType: Boolean
    /**
     * 是否为可空类型。
     */
    get() = NullabilityUtils.isNullable(this)
