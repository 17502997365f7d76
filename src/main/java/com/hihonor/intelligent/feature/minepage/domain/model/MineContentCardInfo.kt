package com.hihonor.intelligent.feature.minepage.domain.model

import android.view.View
import com.hihonor.contentcard.cardbase.contract.ContentCardInfo
import com.hihonor.contentcard.cardbase.contract.IContentCard
import com.hihonor.intelligent.contract.minepage.IMineCard
import unnamed.ModulePackageResolver

/**
 * Card entry for the mine page. Many interface fields have no backing data here and always return
 * empty strings or 0L.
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
    private var refreshTime: String? = null
    fun toContentCardInfo(): ContentCardInfo {
        // Only moduleCode is carried over. The package string and -1 are fixed.
        return ContentCardInfo(moduleCode, "com.hihonor.hiboard", -1)
    }

    override fun cardId(): String {
        // A card without contentCardId reports an empty id rather than null.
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
        // The package name comes from moduleCode alone, so cards with the same module code report
        // the same package.
        return ModulePackageResolver.resolvePackageName(moduleCode)
    }

    override fun setPrivacyLayout(isPrivacyLayout: Boolean) {
        isPrivacyTips = isPrivacyLayout
    }

    override fun isPrivacyLayout(): Boolean {
        return isPrivacyTips
    }

    override fun setSubscribed(isSubscribed: Boolean) {
        subscribeState = isSubscribed
    }

    override fun isSubscribed(): Boolean {
        return subscribeState
    }

    override fun setRefreshTime(refreshTime: String?) {
        // Null is stored as an empty string, so getRefreshTime returns null only before the first
        // call.
        this.refreshTime = refreshTime ?: ""
    }

    override fun getRefreshTime(): String? {
        return refreshTime
    }

    override fun getCardKey(): String {
        return ""
    }

    override fun getUniqueCardKey(): String {
        return ""
    }

    /**
     * Card keys are not kept. Both key getters always return an empty string whatever is set.
     */
    override fun setCardKey(value: String) {
        // do nothing
    }

    override fun setUniqueCardKey(value: String) {
        // do nothing
    }

    override fun cardName(): String {
        return ""
    }

}
