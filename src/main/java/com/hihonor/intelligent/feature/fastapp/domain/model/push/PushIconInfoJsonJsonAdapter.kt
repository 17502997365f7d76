/*
 * Reads and writes PushIconInfoJson objects with Moshi, delegating each of the three fields to an
 * adapter for its own type that is obtained from the Moshi instance at construction. fromJson
 * walks the object's keys and records which ones were seen in a bit mask. It then calls the
 * primary constructor if every key was seen, or otherwise a reflective default-argument
 * constructor cached in constructorRef. toJson writes the three keys in a fixed order. Unknown
 * keys are skipped, and a repeated key overwrites the earlier value.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A [com.squareup.moshi.JsonAdapter] for [PushIconInfoJson].
 */
class PushIconInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PushIconInfoJson>() {
    /**
     * Default-argument constructor, looked up on first use; two threads may both look it up, but
     * each stores the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PushIconInfoJson>? = null

    /**
     * Positions in this list are the indices selectName returns below, so its order must match the
     * when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("iconBaseInfo", "pstate", "presentInfo")

    private val nullablePushIconBaseInfoAdapter: JsonAdapter<PushIconBaseInfo?> =
        moshi.adapter(PushIconBaseInfo::class.java, emptySet(), "iconBaseInfo")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "pstate")

    private val nullablePushPresentInfoAdapter: JsonAdapter<PushPresentInfo?> =
        moshi.adapter(PushPresentInfo::class.java, emptySet(), "presentInfo")

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("PushIconInfoJson").append(')')
        }

    override fun fromJson(reader: JsonReader): PushIconInfoJson {
        var iconBaseInfo: PushIconBaseInfo? = null
        var pstate: String? = null
        var presentInfo: PushPresentInfo? = null
        // All bits start set; each key read clears its bit, and a bit still set later tells the
        // constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    iconBaseInfo = nullablePushIconBaseInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    pstate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    presentInfo = nullablePushPresentInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is ~7, meaning bits 0 to 2 are all cleared, so every key was present and the primary
        // constructor can take the read values as they are.
        return if (mask0 == -8) {
            PushIconInfoJson(
                iconBaseInfo = iconBaseInfo,
                pstate = pstate,
                presentInfo = presentInfo
            )
        } else {
            // The extra Int parameter carries the mask and the marker type fills the last slot,
            // which is why the call below ends with null.
            val localConstructorRef = this.constructorRef ?:
                PushIconInfoJson::class.java.getDeclaredConstructor(PushIconBaseInfo::class.java,
                    String::class.java, PushPresentInfo::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Example: reading only pstate gives mask0 = -1 and ~2 = -3, so bits 0 and 2 stay set
            // and iconBaseInfo and presentInfo receive their defaults.
            localConstructorRef.newInstance(
                iconBaseInfo,
                pstate,
                presentInfo,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: PushIconInfoJson?) {
        // Null is rejected here; wrapping this adapter with nullSafe() handles a null value before
        // it reaches this method.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written each time; whether a null value shows up in the output follows the
        // writer's serializeNulls setting.
        writer.name("iconBaseInfo")
        nullablePushIconBaseInfoAdapter.toJson(writer, value.iconBaseInfo)
        writer.name("pstate")
        nullableStringAdapter.toJson(writer, value.pstate)
        writer.name("presentInfo")
        nullablePushPresentInfoAdapter.toJson(writer, value.presentInfo)
        writer.endObject()
    }
}
