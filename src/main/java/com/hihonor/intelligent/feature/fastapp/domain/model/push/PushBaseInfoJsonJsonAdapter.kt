/*
 * Converts PushBaseInfoJson to and from a JSON object, with one shared String? adapter handling
 * all eight fields. fromJson accepts keys in any order, skips unknown ones and records in a bit
 * mask which known keys appeared. When all eight appeared it calls the primary constructor;
 * otherwise it calls a Kotlin defaults constructor, which it looks up by reflection and caches.
 * toJson writes the eight names in declaration order.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PushBaseInfoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PushBaseInfoJson>() {
    /**
     * Position in this list is the index selectName returns, and it must match the when branches
     * and mask bits in fromJson: index n clears bit n.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "resourceType",
            "relativeId",
            "sourceType",
            "serviceUid",
            "cpId",
            "cpName",
            "uniqueId",
            "launchId",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "resourceType")

    @Volatile
    private var constructorRef: Constructor<PushBaseInfoJson>? = null

    /**
     * Capacity 38 equals the exact length of the built string.
     */
    override fun toString(): String =
        buildString(38) {
            append("GeneratedJsonAdapter(")
            append("PushBaseInfoJson")
            append(')')
        }

    override fun fromJson(reader: JsonReader): PushBaseInfoJson {
        var resourceType: String? = null
        var relativeId: String? = null
        var sourceType: String? = null
        var serviceUid: String? = null
        var cpId: String? = null
        var cpName: String? = null
        var uniqueId: String? = null
        var launchId: String? = null
        // -1 has all bits set; each set bit marks a field not yet read, so bits 0 to 7 track the
        // eight parameters in order.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    resourceType = nullableStringAdapter.fromJson(reader)
                    // A key present with JSON null still clears its bit, so it counts as given
                    // even though the value is null.
                    mask = mask and 1.inv()
                }
                1 -> {
                    relativeId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    sourceType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    serviceUid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    cpId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    cpName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    uniqueId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    launchId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
            }
        }
        reader.endObject()

        // -256 is -1 with bits 0 to 7 cleared, meaning all eight keys were present; reading only
        // resourceType and cpId leaves -18, which goes to the reflective path.
        if (mask == -256) {
            return PushBaseInfoJson(
                resourceType,
                relativeId,
                sourceType,
                serviceUid,
                cpId,
                cpName,
                uniqueId,
                launchId,
            )
        }

        var constructor = constructorRef
        if (constructor == null) {
            // The Kotlin defaults constructor takes the eight values, an int mask whose set bits
            // request each parameter's default, and a marker parameter, which the trailing null
            // fills.
            constructor =
                PushBaseInfoJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
            constructorRef = constructor
        }

        return constructor.newInstance(
            resourceType,
            relativeId,
            sourceType,
            serviceUid,
            cpId,
            cpName,
            uniqueId,
            launchId,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: PushBaseInfoJson?) {
        if (value_ == null) {
            // Null input is rejected here; callers that need null output wrap this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written even for null values; whether a null pair appears in the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("resourceType")
        nullableStringAdapter.toJson(writer, value_.resourceType)
        writer.name("relativeId")
        nullableStringAdapter.toJson(writer, value_.relativeId)
        writer.name("sourceType")
        nullableStringAdapter.toJson(writer, value_.sourceType)
        writer.name("serviceUid")
        nullableStringAdapter.toJson(writer, value_.serviceUid)
        writer.name("cpId")
        nullableStringAdapter.toJson(writer, value_.cpId)
        writer.name("cpName")
        nullableStringAdapter.toJson(writer, value_.cpName)
        writer.name("uniqueId")
        nullableStringAdapter.toJson(writer, value_.uniqueId)
        writer.name("launchId")
        nullableStringAdapter.toJson(writer, value_.launchId)
        writer.endObject()
    }
}
