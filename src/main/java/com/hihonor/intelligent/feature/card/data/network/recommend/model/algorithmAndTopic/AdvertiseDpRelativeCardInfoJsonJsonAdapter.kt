/*
 * Converts between AdvertiseDpRelativeCardInfoJson and a JSON object with the keys cardBaseInfo
 * and cardParam, handing each value to the Moshi adapter for its type. fromJson reads the keys in
 * any order and records in a bit mask which properties appeared. It then builds the object through
 * the primary constructor, or through Kotlin's synthetic defaults constructor, which it finds by
 * reflection and caches. toJson writes the two keys in the same order as the options table.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

@Suppress("unused", "LongMethod", "RedundantRecordConstructor", "RemoveEmptySecondaryConstructorBody", "RemoveRedundantQualifierName")
class AdvertiseDpRelativeCardInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AdvertiseDpRelativeCardInfoJson>() {

    /**
     * The values selectName returns are the positions in this table, so cardBaseInfo is 0 and
     * cardParam is 1, and that order must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cardBaseInfo",
        "cardParam"
    )


    private val cardBaseInfoAdapter: JsonAdapter<AdvertiseCardBaseInfoJson> =
        moshi.adapter(AdvertiseCardBaseInfoJson::class.java, emptySet(), "cardBaseInfo")


    private val cardParamAdapter: JsonAdapter<AdvertiseCardParamJson> =
        moshi.adapter(AdvertiseCardParamJson::class.java, emptySet(), "cardParam")

    @Volatile
    private var constructorRef: Constructor<AdvertiseDpRelativeCardInfoJson>? = null


    override fun fromJson(reader: JsonReader): AdvertiseDpRelativeCardInfoJson {

        var cardBaseInfo: AdvertiseCardBaseInfoJson? = null
        var cardParam: AdvertiseCardParamJson? = null


        // Every bit of mask0 starts set, and a bit is cleared when its key is read, even if the
        // value is JSON null; bit 0 is cardBaseInfo and bit 1 is cardParam. With both keys
        // present, -1 with bits 0 and 1 cleared is -4, which selects the direct constructor call
        // below.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                0 -> {
                    cardBaseInfo = cardBaseInfoAdapter.fromJson(reader)

                    mask0 = mask0 and (1 shl 0).inv()
                }

                1 -> {
                    cardParam = cardParamAdapter.fromJson(reader)

                    mask0 = mask0 and (1 shl 1).inv()
                }

                -1 -> {
                    // Keys not in options are skipped together with their values, so extra fields
                    // do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }

            }
        }
        reader.endObject()
        // All properties were present: call the primary constructor directly
        if (mask0 == -4) {
            @Suppress("UNCHECKED_CAST")
            return AdvertiseDpRelativeCardInfoJson(
                cardBaseInfo = cardBaseInfo,
                cardParam = cardParam,
            )
        } else {
            val localConstructor: Constructor<AdvertiseDpRelativeCardInfoJson> =
                this.constructorRef ?: AdvertiseDpRelativeCardInfoJson::class.java.getDeclaredConstructor(
                    AdvertiseCardBaseInfoJson::class.java,
                    AdvertiseCardParamJson::class.java,
                    Int::class.javaPrimitiveType,
                    DefaultConstructorMarker::class.java
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                cardBaseInfo,
                cardParam,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AdvertiseDpRelativeCardInfoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("cardBaseInfo")
        cardBaseInfoAdapter.toJson(writer, value.cardBaseInfo)
        writer.name("cardParam")
        cardParamAdapter.toJson(writer, value.cardParam)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AdvertiseDpRelativeCardInfoJson)"
}
