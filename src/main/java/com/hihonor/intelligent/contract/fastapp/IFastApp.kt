/*
 * Describes one fast-app entry: its names, icon, package, algorithm and tracking identifiers, and
 * a jump action whose result comes back through a callback. The icon, ranking and time-tracking
 * members have defaults, so implementers may leave them out.
 */
package com.hihonor.intelligent.contract.fastapp

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle

interface IFastApp {
    fun name(): String?
    fun appName(): String?
    fun getAppIcon(): Drawable? = null

    /**
     * The default does nothing, so getAppIcon keeps returning null unless both are overridden.
     */
    fun setAppIcon(drawable: Drawable?) {}
    fun getIconResource(): Any?
    fun isAppIconData(): Boolean

    fun icon(): String?
    fun pkgName(): String?
    fun uniqueIdentifier(): String?
    fun brandName(): String?
    fun algoId(): String?
    fun algoTraceId(): String?
    fun category(): String
    /**
     * Unlike most members here, this method and category() must return a non-null string.
     */
    fun exposurePackageName(): String
    fun multiChannel(): String?
    fun resetMultiChannel(param: String)
    /**
     * The outcome is reported only through the callback, which may be null.
     */
    fun moduleJump(
        context: Context?,
        callback: ((Boolean, Bundle) -> Unit)?
    )

    fun reqId(): String?
    fun serviceId(): String?
    fun recallChannel(): String?
    fun cornerMarkIcon(): String?
    fun isNeedShowDownloadIcon(): Boolean
    fun bannerUid(): String?
    fun adId(): String?
    fun resourceType(): String?
    fun isDownloadRecommend(): Boolean
    /**
     * If an implementation does not track time, it gets a flag of -1 and a null interface name,
     * and resetTrackTimeRecord does nothing.
     */
    fun getTrackTimeFlag(): Int = -1

    fun getTrackTimeInterface(): String? = null

    fun resetTrackTimeRecord() {}

    /**
     * 返回当前排名
     *
     * @return 当前排名
     */
    fun expectIndex(): Int? = null

    /**
     * 返回点击事件 时间
     *
     * @return 点击时间
     */
    fun eventTime(): Long?

    companion object
}
