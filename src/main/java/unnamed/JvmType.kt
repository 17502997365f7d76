/*
 * Models JVM types as a closed hierarchy of primitive, array and object types. Shared primitive
 * instances live in the companion, and toString hands rendering to JvmTypeRenderer. Nesting
 * ArrayType gives multi-dimensional arrays.
 */
package unnamed

sealed class JvmType {
    class PrimitiveType(val type: ClassId2?) : JvmType()
    class ArrayType(val elementType: JvmType) : JvmType()
    class ObjectType(val internalName: String) : JvmType()

    override fun toString(): String {
        return JvmTypeRenderer.instance.render(this)
    }

    companion object {
        val booleanType = PrimitiveType(ClassId2.BOOLEAN)
        val charType = PrimitiveType(ClassId2.CHAR)
        val byteType = PrimitiveType(ClassId2.BYTE)
        val shortType = PrimitiveType(ClassId2.SHORT)
        val intType = PrimitiveType(ClassId2.INT)
        val floatType = PrimitiveType(ClassId2.FLOAT)
        val longType = PrimitiveType(ClassId2.LONG)
        val doubleType = PrimitiveType(ClassId2.DOUBLE)
    }
}
