/*
 * Converts PushRequest to and from a JSON object with pushToken, supportBusiness and namespace
 * keys. Unknown keys are skipped, and a bitmask records which known keys appeared. Absent keys
 * fall back to the data class defaults, which matters for namespace because its default is "0"
 * rather than null.
 */
package com.hihonor.intelligent.feature.push.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PushRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PushRequest>() {
    /**
     * selectName returns indices 0 to 2 in this key order, and these must match the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pushToken", "supportBusiness", "namespace")

    /**
     * The same String adapter serves both pushToken and namespace.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "pushToken")

    private val nullableSupportBusinessAdapter: JsonAdapter<SupportBusiness?> =
        moshi.adapter(SupportBusiness::class.java, emptySet(), "supportBusiness")

    @Volatile
    private var constructorRef: Constructor<PushRequest>? = null

    override fun fromJson(reader: JsonReader): PushRequest {
        reader.beginObject()
        var pushToken: String? = null
        var supportBusiness: SupportBusiness? = null
        var namespace: String? = null
        // Bits 0, 1 and 2 are cleared when pushToken, supportBusiness and namespace are read,
        // respectively.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    pushToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    supportBusiness = nullableSupportBusinessAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    namespace = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // With all three bits cleared the mask is 0xfffffff8 and the plain constructor runs. For
        // {"pushToken":"a"} the mask is 0xfffffffe, so the default-argument constructor runs and
        // namespace becomes "0", whereas an explicit "namespace":null stays null.
        if (mask0 == 0xfffffff8.toInt()) {
            return PushRequest(
                pushToken = pushToken,
                supportBusiness = supportBusiness,
                namespace = namespace
            )
        } else {
            // Cached reflective lookup of the constructor that takes the three fields, the mask
            // and a marker argument.
            val localConstructor: Constructor<PushRequest> = constructorRef ?:
            PushRequest::class.java.getDeclaredConstructor(String::class.java, SupportBusiness::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructor.newInstance(
                pushToken,
                supportBusiness,
                namespace,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: PushRequest?) {
        // All three names are written in a fixed order; whether null values actually appear
        // depends on the writer's serializeNulls setting.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pushToken")
        nullableStringAdapter.toJson(writer, value.pushToken)

        writer.name("supportBusiness")
        nullableSupportBusinessAdapter.toJson(writer, value.supportBusiness)

        writer.name("namespace")
        nullableStringAdapter.toJson(writer, value.namespace)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) { append("GeneratedJsonAdapter(").append("PushRequest").append(')')}
}
