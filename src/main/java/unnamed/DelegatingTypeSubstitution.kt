/*
 * Forwards each overridden query (emptiness, annotation filtering, projection lookup,
 * captured-type approximation and top-level type preparation) unchanged to the wrapped
 * substitution, so an open subclass can override only the calls it needs to change.
 */
package unnamed

open class DelegatingTypeSubstitution(private val delegate: TypeSubstitution) : TypeSubstitution() {

    override fun isEmpty(): Boolean =
        delegate.isEmpty()

    override fun filterAnnotations(annotations: Annotations): Annotations =
        delegate.filterAnnotations(annotations)

    override fun getProjection(key: AbstractTypeDescriptor): TypeProjection? =
        delegate.getProjection(key)

    override fun approximatesCapturedTypes(): Boolean =
        delegate.approximatesCapturedTypes()

    override fun prepareTopLevelType(topLevelType: AbstractTypeDescriptor, position: Variance): AbstractTypeDescriptor =
        delegate.prepareTopLevelType(topLevelType, position)
}
