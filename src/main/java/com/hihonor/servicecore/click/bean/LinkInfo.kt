/*
 * Wraps an optional list of Link entries read from the JSON key linkList.
 */
package com.hihonor.servicecore.click.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkInfo(@Json(name = "linkList") val linkList:List<Link>?)
