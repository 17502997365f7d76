/*
 * Converts FeaturedCategoryReq to and from a JSON object with a single privacySwitch key through
 * Moshi. fromJson reads that key with a nullable Int adapter and skips every other key. A one-bit
 * mask shows whether privacySwitch appeared. If it did, the plain constructor is called; if not, a
 * reflectively found, cached defaults constructor receives the mask so the class supplies its
 * default. toJson writes the one key.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FeaturedCategoryReqJsonAdapter(moshi: Moshi) : JsonAdapter<FeaturedCategoryReq>() {
    /**
     * 41 is the exact length: 21 for "GeneratedJsonAdapter(", 19 for the class name and 1 for ")".
     */
    public override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(")
        append("FeaturedCategoryReq")
        append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("privacySwitch")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "privacySwitch")

    @Volatile
    private var constructorRef: Constructor<FeaturedCategoryReq>? = null

    @Suppress("UNCHECKED_CAST")
    public override fun fromJson(reader: JsonReader): FeaturedCategoryReq {
        var privacySwitch: Int? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    privacySwitch = this.nullableIntAdapter.fromJson(reader)
                    // Clearing bit 0 marks privacySwitch as present, even when its JSON value is
                    // null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"privacySwitch":1} turns -1 into 0xfffffffe, so the plain constructor is used;
        // {} or {"other":2} keeps -1 and goes to the reflective branch.
        if (mask0 == 0xfffffffe.toInt()) {
            return FeaturedCategoryReq(
                privacySwitch = privacySwitch,
            )
        } else {
            val localConstructor: Constructor<FeaturedCategoryReq> = this.constructorRef ?:
            FeaturedCategoryReq::class.java.getDeclaredConstructor(Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                privacySwitch,
                mask0,
                null,
            )
        }
    }

    /**
     * Throws on a null object; use nullSafe() for nullable values. A null privacySwitch is passed
     * on, and Moshi's writer omits it unless serializeNulls is set.
     */
    public override fun toJson(writer: JsonWriter, value_: FeaturedCategoryReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("privacySwitch")
        this.nullableIntAdapter.toJson(writer, value_.privacySwitch)
        writer.endObject()
    }
}
