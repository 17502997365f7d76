/*
 * Builds synthetic context-receiver identifiers from a fixed prefix and an index, so index 2 gives
 * "$context_receiver_2", and replaces each non-letter, non-digit character with an underscore.
 */
package unnamed

internal object ContextReceiverNames {
    private val sanitizeRegex = Regex("[^\\p{L}\\p{Digit}]")

    const val CONTEXT_RECEIVER_PREFIX = "\$context_receiver"

    @JvmStatic
    fun contextReceiverName(index: Int) = Name.identifier("${CONTEXT_RECEIVER_PREFIX}_$index")

    @JvmStatic
    fun sanitizeName(name: String): String = sanitizeRegex.replace(name, "_")
}
