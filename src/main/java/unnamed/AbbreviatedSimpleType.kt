/*
 * Wraps a simple type that keeps an expanded form as its delegate and a separate abbreviated form.
 * Every copy operation builds a new wrapper, changing the delegate and, for nullability and
 * refinement, the abbreviation too.
 */
package unnamed

/**
 * 原始类型，缩写类型
 */
internal class AbbreviatedSimpleType(
    override val delegate: SimpleType,
    val abbreviation: SimpleType
) : DelegatingSimpleType() {
    override fun replaceDelegate(delegate: SimpleType): AbbreviatedSimpleType = AbbreviatedSimpleType(delegate, abbreviation)

    override fun replaceAttributes(newAttributes: TypeAttributes): SimpleType = AbbreviatedSimpleType(
        delegate.replaceAttributes(newAttributes), abbreviation)

    /**
     * Nullability is applied to both parts so the abbreviation never disagrees with the expanded
     * type.
     */
    override fun makeNullableAsSpecified(newNullability: Boolean): AbbreviatedSimpleType = AbbreviatedSimpleType(
        delegate.makeNullableAsSpecified(newNullability),
        abbreviation.makeNullableAsSpecified(newNullability)
    )

    /**
     * 用类型细化器细化原始类型与缩写类型
     */
    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): AbbreviatedSimpleType {
        val type = kotlinTypeRefiner.refineType(delegate) as SimpleType
        val type2 = kotlinTypeRefiner.refineType(abbreviation) as SimpleType
        return AbbreviatedSimpleType(type, type2)
    }

    val expandedType: SimpleType
        get() = delegate

}
