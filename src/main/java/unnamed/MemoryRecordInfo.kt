package unnamed

import com.hihonor.intelligent.feature.memory.data.dataBase.MemoryDataEntity
import com.hihonor.intelligent.feature.memory.data.network.model.HistoryMemoryDetail

/**
 * One memory record as the detail page shows it: the session, its day (dt), the card's cover
 * words, the stored (encrypted) summary, the stored like/dislike feedback and the period type
 * ("day", "week" or "month").
 */
data class MemoryRecordInfo(
    val sessionId: String,
    val dt: String = "",
    val cardInfo: String = "",
    val summary: String? = null,
    val feedbackLikeJson: String? = null,
    val timeType: String? = null,
) {
    /** The record's day, yyyyMMdd, as the detail page's header formats it. */
    fun date(): String = dt

    /** The period type: "day", "week" or "month". */
    fun type(): String? = timeType

    /** The card's cover words, shown under the header's date. */
    fun text(): String = cardInfo
}

/** A record from the history list. */
fun HistoryMemoryDetail.map(): MemoryRecordInfo {
    return MemoryRecordInfo(
        sessionId = sessionId.orEmpty(),
        dt = dt.orEmpty(),
        cardInfo = cardInfo.orEmpty(),
        summary = summary,
        timeType = type,
    )
}

/** A record from the card's stored memory row. */
object MemoryRecordConverter {
    fun convert(entity: MemoryDataEntity): MemoryRecordInfo {
        return MemoryRecordInfo(
            sessionId = entity.sessionID,
            dt = entity.dt,
            cardInfo = entity.coverWords.orEmpty(),
            summary = entity.summary,
            feedbackLikeJson = entity.feedbackState,
            timeType = entity.type,
        )
    }
}
