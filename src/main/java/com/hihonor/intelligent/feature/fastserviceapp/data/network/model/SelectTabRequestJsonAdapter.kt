/*
 * Converts a SelectTabRequest to and from a JSON object with five keys: categoryType,
 * privacySwitch, categoryCode, requestSource and serviceList. fromJson reads the keys in any
 * order, skips unknown ones and records in a bit mask which fields that have constructor defaults
 * were present. When all of those were present, the primary constructor is called directly;
 * otherwise a reflective defaults constructor, cached in constructorRef, receives the mask. toJson
 * always writes all five keys.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.hihonor.intelligent.feature.fastserviceapp.data.model.FastAppRemainList
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SelectTabRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SelectTabRequest>() {
    /**
     * The position of each name here is the index that selectName returns, so the branches in
     * fromJson must keep this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "categoryType",
            "privacySwitch",
            "categoryCode",
            "requestSource",
            "serviceList",
        )

    /**
     * One adapter serves both categoryType and privacySwitch, and it rejects JSON null for either.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(
            Int::class.java,
            emptySet(),
            "categoryType",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "categoryCode",
        )

    /**
     * This is the only adapter that accepts JSON null, so only serviceList may be null in the
     * payload.
     */
    private val nullableListOfFastAppRemainListAdapter: JsonAdapter<List<FastAppRemainList>?> =
        moshi.adapter<List<FastAppRemainList>?>(
            Types.newParameterizedType(
                List::class.java,
                FastAppRemainList::class.java,
            ),
            emptySet(),
            "serviceList",
        )

    @Volatile
    private var constructorRef: Constructor<SelectTabRequest>? = null

    override fun toString(): String =
        buildString(38) {
            append("GeneratedJsonAdapter(").append("SelectTabRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): SelectTabRequest {
        // Zero is only a placeholder for the non-null Int; if the key is absent, its bit stays set
        // and the constructor's own default replaces it.
        var categoryType: Int = 0
        var privacySwitch: Int? = null
        var categoryCode: String? = null
        var requestSource: String? = null
        var serviceList: List<FastAppRemainList>? = null
        // Each cleared bit marks a parameter with a default value that was present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    categoryType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryType", "categoryType", reader)
                    // Clearing bit 0 marks categoryType as supplied; bits 3 and 4 do the same for
                    // requestSource and serviceList.
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> privacySwitch = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("privacySwitch", "privacySwitch", reader)
                2 -> categoryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryCode", "categoryCode", reader)
                3 -> {
                    requestSource = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestSource", "requestSource", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    // An explicit JSON null still clears bit 4, so null is passed instead of the
                    // default value.
                    serviceList = nullableListOfFastAppRemainListAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If all three keys arrive, mask0 is ~25 (-26) and this branch runs; requestSource is then
        // known to be non-null. For example, with serviceList missing, mask0 is ~9 (-10), and bit
        // 4 stays set.
        if (mask0 == ((1 shl 0) or (1 shl 3) or (1 shl 4)).inv()) {
            // All defaulted parameters were read, so the primary constructor can be used.
            return SelectTabRequest(
                categoryType = categoryType,
                privacySwitch = privacySwitch ?: throw Util.missingProperty("privacySwitch", "privacySwitch", reader),
                categoryCode = categoryCode ?: throw Util.missingProperty("categoryCode", "categoryCode", reader),
                requestSource = requestSource as String,
                serviceList = serviceList,
            )
        }
        // Otherwise use the synthetic defaults constructor so missing values get their defaults.
        val localConstructor: Constructor<SelectTabRequest> =
            this.constructorRef
                ?: SelectTabRequest::class.java
                    .getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
        // The mask goes after the five field values and tells the constructor which defaults to
        // apply. privacySwitch and categoryCode have no default, so a missing one throws here,
        // just as in the direct path.
        return localConstructor.newInstance(
            categoryType,
            privacySwitch ?: throw Util.missingProperty("privacySwitch", "privacySwitch", reader),
            categoryCode ?: throw Util.missingProperty("categoryCode", "categoryCode", reader),
            requestSource,
            serviceList,
            mask0,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: SelectTabRequest?,
    ) {
        // The adapter rejects a null value; callers that need null must wrap it with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("categoryType")
        intAdapter.toJson(writer, value.categoryType)
        writer.name("privacySwitch")
        intAdapter.toJson(writer, value.privacySwitch)
        writer.name("categoryCode")
        stringAdapter.toJson(writer, value.categoryCode)
        writer.name("requestSource")
        stringAdapter.toJson(writer, value.requestSource)
        writer.name("serviceList")
        nullableListOfFastAppRemainListAdapter.toJson(writer, value.serviceList)
        writer.endObject()
    }
}
