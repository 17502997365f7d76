/*
 * Wraps a FlexibleType2 delegate and handles attribute and nullability changes. Each change
 * returns this when nothing differs and otherwise builds a new type. withFlag and withOptions are
 * builder-style entry points that route to these two methods.
 */
package unnamed

abstract class ForwardingSimpleType(private val delegate: FlexibleType2) : DelegatingSimpleType() {

    override fun getDelegate(): FlexibleType2 = delegate

    override fun replaceAttributes(newAttributes: AttributeSet2): FlexibleType2 {
        // Compares by reference, so a distinct but equal attribute set still produces a new
        // wrapper.
        return if (newAttributes !== annotationSource) {
            FlexibleTypeWrapper(this, newAttributes)
        } else {
            this
        }
    }

    /**
     * If nullable matches the current state, this is returned. Otherwise the delegate is converted
     * and the current annotationSource is applied again.
     */
    override fun makeNullableAsSpecified(nullable: Boolean): FlexibleType2 {
        return when (nullable) {
            isMarkedNullable -> this
            else -> getDelegate().makeNullableAsSpecified(nullable).replaceAttributes(annotationSource)
        }
    }

    override fun withFlag(nullable: Boolean): BaseChainableBuilder {
        return makeNullableAsSpecified(nullable)
    }

    override fun withOptions(newAttributes: AttributeSet2): BaseChainableBuilder {
        return replaceAttributes(newAttributes)
    }

}
