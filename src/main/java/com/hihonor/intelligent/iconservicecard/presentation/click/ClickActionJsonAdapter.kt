/*
 * Converts ClickAction to and from a JSON object. fromJson gathers fields in any order into
 * nullable locals and skips unknown keys. It then builds the object, using empty strings for an
 * absent deepLink, pkgName or appName. toJson writes all seven keys in a fixed order. The nested
 * parameters object goes through the SdkAction adapter taken from the same Moshi instance.
 */
package com.hihonor.intelligent.iconservicecard.presentation.click

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** GeneratedJsonAdapter for [ClickAction] */
@Suppress("OVERRIDE_DEPRECATION", "DEPRECATION")
internal class ClickActionJsonAdapter(moshi: Moshi) : JsonAdapter<ClickAction>() {
    /**
     * Each name's position here is the number matched by the when in fromJson, so reordering the
     * names breaks the mapping.
     */
    private val options = JsonReader.Options.of("actionType",
        "deepLink", "pkgName", "appName", "minVersionCode", "parameters", "presetId")

    /**
     * Shared by actionType, deepLink, pkgName and appName.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "actionType")

    /**
     * Shared by minVersionCode and presetId, where a JSON null is accepted and stored as null.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(),
        "minVersionCode")

    private val sdkActionAdapter = moshi.adapter<SdkAction>(SdkAction::class.java, emptySet(), "parameters")

    override fun fromJson(reader: JsonReader): ClickAction {
        var actionType: String? = null
        var deepLink: String? = null
        var pkgName: String? = null
        var appName: String? = null
        var minVersionCode: String? = null
        var parameters: SdkAction? = null
        var presetId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws even for fields that have defaults:
                // {"actionType":"a","deepLink":null} fails, while leaving deepLink out yields "".
                0 -> actionType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "actionType", "actionType", reader)
                1 -> deepLink = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deepLink", "deepLink", reader)
                2 -> pkgName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "pkgName", "pkgName", reader)
                3 -> appName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "appName", "appName", reader)
                4 -> minVersionCode = nullableStringAdapter.fromJson(reader)
                // If the nested object lacks type, appId or path, the SdkAction adapter throws and
                // the whole ClickAction fails to parse.
                5 -> parameters = sdkActionAdapter.fromJson(reader)
                6 -> presetId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName returned -1 without consuming the name, so both the name and its
                    // value must be skipped to keep the reader aligned.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key keeps its last value, because each branch overwrites the local. Only a
        // missing actionType throws here.
        return ClickAction(
            actionType = actionType ?: throw Util.missingProperty("actionType", "actionType",
                    reader),
            deepLink =
            deepLink ?: "",
            pkgName =
            pkgName ?: "",
            appName =
            appName ?: "",
            minVersionCode = minVersionCode,
            parameters = parameters,
            presetId = presetId
        )
    }

    override fun toJson(writer: JsonWriter, value_: ClickAction?) {
        if (value_ == null) {
            // Null values are rejected, so callers that need them must wrap this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("actionType")
        // Empty default strings are written as "" rather than left out.
        stringAdapter.toJson(writer, value_.actionType)
        writer.name("deepLink")
        stringAdapter.toJson(writer, value_.deepLink)
        writer.name("pkgName")
        stringAdapter.toJson(writer, value_.pkgName)
        writer.name("appName")
        stringAdapter.toJson(writer, value_.appName)
        writer.name("minVersionCode")
        // A null goes through the writer's null handling, so whether the key appears depends on
        // its serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.minVersionCode)
        writer.name("parameters")
        sdkActionAdapter.toJson(writer, value_.parameters)
        writer.name("presetId")
        nullableStringAdapter.toJson(writer, value_.presetId)
        writer.endObject()
    }

    /**
     * 33 is the length of "GeneratedJsonAdapter(ClickAction)" and serves as the builder's initial
     * capacity.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ClickAction").append(')')
    }
}
