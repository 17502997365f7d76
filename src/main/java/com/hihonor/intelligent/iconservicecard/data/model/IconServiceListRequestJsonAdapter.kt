/*
 * Reads and writes IconServiceListRequest as a JSON object with six keys. Reading any of the first
 * five keys clears one bit of a mask, while the sixth, supportDiaglogIntoPieces, is only stored.
 * Once the object ends, the mask decides whether the primary constructor or the cached defaults
 * constructor builds the result. Writing emits all six keys in declaration order through three
 * shared value adapters.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class IconServiceListRequestJsonAdapter(
    moshi: Moshi,
) : com.squareup.moshi.JsonAdapter<IconServiceListRequest>() {
    /**
     * selectName returns indexes 0 to 5 in this order, and both the when branches and the mask
     * bits are keyed to them, so inserting a key here means shifting both.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of(
            "isFirstRequest",
            "recommendSwitch",
            "ueoSwitch",
            "onlyBindWithDevice",
            "filter",
            "supportDiaglogIntoPieces")

    /**
     * Shared by isFirstRequest and onlyBindWithDevice. javaObjectType requests the boxed Integer
     * adapter to match the nullable Int? properties.
     */
    private val isFirstRequestAdapter: com.squareup.moshi.JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "isFirstRequest")


    /**
     * One adapter serves recommendSwitch, ueoSwitch and supportDiaglogIntoPieces, since all three
     * are String?.
     */
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String?> =
            moshi.adapter(kotlin.String::class.java, emptySet(), "recommendSwitch")


    private val filterAdapter: com.squareup.moshi.JsonAdapter<Filter?> =
            moshi.adapter(Filter::class.java, emptySet(), "filter")


    /**
     * Looked up once, on the first body that lacks one of the five defaulted keys, and reused
     * after that. Concurrent first reads may each store it.
     */
    @Volatile
    private var constructorRef: Constructor<IconServiceListRequest>? = null

    /**
     * Capacity 44 is the 21 + 22 + 1 characters of the label.
     */
    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("IconServiceListRequest").append(')')
        }

    override fun fromJson(reader: com.squareup.moshi.JsonReader) = reader.run {
        var isFirstRequest: Int? = null
        var recommendSwitch: String? = null
        var ueoSwitch: String? = null
        var onlyBindWithDevice: Int? = null
        var filter: Filter? = null
        var supportDiaglogIntoPieces : String? = null
        // Starts with all bits set. Bits 0 to 4 are cleared as keys 0 to 4 are read, even when a
        // value is JSON null.
        var mask0 = -1
        reader.beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                0 -> {
                    // isFirstRequest
                    isFirstRequest = isFirstRequestAdapter.fromJson(reader)
                    // A repeated key overwrites the earlier value, and its bit stays cleared.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    // recommendSwitch
                    recommendSwitch = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    // ueoSwitch
                    ueoSwitch = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    // onlyBindWithDevice
                    onlyBindWithDevice = isFirstRequestAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    // filter
                    filter = filterAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // supportDiaglogIntoPieces (no default value, so no mask bit)
                    supportDiaglogIntoPieces = stringAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip.
                    skipName()
                    // skipValue consumes the whole value, nested objects included, so unknown keys
                    // leave the reader positioned at the next name.
                    skipValue()
                }
            }
        }
        reader.endObject()
        // Example: all five defaulted keys clear bits 0 to 4, leaving 0xffffffe0. A body with only
        // isFirstRequest and filter leaves 0xffffffee and goes to the else branch. In both
        // branches supportDiaglogIntoPieces stays null when absent.
        if (mask0 == 0xffffffe0.toInt()) {
            // All defaulted fields present: call the primary constructor directly
            IconServiceListRequest(
                isFirstRequest = isFirstRequest,
                recommendSwitch = recommendSwitch,
                ueoSwitch = ueoSwitch,
                onlyBindWithDevice = onlyBindWithDevice,
                filter = filter,
                supportDiaglogIntoPieces = supportDiaglogIntoPieces
            )
        } else {
            // Some fields absent: let the synthetic defaults constructor fill them in
            val localConstructor: Constructor<IconServiceListRequest> =
                constructorRef ?:
                IconServiceListRequest::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java, String::class.java, Int::class.javaObjectType, Filter::class.java, String::class.java, Int::class.javaPrimitiveType, com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it
                }
            // Arguments follow the getDeclaredConstructor parameter list: the six properties, then
            // the mask, then null for the marker slot.
            val components: Array<Any?> = arrayOf(
                isFirstRequest,
                recommendSwitch,
                ueoSwitch,
                onlyBindWithDevice,
                filter,
                supportDiaglogIntoPieces,
                mask0,
                null)
            // Every default in IconServiceListRequest is null, so absent keys end up null here
            // just as they would in a direct call.
            localConstructor.newInstance(*components)
        }
    }

    /**
     * A null request throws rather than being written. Otherwise the six keys go out in
     * declaration order, and null values are kept or dropped according to the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: IconServiceListRequest?): Unit = writer.run {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        beginObject()

        writer.name("isFirstRequest")
        isFirstRequestAdapter.toJson(writer, value_.isFirstRequest)
        writer.name("recommendSwitch")
        stringAdapter.toJson(writer, value_.recommendSwitch)
        writer.name("ueoSwitch")
        stringAdapter.toJson(writer, value_.ueoSwitch)
        writer.name("onlyBindWithDevice")
        isFirstRequestAdapter.toJson(writer, value_.onlyBindWithDevice)
        writer.name("filter")
        filterAdapter.toJson(writer, value_.filter)
        writer.name("supportDiaglogIntoPieces")
        stringAdapter.toJson(writer, value_.supportDiaglogIntoPieces)
        endObject()
    }
}
