/*
 * Converts SpaceInfo to and from JSON objects with Moshi. fromJson reads keys in any order, hands
 * each known key to the adapter for its type, skips unknown keys, and records in a bit mask which
 * optional keys appeared. It then calls either the primary constructor or a reflected
 * default-arguments constructor, cached in constructorRef. toJson writes all five keys in a fixed
 * order.
 */
package com.hihonor.intelligent.feature.fastserviceapp.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [SpaceInfo].
 */
internal class SpaceInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpaceInfo>() {
    /**
     * selectName returns a key's index in this list, from 0 for spaceCode to 4 for
     * recallSourceInfo, or -1 for any other key; the branches in fromJson rely on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("spaceCode", "spaceName",
            "specInfo", "locInfo", "recallSourceInfo")

    private val spaceCodeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "spaceCode")

    private val spaceNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "spaceName")

    private val specInfoAdapter: JsonAdapter<SpecInfo?> = moshi.adapter(SpecInfo::class.java,
            emptySet(), "specInfo")

    private val locInfoAdapter: JsonAdapter<LocInfo?> = moshi.adapter(LocInfo::class.java,
            emptySet(), "locInfo")

    private val recallSourceInfoAdapter: JsonAdapter<RecallSourceInfo?> =
            moshi.adapter(RecallSourceInfo::class.java, emptySet(), "recallSourceInfo")

    @Volatile
    private var constructorRef: Constructor<SpaceInfo>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("SpaceInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): SpaceInfo {
        var spaceCode: String? = null
        var spaceName: String? = null
        var specInfo: SpecInfo? = null
        var locInfo: LocInfo? = null
        var recallSourceInfo: RecallSourceInfo? = null

        // Starts with all bits set. Reading spaceName, specInfo, locInfo or recallSourceInfo
        // clears bit 1, 2, 3 or 4. Bit 0 stays set because spaceCode has no default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here, a missing key fails later with
                // missingProperty, and a repeated key keeps the last value.
                0 -> spaceCode = spaceCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "spaceCode", "spaceCode", reader
                )

                1 -> {
                    spaceName = spaceNameAdapter.fromJson(reader)
                    // The bit is cleared even for a JSON null, so an explicit null is kept instead
                    // of being replaced by the default.
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    specInfo = specInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    locInfo = locInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }

                4 -> {
                    recallSourceInfo = recallSourceInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFE1 means bits 1 to 4 are cleared, so every optional key appeared. For example,
        // JSON holding only spaceCode and spaceName leaves 0xFFFFFFFD and takes the reflective
        // path.
        if (mask0 == 0xFFFFFFE1.toInt()) {
            return SpaceInfo(
                spaceCode = spaceCode ?: throw Util.missingProperty(
                    "spaceCode", "spaceCode",
                    reader
                ),
                spaceName = spaceName,
                specInfo = specInfo,
                locInfo = locInfo,
                recallSourceInfo = recallSourceInfo
            )
        } else {
            // Kotlin's synthetic constructor takes the normal parameters plus an int mask and a
            // marker; a set bit makes it use that parameter's declared default.
            val localConstructor = constructorRef ?: SpaceInfo::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                SpecInfo::class.java,
                LocInfo::class.java,
                RecallSourceInfo::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
            return localConstructor.newInstance(
                spaceCode ?: throw Util.missingProperty("spaceCode", "spaceCode", reader),
                spaceName,
                specInfo,
                locInfo,
                recallSourceInfo,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SpaceInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in options order; for null properties the writer emits null or
        // drops the pair, depending on its serializeNulls setting.
        writer.beginObject()
        writer.name("spaceCode")
        spaceCodeAdapter.toJson(writer, value.spaceCode)
        writer.name("spaceName")
        spaceNameAdapter.toJson(writer, value.spaceName)
        writer.name("specInfo")
        specInfoAdapter.toJson(writer, value.specInfo)
        writer.name("locInfo")
        locInfoAdapter.toJson(writer, value.locInfo)
        writer.name("recallSourceInfo")
        recallSourceInfoAdapter.toJson(writer, value.recallSourceInfo)
        writer.endObject()
    }
}
