package unnamed

import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.ExperimentJson
import com.hihonor.feed.net.model.LogShowJson
import com.hihonor.feed.net.model.ShowActionJson

/**
 * The feed's strategy helpers: a tab's strategy and experiment as the detail pages and the video
 * navigator hand them on, and an ended exposure as the show log that the report sends.
 */
object StrategyHelper {

    fun findBizStrategy(topTab: TopTab): BizStrategyiesJson? = topTab.bizStrategyOf()

    fun getStrategy(topTab: TopTab): BizStrategyiesJson? = topTab.bizStrategyOf()

    fun getExperiment(topTab: TopTab): ExperimentJson? = topTab.experimentOf()

    /**
     * The show log of an ended exposure; an item without an infoId gives none. The scene code is
     * the item's, else the reporting client's; startTime (the session's start mode) is not part of
     * the show log.
     */
    @Suppress("UNUSED_PARAMETER")
    fun toLogShowJson(item: LogShowItem, clientName: String, startTime: String?): LogShowJson? {
        val body = item.bodyJson
        val infoId = body?.infoId ?: return null
        return LogShowJson(
            infoId = infoId,
            cpId = body.cpId.orEmpty(),
            categoryId = item.categoryId,
            cpRequestId = item.cpRequestId,
            callPosition = item.callPosition,
            showAction = ShowActionJson(item.fromInfoId, item.eventTime, item.duration, item.maxDuration),
            offPersonalRec = FeedPrivacyManager.personalizedStatus,
            logInfo = body.logInfo,
            infoClass = item.infoClass,
            sessionId = item.sessionId,
            rootCategoryId = item.rootCategoryId,
            bizStrategies = item.bizStrategies,
            bizStrategiesDigest = item.bizStrategiesDigest,
            sceneCode = item.sceneCode ?: clientName,
        )
    }
}
