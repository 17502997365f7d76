package unnamed

/**
 * The hot list card's red dot as the server configures it: whether it shows, and the interval
 * after which a shown dot expires.
 */
data class RedDotState(
    val isVisible: Boolean? = false,
    val invalidateTime: String? = null
)
