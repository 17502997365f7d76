package unnamed

/**
 * The board's side of the feed SDK's tracker and privacy settings (the ConfigProvider that
 * FeedClient.initialize keeps): the feed's events go through the board's AnalyticsDelegate, its
 * session ids to TrackEventManager, and its switches are the board's feed switches.
 */
interface AccountField : ConfigProvider {
    override fun trackEvent(type: Int, eventId: String, eventMap: LinkedHashMap<String, String>) =
        AnalyticsDelegate.trackEvent(type, eventId, eventMap)

    override fun trackEventNow(type: Int, eventId: String, eventMap: LinkedHashMap<String, String>) =
        AnalyticsDelegate.trackEventImmediate(type, eventId, eventMap)

    override fun flushTypes(typeList: List<Int>, enable: Boolean) = AnalyticsDelegate.setTypeFilter(typeList, enable)

    override fun trackCrashScene(sceneCallBack: (scene: LinkedHashMap<String, String>?) -> Unit) =
        AnalyticsDelegate.trackCrashScene { scene -> sceneCallBack(scene); null }

    override fun updateSession(sessionId: String?, entranceId: String?) {
        sessionId?.let { TrackEventManager.updateSessionId(it) }
        entranceId?.let { TrackEventManager.updateEntranceId(it) }
    }

    override fun getFlowForm(): Int = FeedSettings.getFlowForm(AppContext.getContext())

    override fun isRecommendEnabled(): Boolean = CommonFeedSwitchManager.isRecommendEnabled(SdkStateHolder.traceId)

    override fun isPersonalizedEnabled(): Boolean = CommonFeedSwitchManager.isInformationEnabled(SdkStateHolder.traceId)

    override fun isDataCollectEnabled(): Boolean = ClosePolicy.isAgreed()

    override fun isAdsEnabled(): Boolean = !DeviceConfig.hiboardAdZero
}
