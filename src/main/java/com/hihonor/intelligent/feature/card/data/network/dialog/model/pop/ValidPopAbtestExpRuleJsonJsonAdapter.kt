/*
 * Converts ValidPopAbtestExpRuleJson to and from JSON; every property has a default value.
 * fromJson records which of the three keys appeared in a bitmask. If all appeared, it calls the
 * primary constructor. Otherwise it calls Kotlin's synthetic defaults constructor through
 * reflection, passing the mask so that omitted properties take their declared defaults. That
 * constructor is looked up once and then cached.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ValidPopAbtestExpRuleJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ValidPopAbtestExpRuleJson>() {
    /**
     * Volatile, so a constructor cached by one thread is visible to others; a race only repeats
     * the lookup, because each lookup finds the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ValidPopAbtestExpRuleJson>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("expGroupId", "expId", "policy")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "expGroupId")

    private val policyAdapter: JsonAdapter<ValidPopPolicyJson?> = moshi.adapter(ValidPopPolicyJson::class.java,
        emptySet(), "policy")

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ValidPopAbtestExpRuleJson").append(')')
    }

    override fun fromJson(reader: JsonReader): ValidPopAbtestExpRuleJson {
        // Each set bit marks a property absent from the JSON, which then takes its default value.
        var mask0 = -1
        var expGroupId: String? = null
        var expId: String? = null
        var policy: ValidPopPolicyJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    expGroupId = this.stringAdapter.fromJson(reader)
                    // Clearing bit 0 (value 1) marks expGroupId as present, even when its JSON
                    // value is null.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    expId = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    policy = this.policyAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -8 equals -1 and ~1 and ~2 and ~4, so it holds only when all three keys appeared and no
        // defaults are needed.
        if (mask0 == -8) {
            return ValidPopAbtestExpRuleJson(
                expGroupId = expGroupId,
                expId = expId,
                policy = policy,
            )
        }
        // The parameter list matches the synthetic constructor Kotlin emits for defaults: the
        // three properties, an int mask and a marker parameter.
        val localConstructor: Constructor<ValidPopAbtestExpRuleJson> = this.constructorRef
            ?: ValidPopAbtestExpRuleJson::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                ValidPopPolicyJson::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // With only expId in the JSON, mask0 is -1 and ~2 = -3, so bits 0 and 2 make the
        // constructor use the defaults for expGroupId and policy.
        return localConstructor.newInstance(expGroupId, expId, policy, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ValidPopAbtestExpRuleJson?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("expGroupId")
        this.stringAdapter.toJson(writer, value.expGroupId)
        writer.name("expId")
        this.stringAdapter.toJson(writer, value.expId)
        writer.name("policy")
        this.policyAdapter.toJson(writer, value.policy)
        writer.endObject()
    }
}
