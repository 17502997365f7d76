package unnamed

/**
 * A matcher that matches a single [fqNameToMatch].
 *
 * @property fqNameToMatch The fully qualified name to match.
 */
class SingleFqNameMatcher(private val fqNameToMatch: FqName) : Annotations {
    override fun isEmpty(): Boolean = false

    /**
     * Iterating yields nothing even though isEmpty reports false.
     */
    override fun iterator(): Iterator<AnnotatedElement2> = emptyList<AnnotatedElement2>().iterator()

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        // Only an exact match of the one stored name yields a descriptor.
        if (fqName != this.fqNameToMatch) {
            return null
        }
        return AnnotationDescriptor.MATCH
    }

    override fun hasAnnotation(fqName: FqName): Boolean {
        return super.hasAnnotation(fqName)
    }
}
