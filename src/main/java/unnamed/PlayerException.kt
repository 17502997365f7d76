/*
 * Data class holding an integer code and a private nullable message; it is not a Throwable.
 */
package unnamed

data class PlayerException(val code: Int, private val message: String?)
