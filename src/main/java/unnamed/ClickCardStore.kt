/*
 * Keeps the type of the last clicked card in memory and in shared preferences, so that a later
 * call can turn it into a navigation target once and then forget it. recordCardType and
 * setFamilyMember write through setLastClickCardType, which touches the store only when the value
 * changes. getLastClickCardType loads the stored value lazily, the first time it is read.
 * getAndClearLastCard reads the value, clears it in memory and in storage, then maps it with
 * mapCardToTarget. All state lives in this one object with no locking.
 */
package unnamed

import android.content.Context
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils

object ClickCardStore {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: ClickCardStore
        get() = this

    /**
     * The "type_init" sentinel means the stored value has not been loaded yet, while null means no
     * card is recorded.
     */
    private var lastClickCardType: String? = "type_init"

    private var familyMember: Boolean = false

    /**
     * 卡片点击时记录卡片类型
     */
    fun recordCardType(cardType: String) {
        setLastClickCardType(cardType)
    }

    private fun setLastClickCardType(cardType: String?) {
        // Writes are skipped when nothing changed, so recording "PRIVACY" twice in a row saves
        // only once.
        if (lastClickCardType != cardType) {
            lastClickCardType = cardType
            Logger.d("ClickHelper", "MY_PHONE LAST_CLICK_CARD_TYPE update sp cache:$lastClickCardType")
            // A null type removes the key instead of saving a null value.
            if (cardType == null) {
                SPUtils.delete(getContext(), "CONTENT_CARD_CONFIG", "LAST_CLICK_CARD_TYPE")
            } else {
                SPUtils.save(getContext(), "CONTENT_CARD_CONFIG", "LAST_CLICK_CARD_TYPE", lastClickCardType)
            }
        }
    }

    /**
     * 获取上次点击的卡片类型
     */
    fun getLastClickCardType(): String? {
        // Only the first read, while the sentinel is still set, loads from preferences; a missing
        // key gives null.
        if (lastClickCardType == "type_init") {
            lastClickCardType = SPUtils.getString(getContext(), "CONTENT_CARD_CONFIG", "LAST_CLICK_CARD_TYPE", null)
        }
        return lastClickCardType
    }


    /**
     * 卡片类型映射到目标
     */
    fun mapCardToTarget(cardType: String?): Pair<String, String>? {
        // Family-related types map to the smart space family pair, the listed system types map to
        // "MY_HONOR_SIDE" with a request name, and anything else gives null; for example
        // "PHONE_FLOW" maps to ("MY_HONOR_SIDE", "reqSystemData").
        return if (cardType == "FAMILY_ABNORMAL") {
            Pair("SMART_SPACE_FAMILY", "SMART_SPACE_FAMILY")
        } else if (listOf(
                "FAMILY_EMPTY",
                "SPACE_NOT_SIGN",
                "FAMILY_MEMBER",
                "SPACE_NOT_LOGIN",
                "SPACE_NOT_INSTALL",
                "SPACE_LOW_VERSION"
            ).contains(cardType) || FamilyCardHelper.isFamilyMember(cardType)
        ) {
            Pair("SMART_SPACE_FAMILY", "SMART_SPACE_FAMILY")
        } else {
            val set = when (cardType) {
                "SYSTEM_UPDATE" -> "reqRomState"
                "PRIVACY" -> "reqPrivacy"
                "APP_UPDATE" -> "reqAppUpdate"
                "APP_SAFE" -> "reqMarketSafe"
                "PHONE_USAGE_SECOND" -> "reqUsage"
                "PHONE_USAGE_THIRD" -> "reqUsage"
                "PRIVACY_REPORT" -> "reqPrivacy"
                "STORAGE" -> "reqSystemData"
                "BATTERY_HEALTH" -> "reqBatteryState"
                "PHONE_FLOW" -> "reqSystemData"
                "SYSTEM_SCORE" -> "reqSystemData"
                else -> null
            }
            if (set != null) {
                Pair("MY_HONOR_SIDE", set)
            } else {
                null
            }
        }
    }

    /**
     * 共享家庭有自项成员
     */
    fun setFamilyMember(isFamilyMember: Boolean) {
        // True also records "FAMILY_MEMBER" as the last click; false only updates the flag and
        // leaves the stored card alone.
        if (isFamilyMember) {
            recordCardType("FAMILY_MEMBER")
        }
        familyMember = isFamilyMember
    }

    /**
     * 获取共享家庭是否有子项成员
     */
    fun getFamilyMember(): Boolean {
        return familyMember
    }

    /**
     * 获取当前取出，并将本地存储卡片清空
     */
    fun getAndClearLastCard(): Pair<String, String>? {
        // The type is read before it is cleared so it is not lost; a second call then finds null
        // in memory and maps null.
        val cardType = getLastClickCardType()
        setLastClickCardType(null)
        val lastCard = mapCardToTarget(cardType)
        Logger.d("ClickHelper", "MY_PHONE getAndClearLastCard, lastCard=$lastCard")
        return lastCard
    }

    /**
     * 获取上下文
     */
    private fun getContext(): Context {
        return ContentCardClient.instance.context
    }
}
