/*
 * Holds one module card's state for the mine page and exposes it through the IMineCard contract.
 * Only the module code, the name, the content card id, the subscription and privacy flags, the
 * refresh time and the package name carry data. The other contract getters return an empty string
 * or 0L, and the card-key setters keep nothing. Fields such as contentCard, cardView and isExposed
 * are vars and are changed in place, so an instance is shared, changing state rather than a fixed
 * value.
 */
package com.hihonor.intelligent.feature.minepage.domain.model

import android.view.View
import com.hihonor.contentcard.cardbase.contract.ContentCardInfo
import com.hihonor.contentcard.cardbase.contract.IContentCard
import com.hihonor.intelligent.contract.minepage.IMineCard
import unnamed.ModulePackageResolver

/**
 * The data class builds equals and hashCode from the eight constructor properties only, so two
 * cards that differ only in refreshTime compare equal. Changing a var such as subscribeState
 * changes the hash of a card already stored in a hash set.
 */
data class MineContentCardInfo(
    val moduleCode: String,
    val moduleName: String? = null,
    val contentCardId: String? = null,
    var subscribeState: Boolean = true,
    var contentCard: IContentCard? = null,
    var cardView: View? = null,
    var isPrivacyTips: Boolean = false,
    var isExposed: Boolean? = false
) : IMineCard {
    /**
     * Null is stored as an empty string, so refreshTime is null only before the first set.
     */
    override var refreshTime: String? = null
        set(value) {
            field = value ?: ""
        }
    fun toContentCardInfo(): ContentCardInfo {
        // Builds a new ContentCardInfo on each call from moduleCode, a fixed package string and
        // -1. No other field of this card is passed on.
        return ContentCardInfo(moduleCode, "com.hihonor.hiboard", -1)
    }

    override fun cardId(): String {
        // A card with no contentCardId reports "" instead of null.
        return contentCardId ?: ""
    }

    override fun moduleCode(): String {
        return moduleCode
    }

    override fun serviceId(): String? {
        return ""
    }

    override fun moduleName(): String? {
        return moduleName
    }

    override fun size(): String {
        return ""
    }

    override fun type(): String {
        return ""
    }

    override fun serviceName(): String? {
        return ""
    }

    override fun appName(): String? {
        return ""
    }

    override fun minVersion(): Long {
        return 0L
    }

    override fun minAndroidApiLevel(): String? {
        return ""
    }

    override fun packageName(): String {
        // The package name is not stored. It is worked out from moduleCode on every call.
        return ModulePackageResolver.resolvePackageName(moduleCode)
    }

    /**
     * Both overridden flags are views onto constructor properties, so setting them through the
     * interface changes isPrivacyTips or subscribeState, and with them the card's equality.
     */
    override var isPrivacyLayout: Boolean
        get() = isPrivacyTips
        set(isPrivacyLayout) {
            isPrivacyTips = isPrivacyLayout
        }

    override var isSubscribed: Boolean
        get() = subscribeState
        set(isSubscribed) {
            subscribeState = isSubscribed
        }

    override val cardKey: String
        get() = ""

    /**
     * Card keys are not kept. Both keys always read as an empty string whatever is set.
     */
    override fun setCardKey(value: String) {
        // do nothing
    }

    override var uniqueCardKey: String
        get() = ""
        set(value) {
            // do nothing
        }

    override fun fingerPrint(): String? {
        return ""
    }

    override fun isAllowUpdateCard(): String? {
        return ""
    }

    override fun cardName(): String {
        return ""
    }

}
