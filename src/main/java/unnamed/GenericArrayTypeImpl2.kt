/*
 * Implements GenericArrayType over a normalized component type, with equality and hashing
 * delegated to TypeUtils so it can compare equal to other Type implementations.
 */
package unnamed

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type

class GenericArrayTypeImpl2 private constructor(componentType: Type) : GenericArrayType {
    private val componentType: Type = componentType

    override fun getGenericComponentType(): Type {
        return componentType
    }

    override fun toString(): String {
        return "[L$componentType;"
    }

    override fun hashCode(): Int {
        return TypeUtils.genericArrayHashCode(this)
    }

    override fun equals(other: Any?): Boolean {
        if (other != null && other is Type) {
            return TypeUtils.isEqualGenericArray(this, other)
        } else {
            return false
        }
    }

    companion object {
        /**
         * Reuses an existing instance, unwraps another GenericArrayType to its component, and
         * otherwise treats the argument itself as the component, so create(String::class.java)
         * describes an array of String.
         */
        fun create(type: Type): GenericArrayTypeImpl2 {
            return if (type is GenericArrayTypeImpl2) {
                type
            } else if (type is GenericArrayType) {
                GenericArrayTypeImpl2(TypeUtils.normalize(type.genericComponentType))
            } else {
                GenericArrayTypeImpl2(TypeUtils.normalize(type))
            }
        }
    }
}
