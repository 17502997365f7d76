/*
 * Stands for the star projection of one type parameter: it is out-variant, always reports itself
 * as a star, and refine returns itself. The star type is computed lazily, and concurrent first
 * reads may compute it more than once but keep one result.
 */
package unnamed

internal class TypeParameterProjection(private val typeParameter: TypeParameterDescriptor) :
    TypeProjectionBase() {
    private val starType: KotlinType by lazy(LazyThreadSafetyMode.PUBLICATION) {
        TypeUtils.starProjectionType(typeParameter)
    }

    override fun getProjectionKind(): Variance {
        return Variance.OUT_VARIANCE
    }

    override fun getType(): KotlinType {
        return starType
    }

    override fun isStarProjection(): Boolean {
        return true
    }

    override fun refine(kotlinTypeRefiner: ConfigOption): TypeProjection {
        return this
    }
}
