/*
 * Reads and writes SpaceInfo as a JSON object through Moshi, handing each value to a per-type
 * delegate adapter built once from the supplied Moshi instance. fromJson matches each key by its
 * position in options and clears that key's bit in mask0, skipping unknown keys. If all seven keys
 * appeared, it calls the plain constructor; otherwise it calls, by reflection, the Kotlin
 * constructor that takes a bitmask and a marker, so absent fields get their declared defaults.
 * That reflected constructor is looked up once and cached in constructorRef for later calls, while
 * toJson always writes all seven names in a fixed order.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * description: 空间配置项详情
 */
// ktlint-disable max-line-length
@Suppress(
    "RedundantVisibilityModifier",
    "LocalVariableName",
    "RedundantExplicitType",
    "PrivatePropertyName",
    "UNUSED_VARIABLE",
    "REDUNDANT_PROJECTION",
    "DEPRECATION"
)
class SpaceInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpaceInfo>() {
    /**
     * Option indices must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("spaceCode", "spaceName",
            "refreshInterval", "specInfo", "locInfo", "weight", "spaceExtraConfig")

    /**
     * One delegate serves all three string fields; the trailing name only labels the first of
     * them.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "spaceCode")

    private val specInfoAdapter: JsonAdapter<SpecInfo> = moshi.adapter(SpecInfo::class.java,
            emptySet(), "specInfo")

    private val locInfoAdapter: JsonAdapter<LocInfo> = moshi.adapter(LocInfo::class.java, emptySet(),
            "locInfo")

    /**
     * Uses the boxed Integer class so the type matches the nullable weight and the
     * Int::class.javaObjectType slot of the reflected constructor.
     */
    private val weightAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "weight")

    private val spaceExtraInfoListAdapter: JsonAdapter<List<SpaceExtraInfo>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SpaceExtraInfo::class.java),
            emptySet(), "spaceExtraConfig")

    /**
     * Filled on the first object that lacks a key; two threads racing here may both look it up,
     * but both store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SpaceInfo>? = null

    /**
     * The capacity of 31 is the exact length: 21 for "GeneratedJsonAdapter(", 9 for "SpaceInfo"
     * and 1 for ")".
     */
    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("SpaceInfo").append(')') }

    override fun fromJson(reader: JsonReader): SpaceInfo {
        var spaceCode: String? = null
        var spaceName: String? = null
        var refreshInterval: String? = null
        var specInfo: SpecInfo? = null
        var locInfo: LocInfo? = null
        var weight: Int? = null
        var spaceExtraConfig: List<SpaceExtraInfo>? = null
        // All bits start set, meaning "use the default"; reading option i clears bit i, so
        // {"spaceCode":"a","weight":1} leaves mask0 as ~0x21, that is 0xFFFFFFDE.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the key's index in options, or -1 for a name not listed there.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    spaceCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    spaceName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    refreshInterval = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    specInfo = specInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    locInfo = locInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    weight = weightAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    spaceExtraConfig = spaceExtraInfoListAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFF80 has the low seven bits clear, so this holds only when every key was read; a
        // key given as explicit null still clears its bit and passes null rather than the default.
        if (mask0 == 0xFFFFFF80.toInt()) {
            return SpaceInfo(
                spaceCode = spaceCode,
                spaceName = spaceName,
                refreshInterval = refreshInterval,
                specInfo = specInfo,
                locInfo = locInfo,
                weight = weight,
                spaceExtraConfig = spaceExtraConfig
            )
        } else {
            // The parameter list is the seven field types, then an Int mask, then the marker type;
            // if SpaceInfo's constructor changes, this list must change with it.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SpaceInfo> = this.constructorRef ?:
                    SpaceInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, SpecInfo::class.java, LocInfo::class.java,
                    Int::class.javaObjectType, List::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Each set bit among the low seven tells the constructor to ignore the passed value
            // and use that parameter's default; the trailing null fills the marker slot.
            return localConstructor.newInstance(
                spaceCode,
                spaceName,
                refreshInterval,
                specInfo,
                locInfo,
                weight,
                spaceExtraConfig,
                mask0,
                null
            )
        }
    }

    /**
     * A null value is rejected here, so nullable use needs the adapter wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: SpaceInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceCode")
        stringAdapter.toJson(writer, value.spaceCode)
        writer.name("spaceName")
        stringAdapter.toJson(writer, value.spaceName)
        writer.name("refreshInterval")
        stringAdapter.toJson(writer, value.refreshInterval)
        writer.name("specInfo")
        specInfoAdapter.toJson(writer, value.specInfo)
        writer.name("locInfo")
        locInfoAdapter.toJson(writer, value.locInfo)
        writer.name("weight")
        weightAdapter.toJson(writer, value.weight)
        writer.name("spaceExtraConfig")
        spaceExtraInfoListAdapter.toJson(writer, value.spaceExtraConfig)
        writer.endObject()
    }
}

// ktlint-enable max-line-length
