/*
 * Supplies a fixed type-argument projection: the nullable Any type from the given built-ins, with
 * out variance and marked nullable, and refine returns the same instance.
 */
package unnamed

class NullableAnyType(kotlinBuiltIns: ModuleDescriptorBase) :
    BaseArgumentProjection() {
    override val type: AbstractTypeDescriptor = kotlinBuiltIns.nullableAnyType

    override val variance: ProjectionVariance
        get() = ProjectionVariance.OUT_VARIANCE

    override fun isMarkedNullable(): Boolean {
        return true
    }

    override fun refine(kotlinTypeRefiner: ConfigOption): ArgumentProjection {
        return this
    }
}
