/*
 * Converts PushExtBizInfoJson to and from JSON. fromJson reads one object, keeps only the
 * resourceSource key, skips all others, and tracks in a bit mask whether the key appeared; toJson
 * always writes resourceSource, even when it is null.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PushExtBizInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PushExtBizInfoJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("resourceSource")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "resourceSource")

    @Volatile
    private var constructorRef: Constructor<PushExtBizInfoJson>? = null

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("PushExtBizInfoJson").append(')') }

    override fun fromJson(reader: JsonReader): PushExtBizInfoJson {
        var resourceSource: String? = null
        // Bit 0 starts set; clearing it records that resourceSource was read, even as an explicit
        // JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    resourceSource = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A present key leaves mask0 at 0x1.inv() (-2) and the plain constructor runs; a missing
        // key leaves -1, routing to the default-filling constructor.
        if (mask0 == 0x1.inv()) {
            return PushExtBizInfoJson(resourceSource)
        } else {
            // The reflected synthetic constructor taking the string, the mask and a marker is
            // resolved once and cached in constructorRef.
            val localConstructor = constructorRef ?: PushExtBizInfoJson::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructor.newInstance(resourceSource, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, json: PushExtBizInfoJson?) {
        // A null object is rejected rather than written as JSON null.
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resourceSource")
        nullableStringAdapter.toJson(writer, json.resourceSource)
        writer.endObject()
    }
}
