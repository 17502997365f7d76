package unnamed

/**
 * The answer of a brain (on-device recommendation) app request: the recommended data, or the
 * failure with the request's key and type, its error code and message, and the space codes that it
 * was for (each gets a failure report; null for none).
 */
sealed class BrainAppResult {
    data class Success(val data: BrainAppData) : BrainAppResult()

    data class Failure(
        val key: String,
        val type: Int,
        val code: Int,
        val mark: String,
        val items: List<String>?,
    ) : BrainAppResult()
}
