/*
 * Extends IPermanent for a card offered in the recommendation dialog. Unlike in
 * IRecommendPermanent, many identity fields such as appName, packageName and serviceId are
 * nullable here, so callers must handle null. The checked state lives in a var ObservableField
 * that data binding can observe. Replacing that field object leaves callbacks registered on the
 * old instance.
 */
package com.hihonor.intelligent.contract.recommenddialog

import androidx.databinding.ObservableField
import com.hihonor.intelligent.contract.permanent.IPermanent

/**
 * <推荐常驻卡片相关信息>
 */
interface IRecommendDialogPermanent : IPermanent {
    override fun className(): String

    override fun appName(): String?

    override fun size(): String

    override fun message(): String

    override fun packageName(): String?

    override fun serviceName(): String?

    override fun versionCode(): String?

    override fun pState(): String?

    override fun nativeServiceType(): String

    override fun serviceId(): String?

    override fun cardId(): String

    override fun cardName(): String?

    override fun type(): String

    override fun showUrl(): String?

    override fun rpkDownloadUrl(): String?

    override fun minPlatformVersion(): String?

    override fun minVersion(): Long

    override fun minAndroidApiLevel(): String?

    override var cardKey: String

    override var distPkgName: String?

    /**
     * previewImg is nullable here; the isChecked field's contained value may be null too.
     */
    fun previewImg(): String?

    var isChecked: ObservableField<Boolean>
}
