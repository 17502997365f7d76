/*
 * Base for a value wrapper whose subclasses compute its type. Equality, hash code and text all
 * come from the wrapped value alone.
 */
package unnamed

abstract class TypedValue4<T>(value: T) {

 open val value = value

    /**
     * 计算该值的类型。
     */
    abstract fun computeType(classDescriptor: ClassDescriptorLike): AbstractTypeDescriptor

    override fun equals(other: Any?): Boolean {
        // Wrappers of different subclasses count as equal when their values are equal.
        return this === other || value == (other as? TypedValue4<*>)?.value
    }

    override fun hashCode(): Int {
        // A null value hashes to 0, matching the value-based equality.
        return value?.hashCode() ?: 0
    }

    override fun toString() = value.toString()
}
