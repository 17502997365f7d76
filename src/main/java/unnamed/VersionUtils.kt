/*
 * Accepts version 1.4 or higher (1.3 fails, 2.0 passes), and the compatibility check applies the
 * same rule.
 */
package unnamed

object VersionUtils {
    fun isVersionSupported(version: BinaryVersion) =
        (version.major == 1 && version.minor >= 4) || version.major > 1

    fun isVersionCompatible(version: BinaryVersion): Boolean =
        isVersionSupported(version)
}
