package unnamed

import com.hihonor.feed.net.model.CategoryListJson
import com.hihonor.feed.net.model.ExperimentJson

/**
 * Builds a ChannelCategory, not an AgCardBizInfo. Only the first biz strategy is copied, and a
 * null or empty list leaves both strategy fields null. A null experiment leaves expId,
 * policyId and extInfo null.
 */
fun CategoryListJson.toAgCardBizInfo(
    experimentJson: ExperimentJson?,
    clientName: String,
    sessionId: String?
): ChannelCategory {
    return ChannelCategory(
        categoryId = this.categoryId,
        categoryTitle = this.categoryTitle,
        categoryType = this.categoryType,
        categoryDrawId = this.feature?.categoryDrawId,
        categoryDrawVersion = this.feature?.categoryDrawVersion,
        cpId = this.cpId,
        embededH5 = this.feature?.embededH5,
        strategyId = this.bizStrategies?.getOrNull(0)?.strategyId,
        strategyValue = this.bizStrategies?.getOrNull(0)?.strategyValue,
        expId = experimentJson?.expId,
        policyId = experimentJson?.policyId,
        extInfo = experimentJson?.extInfo,
        channel = clientName,
        categoryVersion = this.categoryVersion,
        bizStrategiesDigest = this.bizStrategiesDigest,
        sessionId = sessionId
    )
}
