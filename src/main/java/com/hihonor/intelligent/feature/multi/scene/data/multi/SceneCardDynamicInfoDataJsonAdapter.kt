/*
 * Converts SceneCardDynamicInfoData to and from JSON with Moshi, reading only the instanceId key
 * and skipping any others. fromJson records in a bitmask whether the key appeared, then uses that
 * mask to choose the plain constructor or the default-argument one.
 */
package com.hihonor.intelligent.feature.multi.scene.data.multi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SceneCardDynamicInfoDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SceneCardDynamicInfoData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("instanceId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "instanceId")

    @Volatile
    private var constructorRef: Constructor<SceneCardDynamicInfoData>? = null

    /**
     * Capacity 46 equals the length of the built text: 21 + 24 + 1 characters.
     */
    override fun toString(): String =
        buildString(46) {
            append("GeneratedJsonAdapter(").append("SceneCardDynamicInfoData").append(')')
        }

    override fun fromJson(reader: JsonReader): SceneCardDynamicInfoData {
        var instanceId: String? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    instanceId = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 marks instanceId as present, even when its JSON value is
                    // null.
                    mask = mask and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // A mask of 0xfffffffe means the key was seen; otherwise bit 0 is still set and the
        // constructor below substitutes the default null.
        return if (mask == 0xfffffffe.toInt()) {
            SceneCardDynamicInfoData(
                instanceId = instanceId
            )
        } else {
            // Found once through reflection by its parameter list (String, int mask, marker) and
            // cached in constructorRef for later objects.
            val localConstructor: Constructor<SceneCardDynamicInfoData> =
                this.constructorRef ?: SceneCardDynamicInfoData::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                instanceId,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SceneCardDynamicInfoData?) {
        // A null value is rejected; callers that need null output must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("instanceId")
        nullableStringAdapter.toJson(writer, value_.instanceId)
        writer.endObject()
    }
}
