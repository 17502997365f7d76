/*
 * Converts an InfoStream into an AdContextListItem. For classes 201, 202 and daily it reads the
 * body of the first nested info; for any other class it reads the stream's own body.
 */
package unnamed

import org.json.JSONObject

fun InfoStream.toFeedItem(): AdContextListItem {
    // 针对特殊卡片提取不同数据
    var bodyJsonValue = if (infoClass == "202" || infoClass == "201" || infoClass == "daily") {
        // An empty or null infos list gives a null body, so every field read below also becomes
        // null.
        this.bodyJson?.infos?.getOrNull(0)?.body
    } else {
        bodyJson
    }
    val id = bodyJsonValue?.uniqueId
    // A missing groupId or malformed JSON gives a null groupId.
    val groupId = bodyJsonValue?.infoId?.json?.let { runCatching { JSONObject(it).getString("groupId") }.getOrNull() }
    val tag = bodyJsonValue?.content?.attr?.tag
    val source = bodyJsonValue?.content?.attr?.source
    val label = bodyJsonValue?.content?.attr?.label
    val tip = bodyJsonValue?.content?.attr?.tip
    val disLikeReasons = bodyJsonValue?.disLikeReasons?.map { DislikeReasonsMapper.map(it) }
    val result = AdContextListItem(
        id, groupId, tag, source, label, tip, articleClass = infoClass, filterWords = disLikeReasons
    )
    return result
}
