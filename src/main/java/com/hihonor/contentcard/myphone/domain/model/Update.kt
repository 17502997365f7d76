/*
 * Holds one app entry of four nullable strings, read from JSON.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Update(
    val appName: String?,
    val appSize: String?,
    val iconUrl: String?,
    val pkgName: String?,
) {
    /**
     * Prints only appName and pkgName and leaves out appSize and iconUrl.
     */
    override fun toString(): String = "Update(appName=$appName, pkgName=$pkgName)"
}
