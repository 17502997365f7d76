package unnamed

/**
 * The feed SDK's tracker and privacy settings, handed in by its host through FeedClient.initialize
 * and held by SdkStateHolder. (unnamed/ConfigProvider.kt is a kotlin-reflect copy under the same
 * name, out of the build.)
 */
interface ConfigProvider {
    fun trackEvent(type: Int, eventId: String, eventMap: LinkedHashMap<String, String>)

    fun trackEventNow(type: Int, eventId: String, eventMap: LinkedHashMap<String, String>)

    fun flushTypes(typeList: List<Int>, enable: Boolean)

    fun trackCrashScene(sceneCallBack: (scene: LinkedHashMap<String, String>?) -> Unit)

    fun updateSession(sessionId: String?, entranceId: String?)

    fun getFlowForm(): Int

    fun isRecommendEnabled(): Boolean

    fun isPersonalizedEnabled(): Boolean

    fun isDataCollectEnabled(): Boolean

    fun isAdsEnabled(): Boolean
}
