/*
 * Read-only view of one launch action, with every field nullable; FastAppActionJson is the
 * JSON-backed implementation.
 */
package com.hihonor.intelligent.contract.fastserviceapp

interface IFastAppActionEntity {
    fun actionType(): String?
    fun deepLink(): String?
    fun appName(): String?
    fun pkgName(): String?
    fun minVersionCode(): String?
    fun minAndroidApiLevel(): String?
    fun minPlatformVersion(): String?
    fun parameters(): IParameters?
}
