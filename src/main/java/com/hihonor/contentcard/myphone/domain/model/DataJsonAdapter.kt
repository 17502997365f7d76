/*
 * Converts Data to and from a JSON object with Moshi, delegating each of the seven parts to an
 * adapter fetched from the same Moshi instance at construction. fromJson matches keys against
 * options, decodes into locals and builds Data once the object ends, while toJson writes every key
 * in the same order. Nested types such as BatteryState are handled by their own adapters, so this
 * class only routes names to them.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DataJsonAdapter(moshi: Moshi) : JsonAdapter<Data>() {
    /**
     * The indexes 0 to 6 returned by selectName follow this order and must stay in step with the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("appUpdate", "batteryState", "marketSafe", "privacy", "sysUpgradeState", "systemData", "usage")

    private val nullableAppUpdateAdapter: JsonAdapter<AppUpdate?> =
        moshi.adapter(AppUpdate::class.java, emptySet(), "appUpdate")

    private val nullableBatteryStateAdapter: JsonAdapter<BatteryState?> =
        moshi.adapter(BatteryState::class.java, emptySet(), "batteryState")

    private val nullableMarketSafeAdapter: JsonAdapter<MarketSafe?> =
        moshi.adapter(MarketSafe::class.java, emptySet(), "marketSafe")

    /**
     * List<Privacy> needs a parameterized Type because the element type is erased from
     * List::class.java.
     */
    private val nullableListOfPrivacyAdapter: JsonAdapter<List<Privacy>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Privacy::class.java), emptySet(), "privacy")

    /**
     * The boxed Integer type lets sysUpgradeState be read as Int?.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "sysUpgradeState")

    private val nullableSystemDataAdapter: JsonAdapter<SystemData?> =
        moshi.adapter(SystemData::class.java, emptySet(), "systemData")

    private val nullableUsageAdapter: JsonAdapter<Usage?> =
        moshi.adapter(Usage::class.java, emptySet(), "usage")

    /**
     * Every part starts null, so a key missing from the input yields a null part and a duplicate
     * key keeps the last value read. An empty object gives a Data with all seven parts null.
     */
    override fun fromJson(reader: JsonReader): Data {
        var appUpdate: AppUpdate? = null
        var batteryState: BatteryState? = null
        var marketSafe: MarketSafe? = null
        var privacy: List<Privacy>? = null
        var sysUpgradeState: Int? = null
        var systemData: SystemData? = null
        var usage: Usage? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    appUpdate = nullableAppUpdateAdapter.fromJson(reader)
                }

                1 -> {
                    batteryState = nullableBatteryStateAdapter.fromJson(reader)
                }

                2 -> {
                    marketSafe = nullableMarketSafeAdapter.fromJson(reader)
                }

                3 -> {
                    privacy = nullableListOfPrivacyAdapter.fromJson(reader)
                }

                4 -> {
                    sysUpgradeState = nullableIntAdapter.fromJson(reader)
                }

                5 -> {
                    systemData = nullableSystemDataAdapter.fromJson(reader)
                }

                6 -> {
                    usage = nullableUsageAdapter.fromJson(reader)
                }

                else -> { // Unknown name, skip it.
                    // After a -1 from selectName the name is still unread, so skipName and
                    // skipValue together advance past the whole entry.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Data(
            appUpdate = appUpdate,
            batteryState = batteryState,
            marketSafe = marketSafe,
            privacy = privacy,
            sysUpgradeState = sysUpgradeState,
            systemData = systemData,
            usage = usage
        )
    }

    /**
     * A null Data is rejected. Null parts are handed to their adapters, and the writer's
     * serializeNulls setting decides whether they appear.
     */
    override fun toJson(writer: JsonWriter, value_: Data?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appUpdate")
        nullableAppUpdateAdapter.toJson(writer, value_.appUpdate)
        writer.name("batteryState")
        nullableBatteryStateAdapter.toJson(writer, value_.batteryState)
        writer.name("marketSafe")
        nullableMarketSafeAdapter.toJson(writer, value_.marketSafe)
        writer.name("privacy")
        nullableListOfPrivacyAdapter.toJson(writer, value_.privacy)
        writer.name("sysUpgradeState")
        nullableIntAdapter.toJson(writer, value_.sysUpgradeState)
        writer.name("systemData")
        nullableSystemDataAdapter.toJson(writer, value_.systemData)
        writer.name("usage")
        nullableUsageAdapter.toJson(writer, value_.usage)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the adapted type.
     */
    override fun toString(): String {
        return (StringBuilder(26).append("GeneratedJsonAdapter(").append("Data")
            .append(')')).toString()
    }
}
