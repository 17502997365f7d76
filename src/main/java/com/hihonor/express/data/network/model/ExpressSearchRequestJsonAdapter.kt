/*
 * Converts ExpressSearchRequest to and from a JSON object with the keys trackingNo and
 * expressScene, using String adapters from the given Moshi instance. Reading fills locals and a
 * bit mask, then builds the object with the plain constructor if expressScene was seen, or else
 * with a reflective constructor that receives the mask. Writing always emits both keys.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExpressSearchRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExpressSearchRequest>() {
    /**
     * selectName reports the index in this list: 0 for trackingNo and 1 for expressScene, matching
     * the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("trackingNo", "expressScene")


    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "trackingNo"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "expressScene")



    /**
     * Looked up on the first read that needs it and reused after that; volatile so that a
     * reference stored by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<ExpressSearchRequest>? = null

    override fun toString(): String {
        // Capacity 42 is the 21-character prefix, plus the 20-character class name, plus the
        // closing parenthesis.
        return buildString(42) {
            append("GeneratedJsonAdapter(").append("ExpressSearchRequest")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ExpressSearchRequest {
        var trackingNo: String? = null
        var expressScene: String? = null
        // All bits start set. Reading expressScene clears bit 1 and turns -1 into -3, which is the
        // value the check after the loop tests.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    trackingNo = stringAdapter.fromJson(reader)
                    if (trackingNo == null) {
                        // An explicit JSON null fails here; a key that never appears fails after
                        // the loop with missingProperty.
                        throw Util.unexpectedNull("trackingNo", "trackingNo", reader)
                    }
                }
                1 -> {
                    expressScene = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -3 means expressScene was read, so every argument is known and no defaults are needed.
        if (mask0 == -3) {
            if(trackingNo==null) {
                throw Util.missingProperty("trackingNo", "trackingNo", reader)
            }
            return ExpressSearchRequest(
                trackingNo = trackingNo,
                expressScene = expressScene,
            )
        }
        // This is the Kotlin default-argument constructor, taking the values, the Int mask and a
        // marker passed as null; the bits still set choose the declared defaults.
        val localConstructor: Constructor<ExpressSearchRequest> = this.constructorRef ?:
        ExpressSearchRequest::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
        if(trackingNo==null) {
            throw Util.missingProperty("trackingNo", "trackingNo", reader)
        }
        return localConstructor.newInstance(
            trackingNo,
            expressScene,
            mask0,
            null
        )
    }

    /**
     * A null value throws, so callers that need to write null must wrap the adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ExpressSearchRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trackingNo")
        stringAdapter.toJson(writer, value.trackingNo)
        writer.name("expressScene")
        nullableStringAdapter.toJson(writer, value.expressScene)
        writer.endObject()
    }
}
