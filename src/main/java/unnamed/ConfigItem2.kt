package unnamed

/**
 * The real-time config of one ad space of a hot or expanded folder: the space, the most apps
 * it may place and how often it is queried (null where the config leaves them out).
 */
data class ConfigItem2(
    val spaceInfo: HosAdSpaceInfo,
    val limit: Int? = null,
    val interval: Long? = null
)
