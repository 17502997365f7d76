/*
 * Converts QueryValidPopRequest to and from a JSON object with three integer fields and an integer
 * array. fromJson walks the object once, maps each key to an index through options, decodes values
 * with a shared Int adapter or an array adapter, and skips unknown keys. All four fields are
 * required: a JSON null throws inside the loop, and an absent key throws when the object is built.
 * toJson writes all four keys in declaration order.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class QueryValidPopRequestJsonAdapter(moshi: Moshi) : JsonAdapter<QueryValidPopRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("privacySwitch", "ueoSwitch",
        "popApp", "popTypeList")

    /**
     * One adapter serves privacySwitch, ueoSwitch and popApp.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "privacySwitch")

    /**
     * Asks for an array of boxed Integer (javaObjectType), matching Array<Int>, which is Integer[]
     * on the JVM rather than int[].
     */
    private val intArrayAdapter: JsonAdapter<Array<Int>> = moshi.adapter(Types.arrayOf(Int::class.javaObjectType),
        emptySet(), "popTypeList")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("QueryValidPopRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): QueryValidPopRequest {
        var privacySwitch: Int? = null
        var ueoSwitch: Int? = null
        var popApp: Int? = null
        var popTypeList: Array<Int>? = null
        reader.beginObject()
        // A key that appears twice keeps its last value; absent keys are caught only after the
        // loop ends.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> privacySwitch = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("privacySwitch", "privacySwitch", reader)
                1 -> ueoSwitch = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ueoSwitch", "ueoSwitch", reader)
                2 -> popApp = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("popApp", "popApp", reader)
                3 -> popTypeList = this.intArrayAdapter.fromJson(reader) ?: throw Util.unexpectedNull("popTypeList", "popTypeList", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // For example, {"privacySwitch":1,"ueoSwitch":0,"popApp":2} has no popTypeList, so the
        // last argument throws missingProperty.
        return QueryValidPopRequest(
            privacySwitch = privacySwitch ?: throw Util.missingProperty("privacySwitch", "privacySwitch", reader),
            ueoSwitch = ueoSwitch ?: throw Util.missingProperty("ueoSwitch", "ueoSwitch", reader),
            popApp = popApp ?: throw Util.missingProperty("popApp", "popApp", reader),
            popTypeList = popTypeList ?: throw Util.missingProperty("popTypeList", "popTypeList", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: QueryValidPopRequest?) {
        // Nullable values need this adapter wrapped with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("privacySwitch")
        this.intAdapter.toJson(writer, value.privacySwitch)
        writer.name("ueoSwitch")
        this.intAdapter.toJson(writer, value.ueoSwitch)
        writer.name("popApp")
        this.intAdapter.toJson(writer, value.popApp)
        writer.name("popTypeList")
        this.intArrayAdapter.toJson(writer, value.popTypeList)
        writer.endObject()
    }
}
