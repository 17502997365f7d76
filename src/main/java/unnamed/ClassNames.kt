/*
 * Holds KotlinPoet ClassName constants for Kotlin's built-in types and collections, plus extension
 * functions that turn a KClass, a reflection Type or an annotation-processing TypeMirror into a
 * KotlinPoet name. @file:JvmName with @JvmField exposes each constant to Java as a static field of
 * the class ClassNames, not through getters. Each constant is built from a package and a simple
 * name, so no reflection is needed to create them. Top-level properties are initialised in file
 * order, which matters for the nested entry names.
 */
@file:JvmName("ClassNames")

package unnamed

import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.Dynamic
import com.squareup.kotlinpoet.TypeName
import com.squareup.kotlinpoet.WildcardTypeName
import com.squareup.kotlinpoet.asClassName
import java.lang.reflect.Type
import javax.lang.model.type.TypeMirror
import kotlin.reflect.KClass

/**
 * Each ClassName is a plain package plus simple name pair, so INT names the type kotlin.Int.
 */
@JvmField val ANY: ClassName = ClassName("kotlin", "Any")
@JvmField val ARRAY: ClassName = ClassName("kotlin", "Array")
@JvmField val UNIT: ClassName = ClassName("kotlin", "Unit")
@JvmField val BOOLEAN: ClassName = ClassName("kotlin", "Boolean")
@JvmField val BYTE: ClassName = ClassName("kotlin", "Byte")
@JvmField val SHORT: ClassName = ClassName("kotlin", "Short")
@JvmField val INT: ClassName = ClassName("kotlin", "Int")
@JvmField val LONG: ClassName = ClassName("kotlin", "Long")
@JvmField val CHAR: ClassName = ClassName("kotlin", "Char")
@JvmField val FLOAT: ClassName = ClassName("kotlin", "Float")
@JvmField val DOUBLE: ClassName = ClassName("kotlin", "Double")
@JvmField val STRING: ClassName = ClassName("kotlin", "String")
@JvmField val CHAR_SEQUENCE: ClassName = ClassName("kotlin", "CharSequence")
@JvmField val COMPARABLE: ClassName = ClassName("kotlin", "Comparable")
@JvmField val THROWABLE: ClassName = ClassName("kotlin", "Throwable")
@JvmField val ANNOTATION: ClassName = ClassName("kotlin", "Annotation")
@JvmField val NOTHING: ClassName = ClassName("kotlin", "Nothing")
@JvmField val NUMBER: ClassName = ClassName("kotlin", "Number")
@JvmField val ITERABLE: ClassName = ClassName("kotlin.collections", "Iterable")
@JvmField val COLLECTION: ClassName = ClassName("kotlin.collections", "Collection")
@JvmField val LIST: ClassName = ClassName("kotlin.collections", "List")
@JvmField val SET: ClassName = ClassName("kotlin.collections", "Set")
@JvmField val MAP: ClassName = ClassName("kotlin.collections", "Map")
/**
 * This reads MAP while the file is initialising, so MAP has to be declared above it.
 */
@JvmField val MAP_ENTRY: ClassName = MAP.nestedClass("Entry")
@JvmField val MUTABLE_ITERABLE: ClassName = ClassName("kotlin.collections", "MutableIterable")
@JvmField val MUTABLE_COLLECTION: ClassName = ClassName("kotlin.collections", "MutableCollection")
@JvmField val MUTABLE_LIST: ClassName = ClassName("kotlin.collections", "MutableList")
@JvmField val MUTABLE_SET: ClassName = ClassName("kotlin.collections", "MutableSet")
@JvmField val MUTABLE_MAP: ClassName = ClassName("kotlin.collections", "MutableMap")
/**
 * Nested under MutableMap, rendered as "MutableMap.MutableEntry".
 */
@JvmField val MUTABLE_MAP_ENTRY: ClassName = MUTABLE_MAP.nestedClass("MutableEntry")

/**
 * The primitive array types are separate class names, not ARRAY with a type argument.
 */
@JvmField val BOOLEAN_ARRAY: ClassName = ClassName("kotlin", "BooleanArray")
@JvmField val BYTE_ARRAY: ClassName = ClassName("kotlin", "ByteArray")
@JvmField val CHAR_ARRAY: ClassName = ClassName("kotlin", "CharArray")
@JvmField val SHORT_ARRAY: ClassName = ClassName("kotlin", "ShortArray")
@JvmField val INT_ARRAY: ClassName = ClassName("kotlin", "IntArray")
@JvmField val LONG_ARRAY: ClassName = ClassName("kotlin", "LongArray")
@JvmField val FLOAT_ARRAY: ClassName = ClassName("kotlin", "FloatArray")
@JvmField val DOUBLE_ARRAY: ClassName = ClassName("kotlin", "DoubleArray")
@JvmField val ENUM: ClassName = ClassName("kotlin", "Enum")
/**
 * The unsigned types and their arrays live in package kotlin like the signed ones.
 */
@JvmField val U_BYTE: ClassName = ClassName("kotlin", "UByte")
@JvmField val U_SHORT: ClassName = ClassName("kotlin", "UShort")
@JvmField val U_INT: ClassName = ClassName("kotlin", "UInt")
@JvmField val U_LONG: ClassName = ClassName("kotlin", "ULong")

@JvmField val U_BYTE_ARRAY: ClassName = ClassName("kotlin", "UByteArray")
@JvmField val U_SHORT_ARRAY: ClassName = ClassName("kotlin", "UShortArray")
@JvmField val U_INT_ARRAY: ClassName = ClassName("kotlin", "UIntArray")
@JvmField val U_LONG_ARRAY: ClassName = ClassName("kotlin", "ULongArray")

/**
 * producerOf with a nullable Any gives the wildcard written "out Any?".
 */
@JvmField val ANY_NULLABLE_TYPE: WildcardTypeName = WildcardTypeName.producerOf(ANY.copy(nullable = true))
/**
 * Dynamic is KotlinPoet's singleton for Kotlin/JS's dynamic type, republished here as a field.
 */
@JvmField val DYNAMIC: Dynamic = Dynamic

/**
 * 扩展方法
 */
fun KClass<*>.toClassId(): ClassName {
    return asClassName()
}

fun Type.toTypeName(): TypeName {
    // Each call passes a new, empty type-variable map, so no type-variable state carries over
    // between conversions.
    return TypeName.get(this, LinkedHashMap())
}

fun TypeMirror.toTypeName(): TypeName {
    // The same fresh-map conversion, for types that come from annotation processing.
    return TypeName.get(this, LinkedHashMap())
}
