/*
 * Resolves integer indexes to strings, qualified class names and local-class flags.
 */
package unnamed

interface StringTable {
    fun getString(index: Int): String
    fun getQualifiedClassName(index: Int): String
    fun isLocalClassName(index: Int): Boolean
}
