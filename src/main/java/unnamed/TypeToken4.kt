/*
 * Abstract type descriptor with equality across implementations and a structural assignability
 * check. equals compares same-class tokens through isSameType, and compares tokens of different
 * classes by raw type plus arguments. isAssignableFrom builds on that equality, matching arguments
 * position by position and otherwise climbing superTypes.
 */
package unnamed

public abstract class TypeToken4<in T : Any> {

    public companion object {
        @Suppress("UNCHECKED_CAST")
        public val anyType: TypeToken4<Any> = KodeinTypeFactory.create(Any::class)

        @Suppress("UNCHECKED_CAST")
        public val unitType: TypeToken4<Unit> = KodeinTypeFactory.create(Unit::class)
    }

    public abstract val isNullableType: Boolean
    public abstract val typeName: String
    public abstract val hasTypeArguments: Boolean
    public abstract val arguments: Array<TypeToken4<*>>
    public abstract val superTypes: List<TypeToken4<*>>
    public abstract val rawType: TypeToken4<T>

    public abstract val displayName: String
    public abstract fun computeHashCode(): Int
    public abstract fun isSameType(other: TypeToken4<*>): Boolean

    /**
     * Final, so subclasses shape hashing and text only through computeHashCode and displayName.
     */
    override final fun hashCode(): Int = computeHashCode()
    override final fun toString(): String = displayName


    override final fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypeToken4<*>) return false
        if (this::class == other::class) return this.isSameType(other)

        val raw1 = this.rawType
        val raw2 = other.rawType
        if (raw1 != raw2) return false

        // If both sides report type arguments, those arguments must match as well.
        if (this.hasTypeArguments && other.hasTypeArguments) {
            val args1 = this.arguments
            val args2 = other.arguments
            if (args1.size != args2.size) {
                return false
            }
            return args1.indices.all { args1[it] == args2[it] }
        }
        // When the classes differ and either side reports no type arguments, equal raw types are
        // enough for equality.
        return true
    }

    /**
     * Returns true if this type can be assigned an instance that is of type `typeToken`.
     **/
    public fun isAssignableFrom(typeToken: TypeToken4<*>): Boolean {
        if (this == typeToken || this == anyType) return true
        if (this.rawType == typeToken.rawType) {

            val thisArgs = this.arguments
            if (thisArgs.isEmpty()) return true // T2 = G<...> ; T1 = G<*>

            val thatArgs = typeToken.arguments
            // Each argument must accept the other's argument at the same index, so thatArgs must
            // be at least as long. Example: List<Any> accepts List<String> because anyType accepts
            // String.
            return thisArgs.withIndex().all { (i, thisType) -> thisType.isAssignableFrom(thatArgs[i]) }
        } else {
            // For unrelated raw types, the check recurses through the candidate's supertypes until
            // one is accepted; if none is, the result is false.
            return typeToken.superTypes.any { this.isAssignableFrom(it) }
        }
    }
}
