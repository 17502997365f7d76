/*
 * Moshi model for the orderInfo list and rightsInfo object, plus read-only accessors built on one
 * commodity chosen by the private getter. prdLargeImage and vailLinkList ask that commodity for
 * its image and link list. isVailData is true only when the image exists, its isValid() returns
 * true and the link list is non-empty. Nothing is cached: each access to a derived property walks
 * the lists again and writes another log line.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.AppLogger

@JsonClass(generateAdapter = true)
class AdditionalInfoJson {

    @Json(name = "orderInfo")
    var orderInfo: List<OrderInfoJson?>? = null

    @Json(name = "rightsInfo")
    var rightsInfo: RightsInfoJson? = null

    // First commodity of the first order, or null when either list is missing or empty.
    private val fistVailCommodityInfo: CommodityInfoJson?
        get() {
            var size = 0
            if (orderInfo != null) {
                size = orderInfo!!.size
            }
            // A null first element, for example orderInfo = [null], gives size 1 but leaves info
            // null, so no commodity is found.
            var info: OrderInfoJson? = null
            if (size > 0 && orderInfo != null) {
                info = orderInfo!![0]
            }
            var infoSize = 0
            if (info != null && info.commodityInfo != null) {
                infoSize = info.commodityInfo!!.size
            }
            var commodityInfo: CommodityInfoJson? = null
            if (infoSize > 0 && info != null) {
                if (info.commodityInfo != null) {
                    commodityInfo = info.commodityInfo!![0]
                }
            }
            AppLogger.log(
                "getFistVailCommodityInfo->info:%s",
                if (commodityInfo != null) commodityInfo.productName else null
            )
            return commodityInfo
        }

    val prdLargeImage: PrdImageJson?
        get() = fistVailCommodityInfo?.getFirstVailPrdImage()

    val vailLinkList: List<CpLinkBean?>?
        get() = fistVailCommodityInfo?.getVailLinkList()

    val isVailData: Boolean
        get() {
            // Read once into a local so the null check and the isValid() call use the same object,
            // because each read of prdLargeImage reruns the getter.
            val largeImageBean = prdLargeImage
            if (largeImageBean != null && largeImageBean.isValid()
                && !vailLinkList.isNullOrEmpty()
            ) {
                return true
            }
            return false
        }
}
