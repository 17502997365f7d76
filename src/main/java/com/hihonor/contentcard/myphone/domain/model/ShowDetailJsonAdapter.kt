/*
 * Reads and writes a ShowDetail as a JSON object with the keys appName, proportion and text
 * through Moshi. fromJson makes one pass over the object. It routes each known key, by its index
 * in options, to a String or Double delegate adapter, and it skips any other key along with its
 * value. A key absent from the input leaves that property null. toJson writes all three keys in a
 * fixed order and refuses a null ShowDetail.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ShowDetailJsonAdapter(moshi: Moshi) : JsonAdapter<ShowDetail>() {

    /**
     * Indices follow this order, so in the when below 0 is appName, 1 is proportion and 2 is text.
     */
    private val options = JsonReader.Options.of(
        "appName",
        "proportion",
        "text")
    /**
     * One String delegate serves both appName and text.
     */
    private val nullableStringAdapter= moshi.adapter<String>(String::class.java, emptySet(), "appName")
    private val nullableDoubleAdapter= moshi.adapter<Double>(Double::class.javaObjectType, emptySet(), "proportion")
    override fun fromJson(reader: JsonReader): ShowDetail {
        var appName: String? = null
        var proportion: Double? = null
        var text: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(options)) {
                0-> appName = nullableStringAdapter.fromJson(reader)
                1-> proportion = nullableDoubleAdapter.fromJson(reader)
                2-> text = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ShowDetail(
            appName = appName,
            proportion = proportion,
            text = text)
    }

    override fun toJson(writer: JsonWriter, value: ShowDetail?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value.appName)
        writer.name("proportion")
        nullableDoubleAdapter.toJson(writer, value.proportion)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value.text)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ShowDetail").append(')')
    }
}
