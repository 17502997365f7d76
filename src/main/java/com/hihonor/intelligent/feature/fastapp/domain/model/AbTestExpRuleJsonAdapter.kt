/*
 * Converts AbTestExpRule to and from JSON for Moshi, with field adapters resolved once in the
 * constructor. fromJson matches names against a prebuilt options table and skips unknown ones. It
 * then builds the rule directly, since no property has a default. expGroupId must be present and
 * non-null, while policy may be absent or null.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AbTestExpRuleJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AbTestExpRule>() {
    /**
     * Index order here defines the fromJson cases: 0 is expGroupId and 1 is policy.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("expGroupId", "policy")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "expGroupId")

    private val nullablePolicyExpAdapter: JsonAdapter<PolicyExp?> =
            moshi.adapter(PolicyExp::class.java, emptySet(), "policy")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AbTestExpRule").append(')')
    }

    override fun fromJson(reader: JsonReader): AbTestExpRule {
        var expGroupId: String? = null
        var policy: PolicyExp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for expGroupId fails at once, naming the property and the reader
                // path.
                0 -> {
                    expGroupId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("expGroupId", "expGroupId", reader)
                }
                // policy stays null both when its name is absent and when its value is null.
                1 -> policy = nullablePolicyExpAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A missing expGroupId is reported only after the whole object has been consumed, so the
        // error carries the reader position at the object's end.
        return AbTestExpRule(
                expGroupId = expGroupId ?: throw Util.missingProperty("expGroupId", "expGroupId",
                reader), policy = policy)
    }

    override fun toJson(writer: JsonWriter, value_: AbTestExpRule?) {
        // Null rules are refused; wrap this adapter with nullSafe() to write them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("expGroupId")
        stringAdapter.toJson(writer, value_.expGroupId)
        writer.name("policy")
        nullablePolicyExpAdapter.toJson(writer, value_.policy)
        writer.endObject()
    }
}
