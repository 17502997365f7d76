/*
 * A SimpleType that answers scope, arguments, constructor, nullability and annotation queries from
 * the type given by getDelegate.
 */
package unnamed

abstract class DelegatingSimpleType : SimpleType() {
    abstract fun getDelegate(): SimpleType

    override fun getMemberScope(): TypeScope = getDelegate().getMemberScope()

    override fun getArguments(): List<TypeArgument> = getDelegate().getArguments()

    override fun getConstructorRef(): ConstructorRef = getDelegate().getConstructorRef()

    override fun isMarkedNullable(): Boolean = getDelegate().isMarkedNullable()

    override fun getAnnotationSource(): AnnotationSource = getDelegate().getAnnotationSource()

    override fun withConfig(refiner: KotlinTypeRefiner): BaseType = replaceAttributes(refiner)

    /**
     * Refinement refines the delegate and rewraps it through replaceDelegate, and withConfig takes
     * the same path; the refined type must be a SimpleType or the cast throws.
     */
    override fun replaceAttributes(kotlinTypeRefiner: KotlinTypeRefiner): SimpleType =
            replaceDelegate(kotlinTypeRefiner.refineType(getDelegate()) as SimpleType)

    abstract fun replaceDelegate(delegate: SimpleType): DelegatingSimpleType
}
