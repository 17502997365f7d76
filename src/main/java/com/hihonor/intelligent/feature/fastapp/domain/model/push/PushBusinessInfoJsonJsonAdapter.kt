/*
 * Converts PushBusinessInfoJson to and from JSON by handing each field to a Moshi adapter for its
 * type, and the supplied Moshi instance resolves the adapters for the two nested object types.
 * fromJson follows the same mask scheme as the base-info adapter, with bits 0 to 3 marking unread
 * fields. A full read uses the primary constructor, and a partial one goes through the cached
 * defaults constructor. toJson writes all four names in declaration order.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PushBusinessInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PushBusinessInfoJson>() {

    /**
     * Index order here drives the when branches and mask bits below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "adInfo",
            "algoInfo",
            "promoteTarget",
            "deliverType"
        )

    private val nullableAdvertiseBaseAdInfoJsonAdapter: JsonAdapter<AdvertiseBaseAdInfoJson?> =
        moshi.adapter(AdvertiseBaseAdInfoJson::class.java, emptySet(), "adInfo")

    private val nullableAdvertiseBaseAlgoInfoJsonAdapter: JsonAdapter<AdvertiseBaseAlgoInfoJson?> =
        moshi.adapter(AdvertiseBaseAlgoInfoJson::class.java, emptySet(), "algoInfo")

    /**
     * javaObjectType selects the boxed Integer, so the adapter can return null for a JSON null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "promoteTarget")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "deliverType")

    /**
     * Cached after the first partial read; volatile so other threads see the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PushBusinessInfoJson>? = null

    /**
     * 42 is the exact length of the built string.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(")
        append("PushBusinessInfoJson")
        append(')')
    }

    override fun fromJson(reader: JsonReader): PushBusinessInfoJson {
        var adInfo: AdvertiseBaseAdInfoJson? = null
        var algoInfo: AdvertiseBaseAlgoInfoJson? = null
        var promoteTarget: Int? = null
        var deliverType: String? = null
        // Starts with all bits set; reading key n clears bit n.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    adInfo = nullableAdvertiseBaseAdInfoJsonAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    algoInfo = nullableAdvertiseBaseAlgoInfoJsonAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    promoteTarget = nullableIntAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    deliverType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()

        // -16 is -1 with bits 0 to 3 cleared, meaning all four keys were present. If only
        // deliverType was read, the mask is -9 and the defaults constructor is used.
        if (mask == -16) {
            return PushBusinessInfoJson(adInfo, algoInfo, promoteTarget, deliverType)
        }

        var currentConstructor = constructorRef
        if (currentConstructor == null) {
            // The parameter list must match the defaults constructor: Integer for the nullable
            // promoteTarget, then primitive int for the mask, then the marker type.
            currentConstructor = PushBusinessInfoJson::class.java.getDeclaredConstructor(
                AdvertiseBaseAdInfoJson::class.java,
                AdvertiseBaseAlgoInfoJson::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = currentConstructor
        }

        // null fills the marker slot, and set mask bits make the constructor apply defaults for
        // those parameters.
        val objectGot = currentConstructor.newInstance(
            adInfo, algoInfo, promoteTarget, deliverType, mask, null
        )
        return objectGot as PushBusinessInfoJson
    }

    override fun toJson(writer: JsonWriter, value_: PushBusinessInfoJson?) {
        if (value_ == null) {
            // Null input is rejected; wrap the adapter with nullSafe() to write a JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("adInfo")
        nullableAdvertiseBaseAdInfoJsonAdapter.toJson(writer, value_.adInfo)
        writer.name("algoInfo")
        nullableAdvertiseBaseAlgoInfoJsonAdapter.toJson(writer, value_.algoInfo)
        writer.name("promoteTarget")
        nullableIntAdapter.toJson(writer, value_.promoteTarget)
        writer.name("deliverType")
        nullableStringAdapter.toJson(writer, value_.deliverType)
        writer.endObject()
    }
}
