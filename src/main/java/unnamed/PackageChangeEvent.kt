/*
 * Carries one package change: action text, package name and replacing flag.
 */
package unnamed

data class PackageChangeEvent(
    val action: String,
    val packageName: String,
    val replacing: Boolean
)
