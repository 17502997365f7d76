package unnamed

/**
 * The category of the article a detail page shows, as its related list asks for it: the category
 * and its name, the article's cp, the category's strategy and experiment, channel and session.
 */
data class DetailPageInfo(
    val categoryId: String,
    val cpId: String? = null,
    val strategyId: String? = null,
    val strategyType: String? = null,
    val expId: String? = null,
    val policyId: String? = null,
    val expExtInfo: String? = null,
    val channelId: Long? = null,
    val strategyInfo: String? = null,
    val sessionId: String? = null,
    val categoryName: String? = null,
) {
    /** This category as the list and video requests take a tab. */
    fun toTopTab(): TopTab = TopTab(
        topTabName = categoryName,
        topTabId = categoryId,
        cpId = cpId,
        strategyId = strategyId,
        strategyValue = strategyType,
        expId = expId,
        policyId = policyId,
        extInfo = expExtInfo,
        sessionId = sessionId
    )
}
