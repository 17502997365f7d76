/*
 * Converts PresetSpaceInfo to and from JSON, reading three nullable Long members and one nullable
 * Int member through adapters taken from the supplied Moshi. While reading, fromJson records in a
 * bit mask whether maxExpireActivityCount appeared, because only that parameter has a declared
 * default. The mask then decides between calling the plain constructor and calling a
 * default-argument constructor found by reflection, which is looked up once and kept in
 * constructorRef. toJson writes all four names in declaration order and rejects a null value.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PresetSpaceInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PresetSpaceInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("activityFetchInterval",
            "redDotExposureInterval",
            "floatingOperationEscape",
            "maxExpireActivityCount")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, kotlin.collections.emptySet(), "activityFetchInterval")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, kotlin.collections.emptySet(), "maxExpireActivityCount")

    @Volatile
    private var constructorRef: Constructor<PresetSpaceInfo>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("PresetSpaceInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): PresetSpaceInfo {
        var activityFetchInterval: Long? = null
        var redDotExposureInterval: Long? = null
        var floatingOperationEscape: Long? = null
        var maxExpireActivityCount: Int? = null
        // All bits start set. Bit 3 (0x8) stands for maxExpireActivityCount and is cleared only
        // when that name is read, even if its value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> activityFetchInterval = nullableLongAdapter.fromJson(reader)
                1 -> redDotExposureInterval = nullableLongAdapter.fromJson(reader)
                2 -> floatingOperationEscape = nullableLongAdapter.fromJson(reader)
                3 -> {
                    maxExpireActivityCount = nullableIntAdapter.fromJson(reader)
                    // For example, the input {"maxExpireActivityCount":null} turns -1 into
                    // 0xFFFFFFF7, so the object keeps null instead of the default 6.
                    mask0 = mask0 and 0x8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This matches only when maxExpireActivityCount was present, so every argument can be
        // passed directly. When the name is absent, the mask stays -1 and the else branch lets the
        // constructor supply 6.
        if (mask0 == 0xFFFFFFF7.toInt()) {
            return PresetSpaceInfo(
                activityFetchInterval = activityFetchInterval,
                redDotExposureInterval = redDotExposureInterval,
                floatingOperationEscape = floatingOperationEscape,
                maxExpireActivityCount = maxExpireActivityCount
            )
        } else {
            // Missing fields fall back to their defaults through the synthetic default constructor.
            val localConstructor: Constructor<PresetSpaceInfo> = this.constructorRef
                ?: PresetSpaceInfo::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The arguments follow the parameter order, followed by the mask and a null marker.
            // Because bit 3 is still set here, the null maxExpireActivityCount is replaced by the
            // declared default.
            return localConstructor.newInstance(
                activityFetchInterval,
                redDotExposureInterval,
                floatingOperationEscape,
                maxExpireActivityCount,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: PresetSpaceInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null members are still passed to the element adapters, in the same order that options
        // lists them for reading.
        writer.beginObject()
        writer.name("activityFetchInterval")
        nullableLongAdapter.toJson(writer, value.activityFetchInterval)
        writer.name("redDotExposureInterval")
        nullableLongAdapter.toJson(writer, value.redDotExposureInterval)
        writer.name("floatingOperationEscape")
        nullableLongAdapter.toJson(writer, value.floatingOperationEscape)
        writer.name("maxExpireActivityCount")
        nullableIntAdapter.toJson(writer, value.maxExpireActivityCount)
        writer.endObject()
    }
}
