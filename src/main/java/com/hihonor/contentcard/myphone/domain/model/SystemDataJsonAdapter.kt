/*
 * Reads and writes SystemData as JSON with Moshi. fromJson collects each recognised key into a
 * local, skips unknown keys and builds SystemData after endObject. toJson writes all twelve
 * properties in a fixed order. Every property is nullable, so neither a missing key nor a JSON
 * null fails; both give null. Five delegate adapters are shared by type across the properties.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * GeneratedJsonAdapter for [SystemData].
 */
class SystemDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SystemData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("availableTime", "detectId", "leftData",
        "overData", "powerLevel", "smartSaveSwitch", "storagePercentage", "systemScore",
        "totalTrafficLimit", "availableStorage", "useStorage", "usedata")

    /**
     * Boxed javaObjectType adapters are used so that JSON null can be read and written for these
     * nullable properties.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(),
        "availableTime")

    /**
     * Shared by detectId, powerLevel, storagePercentage and systemScore.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "detectId")

    /**
     * Shared by leftData, overData, totalTrafficLimit and usedata.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "leftData")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
        "smartSaveSwitch")

    /**
     * Shared by availableStorage and useStorage.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
        "availableStorage")

    override fun fromJson(reader: JsonReader): SystemData {
        var availableTime: Double? = null
        var detectId: Int? = null
        var leftData: String? = null
        var overData: String? = null
        var powerLevel: Int? = null
        var smartSaveSwitch: Boolean? = null
        var storagePercentage: Int? = null
        var systemScore: Int? = null
        var totalTrafficLimit: String? = null
        var availableStorage: Long? = null
        var useStorage: Long? = null
        var usedata: String? = null
        reader.beginObject()
        // Key order in the input does not matter; a repeated key overwrites the value read
        // earlier.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> availableTime = doubleAdapter.fromJson(reader)
                1 -> detectId = intAdapter.fromJson(reader)
                2 -> leftData = stringAdapter.fromJson(reader)
                3 -> overData = stringAdapter.fromJson(reader)
                4 -> powerLevel = intAdapter.fromJson(reader)
                5 -> smartSaveSwitch = booleanAdapter.fromJson(reader)
                6 -> storagePercentage = intAdapter.fromJson(reader)
                7 -> systemScore = intAdapter.fromJson(reader)
                8 -> totalTrafficLimit = stringAdapter.fromJson(reader)
                9 -> availableStorage = longAdapter.fromJson(reader)
                10 -> useStorage = longAdapter.fromJson(reader)
                11 -> usedata = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SystemData(
            availableTime = availableTime,
            detectId = detectId,
            leftData = leftData,
            overData = overData,
            powerLevel = powerLevel,
            smartSaveSwitch = smartSaveSwitch,
            storagePercentage = storagePercentage,
            systemScore = systemScore,
            totalTrafficLimit = totalTrafficLimit,
            availableStorage = availableStorage,
            useStorage = useStorage,
            usedata = usedata
        )
    }

    /**
     * A null value throws instead of writing a JSON null; a nullable caller must wrap the adapter
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: SystemData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // A null property is passed to the delegate adapter as null; whether the key then appears
        // depends on the writer's serializeNulls setting.
        writer.name("availableTime")
        doubleAdapter.toJson(writer, value.availableTime)
        writer.name("detectId")
        intAdapter.toJson(writer, value.detectId)
        writer.name("leftData")
        stringAdapter.toJson(writer, value.leftData)
        writer.name("overData")
        stringAdapter.toJson(writer, value.overData)
        writer.name("powerLevel")
        intAdapter.toJson(writer, value.powerLevel)
        writer.name("smartSaveSwitch")
        booleanAdapter.toJson(writer, value.smartSaveSwitch)
        writer.name("storagePercentage")
        intAdapter.toJson(writer, value.storagePercentage)
        writer.name("systemScore")
        intAdapter.toJson(writer, value.systemScore)
        writer.name("totalTrafficLimit")
        stringAdapter.toJson(writer, value.totalTrafficLimit)
        writer.name("availableStorage")
        longAdapter.toJson(writer, value.availableStorage)
        writer.name("useStorage")
        longAdapter.toJson(writer, value.useStorage)
        writer.name("usedata")
        stringAdapter.toJson(writer, value.usedata)
        writer.endObject()
    }

    /**
     * 32 is the exact length of the text: 21 + 10 + 1 characters.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("SystemData").append(')')
    }
}
