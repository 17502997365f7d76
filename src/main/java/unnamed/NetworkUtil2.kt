package unnamed

/**
 * Request fields of the feed: the offPersonalRec flag that each feed request and report carries
 * (1 when personal recommendations are switched off for the client and scene, else 0), and the
 * client, channel and strategy names as the requests send them (never null; the weather and calendar
 * apps' channels, "weatherApp" and "calendarApp", are the clients "weather" and "calendar").
 */
object NetworkUtil2 {

    @JvmStatic
    fun checkOffPersonalRec(clientName: String?, sceneCode: String?): Int =
        if (CommonFeedSwitchManager.isRecommendEnabled(clientName.orEmpty(), sceneCode)) 0 else 1

    @JvmStatic
    fun getNetworkType(clientName: String?, sceneCode: String?): Int = checkOffPersonalRec(clientName, sceneCode)

    @JvmStatic
    fun resolveNetworkType(clientName: String?, sceneCode: String?): Int = checkOffPersonalRec(clientName, sceneCode)

    @JvmStatic
    fun getNewsType(clientName: String?, sceneCode: String?): Int = checkOffPersonalRec(clientName, sceneCode)

    @JvmStatic
    fun getShareCode(clientName: String?, sceneCode: String?): Int = checkOffPersonalRec(clientName, sceneCode)

    @JvmStatic
    fun normalize(name: String?): String = when (name) {
        "weatherApp" -> "weather"
        "calendarApp" -> "calendar"
        else -> name.orEmpty()
    }

    @JvmStatic
    fun normalizeChannel(channel: String?): String = normalize(channel)

    @JvmStatic
    fun parseChannel(channel: String?): String = normalize(channel)

    @JvmStatic
    fun parseStrategyKey(strategyKey: String?): String = normalize(strategyKey)

    @JvmStatic
    fun toChannelType(channel: String?): String = normalize(channel)

    @JvmStatic
    fun getChannelId(channel: String?): String = normalize(channel)

    @JvmStatic
    fun getRequestId(channel: String?): String = normalize(channel)
}
