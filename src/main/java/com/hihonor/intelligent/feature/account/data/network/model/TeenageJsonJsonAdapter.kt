/*
 * Converts TeenageJson to and from JSON with Moshi's streaming reader and writer. When reading, it
 * matches each field name against a fixed option list and hands the value to a String adapter
 * taken from the supplied Moshi instance. Unknown names are skipped. When writing, it emits a
 * one-field object.
 */
package com.hihonor.intelligent.feature.account.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TeenageJsonJsonAdapter(moshi: Moshi) : JsonAdapter<TeenageJson>() {
    /**
     * In selectName results, index 0 means oathType and -1 means any other name.
     */
    val options: JsonReader.Options = JsonReader.Options.of("oathType")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "oathType")

    override fun fromJson(reader: JsonReader): TeenageJson {
        var oathType: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails here at once, while an absent key fails only after the loop
                // ends; if the key repeats, the last value wins.
                0 -> oathType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("oathType", "oathType", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For an input of {} the loop never runs, so oathType stays null and missingProperty is
        // thrown.
        return TeenageJson(
            oathType = oathType ?: throw Util.missingProperty("oathType", "oathType", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TeenageJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("oathType")
        stringAdapter.toJson(writer, value.oathType)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TeenageJson)"
}
