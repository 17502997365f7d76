/*
 * Describes a value class backed by several named properties, and keeps a name-to-type map for
 * name lookups.
 */
package unnamed

class MultiFieldValueClassRepresentation<Type : EmptyMarker>(
    override val underlyingPropertyNamesToTypes: List<Pair<Name, Type>>,
) : ValueClassRepresentation<Type>() {
    private val nameToTypeMap = underlyingPropertyNamesToTypes.toMap()

    init {
        // Duplicate names shrink the map below the list size, so construction fails with
        // IllegalArgumentException.
        require(nameToTypeMap.size == underlyingPropertyNamesToTypes.size) { "Some properties have the same names" }
    }

    override fun containsName(name: Name): Boolean = name in nameToTypeMap

    override fun toString(): String = "MultiFieldValueClassRepresentation(underlyingPropertyNamesToTypes=$underlyingPropertyNamesToTypes)"
}
