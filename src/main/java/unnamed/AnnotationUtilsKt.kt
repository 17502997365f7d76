/*
 * Wraps an annotated declaration in LazyAnnotations2, bound to the receiving JavaResolverContext.
 */
package unnamed

fun JavaResolverContext.wrapAnnotations(annotationsOwner: AnnotatedDeclaration): Annotations {
    return LazyAnnotations2(this, annotationsOwner)
}
