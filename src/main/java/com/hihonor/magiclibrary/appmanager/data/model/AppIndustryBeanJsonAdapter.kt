/*
 * Converts AppIndustryBean to and from JSON. fromJson walks the object's keys and matches each one
 * against a fixed option list. It reads each matched value through a single shared nullable String
 * adapter. toJson writes both keys in a fixed order through the same adapter.
 */
package com.hihonor.magiclibrary.appmanager.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AppIndustryBeanJsonAdapter(moshi: Moshi) : JsonAdapter<AppIndustryBean>() {
    /**
     * The position of each name here sets the selectName result, 0 or 1, that is matched below, so
     * reordering the names would swap the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appPkgName", "industryId")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "appPkgName"
    )

    override fun fromJson(reader: JsonReader): AppIndustryBean {
        reader.beginObject()
        // A key missing from the JSON leaves its field null, and a repeated key keeps the last
        // value read.
        var appPkgName: String? = null
        var industryId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> appPkgName = stringAdapter.fromJson(reader)
                1 -> industryId = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys give -1, and both the name and the value must be skipped so the
                    // reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AppIndustryBean(
            appPkgName = appPkgName,
            industryId = industryId
        )
    }

    override fun toJson(writer: JsonWriter, value_: AppIndustryBean?) {
        // A null bean is rejected instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appPkgName")
        stringAdapter.toJson(writer, value_.appPkgName)
        writer.name("industryId")
        stringAdapter.toJson(writer, value_.industryId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AppIndustryBean)"
    }
}
