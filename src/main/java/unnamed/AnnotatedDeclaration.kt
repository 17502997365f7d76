package unnamed

interface AnnotatedDeclaration : Declaration {
    /**
     * Elements may be null, so each annotation needs a null check before use.
     */
    val annotations: Collection<AnnotationClassLike?>
    fun isDeprecated(): Boolean

    /**
     * Searches for the annotation with the specified fully qualified name.
     *
     * @param qualifiedName FqName of annotation to search for.
     * @return [AnnotationClassLike] with specified fully qualified name, or null.
     */
    fun findAnnotation(qualifiedName: FqName): AnnotationClassLike?
}
