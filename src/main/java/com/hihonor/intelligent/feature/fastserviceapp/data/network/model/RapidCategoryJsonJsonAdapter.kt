/*
 * Reads and writes a `RapidCategoryJson` as a JSON object with Moshi. `fromJson` matches each key
 * against `options` and routes it by index. The three service lists share one list adapter, and
 * the switch string uses a nullable string adapter. `toJson` writes the same four wire keys from
 * the model's own property names, so output keeps the format that `fromJson` expects.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * GeneratedJsonAdapter for [RapidCategoryJson]
 */
class RapidCategoryJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RapidCategoryJson>() {
    /**
     * `selectName` returns the position in this list, so the order sets the `when` branches: 0
     * `coldServices`, 1 `permanentServices`, 2 `customizeServices`, 3 `fastServiceExpandedSwitch`.
     * Reordering the names needs matching branch changes.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "coldServices",
            "permanentServices",
            "customizeServices",
            "fastServiceExpandedSwitch",
        )

    /**
     * This one list adapter is reused for all three service lists, since they share the element
     * type `RapidFastAppJson`.
     */
    private val nullableListOfRapidFastAppJsonAdapter: JsonAdapter<List<RapidFastAppJson>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, RapidFastAppJson::class.java),
            emptySet(),
            "coldServices",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "switchState",
        )

    override fun toString(): String = "GeneratedJsonAdapter(RapidCategoryJson)"

    /**
     * Each field starts as null and stays null if its key is missing, so `{}` gives an object
     * whose four values are all null. If a key appears twice, the later value wins.
     */
    override fun fromJson(reader: JsonReader): RapidCategoryJson {
        var coldServices: List<RapidFastAppJson>? = null
        var permanentServices: List<RapidFastAppJson>? = null
        var customizeServices: List<RapidFastAppJson>? = null
        var fastServiceExpandedSwitch: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> coldServices = nullableListOfRapidFastAppJsonAdapter.fromJson(reader)
                1 -> permanentServices = nullableListOfRapidFastAppJsonAdapter.fromJson(reader)
                2 -> customizeServices = nullableListOfRapidFastAppJsonAdapter.fromJson(reader)
                3 -> fastServiceExpandedSwitch = nullableStringAdapter.fromJson(reader)
                -1 -> { // Unknown name, skip
                    // The name and its value must both be skipped; without `skipValue` the next
                    // loop pass would read the value where a name is expected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // permanentServices 对应 recommendServices，customizeServices 对应 diyServices
        return RapidCategoryJson(
            coldServices,
            permanentServices,
            customizeServices,
            fastServiceExpandedSwitch,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        json: RapidCategoryJson?,
    ) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written under their wire names rather than the property names
        // (`recommendServices` goes under `permanentServices`), so what `toJson` writes can be
        // read back by `fromJson`.
        writer.beginObject()
        writer.name("coldServices")
        nullableListOfRapidFastAppJsonAdapter.toJson(writer, json.coldServices)

        writer.name("permanentServices")
        nullableListOfRapidFastAppJsonAdapter.toJson(writer, json.recommendServices)

        writer.name("customizeServices")
        nullableListOfRapidFastAppJsonAdapter.toJson(writer, json.diyServices)

        writer.name("fastServiceExpandedSwitch")
        nullableStringAdapter.toJson(writer, json.switchState)
        writer.endObject()
    }
}
