/*
 * Converts Phone objects to and from JSON objects with Moshi, handing each of six keys to its own
 * adapter, all obtained from the Moshi instance at construction. fromJson reads keys in any order
 * into local variables, skips unknown keys, and builds Phone once the object ends. toJson writes
 * all six keys in a fixed order. batteryState, marketSafe and usage are required, so an explicit
 * null or a missing key throws. privacy, sysUpgradeState and systemData may be null or absent.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PhoneJsonAdapter(moshi: Moshi) : JsonAdapter<Phone>() {

    /**
     * selectName returns a key's position in this list, so the order must match the when branches
     * 0 to 5 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "batteryState",
        "marketSafe",
        "privacy",
        "sysUpgradeState",
        "systemData",
        "usage"
    )

    private val batteryStateAdapter: JsonAdapter<MemoryBatteryState> = moshi.adapter(
        MemoryBatteryState::class.java,
        setOf(),
        "batteryState"
    )

    private val marketSafeAdapter: JsonAdapter<MemoryMarketSafe> = moshi.adapter(
        MemoryMarketSafe::class.java,
        setOf(),
        "marketSafe"
    )

    private val privacyAdapter: JsonAdapter<MemoryPrivacy?> = moshi.adapter(
        MemoryPrivacy::class.java,
        setOf(),
        "privacy"
    )

    /**
     * javaObjectType asks for the boxed Integer adapter, which accepts a JSON null and returns
     * Kotlin null.
     */
    private val sysUpgradeStateAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        setOf(),
        "sysUpgradeState"
    )

    private val systemDataAdapter: JsonAdapter<MemorySystemData?> = moshi.adapter(
        MemorySystemData::class.java,
        setOf(),
        "systemData"
    )

    private val usageAdapter: JsonAdapter<MemoryUsage> = moshi.adapter(
        MemoryUsage::class.java,
        setOf(),
        "usage"
    )

    override fun fromJson(reader: JsonReader): Phone? {
        var batteryState: MemoryBatteryState? = null
        var marketSafe: MemoryMarketSafe? = null
        var usage: MemoryUsage? = null

        var privacy: MemoryPrivacy? = null
        var sysUpgradeState: Int? = null
        var systemData: MemorySystemData? = null

        reader.beginObject()
        // If a key repeats, the last value wins, because each branch simply reassigns its
        // variable.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null fails here with unexpectedNull. An absent key is reported
                    // later by missingProperty.
                    batteryState = batteryStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("batteryState", "batteryState", reader)
                }
                1 -> {
                    marketSafe = marketSafeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("marketSafe", "marketSafe", reader)
                }
                2 -> {
                    privacy = privacyAdapter.fromJson(reader)
                }
                3 -> {
                    sysUpgradeState = sysUpgradeStateAdapter.fromJson(reader)
                }
                4 -> {
                    systemData = systemDataAdapter.fromJson(reader)
                }
                5 -> {
                    usage = usageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("usage", "usage", reader)
                }
            }
        }
        reader.endObject()

        // 参数校验
        return Phone(
            batteryState = batteryState ?: throw Util.missingProperty("batteryState", "batteryState", reader),
            marketSafe = marketSafe ?: throw Util.missingProperty("marketSafe", "marketSafe", reader),
            usage = usage ?: throw Util.missingProperty("usage", "usage", reader),

            privacy = privacy,
            sysUpgradeState = sysUpgradeState,
            systemData = systemData
        )
    }

    override fun toJson(writer: JsonWriter, value: Phone?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("batteryState")
        batteryStateAdapter.toJson(writer, value.batteryState)

        writer.name("marketSafe")
        marketSafeAdapter.toJson(writer, value.marketSafe)

        writer.name("privacy")
        // With a null privacy, Moshi drops the whole entry unless the writer has serializeNulls
        // enabled.
        privacyAdapter.toJson(writer, value.privacy)

        writer.name("sysUpgradeState")
        sysUpgradeStateAdapter.toJson(writer, value.sysUpgradeState)

        writer.name("systemData")
        systemDataAdapter.toJson(writer, value.systemData)

        writer.name("usage")
        usageAdapter.toJson(writer, value.usage)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Phone)"
    }

}
