/*
 * Converts PersonSummaryBody to and from a JSON object with four optional string keys: sessionId,
 * deviceName, cardInfo and ueoSwitch. fromJson keeps each value in a local and clears one mask bit
 * for each key it sees. If all four bits end up cleared, it calls the constructor directly. Any
 * other mask goes to the reflective defaults constructor, which is looked up once and cached in
 * constructorRef. toJson writes all four keys in a fixed order through one shared nullable string
 * adapter.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 记忆总结生成Body JSON Adapter
 */
class PersonSummaryBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PersonSummaryBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sessionId", "deviceName", "cardInfo", "ueoSwitch")
    /**
     * Typed as nullable, so every key accepts JSON null and stores null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "sessionId")

    /**
     * Volatile so that a cached constructor is seen by other threads, while concurrent first calls
     * may each repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PersonSummaryBody>? = null

    override fun fromJson(reader: JsonReader): PersonSummaryBody {
        reader.beginObject()
        // Starts with every bit set, and each key present clears the bit for its constructor
        // position.
        var mask: Int = -1
        var sessionId: String? = null
        var deviceName: String? = null
        var cardInfo: String? = null
        var ueoSwitch: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // Bit 0x01 goes with option index 0, and indexes 1, 2 and 3 clear 0x02, 0x04 and
                // 0x08, so the branch order must match the options order.
                0 -> {
                    sessionId = stringAdapter.fromJson(reader)
                    mask = mask and 0x01.inv()
                }

                1 -> {
                    deviceName = stringAdapter.fromJson(reader)
                    mask = mask and 0x02.inv()
                }

                2 -> {
                    cardInfo = stringAdapter.fromJson(reader)
                    mask = mask and 0x04.inv()
                }

                3 -> {
                    ueoSwitch = stringAdapter.fromJson(reader)
                    mask = mask and 0x08.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF0 is -1 with the low four bits cleared, meaning all four keys appeared, even if
        // some of them held JSON null.
        if (mask == 0xFFFFFFF0.toInt()) {
            // 所有带默认值的构造参数都已传入，走快速路径
            // 不需要 Kotlin 侧自己解析 DefaultConstructorMarker
            return PersonSummaryBody(sessionId, deviceName, cardInfo, ueoSwitch)
        }
        val localConstructor =
            constructorRef ?: PersonSummaryBody::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // Example: if only sessionId and cardInfo are present, the mask is 0xFFFFFFFA. Bits 0x02
        // and 0x08 stay set, so deviceName and ueoSwitch take their null defaults.
        return localConstructor.newInstance(sessionId, deviceName, cardInfo, ueoSwitch, mask, null)
    }

    override fun toJson(writer: JsonWriter, body: PersonSummaryBody?) {
        // A null body is refused, so writing JSON null requires wrapping the adapter with
        // nullSafe().
        if (body == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sessionId")
        stringAdapter.toJson(writer, body.sessionId)
        writer.name("deviceName")
        stringAdapter.toJson(writer, body.deviceName)
        writer.name("cardInfo")
        stringAdapter.toJson(writer, body.cardInfo)
        writer.name("ueoSwitch")
        stringAdapter.toJson(writer, body.ueoSwitch)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PersonSummaryBody)"
}
