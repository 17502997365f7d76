/*
 * Converts plain Kotlin values into typed constant wrappers for annotation arguments. createValue
 * maps each primitive, String and null to its own wrapper, and sends primitive arrays through
 * toArrayValue with the matching element KotlinType. toArrayValue converts each element through
 * createValue and attaches the primitive array type, either at once from a descriptor or later
 * through a lambda.
 */
package unnamed

object AnnotationValueFactory {
    // 将 List<*> 转换为数组类型的对象
    fun toArrayValue(list: List<*>, classDescriptor: ClassDescriptorLike?, elementType: KotlinType): ConstantValue2 {
        val result = ArrayList<TypedValue4<*>>()
        for (item in list.toList()) {
            // Items that createValue cannot map come back as null and are dropped, so the result
            // can be shorter than the list; nested arrays are converted with no descriptor, so
            // their type is resolved lazily.
            createValue(item)?.let(result::add)
        }

        return if (classDescriptor != null) {
            // 已有描述符时直接取得原始数组类型
            TypedValue2(result, classDescriptor.getStaticScope().getPrimitiveArrayKotlinType(elementType))
        } else {
            // 否则在拿到描述符时再解析原始数组类型
            ConstantValue2(result) {
                it.getStaticScope().getPrimitiveArrayKotlinType(elementType)
            }
        }
    }

    /**
     * Unsupported types give null rather than throwing, and toArrayValue relies on that to skip
     * elements; a null input is a value of its own and maps to NullableNothingTypeProvider.
     */
    fun createValue(
        itemClassifier: Any?,
        classDescriptor: ClassDescriptorLike? = null
    ): TypedValue4<*>? = when (itemClassifier) {
        is Byte -> ByteValue(itemClassifier)
        is Short -> ShortTypeLiteral(itemClassifier)
        is Int -> IntegerValueType(itemClassifier)
        is Long -> LongConstantValue(itemClassifier)
        is Char -> CharValue(itemClassifier)
        is Float -> FloatConstant(itemClassifier)
        is Double -> DoubleConstant(itemClassifier)
        is Boolean -> BooleanConstantValue(itemClassifier)
        is String -> StringValue(itemClassifier)
        is ByteArray -> toArrayValue(itemClassifier.toList(), classDescriptor, KotlinType.BYTE)
        is ShortArray -> toArrayValue(itemClassifier.toList(), classDescriptor, KotlinType.SHORT)
        is IntArray -> toArrayValue(itemClassifier.toList(), classDescriptor, KotlinType.INT)
        is LongArray -> toArrayValue(itemClassifier.toList(), classDescriptor, KotlinType.LONG)
        is CharArray -> toArrayValue(itemClassifier.toList(), classDescriptor, KotlinType.CHAR)
        is FloatArray -> toArrayValue(itemClassifier.toList(), classDescriptor, KotlinType.FLOAT)
        is DoubleArray -> toArrayValue(itemClassifier.toList(), classDescriptor, KotlinType.DOUBLE)
        is BooleanArray -> toArrayValue(itemClassifier.toList(), classDescriptor, KotlinType.BOOLEAN)
        null -> NullableNothingTypeProvider()
        else -> null
    }

    /**
     * Takes values that are already converted and a type the caller already knows, so no element
     * type lookup is done.
     */
    fun createArrayValue(value: List<TypedValue4<*>>, type: AbstractTypeDescriptor): ConstantValue2 {
        return TypedValue2(value, type)
    }
}
