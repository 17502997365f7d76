/*
 * Converts AbTestExpRuleJson to and from a JSON object with the keys expGroupId and policy. A
 * String adapter handles the id, and a PolicyExpJson adapter taken from the Moshi instance handles
 * the policy. Reading accepts keys in any order, keeps the last value when a key repeats, and
 * ignores unknown keys. It throws when expGroupId is absent or null. Writing always emits both
 * keys in a fixed order.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AbTestExpRuleJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AbTestExpRuleJson>() {
    /**
     * The position of each key here is the index that selectName returns in fromJson, so
     * reordering keys means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("expGroupId", "policy")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "expGroupId")

    private val policyExpJsonAdapter: JsonAdapter<PolicyExpJson> =
        moshi.adapter(PolicyExpJson::class.java, emptySet(), "policy")

    override fun fromJson(reader: JsonReader): AbTestExpRuleJson {
        reader.beginObject()
        var expGroupId: String? = null
        var policy: PolicyExpJson? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for this key throws at once; a missing key is caught only after the
                // loop.
                0 -> expGroupId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expGroupId", "expGroupId", reader)
                1 -> policy = policyExpJsonAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AbTestExpRuleJson(
            expGroupId = expGroupId ?: throw Util.missingProperty("expGroupId", "expGroupId", reader),
            policy = policy,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: AbTestExpRuleJson?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("expGroupId")
        stringAdapter.toJson(writer, value.expGroupId)
        writer.name("policy")
        policyExpJsonAdapter.toJson(writer, value.policy)
        writer.endObject()
    }

    /**
     * Capacity 39 is the exact length: 21 for the prefix, 17 for the class name and 1 for the
     * paren.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("AbTestExpRuleJson").append(')')
    }
}
