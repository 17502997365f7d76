/*
 * Resolves service addresses either through a callback that receives service, region and key, or
 * from local JSON data.
 */
package com.hihonor.intelligent.contract.grs

import org.json.JSONException

interface IGrsControl {
    fun getSdkUrl(sKey: String, host: String, grs: (srv: String, region: String, sKey:String) -> Unit?)
    @Throws(JSONException::class)
    fun getLocalAddress(serviceName: String): String
    fun getLocalJsonData(serviceName: String, countryCode: String, root: String):String
}
