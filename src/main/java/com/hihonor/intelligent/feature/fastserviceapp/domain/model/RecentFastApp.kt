/*
 * Holds one recently used fast app read from JSON and exposes it through FastAppEntity2. Each
 * override returns its constructor property unchanged.
 */
package com.hihonor.intelligent.feature.fastserviceapp.domain.model

import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.FastAppActionJson
import com.squareup.moshi.JsonClass
import unnamed.FastAppAction2
import unnamed.FastAppEntity2

// 最近使用的快应用数据模型，实现了公共接口
@JsonClass(generateAdapter = true)
data class RecentFastApp(
    val serviceId: String,
    val picIconSmallUrl: String?,
    val cornerMarkUrl: String?,
    val serviceName: String?,
    val brandName: String?,
    val categoryId: String,
    val clickSource: String?,
    val actionlist: List<FastAppActionJson>?
) : FastAppEntity2 {
    /**
     * The return type is non-null because RecentFastAppJsonAdapter throws when serviceId is null
     * or absent, so callers of the interface always get an id.
     */
    override fun serviceId(): String = serviceId

    override fun picIconSmallUrl(): String? = picIconSmallUrl

    override fun cornerMarkUrl(): String? = cornerMarkUrl

    override fun serviceName(): String? = serviceName

    override fun brandName(): String? = brandName

    override fun categoryId(): String = categoryId

    override fun clickSource(): String? = clickSource

    /**
     * Kotlin's List is covariant, so the stored List<FastAppActionJson> is returned as
     * List<FastAppAction2> without copying. This relies on FastAppActionJson being a FastAppAction2.
     */
    override fun actionlist(): List<FastAppAction2>? = actionlist
}
