/*
 * Full contract for a permanent card. It merges CardInfo, ServiceCard, CardMeta and CardPackage,
 * and redeclares many inherited members with nullable results. Many members default to null, 0 or
 * -1, so an implementer supplies only the core fields. viewId, the advertisement and
 * recommend-dialog flags, and index are mutable per-instance state, while cardIndex is read-only.
 */
package com.hihonor.intelligent.contract.permanent

import com.hihonor.hos.api.operation.OperationResource

interface IPermanent :
    CardInfo,
    ServiceCard,
    CardMeta,
    CardPackage{
    fun brief(): String?
    fun iPermanentMenu(): List<IPermanentMenu>
    /**
     * Defaults to 0. The HOSEventType annotation is source-only and does not change behaviour.
     */
    @HOSEventType
    fun cardSource(): Int? = 0
    /**
     * This override narrows ICardId-style ids to nullable, so callers must handle a missing card
     * id.
     */
    override fun cardId():String?
    fun cpId():String? = null
    fun cpName():String? = null
    fun fingerPrint(): String? = null
    @HOSEventType
    override fun pState(): String?
    override fun message(): String?
    override fun cardName(): String?
    override fun className(): String?
    override fun serviceName(): String?
    override fun adapterCardType(): String? {
        // A type() of "1" selects ServiceCard's version. Any other value, including null, uses
        // CardInfo's.
        return if (type() == "1") {
            super<ServiceCard>.adapterCardType()
        } else {
            super<CardInfo>.adapterCardType()
        }
    }
    override fun nativeServiceType(): String?
    override fun showUrl(): String?
    override fun serviceId(): String?
    override fun versionCode(): String?
    override fun type(): String?
    override fun size(): String?
    override fun packageName(): String?
    override fun appName(): String?
    override fun minVersion(): Long
    fun minAndroidApiLevel(): String?
    override fun minPlatformVersion(): String?
    override fun rpkDownloadUrl(): String?
    override var distPkgName: String?
    fun sceneName(): String? = null
    fun sceneId(): String? = null
    fun classifyInfo(): String? = null
    fun showImgUrl(): String? = null
    override var cardKey: String
    fun recallOR(): OperationResource? = null
    fun isAllowUpdateCard(): String? = null
    /**
     * Defaults to -1 rather than null, so a missing time is still a number.
     */
    fun operateTime(): Long? = -1
    fun recallListIndex(): Int? = null
    fun recallTag(): String? = null
    fun recallPackageName(): String? = null
    /**
     * Has no default, unlike the neighbouring recall fields, so every implementer must provide it.
     */
    fun scrollFlag(): Int?
    fun privacyLevel(): String? = null
    fun hosBizInfo(): String? = null
    var viewId: String?
    var isAdvertisementAdd: Boolean
    var isRecommendDialogAdd: Boolean
    var index: Int
    /**
     * The getter always yields 0 unless it is overridden, regardless of the mutable index.
     */
    val cardIndex: Int
        get() = 0
}
