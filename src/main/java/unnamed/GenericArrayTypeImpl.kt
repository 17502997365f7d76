/*
 * Describes an array of a given element type as a reflection GenericArrayType.
 */
package unnamed

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type

class GenericArrayTypeImpl(private val elementType: Type) : GenericArrayType {
    override fun getGenericComponentType(): Type {
        return elementType
    }

    override fun getTypeName(): String {
        return typeName(elementType) + "[]"
    }

    override fun toString(): String {
        return typeName
    }

    override fun hashCode(): Int {
        return genericComponentType.hashCode()
    }

    /**
     * Matches any GenericArrayType whose component type is equal, including other implementations,
     * which agrees with hashCode using only that type.
     */
    override fun equals(o: Any?): Boolean {
        return if (o is GenericArrayType) {
            genericComponentType == o.genericComponentType
        } else false
    }
}
