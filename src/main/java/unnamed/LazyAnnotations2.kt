/*
 * Presents a declaration's annotations through Annotations and maps each one on demand through
 * AnnotationMapper. The storage manager memoizes those mappings. Iteration yields the mapped owner
 * annotations followed by the mapped deprecated annotation, and drops any null results.
 * findAnnotation tries the owner's own annotation first and then falls back to the mapper's
 * lookup.
 */
package unnamed

class LazyAnnotations2(
    private val context: JavaResolverContext,
    private val annotationOwner: AnnotatedDeclaration,
    private val includeDefaults: Boolean = false
) : Annotations {
    /**
     * Each distinct annotation is mapped once, with includeDefaults passed along.
     */
    private val annotationCache = context.getComponents().getStorageManager().createMemoizedFunction { annotation ->
        AnnotationMapper.mapAnnotation(annotation, context, includeDefaults)
    }

    override fun iterator(): Iterator<AnnotatedElement2> =
        (annotationOwner.annotations.asSequence().map(annotationCache) +
                AnnotationMapper.findMappedAnnotation(BuiltinNames.FqNames.deprecated, annotationOwner, context))
            .filterNotNull()
            .iterator()

    /**
     * A deprecated owner with no annotations is not empty, because iteration can still yield the
     * mapped deprecated annotation.
     */
    override fun isEmpty(): Boolean = annotationOwner.annotations.isEmpty() && !annotationOwner.isDeprecated()

    override fun findAnnotation(fqName: FqName): AnnotatedElement2? {
        val annotation = annotationOwner.findAnnotation(fqName)
        if (annotation != null) {
            val result = annotationCache.invoke(annotation)
            // If a present annotation maps to null, the lookup still falls through to
            // findMappedAnnotation.
            if (result != null) return result
        }
        return AnnotationMapper.findMappedAnnotation(fqName, annotationOwner, context)
    }
}
