/*
 * Converts ExpConf to and from a JSON object with four string keys, reading and writing each
 * through one shared String adapter from the given Moshi. fromJson walks the object's keys,
 * matches each against a fixed name table by index, and builds ExpConf from whatever was found.
 * toJson writes the four keys back in the same fixed order. Between calls the adapter holds only
 * the name table and the String adapter.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ExpConfJsonAdapter(moshi: Moshi) : JsonAdapter<ExpConf>() {
    /**
     * The index of each name here is its case number in fromJson, so any reordering must be
     * mirrored there.
     */
    private val options =
        JsonReader.Options.of("serviceType", "maxNum", "desc", "extInfo")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "serviceType")

    override fun toString(): String = "GeneratedJsonAdapter(ExpConf)"

    override fun fromJson(reader: JsonReader): ExpConf {
        reader.beginObject()
        var serviceType: String? = null
        var maxNum: String? = null
        var desc: String? = null
        var extInfo: String? = null
        // A key seen twice keeps its last value, and absent keys stay null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> serviceType = stringAdapter.fromJson(reader)
                1 -> maxNum = stringAdapter.fromJson(reader)
                2 -> desc = stringAdapter.fromJson(reader)
                3 -> extInfo = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ExpConf(
            serviceType = serviceType,
            maxNum = maxNum,
            desc = desc,
            extInfo = extInfo
        )
    }

    override fun toJson(writer: JsonWriter, value: ExpConf?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serviceType")
        stringAdapter.toJson(writer, value.serviceType)
        writer.name("maxNum")
        stringAdapter.toJson(writer, value.maxNum)
        writer.name("desc")
        stringAdapter.toJson(writer, value.desc)
        writer.name("extInfo")
        stringAdapter.toJson(writer, value.extInfo)
        writer.endObject()
    }
}
