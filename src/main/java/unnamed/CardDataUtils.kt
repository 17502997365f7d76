/*
 * Works out which cards to show from a Data snapshot and detects when that set or its content
 * changes. Responses arrive per request method: mergeByMethod folds each one into the existing
 * snapshot, and hasResponseData checks whether a response carried the field that method asks for.
 * isCardAvailable is the gate the other card checks depend on. getCardTypes filters the
 * CardLoopHelper lists through it, isCardWarning and isCardDataChanged return false for cards it
 * rejects, and isCardListChanged compares two snapshots first by their available card sets and
 * then by per-card content. The object at the end forwards to the extension functions, taking the
 * receiver as its first argument.
 */
package unnamed

import com.hihonor.contentcard.myphone.domain.model.Data
import com.hihonor.contentcard.myphone.domain.model.MyHonorResponse
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.RomUtils

/**
 * Only the field tied to the given method comes from newData, and every other field keeps the
 * receiver's value. A method outside these seven strings, reqAllData included, gives a copy with
 * every field taken from the receiver.
 */
fun Data.mergeByMethod(method: String, newData: Data): Data {
    return Data(
        appUpdate = if (method == "reqAppUpdate") newData.appUpdate else this.appUpdate,
        batteryState = if (method == "reqBatteryState") newData.batteryState else this.batteryState,
        marketSafe = if (method == "reqMarketSafe") newData.marketSafe else this.marketSafe,
        privacy = if (method == "reqPrivacy") newData.privacy else this.privacy,
        sysUpgradeState = if (method == "reqRomState") newData.sysUpgradeState else this.sysUpgradeState,
        systemData = if (method == "reqSystemData") newData.systemData else this.systemData,
        usage = if (method == "reqUsage") newData.usage else this.usage
    )
}

fun Data.buildCards(): List<ExpoRecord> {
    // Only stage 1, the base list, becomes records, and each record gets the same fixed data
    // source tag.
    return getCardTypes(1).map { cardType ->
        ExpoRecord(
            cardType = cardType,
            dataSource = "MY_HONOR_SIDE"
        )
    }
}

fun Data.getCardTypes(loopStage: Int): List<String> {
    // Stage 1 uses the base list and stage 2 the phone flow list, keeping the CardLoopHelper
    // order. Any other stage gives an empty list rather than an error.
    return when (loopStage) {
        1 -> CardLoopHelper.baseCardList.filter { isCardAvailable(it) }
        2 -> CardLoopHelper.phoneFlowCardList.filter { isCardAvailable(it) }
        else -> mutableListOf()
    }
}

fun Data.getAvailableCardTypes(): List<String> {
    return CardLoopHelper.extendedCardList.filter { isCardAvailable(it) }
}

fun Data.getCardData(cardType: String): Any? {
    // Several card types share one field: SYSTEM_SCORE, PHONE_FLOW and STORAGE all return
    // systemData. Unknown types give null.
    return when (cardType) {
        "SYSTEM_SCORE",
        "PHONE_FLOW",
        "STORAGE" -> systemData
        "BATTERY_HEALTH" -> batteryState
        "SYSTEM_UPDATE" -> sysUpgradeState
        "APP_UPDATE" -> appUpdate
        "PRIVACY",
        "PRIVACY_REPORT" -> privacy
        "APP_SAFE" -> marketSafe
        "PHONE_USAGE_SECOND",
        "PHONE_USAGE_THIRD" -> usage
        else -> null
    }
}

/**
 * Example: "8.0.1" splits on non-digits into 8, 0 and 1 and returns 8. "V9.1" splits into "", "9"
 * and "1", the empty piece is dropped, and 9 is returned. A string with no digits, or any
 * exception (which is logged), gives null.
 */
fun getOsVersion(): Int? {
    return try {
        // The property read depends on the device's version flag. A missing property becomes an
        // empty string, which yields null below.
        val versionStr = if (DeviceUtils.isLowMagicVersion) {
            HnFrameworkUtils.getSystemProperty("ro.build.version.emui").orEmpty()
        } else {
            HnFrameworkUtils.getSystemProperty("ro.build.version.magic").orEmpty()
        }
        // The first numeric part of the version string is the major version
        versionStr
            .split(Regex("\\D+"))
            .filter { it.isNotEmpty() }
            .mapNotNull { NumberUtils.toIntSafely(it) }
            .getOrNull(0)
    } catch (e: Exception) {
        Logger.e("getOSVersion", "getOSVersion error=$e")
        null
    }
}

/**
 * cardScene is passed on as the loop stage. Equal sizes with every new type found in the current
 * list mean the same set, given no duplicates, and only then is per-card content compared.
 */
fun Data.isCardListChanged(cardScene: Int, newData: Data): Boolean {
    val currentCardTypes = getCardTypes(cardScene)
    val newCardTypes = newData.getCardTypes(cardScene)
    if (currentCardTypes.size != newCardTypes.size) {
        return true
    }
    if (newCardTypes.any { it !in currentCardTypes }) {
        return true
    }
    return newCardTypes.any { isCardDataChanged(it, newData) }
}

fun Data.isCardWarning(cardType: String): Boolean {
    if (!isCardAvailable(cardType)) {
        return false
    }
    // Thresholds are a score below 60, storage at 90 percent or more, and health below 80.
    // SYSTEM_UPDATE and both privacy cards warn whenever they are available.
    return when (cardType) {
        "SYSTEM_SCORE" -> systemData?.systemScore?.let { it < 60 } ?: false
        "STORAGE" -> {
            val percentage = systemData?.storagePercentage ?: 0
            percentage >= 90
        }
        "BATTERY_HEALTH" -> batteryState?.healthStatus?.let { it < 80 } ?: false
        "SYSTEM_UPDATE",
        "PRIVACY",
        "PRIVACY_REPORT" -> true
        "PHONE_USAGE_SECOND",
        "PHONE_USAGE_THIRD",
        "APP_UPDATE",
        "PHONE_FLOW",
        "APP_SAFE" -> false
        else -> false
    }
}

fun Data.isCardAvailable(cardType: String): Boolean {
    return when (cardType) {
        "SYSTEM_SCORE" -> {
            (systemData?.systemScore ?: 0) > 0
        }
        "PHONE_FLOW" -> true
        "PHONE_USAGE_SECOND",
        "PHONE_USAGE_THIRD" -> {
            // The usage cards and APP_UPDATE are never available, so they never appear, warn or
            // report changes.
            false
        }
        "STORAGE" -> {
            systemData?.storagePercentage != null
        }
        "BATTERY_HEALTH" -> {
            // A missing battery state or health status counts as 0, so the card needs a health
            // value of at least 1.
            val healthStatus = batteryState?.healthStatus ?: 0
            healthStatus >= 1
        }
        "APP_UPDATE" -> {
            false
        }
        "SYSTEM_UPDATE" -> {
            // The card needs the ROM check to pass, a major version of 8 or 9 from getOsVersion,
            // and an upgrade state of 1 or 2. A null version fails the comparison.
            if (!RomUtils.isRom8()) {
                false
            } else {
                val osVersion = getOsVersion()
                (osVersion == 8 || osVersion == 9) &&
                    (sysUpgradeState == 1 || sysUpgradeState == 2)
            }
        }
        "PRIVACY" -> {
            (privacy?.find { it.type == 1 }?.riskNum ?: 0) > 0
        }
        "PRIVACY_REPORT" -> {
            // Uses the first privacy entry of type 2. A null list, no such entry, or a null or
            // empty desc all make the card unavailable.
            !privacy?.find { it.type == 2 }?.desc.isNullOrEmpty()
        }
        "APP_SAFE" -> {
            (marketSafe?.safeCheckResult?.grade ?: 0) > 0
        }
        else -> false
    }
}

fun Data.isCardDataChanged(cardType: String, newData: Data): Boolean {
    // Returns false when either snapshot lacks the card, so a card appearing or disappearing is
    // left to the set check in isCardListChanged.
    if (!isCardAvailable(cardType) || !newData.isCardAvailable(cardType)) {
        return false
    }
    return when (cardType) {
        "SYSTEM_SCORE",
        "PHONE_FLOW",
        "STORAGE" -> {
            // A null field on the receiver means no change, even if newData has one. Otherwise the
            // field's own method does the comparison.
            systemData?.isCardChanged(cardType, newData.systemData) ?: false
        }
        "PHONE_USAGE_SECOND",
        "PHONE_USAGE_THIRD" -> {
            usage?.isUsageMinuteChanged(newData.usage) ?: false
        }
        "BATTERY_HEALTH" -> {
            batteryState?.isHealthStatusChanged(newData.batteryState) ?: false
        }
        "APP_UPDATE" -> {
            appUpdate?.isDifferentFrom(newData.appUpdate) ?: false
        }
        "SYSTEM_UPDATE" -> {
            false
        }
        "PRIVACY" -> {
            // Compares riskNum of the first type 1 entry. A missing entry on either side counts as
            // 0.
            val currentCount = privacy?.find { it.type == 1 }?.riskNum ?: 0
            val newCount = newData.privacy?.find { it.type == 1 }?.riskNum ?: 0
            currentCount != newCount
        }
        "PRIVACY_REPORT" -> {
            val currentContent = privacy?.find { it.type == 2 }?.desc
            val newContent = newData.privacy?.find { it.type == 2 }?.desc
            currentContent != newContent
        }
        "APP_SAFE" -> {
            marketSafe?.isSafeCheckCodeChanged(newData.marketSafe) ?: false
        }
        else -> false
    }
}

fun hasResponseData(response: MyHonorResponse?, method: String): Boolean {
    if (response == null) {
        return false
    }
    // An unauthorized response returns true before any field is checked.
    if (response.isUnauthorized()) {
        return true
    }
    val data = response.data
    // reqAllData is judged by systemData alone, and an unrecognised method returns true.
    return when (method) {
        "reqMarketSafe" -> data?.marketSafe != null
        "reqAppUpdate" -> data?.appUpdate != null
        "reqUsage" -> data?.usage != null
        "reqBatteryState" -> data?.batteryState != null
        "reqRomState" -> data?.sysUpgradeState != null
        "reqPrivacy" -> data?.privacy != null
        "reqSystemData",
        "reqAllData" -> data?.systemData != null
        else -> true
    }
}

/** The helpers above for callers that pass the data as the first argument. */
object CardDataUtils {
    fun mergeByMethod(data: Data, method: String, newData: Data): Data = data.mergeByMethod(method, newData)

    fun buildCards(data: Data): List<ExpoRecord> = data.buildCards()

    fun getCardTypes(data: Data, loopStage: Int): List<String> = data.getCardTypes(loopStage)

    fun getAvailableCardTypes(data: Data): List<String> = data.getAvailableCardTypes()

    fun isCardListChanged(data: Data, cardScene: Int, newData: Data): Boolean = data.isCardListChanged(cardScene, newData)

    fun isCardAvailable(data: Data, cardType: String): Boolean = data.isCardAvailable(cardType)

    fun isCardWarning(data: Data, cardType: String): Boolean = data.isCardWarning(cardType)

    fun isCardDataChanged(data: Data, cardType: String, newData: Data): Boolean = data.isCardDataChanged(cardType, newData)
}
