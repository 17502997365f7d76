/*
 * Maps an AppIndustryBean to and from a JSON object keyed appPkgName and industryId, with one
 * String adapter serving both fields. Moshi finds this class by name because the bean carries
 * @JsonClass(generateAdapter = true).
 */
package com.hihonor.intelligent.feature.workspace.data.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AppIndustryBeanJsonAdapter(moshi: Moshi) : JsonAdapter<AppIndustryBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("appPkgName", "industryId")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "appPkgName")

    override fun fromJson(reader: JsonReader): AppIndustryBean {
        var appPkgName: String? = null
        var industryId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, so the cases must follow that order; a
            // repeated key keeps its last value and a missing one stays null.
            when (reader.selectName(options)) {
                0 -> appPkgName = stringAdapter.fromJson(reader)
                1 -> industryId = stringAdapter.fromJson(reader)
                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value have to be skipped here.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AppIndustryBean(appPkgName, industryId)
    }

    override fun toJson(writer: JsonWriter, bean: AppIndustryBean?) {
        if (bean == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appPkgName")
        stringAdapter.toJson(writer, bean.appPkgName)
        writer.name("industryId")
        stringAdapter.toJson(writer, bean.industryId)
        writer.endObject()
    }

    /**
     * Capacity 37 fits the 21-character prefix, the 15-character type name and the closing
     * bracket.
     */
    override fun toString(): String =
        StringBuilder(37).append("GeneratedJsonAdapter(").append(
                "AppIndustryBean"
            ).append(')').toString()
}
