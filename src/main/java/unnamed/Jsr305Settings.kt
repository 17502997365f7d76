/*
 * Holds the JSR-305 annotation handling levels: a global level, an optional migration level, and
 * per-annotation overrides keyed by FqName. Equality and hashing use all three values.
 */
package unnamed

class Jsr305Settings(
    val globalLevel: Jsr305Level,
    val migrationLevel: Jsr305Level? = null,
    val userDefinedLevelForSpecificAnnotation: Map<FqName, Jsr305Level> = emptyMap()
) {
    /**
     * True only when the migration level is explicitly IGNORE; a null migration level makes this
     * false even if every other level is ignored.
     */
    val isAllIgnore: Boolean =
        globalLevel == Jsr305Level.IGNORE &&
                migrationLevel == Jsr305Level.IGNORE &&
                userDefinedLevelForSpecificAnnotation.isEmpty()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Jsr305Settings) return false

        if (globalLevel != other.globalLevel) return false
        if (migrationLevel != other.migrationLevel) return false
        if (userDefinedLevelForSpecificAnnotation != other.userDefinedLevelForSpecificAnnotation) return false

        return true
    }

    override fun hashCode(): Int {
        var result = globalLevel.hashCode()
        // A null migration level contributes 0, so it hashes differently from any non-null level
        // whose hash is nonzero.
        result = 31 * result + (migrationLevel?.hashCode() ?: 0)
        result = 31 * result + userDefinedLevelForSpecificAnnotation.hashCode()
        return result
    }

    private val lazyToStringParts by lazy {
        buildList {
            add(globalLevel.description)
            if (migrationLevel != null) {
                add("under-migration:${migrationLevel.description}")
            }
            for ((fqName, level) in userDefinedLevelForSpecificAnnotation) {
                add("@${fqName}:${level.description}")
            }
        }.toTypedArray()
    }

    override fun toString(): String =
        "Jsr305Settings(globalLevel=$globalLevel, migrationLevel=$migrationLevel, userDefinedLevelForSpecificAnnotation=$userDefinedLevelForSpecificAnnotation)"
}
