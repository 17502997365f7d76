/*
 * Helpers for quick-engine cards: a lenient Long parser, macro substitution in a card's show URL,
 * and a validity check through HonorCardUtils.jsCardFilter. The check uses the parser, so a
 * missing or malformed minimum platform version counts as 0 rather than throwing.
 */
package unnamed

import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.encrypt.HuksUtils

/**
 * Helpers for quick engine cards.
 */
object QuickEngineCardHelper {

    fun parseLongSafe(value: String?): Long {
        return try {
            // Null gives 0 directly; non-numeric or overflowing text throws NumberFormatException,
            // which is logged and also gives 0.
            value?.toLong() ?: 0L
        } catch (e: Exception) {
            Logger.e("QuickEngineCardHelperUtils", "exception: ${e.message}")
            0L
        }
    }

    fun replaceCardMacros(show_url: String?, uuid: String?, size: String?): String {
        if (show_url.isNullOrEmpty()) return ""

        var newShowUrl = show_url
        // Card id and size are replaced only when both exact query pairs appear; a URL with just
        // one keeps both macros. A null uuid or size becomes empty.
        if (newShowUrl.contains("cardid=__CARDID__") &&
            newShowUrl.contains("cardsize=__CARDSIZE__")
        ) {
            newShowUrl = newShowUrl.replace("__CARDID__", uuid.orEmpty())
            newShowUrl = newShowUrl.replace("__CARDSIZE__", size.orEmpty())
        }
        // The udid is hashed with SHA-256 before insertion, and the time taken is logged.
        if (newShowUrl.contains("__UID_KEY__")) {
            val timeStart = System.currentTimeMillis()
            val udid = HnInterceptorUtil.getUdidValue()
            val encryptedUdid = HuksUtils.encryptBySHA256(udid)
            newShowUrl = newShowUrl.replace("__UID_KEY__", encryptedUdid)
            Logger.d("QuickEngineCardHelperUtils", "loadCardUrl uid macro replaced")
            Logger.i(
                "QuickEngineCardHelperUtils",
                "loadCardUrl contains macro_uid_key period = ${System.currentTimeMillis() - timeStart}ms"
            )
        }
        return newShowUrl
    }

    fun isValidHagCard(permanent: RpkRenderInfo): Boolean {
        val type: HonorCardUtils.FilterType = HonorCardUtils.jsCardFilter(
            AppContext.getGlobalContext(), parseLongSafe(permanent.minPlatformVersion()),
            permanent.type(), permanent.packageName(),
            permanent.versionCode(), permanent.showUrl()
        )

        Logger.d("QuickEngineCardHelperUtils","HBQuickEngine -> isValidHagCard result:$type")
        return type == HonorCardUtils.FilterType.Valid
    }
}
