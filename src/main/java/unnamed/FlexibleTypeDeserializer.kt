/*
 * Declares a hook that builds a type descriptor from a proto, an id and lower and upper bounds.
 * The Default object throws IllegalArgumentException on every call, so a working implementation
 * must be supplied elsewhere.
 */
package unnamed

interface FlexibleTypeDeserializer {

    /**
     * 反序列化一个 FlexibleType
     */
    fun flexibleType(
        proto: ProtoType,
        flexibleId: String,
        lowerBound: FlexibleType2,
        upperBound: FlexibleType2,
    ): AbstractTypeDescriptor

    object Default : FlexibleTypeDeserializer {
        override fun flexibleType(
            proto: ProtoType,
            flexibleId: String,
            lowerBound: FlexibleType2,
            upperBound: FlexibleType2,
        ): AbstractTypeDescriptor {
            throw IllegalArgumentException("This method should not be used.")
        }
    }
}
