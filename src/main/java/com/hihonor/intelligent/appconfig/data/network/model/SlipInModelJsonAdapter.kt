/*
 * Converts SlipInModel to and from a JSON object with string keys "rank" and "value", both read
 * and written through one shared String adapter. fromJson clears a mask bit for each key it meets,
 * then uses the plain constructor when both keys were seen, or else Kotlin's default-argument
 * constructor, found by reflection and cached. toJson writes both keys in a fixed order.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [SlipInModel].
 */
class SlipInModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SlipInModel>() {
    /**
     * The position in this list is the index that selectName returns, so 0 is rank and 1 is value;
     * reordering it would break the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rank", "value")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "rank")

    /**
     * Set on the first use of the default-argument path; concurrent first calls may each look it
     * up, and later calls reuse whichever one was stored.
     */
    @Volatile
    private var constructorRef: Constructor<SlipInModel>? = null

    override fun fromJson(reader: JsonReader): SlipInModel {
        var rank: String? = null
        var value: String? = null
        // A cleared bit marks a property that was present in the JSON
        var mask0 = -1
        
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    rank = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    value = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // An unknown name is skipped together with its value so the loop can go on to
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        
        // -4 is -1 with bits 0 and 1 cleared, so both keys appeared; for example, only rank
        // present leaves -2, and the code falls through to the reflective path.
        if (mask0 == -4) {
            return SlipInModel(rank, value)
        }
        // Missing properties take their default values through the synthetic constructor
        val localConstructor: Constructor<SlipInModel> = this.constructorRef
            ?: SlipInModel::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Bits still set in mask0 tell the constructor which arguments to replace with
        // SlipInModel's declared defaults; the trailing null fills the marker parameter.
        return localConstructor.newInstance(rank, value, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: SlipInModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rank")
        stringAdapter.toJson(writer, value.rank)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
    
    override fun toString(): String = "GeneratedJsonAdapter(SlipInModel)"
}
