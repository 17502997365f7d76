/*
 * Converts QueryResourceByBizCodeRequest to and from a JSON object with four fixed keys, using
 * child adapters taken from Moshi once at construction. fromJson reads the keys in any order and
 * clears a bit in a mask for each defaulted property it meets. It then uses the plain constructor
 * or the defaults-filling constructor, depending on that mask. toJson writes the four keys back in
 * a fixed order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("NAME_SHADOWING", "DEPRECATION")
class QueryResourceByBizCodeRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<QueryResourceByBizCodeRequest>() {
    /**
     * selectName returns the index of a key in this list (0 for bizCode through 3 for
     * bizIndexConditionStr), which the when branches in fromJson depend on, or -1 for any other
     * key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bizCode",
        "privacySwitch", "fetchSize", "bizIndexConditionStr")

    private val bizCodeAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "bizCode")

    /**
     * Also decodes and encodes fetchSize, since both properties are Int.
     */
    private val privacySwitchAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
        emptySet(), "privacySwitch")

    private val bizIndexConditionStrAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "bizIndexConditionStr")

    /**
     * Found by reflection the first time an object lacks a defaulted key, then reused.
     */
    @Volatile
    private var constructorRef: Constructor<QueryResourceByBizCodeRequest>? =
        null

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): QueryResourceByBizCodeRequest {
        var bizCode: String? = null
        var privacySwitch: Int? = null
        var fetchSize: Int? = 0

        var bizIndexConditionStr: String? = null

        reader.beginObject()
        // Starts with all bits set; bit value 4 is cleared once fetchSize is read and bit value 8
        // once bizIndexConditionStr is read, and a bit still set tells the defaults constructor to
        // use the class default for that parameter.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null fails here at once; an absent key fails only after the loop,
                    // with missingProperty.
                    bizCode = bizCodeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bizCode", "bizCode", reader)
                }
                1 -> {
                    privacySwitch = privacySwitchAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("privacySwitch", "privacySwitch", reader)
                }
                2 -> {
                    fetchSize = privacySwitchAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("fetchSize", "fetchSize", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    bizIndexConditionStr = bizIndexConditionStrAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // Every defaulted property was read: the primary constructor can be used directly
        return if (mask0 == -13) {
            QueryResourceByBizCodeRequest(bizCode ?: throw Util.missingProperty("bizCode", "bizCode", reader),
                privacySwitch ?: throw Util.missingProperty("privacySwitch", "privacySwitch", reader),
                fetchSize!!, bizIndexConditionStr)
        } else {
            // Missing defaulted properties are filled in by the synthetic defaults constructor
            val jvmConstructor = constructorRef ?: QueryResourceByBizCodeRequest::class.java.getDeclaredConstructor(
                String::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }

            // The trailing mask0 and null fill the bitmask and marker parameters; fetchSize may
            // still be 0 here, but that value is ignored while its bit is set.
            jvmConstructor.newInstance(bizCode ?: throw Util.missingProperty("bizCode",
                "bizCode", reader),
                privacySwitch ?: throw Util.missingProperty("privacySwitch", "privacySwitch",
                    reader), fetchSize, bizIndexConditionStr, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter,
                        value: QueryResourceByBizCodeRequest?) {
        val tempValue = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("bizCode")
        bizCodeAdapter.toJson(writer, tempValue.bizCode)
        writer.name("privacySwitch")
        privacySwitchAdapter.toJson(writer, tempValue.privacySwitch)
        writer.name("fetchSize")
        privacySwitchAdapter.toJson(writer, tempValue.fetchSize)
        writer.name("bizIndexConditionStr")
        bizIndexConditionStrAdapter.toJson(writer, tempValue.bizIndexConditionStr)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 51 is the exact length of the result: 21 for the prefix, 29 for the
        // class name and 1 for the parenthesis.
        return StringBuilder(51).apply {
            append("GeneratedJsonAdapter(")
            append("QueryResourceByBizCodeRequest").append(')')
        }.toString()
    }
}
