/*
 * Wraps another Annotations set and exposes only the annotations whose fully qualified name passes
 * a predicate. Iteration, emptiness and both lookups apply the same filter before reaching the
 * delegate.
 */
package unnamed

class FilteredAnnotations(
    delegate: Annotations,
    negated: Boolean,
    fqNameFilter: UnaryFunction<FqName, Boolean>,
) : Annotations {
    private val delegate: Annotations = delegate
    private val fqNameFilter: UnaryFunction<FqName, Boolean> = fqNameFilter

    constructor(
        delegate: Annotations,
        fqNameFilter: UnaryFunction<FqName, Boolean>,
    ) : this(delegate, false, fqNameFilter)

    fun matchesFilter(annotation: AnnotatedElement2): Boolean {
        // An annotation with no fully qualified name never matches, because the null result is not
        // equal to true.
        return annotation.getFqName()?.let(fqNameFilter::invoke) == true
    }

    override fun isEmpty(): Boolean {
        // Empty exactly when iterator yields nothing; negated does not change that.
        return !delegate.any(::matchesFilter)
    }

    override fun iterator(): Iterator<AnnotatedElement2> {
        return delegate.filter(::matchesFilter).iterator()
    }

    override fun findAnnotation(fqName: FqName): AnnotatedElement2? {
        // A name rejected by the filter returns null without querying the delegate.
        return if (fqNameFilter.invoke(fqName)) delegate.findAnnotation(fqName) else null
    }

    override fun hasAnnotation(fqName: FqName): Boolean {
        return if (fqNameFilter.invoke(fqName)) delegate.hasAnnotation(fqName) else false
    }
}
