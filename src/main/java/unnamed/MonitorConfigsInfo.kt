package unnamed

/**
 * Data holder for a monitoring config: an action, its links and an application id, all optional.
 */
data class MonitorConfigsInfo(
    val action: String? = null,
    val links: List<LinksInfo>? = null,
    val applicationId: String? = null

)
