/*
 * Holds one recently used fast app as Moshi-generated JSON data and exposes it through
 * IFastAppEntity, with each interface method returning the constructor property of the same name.
 */
package com.hihonor.intelligent.contract.fastserviceapp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecentFastApp(
    val serviceId: String,
    val picIconSmallUrl: String?,
    val cornerMarkUrl: String?,
    val serviceName: String?,
    val brandName: String?,
    val categoryId: String,
    val clickSource: String?,
    val actionlist: List<FastAppActionJson>?,
) : IFastAppEntity {

    override fun serviceId(): String = serviceId

    override fun picIconSmallUrl(): String? = picIconSmallUrl

    override fun cornerMarkUrl(): String? = cornerMarkUrl

    override fun serviceName(): String? = serviceName

    override fun brandName(): String? = brandName

    override fun categoryId(): String = categoryId

    override fun clickSource(): String? = clickSource

    /**
     * This compiles only because FastAppActionJson is a subtype of IFastAppActionEntity and
     * Kotlin's List is covariant.
     */
    override fun actionlist(): List<IFastAppActionEntity>? = actionlist
}
