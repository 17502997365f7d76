/*
 * Wraps a runtime annotation instance as an annotation-class description. The class reference and
 * class id come from the annotation's type, arguments are read by reflection on each access, and
 * equality and hashing follow the identity of the wrapped instance.
 */
package unnamed

import java.lang.annotation.Annotation

public class AnnotationClassAdapter(val annotation: Annotation) : AnnotationClassBase(), AnnotationClassLike {

    override val javaClass: JavaClassRef
        get() = JavaClassRef(this.annotation.annotationClass.java)

    override val isConcrete: Boolean
        get() = false

    override val isGenerated: Boolean
        get() = false

    override fun getClassId(): ClassId {
        return ClassIdResolver.resolve(annotation.annotationClass.java)
    }

    override val arguments: MutableCollection<NamedItem>
        get() {
            // Each declared member method of the annotation type gives one argument: invoking it
            // on the instance yields the value, which is paired with the method's name. The list
            // is rebuilt on every read.
            val methods = annotation.annotationClass.java.declaredMethods
            val result = methods.map { method ->
                val value = method.invoke(annotation)
                ArgumentValue.create(value, Name.identifier(method.name))
            }

            return result.toMutableList()
        }

    override fun equals(other: Any?): Boolean {
        return other is AnnotationClassAdapter && annotation === other.annotation
    }

    override fun hashCode(): Int {
        return System.identityHashCode(annotation)
    }
    override fun toString(): String {
        return AnnotationClassAdapter::class.java.name + ": " + this.annotation
    }
}
