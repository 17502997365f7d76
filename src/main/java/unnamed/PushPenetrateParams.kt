package unnamed

/**
 * The pass-through parameters that a push message carries to the page it opens.
 */
data class PushPenetrateParams(
    /**
     * 推送批次id
     */
    val batchId: String? = null,
)
