/*
 * Converts FastAppListResponse to and from a JSON object of seven keys. fromJson matches each key
 * by its index in a fixed name table and hands the value to the adapter for that type. It passes
 * all seven results to the constructor, leaving null for keys not present and skipping unknown
 * keys. toJson writes all seven keys in the same order, mapping the diyServices and switchState
 * properties back to their JSON names. The three adapters are obtained once from Moshi and shared
 * by both directions.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FastAppListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FastAppListResponse>() {
    /**
     * Positions here are the case numbers in fromJson and must stay in step with them.
     */
    private val options = JsonReader.Options.of(
        "customizeServices",
        "recommendServices",
        "operationRecommendPos",
        "ctrAlgorithmServices",
        "coldServices",
        "fastServiceExpandedSwitch",
        "abtestExpRule"
    )
    /**
     * A single List<Services> adapter serves all five list keys because they share one type.
     */
    private val servicesListAdapter = moshi.adapter<List<Services>>(
        Types.newParameterizedType(List::class.java, Services::class.java), emptySet(), "diyServices"
    )
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "switchState")
    private val abTestExpRuleAdapter =
        moshi.adapter<AbTestExpRule>(AbTestExpRule::class.java, emptySet(), "abtestExpRule")

    override fun toString(): String = "GeneratedJsonAdapter(FastAppListResponse)"

    override fun fromJson(reader: JsonReader): FastAppListResponse {
        reader.beginObject()
        var customizeServices: List<Services>? = null
        var recommendServices: List<Services>? = null
        var operationRecommendPos: List<Services>? = null
        var ctrAlgorithmServices: List<Services>? = null
        var coldServices: List<Services>? = null
        var fastServiceExpandedSwitch: String? = null
        var abtestExpRule: AbTestExpRule? = null
        while (reader.hasNext()) {
            // selectName gives -1 for a key outside the table, and that key is then skipped along
            // with its value; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> customizeServices = servicesListAdapter.fromJson(reader)
                1 -> recommendServices = servicesListAdapter.fromJson(reader)
                2 -> operationRecommendPos = servicesListAdapter.fromJson(reader)
                3 -> ctrAlgorithmServices = servicesListAdapter.fromJson(reader)
                4 -> coldServices = servicesListAdapter.fromJson(reader)
                5 -> fastServiceExpandedSwitch = stringAdapter.fromJson(reader)
                6 -> abtestExpRule = abTestExpRuleAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With no defaults to apply there is no mask: every property is passed, and absent ones
        // are passed as null.
        return FastAppListResponse(
            diyServices = customizeServices,
            recommendServices = recommendServices,
            operationRecommendPos = operationRecommendPos,
            ctrAlgorithmServices = ctrAlgorithmServices,
            coldServices = coldServices,
            switchState = fastServiceExpandedSwitch,
            abtestExpRule = abtestExpRule
        )
    }

    /**
     * A null value throws instead of writing JSON null; callers that need null output must wrap
     * the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: FastAppListResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customizeServices")
        servicesListAdapter.toJson(writer, value.diyServices)
        writer.name("recommendServices")
        servicesListAdapter.toJson(writer, value.recommendServices)
        writer.name("operationRecommendPos")
        servicesListAdapter.toJson(writer, value.operationRecommendPos)
        writer.name("ctrAlgorithmServices")
        servicesListAdapter.toJson(writer, value.ctrAlgorithmServices)
        writer.name("coldServices")
        servicesListAdapter.toJson(writer, value.coldServices)
        writer.name("fastServiceExpandedSwitch")
        stringAdapter.toJson(writer, value.switchState)
        writer.name("abtestExpRule")
        abTestExpRuleAdapter.toJson(writer, value.abtestExpRule)
        writer.endObject()
    }
}
