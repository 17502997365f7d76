/*
 * Holds a package name and a minimum version code as nullable strings, mapped to JSON by Moshi and
 * Java-serializable.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Brain(
    @field:Json(name = "pkgName")
    val pkgName: String?,
    @field:Json(name = "minVersionCode")
    val minVersionCode: String?
) : Serializable
