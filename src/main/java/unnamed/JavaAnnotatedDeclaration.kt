/*
 * Adds lookup of annotations by qualified name, the full annotation list, and an optional backing
 * reflection element.
 */
package unnamed

import java.lang.reflect.AnnotatedElement

interface JavaAnnotatedDeclaration : AnnotatedDeclaration {
    fun findAnnotation(fqName: FqName): AnnotationClassAdapter?

    val annotations: List<AnnotationClassAdapter>

    val javaElement: AnnotatedElement?
}
