/*
 * Holds an app's package, name, provider identifiers, priority and icon; clone() is public and
 * makes a shallow copy through Object.clone().
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import android.graphics.drawable.Drawable

data class AppGroupInfo(
    val pkgName: String?,
    var appName: String?,
    val cpId: String?,
    val cpName: String?,
    val appId: String?,
    val priorityLevel: Int,
    var appIcon: Drawable?
) : Cloneable {
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): AppGroupInfo {
        return super.clone() as AppGroupInfo
    }
}
