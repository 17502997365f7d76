/*
 * Maps a JSON object with one key, dpRelativeCardInfo, to AdvertiseExtInfoJson and back. The
 * nested object goes to the adapter Moshi returns for AdvertiseDpRelativeCardInfoJson. fromJson
 * tracks whether the key was read in a one-bit mask. It uses the primary constructor when the key
 * was read and a cached reflective defaults constructor otherwise. toJson throws on a null value
 * and writes the single key.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

@Suppress("unused", "LongMethod", "RedundantRecordConstructor", "RemoveEmptySecondaryConstructorBody", "RemoveRedundantQualifierName")
class AdvertiseExtInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AdvertiseExtInfoJson>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "dpRelativeCardInfo"
    )


    private val dpRelativeCardInfoAdapter: JsonAdapter<AdvertiseDpRelativeCardInfoJson> =
        moshi.adapter(AdvertiseDpRelativeCardInfoJson::class.java, emptySet(), "dpRelativeCardInfo")

    @Volatile
    private var constructorRef: Constructor<AdvertiseExtInfoJson>? = null


    override fun fromJson(reader: JsonReader): AdvertiseExtInfoJson {

        var dpRelativeCardInfo: AdvertiseDpRelativeCardInfoJson? = null


        // A key given as JSON null still clears bit 0 and takes the primary-constructor path with
        // a null property. A missing key leaves mask0 at -1 and lets the defaults constructor
        // supply its declared null, so both inputs give an equal object.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                0 -> {
                    dpRelativeCardInfo = dpRelativeCardInfoAdapter.fromJson(reader)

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
            return AdvertiseExtInfoJson(
                dpRelativeCardInfo = dpRelativeCardInfo,
            )
        } else {
            val localConstructor: Constructor<AdvertiseExtInfoJson> =
                this.constructorRef ?: AdvertiseExtInfoJson::class.java.getDeclaredConstructor(
                    AdvertiseDpRelativeCardInfoJson::class.java,
                    Int::class.javaPrimitiveType,
                    DefaultConstructorMarker::class.java
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                dpRelativeCardInfo,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AdvertiseExtInfoJson?) {
        // Null top-level values are rejected here; wrapping the adapter with nullSafe() makes
        // Moshi write JSON null instead of calling this method.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("dpRelativeCardInfo")
        dpRelativeCardInfoAdapter.toJson(writer, value.dpRelativeCardInfo)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AdvertiseExtInfoJson)"
}
