/*
 * Holds one menu entry decoded by Moshi: five optional, mutable strings, each defaulting to null
 * when absent.
 */
package com.hihonor.intelligent.feature.cardshelf.domain.model.servicemodel

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermanentMenus(
    var itemName: String? = null,
    var link: String? = null,
    var itemIconUrl: String? = null,
    var linkType: String? = null,
    var menuType: String? = null
)
