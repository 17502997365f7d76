package unnamed

/**
 * A class type nested in [dimensions] levels of `kotlin/Array`.
 *
 * @property dimensions The array nesting depth.
 * @property classId the [ClassId] of the element type in this array.
 */
public class ClassArrayType(public val classId: ClassId, public val dimensions: Int) {
    /**
     * The element type in this array.
     */
    public val elementClassId: ClassId
        get() = classId

    /**
     * The nesting depth of this array.
     */
    public val rank: Int
        get() = dimensions

    override fun toString(): String {
        return buildString {
            // Wraps the element once per dimension; zero dimensions prints the class id alone.
            repeat(dimensions) { append("kotlin/Array<") }
            append(classId)
            repeat(dimensions) { append(">") }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClassArrayType) return false

        // elementClassId and rank only alias these two fields, so comparing both fields covers
        // them.
        if (classId != other.classId) return false
        if (dimensions != other.dimensions) return false

        return true
    }

    /**
     * Combines the same two fields equals compares.
     */
    override fun hashCode(): Int {
        var result = classId.hashCode()
        result = 31 * result + dimensions.hashCode()
        return result
    }
}
