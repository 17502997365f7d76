/*
 * Converts FastAppSearchReq to and from a JSON object through Moshi, using the keys keyWord,
 * serviceType and sort. fromJson matches each key against a prebuilt options table. It reads the
 * value with a shared nullable String adapter or a nullable List<String> adapter, and skips any
 * other key. A bit mask records whether sort appeared. If it did, the normal constructor is
 * called; if not, a reflectively found defaults constructor receives the mask so the class can
 * supply sort itself. toJson writes the three keys in a fixed order.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FastAppSearchReqJsonAdapter(moshi: Moshi) : JsonAdapter<FastAppSearchReq>() {
    /**
     * Capacity 38 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 16 for the
     * class name and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("FastAppSearchReq")
        append(')')
    }

    /**
     * The order here fixes what selectName returns: keyWord 0, serviceType 1, sort 2, and -1 for
     * any key not listed.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("keyWord", "serviceType", "sort")

    /**
     * One adapter serves both keyWord and serviceType; the name argument only labels the field in
     * Moshi's lookup errors.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "keyWord")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(), "sort")

    @Volatile
    private var constructorRef: Constructor<FastAppSearchReq>? = null

    @Suppress("UNCHECKED_CAST")
    public override fun fromJson(reader: JsonReader): FastAppSearchReq {
        var keyWord: String? = null
        var serviceType: String? = null
        var sort: List<String>? = null
        // Only bit 2, for sort, is ever cleared. keyWord and serviceType are passed exactly as
        // read, or null if absent, with no default applied.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    keyWord = this.nullableStringAdapter.fromJson(reader)
                }

                1 -> {
                    serviceType = this.nullableStringAdapter.fromJson(reader)
                }

                2 -> {
                    sort = this.nullableListOfStringAdapter.fromJson(reader)
                    // A sort key that is present but JSON null still clears the bit, so null is
                    // passed instead of any default. A repeated key overwrites the earlier value.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"sort":["a"]} gives -1 and 0xfffffffb = 0xfffffffb, so the direct call is
        // used; {} leaves -1 and takes the reflective path.
        if (mask0 == 0xfffffffb.toInt()) {
            return FastAppSearchReq(
                keyWord = keyWord,
                serviceType = serviceType,
                sort = sort,
            )
        } else {
            // The lookup is cached in constructorRef; two threads on a first call may each look it
            // up, and both store an equivalent constructor. The trailing null passed below fills
            // the marker parameter.
            val localConstructor: Constructor<FastAppSearchReq> = this.constructorRef ?:
            FastAppSearchReq::class.java.getDeclaredConstructor(String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                keyWord,
                serviceType,
                sort,
                mask0,
                null,
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: FastAppSearchReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("keyWord")
        this.nullableStringAdapter.toJson(writer, value_.keyWord)
        writer.name("serviceType")
        this.nullableStringAdapter.toJson(writer, value_.serviceType)
        writer.name("sort")
        this.nullableListOfStringAdapter.toJson(writer, value_.sort)
        writer.endObject()
    }
}
