/*
 * Single-method interface mapping an input and a parameter to a string, so a Kotlin lambda can
 * implement it.
 */
package unnamed

fun interface StringResolver {
    fun resolveString(input: String, param: String): String
}
