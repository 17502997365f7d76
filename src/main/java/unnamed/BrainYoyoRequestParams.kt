package unnamed

/**
 * A request to the brain for the YOYO app suggestions alone (request type 0, no business space
 * codes): the local folder's request (fromTag 0) and the suggest folder's request when business
 * ads may not be asked for, carrying the reason why.
 */
data class BrainYoyoRequestParams(
    val requestId: String,
    val fromTag: Int,
    val maxAppCount: Int,
    val reason: String,
) : DisplayItem {
    override val type: Int
        get() = 0
    override val items: List<String>?
        get() = null
    override val title: String
        get() = requestId
    override val priority: Int
        get() = fromTag
    override val version: Int
        get() = maxAppCount
}
