/*
 * Declares suspend queries, by language, for a message and its template content; either may return
 * null or throw IOException.
 */
package unnamed

import com.hihonor.intelligent.feature.card.domain.model.push.ObsMessage
import com.hihonor.intelligent.feature.card.domain.model.push.TemplateContent
import java.io.IOException

/**
 * Obs消息查询接口。
 *
 */
interface PushMessageRepository {
    @Throws(IOException::class)
    suspend fun queryObsMessage(language: String?): ObsMessage?

    @Throws(IOException::class)
    suspend fun queryTemplateContent(language: String?): TemplateContent?
}
