/*
 * Reads and writes a JSON array of plugin version query results with Gson's streaming API, one
 * object per element. Each element's updatePluginVersionInfo is parsed as one of two PluginInfo
 * subtypes, chosen by the pluginType already read from the same object. Because of this, one list
 * can hold results with different payload types. Writing emits the header fields before the
 * payload, so the output keeps the field order that reading depends on.
 */
package com.hihonor.hm.plugin.service.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.hihonor.hm.plugin.service.bean.PluginInfo
import com.hihonor.hm.plugin.service.bean.PluginVersionResultDTO
import unnamed.AppType

class ListPluginVersionResultDTOAdapter : TypeAdapter<List<PluginVersionResultDTO<*>>>() {

    /**
     * Elements are read in array order, and an empty array gives an empty list.
     */
    override fun read(reader: JsonReader): List<PluginVersionResultDTO<*>> {
        val pluginVersionList = mutableListOf<PluginVersionResultDTO<*>>()
        reader.beginArray()
        while (reader.hasNext()) {
            val pluginVersion = readPluginVersionResultDTO(reader)
            pluginVersionList.add(pluginVersion)
        }
        reader.endArray()
        return pluginVersionList
    }

    /**
     * pluginType must come before updatePluginVersionInfo in the JSON. The payload class is picked
     * from the pluginType value held at that moment, which is still 0 if the field has not been
     * read yet.
     */
    fun readPluginVersionResultDTO(reader: JsonReader): PluginVersionResultDTO<*> {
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
                        // APK, RN and PROTOCOL payloads share UpdatePluginVersionInfo and H5 uses
                        // DirectRequestPluginInfo. A payload of any other type is skipped and
                        // stays null.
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

        // Only the H5 code yields a DirectRequestPluginInfo result. Every other pluginType,
        // including one matching no code, yields an UpdatePluginVersionInfo result, with a null
        // payload when it was skipped.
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
     * A null list is written as an empty array rather than JSON null.
     */
    override fun write(writer: JsonWriter, pluginVersionList: List<PluginVersionResultDTO<*>>?) {
        writer.beginArray()
        pluginVersionList?.forEach { pluginVersion ->
            writePluginVersionResultDTO(writer, pluginVersion)
        }
        writer.endArray()
    }

    fun writePluginVersionResultDTO(writer: JsonWriter, pluginVersion: PluginVersionResultDTO<*>) {
        writer.beginObject()
        writer.name("pluginNO").value(pluginVersion.pluginNO)
        writer.name("pluginType").value(pluginVersion.pluginType)
        writer.name("pluginName").value(pluginVersion.pluginName)
        writer.name("resultCode").value(pluginVersion.resultCode)
        // The payload is serialized by a separate Gson instance and spliced in as raw JSON, and a
        // null payload leaves the key out entirely.
        pluginVersion.updatePluginVersionInfo?.let {
            writer.name("updatePluginVersionInfo")
                .jsonValue(
                    Gson().toJson(it))
        }
        writer.endObject()
    }
}
