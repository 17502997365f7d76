/*
 * Holds a dotted version as an int array and exposes the first three parts as major, minor and
 * patch, with -1 for any missing part. Parts after the third are kept only for equality and
 * hashing. isAtLeast and isAtMost compare major, minor and patch in that order and ignore the
 * extra parts. isCompatibleWith applies a rule based on major and minor, and toString prints the
 * raw parts.
 */
package unnamed

abstract class BinaryVersion(vararg numbers: Int) {
    val versionNumbers: IntArray

    val major: Int
    val minor: Int
    private val patch: Int
    private val extraNumbers: List<Int>

    init {
        this.versionNumbers = numbers

        this.major = numbers.getOrNull(0) ?: -1
        this.minor = numbers.getOrNull(1) ?: -1
        this.patch = numbers.getOrNull(2) ?: -1

        this.extraNumbers = if (numbers.size > 3) {
            // Only arrays longer than three parts are size-checked, and more than 1024 parts
            // throws IllegalArgumentException.
            require(numbers.size <= 1024) {
                "BinaryVersion with length more than 1024 are not supported. " +
                        "Provided length ${numbers.size}."
            }
            numbers.asList().subList(fromIndex = 3, toIndex = numbers.size).toList()
        } else {
            emptyList()
        }
    }

    fun isAtLeast(major: Int, minor: Int, patch: Int): Boolean {

        // Example: for 1.4.2, isAtLeast(1, 3, 9) ties on major, then returns true because 4 > 3,
        // before patch is read.
        if (this.major > major) return true
        if (this.major < major) return false

        if (this.minor > minor) return true
        if (this.minor < minor) return false

        return this.patch >= patch
    }

    fun isAtMost(major: Int, minor: Int, patch: Int): Boolean {

        if (this.major < major) return true
        if (this.major > major) return false

        if (this.minor < minor) return true
        if (this.minor > minor) return false

        return this.patch <= patch
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || javaClass != other.javaClass) return false
        other as BinaryVersion
        return major == other.major && minor == other.minor && patch == other.patch && extraNumbers == other.extraNumbers
    }

    /**
     * With major 0, ourVersion must have an identical minor, so 0.2 against 0.3 fails. Otherwise
     * the majors must match and this minor may not exceed ours, so 1.2 against 1.5 passes.
     */
    fun isCompatibleWith(ourVersion: BinaryVersion): Boolean {
        return if (major == 0) {
            ourVersion.major == 0 && minor == ourVersion.minor
        } else {
            major == ourVersion.major && minor <= ourVersion.minor
        }
    }

    override fun hashCode(): Int {
        var result = major
        result += 31 * result + minor
        result += 31 * result + patch
        result += 31 * result + extraNumbers.hashCode()
        return result
    }

    override fun toString(): String =
        versionNumbers.takeWhile { it != -1 }.joinToString(".").ifEmpty { "unknown" }

    companion object

    fun isAtLeastVersion(version: BinaryVersion): Boolean =
        isAtLeast(version.major, version.minor, version.patch)
}
