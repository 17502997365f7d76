/*
 * Converts Links to and from a JSON object with five optional keys. Each value is handed to the
 * adapter Moshi supplies for that property's type. fromJson reads the keys in any order into local
 * variables and builds Links once the object ends. toJson writes all five names in a fixed order.
 * selectName reports a key by its position in the options table, so the table and the branch
 * numbers in fromJson must stay in the same order.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LinksJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Links>() {
    /**
     * Each key's position here is what selectName returns, so h5Param is 0 and sdkParam is 4. A
     * new key needs a matching branch in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "h5Param",
            "linkType",
            "nativeParam",
            "quickAppParam",
            "sdkParam",
        )

    private val nullableH5ParamAdapter: JsonAdapter<H5Param?> =
        moshi.adapter(
            H5Param::class.java,
            emptySet(),
            "h5Param",
        )

    /**
     * The boxed Integer type lets an explicit JSON null or a missing linkType stay null instead of
     * failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "linkType",
        )

    private val nullableNativeParamAdapter: JsonAdapter<NativeParam?> =
        moshi.adapter(
            NativeParam::class.java,
            emptySet(),
            "nativeParam",
        )

    private val nullableQuickAppParamAdapter: JsonAdapter<QuickAppParam?> =
        moshi.adapter(
            QuickAppParam::class.java,
            emptySet(),
            "quickAppParam",
        )

    private val nullableSdkParamAdapter: JsonAdapter<SdkParam?> =
        moshi.adapter(
            SdkParam::class.java,
            emptySet(),
            "sdkParam",
        )

    /**
     * 27 is the exact length of the result: 21 for the prefix, 5 for Links and 1 for the closing
     * parenthesis.
     */
    public override fun toString(): String =
        buildString(capacity = 27) {
            append("GeneratedJsonAdapter(")
            append("Links")
            append(')')
        }

    /**
     * A key absent from the input leaves its variable null. A key that appears twice keeps the
     * last value read, because each branch simply reassigns.
     */
    public override fun fromJson(reader: JsonReader): Links {
        var h5Param: H5Param? = null
        var linkType: Int? = null
        var nativeParam: NativeParam? = null
        var quickAppParam: QuickAppParam? = null
        var sdkParam: SdkParam? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 ->
                    h5Param =
                        this.nullableH5ParamAdapter.fromJson(reader)
                1 ->
                    linkType =
                        this.nullableIntAdapter.fromJson(reader)
                2 ->
                    nativeParam =
                        this.nullableNativeParamAdapter.fromJson(reader)
                3 ->
                    quickAppParam =
                        this.nullableQuickAppParamAdapter.fromJson(reader)
                4 ->
                    sdkParam =
                        this.nullableSdkParamAdapter.fromJson(reader)
                -1 -> {
                    // selectName does not consume an unmatched name, so the name is skipped before
                    // its value. Unknown keys are ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Links(
            h5Param = h5Param,
            linkType = linkType,
            nativeParam = nativeParam,
            quickAppParam = quickAppParam,
            sdkParam = sdkParam,
        )
    }

    public override fun toJson(
        writer: JsonWriter,
        value_: Links?,
    ) {
        // Only the Links object itself must be non-null. Null fields are passed on, and the
        // writer's serializeNulls setting decides whether they are written or dropped.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("h5Param")
        this.nullableH5ParamAdapter.toJson(
            writer,
            value_.h5Param,
        )
        writer.name("linkType")
        this.nullableIntAdapter.toJson(
            writer,
            value_.linkType,
        )
        writer.name("nativeParam")
        this.nullableNativeParamAdapter.toJson(
            writer,
            value_.nativeParam,
        )
        writer.name("quickAppParam")
        this.nullableQuickAppParamAdapter.toJson(
            writer,
            value_.quickAppParam,
        )
        writer.name("sdkParam")
        this.nullableSdkParamAdapter.toJson(
            writer,
            value_.sdkParam,
        )
        writer.endObject()
    }
}
