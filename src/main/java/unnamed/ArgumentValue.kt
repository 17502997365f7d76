/*
 * Wraps the runtime value of an annotation argument in a sealed subtype chosen by the kind of
 * value, keeping the optional argument name for getName.
 */
package unnamed

import java.lang.annotation.Annotation

/**
 * Represents the value of an annotation argument.
 */
sealed class ArgumentValue(private val argumentName: Name?) : NamedItem {
    override fun getName(): Name? = argumentName
    
    companion object {
        fun create(value: Any, na: Name?): ArgumentValue {
            // Branches are tried in order: enum, annotation, array, class literal; anything else,
            // such as a String, becomes a ValueHolder.
            return when {
                ClassIdResolver.isEnumClass(value.javaClass) -> EnumEntryKey(na, value as Enum<*>)
                value is Annotation -> AnnotationWrapper(na, value)
                @Suppress("UNCHECKED_CAST")
                value is Array<*> -> ArrayValueNode(na, value as Array<Any>)
                value is Class<*> -> ClassLiteralDescriptor(na, value)
                else -> ValueHolder(na, value)
            }
        }
    }
}
