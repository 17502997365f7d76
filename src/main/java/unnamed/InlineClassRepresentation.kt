/*
 * Value-class representation with one underlying property: a name matches only that property's
 * name, and the underlying types are listed as that one name-type pair.
 */
package unnamed

internal class InlineClassRepresentation<Type : TypeMarker>(
    val underlyingPropertyName: StrAidl,
    val underlyingType: Type
    ) : ValueClassRepresentation<Type>() {
    override fun containsName(name: StrAidl) = underlyingPropertyName == name

    override fun getUnderlyingTypes(): List<Pair2<StrAidl, Type>> =
        BooleanBoxing.listOf(Pair3.to(underlyingPropertyName, underlyingType))

    override fun toString(): String =
        "InlineClassRepresentation(underlyingPropertyName=$underlyingPropertyName, underlyingType=${underlyingType})"
}
