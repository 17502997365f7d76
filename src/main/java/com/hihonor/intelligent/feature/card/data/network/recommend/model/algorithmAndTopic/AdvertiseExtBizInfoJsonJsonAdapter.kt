/*
 * Reads and writes AdvertiseExtBizInfoJson as a JSON object with the single key resourceSource,
 * whose value goes through Moshi's String adapter. fromJson notes in a one-bit mask whether the
 * key appeared. It then picks either the primary constructor or a defaults constructor found by
 * reflection. toJson writes the key and its value.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

@Suppress("unused", "LongMethod", "RedundantRecordConstructor", "RemoveEmptySecondaryConstructorBody", "RemoveRedundantQualifierName")
class AdvertiseExtBizInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AdvertiseExtBizInfoJson>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "resourceSource"
    )


    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "resourceSource")

    @Volatile
    private var constructorRef: Constructor<AdvertiseExtBizInfoJson>? = null


    override fun fromJson(reader: JsonReader): AdvertiseExtBizInfoJson {

        var resourceSource: String? = null


        // Bit 0 tracks resourceSource: reading the key turns -1 into -2, so -2 means the key was
        // present. If the key is absent, mask0 stays -1 and the defaults constructor fills
        // resourceSource with its declared default of null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                0 -> {
                    resourceSource = stringAdapter.fromJson(reader)

                    mask0 = mask0 and (1 shl 0).inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

            }
        }
        reader.endObject()
        // All properties were present: call the primary constructor directly
        if (mask0 == -2) {
            @Suppress("UNCHECKED_CAST")
            return AdvertiseExtBizInfoJson(
                resourceSource = resourceSource,
            )
        } else {
            // The Kotlin defaults constructor takes the properties, the mask and a
            // DefaultConstructorMarker passed as null. The lookup is cached in the volatile
            // constructorRef so later parses skip the reflection. Two threads racing here may each
            // look it up and store the same constructor.
            val localConstructor: Constructor<AdvertiseExtBizInfoJson> =
                this.constructorRef ?: AdvertiseExtBizInfoJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    DefaultConstructorMarker::class.java
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                resourceSource,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AdvertiseExtBizInfoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("resourceSource")
        stringAdapter.toJson(writer, value.resourceSource)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AdvertiseExtBizInfoJson)"
}
