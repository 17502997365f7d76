/*
 * Immutable major.minor.patch version packed into one Int, which drives ordering, equality and
 * hashing.
 */
package unnamed

class Version(val major: Int, val minor: Int, val patch: Int) : Comparable<Version> {
    
    constructor(major: Int, minor: Int) : this(major, minor, 0)
    
    /**
     * Computed during construction, so any component outside 0..255 makes the constructor throw.
     */
    val code = packVersion(major, minor, patch)

    companion object {
        @JvmField
        val fallback: Version = VersionInfo.currentVersion()
    }

    private fun packVersion(major: Int, minor: Int, patch: Int): Int {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) {
            "Version components are out of range: $major.$minor.$patch"
        }
        // Each component takes 8 bits: 1.2.3 packs to 65536 + 512 + 3 = 66051.
        return major shl 16 or (minor shl 8) or patch
    }

    /**
     * Compare the size of two version
     *
     * @param other the Version to be compared.
     */
    override fun compareTo(other: Version): Int {
        // Codes stay within 0..16777215, so the difference cannot overflow and its sign gives the
        // order.
        return code - other.code
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Version) return false
        return this.code == other.code
    }

    override fun hashCode(): Int = code

    override fun toString(): String {
        return "$major.$minor.$patch"
    }
}
