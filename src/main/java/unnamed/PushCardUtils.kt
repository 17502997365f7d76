/*
 * Helpers that read a PushMessage's card set and its permanent cards. They select card ids by the
 * "1" flags on anchor or focus and read the template and ids from the card set. They also choose a
 * picture URL from template type and weights, parse a card set JSON with Moshi, and map a card id
 * to its serviceId through a list of IPermanent items.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentSetCardJson
import com.hihonor.intelligent.feature.card.domain.model.push.Pcdn
import com.hihonor.intelligent.feature.card.domain.model.push.PushMessage
import com.hihonor.intelligent.feature.card.domain.model.push.TemplateContent
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils

object PushCardUtils {

    /**
     * 筛选卡片类型的IPermanent对象
     */
    fun filterPermanents(permanents: Any?): List<IPermanent> {
        val filteredList = mutableListOf<IPermanent>()

        // A non-List argument yields an empty list, and elements that are not IPermanent are
        // dropped.
        if (permanents is List<*>) {
            permanents.forEach {
                if (it is IPermanent) {
                    filteredList.add(it)
                }
            }
        }
        return filteredList
    }

    /**
     * 获取 anchor == "1" 的卡片 cardId
     */
    fun getCardTitle(pushMessage: PushMessage): String? {
        // Returns the cardId of the first anchor card, not a title text, or null when the card
        // set, list or a match is missing.
        return pushMessage.cardSetPushMessage
            ?.cardList
            ?.firstOrNull { it.anchor == "1" }
            ?.cardId
    }

    /**
     * 获取 focus == "1" 的卡片 cardId
     */
    fun getCardSubtitle(pushMessage: PushMessage): String? {
        return pushMessage.cardSetPushMessage
            ?.cardList
            ?.firstOrNull { it.focus == "1" }
            ?.cardId
    }

    /**
     * 根据模板类型获取图片 URL
     */
    fun getPicUrlByType(
        basePicUrl: String,
        templateType: String?,
        rightPic: Pcdn?
    ): String {
        // Trace: "rightPic" with a non-null picture gives the heaviest URL or basePicUrl. Null or
        // empty type, "text", or any other type gives "".
        val allowFallback = !templateType.isNullOrEmpty()

        return when {
            rightPic == null || !allowFallback || templateType == "text" -> ""
            templateType == "rightPic" -> pickPicUrl(basePicUrl, rightPic)
            else -> ""
        }
    }

    /**
     * 如果 getLargestPicUrl 返回空，则用 fallback 作为备选
     */
    private fun pickPicUrl(fallback: String, rightPic: Pcdn): String {
        // An empty URL also falls back, not only a null one.
        return getLargestPicUrl(rightPic)?.takeIf { it.isNotEmpty() } ?: fallback
    }

    /**
     * 解析推送消息
     */
    fun parsePushMessage(json: String?): PermanentSetCardJson? {
        // Null or empty input returns null without parsing, and any parse exception is logged and
        // also returns null.
        if (json.isNullOrEmpty()) return null
        return try {
            MoshiUtils.fromJson<PermanentSetCardJson>(json, PermanentSetCardJson::class.java)
        } catch (e: Exception) {
            Logger.e(
                "CardSetPushUtils",
                "getParsedPushMessage->e:${e.message}"
            )
            null
        }
    }
    /**
     * 获取权重最高的图片 URL
     */
    fun getLargestPicUrl(picSet: Pcdn): String? {
        val urls = picSet.urls
        Logger.d("CardSetPushMessageHandlerImpl","getPicUrl = $urls")
        // A null weight counts as 0, and ties keep the first entry. For weights [null, 3, 3] the
        // second URL wins, and a null or empty list gives null.
        return urls?.maxByOrNull { it?.weight ?: 0 }?.url
    }

    /**
     * 查找 serviceId
     */
    fun findServiceId(cardId: String?, pushMessageResource: List<IPermanent>): String? {
        // A null or empty cardId gives "" while an unmatched id gives null, so callers see two
        // different empty results.
        if (cardId.isNullOrEmpty()) {
            return ""
        }
        return pushMessageResource.firstOrNull { permanent ->
            permanent.cardId() == cardId
        }?.serviceId()
    }



    /**
     * 是否存在 anchor == "1" 的卡片
     */
    fun hasCardOfType(pushMessage: PushMessage): Boolean {
        val cardList = pushMessage.cardSetPushMessage?.cardList
        // False when the card set or card list is missing or empty.
        return !cardList.isNullOrEmpty() &&
                cardList.any { it.anchor == "1" }
    }

    fun isTemplateOne(pushMessage: PushMessage): Boolean {
        // True only for the exact string "1", so null or "0" both give false.
        return pushMessage.cardSetPushMessage?.templateContent?.anchorlessSwitch ==
                "1"
    }

    fun getMessageId(pushMessage: PushMessage): String? {
        return pushMessage.cardSetPushMessage?.cardSetId
    }
    fun getTemplateContent(pushMessage: PushMessage): TemplateContent? {
        return pushMessage.cardSetPushMessage?.templateContent
    }
}
