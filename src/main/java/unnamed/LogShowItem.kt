/*
 * Data record describing one shown feed item for logging, with its identifiers, timing, strategies
 * and scene.
 */
package unnamed

import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.BodyJson

/**
 * maxDuration takes duration's value at construction and does not follow later changes to the
 * mutable duration; for example, duration 300 gives maxDuration 300, and setting duration to 500
 * afterwards leaves maxDuration at 300.
 */
data class LogShowItem(
    val bodyJson: BodyJson?,
    val fromInfoId: InfoIdJson? = null,
    val categoryId: String,
    var cpRequestId: String,
    var callPosition: String,
    val eventTime: Long,
    var duration: Long,
    val infoClass: String? = null,
    val maxDuration: Long = duration,
    val sessionId: String? = null,
    val rootCategoryId: String? = null,
    val bizStrategiesDigest: String? = null,
    val bizStrategies: List<BizStrategyiesJson>? = null,
    val sceneCode: String? = null
) {
    override fun toString(): String {
        return "LogShowItem(bodyJson=$bodyJson, fromInfoId=$fromInfoId, categoryId=$categoryId, cpRequestId=$cpRequestId, callPosition=$callPosition, eventTime=$eventTime, duration=$duration, infoClass=$infoClass, maxDuration=$maxDuration, sessionId=$sessionId, rootCategoryId=$rootCategoryId, bizStrategiesDigest=$bizStrategiesDigest, bizStrategies=$bizStrategies, sceneCode=$sceneCode)"
    }
}
