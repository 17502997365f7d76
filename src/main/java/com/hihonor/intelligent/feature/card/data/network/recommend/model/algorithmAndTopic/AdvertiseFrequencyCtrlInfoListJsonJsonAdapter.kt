/*
 * Parses and writes AdvertiseFrequencyCtrlInfoListJson as a JSON object with the string keys
 * frequencyCtrlId and frequencyCtrlFlag, and both properties share one String adapter from Moshi.
 * fromJson clears one mask bit per key it reads. If both bits are clear it calls the primary
 * constructor; otherwise it calls the Kotlin defaults constructor, found by reflection and cached
 * in constructorRef. toJson writes the keys in options order.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

@Suppress("unused", "LongMethod", "RedundantRecordConstructor", "RemoveEmptySecondaryConstructorBody", "RemoveRedundantQualifierName")
class AdvertiseFrequencyCtrlInfoListJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AdvertiseFrequencyCtrlInfoListJson>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "frequencyCtrlId",
        "frequencyCtrlFlag"
    )


    /**
     * One adapter serves both properties because both are plain String.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "frequencyCtrlId")

    @Volatile
    private var constructorRef: Constructor<AdvertiseFrequencyCtrlInfoListJson>? = null


    override fun fromJson(reader: JsonReader): AdvertiseFrequencyCtrlInfoListJson {

        var frequencyCtrlId: String? = null
        var frequencyCtrlFlag: String? = null


        // Bit 0 is frequencyCtrlId and bit 1 is frequencyCtrlFlag. If only frequencyCtrlFlag is
        // present, -1 with bit 1 cleared gives -3, so the defaults constructor runs and
        // frequencyCtrlId takes its default of null. With both keys present the result is -4.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                0 -> {
                    // A repeated key overwrites the earlier value and leaves its bit cleared.
                    frequencyCtrlId = stringAdapter.fromJson(reader)

                    mask0 = mask0 and (1 shl 0).inv()
                }

                1 -> {
                    frequencyCtrlFlag = stringAdapter.fromJson(reader)

                    mask0 = mask0 and (1 shl 1).inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

            }
        }
        reader.endObject()
        // All properties were present: call the primary constructor directly
        if (mask0 == -4) {
            @Suppress("UNCHECKED_CAST")
            return AdvertiseFrequencyCtrlInfoListJson(
                frequencyCtrlId = frequencyCtrlId,
                frequencyCtrlFlag = frequencyCtrlFlag,
            )
        } else {
            val localConstructor: Constructor<AdvertiseFrequencyCtrlInfoListJson> =
                this.constructorRef ?: AdvertiseFrequencyCtrlInfoListJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    DefaultConstructorMarker::class.java
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                frequencyCtrlId,
                frequencyCtrlFlag,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AdvertiseFrequencyCtrlInfoListJson?) {
        // Null top-level values throw here; wrap the adapter with nullSafe() to have Moshi write
        // JSON null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("frequencyCtrlId")
        stringAdapter.toJson(writer, value.frequencyCtrlId)
        writer.name("frequencyCtrlFlag")
        stringAdapter.toJson(writer, value.frequencyCtrlFlag)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AdvertiseFrequencyCtrlInfoListJson)"
}
