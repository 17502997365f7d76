/*
 * Moshi adapter for AbTestExpRule. It reads an object field by field, using the Options index to
 * pick each property. expGroupId must be present and non-null, policy may be null or absent, and
 * unknown names are skipped. Writing always emits both names in a fixed order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AbTestExpRuleJsonAdapter(moshi: Moshi) :
    JsonAdapter<AbTestExpRule?>() {
    /**
     * The index of each name here is the value matched in fromJson: 0 for expGroupId and 1 for
     * policy.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("expGroupId", "policy")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "expGroupId"
        )
    private val policyAdapter: JsonAdapter<PolicyExp?> =
        moshi.adapter(
            PolicyExp::class.java,
            emptySet(),
            "policy"
        )

    override fun fromJson(reader: JsonReader): AbTestExpRule {
        var expGroupId: String? = null
        var policy: PolicyExp? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws unexpectedNull at once, while a missing key throws
                // missingProperty only after the object is closed.
                0 -> expGroupId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "expGroupId", "expGroupId", reader
                    )

                // A JSON null and an absent key both leave policy null.
                1 -> policy = policyAdapter.fromJson(reader)
                -1 -> {
                    // Name -1 is unknown: the name and then its whole value are skipped, so the
                    // reader stays aligned for the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AbTestExpRule(
            expGroupId = expGroupId
                ?: throw Util.missingProperty("expGroupId", "expGroupId", reader),
            policy = policy
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AbTestExpRule?
    ) {
        // A null rule cannot be written directly; wrapping the adapter with nullSafe() handles
        // that case.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("expGroupId")
        stringAdapter.toJson(writer, value_.expGroupId)
        writer.name("policy")
        policyAdapter.toJson(writer, value_.policy)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AbTestExpRule)"
    }
}
