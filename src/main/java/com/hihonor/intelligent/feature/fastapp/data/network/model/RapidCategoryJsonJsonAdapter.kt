/*
 * Reads and writes RapidCategoryJson as a JSON object with Moshi. fromJson collects seven values
 * by their key index in options. Each value starts as null, so an absent key leaves it null, and
 * all seven are passed positionally to the constructor. No mask or reflection is needed because no
 * property has a default. toJson writes every key in the same order, using the JSON names rather
 * than the property names.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 *
 * @param moshi moshi 实例
 */
@Suppress("RedundantVisibilityModifier")
public class RapidCategoryJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RapidCategoryJson>() {
    /**
     * Indices 0 to 6 follow this order and the when branches in fromJson. The keys
     * customizeServices and fastServiceExpandedSwitch feed the properties diyServices and
     * switchState.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "customizeServices", "recommendServices",
        "ctrAlgorithmServices", "operationRecommendPos", "coldServices",
        "fastServiceExpandedSwitch", "abtestExpRule"
    )

    /**
     * One list delegate serves all five RapidFastAppJson list fields, for both reading and
     * writing.
     */
    private val fastAppListAdapter: JsonAdapter<List<RapidFastAppJson>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                RapidFastAppJson::class.java
            ), emptySet(), "diyServices"
        )

    private val switchStateAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "switchState")

    private val nullableAbTestExpRuleJsonAdapter: JsonAdapter<AbTestExpRuleJson?> =
        moshi.adapter(AbTestExpRuleJson::class.java, emptySet(), "abtestExpRule")

    override fun fromJson(reader: JsonReader): RapidCategoryJson {
        reader.beginObject()
        var diyServices: List<RapidFastAppJson>? = null
        var recommendServices: List<RapidFastAppJson>? = null
        var ctrAlgorithmServices: List<RapidFastAppJson>? = null
        var operationRecommendPos: List<RapidFastAppJson>? = null
        var coldServices: List<RapidFastAppJson>? = null
        var switchState: String? = null
        var abtestExpRule: AbTestExpRuleJson? = null

        while (reader.hasNext()) {
            // A result of -1 is an unlisted key, skipped along with its value; a repeated key
            // keeps the last value read.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null and an empty array are each kept as given, so null and empty stay
                // distinct.
                0 -> diyServices = this.fastAppListAdapter.fromJson(reader)
                1 -> recommendServices = this.fastAppListAdapter.fromJson(reader)
                2 -> ctrAlgorithmServices = this.fastAppListAdapter.fromJson(reader)
                3 -> operationRecommendPos = this.fastAppListAdapter.fromJson(reader)
                4 -> coldServices = this.fastAppListAdapter.fromJson(reader)
                5 -> switchState = this.switchStateAdapter.fromJson(reader)
                6 -> abtestExpRule = this.nullableAbTestExpRuleJsonAdapter.fromJson(reader)
            }
        }

        reader.endObject()
        // The arguments are positional and must stay in the data class's declaration order. Every
        // property is nullable, so an empty object yields an instance with all fields null.
        return RapidCategoryJson(
            diyServices,
            recommendServices,
            ctrAlgorithmServices,
            operationRecommendPos,
            coldServices,
            switchState,
            abtestExpRule,
        )
    }

    override fun toJson(writer: JsonWriter, json: RapidCategoryJson?) {
        if (json == null) {
            // Null is refused; wrap the adapter with nullSafe to write a null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customizeServices")
        this.fastAppListAdapter.toJson(writer, json.diyServices)
        writer.name("recommendServices")
        this.fastAppListAdapter.toJson(writer, json.recommendServices)
        writer.name("ctrAlgorithmServices")
        this.fastAppListAdapter.toJson(writer, json.ctrAlgorithmServices)
        writer.name("operationRecommendPos")
        this.fastAppListAdapter.toJson(writer, json.operationRecommendPos)
        writer.name("coldServices")
        this.fastAppListAdapter.toJson(writer, json.coldServices)
        // switchState is written under its JSON name fastServiceExpandedSwitch, the same name
        // fromJson reads.
        writer.name("fastServiceExpandedSwitch")
        this.switchStateAdapter.toJson(writer, json.switchState)
        writer.name("abtestExpRule")
        this.nullableAbTestExpRuleJsonAdapter.toJson(writer, json.abtestExpRule)

        writer.endObject()
    }

    /**
     * Capacity 39 is only a size hint for the builder.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("RapidCategoryJson")
        append(')')
    }
}
