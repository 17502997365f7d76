/*
 * Converts a single plugin version query result to and from JSON, picking the payload class from
 * pluginType just as the list adapter does per element. Reading returns a result typed to
 * DirectRequestPluginInfo for H5 and to UpdatePluginVersionInfo otherwise. Writing puts the header
 * fields before the payload.
 */
package com.hihonor.hm.plugin.service.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.hihonor.hm.plugin.service.bean.PluginInfo
import com.hihonor.hm.plugin.service.bean.PluginVersionResultDTO
import unnamed.AppType

class PluginVersionResultDTOAdapter : TypeAdapter<PluginVersionResultDTO<*>>() {

    /**
     * This depends on pluginType appearing before updatePluginVersionInfo; otherwise the type
     * switch sees the initial 0.
     */
    override fun read(reader: JsonReader): PluginVersionResultDTO<*> {
        var pluginNO: String? = null
        var pluginName: String? = null
        var resultCode: Int = 0
        var pluginType: Int = 0

        var pluginVersionInfo: PluginInfo.UpdatePluginVersionInfo? = null
        var pluginVersionInfoH5: PluginInfo.DirectRequestPluginInfo? = null

        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            when (name) {
                "pluginNO" -> pluginNO = reader.nextString()
                "pluginType" -> pluginType = reader.nextInt()
                "pluginName" -> pluginName = reader.nextString()
                "resultCode" -> resultCode = reader.nextInt()
                "updatePluginVersionInfo" -> {
                    // 按插件类型解析版本信息
                    when (pluginType) {
                        // Three codes read UpdatePluginVersionInfo and H5 reads
                        // DirectRequestPluginInfo. Any other code discards the value.
                        AppType.APK.code,
                        AppType.RN.code,
                        AppType.PROTOCOL.code -> {
                            pluginVersionInfo = Gson().fromJson(
                                reader,
                                PluginInfo.UpdatePluginVersionInfo::class.java
                            )
                        }
                        AppType.H5.code -> {
                            pluginVersionInfoH5 = Gson().fromJson(
                                reader,
                                PluginInfo.DirectRequestPluginInfo::class.java
                            )
                        }
                        else -> reader.skipValue()
                    }
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        // Any pluginType other than the H5 code, including one matching none of the codes, takes
        // the else branch and gets an UpdatePluginVersionInfo-typed result.
        return if (pluginType == AppType.H5.code) {
            PluginVersionResultDTO<PluginInfo.DirectRequestPluginInfo>(
                pluginNO = pluginNO,
                pluginType = pluginType,
                pluginName = pluginName,
                resultCode = resultCode,
                updatePluginVersionInfo = pluginVersionInfoH5
            )
        } else {
            PluginVersionResultDTO<PluginInfo.UpdatePluginVersionInfo>(
                pluginNO = pluginNO,
                pluginType = pluginType,
                pluginName = pluginName,
                resultCode = resultCode,
                updatePluginVersionInfo = pluginVersionInfo
            )
        }
    }

    /**
     * A null result is still written as an object. The output is {}, and reading that back gives a
     * result with null strings, pluginType 0 and resultCode 0.
     */
    override fun write(writer: JsonWriter, pluginVersion: PluginVersionResultDTO<*>?) {
        writer.beginObject()
        pluginVersion?.let {
            writer.name("pluginNO").value(pluginVersion.pluginNO)
            writer.name("pluginType").value(pluginVersion.pluginType)
            writer.name("pluginName").value(pluginVersion.pluginName)
            writer.name("resultCode").value(pluginVersion.resultCode)
            // The payload goes through its own Gson().toJson and is inserted verbatim with
            // jsonValue. When the payload is null, the key is omitted.
            pluginVersion.updatePluginVersionInfo?.let {
                writer.name("updatePluginVersionInfo")
                    .jsonValue(Gson().toJson(it))
            }
        }
        writer.endObject()
    }
}
