/*
 * A card entry in the recommendation dialog: it extends IPermanent with a preview image and an
 * observable checked flag, and redeclares the inherited members.
 */
package com.hihonor.intelligent.contract.card.dialog

import androidx.databinding.ObservableField
import com.hihonor.intelligent.contract.card.permanent.IPermanent

/**
 * 卡片数据模型
 */
interface IRecommendDialogPermanent : IPermanent {
    /**
     * ObservableField lets bound views react when the selection changes; because this is a var,
     * the holder itself can also be replaced.
     */
    var isChecked: ObservableField<Boolean>
    /**
     * This may be null, so anything showing a card must handle the case where there is no preview
     * image.
     */
    fun previewImg(): String?
    override var distPkgName: String?

    override var cardKey: String
    /**
     * This is kept separate from cardKey, so two entries can share a cardKey but still differ
     * here.
     */
    override var uniqueCardKey: String

    override fun appName(): String?
    override fun cardId(): String
    override fun cardName(): String?
    override fun className(): String
    override fun fingerPrint(): String?
    override fun isAllowUpdateCard(): String?
    override fun message(): String
    override fun minAndroidApiLevel(): String?
    override fun minPlatformVersion(): String?
    override fun minVersion(): Long
    override fun nativeServiceType(): String?
    override fun pState(): String?
    override fun packageName(): String?
    override fun renderRequestId(): String
    override fun rpkDownloadUrl(): String?
    override fun serviceId(): String?
    override fun serviceName(): String?
    override fun showUrl(): String?
    override fun size(): String
    override fun type(): String
    override fun versionCode(): String?
}
