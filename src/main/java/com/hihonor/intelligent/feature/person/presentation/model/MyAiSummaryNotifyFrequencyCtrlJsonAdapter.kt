/*
 * Reads and writes MyAiSummaryNotifyFrequencyCtrl as a JSON object whose only known key is
 * maxShowTimesDaily, which holds a string. fromJson walks the object's names and uses a bit mask
 * to note whether that key appeared. It then builds the result with the plain constructor when the
 * key was seen, or otherwise with a reflective defaults constructor cached in constructorRef.
 * toJson always writes the key.
 */
package com.hihonor.intelligent.feature.person.presentation.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MyAiSummaryNotifyFrequencyCtrlJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MyAiSummaryNotifyFrequencyCtrl>() {
    /**
     * selectName returns 0 for maxShowTimesDaily and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("maxShowTimesDaily")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "maxShowTimesDaily")

    @Volatile
    private var constructorRef: Constructor<MyAiSummaryNotifyFrequencyCtrl>? = null

    override fun fromJson(reader: JsonReader): MyAiSummaryNotifyFrequencyCtrl {
        var result0: String? = null
        // All bits start set. Bit 0 is cleared once maxShowTimesDaily is read, even if its value
        // is null, and a bit still set tells the defaults constructor to use that parameter's
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    result0 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With the key present the mask is 0xfffffffe and the plain constructor runs; with it
        // absent the mask stays -1, so bit 0 is still set.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters specified in the constructor are present.
            MyAiSummaryNotifyFrequencyCtrl(
                result0
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<MyAiSummaryNotifyFrequencyCtrl> =
                this.constructorRef ?:
                        MyAiSummaryNotifyFrequencyCtrl::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments are the read value, the mask and a null marker, matching the signature
            // looked up just above.
            localConstructor.newInstance(
                result0,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MyAiSummaryNotifyFrequencyCtrl?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("maxShowTimesDaily")
        stringAdapter.toJson(writer, value.maxShowTimesDaily)
        writer.endObject()
    }

    /**
     * The capacity of 52 is the exact length of the built text.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("MyAiSummaryNotifyFrequencyCtrl").append(')')
    }
}
