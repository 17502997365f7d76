package com.hihonor.intelligent.feature.permanent.data.network.model

import recall.eg2
import recall.gg2

/**
 * PermanentJsonJsonAdapter reads and writes this class. cardId is the only field that must be
 * present and non-null. Every other field may be missing and then defaults to null. Flags such as
 * needLogin and isAllowUpdate stay strings, cardSource is the only Int, and classifyInfo is kept
 * untyped. Reordering or adding parameters also means updating the adapter's reflective
 * constructor lookup.
 */
@gg2(generateAdapter = true)
data class PermanentJson(@eg2(name = "cardId") val cardId:String, @eg2(name = "serviceId") val serviceId:String? = null,
                        @eg2(name = "type") val type:String? = null, @eg2(name = "serviceKey") val serviceKey:String? = null,
                        @eg2(name = "size") val size:String? = null, @eg2(name = "serviceName") val serviceName:String? = null,
                        @eg2(name = "brief") val brief:String? = null, @eg2(name = "needLogin") val needLogin:String? = null,
                        @eg2(name = "skipUrls") val skipUrls:List<PermanentSkipUrlsJson>? = null, @eg2(name = "menus") val menus:List<PermanentMenusJson>? = null,
                        @eg2(name = "showImgUrl") val showImgUrl:String? = null, @eg2(name = "showPackageName") val showPackageName:String? = null,
                        @eg2(name = "showClassName") val showClassName:String? = null, @eg2(name = "showUrl") val showUrl:String? = null,
                        @eg2(name = "versionCode") val versionCode:String? = null, @eg2(name = "rpkDownloadUrl") val rpkDownloadUrl:String? = null,
                        @eg2(name = "minPlatformVersion") val minPlatformVersion:String? = null, @eg2(name = "name") val name:String? = null,
                        @eg2(name = "pstate") val pstate:String? = null, @eg2(name = "isAllowUpdate") val isAllowUpdate:String? = null,
                        @eg2(name = "fingerPrint") val fingerPrint:String? = null, @eg2(name = "minVersion") val minVersion:String? = null,
                        @eg2(name = "minAndroidApiLevel") val minAndroidApiLevel:String? = null, @eg2(name = "appName") val appName:String? = null,
                        @eg2(name = "cardName") val cardName:String? = null, @eg2(name = "cardSource") val cardSource:Int? = null,
                        @eg2(name = "classifyInfo") val classifyInfo:Any? = null)
