@file:Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", "DEPRECATION")

package unnamed

// Booleans use the cached wrapper instances; the other primitives get fresh wrapper objects.
fun Boolean.box(): java.lang.Boolean = java.lang.Boolean.valueOf(this) as java.lang.Boolean

/**
 * These deprecated constructors always allocate, so two boxes of an equal value are never
 * identical.
 */
fun Char.boxChar(): java.lang.Character = java.lang.Character(this)

fun Float.boxFloat(): java.lang.Float = java.lang.Float(this)

fun Int.boxInt(): java.lang.Integer = java.lang.Integer(this)

fun Long.boxLong(): java.lang.Long = java.lang.Long(this)
