/*
 * An abstract type with lower and upper bounds. It forwards arguments, nullability, member scope,
 * constructor and annotations to the delegate that each subclass chooses.
 */
package unnamed

public abstract class FlexibleType(
    public val lowerBound: Delegate,
    public val upperBound: Delegate
) : UnwrappedType(), BrainDataSource {
    public abstract val delegate: Delegate
    public abstract fun renderType(renderer: DescriptorRenderer, options: RenderingOptions): String

    override public val arguments: List<TypeProjection>
        get() = delegate.arguments

    override public val isMarkedNullable: Boolean
        get() = delegate.isMarkedNullable

    override public val memberScope: AdScope
        get() = delegate.memberScope

    override public val constructorRef: TypeConstructor
        get() = delegate.constructorRef

    override public val annotationSource: Annotations
        get() = delegate.annotationSource

    /**
     * toString goes through DescriptorRenderer.render, not through renderType.
     */
    override fun toString(): String = DescriptorRenderer.render(this)
}
