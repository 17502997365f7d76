/*
 * Reads and writes NativeParam as a JSON object whose five keys all hold strings, so one string
 * adapter serves every field. fromJson collects the keys in any order and builds NativeParam when
 * the object ends. toJson writes the five names in the same order as the options table. The branch
 * numbers in fromJson are positions in that table, so the two must be edited together.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NativeParamJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NativeParam>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "appName",
            "deepLink",
            "minAndroidApiLevel",
            "minVersionCode",
            "pkgName",
        )

    /**
     * It is created under the appName label, but it decodes and encodes all five fields, and each
     * field may be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "appName",
        )

    /**
     * 33 matches the result: 21 characters of prefix, 11 for NativeParam and 1 for the closing
     * parenthesis.
     */
    public override fun toString(): String =
        buildString(capacity = 33) {
            append("GeneratedJsonAdapter(")
            append("NativeParam")
            append(')')
        }

    /**
     * A missing key leaves its field null, and a repeated key keeps its last value. For example,
     * {"pkgName":"a","pkgName":"b"} yields pkgName b.
     */
    public override fun fromJson(reader: JsonReader): NativeParam {
        var appName: String? = null
        var deepLink: String? = null
        var minAndroidApiLevel: String? = null
        var minVersionCode: String? = null
        var pkgName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 ->
                    appName =
                        this.nullableStringAdapter.fromJson(
                            reader,
                        )
                1 ->
                    deepLink =
                        this.nullableStringAdapter.fromJson(
                            reader,
                        )
                2 ->
                    minAndroidApiLevel =
                        this.nullableStringAdapter.fromJson(
                            reader,
                        )
                3 ->
                    minVersionCode =
                        this.nullableStringAdapter.fromJson(
                            reader,
                        )
                4 ->
                    pkgName =
                        this.nullableStringAdapter.fromJson(
                            reader,
                        )
                -1 -> {
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // are skipped. This ignores any key outside the table.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NativeParam(
            appName = appName,
            deepLink = deepLink,
            minAndroidApiLevel = minAndroidApiLevel,
            minVersionCode = minVersionCode,
            pkgName = pkgName,
        )
    }

    public override fun toJson(
        writer: JsonWriter,
        value_: NativeParam?,
    ) {
        // Only the NativeParam itself must be non-null. Null fields reach the writer, which writes
        // or omits them according to its serializeNulls setting.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appName")
        this.nullableStringAdapter.toJson(
            writer,
            value_.appName,
        )
        writer.name("deepLink")
        this.nullableStringAdapter.toJson(
            writer,
            value_.deepLink,
        )
        writer.name("minAndroidApiLevel")
        this.nullableStringAdapter.toJson(
            writer,
            value_.minAndroidApiLevel,
        )
        writer.name("minVersionCode")
        this.nullableStringAdapter.toJson(
            writer,
            value_.minVersionCode,
        )
        writer.name("pkgName")
        this.nullableStringAdapter.toJson(
            writer,
            value_.pkgName,
        )
        writer.endObject()
    }
}
