/*
 * Holds the four optional strings a link parameter carries and exposes each through the
 * AppLinkSource getters; every field defaults to null.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.JsonClass
import unnamed.AppLinkSource

@JsonClass(generateAdapter = true)
data class ParametersInfo(
    val appId: String? = null,
    val type: String? = null,
    val path: String? = null,
    val key: String? = null,
) : AppLinkSource {

    override fun type(): String? = type

    override fun appId(): String? = appId

    override fun path(): String? = path

    override fun key(): String? = key

}
