package unnamed

/** The app that a shelf card recalls (opens or offers to install), as the domain reads it. */
data class RecallAppInfo(
    val appId: String? = null,
    val appName: String? = null,
    val appIconUrl: String? = null,
    val appDisplayName: String? = null,
    val packageName: String? = null
)
