/*
 * Converts BannerDataJson to and from a JSON object with five keys. bannerTime, id, name and type
 * are nullable strings, and bannerVos is a list of BannerListJson. Both nested adapters come from
 * the Moshi instance passed in. fromJson buffers each value with a set flag, builds the object
 * through its no-argument constructor and copies only the flagged fields, so missing keys keep the
 * class defaults. toJson writes all five keys, including those whose value is null.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BannerDataJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BannerDataJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bannerTime", "bannerVos", "id",
        "name", "type")

    /**
     * A single nullable-String adapter is shared by all four string keys, so replacing it changes
     * how every one of them is read and written.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "bannerTime")

    private val nullableListOfBannerListJsonAdapter: JsonAdapter<List<BannerListJson?>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, BannerListJson::class.java),
        emptySet(), "bannerVos")

    public override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("BannerDataJson").append(')') }

    public override fun fromJson(reader: JsonReader): BannerDataJson {
        var bannerTime: String? = null
        var bannerVos: List<BannerListJson?>? = null
        var id: String? = null
        var name: String? = null
        var type: String? = null
        var bannerTime_set: Boolean = false
        var bannerVos_set: Boolean = false
        var id_set: Boolean = false
        var name_set: Boolean = false
        var type_set: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            // Indices follow the order in options: 0 bannerTime, 1 bannerVos, 2 id, 3 name, 4
            // type. Reordering options without renumbering these branches would store values in
            // the wrong fields.
            when (reader.selectName(options)) {
                0 -> {
                    bannerTime = nullableStringAdapter.fromJson(reader)
                    bannerTime_set = true
                }
                1 -> {
                    bannerVos = nullableListOfBannerListJsonAdapter.fromJson(reader)
                    bannerVos_set = true
                }
                2 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    id_set = true
                }
                3 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    name_set = true
                }
                4 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    type_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: input {"id":"7","name":null} sets id to "7" and name to null, while bannerTime,
        // bannerVos and type keep whatever BannerDataJson() starts them at.
        val result = BannerDataJson()
        if (bannerTime_set) {
            result.bannerTime = bannerTime
        }
        if (bannerVos_set) {
            result.bannerVos = bannerVos
        }
        if (id_set) {
            result.id = id
        }
        if (name_set) {
            result.name = name
        }
        if (type_set) {
            result.type = type
        }
        return result
    }

    public override fun toJson(writer: JsonWriter, json: BannerDataJson?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Key order here is fixed and does not depend on the order the keys were read in.
        writer.beginObject()
        writer.name("bannerTime")
        nullableStringAdapter.toJson(writer, json.bannerTime)
        writer.name("bannerVos")
        nullableListOfBannerListJsonAdapter.toJson(writer, json.bannerVos)
        writer.name("id")
        nullableStringAdapter.toJson(writer, json.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, json.name)
        writer.name("type")
        nullableStringAdapter.toJson(writer, json.type)
        writer.endObject()
    }
}
