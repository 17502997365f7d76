/*
 * Pairs a package name with the signature strings allowed for it, which may be null.
 */
package com.hihonor.batterycore.services.base.provider.model

data class WhiteOrder(
    val pkgName:String,
    val signList: List<String>?
)
