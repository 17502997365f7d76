/*
 * Converts SpaceInfoJson to and from JSON objects with Moshi, handing each of its six properties
 * to a nested adapter taken from the supplied Moshi instance. Reading matches each key against a
 * fixed name table and records which properties appeared in a bit mask. It then calls either the
 * plain constructor or a cached reflective one that lets the missing properties take their
 * declared defaults. Writing emits all six names in the same fixed order.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 空间信息数据类的 Moshi 适配器.
 */
public class SpaceInfoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SpaceInfoJson>() {
    /**
     * The order of these keys fixes the index that selectName returns in fromJson, and each index
     * is tied to one bit in the mask, so reordering the names without updating both breaks the
     * mapping.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "spaceCode",
            "spaceName",
            "specInfo",
            "locInfo",
            "recallSourceInfo",
            "spaceExtraConfig",
        )

    /**
     * This one nullable string adapter serves both spaceCode and spaceName.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "spaceCode",
        )

    private val nullableSpecInfoJsonAdapter: JsonAdapter<SpecInfoJson?> =
        moshi.adapter(
            SpecInfoJson::class.java,
            emptySet(),
            "specInfo",
        )

    private val nullableLocInfoJsonAdapter: JsonAdapter<LocInfoJson?> =
        moshi.adapter(
            LocInfoJson::class.java,
            emptySet(),
            "locInfo",
        )

    private val nullableRecallSourceInfoJsonAdapter: JsonAdapter<RecallSourceInfoJson?> =
        moshi.adapter(
            RecallSourceInfoJson::class.java,
            emptySet(),
            "recallSourceInfo",
        )

    /**
     * The List type is built with Types.newParameterizedType so that Moshi resolves an adapter for
     * the element type SpaceExtraConfigJson rather than for a raw list.
     */
    private val nullableListOfSpaceExtraConfigJsonAdapter: JsonAdapter<List<SpaceExtraConfigJson>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                SpaceExtraConfigJson::class.java,
            ),
            emptySet(),
            "spaceExtraConfig",
        )

    @Volatile
    private var constructorRef: Constructor<SpaceInfoJson>? = null

    override fun toString(): String =
        buildString(35) {
            append("GeneratedJsonAdapter(").append("SpaceInfoJson").append(')')
        }

    override fun fromJson(reader: JsonReader): SpaceInfoJson {
        var spaceCode: String? = null
        var spaceName: String? = null
        var specInfo: SpecInfoJson? = null
        var locInfo: LocInfoJson? = null
        var recallSourceInfo: RecallSourceInfoJson? = null
        var spaceExtraConfig: List<SpaceExtraConfigJson>? = null
        // Each set bit marks a parameter that has not been read yet
        var bitCaster: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An explicit JSON null also clears its bit, so a null sent in the payload is passed
            // on as null instead of being replaced by a default.
            when (reader.selectName(options)) {
                0 -> {
                    spaceCode = nullableStringAdapter.fromJson(reader)
                    bitCaster = bitCaster and 1.inv()
                }

                1 -> {
                    spaceName = nullableStringAdapter.fromJson(reader)
                    bitCaster = bitCaster and 2.inv()
                }

                2 -> {
                    specInfo = nullableSpecInfoJsonAdapter.fromJson(reader)
                    bitCaster = bitCaster and 4.inv()
                }

                3 -> {
                    locInfo = nullableLocInfoJsonAdapter.fromJson(reader)
                    bitCaster = bitCaster and 8.inv()
                }

                4 -> {
                    recallSourceInfo = nullableRecallSourceInfoJsonAdapter.fromJson(reader)
                    bitCaster = bitCaster and 0x10.inv()
                }

                5 -> {
                    spaceExtraConfig = nullableListOfSpaceExtraConfigJsonAdapter.fromJson(reader)
                    bitCaster = bitCaster and 0x20.inv()
                }

                -1 -> {
                    // Unknown names and their values, including nested objects or arrays, are
                    // consumed so the loop can go on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -64 is -1 with its low six bits cleared, which is reached only when all six keys were
        // read.
        return if (bitCaster == -64) {
            // All parameters present; we can call the constructor directly
            SpaceInfoJson(
                spaceCode = spaceCode,
                spaceName = spaceName,
                specInfo = specInfo,
                locInfo = locInfo,
                recallSourceInfo = recallSourceInfo,
                spaceExtraConfig = spaceExtraConfig,
            )
        } else {
            // At least one parameter is missing; we must use the reflective constructor
            val constructor =
                this.constructorRef ?: SpaceInfoJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    SpecInfoJson::class.java,
                    LocInfoJson::class.java,
                    RecallSourceInfoJson::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }

            // The mask is passed as the extra int, and each bit still set tells Kotlin's synthetic
            // constructor to use that parameter's default. For example, if only spaceCode and
            // specInfo were present, -1 & ~1 & ~4 = -6, so spaceName, locInfo, recallSourceInfo
            // and spaceExtraConfig take their defaults; the trailing null fills the marker
            // parameter.
            constructor.newInstance(
                spaceCode,
                spaceName,
                specInfo,
                locInfo,
                recallSourceInfo,
                spaceExtraConfig,
                bitCaster,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: SpaceInfoJson?,
    ) {
        // Only non-null values are accepted here; callers that need to write null must use
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six names are written even when their values are null; whether those nulls appear in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("spaceCode")
        nullableStringAdapter.toJson(writer, value.spaceCode)
        writer.name("spaceName")
        nullableStringAdapter.toJson(writer, value.spaceName)
        writer.name("specInfo")
        nullableSpecInfoJsonAdapter.toJson(writer, value.specInfo)
        writer.name("locInfo")
        nullableLocInfoJsonAdapter.toJson(writer, value.locInfo)
        writer.name("recallSourceInfo")
        nullableRecallSourceInfoJsonAdapter.toJson(writer, value.recallSourceInfo)
        writer.name("spaceExtraConfig")
        nullableListOfSpaceExtraConfigJsonAdapter.toJson(writer, value.spaceExtraConfig)
        writer.endObject()
    }
}
