/*
 * Holds one entry and exposes it through the FastAppEntity2 accessor methods. serviceId and
 * categoryId are required and non-null, while the other six fields default to null.
 */
package com.hihonor.intelligent.feature.search.domain.model

import com.squareup.moshi.JsonClass
import unnamed.FastAppAction2
import unnamed.FastAppEntity2

@JsonClass(generateAdapter = true)
data class FastAppEntity(
    val serviceId: String,
    val picIconSmallUrl: String? = null,
    val cornerMarkUrl: String? = null,
    val serviceName: String? = null,
    val categoryId: String,
    val brandName: String? = null,
    val clickSource: String? = null,
    val actionList: List<FastAppActionEntity>? = null
) : FastAppEntity2 {

    /**
     * The same list is returned as List<FastAppAction2> without copying. This works because
     * Kotlin's read-only List is covariant and the entity implements FastAppAction2.
     */
    override fun actionlist(): List<FastAppAction2>? = actionList

    override fun brandName(): String? = brandName

    override fun categoryId(): String = categoryId

    override fun clickSource(): String? = clickSource

    override fun cornerMarkUrl(): String? = cornerMarkUrl

    override fun picIconSmallUrl(): String? = picIconSmallUrl

    override fun serviceId(): String = serviceId

    override fun serviceName(): String? = serviceName
}
