/*
 * Describes a method parameter from its reflected annotations, an optional name and a vararg flag.
 * isEnabled reports the vararg flag, and isDeprecated is always false. toString adds "vararg "
 * when the flag is set.
 */
package unnamed

import java.lang.annotation.Annotation

class ReflectJavaValueParameter(
    override val type: JavaType,
    private val reflectAnnotations: Array<Annotation>,
    private val name: String?,
    private val isVarargFlag: Boolean
) : AnnotationClassBase(), PropertyDescriptor2 {
    override fun findAnnotation(fqName: FqName): Annotation2? {
        return reflectAnnotations.findAnnotation(fqName)
    }

    override val annotations: List<Annotation2>
        get() = reflectAnnotations.toAnnotationList()
    override val isDeprecated: Boolean
        get() = false
    override val isEnabled: Boolean
        get() = isVarargFlag

    /**
     * Returns null when no name was supplied, otherwise wraps it with Name.identifier.
     */
    override fun getName(): Name? {
        return name?.let { Name.identifier(it) }
    }

    override fun toString(): String {
        return ReflectJavaValueParameter::class.java.name + ": " + (if (isEnabled) "vararg " else "") +
                getName() + ": " + type
    }
}
