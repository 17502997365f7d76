/*
 * Converts SpaceInfoJson to and from JSON with Moshi, in the same manner as the SpaceInfo adapter
 * but with no required property: any key may be missing or null. fromJson records the keys it
 * reads in a bit mask. It uses the primary constructor only when all five keys appeared, and
 * otherwise uses the cached reflective default-arguments constructor.
 */
package com.hihonor.intelligent.feature.fastserviceapp.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [SpaceInfoJson].
 */
internal class SpaceInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpaceInfoJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("spaceCode", "spaceName",
            "specInfo", "locInfo", "recallSourceInfo")

    /**
     * A single String adapter serves both spaceCode and spaceName because they share a type; a
     * JSON null yields null, which is kept rather than rejected.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "spaceCode")

    private val specInfoAdapter: JsonAdapter<SpecInfoJson?> =
            moshi.adapter(SpecInfoJson::class.java, emptySet(), "specInfo")

    private val locInfoAdapter: JsonAdapter<LocInfoJson?> =
            moshi.adapter(LocInfoJson::class.java, emptySet(), "locInfo")

    private val recallSourceInfoAdapter: JsonAdapter<RecallSourceInfoJson?> =
            moshi.adapter(RecallSourceInfoJson::class.java, emptySet(), "recallSourceInfo")

    /**
     * Cached after the first lookup; volatile so that a constructor stored by one thread is seen
     * by the others.
     */
    @Volatile
    private var constructorRef: Constructor<SpaceInfoJson>? = null

    /**
     * Capacity 35 is the exact length: 21 for the prefix, 13 for SpaceInfoJson and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("SpaceInfoJson").append(')')
    }

    override fun fromJson(reader: JsonReader): SpaceInfoJson {
        var spaceCode: String? = null
        var spaceName: String? = null
        var specInfo: SpecInfoJson? = null
        var locInfo: LocInfoJson? = null
        var recallSourceInfo: RecallSourceInfoJson? = null

        // Starts with all bits set. Reading key i clears bit i, for i from 0 (spaceCode) to 4
        // (recallSourceInfo), even when the value is null.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes follow the order in options. -1 marks an unknown key, whose name and value
            // are skipped so that extra fields do not stop parsing.
            when (reader.selectName(options)) {
                0 -> {
                    spaceCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    spaceName = stringAdapter.fromJson(reader)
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
        // 0xFFFFFFE0 has bits 0 to 4 cleared, which happens only if all five keys were read. For
        // {} the mask stays -1 and every property takes its default.
        if (mask0 == 0xFFFFFFE0.toInt()) {
            return SpaceInfoJson(
                spaceCode = spaceCode,
                spaceName = spaceName,
                specInfo = specInfo,
                locInfo = locInfo,
                recallSourceInfo = recallSourceInfo
            )
        } else {
            // The extra int parameter receives the mask, where a set bit selects that parameter's
            // declared default; the trailing null fills the marker slot.
            val localConstructor =
                constructorRef ?: SpaceInfoJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    SpecInfoJson::class.java,
                    LocInfoJson::class.java,
                    RecallSourceInfoJson::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    constructorRef = it
                }
            return localConstructor.newInstance(
                spaceCode,
                spaceName,
                specInfo,
                locInfo,
                recallSourceInfo,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SpaceInfoJson?) {
        // A null SpaceInfoJson is refused instead of being written as a JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceCode")
        stringAdapter.toJson(writer, value.spaceCode)
        writer.name("spaceName")
        stringAdapter.toJson(writer, value.spaceName)
        writer.name("specInfo")
        specInfoAdapter.toJson(writer, value.specInfo)
        writer.name("locInfo")
        locInfoAdapter.toJson(writer, value.locInfo)
        writer.name("recallSourceInfo")
        recallSourceInfoAdapter.toJson(writer, value.recallSourceInfo)
        writer.endObject()
    }
}
