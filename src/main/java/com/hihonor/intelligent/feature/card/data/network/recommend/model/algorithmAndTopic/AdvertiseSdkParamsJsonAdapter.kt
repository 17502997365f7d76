/*
 * Converts AdvertiseSdkParams to and from a JSON object with four string keys, all handled by one
 * shared String adapter. fromJson records in a bit mask which keys appeared, then uses the plain
 * constructor when all four did, or a reflectively found, cached constructor that fills absent
 * ones with their null defaults. toJson always writes all four keys in the same order.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

class AdvertiseSdkParamsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdvertiseSdkParams>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "appId",
            "type",
            "key",
            "path",
        )

    /**
     * One String adapter serves all four fields; "appId" is only the field name passed to the
     * lookup, not a limit on which keys it reads.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "appId",
        )

    @Volatile
    private var constructorRef: Constructor<AdvertiseSdkParams>? = null

    override fun fromJson(reader: JsonReader): AdvertiseSdkParams {
        // Each of the four keys clears bit 1 shl its index; with only appId and path present the
        // mask ends as 0xfffffff6, leaving bits 1 and 2 set for type and key.
        var mask0 = -1
        var appId: String? = null
        var type: String? = null
        var key: String? = null
        var path: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    appId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    key = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    path = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 (-16 as Int) means all four low bits were cleared, that is, every key was
        // present; in every other case the mask, passed on to the constructor, marks the missing
        // fields that take their defaults.
        if (mask0 == 0xfffffff0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return AdvertiseSdkParams(
                appId = appId,
                type = type,
                key = key,
                path = path,
            )
        } else {
            // The constructor looked up here takes the four strings, the Int mask and a
            // DefaultConstructorMarker, matching the order of the arguments passed to newInstance
            // below.
            @Suppress("UNCHECKED_CAST")
            var constructor = constructorRef
            if (constructor == null) {
                // This code is only executed the first time we deserialize class.
                @Suppress("UNCHECKED_CAST")
                constructor = AdvertiseSdkParams::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    DefaultConstructorMarker::class.java
                )
                this.constructorRef = constructor
            }
            // Call the constructor with provided arguments
            return constructor.newInstance(
                appId, type, key, path, mask0,
                null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        json: AdvertiseSdkParams?
    ) {
        // Writing a null value throws instead of emitting JSON null; use nullSafe() on this
        // adapter when the value may be null.
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Null fields are still written under their keys, so all four keys appear in every output
        // object.
        writer.beginObject()
        writer.name("appId")
        stringAdapter.toJson(writer, json.appId)

        writer.name("type")
        stringAdapter.toJson(writer, json.type)

        writer.name("key")
        stringAdapter.toJson(writer, json.key)

        writer.name("path")
        stringAdapter.toJson(writer, json.path)

        writer.endObject()
    }

    /**
     * Capacity 40 equals "GeneratedJsonAdapter(" (21) plus "AdvertiseSdkParams" (18) plus ")" (1).
     */
    override fun toString(): String =
        buildString(
            capacity = 40,
        ) {
            append("GeneratedJsonAdapter(").append("AdvertiseSdkParams").append(')')
        }
}
