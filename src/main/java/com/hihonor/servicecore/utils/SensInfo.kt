/*
 * Loads five logging labels from the bundled asset sensinfo/sensinfo.json into one shared
 * instance, reached through getSensInfo. The JSON is read once, when Helper is first touched, so
 * serviceCoreGlobalContext must already be set by then.
 */
package com.hihonor.servicecore.utils

import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import java.io.IOException
import java.io.InputStreamReader
import org.json.JSONException
import org.json.JSONObject

/**
 * sens构建
 */
class SensInfo private constructor() {
    var domain: String = ""
    var tag: String = ""
    var modulename: String = ""
    var keyword: String = ""
    var procname: String = ""

    init {
        try {
            // If the asset cannot be read, readJsonData returns an empty string, JSONObject then
            // throws, and every field stays empty.
            val content = readJsonData("sensinfo/sensinfo.json")
            val obj = JSONObject(content)
            // A missing key throws at that line, so fields assigned before it keep their values
            // and the later ones stay empty.
            domain = obj.getString("domain")
            tag = obj.getString("tag")
            modulename = obj.getString("modulename")
            keyword = obj.getString("keyword")
            procname = obj.getString("procname")
        } catch (e: JSONException) {
            Logger.e(TAG, "sensinfo json analyse failed! " + e.message)
        }
    }

    private fun readJsonData(fileName: String): String {
        var text = ""
        val assetManager = serviceCoreGlobalContext.assets
        try {
            InputStreamReader(assetManager.open(fileName)).use { text = it.readText() }
        } catch (e: IOException) {
            Logger.e(TAG, e)
        } catch (e: Throwable) {
            Logger.e(TAG, e)
        }
        return text
    }

    object Helper {
        val instance = SensInfo()
    }

    companion object {
        private const val TAG = "SensInfo"
        fun getSensInfo(): SensInfo {
            return Helper.instance
        }
    }
}
