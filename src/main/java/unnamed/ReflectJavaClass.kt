/*
 * Wraps a reflected Java Class as a JavaClass. Its type is rebuilt from the class name through
 * ClassId on each read and is null for void; it is never deprecated in Javadoc and has no
 * annotations.
 */
package unnamed

public class ReflectJavaClass(
    public override val reflectType: Class<*>,
) : ReflectJavaType(), JavaClass {
    override val type: KotlinType?
        get() {
            if (reflectType == Void.TYPE) return null
            return ClassId.forName(reflectType.name).toType()
        }
    
    override val deprecatedInJavadoc: Boolean
        get() = false
    
    override val annotations: Collection<AnnotationClassLike?> = emptyList<AnnotationClassLike?>()
}
