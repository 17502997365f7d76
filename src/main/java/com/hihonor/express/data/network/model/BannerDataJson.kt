/*
 * Moshi fills these nullable fields from a banner response; any key missing from the JSON leaves
 * its field null.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonClass

/**
 * 快递横幅查询返回的数据：横幅列表与其所属栏位
 */
@JsonClass(generateAdapter = true)
class BannerDataJson {
    var bannerTime: String? = null
    var bannerVos: List<BannerListJson?>? = null
    var id: String? = null
    var name: String? = null
    var type: String? = null
}
