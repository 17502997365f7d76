/*
 * Exposes the annotation's value arguments as a map with one entry holding its mapped argument, or
 * an empty map when mapping yields null.
 */
package unnamed

class AnnotationDescriptorImpl(
    annotation: AnnotationClassLike,
    c: JavaResolverContext,
) : AbstractAnnotationDescriptor(c, annotation, gu9.a.L) {
    override val allValueArguments: Map<fu6, TypedValue4<*>> by c.languageSettings.i {
        mapOf(d95.c() to (AnnotationValueMapper.mapValue(annotationArgument) ?: return@i emptyMap()))
    }
}
