package unnamed

import com.hihonor.feed.net.model.DislikeReasonsJson
import com.hihonor.feed.net.model.ReportTypeJson

/**
 * Turns the feedback sheet's chosen dislike reason or report type into the FeedBack that
 * AdContextListManager.submitFeedback stores on the ad-context item.
 */
object FeedbackConverter {

    fun toDislikeFeedback(reason: DislikeReasonsJson): FeedBack = FeedBack(reason.id, reason.name)

    fun toReportFeedback(type: ReportTypeJson): FeedBack = FeedBack(type.id, type.name)
}
