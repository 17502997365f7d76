/*
 * Maps one JSON action object, read through Moshi, onto the read-only IFastAppActionEntity
 * contract. Each of the eight nullable properties is bound to the JSON key of the same name, and
 * the nested "parameters" object becomes a ParametersJson. Consumers read it only through the
 * interface getters.
 */
package com.hihonor.intelligent.contract.fastserviceapp

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = true, Moshi looks up the class named FastAppActionJsonJsonAdapter to read
 * and write this type, so the key list there must stay in step with these properties.
 */
@JsonClass(generateAdapter = true)
data class FastAppActionJson(
    @field:Json(name = "actionType")
    val actionType: String?,
    @field:Json(name = "deepLink")
    val deepLink: String?,
    @field:Json(name = "appName")
    val appName: String?,
    @field:Json(name = "pkgName")
    val pkgName: String?,
    @field:Json(name = "minVersionCode")
    var minVersionCode: String?,
    @field:Json(name = "minAndroidApiLevel")
    val minAndroidApiLevel: String?,
    @field:Json(name = "minPlatformVersion")
    val minPlatformVersion: String?,
    @field:Json(name = "parameters")
    val parameters: ParametersJson?
): IFastAppActionEntity {
    override fun actionType() = actionType
    override fun deepLink() = deepLink
    override fun appName() = appName
    override fun pkgName() = pkgName
    override fun minVersionCode() = minVersionCode
    override fun minAndroidApiLevel() = minAndroidApiLevel
    override fun minPlatformVersion() = minPlatformVersion
    /**
     * Declared as IParameters? so the concrete ParametersJson never leaks through the interface.
     */
    override fun parameters(): IParameters? = parameters
}
