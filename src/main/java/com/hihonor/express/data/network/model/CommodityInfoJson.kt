/*
 * Product record with nullable link, id, image and name fields, plus two helpers that pick usable
 * data out of the lists. One helper returns the large image of the first image entry, and the
 * other returns the detail links that carry a valid native-app or web target.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.AppLogger

@JsonClass(generateAdapter = true)
class CommodityInfoJson {
    /**
     * cp跳转链接
     */
    @Json(name = "productDetailLink")
    var productDetailLink: List<CpLinkBean>? = null

    /**
     * 商品Id
     */
    @Json(name = "productId")
    var productId: String? = null

    /**
     * 商品图片
     */
    @Json(name = "productImageUrl")
    var productImageUrl: List<PrdImageUrlJson>? = null

    /**
     * 商品名称
     */
    @Json(name = "productName")
    var productName: String? = null

    /**
     * 获取第一个商品大图
     */
    fun getFirstVailPrdImage(): PrdImageJson? {
        // A null or empty productImageUrl gives null; otherwise element 0 is used, so a list of
        // two entries returns the first one's large image.
        val prdImage =
                if (productImageUrl?.size ?: 0 > 0 && productImageUrl != null) productImageUrl!![0]
                else null
        AppLogger.logger.log("getFirstVailPrdImage->prdImage:%s", prdImage)
        return prdImage?.large
    }

    /**
     * 取链接数据为跳转链接
     * @return 跳转链接
     */
    fun getVailLinkList(): List<CpLinkBean>? {
        // Keeps only links whose nativeApp or web reports isVailLink(); quickApp and sdk are not
        // checked. Input order is kept, so [native valid, sdk only, web invalid] yields one entry.
        // A null productDetailLink returns null rather than an empty list.
        val list = productDetailLink?.let { links ->
            ArrayList<CpLinkBean>().apply {
                for (cpLinkBean in links) {
                    cpLinkBean.nativeApp.let { nativeAppBean ->
                        cpLinkBean.web.let { webBean ->
                            if ((nativeAppBean != null && nativeAppBean.isVailLink()) ||
                                    (webBean != null && webBean.isVailLink())) {
                                add(cpLinkBean)
                            }
                        }
                    }
                }
            }
        }
        AppLogger.logger.log("getVailLinkList->listSize:%s", list?.size)
        return list
    }
}
