/*
 * Converts SpaceInfoJson to and from JSON, handing each field to an adapter obtained from the
 * Moshi instance, including a parameterized List adapter for the extra configs. fromJson tracks
 * only spaceExtraConfig and recallSourceInfo in its mask. spaceCode and locInfo have no defaults
 * and simply stay null when absent. If both defaulted fields were read, the plain constructor is
 * used. Otherwise a cached reflective defaults constructor fills the gaps.
 */
package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

/**
 * Generated JsonAdapter for [SpaceInfoJson]
 */
class SpaceInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SpaceInfoJson>() {

    private val options = JsonReader.Options.of("spaceCode", "locInfo", "spaceExtraConfig", "recallSourceInfo")
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "spaceCode")
    private val locInfoAdapter = moshi.adapter<LocInfoJson?>(LocInfoJson::class.java, emptySet(), "locInfo")
    /**
     * The parameterized type keeps the element type, so each list entry goes through the
     * SpaceExtraConfigJson adapter.
     */
    private val spaceExtraConfigAdapter = moshi.adapter<List<SpaceExtraConfigJson>?>(
        Types.newParameterizedType(List::class.java, SpaceExtraConfigJson::class.java),
        emptySet(),
        "spaceExtraConfig"
    )
    private val recallSourceInfoAdapter = moshi.adapter<RecallSourceInfoJson?>(RecallSourceInfoJson::class.java, emptySet(), "recallSourceInfo")

    override fun fromJson(reader: JsonReader): SpaceInfoJson {
        var mask = -1
        var spaceCode: String? = null
        var locInfo: LocInfoJson? = null
        var spaceExtraConfig: List<SpaceExtraConfigJson>? = null
        var recallSourceInfo: RecallSourceInfoJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No mask bit is cleared here. Bits 0 and 1 belong to spaceCode and locInfo, which
                // declare no default.
                0 -> {
                    // spaceCode
                    spaceCode = stringAdapter.fromJson(reader)
                }
                1 -> {
                    // locInfo
                    locInfo = locInfoAdapter.fromJson(reader)
                }
                2 -> {
                    // spaceExtraConfig
                    spaceExtraConfig = spaceExtraConfigAdapter.fromJson(reader)
                    // Bit 2 matches spaceExtraConfig, the third constructor parameter.
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    // recallSourceInfo
                    recallSourceInfo = recallSourceInfoAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFF3 has only bits 2 and 3 cleared. If the JSON carries recallSourceInfo but no
        // spaceExtraConfig, the mask stays 0xFFFFFFF7. The reflective path then runs and
        // spaceExtraConfig gets its null default.
        return if (mask == 0xFFFFFFF3.toInt()) {
            // Every defaulted property was read
            SpaceInfoJson(
                spaceCode,
                locInfo,
                spaceExtraConfig,
                recallSourceInfo
            )
        } else {
            // Construct via reflection so that missing properties keep their default values
            val constructor = DEFAULT_CONSTRUCTOR ?: SpaceInfoJson::class.java.getDeclaredConstructor(
                String::class.java, LocInfoJson::class.java, List::class.java, RecallSourceInfoJson::class.java,
                Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java
            ).also { DEFAULT_CONSTRUCTOR = it }

            // The arguments follow the declared parameter order, then come the mask and a null
            // DefaultConstructorMarker.
            constructor.newInstance(
                spaceCode,
                locInfo,
                spaceExtraConfig,
                recallSourceInfo,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SpaceInfoJson?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("spaceCode")
        stringAdapter.toJson(writer, value.spaceCode)
        writer.name("locInfo")
        locInfoAdapter.toJson(writer, value.locInfo)
        writer.name("spaceExtraConfig")
        spaceExtraConfigAdapter.toJson(writer, value.spaceExtraConfig)
        writer.name("recallSourceInfo")
        recallSourceInfoAdapter.toJson(writer, value.recallSourceInfo)
        writer.endObject()
    }

    /**
     * 35 is the exact length of the built text.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(")
        append("SpaceInfoJson")
        append(')')
    }

    /**
     * Shared by all fromJson calls on this adapter. It is filled on the first call that misses a
     * defaulted field.
     */
    @Volatile
    private var DEFAULT_CONSTRUCTOR: Constructor<SpaceInfoJson>? = null
}
